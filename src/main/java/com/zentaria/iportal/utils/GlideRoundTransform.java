/*
 * Glide bitmap transformation that draws a loaded image with rounded corners. The constructor
 * fixes a radius in pixels from a dp value and the system display density. transform copies the
 * source into a same-sized bitmap through a shader and clips it to a rounded rectangle. The disk
 * cache key includes the radius, so images rounded with different radii are cached separately.
 */
package com.zentaria.iportal.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/*
 * 圆角
 */
public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Corner radius in pixels, already scaled by density.
     */
    private float radius = 0f;

    public GlideRoundTransform(Context context) {
        // Defaults to 4 dp, which gives 8 px at density 2.0.
        this(context, 4);
    }

    public GlideRoundTransform(Context context, int dp) {
        super();
        // Density comes from the system resources, so the passed Context has no effect on the
        // radius.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored; the result always keeps the source's own size.
        return createRoundBitmap(pool,toTransform);
    }

    private Bitmap createRoundBitmap(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Reuses a pooled bitmap of the source's size when one is available, falling back to a new
        // one when the pool gives null.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_4444);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_4444);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        // The rectangle spans the whole source, so the clamped shader maps each source pixel to
        // the same spot and only the corners are cut away.
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Adding the radius to the key keeps, for example, a 4 dp and an 8 dp rounding of one
        // image from sharing a cache entry.
        messageDigest.update((getClass().getName() + radius).getBytes(CHARSET));
    }
}
