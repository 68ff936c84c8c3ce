/*
 * Captures a handwritten signature. Finished strokes are painted into an offscreen bitmap sized by
 * setSize or by measuring, while the stroke in progress lives in a Path drawn over it. That stroke
 * is committed to the bitmap when the finger lifts. clear and setSize start a blank bitmap, and
 * getBitmap hands out a copy only after at least one touch.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 签名界面
 */
public class WebWriteView extends View {
    private Paint paint = null;
    private Canvas bitmapCanvas = null;
    private Bitmap bitmap = null;
    private Path path = null;
    /**
     * A value of -1 in both sizes means no drawing surface exists.
     */
    public int bitmapWidth = -1;
    public int bitmapHeight = -1;

    private float strokeWidth = 8;
    private float startX;
    private float startY;
    private float downX;
    private float downY;
    private boolean drawing;
    /**
     * Set on any touch-down; getBitmap returns null while it is false.
     */
    private boolean hasDrawn = false;

    public WebWriteView(Context context) {
        super(context);
    }

    public WebWriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebWriteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initCanvas(int w, int h) {
        // reset runs first, so hasDrawn becomes false and every surface field is replaced.
        reset();

        bitmapWidth = w;
        bitmapHeight = h;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLUE);
        path = new Path();

        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
    }

    public void setSize(int w, int h) {
        initCanvas(w, h);
        invalidate();
    }

    public void clear() {
        int w = bitmapWidth;
        int h = bitmapHeight;
        // Keeps the current size if a surface exists; otherwise it just drops everything.
        if (w > 0 && h > 0) {
            initCanvas(w, h);
        } else {
            reset();
        }
        invalidate();
    }

    private void reset() {
        hasDrawn = false;
        bitmapWidth = -1;
        bitmapHeight = -1;
        paint = null;
        path = null;
        bitmap = null;
        bitmapCanvas = null;
    }

    public Bitmap getBitmap() {
        // Returns null when there is no surface or no touch yet; otherwise it returns a separate
        // copy, so later strokes do not change it.
        return (bitmap == null || !hasDrawn) ? null : copyBitmap(bitmap);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The bitmap is recreated only when the measured size changes, and earlier strokes are
        // copied onto the new one.
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        if (w <= 0 || h <= 0 || (bitmap != null && w == bitmapWidth && h == bitmapHeight)) {
            return;
        }
        // The old bitmap and hasDrawn are saved before initCanvas because its reset clears both.
        // The old image is drawn at the top-left, so a smaller new size crops it.
        Bitmap old = bitmap;
        boolean drawn = hasDrawn;
        initCanvas(w, h);
        if (old != null) {
            bitmapCanvas.drawBitmap(old, 0, 0, null);
            hasDrawn = drawn;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is painted until a surface exists.
        if (bitmap != null && bitmapCanvas != null && paint != null && path != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
            // The path is drawn on top so the unfinished stroke shows before it is committed.
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // Without a surface, touches are ignored but still consumed.
        if (bitmap != null && bitmapCanvas != null && paint != null && path != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    hasDrawn = true;
                    downX = x;
                    downY = y;
                    startX = downX;
                    startY = downY;
                    path.moveTo(startX, startY);
                    drawing = true;

                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = Math.abs(x - startX);
                    float dy = Math.abs(y - startY);
                    // Uses the previous point as the control point and the midpoint to the new
                    // point as the end, which smooths the stroke; e.g. from (10,10) to (20,30) the
                    // curve ends at (15,20).
                    path.quadTo(startX, startY, (x + startX) / 2, (y + startY) / 2);
                    startX = x;
                    startY = y;
                    break;
                case MotionEvent.ACTION_UP:
                    // a tap without movement leaves a dot
                    if (x == downX && y == downY) {
                        Paint p = new Paint();
                        p.setAntiAlias(true);
                        p.setStrokeWidth(5);
                        p.setStyle(Paint.Style.FILL);
                        p.setColor(Color.BLUE);
                        bitmapCanvas.drawCircle(downX, downY, strokeWidth / 2, p);
                    } else {
                        // Commits the stroke to the bitmap. The path is then emptied so onDraw
                        // does not draw it a second time.
                        bitmapCanvas.drawPath(path, paint);
                    }
                    path.reset();
                    drawing = false;
                    break;
                default:
                    break;
            }
            invalidate();
        }

        // Returning true keeps the move and up events coming after the down event.
        return true;
    }

    private Bitmap copyBitmap(Bitmap from) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect. The round trip through bytes
        // yields a new bitmap object.
        from.compress(Bitmap.CompressFormat.PNG, 50, baos);
        byte[] data = baos.toByteArray();
        return BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, null);
    }
}
