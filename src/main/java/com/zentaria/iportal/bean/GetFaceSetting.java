/*
 * Holds face-related settings on top of CommonResult: an Enabled flag, a HasImage flag, server
 * details and a list of per-menu items. Each item has a name, an int menu id and an IsEnabled
 * string.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class GetFaceSetting extends CommonResult {

    private String DialogType;
    private String ServerIP;
    /**
     * Enabled and HasImage are strings, not booleans, so callers compare their text.
     */
    private String Enabled;
    private String HasImage;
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

    public String getEnabled() {
        return Enabled;
    }

    public void setEnabled(String Enabled) {
        this.Enabled = Enabled;
    }

    public String getHasImage() {
        return HasImage;
    }

    public void setHasImage(String HasImage) {
        this.HasImage = HasImage;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    public static class ListBean {

        private String Name;
        /**
         * This is an int field, so an entry whose menu id was never set reads as 0.
         */
        private int MenuId;
        /**
         * The per-item IsEnabled is separate from the top-level Enabled, and nothing here combines
         * the two.
         */
        private String IsEnabled;

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getMenuId() {
            return MenuId;
        }

        public void setMenuId(int MenuId) {
            this.MenuId = MenuId;
        }

        public String getIsEnabled() {
            return IsEnabled;
        }

        public void setIsEnabled(String IsEnabled) {
            this.IsEnabled = IsEnabled;
        }
    }

}
