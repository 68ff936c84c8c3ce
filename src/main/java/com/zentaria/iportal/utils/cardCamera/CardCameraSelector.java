/*
 * Wraps a SelectorFragment that is created together with the selector. show adds the fragment to
 * the activity under the tag "tag" with commitNow, so it is attached before the BitmapCallback is
 * set and start is called. setBorderMargin only stores its value in this class.
 */
package com.zentaria.iportal.utils.cardCamera;

import android.support.v4.app.FragmentActivity;

/**
 * 拍照图片选择器
 */

public class CardCameraSelector {

    private SelectorFragment selectorFragment;

    CardCameraSelector(){
        selectorFragment = SelectorFragment.newInstance();
    }

    public static CardCameraSelector create(){
        return new CardCameraSelector();
    }

    private int borderMargin;

    public final CardCameraSelector setBorderMargin(int marginLR) {
        this.borderMargin = marginLR;
        return this;
    }

    public final CardCameraSelector show(FragmentActivity activity, BitmapCallback listener) {
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(selectorFragment,"tag").commitNow();
        selectorFragment.setBitmapCallback(listener);
        selectorFragment.start();
        return this;
    }
}
