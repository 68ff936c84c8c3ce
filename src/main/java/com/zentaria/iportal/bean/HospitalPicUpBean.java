/*
 * Carries a status result (IsOK, Msg, DialogType, ServerIP), a minPictypeCount string and a list
 * of ListBean entries, one per attachment type with its id, name, counts and two flags. Both the
 * outer class and ListBean implement Serializable, so a whole instance, list included, can go
 * through Java serialization. Apart from two null-to-empty getters, each accessor only reads or
 * writes its field.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;
import java.util.List;

public class HospitalPicUpBean implements Serializable {

    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    private String minPictypeCount;

    /**
     * Returns "" when unset. The count stays a string, so a caller that needs a number must parse
     * it and handle "" itself.
     */
    public String getMinPictypeCount() {
        return minPictypeCount==null ? "" : minPictypeCount;
    }

    public void setMinPictypeCount(String minPictypeCount) {
        this.minPictypeCount = minPictypeCount;
    }

    public String getIsOK() {
        return IsOK;
    }

    public void setIsOK(String IsOK) {
        this.IsOK = IsOK;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public String getDialogType() {
        return DialogType;
    }

    public void setDialogType(String DialogType) {
        this.DialogType = DialogType;
    }

    public String getServerIP() {
        return ServerIP;
    }

    public void setServerIP(String ServerIP) {
        this.ServerIP = ServerIP;
    }


    private List<ListBean> List;

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    /**
     * Must stay Serializable: serializing the outer bean also serializes each element of List, and
     * a non-serializable element would throw NotSerializableException.
     */
    public static class ListBean implements Serializable{

        /**
         * The int and boolean fields default to 0 and false, so an entry that never had them set
         * reads as 0 and false, not as missing.
         */
        private int AttachmentTypeId;
        private String AttachmentType;
        private boolean necessary;
        private boolean isup;
        private int selectCount;
        private int AttachmentNum;
        private int MinNum;
        private String TypeA;

        /**
         * Gives "" instead of null for TypeA; the other string field, AttachmentType, has no such
         * guard.
         */
        public String getTypeA() {
            return TypeA==null ? "" : TypeA;
        }

        public void setTypeA(String typeA) {
            TypeA = typeA;
        }

        public int getMinNum() {
            return MinNum;
        }

        public void setMinNum(int minNum) {
            MinNum = minNum;
        }

        public int getAttachmentNum() {
            return AttachmentNum;
        }

        public void setAttachmentNum(int attachmentNum) {
            AttachmentNum = attachmentNum;
        }

        public int getSelectCount() {
            return selectCount;
        }

        public void setSelectCount(int selectCount) {
            this.selectCount = selectCount;
        }

        public boolean isup() {
            return isup;
        }

        public void setIsup(boolean isup) {
            this.isup = isup;
        }

        public boolean isNecessary() {
            return necessary;
        }

        public void setNecessary(boolean necessary) {
            this.necessary = necessary;
        }

        public int getAttachmentTypeId() {
            return AttachmentTypeId;
        }

        public void setAttachmentTypeId(int AttachmentTypeId) {
            this.AttachmentTypeId = AttachmentTypeId;
        }

        public String getAttachmentType() {
            return AttachmentType;
        }

        public void setAttachmentType(String AttachmentType) {
            this.AttachmentType = AttachmentType;
        }




    }





}
