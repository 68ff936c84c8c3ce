/*
 * Turns Android bitmaps into tightly packed 3-byte BGR pixel arrays sized for a three-channel
 * SeetaImageData, and center-crops bitmaps into squares. ConvertToSeetaImageData first forces an
 * ARGB_8888 copy, then hands it to getPixelsBGR, which relies on that 4-byte pixel layout. The
 * helpers are static and share no state.
 */
package com.cyvitor.silentliving.utils;

import android.graphics.Bitmap;

import com.seeta.sdk.SeetaImageData;

import java.nio.ByteBuffer;

public class ConvertUtil {


    /**
     * Android中Bitmap转SeetaImageData
     * @param mBitmap
     * @return
     */
    public static  byte[] ConvertToSeetaImageData(Bitmap mBitmap){
        // Copying to ARGB_8888 gives getPixelsBGR the 4-bytes-per-pixel layout it indexes by. The
        // caller's bitmap is left unchanged.
        mBitmap=mBitmap.copy(Bitmap.Config.ARGB_8888,true);
        SeetaImageData seetaImage = new SeetaImageData(mBitmap.getWidth(), mBitmap.getHeight(), 3);
        byte[] bfr = getPixelsBGR(mBitmap);
        seetaImage.data = bfr;
        return bfr;
    }
    /**
     * Android中的Bitmap转SeetaImage的BGR数据

     * @param image
     * @return
     */

    public static byte[] getPixelsBGR(Bitmap image) {
        // The buffer is sized to the bitmap's full byte count, so every pixel fits. For ARGB_8888
        // the bytes land in R, G, B, A order per pixel.
        ByteBuffer byteBuffer = ByteBuffer.allocate(image.getByteCount());
        image.copyPixelsToBuffer(byteBuffer);
        byte[] pixels = byteBuffer.array();
        // Drops alpha: a 2x2 bitmap gives 16 source bytes and 12 BGR bytes.
        byte[] bgr = new byte[pixels.length / 4 * 3];
        for (int i = 0; i < pixels.length / 4; i++) {
            // Source offsets +2, +1 and +0 are B, G and R, written out in BGR order.
            bgr[i * 3] = pixels[i * 4 + 2];
            bgr[i * 3 + 1] = pixels[i * 4 + 1];
            bgr[i * 3 + 2] = pixels[i * 4];
        }

        return bgr;
    }

    /**
     * android中图片按比例居中裁剪为正方形，宽或高不大于边长时返回原图

     * @param source 原图
     * @param len 边长
     * @return 裁剪后的图
     */
    public static Bitmap centerSquareScaleBitmap(Bitmap source,int len) {
        if(source == null || len <= 0) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        // Bitmaps no larger than len on either side come back as the same instance, not as a
        // square.
        if (width <= len || height <= len) {
            return source;
        }
        Bitmap bitmap = null;
        int maxLen = Math.max(width, height);
        int minLen = Math.min(width, height);
        // Scales the short side to len and the long side in proportion. For 800x600 with len 300,
        // scaledMax = 800*300/600 = 400, so the scaled size is 400x300.
        int scaledMax = maxLen*len / minLen;
        int scaleWidth = width>height?scaledMax:len;
        int scaleHeight = width>height?len:scaledMax;
        Bitmap scaleBitmap = null;
        try {
            scaleBitmap = Bitmap.createScaledBitmap(source, scaleWidth, scaleHeight, true);
            // Offsets center the crop. In the 400x300 case, dx = 50 and dy = 0.
            int dx = (scaleWidth - len) / 2;
            int dy = (scaleHeight - len) / 2;
            bitmap = Bitmap.createBitmap(scaleBitmap, dx, dy, len, len);
            // createBitmap can return its source when the crop covers all of it, so the scaled
            // bitmap is recycled only when it is a separate object.
            if (scaleBitmap != bitmap) {
                scaleBitmap.recycle();
            }
        } catch (Exception e) {
            // Any failure while scaling or cropping is reported to the caller as null.
            bitmap = null;
        }
        return bitmap;
    }

}
