/*
 * Gathers a goods gate pass reply into one CommonResult: a row count as text, a list of FormField2
 * entries and a list of GoodsItem groups. Each list is kept by reference.
 */
package com.zentaria.iportal.pz.bean;

import com.zentaria.iportal.bean.CommonResult;
import java.util.List;

/**
 * Goods gate pass replies.
 */
public class Goods extends CommonResult {

    private static final long serialVersionUID = 1L;

    /**
     * Text, so it must be parsed before it is compared with a list size. It is null until set.
     */
    private String maxRowCnt;
    private List<FormField2> formList;
    private List<GoodsItem> dataList;

    public String getMaxRowCnt() {
        return maxRowCnt;
    }

    public void setMaxRowCnt(String maxRowCnt) {
        this.maxRowCnt = maxRowCnt;
    }

    public List<FormField2> getFormList() {
        return formList;
    }

    public void setFormList(List<FormField2> formList) {
        this.formList = formList;
    }

    public List<GoodsItem> getDataList() {
        return dataList;
    }

    public void setDataList(List<GoodsItem> dataList) {
        this.dataList = dataList;
    }

}
