/*
 * Draws one image that grows and fades in as a progress value supplied from outside rises. The
 * caller sets progress with setCurrentProgress. onSizeChanged rescales the start image to the view
 * size, and onDraw scales the canvas by progress and paints that image with the matching alpha.
 * The end image is used only to size the view when the layout does not fix the size.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zentaria.iportalandroidspeed.R;

public class FirstSetpView extends View {

    private Bitmap scaledBitmap;
    private Bitmap startBitmap;
    private Bitmap endBitmap;
    private int viewWidth;
    private int viewHeight;
    private float progress;
    private int alpha;
    private Paint paint;

    public FirstSetpView(Context context, AttributeSet atts, int defStyle) {
        super(context, atts, defStyle);
        initBitmaps();
    }

    public FirstSetpView(Context context, AttributeSet atts) {
        super(context, atts);
        initBitmaps();
    }

    public FirstSetpView(Context context) {
        super(context);
        initBitmaps();
    }

    private void initBitmaps() {
        startBitmap = BitmapFactory.decodeResource(this.getResources(),
                R.mipmap.icon_refresh_1);
        endBitmap = BitmapFactory.decodeResource(this.getResources(),
                R.mipmap.icon_refresh_8);
        paint = new Paint();
        paint.setAlpha(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * EXACTLY takes the given size; otherwise the end image's width is used, capped by the size
     * under AT_MOST, so a 120 px image under AT_MOST 100 gives 100.
     */
    private int measureWidth(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (MeasureSpec.EXACTLY == mode) {
            result = size;
        } else {
            result = endBitmap.getWidth();
            if (MeasureSpec.AT_MOST == mode) {
                result = Math.min(result, size);
            }
        }

        return result;
    }

    private int measureHeight(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (MeasureSpec.EXACTLY == mode) {
            result = size;
        } else {
            result = endBitmap.getHeight();
            if (MeasureSpec.AT_MOST == mode) {
                result = Math.min(result, size);
            }
        }

        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Rebuilt on each size change so the drawn image always fills the view; onDraw paints this
        // bitmap, so it must exist before the first draw.
        scaledBitmap = Bitmap.createScaledBitmap(startBitmap, viewWidth, viewHeight, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The pivot is the left edge at mid-height, so the image grows rightward from there;
        // progress 0.5 draws it at half size.
        canvas.scale(progress, progress, 0, viewHeight / 2);
        paint.setAlpha(alpha);
        canvas.drawBitmap(scaledBitmap, 0, 0, paint);
        canvas.restore();
    }

    public void setCurrentProgress(float currentProgress) {
        this.progress = currentProgress;
        // Progress from 0 to 1 maps to alpha 0 to 255, truncated, so 0.5 gives 127. Nothing is
        // redrawn here, so the caller must invalidate the view.
        alpha = (int) (currentProgress * 255);
    }
}
