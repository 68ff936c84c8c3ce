package com.zentaria.iportal.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera for scanning, shows its preview on a SurfaceHolder (turned to portrait)
 * and hands single preview frames to a decode handler.
 * <p>
 * {@link #getCameraResolution()} is the preview size in the camera's own landscape orientation:
 * x is the long side, y the short side.
 */
@SuppressWarnings("deprecation")
public class CameraManager {
    private static final String TAG = CameraManager.class.getSimpleName();

    private final Context context;
    private Camera camera;
    private Point cameraResolution;
    private boolean previewing;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * Opens the back camera (or the first one) and shows its preview on the holder.
     *
     * @throws IOException when the camera cannot be opened or shown
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            return;
        }
        Camera theCamera;
        try {
            theCamera = Camera.open();
            if (theCamera == null && Camera.getNumberOfCameras() > 0) {
                theCamera = Camera.open(0);
            }
        } catch (RuntimeException e) {
            throw new IOException("Camera could not be opened", e);
        }
        if (theCamera == null) {
            throw new IOException("No camera");
        }
        camera = theCamera;
        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = bestPreviewSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setParameters(parameters);
            Camera.Size used = camera.getParameters().getPreviewSize();
            cameraResolution = new Point(used.width, used.height);
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            closeDriver();
            throw e;
        } catch (RuntimeException e) {
            closeDriver();
            throw new IOException("Camera could not be set up", e);
        }
    }

    /** The supported size closest to the screen's shape and size (both taken landscape). */
    private Camera.Size bestPreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Point screen = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            display.getSize(screen);
        }
        int screenLong = Math.max(screen.x, screen.y);
        int screenShort = Math.min(screen.x, screen.y);
        if (screenLong == 0 || screenShort == 0) {
            return sizes.get(0);
        }
        double screenRatio = (double) screenLong / screenShort;
        Camera.Size best = null;
        double bestScore = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            double score = Math.abs(ratio - screenRatio) * 1000
                    + Math.abs(size.width * size.height - screenLong * screenShort) / 1000.0;
            if (score < bestScore) {
                bestScore = score;
                best = size;
            }
        }
        return best;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            try {
                camera.setOneShotPreviewCallback(null);
                camera.stopPreview();
            } catch (RuntimeException e) {
                Log.w(TAG, "stopPreview", e);
            }
            previewing = false;
        }
    }

    /**
     * Sends the next preview frame to the handler as message {@code what}, with arg1/arg2 the
     * frame width and height and obj the NV21 bytes.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera == null || !previewing || cameraResolution == null) {
            return;
        }
        final Point resolution = cameraResolution;
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                if (handler != null) {
                    handler.obtainMessage(what, resolution.x, resolution.y, data).sendToTarget();
                }
            }
        });
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }
}
