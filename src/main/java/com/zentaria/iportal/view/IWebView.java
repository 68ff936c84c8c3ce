package com.zentaria.iportal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A WebView that tells a {@link TouchCallback} when a touch on it starts and ends, so a page
 * embedded in a scrolling list can decide who scrolls while the finger is down.
 */
public class IWebView extends WebView {
    private TouchCallback touchCallback;

    public interface TouchCallback {
        void onTouchStart();

        void onTouchEnd();
    }

    public IWebView(Context context) {
        super(context);
    }

    public IWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setITouch(TouchCallback touchCallback) {
        this.touchCallback = touchCallback;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchCallback != null) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                touchCallback.onTouchStart();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                touchCallback.onTouchEnd();
            }
        }
        return super.onTouchEvent(event);
    }
}
