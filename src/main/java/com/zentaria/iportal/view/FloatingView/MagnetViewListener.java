/*
 * Callbacks from the floating button: after it is dragged and when it is tapped.
 */
package com.zentaria.iportal.view.FloatingView;

/**
 * Description:  MagnetViewListener
 */
public interface MagnetViewListener {
    void onMoved();

    void onClick();

}
