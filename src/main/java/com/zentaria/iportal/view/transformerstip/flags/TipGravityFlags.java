/*
 * Bit masks for the edge positions of a tip. Each mask joins one horizontal bit (bits 0 to 4) with
 * one vertical bit (bits 5 to 9). The four corner combinations are left out.
 */
package com.zentaria.iportal.view.transformerstip.flags;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Positions on the outer edges, each one a TipStateFlags value combined with a TipSizeFlags value.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface TipGravityFlags {

    /**
     * LEFT joined with ALIGN_TOP: 1 | 64 gives 65.
     */
    int LEFT_ALIGN_TOP = 1 | (1 << 6);

    int LEFT_CENTER = 1 | (1 << 7);

    int LEFT_ALIGN_BOTTOM = 1 | (1 << 8);

    int ALIGN_LEFT_TOP = (1 << 1) | (1 << 5);

    int ALIGN_LEFT_BOTTOM = (1 << 1) | (1 << 9);

    int CENTER_TOP = (1 << 2) | (1 << 5);

    int CENTER_BOTTOM = (1 << 2) | (1 << 9);

    int ALIGN_RIGHT_TOP = (1 << 3) | (1 << 5);

    int ALIGN_RIGHT_BOTTOM = (1 << 3) | (1 << 9);

    int RIGHT_ALIGN_TOP = (1 << 4) | (1 << 6);

    int RIGHT_CENTER = (1 << 4) | (1 << 7);

    int RIGHT_ALIGN_BOTTOM = (1 << 4) | (1 << 8);

}
