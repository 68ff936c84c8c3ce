package com.zentaria.iportal.view.scrollpickerview;

import android.content.res.Resources;

/**
 * Helpers of the scroll pickers.
 */
public class ScrollPickerUtils {

    /** Screen unit conversions, with the device's display density. */
    public static class ScreenUtil {
        public static int dp2px(float dp) {
            return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
        }
    }
}
