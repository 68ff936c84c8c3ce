package com.zentaria.iportal.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Colours given by the server as text (#RRGGBB or #AARRGGBB) applied to views. Text that does not
 * parse gives opaque black, as AppUtil.parseColorDefault does.
 */
public class ColorUtils {

    /**
     * Background of a button that cannot be pressed yet.
     */
    private static final int DISABLED_COLOR = 0xFFCCCCCC;

    public static int parseColor(String colorStr) {
        return AppUtil.parseColorDefault(colorStr == null ? null : colorStr.trim());
    }

    public static int toColor(String colorStr) {
        return parseColor(colorStr);
    }

    /**
     * Fills the view's background with the colour, keeping the shape of a GradientDrawable
     * background (e.g. a rounded marker) when it has one.
     */
    public static void setViewColor(View view, String colorStr) {
        if (view == null) {
            return;
        }
        int color = parseColor(colorStr);
        Drawable background = view.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setColor(color);
        } else {
            view.setBackgroundColor(color);
        }
    }

    public static void applyColor(View view, String colorStr) {
        setViewColor(view, colorStr);
    }

    /**
     * A rounded outline of the colour behind the text, 1dp wide with 4dp corners.
     */
    public static void setTextBackground(TextView textView, String colorStr, Context context) {
        if (textView == null) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setCornerRadius(DensityUtil.dip2px(context, 4));
        drawable.setStroke(DensityUtil.dip2px(context, 1), parseColor(colorStr));
        textView.setBackground(drawable);
    }

    /**
     * Colours a button's background; with no colour the button shows grey, the look of a button
     * that cannot be pressed.
     */
    public static void setButtonText(TextView button, String colorStr) {
        if (button == null) {
            return;
        }
        int color = TextUtils.isEmpty(colorStr) ? DISABLED_COLOR : parseColor(colorStr);
        Drawable background = button.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setColor(color);
        } else {
            button.setBackgroundColor(color);
        }
    }
}
