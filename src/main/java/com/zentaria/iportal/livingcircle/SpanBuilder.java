package com.zentaria.iportal.livingcircle;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Builds one line of mixed text, each piece in its own size and color given as resources, e.g.
 * a reply line "name 回复 name : text" with the names in blue.
 */
public final class SpanBuilder {

    private final Context context;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    private SpanBuilder(Context context) {
        this.context = context;
    }

    public static SpanBuilder of(Context context) {
        return new SpanBuilder(context);
    }

    /**
     * Appends text (nothing for null or empty) in the size of the dimension resource sizeRes and
     * the color of the color resource colorRes.
     */
    public SpanBuilder append(String text, int sizeRes, int colorRes) {
        if (TextUtils.isEmpty(text)) {
            return this;
        }
        int start = builder.length();
        builder.append(text);
        int end = builder.length();
        int size = context.getResources().getDimensionPixelSize(sizeRes);
        builder.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence build() {
        return builder;
    }
}
