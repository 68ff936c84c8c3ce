/*
 * Holds query form input: a keyword, start and end dates, a status and a remark as strings, plus a
 * BoxLocation list and a SimpleKeyValue option list.
 */
package com.zentaria.iportal.life.bean;

import com.zentaria.iportal.bean.SimpleKeyValue;

import java.util.List;

/* 查询表单 */
public class SearchForm {
    private String keyword;
    /**
     * Dates are kept as text, so format checks and any check that start comes before end happen
     * outside this class.
     */
    private String startDate;
    private String endDate;
    private String status;
    private String remark;
    private List<BoxLocation> items;
    /**
     * items and options are separate lists with no link in this class between a BoxLocation and
     * any key-value option.
     */
    private List<SimpleKeyValue> options;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<BoxLocation> getItems() {
        return items;
    }

    public void setItems(List<BoxLocation> items) {
        this.items = items;
    }

    public List<SimpleKeyValue> getOptions() {
        return options;
    }

    public void setOptions(List<SimpleKeyValue> options) {
        this.options = options;
    }


}
