/*
 * Inflates its layout into itself once at construction, then each state method sets the spinner's
 * visibility and rewrites the tip; only showLoading shows the spinner, so the complete and error
 * states differ by their text alone.
 */
package com.zentaria.iportal.secondhandmarket.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

/**
 * The market lists' load-more footer: a progress bar and a tip (load_more_view layout).
 */
public class LoadMoreView extends Base.BaseLoadMoreView {

    private final ProgressBar progressBar;
    private final TextView tipView;

    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // With this as the root the inflated children attach here, so the findViewById calls below
        // must follow it or they would return null.
        LayoutInflater.from(context).inflate(R.layout.load_more_view, this);
        progressBar = findViewById(R.id.load_progressbar);
        tipView = findViewById(R.id.load_tip);
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(VISIBLE);
        tipView.setText("加载中...");
    }

    @Override
    public void showLoadComplete() {
        progressBar.setVisibility(GONE);
        tipView.setText("加载完成");
    }

    @Override
    public void showError() {
        progressBar.setVisibility(GONE);
        tipView.setText("加载失败");
    }
}
