package com.zentaria.iportal.secondhandmarket.common;

/**
 * The market home (Home), which screens opened from it ask to show one of its tabs again.
 */
public interface OnChangeToOneListener {
    void changeToOne(int index);
}
