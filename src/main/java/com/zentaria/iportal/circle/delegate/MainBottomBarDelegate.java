/*
 * Defines the circle screens' bottom bar as three tabs. Each tab is a BottomBarItem with a label
 * and default and pressed icons, mapped to a new delegate instance. LinkedHashMap keeps the order
 * of insertion: MessageDelegate1, ContactDelegate, then MineDelegate. The selected text color is
 * read from the current skin's theme color.
 */
package com.zentaria.iportal.circle.delegate;

import com.zentaria.iportal.circle.bean.BottomBarItem;
import com.zentaria.iportalandroidspeed.R;

import java.util.LinkedHashMap;

public class MainBottomBarDelegate extends BaseBottomDelegate {
    @Override
    public LinkedHashMap<BottomBarItem, Object> createItems(ParamsBuilder builder) {
        LinkedHashMap<BottomBarItem, Object> items = new LinkedHashMap<>();
        items.put(new BottomBarItem("消息", R.drawable.circle_message_default, R.drawable.circle_message_pressed), new MessageDelegate1());
        items.put(new BottomBarItem("通讯录", R.drawable.circle_contact_default, R.drawable.circle_contact_pressed), new ContactDelegate());
        items.put(new BottomBarItem("我的圈", R.drawable.circle_mine_default, R.drawable.circle_mine_pressed), new MineDelegate());
        // The builder receives all three entries and produces the map that is returned.
        return builder.putAll(items).toMap();
    }

    @Override
    public int getContainerId() {
        return 0;
    }

    @Override
    public int getSelectedTextColor() {
        return skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.theme);
    }
}
