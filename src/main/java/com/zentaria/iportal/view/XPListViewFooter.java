/*
 * Builds the list footer in code: a padded RelativeLayout holds a small progress bar and a hint
 * text, both centred on the same spot, and is the footer's only child. setState swaps which of the
 * two is visible. setBottomMargin, hide and show resize that inner content through its
 * LinearLayout.LayoutParams, not the footer itself, so the list can grow or collapse the footer
 * while the footer keeps its own layout.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

/**
 * The load-more footer of XPListView. Pulling up raises its bottom margin (setBottomMargin).
 * States: 0 tap or pull to load more, 1 release to load, 2 loading (progress bar), 3 nothing more
 * to load. hide() collapses it to no height, show() restores it.
 */
public class XPListViewFooter extends LinearLayout {

    /**
     * Any int other than these four values takes the default branch of setState and is handled
     * like STATE_NORMAL.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_NO_MORE = 3;

    private final RelativeLayout content;
    private final ProgressBar progressBar;
    private final TextView hintView;

    public XPListViewFooter(Context context) {
        super(context);
        setOrientation(VERTICAL);
        content = new RelativeLayout(context);
        content.setId(R.id.xlistview_footer_content);
        // Ten density-independent pixels: at density 2.0 this is 20 px on every side.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setId(R.id.xlistview_footer_progressbar);
        progressBar.setVisibility(GONE);
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        content.addView(progressBar, barParams);

        hintView = new TextView(context);
        hintView.setId(R.id.xlistview_footer_hint_textview);
        hintView.setTextColor(Color.GRAY);
        hintView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        content.addView(hintView, hintParams);

        // LinearLayout.LayoutParams are given here because setBottomMargin, getBottomMargin, hide
        // and show cast content's params to that type.
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Starts in the normal state so the hint has its text before the first layout.
        setState(STATE_NORMAL);
    }

    /**
     * Each branch leaves exactly one of the progress bar and the hint visible. The state is not
     * stored, so a second call with the same value repeats the work.
     */
    public void setState(int state) {
        switch (state) {
            case STATE_READY:
                progressBar.setVisibility(GONE);
                hintView.setVisibility(VISIBLE);
                hintView.setText("松开载入更多");
                break;
            case STATE_LOADING:
                hintView.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
                break;
            case STATE_NO_MORE:
                progressBar.setVisibility(GONE);
                hintView.setVisibility(VISIBLE);
                hintView.setText("没有更多了");
                break;
            default:
                progressBar.setVisibility(GONE);
                hintView.setVisibility(VISIBLE);
                hintView.setText("查看更多");
                break;
        }
    }

    /**
     * Negative heights are ignored, so the margin keeps its last value instead of going below
     * zero.
     */
    public void setBottomMargin(int height) {
        if (height < 0) {
            return;
        }
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        params.bottomMargin = height;
        content.setLayoutParams(params);
    }

    /**
     * Reads back the margin last set, which is 0 before any call.
     */
    public int getBottomMargin() {
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        return params.bottomMargin;
    }

    /** Collapses the footer to no height. */
    public void hide() {
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        params.height = 0;
        content.setLayoutParams(params);
    }

    /** Shows the footer at its natural height. */
    public void show() {
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        content.setLayoutParams(params);
    }
}
