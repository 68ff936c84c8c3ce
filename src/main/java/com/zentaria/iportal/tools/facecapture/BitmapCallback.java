/*
 * Single-method callback that hands a produced Bitmap to a listener.
 */
package com.zentaria.iportal.tools.facecapture;

import android.graphics.Bitmap;

public interface BitmapCallback {
    public void onBitmap(Bitmap btm);
}
