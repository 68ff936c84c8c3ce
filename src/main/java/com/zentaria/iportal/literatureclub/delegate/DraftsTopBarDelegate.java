/*
 * Supplies a tabbed drafts screen with three pages in a fixed order, under review, published and
 * failed. It also gives a container id of 0 and a selected-tab color taken from the active skin.
 */
package com.zentaria.iportal.literatureclub.delegate;

import com.zentaria.iportal.app.BaseDelegate;
import com.zentaria.iportalandroidspeed.R;

import java.util.LinkedHashMap;

import skin.support.content.res.SkinCompatResources;

public class DraftsTopBarDelegate extends BaseDraftsDelegate {


    @Override
    public LinkedHashMap<String, BaseDelegate> buildTabs(DelegateMapBuilder builder) {
        // A LinkedHashMap keeps insertion order, so the tabs appear in the order they are put.
        LinkedHashMap<String, BaseDelegate> tabs = new LinkedHashMap<>();
        tabs.put("审核中", new DraftsEamineDelegate());
        tabs.put("已发布", new DraftsPublishDelegate());
        tabs.put("未通过", new DraftsFailDelegate());
        return builder.putAll(tabs).build();
    }

    @Override
    public int getContainerId() {
        return 0;
    }

    @Override
    public int getSelectedColor() {
        // The color is read from the skin resources on each call, so it follows skin changes.
        return SkinCompatResources.getInstance().getColor(R.color.watermelon);
    }
}
