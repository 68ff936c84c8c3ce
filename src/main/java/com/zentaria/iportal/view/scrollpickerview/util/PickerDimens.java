package com.zentaria.iportal.view.scrollpickerview.util;

import android.content.res.Resources;

/**
 * Sizes of the scroll pickers.
 */
public class PickerDimens {

    /** Converts dp to pixels with the device's display density. */
    public static int convert(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
