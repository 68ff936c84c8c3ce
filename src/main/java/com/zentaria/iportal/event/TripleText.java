/*
 * Holds a name, a code and a description string, set by the constructor and by setters. Every
 * getter returns an empty string in place of null, so callers never receive null from this class.
 */
package com.zentaria.iportal.event;

public class TripleText {

    private String name;
    private String code;
    private String desc;

    public TripleText(String name, String code, String desc) {
        this.name = name;
        this.code = code;
        this.desc = desc;
    }

    /**
     * For example, new TripleText("a", null, null).getDesc() returns "", while getName() returns
     * "a".
     */
    public String getDesc() {
        return desc == null ? "" : desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code == null ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
