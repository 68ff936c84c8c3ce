/*
 * Holds four status strings, Func, MinNum and a list of per-type entries, and implements
 * Serializable so the whole object, list included, can pass through standard Java serialization.
 * Each entry combines an int type id, a name and an int count with a folder name, an isup flag and
 * a selectCount, all changed in place by setters.
 */
package com.zentaria.iportal.bean.oneRun;

import java.io.Serializable;
import java.util.List;

//报备维护附件 返回
public class PicUpBean implements Serializable  {

    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    private String Func;
    /**
     * MinNum is stored as a String, so any numeric comparison needs the caller to parse it;
     * nothing here checks that it holds a number.
     */
    private String MinNum;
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

    public String getFunc() {
        return Func;
    }

    public void setFunc(String Func) {
        this.Func = Func;
    }

    public String getMinNum() {
        return MinNum;
    }

    public void setMinNum(String MinNum) {
        this.MinNum = MinNum;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    /**
     * Must also be Serializable: serializing the outer object walks into the list, and a
     * non-serializable element would make the write fail. No field here is transient, so isup and
     * selectCount are written too.
     */
    public static class ListBean implements Serializable{

        private int AttachmentTypeId;
        private String AttachmentTypeName;
        private int AttachmentNum;

        public String getFolderName() {
            // Returns an empty String instead of null when no folder name was set; the field
            // itself stays null.
            return FolderName==null?"":FolderName;
        }

        public void setFolderName(String folderName) {
            FolderName = folderName;
        }

        private String FolderName;
        public boolean isup() {
            return isup;
        }

        public void setIsup(boolean isup) {
            this.isup = isup;
        }

        private boolean isup;
        private int selectCount;//临时字段，当前类型未上传选择本地的个数

        public int getSelectCount() {
            return selectCount;
        }

        public void setSelectCount(int selectCount) {
            this.selectCount = selectCount;
        }
        public int getAttachmentTypeId() {
            return AttachmentTypeId;
        }

        public void setAttachmentTypeId(int AttachmentTypeId) {
            this.AttachmentTypeId = AttachmentTypeId;
        }

        public String getAttachmentTypeName() {
            return AttachmentTypeName;
        }

        public void setAttachmentTypeName(String AttachmentTypeName) {
            this.AttachmentTypeName = AttachmentTypeName;
        }

        public int getAttachmentNum() {
            return AttachmentNum;
        }

        public void setAttachmentNum(int AttachmentNum) {
            this.AttachmentNum = AttachmentNum;
        }
    }
}
