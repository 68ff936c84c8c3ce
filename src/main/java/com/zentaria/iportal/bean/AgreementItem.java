/*
 * Holds one agreement entry as three strings, an id, a name and an address; setters store whatever
 * they are given, including null.
 */
package com.zentaria.iportal.bean;

public class AgreementItem {

    private String id;
    private String name;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
