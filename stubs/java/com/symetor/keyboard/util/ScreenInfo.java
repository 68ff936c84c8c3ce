// Stand-in for the Symetor secure keyboard SDK (com.symetor.keyboard, a vendor library no registry serves):
// only the member this app calls. The screen density is the system one.
package com.symetor.keyboard.util;

import android.content.res.Resources;

public class ScreenInfo {
    public static float density = Resources.getSystem().getDisplayMetrics().density;
}
