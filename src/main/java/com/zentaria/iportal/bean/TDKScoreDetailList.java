/*
 * Score-detail row that pairs an id, a type name and a goal value with an actual value and a list
 * of detail items from GetTdkSorceDetailBean. Callers either use the empty constructor and the
 * setters, or pass the id, type name, goal and list all at once.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class TDKScoreDetailList {
    private String id;
    private String typeName;
    private String goalValue;
    /**
     * Starts as the text 0 and neither constructor sets it, so a row reads 0 until setActualValue
     * is called.
     */
    private String actualValue = "0";

    private List<GetTdkSorceDetailBean.GetTdkSorceDetailItemBean.ListBean> listBeanList;

    public TDKScoreDetailList (){}

    /**
     * Stores the list reference as passed, so later changes made through that list are visible
     * here.
     */
    public  TDKScoreDetailList (String id,String typeName,String goalValue,List<GetTdkSorceDetailBean.GetTdkSorceDetailItemBean.ListBean> listBeanList){
        this.id = id;
        this.typeName= typeName;
        this.goalValue= goalValue;
        this.listBeanList = listBeanList;
    }

    public List<GetTdkSorceDetailBean.GetTdkSorceDetailItemBean.ListBean> getListBeanList() {
        return listBeanList;
    }

    public void setListBeanList(List<GetTdkSorceDetailBean.GetTdkSorceDetailItemBean.ListBean> listBeanList) {
        this.listBeanList = listBeanList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getGoalValue() {
        return goalValue;
    }

    public void setGoalValue(String goalValue) {
        this.goalValue = goalValue;
    }

    public String getActualValue() {
        return actualValue;
    }

    public void setActualValue(String actualValue) {
        this.actualValue = actualValue;
    }
}
