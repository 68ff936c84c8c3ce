/*
 * Describes a response with the same four String header fields as UncheckBean but a list of
 * SelectableItem entries, each a text and label with a selection flag. It implements Serializable
 * and adds no logic beyond accessors.
 */
package com.zentaria.iportal.secondhandmarket.bean;

import java.io.Serializable;
import java.util.List;

public class UncheckSelectMessage implements Serializable {

    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;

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

    public List<SelectableItem> getList() {
        return List;
    }

    public void setList(List<SelectableItem> List) {
        this.List = List;
    }

    /**
     * Not initialized, so getList returns null until setList runs.
     */
    private List<SelectableItem> List;


    public static class SelectableItem implements Serializable {

        /**
         * Starts false on every new item and changes only through setSelected; it is not tied to
         * text or label.
         */
        private boolean selected = false;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Unlike TextLabel, these getters return null when unset.
         */
        private String text;
        private String label;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }


}
