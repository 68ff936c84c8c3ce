package com.zentaria.iportal.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zentaria.iportal.view.photoview.PhotoView;

/**
 * A zoomable image for full-screen pages: pinch or double tap to zoom, drag to pan, tap to click.
 * A ViewPager ({@link ExtendedViewPager}) turns the page only once the picture cannot pan further.
 */
public class TouchImageView extends PhotoView {

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isZoomed() {
        return getScale() > 1.01f;
    }

    public void resetZoom() {
        resetMatrix();
    }
}
