/*
 * Both chosen Points are kept between calls. initFromCameraParameters must run before
 * setDesiredCameraParameters, or the camera keeps its own preview size, and both getters return
 * null until it has run.
 */
package com.zentaria.iportal.tools;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.List;

/**
 * Chooses the camera's preview settings for the scan screens: after initFromCameraParameters has
 * read the screen size and picked the supported preview size closest to it (same orientation,
 * nearest aspect ratio, then nearest area), setDesiredCameraParameters applies that size and
 * continuous focus when the camera supports them.
 */
public class CameraConfigurationManager {

    private static final String TAG = "CameraConfiguration";

    private final Context context;
    /**
     * Display size as reported in the current orientation when initFromCameraParameters ran.
     */
    private Point screenResolution;
    /**
     * Stays null when the camera gives neither a supported list nor a current size, and then no
     * preview size is set.
     */
    private Point cameraResolution;

    public CameraConfigurationManager(Context context) {
        this.context = context;
    }

    /** Reads the screen size and picks the preview size to use. */
    public void initFromCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        screenResolution = new Point();
        display.getSize(screenResolution);
        cameraResolution = findBestPreviewSize(parameters, screenResolution);
        Log.d(TAG, "screen " + screenResolution + ", preview " + cameraResolution);
    }

    /** Applies the chosen preview size and continuous focus. */
    public void setDesiredCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        if (cameraResolution != null) {
            parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null) {
            // Continuous picture focus is preferred and auto comes next; if neither is supported
            // the focus mode stays as it was.
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }
        // Changes to parameters take effect only once they are written back here.
        camera.setParameters(parameters);
    }

    public Point getScreenResolution() {
        return screenResolution;
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    private static Point findBestPreviewSize(Camera.Parameters parameters, Point screen) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size current = parameters.getPreviewSize();
        if (sizes == null || sizes.isEmpty()) {
            // With no supported list, the current preview size is used, or null when there is
            // none.
            return current == null ? null : new Point(current.width, current.height);
        }
        // Preview sizes are given for the sensor, which is landscape.
        int screenLong = Math.max(screen.x, screen.y);
        int screenShort = Math.min(screen.x, screen.y);
        // A 1080 x 1920 screen gives 1920 / 1080, about 1.778, in either orientation.
        double screenRatio = (double) screenLong / screenShort;
        Camera.Size best = null;
        double bestRatioDiff = Double.MAX_VALUE;
        long bestAreaDiff = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int longSide = Math.max(size.width, size.height);
            int shortSide = Math.min(size.width, size.height);
            if (shortSide == 0) {
                // Skipping a zero side avoids dividing by zero.
                continue;
            }
            double ratioDiff = Math.abs((double) longSide / shortSide - screenRatio);
            long areaDiff = Math.abs((long) longSide * shortSide - (long) screenLong * screenShort);
            // A size wins by a ratio better by more than 0.01, or by a ratio within 0.01 of the
            // best and a closer area. For a 1920 x 1080 screen (area 2073600), 1280 x 720 matches
            // the ratio but is 1152000 off in area, so 1920 x 1080 beats it, and 1440 x 1080
            // (ratio 1.333) loses on ratio.
            if (ratioDiff < bestRatioDiff - 0.01
                    || (Math.abs(ratioDiff - bestRatioDiff) <= 0.01 && areaDiff < bestAreaDiff)) {
                best = size;
                bestRatioDiff = ratioDiff;
                bestAreaDiff = areaDiff;
            }
        }
        if (best == null) {
            // best is null only when every supported size has a zero side.
            return current == null ? null : new Point(current.width, current.height);
        }
        // Width and height are kept as the camera lists them, not swapped to the screen's
        // orientation.
        return new Point(best.width, best.height);
    }
}
