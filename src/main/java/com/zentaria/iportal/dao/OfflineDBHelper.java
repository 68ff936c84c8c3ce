/*
 * Reads and writes an offline SQLite store that holds a menu tree in TMenuGuide and several ranked
 * lookup tables: leave reasons, relations, degrees, marriage statuses, hukou addresses and types,
 * and common types. All work goes through the inherited readableDatabase handle, and most methods
 * close it before returning, so each following call depends on that handle being open again. Menu
 * rows link to their parent through ParentMenuId = MenuID and are split by GroupID. The tree
 * readers walk one or two levels of children with nested queries and map each TMenuGuide row
 * through bindGridViewItemInfo. Lookup readers return null, not an empty list, when their table
 * has no rows, and the CheckDbUpdate handlers each delete one row keyed by the id of the bean they
 * carry.
 */
package com.zentaria.iportal.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import com.zentaria.iportal.bean.AllFunctionsViewItemInfo;
import com.zentaria.iportal.bean.AllHomeMenu;
import com.zentaria.iportal.bean.CheckDbUpdate;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.MenuGuideList;
import com.zentaria.iportal.bean.TCommonType;
import com.zentaria.iportal.bean.TGraduation;
import com.zentaria.iportal.bean.TLastWorkLeaveReason;
import com.zentaria.iportal.bean.TLeaveMainType;
import com.zentaria.iportal.bean.TLeaveReason;
import com.zentaria.iportal.bean.TLeaveSubType;
import com.zentaria.iportal.bean.TLeaveTypeDetail;
import com.zentaria.iportal.bean.TMarriageStatus;
import com.zentaria.iportal.bean.TMenuGuide;
import com.zentaria.iportal.bean.TNoticeInfo;
import com.zentaria.iportal.bean.TRelationToMe;
import com.zentaria.iportal.bean.TTYSSHukouAddress;
import com.zentaria.iportal.bean.TTYSSHukouType;
import com.zentaria.iportal.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends OffLineDBBaseHelper, which declares the overridden methods below and provides the
 * readableDatabase field and getWritableDatabase used throughout.
 */
public class OfflineDBHelper extends OffLineDBBaseHelper {

    /**
     * Set from readableDatabase.isOpen() in the constructor and again in createTables; the many
     * methods that close the handle do not update it.
     */
    public boolean dbOpen;

    private Context context;

    /**
     * readableDatabase is read right after super(context) returns, so the base constructor must
     * already have set it or this line throws.
     */
    public OfflineDBHelper(Context context) {
        super(context);
        this.context = context;
        this.dbOpen = readableDatabase.isOpen();
    }

    /**
     * Maps each TLeaveReason row to its id and name in ascending LRRank order. When the cursor is
     * null or has no rows the result is null, so callers have to null-check it rather than test
     * for emptiness; the handle is closed in every case.
     */
    @Override
    public List<TLeaveReason> loadLeaveReasons() {
        Cursor cursor = readableDatabase.rawQuery("select * from TLeaveReason order by LRRank asc", null);
        List<TLeaveReason> lrs = null;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                lrs = new ArrayList<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    TLeaveReason lr = new TLeaveReason();
                    lr.setLRID(cursor.getString(cursor.getColumnIndex("LRID")));
                    lr.setLRName(cursor.getString(cursor.getColumnIndex("LRName")));
                    lrs.add(lr);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        readableDatabase.close();
        return lrs;
    }

    /**
     * Copies the TMenuGuide row at the cursor's current position into the bean, looking up each
     * column by name, so any select * on that table works whatever its column order. The caller
     * positions and advances the cursor; this method never moves it. UsrOdr, IsValidate,
     * IsValidClk and Odr are read as ints and every other column as a string, and the GroupID
     * column feeds setGroupId.
     */
    private void bindGridViewItemInfo(Cursor cursor, GridViewItemInfo gridViewItemInfo) {
        gridViewItemInfo.setMenuName(cursor.getString(cursor.getColumnIndex("MenuName")));
        gridViewItemInfo.setIconName(cursor.getString(cursor.getColumnIndex("IconName")));
        gridViewItemInfo.setUsrOdr(cursor.getInt(cursor.getColumnIndex("UsrOdr")));
        gridViewItemInfo.setAndroidClass(cursor.getString(cursor.getColumnIndex("AndroidClass")));
        gridViewItemInfo.setTag(cursor.getString(cursor.getColumnIndex("Tag")));
        gridViewItemInfo.setType(cursor.getString(cursor.getColumnIndex("Type")));
        gridViewItemInfo.setMark(cursor.getString(cursor.getColumnIndex("Mark")));
        gridViewItemInfo.setWebURL(cursor.getString(cursor.getColumnIndex("WebURL")));
        gridViewItemInfo.setIsValidate(cursor.getInt(cursor.getColumnIndex("IsValidate")));
        gridViewItemInfo.setIsValidClk(cursor.getInt(cursor.getColumnIndex("IsValidClk")));
        gridViewItemInfo.setArgs(cursor.getString(cursor.getColumnIndex("Args")));
        gridViewItemInfo.setParentMenuId(cursor.getString(cursor.getColumnIndex("ParentMenuId")));
        gridViewItemInfo.setMenuID(cursor.getString(cursor.getColumnIndex("MenuID")));
        gridViewItemInfo.setIsLogin(cursor.getString(cursor.getColumnIndex("IsLogin")));
        gridViewItemInfo.setOdr(cursor.getInt(cursor.getColumnIndex("Odr")));
        gridViewItemInfo.setGroupId(cursor.getString(cursor.getColumnIndex("GroupID")));
        gridViewItemInfo.setWaterMark(cursor.getString(cursor.getColumnIndex("WaterMark")));
        gridViewItemInfo.setNeedUpdate(cursor.getString(cursor.getColumnIndex("NeedUpdate")));
        gridViewItemInfo.setSimoleUse(cursor.getString(cursor.getColumnIndex("SimoleUse")));
    }

