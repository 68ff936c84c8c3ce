package com.zentaria.iportal.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp and sp to whole pixels through TypedValue and the context's display metrics.
 */
public class DimenUtils {

    public static int dp2px(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int sp2px(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }
}
