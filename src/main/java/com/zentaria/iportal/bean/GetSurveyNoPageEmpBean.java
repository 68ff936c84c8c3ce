/*
 * Extends CommonResult with a dialog type, a server address, a form count, a button API value and
 * a list of key/value rows. Each ListBean row holds a key, a value and its colour, a module
 * number, a key type, an item-colour flag and a hidden flag. Only the rows implement Serializable,
 * so a row can go through Java serialization on its own while the outer result cannot.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;
import java.util.List;

public class GetSurveyNoPageEmpBean extends CommonResult {

    private String DialogType;
    private String ServerIP;
    /**
     * A count kept as a String; callers must parse it before doing arithmetic.
     */
    private String FormCnt;
    private String BtnApi;
    private List<ListBean> List;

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

    public String getFormCnt() {
        return FormCnt;
    }

    public void setFormCnt(String FormCnt) {
        this.FormCnt = FormCnt;
    }

    public String getBtnApi() {
        return BtnApi;
    }

    public void setBtnApi(String BtnApi) {
        this.BtnApi = BtnApi;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    public static class ListBean implements Serializable {

        private String Key;
        private String Val;
        private String ValColor;
        private String ModuleNum;
        private String KeyType;
        /**
         * Starts at "0", so a row whose source lacks this value keeps "0" rather than null.
         */
        private String isItmeColor = "0";
        /**
         * The field is isHide, but the accessors isHide/setHide form the bean property hide, so a
         * field-based mapper and a getter-based one see different names; it defaults to shown.
         */
        private boolean isHide = false;

        public boolean isHide() {
            return isHide;
        }

        public void setHide(boolean hide) {
            isHide = hide;
        }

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

        public String getModuleNum() {
            return ModuleNum;
        }

        public void setModuleNum(String ModuleNum) {
            this.ModuleNum = ModuleNum;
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

        public String getIsItmeColor() {
            return isItmeColor;
        }

        public void setIsItmeColor(String isItmeColor) {
            this.isItmeColor = isItmeColor;
        }
    }
}
