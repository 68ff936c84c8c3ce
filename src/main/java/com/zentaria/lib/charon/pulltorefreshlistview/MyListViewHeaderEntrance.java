/*
 * Builds a list header in code: a padded content area holding a centred row with a small spinner,
 * a tip text and a time text. The constructor gives the header AbsListView layout params of height
 * 0, so it starts hidden; setVisiableHeight and getVisiableHeight then work on those params while
 * the list is pulled down. setState swaps the tip and spinner among the three states, and setTime
 * writes the current time beside the tip.
 */
package com.zentaria.lib.charon.pulltorefreshlistview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.zentaria.iportalandroidspeed.R;

/**
 * The pull-down header of MyEntranceListView. Its visible height follows the drag (setVisiableHeight);
 * inside it the content (entrance_header_content, with a tip and a progress bar) shows the state and setTime the time of the drag: 1 pull to refresh,
 * 2 release to refresh, 3 refreshing.
 */
public class MyListViewHeaderEntrance extends LinearLayout {

    private final RelativeLayout content;
    private final TextView tipView;
    private final ProgressBar progressBar;
    private final TextView timeView;

    public MyListViewHeaderEntrance(Context context) {
        super(context);
        // Bottom gravity keeps the content pinned to the bottom edge, so as the header grows from
        // 0 its lower part appears first, next to the list items.
        setGravity(Gravity.BOTTOM);
        content = new RelativeLayout(context);
        content.setId(R.id.entrance_header_content);
        // 12 dp in pixels, for example 36 px at a density of 3.0, used for the padding and the gap
        // before the time.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(GONE);
        row.addView(progressBar);
        tipView = new TextView(context);
        tipView.setTextColor(Color.GRAY);
        row.addView(tipView);
        timeView = new TextView(context);
        timeView.setTextColor(Color.GRAY);
        timeView.setPadding(padding, 0, 0, 0);
        row.addView(timeView);
        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centres the row in the content so the tip stays in the middle at any width.
        rowParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        content.addView(row, rowParams);

        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The header sits in a list, so it needs AbsListView params; height 0 hides it until the
        // pull sets a height.
        setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // State 1 sets the first tip text before any pull.
        setState(1);
    }

    public void setVisiableHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // A negative height from the drag becomes 0; setting the params again requests a layout at
        // the new height.
        params.height = Math.max(0, height);
        setLayoutParams(params);
    }

    public int getVisiableHeight() {
        // The height asked for through the params is returned, which is current before the next
        // layout; the actual height is only a fallback when no params exist.
        return getLayoutParams() == null ? getHeight() : getLayoutParams().height;
    }

    /** Shows the time of this drag, HH:mm:ss. */
    public void setTime() {
        // The formatter is created on each call with the device locale.
        timeView.setText(new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date()));
    }

    public void setState(int state) {
        // Any state value except 2 and 3, including 1, falls to the default tip with the spinner
        // hidden.
        switch (state) {
            case 2:
                progressBar.setVisibility(GONE);
                tipView.setText("松开刷新");
                break;
            case 3:
                progressBar.setVisibility(VISIBLE);
                tipView.setText("正在刷新...");
                break;
            default:
                progressBar.setVisibility(GONE);
                tipView.setText("下拉刷新");
                break;
        }
    }
}
