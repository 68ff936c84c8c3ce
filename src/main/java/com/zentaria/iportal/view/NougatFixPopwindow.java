/*
 * A PopupWindow that changes only showAsDropDown. On API 24 and above, it sets its height to the
 * space between the anchor's visible bottom and the bottom of the display before showing. Every
 * constructor passes straight through to PopupWindow.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public class NougatFixPopwindow extends PopupWindow {


    public NougatFixPopwindow(Context context) {
        super(context);
    }

    public NougatFixPopwindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NougatFixPopwindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NougatFixPopwindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public NougatFixPopwindow() {
    }

    public NougatFixPopwindow(View contentView) {
        super(contentView);
    }

    public NougatFixPopwindow(int width, int height) {
        super(width, height);
    }

    public NougatFixPopwindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public NougatFixPopwindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            // Reads the anchor's visible bounds in global coordinates; only the bottom edge is
            // used.
            anchor.getGlobalVisibleRect(rect);
            // For example, a display 1920 px high with the anchor's visible bottom at 400 gives a
            // popup height of 1520, the space below the anchor.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
            super.showAsDropDown(anchor);
        } else {
            super.showAsDropDown(anchor);
        }
    }
}
