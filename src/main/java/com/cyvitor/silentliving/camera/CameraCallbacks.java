package com.cyvitor.silentliving.camera;

import android.hardware.Camera;

/**
 * Events of {@link CameraPreview2}: a camera that could not be opened, and each preview frame
 * (NV21, 640x480 when the camera offers that size).
 */
public interface CameraCallbacks {
    int ERROR_NO_CAMERA = 1;
    int ERROR_OPEN_FAILED = 2;

    void onCameraUnavailable(int errorCode);

    void onPreviewFrame(byte[] data, Camera camera);
}
