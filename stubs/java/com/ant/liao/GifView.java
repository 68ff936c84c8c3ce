// Stand-in for GifView (com.ant.liao, not served by any registry): only the members this app calls.
// Plays a GIF (stream or resource) with android.graphics.Movie, scaled to the size given by setShowDimension.
package com.ant.liao;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

public class GifView extends View {
    /** How frames are shown while decoding; with Movie the whole image is decoded at once. */
    public enum GifImageType { WAIT_FINISH, SYNC_DECODER, COVER }

    private Movie movie;
    private long start;
    private int showWidth = -1, showHeight = -1;
    private GifImageType type = GifImageType.SYNC_DECODER;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifImageType(GifImageType type) {
        this.type = type;
    }

    /** The size the animation is drawn at (the last two values are the view's own size). */
    public void setShowDimension(int width, int height, int viewWidth, int viewHeight) {
        if (width > 0 && height > 0) {
            showWidth = width;
            showHeight = height;
        }
        requestLayout();
    }

    public void setGifImage(InputStream is) {
        setMovie(is == null ? null : Movie.decodeStream(is));
    }

    public void setGifImage(int resId) {
        setMovie(Movie.decodeStream(getResources().openRawResource(resId)));
    }

    private void setMovie(Movie m) {
        movie = m != null && m.width() > 0 && m.height() > 0 ? m : null;
        start = SystemClock.uptimeMillis();
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = showWidth > 0 ? showWidth : movie != null ? movie.width() : 0;
        int h = showHeight > 0 ? showHeight : movie != null ? movie.height() : 0;
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie == null) {
            return;
        }
        int duration = movie.duration();
        movie.setTime(duration > 0 ? (int) ((SystemClock.uptimeMillis() - start) % duration) : 0);
        canvas.save();
        canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (duration > 0 && getVisibility() == VISIBLE) {
            postInvalidateDelayed(40);
        }
    }
}
