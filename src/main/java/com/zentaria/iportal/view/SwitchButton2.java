/*
 * Draws a switch on the canvas from one checked flag. A click toggles the flag through setChecked
 * and then tells the listener the new value, while setChecked on its own only redraws. The default
 * size is 51 by 31 dp plus padding, and the track and thumb scale to whatever size the layout
 * gives.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a rounded track (green when on, grey when off) with a white round thumb at
 * the right or the left. A tap toggles it and tells the {@link OnCheckedChangeListener};
 * {@link #setChecked(boolean)} from code changes it without telling the listener.
 */
public class SwitchButton2 extends View {
    private static final int ON_COLOR = 0xFF4CD964;
    private static final int OFF_COLOR = 0xFFE5E5E5;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Kept to turn dp sizes into pixels in both onMeasure and onDraw.
     */
    private final float density;
    private boolean checked;
    private OnCheckedChangeListener onCheckedChangeListener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton2 switchButton, boolean isChecked);
    }

    public SwitchButton2(Context context) {
        this(context, null);
    }

    public SwitchButton2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        thumbPaint.setColor(0xFFFFFFFF);
        thumbPaint.setShadowLayer(2 * density, 0, density, 0x33000000);
        // A software layer for the whole view, so the shadow layer set on the thumb paint is drawn
        // with the circle.
        setLayerType(LAYER_TYPE_SOFTWARE, thumbPaint);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling always changes the value, so the view always redraws and the listener
                // gets the new state.
                setChecked(!checked);
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(SwitchButton2.this, checked);
                }
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Setting the same value again does nothing, not even a redraw.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2.0 with no padding this asks for 102 by 62 px; resolveSize gives way to an
        // exact size from the parent and keeps within an AT_MOST limit.
        int width = (int) (51 * density) + getPaddingLeft() + getPaddingRight();
        int height = (int) (31 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float h = bottom - top;
        rect.set(left, top, right, bottom);
        trackPaint.setColor(checked ? ON_COLOR : OFF_COLOR);
        // A corner radius of half the height makes both ends of the track semicircles, e.g. 31 px
        // for a 62 px track.
        canvas.drawRoundRect(rect, h / 2, h / 2, trackPaint);
        // The thumb is 2 dp smaller than the track's half height, which leaves a ring of track
        // around it: 31 - 4 = 27 px at density 2.0.
        float radius = h / 2 - 2 * density;
        // The centre sits h/2 in from the chosen end, inside the rounded end cap; for a 102 by 62
        // px view with no padding it is x = 71 when on and x = 31 when off.
        float cx = checked ? right - h / 2 : left + h / 2;
        canvas.drawCircle(cx, top + h / 2, radius, thumbPaint);
    }
}
