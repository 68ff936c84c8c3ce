// Stand-in for AutoLayout (com.zhy.autolayout, not served by any registry): only the member this app calls.
// Sizes are scaled from the design size declared for AutoLayout; the app declares none, so views keep their sizes.
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {
    private AutoUtils() {
    }

    public static void autoSize(View view) {
    }
}
