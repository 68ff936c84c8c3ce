package com.zentaria.iportal.view.homework;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The design library's TabLayout with two additions: a tab-selection listener type of its own
 * ({@link TabSelectListener}) and {@link #setIndicatorWidthWrapContent(boolean)}, which makes the
 * selection line as wide as the tab's text instead of the whole tab.
 */
public class TabLayout extends android.support.design.widget.TabLayout {

    public interface TabSelectListener extends OnTabSelectedListener {
    }

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIndicatorWidthWrapContent(boolean wrapContent) {
        setTabIndicatorFullWidth(!wrapContent);
    }
}
