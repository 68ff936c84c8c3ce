/*
 * Holds a type-selection reply as plain fields filled by setters: a message link and text, a
 * title, the usual status fields and a list of ListBean entries. It is not Parcelable and has no
 * logic beyond three getters that replace null with an empty string.
 */
package com.zentaria.iportal.bean.oneRun;

import java.util.List;

public class SeltetTypeBean {
   private    String   MessageUrl;
    private    String   ShowMessage;
    private String   TypeTitle;
    private    String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    private List<ListBean> List;




    /**
     * This getter, getShowMessage and getTypeTitle return "" for a missing value, while IsOK, Msg
     * and the rest return null when unset.
     */
    public String getMessageUrl() {
        return MessageUrl == null ? "" : MessageUrl;
    }

    public void setMessageUrl(String messageUrl) {
        MessageUrl = messageUrl;
    }

    public String getShowMessage() {
        return ShowMessage == null ? "" : ShowMessage;
    }

    public void setShowMessage(String showMessage) {
        ShowMessage = showMessage;
    }

    public String getTypeTitle() {
        return TypeTitle == null ? "" : TypeTitle;
    }

    public void setTypeTitle(String typeTitle) {
        TypeTitle = typeTitle;
    }

    public  String getIsOK() {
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
     * One selectable entry; none of its getters supply a default, so unset strings come back null.
     */
    public   static class ListBean {


        private String Func2;
        /**
         * This is an int, so an entry without a value reads as 0 rather than null.
         */
        private int ToClass;
        private String TypeName;
        private String Tip;
        private String TypeId;

        /**
         * Stores and returns TypeId unchanged, like the other accessors, even though it is
         * declared ahead of them.
         */
        public String getTypeId() {
            return TypeId;
        }

        public void setTypeId(String typeId) {
            TypeId = typeId;
        }

        public String getFunc2() {
            return Func2;
        }

        public void setFunc2(String Func2) {
            this.Func2 = Func2;
        }

        public int getToClass() {
            return ToClass;
        }

        public void setToClass(int ToClass) {
            this.ToClass = ToClass;
        }

        public String getTypeName() {
            return TypeName;
        }

        public void setTypeName(String TypeName) {
            this.TypeName = TypeName;
        }

        public String getTip() {
            return Tip;
        }

        public void setTip(String Tip) {
            this.Tip = Tip;
        }



    }
}
