/*
 * Holds a three-level tree of menu data: a top-level object with four status strings and a list of
 * menu entries, where each entry carries its own display, link and per-platform class fields plus
 * two child lists of different shapes. Every member is a private field behind a plain getter and
 * setter, with no validation, copying or derived values, so a setter stores the given reference
 * and the matching getter hands back that same reference. Unset String and List fields read as
 * null and unset int fields read as 0, so callers must check for null before walking any list.
 */
package com.zentaria.iportal.bean.jieneng;

import java.util.List;

//安全卫生
public class SafeBean {

    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    /**
     * Top-level entries; the full tree is reached by getList() here, then each entry's getList()
     * or getList2(). Stays null until setList is called.
     */
    private List<ListBeanX> List;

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

    public List<ListBeanX> getList() {
        return List;
    }

    public void setList(List<ListBeanX> List) {
        this.List = List;
    }

    /**
     * One menu entry. Id and ParentId are ints, so a missing value cannot be told apart from an
     * explicit 0 when read back; the other scalar fields are Strings left null when unset.
     */
    public static class ListBeanX {

        private int Id;
        private String MenuName;
        /**
         * Child_TYPE is an int that reads back as 0 if never set; nothing in this class reads it
         * or attaches meaning to particular values.
         */
        private int Child_TYPE;
        private String MenuIcon;
        private String MenuURL;
        private String MenuType;
        /**
         * ANDROID_CLASS and the three IOS_ fields are free-form Strings; this class neither checks
         * nor resolves them, it only stores what is set.
         */
        private String ANDROID_CLASS;
        private String IOS_CLASS;
        private String IOS_STORY_BOARD;
        private String IOS_IDENTITY;
        /**
         * ParentId links this entry to another entry's Id only by value; nothing here builds or
         * checks that link, and no reference to a parent object is kept.
         */
        private int ParentId;
        /**
         * This entry's List holds ListBean items and List2 holds List2Bean items; the two lists
         * are independent, and either may be null or empty while the other is filled.
         */
        private java.util.List<ListBean> List;
        private java.util.List<List2Bean> List2;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getMenuName() {
            return MenuName;
        }

        public void setMenuName(String MenuName) {
            this.MenuName = MenuName;
        }

        public int getChild_TYPE() {
            return Child_TYPE;
        }

        public void setChild_TYPE(int Child_TYPE) {
            this.Child_TYPE = Child_TYPE;
        }

        public String getMenuIcon() {
            return MenuIcon;
        }

        public void setMenuIcon(String MenuIcon) {
            this.MenuIcon = MenuIcon;
        }

        public String getMenuURL() {
            return MenuURL;
        }

        public void setMenuURL(String MenuURL) {
            this.MenuURL = MenuURL;
        }

        public String getMenuType() {
            return MenuType;
        }

        public void setMenuType(String MenuType) {
            this.MenuType = MenuType;
        }

        public String getANDROID_CLASS() {
            return ANDROID_CLASS;
        }

        public void setANDROID_CLASS(String ANDROID_CLASS) {
            this.ANDROID_CLASS = ANDROID_CLASS;
        }

        public String getIOS_CLASS() {
            return IOS_CLASS;
        }

        public void setIOS_CLASS(String IOS_CLASS) {
            this.IOS_CLASS = IOS_CLASS;
        }

        public String getIOS_STORY_BOARD() {
            return IOS_STORY_BOARD;
        }

        public void setIOS_STORY_BOARD(String IOS_STORY_BOARD) {
            this.IOS_STORY_BOARD = IOS_STORY_BOARD;
        }

        public String getIOS_IDENTITY() {
            return IOS_IDENTITY;
        }

        public void setIOS_IDENTITY(String IOS_IDENTITY) {
            this.IOS_IDENTITY = IOS_IDENTITY;
        }

        public int getParentId() {
            return ParentId;
        }

        public void setParentId(int ParentId) {
            this.ParentId = ParentId;
        }

        public java.util.List<ListBean> getList() {
            return List;
        }

