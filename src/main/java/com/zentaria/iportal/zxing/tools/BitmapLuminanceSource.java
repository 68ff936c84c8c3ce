/*
 * Turns an Android bitmap into the one-byte-per-pixel grey matrix that ZXing's LuminanceSource API
 * expects, computed once in the constructor and kept in row-major order. getMatrix and getRow
 * serve that array to binarizers; the path constructor loads the file first and fails with
 * FileNotFoundException when it cannot be decoded.
 */
package com.zentaria.iportal.zxing.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.LuminanceSource;

import java.io.FileNotFoundException;

public class BitmapLuminanceSource extends LuminanceSource {
    /**
     * width * height bytes, with row y starting at y * width; getMatrix hands out this array
     * itself, so writes by a caller change later reads.
     */
    private final byte[] luminances;

    public BitmapLuminanceSource( Bitmap bitmap) {
        super(bitmap.getWidth(),bitmap.getHeight());

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];

        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        int r;
        int g;
        int b;

        this.luminances = new byte[width * height];
        // Alpha is dropped; colour pixels use (r + 2g + b) / 4, e.g. r 200, g 100, b 40 gives 440
        // >> 2 = 110. For grey pixels that formula would give the same value.
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) {
                int pixel = pixels[y * width + x];
                r = (pixel >> 16) & 0xFF;
                g = (pixel >> 8) & 0xFF;
                b = pixel & 0xFF;
                //如果三个值相等，则说明为灰度图
                if (r == g && g == b)
                    luminances[y * width + x] = (byte) (g&0xFF);  //此处注意byte和int的区别
                else
                    luminances[y * width + x] = (byte) (((r + g + g + b) >> 2)&0xFF);
            }
    }

    public BitmapLuminanceSource(String path) throws FileNotFoundException {
        this(loadBitmap(path));
    }

    @Override
    public byte[] getMatrix() {
        return luminances;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }

        int width = getWidth();
        // A caller's buffer is reused only when it is at least width long; otherwise a fresh array
        // is returned, so callers must use the return value.
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        System.arraycopy(luminances, y * width, row, 0, width);
        return row;
    }

    /**
     * BitmapFactory returns null for a missing, unreadable or undecodable file, and all of these
     * surface as FileNotFoundException.
     */
    private static Bitmap loadBitmap(String path) throws FileNotFoundException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            return bitmap;
        }
        throw new FileNotFoundException("Couldn't open " + path);
    }

}
