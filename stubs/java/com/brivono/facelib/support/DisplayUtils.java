// Stand-in for the Brivono face SDK (com.brivono.facelib, a vendor library no registry serves):
// only the members this app calls.
package com.brivono.facelib.support;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** An oval filled with fillColor, outlined strokeWidth pixels wide in strokeColor. */
    public static Drawable createCircleDrawable(int fillColor, int strokeColor, int strokeWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
