/*
 * Fluent interface for the floating player. Every method except getMagnetView returns
 * FloatingViewManager so calls can be chained, e.g. attachActivity(a).setData(url,
 * title).registerListener().
 */
package com.zentaria.iportal.view.FloatingView;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Description:  FloatingControl
 */
public interface FloatingControl {

    FloatingViewManager setIconRes(@DrawableRes int iconRes);

    FloatingViewManager attachActivity(Activity activity);

    FloatingViewManager setLayoutParams(ViewGroup.LayoutParams layoutParams);

    FloatingViewManager attachToLayout(FrameLayout layout);

    FloatingViewManager setMagnetView(FloatingMagnetView magnetView);

    FloatingViewManager setPlayPauseListener(PlayPauseListener playPauseListener);

    FloatingViewManager setMagnetViewListener(MagnetViewListener magnetViewListener);

    /**
     * In FloatingViewManager the first call builds and shows the view and starts audio; later
     * calls only update url and title.
     */
    FloatingViewManager setData(String url, String Title);

    FloatingViewManager setLayoutRes(@LayoutRes int layoutResId);

    FloatingViewManager detachActivity(Activity activity);

    FloatingViewManager detachFromLayout(FrameLayout layout);

    /**
     * In FloatingViewManager this is null until setData builds the view, and again after onClose
     * has run.
     */
    FloatingMagnetView getMagnetView();
}
