/*
 * Pairs the CommonResult status with a flat list of BookInfo entries under the field name list.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class BookDetailByTypeResult extends CommonResult {

    private List<BookInfo> list;

    public List<BookInfo> getList() {
        return list;
    }

    public void setList(List<BookInfo> list) {
        this.list = list;
    }
}
