/*
 * Builds the pull-to-refresh header in code: a padded RelativeLayout centres a row made of a small
 * progress bar beside a column of hint and time texts. The header itself starts as a list item of
 * height 0, and the list reveals it with setVisiableHeight. setState changes the hint and the
 * progress bar only when the state actually changes.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

/**
 * The pull-down header of XPListView. Its visible height follows the drag (setVisiableHeight);
 * the content (xlistview_header_content) shows a hint, a progress bar while refreshing and the
 * last refresh time (xlistview_header_time). States: 0 pull to refresh, 1 release to refresh,
 * 2 refreshing.
 */
public class XPListViewHeader extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;

    private final RelativeLayout content;
    private final TextView hintView;
    private final TextView timeView;
    private final ProgressBar progressBar;
    /**
     * Starts at -1, which matches no state, so the equality check does not skip the first setState
     * call in the constructor.
     */
    private int state = -1;

    public XPListViewHeader(Context context) {
        super(context);
        // Bottom gravity pins the content to the lower edge while the visible height is smaller
        // than the content, so it is revealed from the bottom up as the user pulls.
        setGravity(Gravity.BOTTOM);
        content = new RelativeLayout(context);
        content.setId(R.id.xlistview_header_content);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(GONE);
        row.addView(progressBar);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        // Left padding only, to separate the texts from the progress bar beside them.
        texts.setPadding(padding, 0, 0, 0);
        hintView = new TextView(context);
        hintView.setTextColor(Color.GRAY);
        texts.addView(hintView);
        timeView = new TextView(context);
        timeView.setId(R.id.xlistview_header_time);
        timeView.setTextColor(Color.GRAY);
        texts.addView(timeView);
        row.addView(texts);
        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        content.addView(row, rowParams);

        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Hidden until pulled: the header starts at height 0.
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setState(STATE_NORMAL);
    }

    /**
     * Only the hint text and the progress bar change here; the time text is left as it is.
     */
    public void setState(int state) {
        if (state == this.state) {
            return;
        }
        switch (state) {
            case STATE_READY:
                progressBar.setVisibility(GONE);
                hintView.setText("松开刷新数据");
                break;
            case STATE_REFRESHING:
                progressBar.setVisibility(VISIBLE);
                hintView.setText("正在加载...");
                break;
            default:
                progressBar.setVisibility(GONE);
                hintView.setText("下拉刷新");
                break;
        }
        this.state = state;
    }

    /**
     * Negative heights are clamped to 0, so -30 hides the header rather than storing an invalid
     * height.
     */
    public void setVisiableHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = Math.max(0, height);
        setLayoutParams(params);
    }

    /**
     * Returns the height stored in the layout params, which setVisiableHeight keeps in pixels. It
     * falls back to the laid-out height only when there are no params.
     */
    public int getVisiableHeight() {
        return getLayoutParams() == null ? getHeight() : getLayoutParams().height;
    }
}
