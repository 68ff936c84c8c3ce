/*
 * Describes a screen response: a status string, a message, a dialog type, a server address and a
 * list of ListBean entries. Each entry carries display text, button texts and colours, a duration,
 * link targets and per-platform class names. Every value, including flags and durations, is kept
 * as a string, so callers parse them. Capitalized field names are paired with accessors such as
 * getIsOK and getServerIP, and getViewId is the one getter that replaces null with an empty
 * string.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class AppScreenInfoBean {

    /**
     * Kept as a string, not a boolean; comparing it against an expected value is left to the
     * caller.
     */
    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    /**
     * The type is written fully qualified next to a field that is itself named List. getList and
     * setList pass this reference straight through, so changes made through either are shared.
     */
    private java.util.List<ListBean> List;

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

    public java.util.List<ListBean> getList() {
        return List;
    }

    public void setList(java.util.List<ListBean> List) {
        this.List = List;
    }

    /**
     * Static, so an entry can be created with no enclosing AppScreenInfoBean instance.
     */
    public static class ListBean {

        private String Id;
        private String ModuleType;
        private String ShowUrl;
        private String ButtonDesc;
        private String ButtonColour;
        private String FuncInfo;
        private String ModuleId;
        /**
         * A string; its unit and format are not fixed here.
         */
        private String Duration;
        /**
         * LinkType, Url, AndroidClass and the iOS fields are stored separately; nothing here
         * decides which target a given link type uses.
         */
        private String LinkType;
        private String Url;
        private String AndroidClass;
        private String IosClass;
        private String IosStoryBoard;
        private String IosIdentity;
        /**
         * A string flag, not a boolean; no parsing happens here.
         */
        private String ShowCloseButton;
        /**
         * Second button text and colour, held apart from ButtonDesc and ButtonColour.
         */
        private String ButtonDesc2;
        private String ButtonColour2;
        private String IconText;
        private String ShowText;
        private String ViewId;

        /**
         * Unlike every other getter in ListBean, this one returns an empty string when ViewId is
         * null, so callers can compare or display it without a null check. For example, an entry
         * with no ViewId gives "" here but null from getUrl.
         */
        public String getViewId() {
            return ViewId == null ? "" : ViewId;
        }

        /**
         * The parameter is lowercase viewId, so the field is assigned without this. Storing null
         * is allowed, and getViewId turns it into an empty string.
         */
        public void setViewId(String viewId) {
            ViewId = viewId;
        }

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getModuleType() {
            return ModuleType;
        }

        public void setModuleType(String ModuleType) {
            this.ModuleType = ModuleType;
        }

        public String getShowUrl() {
            return ShowUrl;
        }

        public void setShowUrl(String ShowUrl) {
            this.ShowUrl = ShowUrl;
        }

        public String getButtonDesc() {
            return ButtonDesc;
        }

        public void setButtonDesc(String ButtonDesc) {
            this.ButtonDesc = ButtonDesc;
        }

        public String getButtonColour() {
            return ButtonColour;
        }

        public void setButtonColour(String ButtonColour) {
            this.ButtonColour = ButtonColour;
        }

        public String getFuncInfo() {
            return FuncInfo;
        }

        public void setFuncInfo(String FuncInfo) {
            this.FuncInfo = FuncInfo;
        }

        public String getModuleId() {
            return ModuleId;
        }

        public void setModuleId(String ModuleId) {
            this.ModuleId = ModuleId;
        }

        public String getDuration() {
            return Duration;
        }

        public void setDuration(String Duration) {
            this.Duration = Duration;
        }

        public String getLinkType() {
            return LinkType;
        }

        public void setLinkType(String LinkType) {
            this.LinkType = LinkType;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public String getAndroidClass() {
            return AndroidClass;
        }

        public void setAndroidClass(String AndroidClass) {
            this.AndroidClass = AndroidClass;
        }

        public String getIosClass() {
            return IosClass;
        }

        public void setIosClass(String IosClass) {
            this.IosClass = IosClass;
        }

        public String getIosStoryBoard() {
            return IosStoryBoard;
        }

        public void setIosStoryBoard(String IosStoryBoard) {
            this.IosStoryBoard = IosStoryBoard;
        }

        public String getIosIdentity() {
            return IosIdentity;
        }

        public void setIosIdentity(String IosIdentity) {
            this.IosIdentity = IosIdentity;
        }

        public String getShowCloseButton() {
            return ShowCloseButton;
        }

        public void setShowCloseButton(String ShowCloseButton) {
            this.ShowCloseButton = ShowCloseButton;
        }

        public String getButtonDesc2() {
            return ButtonDesc2;
        }

        public void setButtonDesc2(String ButtonDesc2) {
            this.ButtonDesc2 = ButtonDesc2;
        }

        public String getButtonColour2() {
            return ButtonColour2;
        }

        public void setButtonColour2(String ButtonColour2) {
            this.ButtonColour2 = ButtonColour2;
        }

        public String getIconText() {
            return IconText;
        }

        public void setIconText(String IconText) {
            this.IconText = IconText;
        }

        public String getShowText() {
            return ShowText;
        }

        public void setShowText(String ShowText) {
            this.ShowText = ShowText;
        }
    }
}
