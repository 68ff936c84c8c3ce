/*
 * Stores only an id and extends LitePal's DataSupport to inherit its persistence methods.
 */
package com.zentaria.iportal.bean;

import org.litepal.crud.DataSupport;

public class TNoticeInfo extends DataSupport {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
