// Stand-in for GifImageView (com.felipecsl.gifimageview, not served by any registry): only the members this app calls.
// An ImageView that plays GIF bytes with android.graphics.Movie (a still first frame when Movie cannot decode them).
package com.felipecsl.gifimageview.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    /**
     * Frames are redrawn on the UI thread every 40 ms in this stub, with Movie choosing the frame
     * from elapsed time, unlike the library's GifImageView, which decodes frames on its own thread
     * and waits each frame's GIF delay.
     */
    private static final long FRAME_DELAY = 40;
    private Movie movie;
    private Bitmap frame;
    private long start;
    private boolean animating;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!animating || movie == null) {
                return;
            }
            int duration = movie.duration();
            movie.setTime(duration > 0 ? (int) ((SystemClock.uptimeMillis() - start) % duration) : 0);
            Canvas c = new Canvas(frame);
            c.drawColor(0, android.graphics.PorterDuff.Mode.CLEAR);
            movie.draw(c, 0, 0);
            setImageBitmap(frame);
            postDelayed(this, FRAME_DELAY);
        }
    };

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBytes(byte[] bytes) {
        stopAnimation();
        movie = null;
        if (bytes == null) {
            return;
        }
        Movie m = Movie.decodeByteArray(bytes, 0, bytes.length);
        if (m != null && m.width() > 0 && m.height() > 0) {
            movie = m;
            frame = Bitmap.createBitmap(m.width(), m.height(), Bitmap.Config.ARGB_8888);
            movie.setTime(0);
            movie.draw(new Canvas(frame), 0, 0);
            setImageBitmap(frame);
        } else {
            setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }
    }

    public void startAnimation() {
        if (movie == null || animating) {
            return;
        }
        animating = true;
        start = SystemClock.uptimeMillis();
        post(tick);
    }

    public void stopAnimation() {
        animating = false;
        removeCallbacks(tick);
    }


    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
