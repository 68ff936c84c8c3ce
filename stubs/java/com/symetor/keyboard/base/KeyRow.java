// Stand-in for the Symetor secure keyboard SDK (com.symetor.keyboard, a vendor library no registry serves):
// only the members this app calls: a horizontal row of keys.
package com.symetor.keyboard.base;

import android.content.Context;
import android.widget.LinearLayout;

public class KeyRow extends LinearLayout {

    public KeyRow(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void add(Key key) {
        addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
    }
}
