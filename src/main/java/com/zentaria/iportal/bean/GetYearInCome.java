/*
 * Serializable pair of strings, a title and its content, used as one row of GetYear.listCome.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

public class GetYearInCome implements Serializable {

    private static final long serialVersionUID = 1L;

    private String content;
    /**
     * The accessors getTitile and setTitile keep this spelling.
     */
    private String titile;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitile() {
        return titile;
    }

    public void setTitile(String titile) {
        this.titile = titile;
    }
}
