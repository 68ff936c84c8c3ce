// Stand-in for the Symetor secure keyboard SDK (com.symetor.keyboard, a vendor library no registry serves):
// only the member this app calls. The SDK's key images are not shipped, so there is none (null).
package com.symetor.keyboard.base;

import android.graphics.drawable.Drawable;

public class KeyImages {
    public static Drawable load(String name) {
        return null;
    }
}
