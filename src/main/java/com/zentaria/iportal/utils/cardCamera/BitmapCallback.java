/*
 * Single hook that receives the finished Bitmap from a card capture or a gallery pick.
 */
package com.zentaria.iportal.utils.cardCamera;

import android.graphics.Bitmap;

public interface BitmapCallback {

    void onResult(Bitmap resultBitmap);
}
