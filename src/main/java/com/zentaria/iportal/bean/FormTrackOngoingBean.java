/*
 * Holds an in-progress form tracking result as plain data objects with getters and setters and no
 * logic. The top level has the same status strings as the finished variant plus a flat list of
 * forms. Each form carries identifiers, a cancel flag, a tip text, a sign flag and two lists:
 * key/value detail rows and route steps. Getters return the stored references unchanged, so unset
 * lists read back as null and must be checked before iterating.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class FormTrackOngoingBean {

    /**
     * Every status field is a string, and nothing here validates or converts it.
     */
    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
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
     * One form in progress; unlike the finished result there is no grouping level, so forms sit
     * directly in the top-level list.
     */
    public static class ListBeanX {

        private String FormCode;
        private String FormName;
        private String FormId;
        /**
         * The only int field in this tree, so it reads as 0 rather than null when never set; code
         * that tests it cannot tell an unset value from a real 0.
         */
        private int IsCancle;
        private String TipText;
        private String SignEngineFlag;
        /**
         * Detail rows and route steps are separate lists, with no link between their positions.
         */
        private List<ListBean> List;
        private List<List2Bean> List2;

        public String getFormCode() {
            return FormCode;
        }

        public void setFormCode(String FormCode) {
            this.FormCode = FormCode;
        }

        public String getFormName() {
            return FormName;
        }

        public void setFormName(String FormName) {
            this.FormName = FormName;
        }

        public String getFormId() {
            return FormId;
        }

        public void setFormId(String FormId) {
            this.FormId = FormId;
        }

        public int getIsCancle() {
            return IsCancle;
        }

        public void setIsCancle(int IsCancle) {
            this.IsCancle = IsCancle;
        }

        public String getTipText() {
            return TipText;
        }

        public void setTipText(String TipText) {
            this.TipText = TipText;
        }

        public String getSignEngineFlag() {
            return SignEngineFlag;
        }

        public void setSignEngineFlag(String SignEngineFlag) {
            this.SignEngineFlag = SignEngineFlag;
        }

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        public List<List2Bean> getList2() {
            return List2;
        }

        public void setList2(List<List2Bean> List2) {
            this.List2 = List2;
        }

        /**
         * Detail row whose color field is ValColor, whereas the finished tree's row uses
         * FontColor, so code shared between the two trees cannot call the same getter.
         */
        public static class ListBean {

            private String Key;
            private String Val;
            private String ValColor;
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

            public String getValColor() {
                return ValColor;
            }

            public void setValColor(String ValColor) {
                this.ValColor = ValColor;
            }

            public String getKeyType() {
                return KeyType;
            }

            public void setKeyType(String KeyType) {
                this.KeyType = KeyType;
            }
        }

        /**
         * One step on the form's route: a description, the time as an unparsed string, a flag and
         * a font color; steps keep whatever order the list was filled in.
         */
        public static class List2Bean {

            private String RouteDesc;
            private String OptTime;
            private String RouteFlag;
            private String FontColor;

            public String getRouteDesc() {
                return RouteDesc;
            }

            public void setRouteDesc(String RouteDesc) {
                this.RouteDesc = RouteDesc;
            }

            public String getOptTime() {
                return OptTime;
            }

            public void setOptTime(String OptTime) {
                this.OptTime = OptTime;
            }

            public String getRouteFlag() {
                return RouteFlag;
            }

            public void setRouteFlag(String RouteFlag) {
                this.RouteFlag = RouteFlag;
            }

            public String getFontColor() {
                return FontColor;
            }

            public void setFontColor(String FontColor) {
                this.FontColor = FontColor;
            }
        }
    }
}
