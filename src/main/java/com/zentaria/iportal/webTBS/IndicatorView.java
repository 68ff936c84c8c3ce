/*
 * Draws a horizontal bar whose filled width is progress percent of the view width, shaded with a
 * gradient between two theme colours. The view size is captured when window focus changes, and
 * setProgress stores the value and requests a redraw.
 */
package com.zentaria.iportal.webTBS;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.zentaria.iportalandroidspeed.R;

public class IndicatorView extends View {

    private Paint paint = null;
    /**
     * Percentage from 0 to 100 that sets the filled fraction of the width.
     */
    private int progress = 50;

    /**
     * Updated only in onWindowFocusChanged, so both stay 0 until the first focus change and
     * nothing is drawn before that.
     */
    private int viewWidth;
    private int viewHeight;

    private Context context;

    public IndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    }

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        canvas.save();

        // A completed load (100) is reset to 0, so the bar empties when the page finishes. For
        // example, width 1080 at progress 40 fills 432 px.
        if (progress == 100) progress = 0;
        float width = viewWidth * (progress / 100f);
        // The gradient stretches from the left edge to the end of the fill, so the full two-colour
        // ramp always spans the filled part whatever its width.
        LinearGradient linearGradient = new LinearGradient(0, 0, width, viewHeight, new int[]{
                context.getResources().getColor(R.color.theme_light2),
                context.getResources().getColor(R.color.theme_light)}, null, Shader.TileMode.REPEAT);
        paint.setShader(linearGradient);
        canvas.drawRect(0, 0, width, viewHeight, paint);
        invalidate();

        canvas.restore();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
