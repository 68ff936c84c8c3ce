// Stand-in for LargeImageView (com.shizhefei.view.largeimage, not served by any registry): only the members this app calls.
// The decoder factory of an image file (the decompiled callers name it a.b); it decodes the file subsampled to a width.
package com.shizhefei.view.largeimage.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class b {
    private final File file;

    public b(File file) {
        this.file = file;
    }

    /** The image, scaled down by powers of two until it is at most reqWidth wide (0 = full size). */
    public Bitmap decode(int reqWidth) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), o);
        int sample = 1;
        while (reqWidth > 0 && o.outWidth / (sample * 2) >= reqWidth) {
            sample *= 2;
        }
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), o);
    }
}
