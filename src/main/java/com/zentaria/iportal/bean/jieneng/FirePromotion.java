/*
 * Serializable response of four status strings plus a list of notice entries. Each entry has an
 * id, a type, an icon, a title, a detail URL, read and praise counts, a publish date, a praise
 * flag and share fields. All accessors read or write fields directly with no checks, and the list
 * is stored and returned by reference, so changes a caller makes to it show here.
 */
package com.zentaria.iportal.bean.jieneng;

import java.io.Serializable;
import java.util.List;

public class FirePromotion implements Serializable {

    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    /**
     * Field named List; Java keeps field names and type names apart, and the accessors below spell
     * out java.util.List, which names the same type as the import.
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

    public java.util.List<ListBean> getList() {
        return List;
    }

    public void setList(java.util.List<ListBean> List) {
        this.List = List;
    }

    /**
     * Entry type; it implements Serializable so entries can be written along with their
     * serializable parent. The int fields default to 0 and the strings to null when a value is
     * never set.
     */
    public static class ListBean implements Serializable {

        private int ID;
        private String NOTICE_TYPE;
        private String ICON_URL;
        private String TITLE;
        private String DETAIL_URL;
        /**
         * Counts are plain int, so they cannot hold a value above 2147483647.
         */
        private int READ_COUNT;
        private int PRAISE_COUNT;
        /**
         * The publish date stays a raw string; no date parsing or format check happens here.
         */
        private String PUBLISH_DATE;
        /**
         * Flags are strings, not booleans, so callers compare the text themselves.
         */
        private String IS_PRAISE;
        /**
         * Nothing here depends on IsShare; the three share fields are stored whatever its value.
         */
        private String IsShare;
        private String ShareIcon;
        private String ShareTitle;
        private String ShareDesc;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getNOTICE_TYPE() {
            return NOTICE_TYPE;
        }

        public void setNOTICE_TYPE(String NOTICE_TYPE) {
            this.NOTICE_TYPE = NOTICE_TYPE;
        }

        public String getICON_URL() {
            return ICON_URL;
        }

        public void setICON_URL(String ICON_URL) {
            this.ICON_URL = ICON_URL;
        }

        public String getTITLE() {
            return TITLE;
        }

        public void setTITLE(String TITLE) {
            this.TITLE = TITLE;
        }

        public String getDETAIL_URL() {
            return DETAIL_URL;
        }

        public void setDETAIL_URL(String DETAIL_URL) {
            this.DETAIL_URL = DETAIL_URL;
        }

        public int getREAD_COUNT() {
            return READ_COUNT;
        }

        public void setREAD_COUNT(int READ_COUNT) {
            this.READ_COUNT = READ_COUNT;
        }

        public int getPRAISE_COUNT() {
            return PRAISE_COUNT;
        }

        public void setPRAISE_COUNT(int PRAISE_COUNT) {
            this.PRAISE_COUNT = PRAISE_COUNT;
        }

        public String getPUBLISH_DATE() {
            return PUBLISH_DATE;
        }

        public void setPUBLISH_DATE(String PUBLISH_DATE) {
            this.PUBLISH_DATE = PUBLISH_DATE;
        }

        public String getIS_PRAISE() {
            return IS_PRAISE;
        }

        public void setIS_PRAISE(String IS_PRAISE) {
            this.IS_PRAISE = IS_PRAISE;
        }

        public String getIsShare() {
            return IsShare;
        }

        public void setIsShare(String IsShare) {
            this.IsShare = IsShare;
        }

        public String getShareIcon() {
            return ShareIcon;
        }

        public void setShareIcon(String ShareIcon) {
            this.ShareIcon = ShareIcon;
        }

        public String getShareTitle() {
            return ShareTitle;
        }

        public void setShareTitle(String ShareTitle) {
            this.ShareTitle = ShareTitle;
        }

        public String getShareDesc() {
            return ShareDesc;
        }

        public void setShareDesc(String ShareDesc) {
            this.ShareDesc = ShareDesc;
        }
    }
}
