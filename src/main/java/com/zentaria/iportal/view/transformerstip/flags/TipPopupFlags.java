/*
 * Lists all 25 pairings of the five horizontal bits (1 to 16) with the five vertical bits (32 to
 * 512). The two ranges never overlap, so masking a value with 0x1F gives its horizontal part and
 * masking with 0x3E0 gives its vertical part. Every value in the list is distinct.
 */
package com.zentaria.iportal.view.transformerstip.flags;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Every combination of a TipStateFlags value with a TipSizeFlags value.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface TipPopupFlags {

    int LEFT_TOP = 1 | (1 << 5);
    int LEFT_ALIGN_TOP = 1 | (1 << 6);
    int LEFT_CENTER = 1 | (1 << 7);
    int LEFT_ALIGN_BOTTOM = 1 | (1 << 8);
    int LEFT_BOTTOM = 1 | (1 << 9);
    int ALIGN_LEFT_TOP = (1 << 1) | (1 << 5);
    int ALIGN_LEFT_ALIGN_TOP = (1 << 1) | (1 << 6);
    int ALIGN_LEFT_CENTER = (1 << 1) | (1 << 7);
    int ALIGN_LEFT_ALIGN_BOTTOM = (1 << 1) | (1 << 8);
    int ALIGN_LEFT_BOTTOM = (1 << 1) | (1 << 9);
    int CENTER_TOP = (1 << 2) | (1 << 5);
    int CENTER_ALIGN_TOP = (1 << 2) | (1 << 6);
    /**
     * CENTER_HORIZONTAL with CENTER_VERTICAL: 4 | 128 = 132, which splits back into 4 under 0x1F
     * and 128 under 0x3E0.
     */
    int CENTER = (1 << 2) | (1 << 7);
    int CENTER_ALIGN_BOTTOM = (1 << 2) | (1 << 8);
    int CENTER_BOTTOM = (1 << 2) | (1 << 9);
    int ALIGN_RIGHT_TOP = (1 << 3) | (1 << 5);
    int ALIGN_RIGHT_ALIGN_TOP = (1 << 3) | (1 << 6);
    int ALIGN_RIGHT_CENTER = (1 << 3) | (1 << 7);
    int ALIGN_RIGHT_ALIGN_BOTTOM = (1 << 3) | (1 << 8);
    int ALIGN_RIGHT_BOTTOM = (1 << 3) | (1 << 9);
    int RIGHT_TOP = (1 << 4) | (1 << 5);
    int RIGHT_ALIGN_TOP = (1 << 4) | (1 << 6);
    int RIGHT_CENTER = (1 << 4) | (1 << 7);
    int RIGHT_ALIGN_BOTTOM = (1 << 4) | (1 << 8);
    /**
     * The largest value here: 16 | 512 = 528.
     */
    int RIGHT_BOTTOM = (1 << 4) | (1 << 9);

}
