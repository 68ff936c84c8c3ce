/*
 * Rebuilds a horizontal gradient shader on the text paint whenever the text colour or the view
 * width changes, so the gradient always spans the current width.
 */
package com.zentaria.iportal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text painted with a left-to-right gradient, from the text colour to a lighter tint of it.
 */
@SuppressLint("AppCompatCustomView")
public class GradientColorTextView extends TextView {
    private static final float LIGHTEN = 0.45f;

    public GradientColorTextView(Context context) {
        super(context);
    }

    public GradientColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // Only this int overload rebuilds the shader here.
        updateShader();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
    }

    private void updateShader() {
        int width = getWidth();
        // Before the first layout the width is 0, so no shader is made; onSizeChanged builds it
        // once a size exists.
        if (width <= 0) {
            return;
        }
        int start = getCurrentTextColor();
        int end = Color.argb(Color.alpha(start),
                lighten(Color.red(start)), lighten(Color.green(start)), lighten(Color.blue(start)));
        getPaint().setShader(new LinearGradient(0, 0, width, 0, start, end, Shader.TileMode.CLAMP));
        invalidate();
    }

    private static int lighten(int channel) {
        // Moves a channel 45 percent of the way to 255, so 0 gives 114 and 200 gives 224; alpha is
        // kept as it is.
        return (int) (channel + (255 - channel) * LIGHTEN);
    }
}
