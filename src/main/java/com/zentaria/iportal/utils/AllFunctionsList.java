/*
 * Loads menu grid items from the offline database by group key and builds a placeholder "add"
 * item. Each public getter clears one shared list, refills it with that group's rows and returns
 * that same list object. Because every getter returns the one list, a list obtained earlier is
 * overwritten by any later getter call. A fresh OfflineDBHelper is created for every load.
 */
package com.zentaria.iportal.utils;

import android.content.Context;

import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.dao.OfflineDBHelper;

import java.util.ArrayList;
import java.util.List;

public class AllFunctionsList {
    private Context context;
    private GridViewItemInfo addItem;
    /**
     * The only list handed out by all seven getters, so callers that need to keep one group's
     * items while loading another must copy it first.
     */
    private List<GridViewItemInfo> items = new ArrayList<>();

    public AllFunctionsList(Context context) {
        this.context = context;
    }


    private void loadItems2() {
        // Clearing first keeps rows from a previous group out of the result, since every group
        // shares this list.
        items.clear();
        items.addAll(new OfflineDBHelper(context).getGroup1MenuItems("2"));
    }

    private void loadItems8() {
        items.clear();
        items.addAll(new OfflineDBHelper(context).getGroup1MenuItems("8"));
    }

    private void loadItems4() {
        items.clear();
        items.addAll(new OfflineDBHelper(context).getGroup1MenuItems("4"));
    }

    private void loadItems5() {
        items.clear();
        items.addAll(new OfflineDBHelper(context).getGroup1MenuItems("5"));
    }

    private void loadItems12() {
        items.clear();
        items.addAll(new OfflineDBHelper(context).getGroup1MenuItems("12"));
    }

    private void loadItems10() {
        items.clear();
        items.addAll(new OfflineDBHelper(context).getGroup1MenuItems("10"));
    }

    private void loadItems27() {
        items.clear();
        items.addAll(new OfflineDBHelper(context).getGroup1MenuItems("27"));
    }

    /**
     * Returns the shared list itself, not a copy; for example, a list taken from getItems2 will
     * hold group "8" rows after getItems8 is called.
     */
    public List<GridViewItemInfo> getItems2() {
        loadItems2();
        return items;
    }

    public List<GridViewItemInfo> getItems8() {
        loadItems8();
        return items;
    }

    public List<GridViewItemInfo> getItems4() {
        loadItems4();
        return items;
    }

    public List<GridViewItemInfo> getItems5() {
        loadItems5();
        return items;
    }

    public List<GridViewItemInfo> getItems12() {
        loadItems12();
        return items;
    }

    public List<GridViewItemInfo> getItems10() {
        loadItems10();
        return items;
    }

    public List<GridViewItemInfo> getItems27() {
        loadItems27();
        return items;
    }

    /*
* 构建“添加”按钮的item
 */
    public GridViewItemInfo createAddItem() {
        // Builds a new item on every call and keeps only the latest one in addItem; it uses just
        // the icon name "add" and the label "添加".
        addItem = new GridViewItemInfo();
        addItem.setIconName("add");
        addItem.setMenuName("添加");
        return addItem;
    }

}
