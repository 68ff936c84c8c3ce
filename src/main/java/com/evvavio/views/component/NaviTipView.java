/*
 * Builds a static horizontal tip strip with a wide icon, a short divider and a centered 18sp white
 * label that fills the rest; unlike the button bar it attaches no click handlers. init runs from
 * the constructor, so setText and both setImageSource overloads work right after construction.
 */
package com.evvavio.views.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvavio.utlis.ActivityHelper;

public class NaviTipView extends LinearLayout {
    public NaviTipView(Context context) {
        super(context);
        this.init();
    }

    private ImageView iconView = null;
    private View divider = null;
    private TextView textView = null;

    /**
     * 设置文本
     *
     * @param text
     */
    public void setText(String text) {
        this.textView.setText(text);
    }

    /**
     * 设置图标
     *
     * @param bm
     */
    public void setImageSource(Bitmap bm) {
        this.iconView.setImageBitmap(bm);
    }

    /**
     * 设置图标
     *
     * @param src
     */
    public void setImageSource(int src) {
        this.iconView.setImageResource(src);
    }


    public void init() {
        //自身样式初始化
        this.setBackgroundColor(Color.parseColor("#282C37"));
        //组建图标初始化
        int width = ActivityHelper.dpToPx(15);
        this.iconView = new ImageView(getContext());
        this.iconView.setImageResource(android.R.drawable.ic_lock_idle_alarm);
        // A 15dp padding on each side of a 120dp-wide slot leaves 90dp across for the image.
        this.iconView.setPadding(width, width, width, width);

        // 加入组建图标
        LayoutParams layoutParams = new LayoutParams(ActivityHelper.dpToPx(120), ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(this.iconView, layoutParams);

        width = ActivityHelper.dpToPx(5);
        // 初始化分格线
        this.divider = new View(getContext());
        this.divider.setBackgroundColor(Color.parseColor("#393442"));
        layoutParams = new LayoutParams(ActivityHelper.dpToPx(2), ViewGroup.LayoutParams.MATCH_PARENT);
        // The divider gets 5dp margins on top, right and bottom but none on the left, so it
        // touches the icon and sits 5dp from the text.
        layoutParams.setMargins(0, width, width, width);
        this.addView(this.divider, layoutParams);

        // 初始化文本
        this.textView = new TextView(getContext());
        this.textView.setTextColor(Color.WHITE);
        this.textView.setTextSize(18);
        // As the last child of a horizontal LinearLayout, a MATCH_PARENT width takes the space
        // left after the icon and divider.
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.textView.setGravity(Gravity.CENTER);
        this.addView(this.textView, layoutParams);
    }
}
