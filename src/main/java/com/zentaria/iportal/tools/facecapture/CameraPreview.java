package com.zentaria.iportal.tools.facecapture;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Front-camera preview for face capture. It opens the camera when made, shows the preview once its
 * surface exists and looks at a frame every {@link #FRAME_INTERVAL_MS}; the first frame in which
 * {@link FaceHelper} finds a face goes to the listener as an upright bitmap (once per preview).
 * The last frame looked at stays in {@link #previewBitmap}. Call {@link #release()} when done.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "CameraPreview";
    /** Time between two frames looked at, in ms. */
    private static final long FRAME_INTERVAL_MS = 300;

    /** The last preview frame turned into a bitmap, or null before the first. */
    public Bitmap previewBitmap;

    protected final PreviewFrameListener listener;
    protected Camera camera;
    private Camera.Size cameraSize;
    private int cameraOrientation;
    private boolean frontFacing;
    private boolean surfaceReady;
    /** Whether the preview should run as soon as the surface is there. */
    protected boolean previewWanted = true;
    protected boolean previewing;
    /** Set once a frame went to the listener in this preview. */
    protected boolean delivered;
    private long lastFrameTime;

    public CameraPreview(Context context, PreviewFrameListener listener) {
        super(context);
        this.listener = listener;
        getHolder().addCallback(this);
        openCamera();
    }

    private void openCamera() {
        try {
            int cameraId = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                    break;
                }
            }
            Camera.getCameraInfo(cameraId, info);
            frontFacing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            cameraOrientation = info.orientation;
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            boolean portrait = getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
            cameraSize = CameraUtils.chooseSize(portrait, metrics.widthPixels, metrics.heightPixels,
                    parameters.getSupportedPreviewSizes());
            if (cameraSize != null) {
                parameters.setPreviewSize(cameraSize.width, cameraSize.height);
            }
            parameters.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(parameters);
            cameraSize = camera.getParameters().getPreviewSize();
            int display = frontFacing ? (360 - cameraOrientation % 360) % 360 : cameraOrientation;
            camera.setDisplayOrientation(portrait ? display : (display + 270) % 360);
        } catch (RuntimeException e) {
            Log.e(TAG, "camera not available", e);
            releaseCamera();
        }
    }

    public Camera getCamera() {
        return camera;
    }

    /** The preview size in the camera's landscape terms, or null without a camera. */
    public Camera.Size getCameraSize() {
        return camera == null ? null : cameraSize;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (previewWanted) {
            if (camera == null) {
                openCamera();
            }
            startCameraPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        boolean wanted = previewWanted;
        release();
        previewWanted = wanted;
    }

    /** Starts the preview now or, before the surface exists, as soon as it does. */
    protected void startCameraPreview() {
        previewWanted = true;
        if (camera == null || !surfaceReady || previewing) {
            return;
        }
        try {
            camera.setPreviewDisplay(getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
            previewing = true;
            delivered = false;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "preview failed", e);
        }
    }

    protected void stopCameraPreview() {
        previewWanted = false;
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
        previewing = false;
    }

    /** Stops the preview and frees the camera; the view shows nothing more. */
    public void release() {
        stopCameraPreview();
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
        previewing = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        long now = System.currentTimeMillis();
        if (delivered || data == null || now - lastFrameTime < FRAME_INTERVAL_MS) {
            return;
        }
        lastFrameTime = now;
        Bitmap bitmap = toBitmap(data);
        if (bitmap == null) {
            return;
        }
        previewBitmap = bitmap;
        onFrame(bitmap);
    }

    /** Hands the frame on when it shows a face. */
    protected void onFrame(Bitmap bitmap) {
        try {
            FaceHelper.detectFace(bitmap);
        } catch (RuntimeException noFace) {
            return;
        }
        deliver(bitmap);
    }

    protected void deliver(Bitmap bitmap) {
        delivered = true;
        if (listener != null) {
            listener.onPreviewFrame(bitmap);
        }
    }

    /** Turns an NV21 preview frame into an upright (and for the front camera, mirrored) bitmap. */
    private Bitmap toBitmap(byte[] data) {
        if (cameraSize == null) {
            return null;
        }
        int width = cameraSize.width;
        int height = cameraSize.height;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        YuvImage image = new YuvImage(data, ImageFormat.NV21, width, height, null);
        if (!image.compressToJpeg(new Rect(0, 0, width, height), 90, out)) {
            return null;
        }
        byte[] jpeg = out.toByteArray();
        Bitmap raw = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (raw == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(cameraOrientation);
        if (frontFacing) {
            matrix.postScale(-1, 1);
        }
        Bitmap upright = Bitmap.createBitmap(raw, 0, 0, raw.getWidth(), raw.getHeight(), matrix, true);
        if (upright != raw) {
            raw.recycle();
        }
        return upright;
    }

    /** Told of a preview frame worth using. */
    public interface PreviewFrameListener {
        void onPreviewFrame(Bitmap bitmap);
    }
}
