/*
 * Maps a response with its own status fields (IsOK, Msg, DialogType, ServerIP) and a three-level
 * tree of lists. ListBeanXX groups by form name, ListBeanX holds a form code and title, and
 * ListBean holds one key/value row with a font colour and key type. Unlike the CommonResult-based
 * beans, it declares these status fields itself and does not implement Serializable.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class FormTrackCancelBean {

    private String IsOK;

    private String Msg;

    private String DialogType;

    private String ServerIP;

    /**
     * A field named List does not clash with the java.util.List type, because Java resolves type
     * names and variable names separately by context. The same pattern repeats in each nested
     * class.
     */
    private List<ListBeanXX> List;

    public String getIsOK() {
        return IsOK;
    }

    /**
     * The parameter has the same name as the field, so this. is needed; without it, the assignment
     * would only write the parameter to itself.
     */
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

    public List<ListBeanXX> getList() {
        return List;
    }

    public void setList(List<ListBeanXX> List) {
        this.List = List;
    }

    /**
     * Static nested classes, so each level can be created without an outer instance.
     */
    public static class ListBeanXX {
        /**
         * FormName : 其他
         */

        private String FormName;
        private List<ListBeanX> List;

        public String getFormName() {
            return FormName;
        }

        public void setFormName(String FormName) {
            this.FormName = FormName;
        }

        public List<ListBeanX> getList() {
            return List;
        }

        public void setList(List<ListBeanX> List) {
            this.List = List;
        }

        public static class ListBeanX {
            /**
             * FormCode : 100
             * Title : 基本資料
             */

            private String FormCode;
            private String Title;
            /**
             * Rows of this form section; null until set.
             */
            private List<ListBean> List;

            public String getFormCode() {
                return FormCode;
            }

            public void setFormCode(String FormCode) {
                this.FormCode = FormCode;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public List<ListBean> getList() {
                return List;
            }

            public void setList(List<ListBean> List) {
                this.List = List;
            }

            /**
             * Leaf row of the tree; all four values, including the colour, are kept as strings.
             */
            public static class ListBean {
                /**
                 * FontColor : #000000
                 * Key : 地址
                 * KeyType : C
                 */

                private String FontColor;
                private String Key;
                private String Val;
                private String KeyType;

                public String getKey() {
                    return Key;
                }

                public void setKey(String Key) {
                    this.Key = Key;
                }

                public String getVal() {
                    return Val;
                }

                public void setVal(String Val) {
                    this.Val = Val;
                }

                public String getFontColor() {
                    return FontColor;
                }

                public void setFontColor(String FontColor) {
                    this.FontColor = FontColor;
                }

                public String getKeyType() {
                    return KeyType;
                }

                public void setKeyType(String KeyType) {
                    this.KeyType = KeyType;
                }
            }
        }
    }
}
