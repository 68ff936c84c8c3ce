package com.zentaria.iportal.tools.facecapture;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Front-camera preview for taking a face photo by hand: the preview runs only after
 * {@link #startPreview()}, and {@link #takePhoto()} hands the next frame to the listener and
 * freezes the preview; stopPreview and startPreview take another.
 */
public class CameraPreview2 extends CameraPreview {

    private boolean photoWanted;

    public CameraPreview2(Context context, PreviewFrameListener listener) {
        super(context, listener);
        previewWanted = false;
    }

    public void startPreview() {
        photoWanted = false;
        startCameraPreview();
    }

    public void stopPreview() {
        photoWanted = false;
        stopCameraPreview();
    }

    /** The next preview frame goes to the listener, then the preview stops. */
    public void takePhoto() {
        photoWanted = true;
        delivered = false;
    }

    @Override
    protected void onFrame(Bitmap bitmap) {
        if (photoWanted) {
            photoWanted = false;
            stopCameraPreview();
            deliver(bitmap);
        }
    }
}
