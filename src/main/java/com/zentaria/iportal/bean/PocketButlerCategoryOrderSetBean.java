/*
 * Serializable pair of a parent class id and its name. The no-argument constructor leaves both
 * null for later setters, while the two-argument one fills both at once. Nothing here checks that
 * a given id and name belong together.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

/**
 * @description 掌上管家 訂餐的第一頁訂餐邏輯分類
 */
public class PocketButlerCategoryOrderSetBean implements Serializable{
    private String ParentClassId;//	父分类ID
    private String  ParentClassName;//  	父分类中文名称

    public PocketButlerCategoryOrderSetBean() {
    }

    public PocketButlerCategoryOrderSetBean(String parentClassId, String parentClassName) {
        ParentClassId = parentClassId;
        ParentClassName = parentClassName;
    }

    public String getParentClassId() {
        return ParentClassId;
    }

    public void setParentClassId(String parentClassId) {
        ParentClassId = parentClassId;
    }

    public String getParentClassName() {
        return ParentClassName;
    }

    public void setParentClassName(String parentClassName) {
        ParentClassName = parentClassName;
    }
}