    /**
     * Replaces the whole menu table: the delete runs first, so afterwards TMenuGuide holds only
     * rows from menuGuides, including whatever UsrOdr values those beans carry. Rows are inserted
     * one at a time outside any transaction, and the method returns true whenever it finishes
     * without throwing.
     */
    public boolean saveMenuGuides(MenuGuideList menuGuides) {
        readableDatabase.execSQL("delete from TMenuGuide");
        List<TMenuGuide> menus = menuGuides.getList();
        for (TMenuGuide menu : menus) {
            ContentValues menuValues = new ContentValues();
            menuValues.put("MenuName", menu.getMenuName());
            menuValues.put("IconName", menu.getIconName());
            menuValues.put("AndroidClass", menu.getAndroidClass());
            menuValues.put("MenuID", menu.getMenuID());
            menuValues.put("Odr", menu.getOdr());
            menuValues.put("Tag", menu.getTag());
            menuValues.put("Type", menu.getType());
            menuValues.put("ParentMenuId", menu.getParentMenuId());
            menuValues.put("WebURL", menu.getWebURL());
            menuValues.put("GroupID", menu.getGroupId());
            menuValues.put("IsValidate", menu.getIsValidate());
            menuValues.put("IsValidClk", menu.getIsValidClk());
            menuValues.put("Mark", menu.getMark());
            menuValues.put("UsrOdr", menu.getUsrOdr());
            menuValues.put("Args", menu.getArgs());
            menuValues.put("IsLogin", menu.getIsLogin());
            menuValues.put("WaterMark", menu.getWaterMark());
            menuValues.put("NeedUpdate", menu.getNeedUpdate());
            menuValues.put("SimoleUse", menu.getSimoleUse());
            readableDatabase.insert("TMenuGuide", null, menuValues);
        }
        readableDatabase.close();
        return true;
    }

    /**
     * Finds one menu row by MenuID in any group. Calling moveToFirst before the count check does
     * no harm on an empty cursor. With no match the result is null, and with several matches only
     * the first row is bound. String.valueOf turns a null menuId into the text "null" before it is
     * bound.
     */
    public GridViewItemInfo getMenuItemById(String menuId) {
        String sql = "select * from TMenuGuide where MenuID = ? ";
        Cursor cursor = readableDatabase.rawQuery(sql, new String[]{String.valueOf(menuId)});
        cursor.moveToFirst();
        GridViewItemInfo gridViewItemInfo = null;
        if (cursor.getCount() > 0) {
            gridViewItemInfo = new GridViewItemInfo();
            bindGridViewItemInfo(cursor, gridViewItemInfo);
        }
        cursor.close();
        readableDatabase.close();
        return gridViewItemInfo;
    }

    /**
     * Same lookup as getMenuItemById but limited to GroupID '2', the group that getHomeMenuItems
     * and getAllHomeMenus read; a MenuID found only in another group yields null.
     */
    public GridViewItemInfo getGroupTwoMenuItemById(String menuId) {
        String sql = "select * from TMenuGuide where MenuID = ? and GroupID = '2' ";
        Cursor cursor = readableDatabase.rawQuery(sql, new String[]{String.valueOf(menuId)});
        cursor.moveToFirst();
        GridViewItemInfo gridViewItemInfo = null;
        if (cursor.getCount() > 0) {
            gridViewItemInfo = new GridViewItemInfo();
            bindGridViewItemInfo(cursor, gridViewItemInfo);
        }
        cursor.close();
        readableDatabase.close();
        return gridViewItemInfo;
    }

