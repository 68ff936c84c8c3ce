/*
 * Pairs a TTId with a TTName as Strings; it is built like TTYSSHukouAddress but is a separate
 * type.
 */
package com.zentaria.iportal.bean;

public class TTYSSHukouType {

    private String TTId;
    private String TTName;

    public String getTTId() {
        return TTId;
    }

    public void setTTId(String TTId) {
        this.TTId = TTId;
    }

    public String getTTName() {
        return TTName;
    }

    public void setTTName(String TTName) {
        this.TTName = TTName;
    }
}
