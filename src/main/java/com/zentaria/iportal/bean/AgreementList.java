package com.zentaria.iportal.bean;

/**
 * One agreement of Agreement-GetAgreement as the leave screens read it: its id (logged with
 * Agreement-SaveLog once confirmed), its name and the address of its page.
 */
public class AgreementList {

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
