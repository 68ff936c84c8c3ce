/*
 * Carries a paged reply of entrance exceptions on top of CommonResult: a list of rows, a list of
 * title and value items, and the total page and record counts.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class EntranceException extends CommonResult {

    private List<EntranceExceptionList> list;
    private List<EntranceExceptionItem> listItem;
    /**
     * totalPages and totalRecords are Strings; a pager must parse them, and Integer.parseInt
     * throws on null or non-numeric text, so they should be checked before paging.
     */
    private String totalPages;
    private String totalRecords;

    public List<EntranceExceptionList> getList() {
        return list;
    }

    public void setList(List<EntranceExceptionList> list) {
        this.list = list;
    }

    public List<EntranceExceptionItem> getListItem() {
        return listItem;
    }

    public void setListItem(List<EntranceExceptionItem> listItem) {
        this.listItem = listItem;
    }

    public String getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(String totalPages) {
        this.totalPages = totalPages;
    }

    public String getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(String totalRecords) {
        this.totalRecords = totalRecords;
    }
}
