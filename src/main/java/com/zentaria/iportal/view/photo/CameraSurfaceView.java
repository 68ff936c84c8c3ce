/*
 * Shows a camera preview on its surface and takes a JPEG photo. It rotates the photo upright,
 * scales it to the screen size and crops it to the rectangle given to setCenterMarkRect, then
 * saves it under the public DCIM folder. The surface callbacks drive the camera's life:
 * surfaceCreated opens it and binds the preview, surfaceChanged applies parameters and starts the
 * preview, and surfaceDestroyed stops it, releases it and clears the field. takePicture and
 * setAutoFocus need the camera open, so they belong between creation and destruction of the
 * surface. The saved path reaches the caller through PathChangedListener, only when the file was
 * written without an exception.
 */
package com.zentaria.iportal.view.photo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Environment;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;

/**
 * 拍照的核心功能控制类
 */
public class CameraSurfaceView extends SurfaceView implements Camera.AutoFocusCallback, SurfaceHolder.Callback {
    private static final String TAG = "CameraSurfaceView";

    private Camera camera;

    private File savedFile;

    private Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {

        }
    };

    private Camera.PictureCallback rawPictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] bytes, Camera camera) {

        }
    };

    /**
     * Runs once per JPEG result; mBitmap holds the rotated full photo until the next call.
     */
    private Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {

        private Bitmap mBitmap;

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            BufferedOutputStream bos = null;
            Bitmap bitmap = null;
            try{
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                    Matrix matrix = new Matrix();
                    // The sides are swapped into w and h, but createBitmap still copies the whole
                    // source (width h, height w) while the matrix turns it, so a 4000x3000 image
                    // comes out 3000x4000.
                    int w = bitmap.getHeight();
                    int h = bitmap.getWidth();
                    matrix.setRotate(90);
                    mBitmap = Bitmap.createBitmap(bitmap,0,0,h,w,matrix,true);

                    // Milliseconds since the epoch in the name keep shots taken in different
                    // milliseconds from overwriting one another.
                    String picFileName = "IMMQY/IMG_" + String.valueOf(new Date().getTime() + ".jpg");
                    savedFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath(), picFileName);
                    // mkdirs creates the IMMQY folder on first use. Its result is not checked, so
                    // a failure surfaces as an exception from the FileOutputStream below.
                    if (!savedFile.getParentFile().exists()) {
                        savedFile.getParentFile().mkdirs();
                    }
                    bos = new BufferedOutputStream(new FileOutputStream(savedFile));
                    // setCenterMarkRect must be called before a shot. Without it, this exception
                    // is caught below and no path is reported.
                    if (mCenterMarkRect == null) {
                        throw new NullPointerException("mCenterMarkRect is not null");
                    }

                    // Scaling the rotated photo to screenWidth x screenHeight puts it in the same
                    // pixel space as the mask rectangle, so the rectangle's values serve directly
                    // as crop coordinates. For example, a 3000x4000 photo on a 1080x1920 screen is
                    // scaled by 0.36 across and 0.48 down.
                    Bitmap bm = Bitmap.createScaledBitmap(mBitmap,screenWidth,screenHeight,true);
                    // The rect must lie inside screenWidth x screenHeight, otherwise createBitmap
                    // throws; the catch logs it and clears savedFile, so no path is reported.
                    bitmap = Bitmap.createBitmap(bm, mCenterMarkRect.left, mCenterMarkRect.top, mCenterMarkRect.right - mCenterMarkRect.left, mCenterMarkRect.bottom - mCenterMarkRect.top);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100,bos );
                } else {
                    // With no mounted external storage, nothing is written and savedFile is
                    // cleared, so the listener is not called.
                    Toast.makeText(getContext(), "没有检测到内存卡", Toast.LENGTH_SHORT).show();
                    bos = null;
                    savedFile = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                savedFile = null;
            } finally {
                try {
                    if (bos != null) {
                        bos.flush();
                        bos.close();
                    }
                    bitmap.recycle();
                    // The preview is restarted because the camera stops its preview once a picture
                    // has been taken.
                    CameraSurfaceView.this.camera.stopPreview();
                    CameraSurfaceView.this.camera.startPreview();
                    // The listener fires only for a saved file; any failure above left savedFile
                    // null.
                    if (pathChangedListener != null && savedFile != null) {
                        pathChangedListener.onPathChanged(savedFile.getPath());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private SurfaceHolder holder;

    private int screenWidth, screenHeight;

    private Rect mCenterMarkRect;

    public interface PathChangedListener {
        void onPathChanged(String photoPath);
    }

    private PathChangedListener pathChangedListener;

    public void setOnPathChangedListener(PathChangedListener pathChangedListener) {
        this.pathChangedListener = pathChangedListener;
    }

    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScreenSize(context);
        initHolder();
    }

    /**
     * 初始化屏幕尺寸数据
     */
    private void initScreenSize(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 初始化holder
     */
    private void initHolder() {
        holder = getHolder();
        holder.setKeepScreenOn(true);
        holder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i(TAG, "surfaceCreated");
        // The null check keeps a repeated surfaceCreated from opening the camera again while it is
        // held. Camera.open() with no id opens the first back-facing camera.
        if (camera == null) {
            camera = Camera.open();
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        // Uses the display size stored at construction rather than the width and height passed in.
        setCameraParams(screenWidth, screenHeight);
        camera.startPreview();

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // 释放摄像头
        camera.stopPreview();
        camera.release();
        // Clearing the field lets the next surfaceCreated open the camera again.
        camera = null;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }

    /**
     * Picture and preview sizes are chosen by getOptimalSize against height / width, for example
     * 1920 / 1080 = 1.7777778, compared with each camera size's width / height.
     */
    private void setCameraParams(int width, int height) {
        int degree = 0;//屏幕旋转的度数

        Log.i(TAG, "------setCameraParams  width=" + width + "  height=" + height);
        Camera.Parameters parameters = camera.getParameters();
        // 获取摄像头支持的PictureSize列表
        List<Camera.Size> pictureSizeList = parameters.getSupportedPictureSizes();
        Camera.Size picSize = getOptimalSize(pictureSizeList, (float) height / width);
        // If no size matches either rule, the current picture size is kept.
        if (null == picSize) {
            Log.i(TAG, "null == picSize");
            picSize = parameters.getPictureSize();
        }
        float w = picSize.width;
        float h = picSize.height;
        Log.i(TAG, "----------picSize.width=" + picSize.width + " --- picSize.height=" + picSize.height);
        parameters.setPictureSize(picSize.width, picSize.height);
        // Sizes the view to the picture's aspect at full screen height: for a 4000x3000 picture,
        // the width is (int)(1920 * 0.75) = 1440. The LayoutParams type expects a ConstraintLayout
        // parent.
        this.setLayoutParams(new ConstraintLayout.LayoutParams((int) (height * (h / w)), height));

        // 获取摄像头支持的PreviewSize列表
        List<Camera.Size> previewSizeList = parameters.getSupportedPreviewSizes();

        Camera.Size preSize = getOptimalSize(previewSizeList, (float) height / width);
        // Without a match, the camera keeps its current preview size.
        if (null != preSize) {
            Log.i(TAG, "----------preSize.width=" + preSize.width + " --- preSize.height=" + preSize.height);
            parameters.setPreviewSize(preSize.width, preSize.height);
        }

        parameters.setJpegQuality(100); // 设置照片质量
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);//1连续对焦
        }
        // Cancels any running auto-focus before the new focus mode is applied.
        camera.cancelAutoFocus();
        camera.setParameters(parameters);
        //设置camera的显示方向
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        // getContext() is cast to Activity, so the view must be created with an Activity context.
        int rotation = ((Activity) this.getContext()).getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                degree = 0;
                break;
            case Surface.ROTATION_90:
                degree = 90;
                break;
            case Surface.ROTATION_180:
                degree = 180;
                break;
            case Surface.ROTATION_270:
                degree = 270;
                break;
        }
        int result;
        // Worked example: a back camera with orientation 90 on a display at ROTATION_0 gets (90 -
        // 0 + 360) % 360 = 90. A front camera with orientation 270 gets 270 from the first step,
        // then (360 - 270) % 360 = 90, the extra step offsetting its mirrored preview.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degree) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - degree + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    // 选择宽高比与屏幕一致的尺寸，没有则选4:3的尺寸
    private Camera.Size getOptimalSize(List<Camera.Size> sizeList, float screenRatio) {
        Log.i(TAG, "screenRatio=" + screenRatio);
        Camera.Size result = null;
        for (Camera.Size size : sizeList) {
            if ((float) size.width / size.height - screenRatio == 0) {
                result = size;
                break;
            }
        }
        if (result == null) {
            for (Camera.Size size : sizeList) {
                if ((float) size.width / size.height == 1.3333334f) {
                    result = size;
                    return result;
                }
            }
        }
        return result;
    }

    // 拍照方法
    public void takePicture() {
        // Parameters, and with them the view's layout params, are reapplied before each shot. The
        // raw callback is passed as null, so only the JPEG path runs.
        setCameraParams(screenWidth, screenHeight);
        camera.takePicture(shutterCallback, null, jpegCallback);
    }

    public void setAutoFocus() {
        // onAutoFocus is empty, so the focus result is not used.
        camera.autoFocus(this);
    }

    /**
     * 设置框的位置
     */
    public void setCenterMarkRect(Rect centerMarkRect) {
        // Stores the reference, not a copy; the crop reads its values at the moment the picture
        // arrives.
        this.mCenterMarkRect = centerMarkRect;
    }

}
