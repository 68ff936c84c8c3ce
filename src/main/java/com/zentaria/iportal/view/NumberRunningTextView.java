/*
 * Counts a TextView up from zero to a numeric string over one second, and shows any other string
 * as it is. setContent parses the string as a BigDecimal and builds a DecimalFormat with the same
 * number of decimals. It then runs a float ValueAnimator from 0 to the value, formatting every
 * frame with that format. Only one animator lives at a time: each new content cancels the previous
 * one, and detaching from the window ends it.
 */
package com.zentaria.iportal.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Shows a number by counting up to it from zero in one second, keeping the number of decimals
 * the content has (e.g. "1234" or "56.78"). Content that is not a number is shown as it is.
 */
@SuppressLint("AppCompatCustomView")
public class NumberRunningTextView extends TextView {
    private static final long DURATION = 1000L;

    private ValueAnimator animator;
    private String content;

    public NumberRunningTextView(Context context) {
        super(context);
    }

    public NumberRunningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberRunningTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setContent(String content) {
        // Setting the same non-null string again returns here, so the running count is not
        // restarted from zero.
        if (content != null && content.equals(this.content)) {
            return;
        }
        this.content = content;
        // Cancelling first stops the old animator's listener from writing stale numbers over the
        // new content.
        if (animator != null) {
            animator.cancel();
        }
        BigDecimal target;
        try {
            // Text that does not parse, and null content (trim throws), end in the catch branch
            // and are shown without animation.
            target = new BigDecimal(content.trim());
        } catch (RuntimeException e) {
            setText(content);
            return;
        }
        // A negative scale, as from "1E+3" (scale -3), is clamped to 0, so the pattern is "0" and
        // the final text is "1000". "56.78" has scale 2, which gives the pattern "0.00".
        int scale = Math.max(0, target.scale());
        StringBuilder pattern = new StringBuilder("0");
        if (scale > 0) {
            pattern.append('.');
            for (int i = 0; i < scale; i++) {
                pattern.append('0');
            }
        }
        final DecimalFormat format = new DecimalFormat(pattern.toString());
        final float end = target.floatValue();
        final String finalText = format.format(target);
        animator = ValueAnimator.ofFloat(0f, end);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The last frame shows the text formatted from the BigDecimal, not the float, so
                // float rounding of large or long values never stays on screen.
                if (animation.getAnimatedFraction() >= 1f) {
                    setText(finalText);
                } else {
                    setText(format.format(animation.getAnimatedValue()));
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // end() jumps the animation to its last frame, so the full value is set rather than a
            // partly counted one.
            animator.end();
        }
    }
}
