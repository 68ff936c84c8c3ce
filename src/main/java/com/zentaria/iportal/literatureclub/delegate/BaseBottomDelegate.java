/*
 * Builds a bottom tab bar from the subclass's buildTabs map and switches the content fragment when
 * a tab is tapped. onCreate copies the ordered map into two parallel lists, so position i in tabs
 * and fragments describes the same tab. initView inflates one bar item per tab, plus an extra
 * publish button placed before the third tab, loads all fragments into one container and selects
 * tab 0. switchTab, resetTabStyle and updateSuspendIcon share currentIndex: the old tab is
 * restyled first, then the new one is highlighted, its fragment shown, the header title set and
 * the top-right icon swapped.
 */
package com.zentaria.iportal.literatureclub.delegate;

import android.content.Intent;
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
import butterknife.OnClick;

import com.zentaria.iportal.app.BaseDelegate;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubEdit;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubFollowList;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubSearch;
import com.zentaria.iportal.literatureclub.bean.TextSpan;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import me.yokeyword.fragmentation.ISupportFragment;
import skin.support.content.res.SkinCompatResources;

public abstract class BaseBottomDelegate extends BaseDelegate implements View.OnClickListener {

    @BindView(R.id.bottom_bar)
    LinearLayoutCompat bottomBar;
    @BindView(R.id.img_suspend)
    ImageView imgSuspend;
    @BindView(skin.support.R.id.title)
    TextView title;

    /**
     * Parallel to fragments: both are filled in map order in onCreate, and every tab index used by
     * the click and style code indexes both lists.
     */
    private final ArrayList<TextSpan> tabs = new ArrayList<>();
    private final ArrayList<Object> fragments = new ArrayList<>();
    private final LinkedHashMap<TextSpan, Object> tabMap = new LinkedHashMap<>();
    /**
     * Tab index of the selected tab, not its child position in the bar; it starts at 0, matching
     * the tab that initView selects.
     */
    private int currentIndex = 0;
    private int containerId = 0;
    /**
     * Default highlight colour, kept when getSelectedColor returns 0.
     */
    @ColorInt
    private int selectedColor = SkinCompatResources.getInstance().getColor(R.color.send_blessings_theme_green);

    /**
     * Entries are shown in the map's iteration order, and each value must be a BaseDelegate, since
     * onCreate and switchTab cast to it.
     */
    public abstract LinkedHashMap<TextSpan, Object> buildTabs(BeanValueMapBuilder builder);

    public abstract int getContainerId();

    /**
     * 返回选中字体颜色
     */
    @ColorInt
    public abstract int getSelectedColor();

    @Override
    public Object getLayout() {
        return R.layout.literature_club_delegate_bottom;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        containerId = getContainerId();
        // 0 is read as "no override", so a fully transparent colour cannot be chosen as the
        // highlight.
        if (getSelectedColor() != 0) selectedColor = getSelectedColor();

        final LinkedHashMap<TextSpan, Object> tabs = buildTabs(BeanValueMapBuilder.create());
        tabMap.putAll(tabs);

        for (Map.Entry<TextSpan, Object> tab : tabMap.entrySet()) {
            TextSpan tabBean = tab.getKey();
            // Throws ClassCastException here if a map value is not a BaseDelegate.
            BaseDelegate fragment = (BaseDelegate) tab.getValue();
            this.tabs.add(tabBean);
            this.fragments.add(fragment);
        }
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @Nullable View view) {
        final int tabSize = tabMap.size();
        for (int i = 0; i < tabSize; i++) {
            // Before the third tab an extra publish button is inflated, so for tabs 2 and up the
            // child position is one more than the tab index; with four tabs the children are tab0,
            // tab1, publish, tab2, tab3.
            if (i == 2){
                //加入发布按钮
                LayoutInflater.from(getContext()).inflate(R.layout.bottom_item_icon_text_layout, bottomBar);
                RelativeLayout item = (RelativeLayout) bottomBar.getChildAt(i);
                // Tag -1 marks the publish button for onClick; it has no fragment and never
                // becomes currentIndex.
                item.setTag(-1);
                item.setOnClickListener(this);
                ImageView itemIcon = (ImageView) item.findViewById(R.id.icon_bottom_item);
                TextView itemText = (TextView) item.findViewById(R.id.tv_bottom_item);

                final TextSpan tabBean = tabs.get(i);
                itemIcon.setImageDrawable(SkinCompatResources.getInstance().getDrawable(R.drawable.literature_club_produce_pressed));
                itemText.setVisibility(View.GONE);
            }
            LayoutInflater.from(getContext()).inflate(R.layout.bottom_item_icon_text_layout, bottomBar);
            // Same offset rule as in resetTabStyle: with the publish button present, tab 2 sits at
            // child 3.
            RelativeLayout item = (RelativeLayout) bottomBar.getChildAt( i > 1 ? i+1 : i);
            // The tag stores the tab index, not the child position, so onClick can pass it
            // straight to switchTab.
            item.setTag(i);
            item.setOnClickListener(this);
            ImageView itemIcon = (ImageView) item.findViewById(R.id.icon_bottom_item);
            TextView itemText = (TextView) item.findViewById(R.id.tv_bottom_item);

            final TextSpan tabBean = tabs.get(i);
            // start() is the unselected icon; switchTab swaps in end() for the selected tab.
            itemIcon.setImageResource(tabBean.start());
            // A tab with empty text shows only its icon.
            if (tabBean.text().toString().isEmpty()) {
                itemText.setVisibility(View.GONE);
            } else {
                itemText.setText(tabBean.text());
            }
        }
        final ISupportFragment[] delegateArray = fragments.toArray(new ISupportFragment[tabSize]);
        // All fragments are added in tab order to one container; the value from getContainerId is
        // passed as the second argument, which this library reads as the position of the fragment
        // shown first.
        getSupportDelegate().loadMultipleRootFragment(R.id.bottom_bar_delegate_container,
                containerId, delegateArray);
        // currentIndex is still 0 here, so resetTabStyle and showHideFragment treat tab 0 as both
        // the old and the new tab, and it ends in the selected style.
        switchTab(0, bottomBar.getChildAt(0));
    }

