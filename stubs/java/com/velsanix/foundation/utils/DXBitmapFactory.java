// Stand-in for the Velsanix map/navigation SDK (com.velsanix.foundation.utils, vendor code no registry serves):
// only the members the app's copy of the SDK calls. Loads the SDK's images from the app's assets (null when absent).
package com.velsanix.foundation.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class DXBitmapFactory {
    private static DXBitmapFactory instance;
    private Context context;

    public static DXBitmapFactory getInstance() {
        if (instance == null) {
            instance = new DXBitmapFactory();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /** The asset image at its own size, or null when it can't be read. */
    public Bitmap loadBitmapNoScale(String name) {
        if (context == null) {
            return null;
        }
        try {
            InputStream in = context.getAssets().open(name);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
