package com.brivono.livenesslibrary.view;

/**
 * A view showing a countdown, driven by CountdownController: its maximum (in seconds) sets the
 * duration, and the elapsed seconds come in through setProgress.
 */
public interface CountdownView {

    void setProgress(float progress);

    void hide();

    void show();

    int getMaxValue();
}
