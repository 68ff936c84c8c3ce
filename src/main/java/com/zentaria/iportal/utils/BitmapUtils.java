package com.zentaria.iportal.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers: decoding at a reduced size, turning photos upright by their EXIF data,
 * round head icons, rounded corners, blur, JPEG compression and saving. Every method accepts a
 * null bitmap and then returns null.
 */
public class BitmapUtils {

    /**
     * Head icons are drawn at this size, in pixels.
     */
    private static final int HEAD_SIZE = 200;

    /**
     * The long side of pictures loaded without a size, in pixels.
     */
    private static final int MAX_SIDE = 1280;

    // ---------------------------------------------------------------- decoding

    /**
     * Decodes a file with the largest power-of-two sample size that keeps the picture at least
     * reqWidth x reqHeight.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeBitmap(String path, int reqWidth, int reqHeight) {
        return decodeSampledBitmap(path, reqWidth, reqHeight);
    }

    public static Bitmap decodeSampled(String path, int reqWidth, int reqHeight) {
        return decodeSampledBitmap(path, reqWidth, reqHeight);
    }

    public static Bitmap decodeScaledBitmap(String path, int reqWidth, int reqHeight) {
        return decodeSampledBitmap(path, reqWidth, reqHeight);
    }

    public static Bitmap loadScaledBitmap(String path, int reqWidth, int reqHeight) {
        return decodeSampledBitmap(path, reqWidth, reqHeight);
    }

    public static Bitmap loadBitmap(String path, int reqWidth, int reqHeight) {
        return decodeSampledBitmap(path, reqWidth, reqHeight);
    }

    /**
     * Decodes a file with its long side brought down to about 1280 pixels.
     */
    public static Bitmap loadBitmap(String path) {
        return decodeSampledBitmap(path, MAX_SIDE, MAX_SIDE);
    }

    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (width <= 0 || height <= 0 || reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        while (height / (inSampleSize * 2) >= reqHeight && width / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    // ---------------------------------------------------------------- orientation

    /**
     * The rotation in degrees (0, 90, 180 or 270) that the EXIF data of a JPEG asks for; 0 when
     * there is none or the file cannot be read.
     */
    public static int readPictureDegree(String path) {
        if (path == null) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int getPhotoDegree(String path) {
        return readPictureDegree(path);
    }

    /**
     * The bitmap turned clockwise by degree; the same bitmap when degree is 0.
     */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            return bitmap;
        }
    }

    /**
     * The bitmap decoded from path turned upright by that file's EXIF data.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, String path) {
        return rotateBitmap(readPictureDegree(path), bitmap);
    }

    public static Bitmap rotateByExif(Bitmap bitmap, String path) {
        return rotateBitmap(bitmap, path);
    }

    public static Bitmap fixOrientation(Bitmap bitmap, String path) {
        return rotateBitmap(bitmap, path);
    }

    public static Bitmap adjustBitmap(Bitmap bitmap, String path) {
        return rotateBitmap(bitmap, path);
    }

    public static Bitmap adjustForFile(Bitmap bitmap, String path) {
        return rotateBitmap(bitmap, path);
    }

    // ---------------------------------------------------------------- shapes

    /**
     * The centre square of the bitmap, scaled to size x size and cut to a circle.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        return circle(bitmap, HEAD_SIZE);
    }

    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        return circle(bitmap, HEAD_SIZE);
    }

    public static Bitmap toHeadBitmap(Bitmap bitmap) {
        return circle(bitmap, HEAD_SIZE);
    }

    public static Bitmap toHeadIcon(Bitmap bitmap) {
        return circle(bitmap, HEAD_SIZE);
    }

    public static Bitmap toDisplayBitmap(Bitmap bitmap) {
        return circle(bitmap, HEAD_SIZE);
    }

    public static Bitmap transform(Bitmap bitmap) {
        return circle(bitmap, HEAD_SIZE);
    }

    public static Bitmap processBitmap(Bitmap bitmap) {
        return circle(bitmap, HEAD_SIZE);
    }

    public static Bitmap prepare(Bitmap bitmap) {
        return circle(bitmap, HEAD_SIZE);
    }

    public static Bitmap prepareBitmap(Bitmap bitmap) {
        return circle(bitmap, HEAD_SIZE);
    }

    public static Bitmap bitmapToPngBase64(Bitmap bitmap) {
        return circle(bitmap, HEAD_SIZE);
    }

    /**
     * A head picture: scaled to the head size and cut to a circle.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        return circle(bitmap, HEAD_SIZE);
    }

    /**
     * The bitmap scaled so that its long side is at most maxSide pixels (never enlarged).
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxSide) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longSide = Math.max(width, height);
        if (longSide <= maxSide || maxSide <= 0) {
            return bitmap;
        }
        float scale = (float) maxSide / longSide;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }

    /**
     * The bitmap with its corners rounded by radius pixels.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return output;
    }

    public static Bitmap roundCorners(Bitmap bitmap, float radius) {
        return getRoundedCornerBitmap(bitmap, radius);
    }

    private static Bitmap circle(Bitmap bitmap, int size) {
        if (bitmap == null) {
            return null;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int left = (bitmap.getWidth() - side) / 2;
        int top = (bitmap.getHeight() - side) / 2;
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        float scale = (float) size / side;
        matrix.setTranslate(-left, -top);
        matrix.postScale(scale, scale);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    // ---------------------------------------------------------------- effects

    /**
     * A box blur of the given radius in pixels (three passes, close to a Gaussian blur), done on
     * a copy reduced to a quarter and scaled back up.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return null;
        }
        int width = Math.max(1, bitmap.getWidth() / 4);
        int height = Math.max(1, bitmap.getHeight() / 4);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int r = Math.max(1, radius / 4);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, r, true);
            boxBlur(buffer, pixels, width, height, r, false);
        }
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return Bitmap.createScaledBitmap(blurred, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    private static void boxBlur(int[] in, int[] out, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, green = 0, blue = 0, count = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int p = horizontal ? in[line * width + k] : in[k * width + line];
                    a += (p >>> 24) & 0xff;
                    red += (p >> 16) & 0xff;
                    green += (p >> 8) & 0xff;
                    blue += p & 0xff;
                    count++;
                }
                int color = ((a / count) << 24) | ((red / count) << 16) | ((green / count) << 8) | (blue / count);
                if (horizontal) {
                    out[line * width + i] = color;
                } else {
                    out[i * width + line] = color;
                }
            }
        }
    }

    /**
     * The bitmap re-encoded as JPEG at the given quality (0-100) and decoded again.
     */
    public static Bitmap compress(Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(0, Math.min(100, quality)), out);
        byte[] bytes = out.toByteArray();
        Bitmap result = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));
        return result == null ? bitmap : result;
    }

    /**
     * A head picture for display: round, at the head size.
     */
    public static Bitmap compress(Bitmap bitmap) {
        return circle(bitmap, HEAD_SIZE);
    }

    public static Bitmap compressBitmap(Bitmap bitmap, int quality) {
        return compress(bitmap, quality);
    }

    // ---------------------------------------------------------------- saving

    /**
     * Writes the bitmap to path (JPEG at quality 100, PNG when the path ends in .png), creating
     * the folder.
     *
     * @return the path, or null when nothing was written
     */
    public static String saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return null;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            if (!bitmap.compress(format, 100, out)) {
                return null;
            }
            out.flush();
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
