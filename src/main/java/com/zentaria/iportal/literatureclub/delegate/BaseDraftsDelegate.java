/*
 * Builds a top tab strip from the subclass's buildTabs map of title to fragment, and switches the
 * shown fragment when a tab is tapped. onCreate copies the ordered map into parallel titles and
 * fragments lists. initView inflates one item per title into the top bar, loads all fragments into
 * one container and selects tab 0. switchTab and resetTabStyle share currentIndex: the old tab's
 * grey title and line are restored before the new tab is highlighted.
 */
package com.zentaria.iportal.literatureclub.delegate;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zentaria.iportal.app.BaseDelegate;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import me.yokeyword.fragmentation.ISupportFragment;
import skin.support.content.res.SkinCompatResources;

public abstract class BaseDraftsDelegate extends BaseDelegate implements View.OnClickListener {

    @BindView(R.id.ly_top_bar)
    LinearLayout lyTopBar;
    @BindView(skin.support.R.id.title)
    TextView title;


    private final ArrayList<String> titles = new ArrayList<>();
    private final ArrayList<BaseDelegate> fragments = new ArrayList<>();
    /**
     * Keys are tab titles, so a map keyed this way can hold each title only once.
     */
    private final LinkedHashMap<String, BaseDelegate> tabMap = new LinkedHashMap<>();
    private int currentIndex = 0;
    private int containerId = 0;
    @ColorInt
    private int selectedColor = SkinCompatResources.getInstance().getColor(R.color.watermelon);

    public abstract LinkedHashMap<String, BaseDelegate> buildTabs(DelegateMapBuilder builder);

    public abstract int getContainerId();

    /**
     * 返回选中字体颜色
     */
    @ColorInt
    public abstract int getSelectedColor();

    @Override
    public Object getLayout() {
        return R.layout.literature_club_drafts_delegate;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        containerId = getContainerId();
        // 0 keeps the default from R.color.watermelon.
        if (getSelectedColor() != 0) selectedColor = getSelectedColor();

        final LinkedHashMap<String, BaseDelegate> tabs = buildTabs(DelegateMapBuilder.create());
        tabMap.putAll(tabs);

        for (Map.Entry<String, BaseDelegate> tab : tabMap.entrySet()) {
            String tabBean = tab.getKey();
            BaseDelegate fragment = tab.getValue();
            this.titles.add(tabBean);
            this.fragments.add(fragment);
        }
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @Nullable View view) {
        // The header text is fixed here and is not taken from a tab.
        title.setText("投稿进度");
        final int tabSize = tabMap.size();
        for (int i = 0; i < tabSize; i++) {
            LayoutInflater.from(getContext()).inflate(R.layout.literature_club_drafts_progress_item, lyTopBar);
            // No extra items are inserted, so child position equals tab index, and resetTabStyle
            // can use currentIndex directly.
            RelativeLayout item = (RelativeLayout) lyTopBar.getChildAt(i);
            item.setTag(i);
            item.setOnClickListener(this);
            TextView tabTitle = (TextView) item.findViewById(R.id.tv_title);
            View tabLine = item.findViewById(com.king.zxing.R.id.line);
            ImageView tabImage=(ImageView) item.findViewById(R.id.img_point);

            final String title = titles.get(i);
            tabTitle.setText(title);
        }
        final ISupportFragment[] delegateArray = fragments.toArray(new ISupportFragment[tabSize]);
        // Fragments are added in tab order; the getContainerId value is passed as the second
        // argument, which this library reads as the position shown first.
        getSupportDelegate().loadMultipleRootFragment(R.id.top_bar_delegate_container,
                containerId, delegateArray);
        // currentIndex is still 0, so tab 0 is both reset and highlighted and ends in the selected
        // style.
        switchTab(0, lyTopBar.getChildAt(0));
    }

    @Override
    public void onClick(View v) {

        // Every item's tag is its tab index, so no special value needs handling here.
        int tag = (int) v.getTag();
            switchTab(tag, v);

    }

    private void resetTabStyle() {
        final RelativeLayout tab = (RelativeLayout) lyTopBar.getChildAt(currentIndex);
        // Assumes the item layout puts the title at child 0 and the underline at child 1.
        final TextView tabTitle = (TextView) tab.getChildAt(0);
        final View tabLine = tab.getChildAt(1);
        tabTitle.setTextColor(SkinCompatResources.getInstance().getColor(R.color.literature_text_gray));
        tabLine.setBackgroundColor(SkinCompatResources.getInstance().getColor(R.color.literature_line_gray));
    }

    private void switchTab(int index, View tabItem) {
        // Called first so the previously selected tab is restyled before currentIndex moves.
        resetTabStyle();
        final RelativeLayout tab = (RelativeLayout) tabItem;
        final TextView tabTitle = (TextView) tab.getChildAt(0);
        final View tabLine = tab.getChildAt(1);
        tabTitle.setTextColor(selectedColor);
        tabLine.setBackgroundColor(selectedColor);
        // The same fragment is passed on both sides when the current tab is tapped again.
        getSupportDelegate().showHideFragment(
                fragments.get(index),
                fragments.get(currentIndex));
        currentIndex = index;
    }

    @OnClick(R.id.btn_back)
    void onBtnBack() {
        getActivity().onBackPressed();
    }

}
