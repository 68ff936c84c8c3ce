/*
 * Callbacks that ControlView sends for its close button and root clicks.
 */
package com.zentaria.iportal.view.FloatingView;

public interface ControlViewListener {
    void onClose();
    void onRootClick();
}
