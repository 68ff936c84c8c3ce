/*
 * Holds a named entry with a description and an optional code, and supplies its name as the index
 * field for Indexable consumers.
 */
package com.zentaria.iportal.secondhandmarket.message.addressbook.entity;

public class ContactInfo implements Indexable {
    /**
     * 名称
     */
    private String name;

    /**
     * 规格
     */
    private String description;

    /**
     * 代码
     */
    private String code;

    /**
     * Only name and description are set here; code stays null until setCode is called.
     */
    public ContactInfo(String name, String description) {
        this.name = name;
        this.description=description;
    }

    @Override
    public String getIndexField() {
        return name;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
