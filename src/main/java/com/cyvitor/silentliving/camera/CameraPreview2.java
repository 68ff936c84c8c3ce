/*
 * Opens a camera (the first front-facing one, else camera 0), shows its preview in this
 * TextureView and forwards each NV21 frame to the registered CameraCallbacks. restartPreview and
 * the surface callbacks cooperate through mPreviewWanted: the preview starts either right away
 * when the surface already exists, or in onSurfaceTextureAvailable once it appears. pausePreview
 * only stops frames, while stopPreviewAndFreeCamera (also run when the surface is destroyed)
 * releases the camera so the next restartPreview opens it again. Whether the opened camera faces
 * front is published in the shared static CachedStatusAndImage.frontCamera.
 */
package com.cyvitor.silentliving.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

import com.cyvitor.silentliving.utils.CachedStatusAndImage;

import java.util.List;

/**
 * Shows the camera preview (the front camera when there is one) and hands every NV21 frame to
 * the {@link CameraCallbacks}. The frames are 640x480, the size PresenterImpl works on.
 */
public class CameraPreview2 extends TextureView implements TextureView.SurfaceTextureListener, Camera.PreviewCallback {
    private static final String TAG = "CameraPreview2";
    public static final int PREVIEW_WIDTH = 640;
    public static final int PREVIEW_HEIGHT = 480;

    private Camera mCamera;
    private CameraCallbacks mCameraCallbacks;
    /**
     * Set by restartPreview and cleared by pausePreview; a surface that appears while this is
     * false does not start the preview.
     */
    private boolean mPreviewWanted;

    public CameraPreview2(Context context) {
        this(context, null);
    }

    public CameraPreview2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraPreview2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    public void setCameraCallbacks(CameraCallbacks callbacks) {
        mCameraCallbacks = callbacks;
    }

    /**
     * Opens the camera if needed and starts (or resumes) the preview. When the surface is not
     * ready yet, the preview starts as soon as it is.
     */
    public void restartPreview() {
        // Set before opening, so a surface that becomes available later still starts the preview.
        mPreviewWanted = true;
        // When opening fails, onCameraUnavailable has already been called by openCamera.
        if (mCamera == null && !openCamera()) {
            return;
        }
        if (isAvailable()) {
            startPreview(getSurfaceTexture());
        }
    }

    /** Stops delivering frames, the camera stays open. */
    public void pausePreview() {
        mPreviewWanted = false;
        if (mCamera != null) {
            try {
                // The callback is cleared before stopping, so no frame reaches the callbacks after
                // a pause.
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
            } catch (Exception e) {
                Log.e(TAG, "pausePreview", e);
            }
        }
    }

    public void stopPreviewAndFreeCamera() {
        // Pausing first clears the frame callback and mPreviewWanted before the camera is
        // released.
        pausePreview();
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                Log.e(TAG, "release", e);
            }
            // Nulling the field lets the next restartPreview open the camera again.
            mCamera = null;
        }
    }

    private boolean openCamera() {
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            notifyUnavailable(CameraCallbacks.ERROR_NO_CAMERA);
            return false;
        }
        // Camera 0 is used when no camera faces front, and front then stays false.
        int id = 0;
        boolean front = false;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                id = i;
                front = true;
                break;
            }
        }
        try {
            mCamera = Camera.open(id);
        } catch (Exception e) {
            Log.e(TAG, "open camera " + id, e);
            mCamera = null;
            notifyUnavailable(CameraCallbacks.ERROR_OPEN_FAILED);
            return false;
        }
        // Written only after a successful open; other classes read this shared flag.
        CachedStatusAndImage.frontCamera = front;
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            // If 640x480 is not listed, the camera keeps its default preview size, so frames may
            // differ from PREVIEW_WIDTH x PREVIEW_HEIGHT.
            if (sizes != null) {
                for (Camera.Size size : sizes) {
                    if (size.width == PREVIEW_WIDTH && size.height == PREVIEW_HEIGHT) {
                        parameters.setPreviewSize(PREVIEW_WIDTH, PREVIEW_HEIGHT);
                        break;
                    }
                }
            }
            parameters.setPreviewFormat(ImageFormat.NV21);
            mCamera.setParameters(parameters);
            // This rotates only the on-screen image; the byte arrays given to onPreviewFrame keep
            // the sensor's orientation.
            mCamera.setDisplayOrientation(90);
        } catch (Exception e) {
            // A parameter failure is only logged; the camera stays open and openCamera still
            // reports success.
            Log.e(TAG, "camera parameters", e);
        }
        return true;
    }

    private void startPreview(SurfaceTexture texture) {
        // The texture is null when getSurfaceTexture is called before the surface exists.
        if (mCamera == null || texture == null) {
            return;
        }
        try {
            mCamera.setPreviewTexture(texture);
            // The callback is set again on every start because pausePreview clears it.
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "startPreview", e);
            // A failed start is reported with the same code as a failed open.
            notifyUnavailable(CameraCallbacks.ERROR_OPEN_FAILED);
        }
    }

    private void notifyUnavailable(int errorCode) {
        if (mCameraCallbacks != null) {
            mCameraCallbacks.onCameraUnavailable(errorCode);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mCameraCallbacks != null && data != null) {
            mCameraCallbacks.onPreviewFrame(data, camera);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mPreviewWanted) {
            startPreview(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself once the camera is
        // freed.
        stopPreviewAndFreeCamera();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
