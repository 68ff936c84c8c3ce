/*
 * Gives a WebView rounded corners by rendering it into an offscreen bitmap, erasing the four
 * wedges outside a quarter circle of cornerRadius, then copying the bitmap to the real canvas.
 * onMeasure stores the size and draw reads the scroll offset, which place the corner paths over
 * the visible area.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CircleWebview extends WebView {
    private Paint cornerPaint, layerPaint;
    private int viewWidth, viewHeight, scrollX, scrollY;
    /**
     * Corner radius in pixels; setRadius does not invalidate, so a new value appears on the next
     * draw.
     */
    private float cornerRadius = 4f;

    public CircleWebview(Context context) {
        this(context, null);
    }

    public CircleWebview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    /**
     * 初始化画笔
     *
     * @param context
     */
    private void initPaints(Context context) {
        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        // DST_OUT clears the destination wherever this paint draws, so the color is irrelevant and
        // only its opaque alpha matters.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }

    /**
     * 设置圆角程度
     *
     * @param radius
     */
    public void setRadius(float radius) {
        cornerRadius = radius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        // WebView content is drawn shifted by the scroll offset, so the bitmap is enlarged by
        // scrollX and scrollY to hold the visible region; it is allocated again on every frame.
        scrollX = getScrollX();
        scrollY = getScrollY();
        //另起一个画布
        Bitmap bitmap = Bitmap.createBitmap(scrollX + viewWidth, scrollY + viewHeight, Bitmap.Config.ARGB_8888);
        Canvas subCanvas = new Canvas(bitmap);
        // The page must be rendered first so the corners are cut from its pixels.
        super.draw(subCanvas);
        drawTopLeftCorner(subCanvas);
        drawTopRightCorner(subCanvas);
        drawBottomLeftCorner(subCanvas);
        drawBottomRightCorner(subCanvas);
        canvas.drawBitmap(bitmap, 0, 0, layerPaint);
        // Frees the bitmap's pixel memory right away instead of waiting for garbage collection.
        bitmap.recycle();
    }


    /**
     * Each corner path runs to the corner point and along the adjacent edge, then arcs back along
     * a circle of diameter 2 * cornerRadius, enclosing the wedge outside the rounded corner.
     */
    private void drawTopLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(scrollX, cornerRadius);
        path.lineTo(scrollX, scrollY);
        path.lineTo(cornerRadius, scrollY);
        RectF rectF = new RectF(scrollX, scrollY, scrollX + cornerRadius * 2, scrollY + cornerRadius * 2);
        // Starting at the oval's top point, a -90 sweep runs counterclockwise to its left point;
        // the other corners use their own start angles with a quarter sweep.
        path.arcTo(rectF, -90, -90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(scrollX, scrollY + viewHeight - cornerRadius);
        path.lineTo(scrollX, scrollY + viewHeight);
        path.lineTo(scrollX + cornerRadius, scrollY + viewHeight);
        RectF rectF = new RectF(scrollX, scrollY + viewHeight - cornerRadius * 2, scrollX + cornerRadius * 2, scrollY + viewHeight);
        path.arcTo(rectF, 90, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void drawBottomRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(scrollX + viewWidth - cornerRadius, scrollY + viewHeight);
        path.lineTo(scrollX + viewWidth, scrollY + viewHeight);
        path.lineTo(scrollX + viewWidth, scrollY + viewHeight - cornerRadius);
        RectF rectF = new RectF(scrollX + viewWidth - cornerRadius * 2, scrollY + viewHeight - cornerRadius * 2, scrollX + viewWidth, scrollY + viewHeight);
        path.arcTo(rectF, 0, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(scrollX + viewWidth, scrollY + cornerRadius);
        path.lineTo(scrollX + viewWidth, scrollY);
        path.lineTo(scrollX + viewWidth - cornerRadius, scrollY);
        RectF rectF = new RectF(scrollX + viewWidth - cornerRadius * 2, scrollY, scrollX + viewWidth, scrollY + cornerRadius * 2);
        path.arcTo(rectF, -90, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }
}
