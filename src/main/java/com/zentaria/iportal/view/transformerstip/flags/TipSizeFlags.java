/*
 * Five vertical position bits, from 32 to 512, occupying bits 5 to 9.
 */
package com.zentaria.iportal.view.transformerstip.flags;

public interface TipSizeFlags {

    int TOP = 1 << 5;
    int ALIGN_TOP = 1 << 6;
    int CENTER_VERTICAL = 1 << 7;
    int ALIGN_BOTTOM = 1 << 8;
    int BOTTOM = 1 << 9;

}
