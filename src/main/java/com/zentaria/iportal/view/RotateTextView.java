package com.zentaria.iportal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView drawn turned by a number of degrees around its centre (the scan screens, which run in
 * landscape, turn their hints by 270 so they read upright when the phone is held in portrait).
 * For 90 and 270 the measured width and height are swapped so the turned text keeps its room.
 */
public class RotateTextView extends AppCompatTextView {

    private int degrees = 0;

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Turns the text by the given degrees (clockwise) and lays the view out again. */
    public void setDegrees(int degrees) {
        this.degrees = ((degrees % 360) + 360) % 360;
        requestLayout();
        invalidate();
    }

    private boolean isSideways() {
        return degrees == 90 || degrees == 270;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isSideways()) {
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (degrees == 0) {
            super.onDraw(canvas);
            return;
        }
        canvas.save();
        int width = getWidth();
        int height = getHeight();
        canvas.translate(width / 2f, height / 2f);
        canvas.rotate(degrees);
        if (isSideways()) {
            // The text was laid out for the swapped size: centre that box on the turned canvas.
            canvas.translate(-height / 2f, -width / 2f);
        } else {
            canvas.translate(-width / 2f, -height / 2f);
        }
        super.onDraw(canvas);
        canvas.restore();
    }
}
