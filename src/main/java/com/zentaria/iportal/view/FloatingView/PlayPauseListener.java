/*
 * Callbacks for the play and pause actions of the control panel.
 */
package com.zentaria.iportal.view.FloatingView;

/**
 * Description:  PlayPauseListener
 */
public interface PlayPauseListener {

    void onPlay();

    void onPause();

}
