/*
 * Glide passes the loaded bitmap to transform, which paints it through a shader into a pooled
 * bitmap of the same size, limited to a rounded-rectangle path. The requested output size is
 * ignored. equals, hashCode and the disk cache key are all built from the radii, so instances with
 * the same four radii share cached results and different radii get separate entries.
 */
package com.zentaria.iportal.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Glide transformation that rounds each corner of a picture by its own radius in pixels (left
 * top, right top, left bottom, right bottom); 0 keeps a corner square. Pictures on cards round
 * only the corners at the card's edge.
 */
public class CornerTransform extends BitmapTransformation {

    private static final String ID = "com.zentaria.iportal.utils.CornerTransform";

    private final float[] radii;

    public CornerTransform(float leftTop, float rightTop, float leftBottom, float rightBottom) {
        // Path.addRoundRect reads x and y radii per corner clockwise from top left, so the
        // bottom-right pair comes before the bottom-left one; (8, 8, 0, 0) gives {8, 8, 8, 8, 0,
        // 0, 0, 0}.
        radii = new float[]{leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom};
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // The corners outside the path stay transparent only if the result keeps its alpha
        // channel.
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader maps the source pixel for pixel from the origin, and the path covers exactly
        // its bounds, so clamping never shows.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), radii, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CornerTransform && Arrays.equals(radii, ((CornerTransform) o).radii);
    }

    @Override
    public int hashCode() {
        // The hash is built from the same radii as equals, so equal transformations share a hash.
        return ID.hashCode() * 31 + Arrays.hashCode(radii);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The radii go into the disk cache key so pictures rounded differently are not mixed up.
        messageDigest.update((ID + Arrays.toString(radii)).getBytes(Charset.forName("UTF-8")));
    }
}
