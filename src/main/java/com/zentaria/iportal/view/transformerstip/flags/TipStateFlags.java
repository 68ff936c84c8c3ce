/*
 * Five horizontal position bits, from 1 to 16, occupying bits 0 to 4.
 */
package com.zentaria.iportal.view.transformerstip.flags;

public interface TipStateFlags {

    int LEFT = 1;
    int ALIGN_LEFT = 1 << 1;
    int CENTER_HORIZONTAL = 1 << 2;
    int ALIGN_RIGHT = 1 << 3;
    int RIGHT = 1 << 4;

}
