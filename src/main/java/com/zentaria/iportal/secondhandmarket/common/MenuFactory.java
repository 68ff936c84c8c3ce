package com.zentaria.iportal.secondhandmarket.common;

import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.utils.MediaStoreUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom tabs of the market home (Home): the goods list, publishing (which opens PostAty
 * instead of a tab) and the user's own page. Each names its fragment or screen class and its
 * icons (IconName normal, ShareIcon chosen).
 */
public final class MenuFactory {

    private MenuFactory() {
    }

    public static List<GridViewItemInfo> createMenuItems() {
        List<GridViewItemInfo> items = new ArrayList<>();
        items.add(item("首页", "com.zentaria.iportal.secondhandmarket.frg.HomeFrg"));
        items.add(item("发布", "com.zentaria.iportal.secondhandmarket.PostAty"));
        items.add(item("我的", "com.zentaria.iportal.secondhandmarket.frg.MineFrg"));
        return items;
    }

    private static GridViewItemInfo item(String name, String androidClass) {
        GridViewItemInfo info = new GridViewItemInfo();
        info.setMenuName(name);
        info.setAndroidClass(androidClass);
        info.setIconName(MediaStoreUtils.getResourceUri(R.drawable.home_tab_bg_default));
        info.setShareIcon(MediaStoreUtils.getResourceUri(R.drawable.home_tab_bg_selected));
        return info;
    }
}
