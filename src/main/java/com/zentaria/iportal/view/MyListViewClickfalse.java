package com.zentaria.iportal.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView whose rows show no pressed or selected highlight: its selector is transparent and
 * drawn behind the rows, so a row keeps its own background when tapped. Item clicks still reach
 * the OnItemClickListener.
 */
public class MyListViewClickfalse extends ListView {

    public MyListViewClickfalse(Context context) {
        super(context);
        init();
    }

    public MyListViewClickfalse(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyListViewClickfalse(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setDrawSelectorOnTop(false);
        setCacheColorHint(Color.TRANSPARENT);
    }
}
