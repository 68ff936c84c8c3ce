// Stand-in for the SenseTime card OCR SDK (com.sensetime, a vendor SDK no registry serves): only the members this app uses.
// There is no recognition engine: the scan screens show the camera preview and the tips, but never detect a card.
package com.sensetime.card;

import android.hardware.Camera;
import android.view.SurfaceHolder;

/** Runs the back camera's preview on a surface (mCamera while it runs). */
public class CardScanner {
    private Camera mCamera;

    public void start(SurfaceHolder holder) {
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
            if (mCamera != null) {
                mCamera.setDisplayOrientation(90);
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
            }
        } catch (Exception e) {
            stop();
        }
    }

    public void stop() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
