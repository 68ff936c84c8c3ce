// Stand-in for the ym1 ID-card recognition SDK (com.ym1.idcard.reg, a vendor library no registry serves): only the
// members this app calls. There is no recognition engine: the camera preview runs, but no number is ever recognized.
package com.ym1.idcard.reg;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/** Opens the back camera and shows its preview on the given surface. */
public class CameraManager {
    private Camera camera;
    private boolean previewing;

    public boolean isOpen() {
        return camera != null;
    }

    public synchronized void openDriver(SurfaceHolder holder, Context context) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
        }
        camera.setPreviewDisplay(holder);
        camera.startPreview();
        previewing = true;
    }

    public Camera getCamera() {
        return camera;
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setPreviewCallback(callback);
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
