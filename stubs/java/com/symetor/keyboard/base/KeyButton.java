// Stand-in for the Symetor secure keyboard SDK (com.symetor.keyboard, a vendor library no registry serves):
// only the constructors this app calls.
package com.symetor.keyboard.base;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class KeyButton extends Key {

    public KeyButton(Context context, String text, String value, int keyCode, float weight) {
        super(context, text, value);
    }

    public KeyButton(Context context, String text, String value, int keyCode, float weight, Drawable normal, Drawable pressed) {
        super(context, text, value);
        setBackground(normal);
    }
}
