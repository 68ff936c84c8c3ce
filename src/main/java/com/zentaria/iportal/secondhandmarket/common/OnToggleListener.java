package com.zentaria.iportal.secondhandmarket.common;

/**
 * Told whether a form is complete enough to be sent (ReleaseWatcher).
 */
public interface OnToggleListener {
    void onToggle(boolean isOn);
}
