/*
 * Base screen with a bottom tab bar: subclasses supply tab descriptions paired with child
 * delegates, and this class builds one bar entry per pair and switches which child is visible.
 * onCreate copies the subclass map into two parallel lists in insertion order. initView then
 * inflates the bar entries, loads all children at once and selects tab 0. Clicks find a tab
 * through its view tag. The lists, the bar's children and selectedIndex all share the same index.
 */
package com.zentaria.iportal.circle.delegate;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zentaria.iportal.app.BaseDelegate;
import com.zentaria.iportal.circle.bean.BottomBarItem;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import me.yokeyword.fragmentation.ISupportFragment;
import skin.support.content.res.SkinCompatResources;

public abstract class BaseBottomDelegate extends BaseDelegate implements View.OnClickListener {
    @BindView(R.id.bottom_bar)
    LinearLayoutCompat bottomBar;

    private final ArrayList<BottomBarItem> bottomItems = new ArrayList<>();
    private final ArrayList<Object> bottomFragments = new ArrayList<>();

    /**
     * Insertion order fixes the tab order. BottomBarItem does not override equals, so two keys
     * collide only when they are the same instance.
     */
    private final LinkedHashMap<BottomBarItem, Object> itemMap = new LinkedHashMap<>();

    private int selectedIndex = 0;

    private int containerId = 0;

    /**
     * Default highlight colour from the skin resources, read when the object is constructed.
     * onCreate replaces it when the subclass returns a non-zero colour.
     */
    private int selectedColor = SkinCompatResources.getInstance().getColor(R.color.send_blessings_theme_green);

    @Override
    public Object getLayout() {
        return R.layout.cirlce_delegate_bottom;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        containerId = getContainerId();
        // Zero means keep the default, so a subclass cannot pick the fully transparent colour 0 as
        // its highlight.
        if (getSelectedTextColor() != 0) {
            selectedColor = getSelectedTextColor();
        }
        final LinkedHashMap<BottomBarItem, Object> items = createItems(ParamsBuilder.create());
        itemMap.putAll(items);
        for (Map.Entry<BottomBarItem, Object> item : itemMap.entrySet()) {
            final BottomBarItem key = item.getKey();
            // Each value must be a BaseDelegate, or this cast throws ClassCastException.
            final BaseDelegate value = (BaseDelegate) item.getValue();
            bottomItems.add(key);
            bottomFragments.add(value);
        }

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @Nullable View rootView) {
        // Matches the sizes of bottomItems and bottomFragments, because onCreate filled all three
        // from the same entries.
        final int size = itemMap.size();

        for (int i = 0; i < size; i++) {
            // Passing bottomBar as the root attaches the new entry to it. getChildAt(i) then
            // returns that entry only if the bar held no other children beforehand.
            LayoutInflater.from(getContext()).inflate(R.layout.bottom_item_icon_text_layout, bottomBar);
            final RelativeLayout item = (RelativeLayout) bottomBar.getChildAt(i);
            // Stores the tab index, which onClick reads back.
            item.setTag(i);
            item.setOnClickListener(this);
            final ImageView itemIcon = (ImageView) item.findViewById(R.id.icon_bottom_item);
            final TextView itemTitle = (TextView) item.findViewById(R.id.tv_bottom_item);

            final BottomBarItem bottomBarItem = bottomItems.get(i);
            itemIcon.setImageResource(bottomBarItem.getNormalIconRes());
            // An empty label hides the title view. A null text would throw NullPointerException on
            // toString.
            if (!bottomBarItem.getText().toString().isEmpty()) {
                itemTitle.setText(bottomBarItem.getText());

            } else {
                itemTitle.setVisibility(View.GONE);
            }
        }
       //多Fragment UI加载
        ISupportFragment[] fragments = bottomFragments.toArray(new ISupportFragment[size]);
        // Loads every child into the container once. The second argument, taken from
        // getContainerId, is the index the library receives as the child to show first.
        getFragmentDelegate().loadMultipleRootFragment(R.id.bottom_bar_delegate_container, containerId, fragments);

        //初始选中第0个
        selectItem(0, bottomBar.getChildAt(0));
    }

    @Override
    public void onClick(View v) {
        // The tag is the boxed index set in initView, and only bar entries register this listener.
        final int tag = (int) v.getTag();
        selectItem(tag, v);
    }

    /**
     * Resets the old entry, then highlights entry i and shows its child while hiding the child at
     * selectedIndex. It relies on the inflated layout having the icon as child 0 and the title as
     * child 1. selectedIndex is updated last because the reset and the hide both read the old
     * value. On the first call both indexes are 0, so the same child is shown and hidden.
     */
    private void selectItem(int i, View view) {
        resetPreviousItem();
        // 当前
        final RelativeLayout item = (RelativeLayout) view;
        ((ImageView) item.getChildAt(0))
                .setImageResource(bottomItems.get(i).getSelectedIconRes());
        ((AppCompatTextView) item.getChildAt(1))
                .setTextColor(selectedColor);
        //选中指定的Fragment
        getFragmentDelegate().showHideFragment(
                (BaseDelegate) bottomFragments.get(i),
                (BaseDelegate) bottomFragments.get(selectedIndex)
        );
        selectedIndex = i;
    }

    /**
     * Restores the normal icon and a gray title on the entry at selectedIndex. The gray is fixed
     * and does not follow the skin.
     */
    private void resetPreviousItem() {
        final RelativeLayout preItem = (RelativeLayout) bottomBar.getChildAt(selectedIndex);
        ((ImageView) preItem.getChildAt(0))
                .setImageResource(bottomItems.get(selectedIndex).getNormalIconRes());
        ((TextView) preItem.getChildAt(1))
                .setTextColor(Color.GRAY);
    }

    /**
     * Return 0 to keep the skin's default highlight colour.
     */
    @ColorInt
    public abstract int getSelectedTextColor();

    public abstract int getContainerId();

    /**
     * Called once in onCreate. The map's insertion order sets the tab order, and each value must
     * be a BaseDelegate.
     */
    public abstract LinkedHashMap<BottomBarItem, Object> createItems(ParamsBuilder builder);
}
