// Stand-in for the Symetor secure keyboard SDK (com.symetor.keyboard, a vendor library no registry serves):
// only the constructor this app calls. Pressing shift does nothing here.
package com.symetor.keyboard.layouts;

import android.view.View;

public class ShiftKeyClickListener implements View.OnClickListener {

    public ShiftKeyClickListener(AlphaKeyboard keyboard) {
    }

    @Override
    public void onClick(View v) {
    }
}
