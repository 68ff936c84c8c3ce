/*
 * Defines the four literature club bottom tabs, each a TextSpan label with default and pressed
 * icons mapped to the delegate it shows, plus the colour of the selected tab.
 */
package com.zentaria.iportal.literatureclub.delegate;

import com.zentaria.iportal.literatureclub.bean.TextSpan;
import com.zentaria.iportalandroidspeed.R;

import java.util.LinkedHashMap;

public class MainBottomBarDelegate extends BaseBottomDelegate {
    @Override
    public LinkedHashMap<TextSpan, Object> buildTabs(BeanValueMapBuilder builder) {
        // LinkedHashMap keeps insertion order, so the tabs appear as Home, Concern, Contribute and
        // Mine delegates, in the order they are put below.
        final LinkedHashMap<TextSpan, Object> items = new LinkedHashMap<>();
        items.put(new TextSpan("首页", R.drawable.literature_club_home_default, R.drawable.literature_club_home_pressed), new HomeDelegate());
        items.put(new TextSpan("关注", R.drawable.literature_club_concern_default, R.drawable.literature_club_concern_pressed), new ConcernDelegate());
        items.put(new TextSpan("投稿", R.drawable.literature_club_contribute_default, R.drawable.literature_club_contribute_pressed), new ContributeDelegate());
        items.put(new TextSpan("我的", R.drawable.literature_club_mine_default, R.drawable.literature_club_mine_pressed), new MineDelegate());
        return builder.putAll(items).build();
    }

    @Override
    public int getContainerId() {
        return 0;
    }

    @Override
    public int getSelectedColor() {
        // Reads the colour through the skin resources, so it follows the active skin's watermelon
        // colour.
        return skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.watermelon);
    }
}
