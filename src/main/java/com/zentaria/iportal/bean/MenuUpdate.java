/*
 * Wraps a list of MenuUpdateItem pairs, each an item code with an update code, on top of
 * CommonResult. Gson annotations on the nested class bind it to capitalized JSON keys, and both
 * classes give a readable toString.
 */
package com.zentaria.iportal.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MenuUpdate extends CommonResult{

    private List<MenuUpdateItem> list;

    public List<MenuUpdateItem> getList() {
        return list;
    }

    public void setList(List<MenuUpdateItem> list) {
        this.list = list;
    }

    /**
     * Concatenates list into the text, which calls each MenuUpdateItem's toString in turn; a null
     * list prints as null.
     */
    @Override
    public String toString() {
        return "MenuUpdate{" +
                "list=" + list +
                '}';
    }

    public static class MenuUpdateItem implements Serializable{
        @SerializedName("ItemCode")
        private String itemCode;
        @SerializedName("UpdateCode")
        private String updateCode;

        public String getItemCode() {
            return itemCode;
        }

        public void setItemCode(String itemCode) {
            this.itemCode = itemCode;
        }

        public String getUpdateCode() {
            return updateCode;
        }

        public void setUpdateCode(String updateCode) {
            this.updateCode = updateCode;
        }

        @Override
        public String toString() {
            return "MenuUpdateItem{" +
                    "itemCode='" + itemCode + '\'' +
                    ", updateCode='" + updateCode + '\'' +
                    '}';
        }
    }

}
