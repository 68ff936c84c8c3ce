/*
 * Tints a drawable with a colour state list through the support library, which wraps the drawable
 * so tinting also works on older platform versions.
 */
package com.zentaria.iportal.literatureclub.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

public class DrawableTint {

    public static Drawable tintDrawable(Drawable drawable, ColorStateList list) {
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, list);
        // Callers must use the returned wrapper, because the tint is set on it.
        return wrappedDrawable;
    }
}