    @Override
    public void onClick(View v) {

        int tag = (int) v.getTag();

        // The publish button opens the editor activity and leaves the selected tab unchanged.
        if (tag == -1) {

            startActivity(new Intent(getContext(), AtyLiteratureClubEdit.class));

        } else {
            switchTab(tag, v);
        }

    }

    private void switchTab(int index, View tabItem) {
        // Must run before currentIndex changes, because it restores the previously selected tab to
        // its start icon and grey text.
        resetTabStyle();
        final RelativeLayout tab = (RelativeLayout) tabItem;
        // Relies on the item layout having the icon as child 0 and an AppCompatTextView as child
        // 1; any other order throws ClassCastException.
        final ImageView tabIcon = (ImageView) tab.getChildAt(0);
        final AppCompatTextView tabName = (AppCompatTextView) tab.getChildAt(1);
        tabIcon.setImageResource(tabs.get(index).end());
        tabName.setTextColor(selectedColor);
        // Shows the new fragment and hides the old one; tapping the current tab again passes the
        // same fragment twice.
        getSupportDelegate().showHideFragment(
                (BaseDelegate) fragments.get(index),
                (BaseDelegate) fragments.get(currentIndex));
        currentIndex = index;
        title.setText(tabs.get(index).text());
        // Reads currentIndex, so it must come after the index is updated.
        updateSuspendIcon();
    }

    private void resetTabStyle() {
        // Maps the tab index to its bar child, skipping the publish button: tab 3 is at child 4.
        final RelativeLayout tab = (RelativeLayout) bottomBar.getChildAt(currentIndex  >  1 ? currentIndex+1 : currentIndex);
        final ImageView tabIcon = (ImageView) tab.getChildAt(0);
        final TextView tabName = (TextView) tab.getChildAt(1);
        tabIcon.setImageResource(tabs.get(currentIndex).start());
        tabName.setTextColor(Color.GRAY);
    }

    @OnClick(R.id.img_suspend)
    void onImgClick() {
        // These targets match the icons set in updateSuspendIcon; on any other tab the icon is
        // hidden and a click does nothing.
        if (currentIndex == 0) {
            startActivity(new Intent(getContext(), AtyLiteratureClubSearch.class));
        } else if (currentIndex == 1) {
            startActivity(new Intent(getContext(), AtyLiteratureClubFollowList.class));
        }
    }

    @OnClick(R.id.btn_back)
    void onClickBack() {
        getActivity().onBackPressed();
    }

    private void updateSuspendIcon() {
        // Tab 0 shows a search icon, tab 1 an add-friend icon, and any other tab hides the button.
        imgSuspend.setVisibility(View.VISIBLE);
        if (currentIndex == 0) {
            imgSuspend.setImageDrawable(SkinCompatResources.getInstance().getDrawable(R.drawable.literature_club_search));
        } else if (currentIndex == 1) {
            imgSuspend.setImageDrawable(SkinCompatResources.getInstance().getDrawable(R.drawable.literature_club_add_friend));
        } else {
            imgSuspend.setVisibility(View.GONE);
        }
    }
}
