package com.zentaria.iportal.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh around a list that may not be its direct child: the pull starts only when the
 * given list is scrolled to its top. Its OnRefreshListener is SwipeRefreshLayout's.
 */
public class RefreshLayout extends SwipeRefreshLayout {

    private View targetView;

    public RefreshLayout(@NonNull Context context) {
        super(context);
    }

    public RefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The view whose scroll position decides whether a pull refreshes.
     */
    public void setTargetView(View view) {
        targetView = view;
        setOnChildScrollUpCallback(new OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                return targetView != null && targetView.canScrollVertically(-1);
            }
        });
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        setTargetView(recyclerView);
    }
}
