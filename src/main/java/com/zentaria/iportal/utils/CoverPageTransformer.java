package com.zentaria.iportal.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

public class CoverPageTransformer implements ViewPager.PageTransformer {
    private float minScale;

    public CoverPageTransformer(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void transformPage(View page, float position) {
        float pageWidth = page.getWidth();
        if(position < -1) { // [-infinity, -1)
            page.setScaleY(minScale);
        } else if(position <= 2) { // [-1, 2]
            page.setScaleY(Math.max(minScale, 1-Math.abs(position)));
            // pages farther from the center are drawn below
            page.setTranslationZ(position>0 ? -position : position);
            // pull neighbouring pages in so they overlap the current one
            page.setTranslationX(-pageWidth*0.728f*position);
        } else { // (2, +infinity]
            page.setScaleY(minScale);
        }
    }
}
