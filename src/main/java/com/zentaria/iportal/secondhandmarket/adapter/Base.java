package com.zentaria.iportal.secondhandmarket.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Base types of the market's list helpers.
 */
public final class Base {

    private Base() {
    }

    /**
     * The footer LoadMoreRecyclerView shows at the end of a list while it loads the next page,
     * when the page is done and when loading failed.
     */
    public abstract static class BaseLoadMoreView extends RelativeLayout {

        public BaseLoadMoreView(Context context) {
            super(context);
        }

        public BaseLoadMoreView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public abstract void showLoading();

        public abstract void showLoadComplete();

        public abstract void showError();
    }
}
