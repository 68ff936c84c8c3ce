/*
 * Extends CommonResult with the settings of a paged list (DialogType, ServerIP, FormCnt, PageSize
 * and BtnApi) plus a list of ListBean rows. Each row holds a key and a value with a module number,
 * colours and a key type. Counts such as FormCnt and PageSize are kept as strings, so callers must
 * parse them and handle text that is not a number.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;
import java.util.List;

public class RvDataPageListAdapterBean extends CommonResult {
    private String DialogType;
    private String ServerIP;
    private String FormCnt;
    private String PageSize;
    private String BtnApi;
    /**
     * The field is named like its type. In the setter, the parameter also named List shadows the
     * field, which is why the setter writes through this.List.
     */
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

    public String getPageSize() {
        return PageSize;
    }

    public void setPageSize(String PageSize) {
        this.PageSize = PageSize;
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

    /**
     * Declared Serializable itself because, as a static nested class, it does not inherit the
     * outer class's supertypes.
     */
    public static class ListBean implements Serializable {
        private String Key;
        private String Val;
        private String ModuleNum;
        private String ValColor;
        private String KeyType;
        /**
         * Starts as "0", so a row whose setter is never called reports "0" rather than null.
         */
        private String isItmeColor="0";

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
