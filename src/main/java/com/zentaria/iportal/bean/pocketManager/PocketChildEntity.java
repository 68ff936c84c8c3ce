/*
 * Pairs a child string with the PocketMyFormBean.ListBeanX it belongs to. The constructor stores
 * both as passed, null included, and setters can replace either later.
 */
package com.zentaria.iportal.bean.pocketManager;

public class PocketChildEntity {
    private String child;
    private PocketMyFormBean.ListBeanX listBeanX;

    public PocketChildEntity(String child, PocketMyFormBean.ListBeanX listBeanX) {
        this.child = child;
        this.listBeanX = listBeanX;
    }

    public PocketMyFormBean.ListBeanX getListBeanX() {
        return listBeanX;
    }

    public void setListBeanX(PocketMyFormBean.ListBeanX listBeanX) {
        this.listBeanX = listBeanX;
    }

    public String getChild() {
        return child;
    }

    public void setChild(String child) {
        this.child = child;
    }
}
