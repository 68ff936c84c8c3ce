/*
 * Draws a filled circle shaded by a diagonal gradient from the top-left to the bottom-right
 * corner. It starts with two theme colors, which setColor can replace with hex strings.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.zentaria.iportalandroidspeed.R;

public class GradualCircle extends View {

    private int startColor = getResources().getColor(R.color.theme);
    private int endColor = getResources().getColor(R.color.theme_red_new);

    public GradualCircle(Context context) {
        super(context);
    }

    public GradualCircle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        LinearGradient linearGradient = new LinearGradient(0, 0, width, height, startColor, endColor, Shader.TileMode.REPEAT);
        paint.setShader(linearGradient);
        // The center and radius both come from the width, so the circle is as wide as the view and
        // sits against its top. The height only affects the gradient.
        canvas.drawCircle((float) (width / 2.0), (float) (width / 2.0), (float) (width / 2.0), paint);
    }

    /**
     * Takes hex digits without the leading '#', such as "FF8800"; Color.parseColor throws
     * IllegalArgumentException on anything else. postInvalidate lets this be called off the UI
     * thread.
     */
    public void setColor(String start, String end) {
        startColor = parseHexColor(start);
        endColor = parseHexColor(end);
        postInvalidate();
    }

    private int parseHexColor(String color) {
        return Color.parseColor("#" + color);
    }
}