    /**
     * Returns the direct children of parentMenuId within groupId, ordered by Odr. On an empty
     * cursor moveToFirst leaves isAfterLast true, so the loop is skipped and an empty list, not
     * null, comes back.
     */
    public List<GridViewItemInfo> getMenuItemsByGroupAndParent(String groupId, String parentMenuId) {
        String sql = "select * from TMenuGuide where GroupID =? and " + "ParentMenuId =? order by Odr";
        Cursor cursor = readableDatabase.rawQuery(sql, new String[]{groupId, String.valueOf(parentMenuId)});
        cursor.moveToFirst();
        List<GridViewItemInfo> infos = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
            bindGridViewItemInfo(cursor, gridViewItemInfo);
            infos.add(gridViewItemInfo);
            cursor.moveToNext();
        }
        cursor.close();
        readableDatabase.close();
        return infos;
    }

    /**
     * Builds the home grid from group '2' rows whose UsrOdr is not -1, in ascending UsrOdr order,
     * so any row at -1 is left out of this list. Because the placeholder is always appended, the
     * list is never empty: with no visible menus it holds only the ADD item and has size 1, which
     * setMenuLastOrder depends on.
     */
    public List<GridViewItemInfo> getHomeMenuItems() {
        String sql = "select * from TMenuGuide where GroupID = '2' and UsrOdr != -1 " + " order by UsrOdr";
        Cursor cursor = readableDatabase.rawQuery(sql, null);
        cursor.moveToFirst();
        List<GridViewItemInfo> infos = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
            bindGridViewItemInfo(cursor, gridViewItemInfo);
            infos.add(gridViewItemInfo);
            cursor.moveToNext();
        }
        // trailing placeholder item for the "add" tile
        GridViewItemInfo addClm = new GridViewItemInfo();
        // Only MenuID is set on the placeholder; all other fields keep the bean's defaults, so
        // consumers of this list tell it apart by MenuID "ADD".
        addClm.setMenuID("ADD");
        infos.add(addClm);
        cursor.close();
        readableDatabase.close();
        return infos;
    }

    /**
     * Builds the grouped menu for group '2'. The self-join keeps every row a whose parent b is a
     * top-level group-2 row, meaning b.ParentMenuId is the empty string, ordered by a.Odr, so each
     * result row is a second-level entry. A second query loads that entry's children. Children of
     * Type "Group" become an AllFunctionsViewItemInfo that holds their own children from a third
     * query, and all other children go into a flat list. Each AllHomeMenu therefore carries the
     * entry, its plain items and its sub-groups.
     */
    public List<AllHomeMenu> getAllHomeMenus() {
        String sql = "select * from TMenuGuide a left join TMenuGuide b where a.ParentMenuId = b.MenuID and a.GroupID = '2' "
                + "and b.GroupID = '2' and b.ParentMenuId = '' order by a.Odr";
        Cursor cursor = readableDatabase.rawQuery(sql, null);
        List<AllHomeMenu> allHomeMenus = new ArrayList<>();
        List<GridViewItemInfo> gridViewItemInfos = new ArrayList<>();
        List<AllFunctionsViewItemInfo> infos = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AllHomeMenu allHomeMenu = new AllHomeMenu();
            GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
            // Columns are read by position rather than by name because select * over the join
            // returns the columns of both rows, and the names repeat. TMenuGuide has at least the
            // 19 columns that bindGridViewItemInfo names, so positions 0 to 18 all fall in row a.
            // Those positions only match these setters while the table keeps its current column
            // order; adding or reordering columns shifts every value here. Position 17 is not
            // read, and NeedUpdate stays unset on this bean.
            gridViewItemInfo.setGroupId(cursor.getString(0));
            gridViewItemInfo.setParentMenuId(cursor.getString(1));
            gridViewItemInfo.setMenuID(cursor.getString(2));
            gridViewItemInfo.setMenuName(cursor.getString(3));
            gridViewItemInfo.setTag(cursor.getString(4));
            gridViewItemInfo.setWaterMark(cursor.getString(5));
            gridViewItemInfo.setType(cursor.getString(6));
            gridViewItemInfo.setAndroidClass(cursor.getString(7));
            gridViewItemInfo.setWebURL(cursor.getString(8));
            gridViewItemInfo.setArgs(cursor.getString(9));
            gridViewItemInfo.setMark(cursor.getString(10));
            gridViewItemInfo.setIconName(cursor.getString(11));
            gridViewItemInfo.setIsLogin(cursor.getString(12));
            gridViewItemInfo.setIsValidate(cursor.getInt(13));
            gridViewItemInfo.setIsValidClk(cursor.getInt(14));
            gridViewItemInfo.setUsrOdr(cursor.getInt(15));
            gridViewItemInfo.setOdr(cursor.getInt(16));
            gridViewItemInfo.setSimoleUse(cursor.getString(18));
            allHomeMenu.setGridViewItemInfo(gridViewItemInfo);

            // cursor1 is opened while the outer cursor is still open and is closed only after its
            // loop ends, so up to three cursors are open at once during a Group child.
            sql = "select * from TMenuGuide where ParentMenuId = ? and GroupID = 2 order by Odr";
            Cursor cursor1 = readableDatabase.rawQuery(sql, new String[]{String.valueOf(gridViewItemInfo.getMenuID())});
            cursor1.moveToFirst();
            while (!cursor1.isAfterLast()) {
                GridViewItemInfo gridViewItemInfo1 = new GridViewItemInfo();
                bindGridViewItemInfo(cursor1, gridViewItemInfo1);
                // A "Group" child gets exactly one more level: its own children are bound into a
                // fresh list, and anything below them is not read.
                if (gridViewItemInfo1.getType().equals("Group")) {
                    AllFunctionsViewItemInfo infos1 = new AllFunctionsViewItemInfo();
                    infos1.setGridViewItemInfo(gridViewItemInfo1);
                    List<GridViewItemInfo> gridViewItemInfos1 = new ArrayList<>();
                    sql = "select * from TMenuGuide where ParentMenuId = ? and GroupID = 2 order by Odr";
                    Cursor cursor2 = readableDatabase.rawQuery(sql, new String[]{String.valueOf(gridViewItemInfo1.getMenuID())});
                    cursor2.moveToFirst();
                    while (!cursor2.isAfterLast()) {
                        GridViewItemInfo gridViewItemInfo2 = new GridViewItemInfo();
                        bindGridViewItemInfo(cursor2, gridViewItemInfo2);
                        gridViewItemInfos1.add(gridViewItemInfo2);
                        cursor2.moveToNext();
                    }
                    infos1.setList(gridViewItemInfos1);
                    infos.add(infos1);
                    cursor2.close();
                } else {
                    gridViewItemInfos.add(gridViewItemInfo1);
                }
                cursor1.moveToNext();
            }
            allHomeMenu.setGridViewItemInfos(gridViewItemInfos);
            allHomeMenu.setList(infos);
            allHomeMenus.add(allHomeMenu);
            // New lists are made after each entry is added because the AllHomeMenu keeps
            // references to the old ones; clearing and reusing them would empty menus already in
            // the result.
            infos = new ArrayList<>();
            gridViewItemInfos = new ArrayList<>();
            cursor1.close();
            cursor.moveToNext();
        }
        cursor.close();
        readableDatabase.close();
        return allHomeMenus;
    }

    /**
     * Stores a new home-grid order. The first statement sets UsrOdr to -1 on every row in every
     * group, so any menu missing from infos drops out of getHomeMenuItems. Each listed MenuID in
     * group '2' then gets its list position. Example: infos [A, B, C] leaves A=0, B=1, C=2 and
     * every other row at -1. The position comes from indexOf, which returns the first equal
     * element, so a repeated entry gets the index of its first occurrence. The updates run without
     * a transaction.
     */
    public void updateMenuOrder(List<GridViewItemInfo> infos) {
        readableDatabase.execSQL("update TMenuGuide set UsrOdr = -1 ");
        for (GridViewItemInfo info : infos) {
            String sql = "update TMenuGuide set UsrOdr = " + infos.indexOf(info) + " where MenuID = ?"
                    + " and GroupID = '2'";
            readableDatabase.execSQL(sql, new Object[]{info.getMenuID()});
        }
        readableDatabase.close();
    }

    /**
     * Sets NeedUpdate to 0 on every row with this MenuID, whatever its group.
     */
    public void clearNeedUpdate(String id) {
        String sql = "update TMenuGuide set NeedUpdate = 0  where MenuID = ?";
        readableDatabase.execSQL(sql, new Object[]{id});
        readableDatabase.close();
    }

    /**
     * Moves one menu to just after the last visible home item. The home list is sorted by UsrOdr,
     * so its last real item has the largest value. Example: items with UsrOdr 0 and 3 plus ADD
     * give size 3, so the menu gets 3 + 1 = 4; with only ADD, size is 1 and it gets 0. The update
     * matches MenuID in any group.
     */
    public void setMenuLastOrder(String id) {
        List<GridViewItemInfo> infos = getHomeMenuItems();
        int size = infos.size();
        // getHomeMenuItems has just closed readableDatabase, so a writable handle is fetched again
        // before the update runs.
        readableDatabase = getWritableDatabase();
        // the last entry is the "ADD" placeholder, so the last real item sits at size - 2
        String sql = "update TMenuGuide set UsrOdr = " + (size == 1 ? 0 : infos.get(size - 2).getUsrOdr() + 1)
                + " where " + "MenuID" + "=? ";
        readableDatabase.execSQL(sql, new String[]{id});
        readableDatabase.close();
    }

    /**
     * Returns the fully bound group-1 items under only the first child of parentId. The first
     * query collects the child MenuIDs in Odr order, and the second loads that first child's own
     * children. With no children the result is an empty list. getSubMenusOfAll reads the remaining
     * children and getAllSubMenus reads all of them.
     */
    public List<GridViewItemInfo> getSubMenus(String parentId) {
        String sql = "select * from TMenuGuide where GroupID = 1 and ParentMenuId = ? order by Odr";
        Cursor cursor = readableDatabase.rawQuery(sql, new String[]{String.valueOf(parentId)});
        cursor.moveToFirst();
        List<GridViewItemInfo> menus1 = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            GridViewItemInfo gridViewItemInfo1 = new GridViewItemInfo();
            gridViewItemInfo1.setMenuID(cursor.getString(cursor.getColumnIndex("MenuID")));
            menus1.add(gridViewItemInfo1);
            cursor.moveToNext();
        }
        cursor.close();
        List<GridViewItemInfo> gridViewItemInfos = new ArrayList<>();
        if (menus1.size() > 0) {
            sql = "select * from TMenuGuide where ParentMenuId = ? and GroupID = 1 order by Odr";
            Cursor cursor2 = readableDatabase.rawQuery(sql, new String[]{String.valueOf(menus1.get(0).getMenuID())});

            cursor2.moveToFirst();
            while (!cursor2.isAfterLast()) {
                GridViewItemInfo gridViewItemInfo2 = new GridViewItemInfo();
                bindGridViewItemInfo(cursor2, gridViewItemInfo2);
                gridViewItemInfos.add(gridViewItemInfo2);
                cursor2.moveToNext();
            }
            cursor2.close();
            readableDatabase.close();
        }
        return gridViewItemInfos;
    }

    /**
     * Returns the group-1 grandchildren of parentMenuId reached through every child except the
     * first, taken child by child in Odr order with each child's items also in Odr order. Example:
     * children [P, Q, R] give Q's items followed by R's. With zero or one child the result is
     * empty.
     */
    public List<GridViewItemInfo> getSubMenusOfAll(String parentMenuId) {
        String sql = "select * from TMenuGuide where GroupID = '1' and ParentMenuId = ? order by Odr";
        Cursor cursor = readableDatabase.rawQuery(sql, new String[]{String.valueOf(parentMenuId)});
        cursor.moveToFirst();
        List<GridViewItemInfo> menus1 = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            GridViewItemInfo gridViewItemInfo1 = new GridViewItemInfo();
            gridViewItemInfo1.setMenuID(cursor.getString(cursor.getColumnIndex("MenuID")));
            menus1.add(gridViewItemInfo1);
            cursor.moveToNext();
        }
        cursor.close();
        List<GridViewItemInfo> gridViewItemInfos = new ArrayList<>();
        if (!CollectionUtils.isEmpty(menus1)) {
            // skip the first sub-group
            menus1.remove(0);
            for (GridViewItemInfo info : menus1) {
                sql = "select * from TMenuGuide where ParentMenuId = ? and GroupID = '1' order by Odr";
                Cursor cursor2 = readableDatabase.rawQuery(sql, new String[]{String.valueOf(info.getMenuID())});
                cursor2.moveToFirst();
                while (!cursor2.isAfterLast()) {
                    GridViewItemInfo gridViewItemInfo2 = new GridViewItemInfo();
                    bindGridViewItemInfo(cursor2, gridViewItemInfo2);
                    gridViewItemInfos.add(gridViewItemInfo2);
                    cursor2.moveToNext();
                }
                cursor2.close();
            }
        }
        readableDatabase.close();
        return gridViewItemInfos;
    }

    /**
     * Collects the group-1 grandchildren of parentId through all of its children, child by child
     * in Odr order. This is the same walk as getSubMenusOfAll without dropping the first child.
     * Only MenuID is read from the child rows, since the children themselves are not returned.
     */
    public List<GridViewItemInfo> getAllSubMenus(String parentId) {
        String sql = "select * from TMenuGuide where GroupID = '1' and ParentMenuId = ? order by Odr";
        Cursor cursor = readableDatabase.rawQuery(sql, new String[]{String.valueOf(parentId)});
        cursor.moveToFirst();
        List<GridViewItemInfo> menus1 = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            GridViewItemInfo gridViewItemInfo1 = new GridViewItemInfo();
            gridViewItemInfo1.setMenuID(cursor.getString(cursor.getColumnIndex("MenuID")));
            menus1.add(gridViewItemInfo1);
            cursor.moveToNext();
        }
        cursor.close();
        List<GridViewItemInfo> gridViewItemInfos = new ArrayList<>();
        for (GridViewItemInfo info : menus1) {
            sql = "select * from TMenuGuide where ParentMenuId = ? and GroupID = '1' order by Odr";
            Cursor cursor2 = readableDatabase.rawQuery(sql, new String[]{String.valueOf(info.getMenuID())});
            cursor2.moveToFirst();
            while (!cursor2.isAfterLast()) {
                GridViewItemInfo gridViewItemInfo2 = new GridViewItemInfo();
                bindGridViewItemInfo(cursor2, gridViewItemInfo2);
                gridViewItemInfos.add(gridViewItemInfo2);
                cursor2.moveToNext();
            }
            cursor2.close();
        }
        readableDatabase.close();
        return gridViewItemInfos;
    }

    /**
     * Direct group-4 children of parentId, fully bound and ordered by Odr; the result is an empty
     * list when there are none.
     */
    public List<GridViewItemInfo> getGroup4MenuItems(String parentId) {
        String sql = "select * from TMenuGuide where ParentMenuId = ? and GroupID = '4'  order by Odr";
        Cursor cursor = readableDatabase.rawQuery(sql, new String[]{String.valueOf(parentId)});
        cursor.moveToFirst();
        List<GridViewItemInfo> gridViewItemInfos = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
            bindGridViewItemInfo(cursor, gridViewItemInfo);
            gridViewItemInfos.add(gridViewItemInfo);
            cursor.moveToNext();
        }
        cursor.close();
        readableDatabase.close();
        return gridViewItemInfos;
    }

    /**
     * Direct group-1 children of parentMenuId, fully bound and ordered by Odr; the result is an
     * empty list when there are none.
     */
    public List<GridViewItemInfo> getGroup1MenuItems(String parentMenuId) {
        String sql = "select * from TMenuGuide where ParentMenuId = ? and GroupID = '1'  order by Odr";
        Cursor cursor = readableDatabase.rawQuery(sql, new String[]{String.valueOf(parentMenuId)});
        cursor.moveToFirst();
        List<GridViewItemInfo> gridViewItemInfos = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
            bindGridViewItemInfo(cursor, gridViewItemInfo);
            gridViewItemInfos.add(gridViewItemInfo);
            cursor.moveToNext();
        }
        cursor.close();
        readableDatabase.close();
        return gridViewItemInfos;
    }

    /**
     * Returns a new, empty, modifiable list on every call; str has no effect on the result.
     */
    public List<AllFunctionsViewItemInfo> getEmptyFunctionList(String str) {
        List<AllFunctionsViewItemInfo> functions = new ArrayList<>();
        List<GridViewItemInfo> gridViewItemInfos = new ArrayList<>();
        return functions;
    }

    /**
     * Two-level read within one group. Each direct child of parentId becomes an
     * AllFunctionsViewItemInfo whose list holds that child's own children from the same groupId,
     * and both levels are ordered by Odr. A fresh list is made after each entry because the
     * previous list now belongs to the entry just added to functions.
     */
    public List<AllFunctionsViewItemInfo> getAllFunctionsByGroup(String parentId, String groupId) {
        String sql = "select * from TMenuGuide where ParentMenuId = ? " + "and GroupID = ? order by Odr";
        Cursor cursor = readableDatabase.rawQuery(sql, new String[]{String.valueOf(parentId), String.valueOf(groupId)});
        List<AllFunctionsViewItemInfo> functions = new ArrayList<>();
        List<GridViewItemInfo> gridViewItemInfos = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AllFunctionsViewItemInfo functionsViewItemInfo = new AllFunctionsViewItemInfo();
            GridViewItemInfo gridViewItemInfo1 = new GridViewItemInfo();
            bindGridViewItemInfo(cursor, gridViewItemInfo1);
            functionsViewItemInfo.setGridViewItemInfo(gridViewItemInfo1);

            sql = "select * from TMenuGuide where ParentMenuId = ? and GroupID = ? order by Odr";
            Cursor cursor2 = readableDatabase.rawQuery(sql,
                    new String[]{String.valueOf(gridViewItemInfo1.getMenuID()), String.valueOf(groupId)});
            cursor2.moveToFirst();
            while (!cursor2.isAfterLast()) {
                GridViewItemInfo gridViewItemInfo2 = new GridViewItemInfo();
                bindGridViewItemInfo(cursor2, gridViewItemInfo2);
                gridViewItemInfos.add(gridViewItemInfo2);
                cursor2.moveToNext();
            }
            functionsViewItemInfo.setList(gridViewItemInfos);
            functions.add(functionsViewItemInfo);
            gridViewItemInfos = new ArrayList<>();
            cursor2.close();
            cursor.moveToNext();
        }
        cursor.close();
        readableDatabase.close();
        return functions;
    }

    /**
     * Searches group-2 menus whose Type is not "Group" for a MenuName or Tag containing keyword.
     * The keyword is bound inside %...%, so "leave" becomes "%leave%". Any % or _ in the keyword
     * still acts as a LIKE wildcard, and a null keyword becomes the text "%null%". SQLite's LIKE
     * ignores case only for ASCII letters. The query has no order by, so row order is unspecified.
     */
    public List<GridViewItemInfo> searchMenuItems(String keyword) {
        String sql = "select * from TMenuGuide where Type != 'Group' and GroupID = 2 and "
                + "(MenuName like ? or Tag like ?)";
        String pattern = "%" + keyword + "%";
        Cursor cursor = readableDatabase.rawQuery(sql, new String[]{pattern, pattern});
        List<GridViewItemInfo> gridViewItemInfos = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            GridViewItemInfo gridViewItemInfo1 = new GridViewItemInfo();
            bindGridViewItemInfo(cursor, gridViewItemInfo1);
            gridViewItemInfos.add(gridViewItemInfo1);
            cursor.moveToNext();
        }
        cursor.close();
        readableDatabase.close();
        return gridViewItemInfos;
    }

    /**
     * Relations in ascending TRTMRANK order, mapped to name and id; null rather than an empty list
     * when the cursor is null or has no rows.
     */
    public List<TRelationToMe> getRelationToMeList() {
        Cursor cursor = readableDatabase.rawQuery("select * from TRelationToMe order by TRTMRANK asc", null);
        List<TRelationToMe> relations = null;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                relations = new ArrayList<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    TRelationToMe relation = new TRelationToMe();
                    relation.setTRTMNAME(cursor.getString(cursor.getColumnIndex("TRTMNAME")));
                    relation.setTRTMID(cursor.getString(cursor.getColumnIndex("TRTMID")));
                    relations.add(relation);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        readableDatabase.close();
        return relations;
    }

    /**
     * Reads TRelationRecommend but maps its rows into TRelationToMe beans using the same TRTMNAME,
     * TRTMID and TRTMRANK columns; null when the table has no rows.
     */
    public List<TRelationToMe> getRelationRecommendList() {
        Cursor cursor = readableDatabase.rawQuery("select * from TRelationRecommend order by TRTMRANK asc", null);
        List<TRelationToMe> relations = null;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                relations = new ArrayList<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    TRelationToMe relation = new TRelationToMe();
                    relation.setTRTMNAME(cursor.getString(cursor.getColumnIndex("TRTMNAME")));
                    relation.setTRTMID(cursor.getString(cursor.getColumnIndex("TRTMID")));
                    relations.add(relation);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        readableDatabase.close();
        return relations;
    }

    /**
     * Degrees from TDegree in TDRANK order, the same table insertGraduation writes to; null when
     * the table has no rows.
     */
    public List<TGraduation> getGraduationList() {
        Cursor cursor = readableDatabase.rawQuery("select * from TDegree order by TDRANK asc ", null);
        List<TGraduation> graduations = null;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                graduations = new ArrayList<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    TGraduation graduation = new TGraduation();
                    graduation.setTDName(cursor.getString(cursor.getColumnIndex("TDNAME")));
                    graduation.setTDId(cursor.getString(cursor.getColumnIndex("TDID")));
                    graduations.add(graduation);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        readableDatabase.close();
        return graduations;
    }

    /**
     * Marriage statuses in TMSRANK order, mapped to name and id; null when the table has no rows.
     */
    public List<TMarriageStatus> getMarriageStatusList() {
        Cursor cursor = readableDatabase.rawQuery("select * from TMarriageStatus order by TMSRANK asc ", null);
        List<TMarriageStatus> marriageStatuses = null;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                marriageStatuses = new ArrayList<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    TMarriageStatus status = new TMarriageStatus();
                    status.setTMSName(cursor.getString(cursor.getColumnIndex("TMSNAME")));
                    status.setTMSId(cursor.getString(cursor.getColumnIndex("TMSID")));
                    marriageStatuses.add(status);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        readableDatabase.close();
        return marriageStatuses;
    }

    /**
     * Reasons for leaving the last job, in TLWLRANK order; null when the table has no rows.
     */
    public List<TLastWorkLeaveReason> getLastWorkLeaveReasonList() {
        Cursor cursor = readableDatabase.rawQuery("select * from TLastWorkLeaveReason order by TLWLRANK asc ", null);
        List<TLastWorkLeaveReason> lastWorkLeaveReasonList = null;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                lastWorkLeaveReasonList = new ArrayList<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    TLastWorkLeaveReason lastWorkLeaveReason = new TLastWorkLeaveReason();
                    lastWorkLeaveReason.setTLWLRName(cursor.getString(cursor.getColumnIndex("TLWLRNAME")));
                    lastWorkLeaveReason.setTLWLRId(cursor.getString(cursor.getColumnIndex("TLWLRID")));
                    lastWorkLeaveReasonList.add(lastWorkLeaveReason);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        readableDatabase.close();
        return lastWorkLeaveReasonList;
    }

    /**
     * Only three columns are selected. TCCHILDOrder is used for ordering and is not copied into
     * the bean. Rows are filtered by tcTypeId, so each type id yields its own list of children, or
     * null when it has none.
     */
    @Override
    public List<TCommonType> loadCommonTypes(String tcTypeId) {
        String sql = "select TCCHILDID,TCCHILDNAME,TCCHILDOrder from TCommon where TCTYPEID = ?  order by TCCHILDOrder asc ";
        Cursor cursor = readableDatabase.rawQuery(sql, new String[]{tcTypeId});
        List<TCommonType> relations = null;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                relations = new ArrayList<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    TCommonType relation = new TCommonType();
                    relation.setTCCHILDID(cursor.getString(cursor.getColumnIndex("TCCHILDID")));
                    relation.setTCCHILDNAME(cursor.getString(cursor.getColumnIndex("TCCHILDNAME")));
                    relations.add(relation);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        readableDatabase.close();
        return relations;
    }

    /**
     * Inserts one TDegree row from the TGraduation bean inside checkDbUpdate, and does nothing
     * when either is null; the cast throws ClassCastException if the data is of another type. All
     * three values are bound as strings. The finally block always clears and closes the statement,
     * marks the transaction successful and ends it, so an exception from binding or executing is
     * printed and the transaction still ends as successful with no row written. This method does
     * not close readableDatabase.
     */
    protected void insertGraduation(CheckDbUpdate checkDbUpdate) {
        if (checkDbUpdate != null) {
            TGraduation graduation = (TGraduation) checkDbUpdate.getDataSupport();
            if (graduation != null) {
                String insert = "insert into TDegree (TDID,TDNAME , TDRANK ) values (?,?,?) ";
                SQLiteStatement statement = readableDatabase.compileStatement(insert);
                try {
                    readableDatabase.beginTransaction();
                    statement.bindString(1, graduation.getTDId());
                    statement.bindString(2, graduation.getTDName());
                    statement.bindString(3, graduation.getTDRank());
                    statement.execute();
                } catch (SQLiteException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    statement.clearBindings();
                    statement.close();
                    readableDatabase.setTransactionSuccessful();
                    readableDatabase.endTransaction();
                }
            }
        }
    }

    /**
     * Deletes the TLeaveMainType row whose LMTID matches the carried TLeaveMainType bean; the cast
     * throws ClassCastException for any other type. When checkDbUpdate or its data is null,
     * nothing is deleted and the handle is left open.
     */
    @Override
    protected void updateCommonTypes(CheckDbUpdate checkDbUpdate) {
        if (checkDbUpdate != null) {
            TLeaveMainType leaveMainType = (TLeaveMainType) checkDbUpdate.getDataSupport();
            if (leaveMainType != null) {
                readableDatabase.delete("TLeaveMainType", "LMTID =? ", new String[]{leaveMainType.getLMTID()});
                readableDatabase.close();
            }
        }
    }

    /**
     * Deletes the TLeaveReason row whose LRID matches the carried bean; null input changes nothing
     * and leaves the handle open.
     */
    @Override
    protected void updateLeaveReasons(CheckDbUpdate checkDbUpdate) {
        if (checkDbUpdate != null) {
            TLeaveReason leaveReason = (TLeaveReason) checkDbUpdate.getDataSupport();
            if (leaveReason != null) {
                readableDatabase.delete("TLeaveReason", "LRID =? ", new String[]{leaveReason.getLRID()});
                readableDatabase.close();
            }
        }
    }

    /**
     * Deletes the TLeaveSubType row whose LSTID matches the carried TLeaveSubType bean; null input
     * changes nothing and leaves the handle open.
     */
    @Override
    protected void updateMenuGuide(CheckDbUpdate checkDbUpdate) {
        if (checkDbUpdate != null) {
            TLeaveSubType leaveSubType = (TLeaveSubType) checkDbUpdate.getDataSupport();
            if (leaveSubType != null) {
                readableDatabase.delete("TLeaveSubType", "LSTID =? ", new String[]{leaveSubType.getLSTID()});
                readableDatabase.close();
            }
        }
    }

    /**
     * Deletes the TLeaveTypeDetail row whose LTDID matches the carried bean; null input changes
     * nothing and leaves the handle open.
     */
    @Override
    protected void updateLeaveTypes(CheckDbUpdate checkDbUpdate) {
        if (checkDbUpdate != null) {
            TLeaveTypeDetail leaveTypeDetail = (TLeaveTypeDetail) checkDbUpdate.getDataSupport();
            if (leaveTypeDetail != null) {
                readableDatabase.delete("TLeaveTypeDetail", "LTDID =? ", new String[]{leaveTypeDetail.getLTDID()});
                readableDatabase.close();
            }
        }
    }

    /**
     * Deletes the TRelationToMe row whose TRTMID matches the carried bean; null input changes
     * nothing and leaves the handle open.
     */
    @Override
    protected void updateRelations(CheckDbUpdate checkDbUpdate) {
        if (checkDbUpdate != null) {
            TRelationToMe relationToMe = (TRelationToMe) checkDbUpdate.getDataSupport();

            if (relationToMe != null) {
                readableDatabase.delete("TRelationToMe", "TRTMID =? ", new String[]{relationToMe.getTRTMID()});
                readableDatabase.close();
            }
        }
    }

    /**
     * Deletes the TNoticeInfo row whose TNIID equals the carried TNoticeInfo bean's getId(); null
     * input changes nothing and leaves the handle open.
     */
    @Override
    protected void updateHukouData(CheckDbUpdate checkDbUpdate) {
        if (checkDbUpdate != null) {
            TNoticeInfo noticeInfo = (TNoticeInfo) checkDbUpdate.getDataSupport();

            if (noticeInfo != null) {
                readableDatabase.delete("TNoticeInfo", "TNIID =? ", new String[]{noticeInfo.getId()});
                readableDatabase.close();
            }
        }
    }

    /**
     * Issues no CREATE statements: it closes readableDatabase and stores in dbOpen whether the
     * handle still reports itself open afterwards.
     */
    @Override
    public void createTables() {
        readableDatabase.close();
        this.dbOpen = readableDatabase.isOpen();
    }

    /**
     * Hukou addresses in TARANK order, mapped to name and id; null when the cursor is null or the
     * table has no rows.
     */
    public List<TTYSSHukouAddress> getHukouAddresses() {
        Cursor cursor = readableDatabase.rawQuery("select * from TTYSSHukouAddress order by TARANK asc ", null);
        List<TTYSSHukouAddress> ttyssHukouAddresses = null;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                ttyssHukouAddresses = new ArrayList<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    TTYSSHukouAddress address = new TTYSSHukouAddress();
                    address.setTAName(cursor.getString(cursor.getColumnIndex("TANAME")));
                    address.setTAId(cursor.getString(cursor.getColumnIndex("TAID")));
                    ttyssHukouAddresses.add(address);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        readableDatabase.close();
        return ttyssHukouAddresses;
    }

    /**
     * Hukou types in TTRANK order, mapped to name and id; null when the cursor is null or the
     * table has no rows.
     */
    public List<TTYSSHukouType> getHukouTypes() {
        Cursor cursor = readableDatabase.rawQuery("select * from TTYSSHukouType order by TTRANK asc ", null);
        List<TTYSSHukouType> ttyssHukouTypes = null;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                ttyssHukouTypes = new ArrayList<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    TTYSSHukouType type = new TTYSSHukouType();
                    type.setTTName(cursor.getString(cursor.getColumnIndex("TTNAME")));
                    type.setTTId(cursor.getString(cursor.getColumnIndex("TTID")));
                    ttyssHukouTypes.add(type);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        readableDatabase.close();
        return ttyssHukouTypes;
    }
}