        public void setList(java.util.List<ListBean> List) {
            this.List = List;
        }

        public java.util.List<List2Bean> getList2() {
            return List2;
        }

        public void setList2(java.util.List<List2Bean> List2) {
            this.List2 = List2;
        }

        /**
         * Second kind of child entry: it repeats the menu fields of ListBeanX but has no
         * Child_TYPE, ParentId or nested lists, so the tree ends here.
         */
        public static class List2Bean {
            private int Id;
            private String MenuName;
            private String MenuIcon;
            private String MenuURL;
            private String MenuType;
            private String ANDROID_CLASS;
            private String IOS_CLASS;
            private String IOS_STORY_BOARD;
            private String IOS_IDENTITY;

            public int getId() {
                return Id;
            }

            /**
             * Assigns without this. only because the parameter id differs in case from the field
             * Id; if the parameter were named Id, this line would assign the parameter to itself
             * and the field would stay unchanged.
             */
            public void setId(int id) {
                Id = id;
            }

            public String getMenuName() {
                return MenuName;
            }

            public void setMenuName(String menuName) {
                MenuName = menuName;
            }

            public String getMenuIcon() {
                return MenuIcon;
            }

            public void setMenuIcon(String menuIcon) {
                MenuIcon = menuIcon;
            }

            public String getMenuURL() {
                return MenuURL;
            }

            public void setMenuURL(String menuURL) {
                MenuURL = menuURL;
            }

            public String getMenuType() {
                return MenuType;
            }

            public void setMenuType(String menuType) {
                MenuType = menuType;
            }

            public String getANDROID_CLASS() {
                return ANDROID_CLASS;
            }

            public void setANDROID_CLASS(String ANDROID_CLASS) {
                this.ANDROID_CLASS = ANDROID_CLASS;
            }

            public String getIOS_CLASS() {
                return IOS_CLASS;
            }

            public void setIOS_CLASS(String IOS_CLASS) {
                this.IOS_CLASS = IOS_CLASS;
            }

            public String getIOS_STORY_BOARD() {
                return IOS_STORY_BOARD;
            }

            public void setIOS_STORY_BOARD(String IOS_STORY_BOARD) {
                this.IOS_STORY_BOARD = IOS_STORY_BOARD;
            }

            public String getIOS_IDENTITY() {
                return IOS_IDENTITY;
            }

            public void setIOS_IDENTITY(String IOS_IDENTITY) {
                this.IOS_IDENTITY = IOS_IDENTITY;
            }
        }

        /**
         * Content item hung under a ListBeanX: an int Id, two int counters, and Strings for the
         * remaining fields. IS_PRAISE and IsShare are Strings rather than booleans, so callers
         * compare their text, and unset counters read as 0.
         */
        public static class ListBean {

            private int Id;
            private String TYPE;
            private String IconUrl;
            private String DESC;
            private String DETAIL_URL;
            /**
             * READ_COUNT and PRAISE_COUNT are plain ints with no bounds; the setters accept any
             * value, negatives included, and nothing here increments them.
             */
            private int READ_COUNT;
            private int PRAISE_COUNT;
            /**
             * PUBLISH_DATE is kept as an unparsed String; no date format is checked here.
             */
            private String PUBLISH_DATE;
            private String IS_PRAISE;
            private String IsShare;
            /**
             * ShareIcon, ShareTitle and ShareDesc are stored independently of IsShare; setting
             * IsShare neither clears nor requires them.
             */
            private String ShareIcon;
            private String ShareTitle;
            private String ShareDesc;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public String getTYPE() {
                return TYPE;
            }

            public void setTYPE(String TYPE) {
                this.TYPE = TYPE;
            }

            public String getIconUrl() {
                return IconUrl;
            }

            public void setIconUrl(String IconUrl) {
                this.IconUrl = IconUrl;
            }

            public String getDESC() {
                return DESC;
            }

            public void setDESC(String DESC) {
                this.DESC = DESC;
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
}
