/*
 * A footer row for a paged list. The constructor inflates load_more_view into itself and looks up
 * its progress bar and tip text, and each show method sets the bar's visibility and a fixed status
 * text; only showLoading makes the bar visible.
 */
package com.zentaria.iportal.livingcircle.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

public class LoadMoreView extends RelativeLayout {

    private ProgressBar progressBar;

    private TextView tipView;

    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root makes the layout's views children of this view, which is why
        // findViewById can find them right after.
        LayoutInflater.from(context).inflate(R.layout.load_more_view, this);
        progressBar = findViewById(R.id.load_progressbar);
        tipView = findViewById(R.id.load_tip);
    }

    public void showLoadFailed() {
        progressBar.setVisibility(GONE);
        tipView.setText("加载失败");
    }

    public void showLoadComplete() {
        progressBar.setVisibility(GONE);
        tipView.setText("加载完成");
    }

    public void showNoMore() {
        progressBar.setVisibility(GONE);
        tipView.setText("已无更多");
    }

    public void showLoading() {
        progressBar.setVisibility(VISIBLE);
        tipView.setText("加载中...");
    }
}
