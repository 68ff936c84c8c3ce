/*
 * Holds a finished-form tracking result as a tree of plain getter and setter objects with no logic
 * of their own. The top level carries status text (IsOK, Msg, DialogType, ServerIP) and a list of
 * groups. Each group names a form and lists its entries, and each entry has a code, a title and
 * rows of key/value pairs with display hints. Setters store references as given and getters return
 * them unchanged, so a list that was never set reads back as null.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class FormTrackFinishBean {

    /**
     * Status is kept as text rather than a boolean, so callers compare strings, and nothing here
     * checks the value.
     */
    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    /**
     * A field named List does not clash with the type java.util.List, because Java keeps type
     * names and variable names apart; the same holds in every nested class below.
     */
    private List<ListBeanXX> List;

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

    public List<ListBeanXX> getList() {
        return List;
    }

    public void setList(List<ListBeanXX> List) {
        this.List = List;
    }

    /**
     * Second level: one group per form name, holding the entries listed under it.
     */
    public static class ListBeanXX {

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

            private String FormCode;
            private String Title;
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
             * Innermost row: a key/value pair with a FontColor and a KeyType hint, all kept as
             * unparsed strings.
             */
            public static class ListBean {

                private String Key;
                private String Val;
                private String FontColor;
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
