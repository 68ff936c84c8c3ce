package com.zentaria.iportal.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks a page's height as it moves off centre. With minScale 0.8, position 0.1 gives 0.9 and
 * position 0.5 gives 0.8.
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {
    private float minScale;

    public ScalePageTransformer(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void transformPage(View page, float position) {
        if (position < -1) { // [-infinity, -1)
            // This page is way off-screen to the left.
            page.setScaleY(minScale);
        } else if (position <= 1) { // [-1, 1]
            // Modify the default slide transition to shrink the page as well
            page.setScaleY(Math.max(minScale, 1 - Math.abs(position)));
        } else { // (1,+infinity]
            // This page is way off-screen to the right.
            page.setScaleY(minScale);
        }
    }
}
