package com.zentaria.iportal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that draws a soft grey shadow round its content, as a card. The content is inset
 * by the shadow size on every side; {@link #h} is that size in pixels, so a popup under the card
 * can be moved clear of the shadow.
 */
public class ShadowLayout extends FrameLayout {
    /** The shadow size in pixels (6dp on this screen). */
    public static int h;

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float radius;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        h = (int) (6 * density);
        radius = 6 * density;
        shadowPaint.setColor(0xFFFFFFFF);
        shadowPaint.setShadowLayer(h * 0.8f, 0, density, 0x33000000);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        setPadding(h, h, h, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(h, h, getWidth() - h, getHeight() - h);
        canvas.drawRoundRect(rect, radius, radius, shadowPaint);
        super.onDraw(canvas);
    }
}
