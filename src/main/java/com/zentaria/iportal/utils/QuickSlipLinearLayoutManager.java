/*
 * LinearLayoutManager whose smooth scrolls run at an adjustable speed. smoothScrollToPosition
 * builds a LinearSmoothScroller that takes the scroll direction from this layout manager and the
 * time per pixel from speedFactor divided by screen density. setSpeedFactor changes that value,
 * and only smooth scrolls started afterwards use it.
 */
package com.zentaria.iportal.utils;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/*
 * 列表快速滑动的效果
 */


public class QuickSlipLinearLayoutManager extends LinearLayoutManager {

    /**
     * Numerator of the milliseconds-per-pixel value; the default 0.03 at density 2.0 gives 0.015
     * ms per pixel, so about 1000 px in 15 ms.
     */
    private float speedFactor = 0.03f;
    private final Context context;

    public QuickSlipLinearLayoutManager(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int targetPosition) {
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Nullable
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {

                        // Lets the scroller ask this layout manager which way the target lies,
                        // based on its orientation and the current first visible position.
                        return QuickSlipLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                    }

                    //This returns the milliseconds it takes to
                    //scroll one pixel.
                    @Override
                    protected float calculateSpeedPerPixel
                    (DisplayMetrics displayMetrics) {

                        //这儿可以调节自动滚动速度
                        return speedFactor / displayMetrics.density;
                    }
                };
        linearSmoothScroller.setTargetPosition(targetPosition);

        // Hands the scroller to the RecyclerView, which stops any smooth scroll already running.
        startSmoothScroll(linearSmoothScroller);
    }

    public void setSpeedFactor(float factor) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adds a density-based term to the given factor, for example density 3.0 and factor 0.05
        // give 0.059, which calculateSpeedPerPixel turns into about 0.0197 ms per pixel; larger
        // values mean slower scrolling.
        this.speedFactor = density * 0.003f + factor;
    }
}
