/*
 * Holds one parsed reply for a picture-upload screen: the status fields IsOK, Msg, DialogType and
 * ServerIP, and a list of ListBean items that each carry an Id, a CodeDesc1, a MinNum and an
 * AttachmentNum. The outer bean and its items are both Serializable, so a whole reply can be
 * serialized with its list. Field names keep the casing of the keys in the sample below.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;
import java.util.List;

public class BaobeiPicUpBean implements Serializable {
    /**
     * IsOK : true
     * Msg :
     * DialogType : 4
     * ServerIP : UploadTessdata/PostImage
     * List : [{"Id":1,"CodeDesc1":null,"MinNum":0,"AttachmentNum":1},{"Id":2,"CodeDesc1":"添加学校","MinNum":1,"AttachmentNum":1}]
     */

    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    /**
     * Null until setList is called. getList returns this same reference with no copy and no null
     * guard, so callers must check it for null.
     */
    private List<ListBean> List;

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

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    /**
     * One entry of List. It implements Serializable so the entries can be serialized along with
     * the outer bean.
     */
    public static class ListBean implements Serializable {
        /**
         * Id : 1
         * CodeDesc1 : null
         * MinNum : 0
         * AttachmentNum : 1
         */

        private int Id;
        private String CodeDesc1;
        private int MinNum;
        private int AttachmentNum;
        /**
         * Has no key in the sample reply. It starts false and changes only through setIsup.
         */
        private boolean isup;
        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getCodeDesc1() {
            // Turns null into an empty string, so the first sample item, whose CodeDesc1 is null,
            // reads back as "".
            return CodeDesc1==null?"":CodeDesc1;
        }

        public void setCodeDesc1(String CodeDesc1) {
            this.CodeDesc1 = CodeDesc1;
        }

        public int getMinNum() {
            return MinNum;
        }

        public void setMinNum(int MinNum) {
            this.MinNum = MinNum;
        }

        public int getAttachmentNum() {
            return AttachmentNum;
        }

        public void setAttachmentNum(int AttachmentNum) {
            this.AttachmentNum = AttachmentNum;
        }

        /**
         * This getter is named isup, not getIsup or isIsup, and it pairs with setIsup.
         */
        public boolean isup() {
            return isup;
        }

        public void setIsup(boolean isup) {
            this.isup = isup;
        }
    }
}
