/*
 * Draws a progress bar whose width is the current percentage of the view width, filled with a
 * two-colour gradient taken from theme colour resources. Width and height are captured only when
 * window focus changes, so before that the bar is drawn zero-wide.
 */
package com.zentaria.iportal.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.zentaria.iportalandroidspeed.R;

public class IndicatorView extends View {

    private Context context;
    private Paint paint = null;

    private int viewHeight;
    private int viewWidth;
    /**
     * Percentage of the width, from 0 to 100.
     */
    private int progress = 50;

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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

        canvas.drawColor(0x0);
        canvas.save();
        // A full 100 is reset to 0, so a finished load shows no bar.
        if (progress == 100) {
            progress = 0;
        }

        // A width of 1080 at progress 40 gives 432 px.
        float progressWidth = viewWidth * (progress / 100f);
        LinearGradient mLinearGradient = new LinearGradient(
                0, 0, progressWidth, viewHeight,
                new int[]{
                        context.getResources().getColor(R.color.theme_light2),
                        context.getResources().getColor(R.color.theme_light),

                },
                null,
                Shader.TileMode.REPEAT);
        paint.setShader(mLinearGradient);


        canvas.drawRect(0, 0, progressWidth, viewHeight, paint);
        // Requests another draw from inside onDraw, so the view keeps redrawing while it is
        // attached.
        invalidate();
        canvas.restore();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Sizes are read here rather than on layout; setProgress only triggers a redraw.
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
