/*
 * Shows a full-screen portrait camera preview with a card-shaped framing border, captures the area
 * inside that border and hands the cropped bitmap to a static callback. onCreate reads the config
 * and builds the title bar. Once layout is measured, onGlobalLayout sizes the capture button, the
 * flash toggle, the tinted surround and the border, and stores the crop rectangle in fields. The
 * surface callback opens the camera and installs a preview callback. A tap only raises a flag; the
 * next preview frame is decoded on a worker thread, rotated, scaled to the view size, cropped to
 * the border, size-compressed and posted back to the UI thread. The result is either returned at
 * once or shown in an overlay with cancel and save buttons; with no callback set through
 * setResultCallback, returning does nothing.
 */
package com.zentaria.iportal.aty.certificate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportalandroidspeed.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Also listens for the first global layout of the preview view, because every border and button
 * size depends on that view's measured size.
 */
public class CardCameraActivity extends AppCompatActivity implements ViewTreeObserver.OnGlobalLayoutListener {

    public static final String EXTRA_CONFIG = "CONFIG"; // Intent传递CardCameraConfig的Key
    private CardCameraConfig mConfig;           // 控件配置类
    private static ResultCallback mResultCallback;  // 返回拍照结果图片resultBitmap

    /**
     * Opened in surfaceCreated and released in surfaceDestroyed; null whenever no camera is open,
     * which toggleFlash and the border touch handler check before using it.
     */
    private Camera mCamera;
    private Context mContext;
    private SurfaceView mSfCameraPreview; // 相机预览
    private ImageView mIvResultImg; // 拍照结果预览图
    private RelativeLayout mRlResultLayout; // 拍照结果预览布局
    /**
     * Set by computeCardHeight when no card ratio or border image gives a height; it then stops
     * layoutBorder from swapping orientation or rescaling the width.
     */
    private boolean isHeightLimit = false;
    /**
     * True while the result overlay is on screen; onBackPressed uses it to close the overlay
     * instead of leaving the activity.
     */
    private boolean isShowResultImg = false;
    private Bitmap mResultBitmap; // 当前显示的拍照结果
    /**
     * Raised on the UI thread by requestCapture and cleared by the preview callback, so exactly
     * one following frame is turned into the capture.
     */
    private boolean takePictureClick = false;
    /**
     * Time of the last accepted capture tap, or 0 once the previous capture has been processed,
     * which lets the next tap through at once.
     */
    private long cameraClickTime = 0;
    private int mCameraPreviewWidth;    // View宽度
    private int mCameraPreviewHeight;   // View高度
    private int mTitleHeight = 0;   // 最终顶部标题高度px
    private int mCorRectWidth = 0;  // 最终矫正矩形的宽度
    private int mCorRectHeight = 0; // 最终矫正矩形的高度
    private int mLeftWidthPx = 0;   // 左边边距
    private int mTopWidthPx = 0;    // 顶部边距
    private int mFlashLightTopPx = 0;   // 闪光灯 Top + Height
    private int mButtonsHeight = 0; // 按钮高度C + 上边距B + 下边距A

    /**
     * 设置回调接口
     *
     * @param resultCallback 回调
     */
    public static void setResultCallback(ResultCallback resultCallback) {
        // Static, so it must be set before the activity starts and is shared by every instance of
        // this activity.
        CardCameraActivity.mResultCallback = resultCallback;
    }

    /**
     * 默认回调接口
     */
    public interface ResultCallback {
        /**
         * Invoked on the UI thread with the cropped, compressed bitmap; the activity finishes
         * right after this returns.
         */
        void onResult(Bitmap resultBitmap);
    }

    /**
     * Portrait is forced before super.onCreate, and all later size maths assumes a portrait
     * preview whose width is smaller than its height.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        // 判断是否有相机
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            showMessage("No Camera Support.", true);
        }

        // 设置全屏及无标题
        final Window window = getWindow();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //设置布局
        setContentView(R.layout.activity_card_camera);

        //获取传递的配置信息
        mConfig = (CardCameraConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        // A missing or non-matching extra falls back to the default config, so mConfig is never
        // null after this point.
        if (mConfig == null) { // 使用默认配置
            mConfig = new CardCameraConfig();
        }

        this.mContext = this;

        // Title bar setup runs here, before layout, so mTitleHeight is ready when onGlobalLayout
        // later calls layoutBorder.
        initViews();
    }

    /**
     * The surface callback and the layout listener are only registered here; the camera opens and
     * the views are sized later, when their events fire.
     */
    private void initViews() {
        // 初始化相机预览
        initCameraPreview();
        // 设置标题栏
        setupTitleBar();
    }

    private void initCameraPreview() {
        // 打开相机 相机View添加监听
        mSfCameraPreview = findViewById(R.id.camera_sv);
        // Sizes are only known after measuring, so all layout work waits for onGlobalLayout.
        mSfCameraPreview.getViewTreeObserver().addOnGlobalLayoutListener(this);

        SurfaceHolder mPreviewHolder = mSfCameraPreview.getHolder();
        // SURFACE_TYPE_PUSH_BUFFERS is ignored on newer platform levels; older ones require it for
        // a camera preview surface.
        mPreviewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // 当Surface第一次创建后会立即调用该方法
        mPreviewHolder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                try {
                    // Camera.open() opens the first back-facing camera and returns null if there
                    // is none; that null, like any other failure below, lands in the catch, which
                    // shows a toast and finishes the activity.
                    mCamera = Camera.open();
                    mCamera.setPreviewDisplay(surfaceHolder);
                    // 获得相机参数
                    Camera.Parameters mParameters = mCamera.getParameters();
                    // 设置相机预览方向为竖向
                    mCamera.setDisplayOrientation(90);
                    // setRotation only affects JPEGs from takePicture; captures here come from
                    // preview frames, so processCapturedBitmap rotates them itself.
                    mParameters.setRotation(90);
                    // 根据相机支持的分辨率以及View的宽高 来设置相机的预览分辨率
                    Point screenResolution = new Point(mCameraPreviewWidth, mCameraPreviewHeight);
                    // Reads mCameraPreviewWidth and mCameraPreviewHeight, which onGlobalLayout
                    // fills in from the measured preview view.
                    Point previewResolution = CardCameraActivity.this.findBestPreviewSize(mParameters, screenResolution);
                    mParameters.setPreviewSize(previewResolution.x, previewResolution.y);
                    mParameters.setPictureFormat(ImageFormat.JPEG);
                    List<String> focusModes = mParameters.getSupportedFocusModes();
                    if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
                        mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE); // 设置持续自动对焦
                    // Continuous-picture focus is only requested when the camera lists it;
                    // otherwise the default focus mode stays and focusing relies on touching the
                    // border.
                    mCamera.setParameters(mParameters);

                    // 以下为启动预览界面
                    mCamera.startPreview();
                    mCamera.cancelAutoFocus(); // 如果要实现连续的自动对焦，这一句必须加上
                    // After cancelAutoFocus the parameters are applied again and the preview is
                    // restarted on the same holder, so the continuous focus mode takes effect.
                    mCamera.setParameters(mParameters);
                    mCamera.setPreviewDisplay(surfaceHolder);
                    mCamera.startPreview();
                } catch (Exception e) {
                    showMessage("相机打开失败", true);
                    // Log.e needs a non-null message, and e.getMessage() may be null for some
                    // exceptions.
                    Log.e("相机打开失败", e.getMessage());
                    mCamera = null;
                    return;
                }

                // 拍照竟然没有回调，只能自己设置
                mCamera.setPreviewCallback((data, camera) -> {
                    // Frames arrive continuously; the flag is cleared before the worker starts, so
                    // one tap produces one decode even while later frames keep arriving.
                    if (takePictureClick) {
                        takePictureClick = false;
                        // Decoding, scaling and compressing are done off the UI thread; the result
                        // comes back through runOnUiThread in processCapturedBitmap.
                        new Thread(() -> CardCameraActivity.this.decodePreviewFrame(data, camera)).start();
                    }
                });
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

                // Stopping the preview and clearing the callback before release keeps frames from
                // reaching a released camera; the field is then nulled so other handlers see there
                // is no camera.
                if (mCamera != null) {
                    mCamera.stopPreview();
                    mCamera.setPreviewCallback(null);
                    mCamera.release();
                    mCamera = null;
                }
            }
        });
    }

    /**
     * 当View的布局发生改变时执行
     */
    @Override
    public void onGlobalLayout() {
        // Removing the listener first makes this run once; layoutViews changes view sizes, which
        // would otherwise fire this callback again.
        mSfCameraPreview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // 获取View的宽高(注意:一定要在layout完成后才会有值)
        mCameraPreviewWidth = this.mSfCameraPreview.getMeasuredWidth();
        mCameraPreviewHeight = this.mSfCameraPreview.getMeasuredHeight();
        // 布局初始化
        this.layoutViews();
    }

    /**
     * 无自动回调进行拍照图片提取
     */
    private void decodePreviewFrame(byte[] data, Camera camera) {

        // The frame is in the camera's landscape sensor orientation at the preview size chosen in
        // surfaceCreated, for example 1920x1080.
        Camera.Size size = camera.getParameters().getPreviewSize(); // 获取预览大小
        final int w = size.width;
        final int h = size.height;
        // NV21 is the default preview format, and this code never sets another one, so the raw
        // bytes are read as NV21.
        final YuvImage image = new YuvImage(data, ImageFormat.NV21, w, h, null);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // The whole frame is encoded as JPEG at quality 80, because YuvImage can only produce
        // JPEG; it is then decoded back into a Bitmap for the matrix work below.
        image.compressToJpeg(new Rect(0, 0, w, h), 80, os);
        byte[] tmp = os.toByteArray();
        Bitmap bmp = BitmapFactory.decodeByteArray(tmp, 0, tmp.length);
        processCapturedBitmap(bmp); // 图片处理

    }

    /**
     * 拍照图片处理
     *
     * @param capturedBitmap 原图
     */
    private void processCapturedBitmap(Bitmap capturedBitmap) {
        
        // 先将原图顺时针旋转90°
        Matrix rotateMatrix = new Matrix();
        // Rotating 90 degrees turns the landscape frame upright, so a 1920x1080 frame becomes
        // 1080x1920, matching the portrait preview.
        rotateMatrix.postRotate(90.0f, capturedBitmap.getWidth() / 2, capturedBitmap.getHeight() / 2);
        Bitmap rotateBitmap = Bitmap.createBitmap(capturedBitmap, 0, 0, capturedBitmap.getWidth(), capturedBitmap.getHeight(), rotateMatrix, true);

        // 求出放大缩小比例
        int rotateBitmapWidth = rotateBitmap.getWidth();
        int rotateBitmapHeight = rotateBitmap.getHeight();
        // Width and height are scaled separately so each bitmap pixel lines up with a view pixel;
        // this lets the border's on-screen position be used directly as crop coordinates.
        float scaleWidth = (float) mCameraPreviewWidth / rotateBitmapWidth;
        float scaleHeight = (float) mCameraPreviewHeight / rotateBitmapHeight;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(scaleWidth, scaleHeight); // 需要放大或缩小的倍数
        Bitmap scaleBitmap = Bitmap.createBitmap(rotateBitmap, 0, 0, rotateBitmapWidth, rotateBitmapHeight, scaleMatrix, true);
        rotateBitmap.recycle(); // 旋转的Bitmap不用再，回收
        
        // Offsets are worked out once: the left offset is the measured width of the tinted left
        // strip, and the top offset assumes the border is centred vertically; for example a 1920
        // px preview and a 1320 px border give a top of 300.
        if (mTopWidthPx == 0) {
            mLeftWidthPx = findViewById(R.id.left_v).getMeasuredWidth();
            mTopWidthPx = (mCameraPreviewHeight - mCorRectHeight) / 2;
        }

        Bitmap correctBitmap = null;
        try {
            // If the rectangle runs past the scaled bitmap, createBitmap throws; the catch logs it
            // and correctBitmap stays null, which showResult and returnResult then handle as a
            // missing result.
            correctBitmap = Bitmap.createBitmap(scaleBitmap, mLeftWidthPx, mTopWidthPx, mCorRectWidth, mCorRectHeight);
            correctBitmap = compressToMaxSize(correctBitmap);
        } catch (Exception ex) {
            Log.e("图片压缩", ex.getMessage());
        } finally {

            // Reset in finally so a failed capture also frees the debounce in requestCapture right
            // away.
            cameraClickTime = 0; // 回复点击用时初始值

            final Bitmap finalCorrectBitmap = correctBitmap;
            runOnUiThread(() -> CardCameraActivity.this.showResult(finalCorrectBitmap));
        }
    }

    /**
     * 对图片宽高不改变的情况下 对图片质量压缩 以实现图片压缩，压缩到不大于配置的文件大小上限
     *
     * @param correctBitmap 压缩图
     * @return 压缩结果
     */
    private Bitmap compressToMaxSize(Bitmap correctBitmap) {

        // 文件大小上限
        int size = mConfig.getFileMaxSize();
        // A limit of 0 turns compression off and returns the same bitmap unchanged.
        if (size == 0) return correctBitmap;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        // The first encode is at quality 100 and is only used by the loop test; a result already
        // within the limit skips the loop entirely.
        correctBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

        int length = size;

        // Sizes are compared in whole kilobytes by integer division, so 204,799 bytes counts as
        // 199 KB.
        while (baos.toByteArray().length / 1024 > length) {

            baos.reset();
            correctBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

            int imgSize = baos.toByteArray().length / 1024; // 压缩后的图片大小(Kb)
            // Quality 0 also ends the loop, so a limit that cannot be reached still finishes, with
            // the smallest encode.
            if (imgSize <= length || quality == 0) break;

            // The step comes from the integer ratio limit/size; with a 200 KB limit and a 900 KB
            // encode, 200/900 is 0, so quality drops by 1 to 99 for the next pass.
            if (length / imgSize > 4) {
                quality -= 10;
            } else if (length / imgSize > 3) {
                quality -= 5;
            } else {
                quality -= 1;
            }
            quality = Math.max(quality, 0);
        }

        // The input bitmap is recycled and a new one is decoded from the last encode, so callers
        // must use the returned bitmap and drop their reference to the argument.
        correctBitmap.recycle();
        correctBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
        return correctBitmap;
    }

    /**
     * 显示拍照结果图片
     *
     * @param resultBitmap 拍照结果
     */
    private void showResult(Bitmap resultBitmap) {
        // Runs on the UI thread through runOnUiThread; resultBitmap may be null when cropping or
        // compression failed.
        if (mConfig.isShowResultImg()) {
            mResultBitmap = resultBitmap;
            // The overlay views are looked up and styled only on the first result; later results
            // reuse them and only swap the image.
            if (mRlResultLayout == null) {
                // 拍照结果预览布局
                mRlResultLayout = findViewById(R.id.result_rl);
                // 拍照结果预览图
                mIvResultImg = findViewById(R.id.result_iv);

                // 拍照结果预览布局可见
                mRlResultLayout.setVisibility(View.VISIBLE);
                // 设置拍照结果预览布局背景
                mRlResultLayout.setBackgroundColor(mConfig.getResultBgColor());
                // 设置拍照结果预览布局标题
                setupResultTitle();

                // 取消或保存按钮
                final LinearLayout resultButtonsLayout = findViewById(R.id.buttons_ll);
                // 按钮区高度
                int resultButtonsLayoutHeight = this.dpToPx(mConfig.getButtonsBgHeight());
                // Image buttons are used only when both images are configured; if either is
                // missing, both buttons fall back to text.
                if (mConfig.getCancelButtonImg() != null && mConfig.getSaveButtonImg() != null) {
                    this.setupImageButtons(resultButtonsLayout, resultButtonsLayoutHeight);
                } else {
                    this.setupTextButtons(resultButtonsLayout, resultButtonsLayoutHeight);
                }

                // 按钮区作为画面一部分还是遮罩一部分
                if (!mConfig.getButtonsIsInTheImg()) {
                    RelativeLayout.LayoutParams resultImageParams = (RelativeLayout.LayoutParams) mIvResultImg.getLayoutParams();
                    resultImageParams.bottomMargin = resultButtonsLayoutHeight;
                    mIvResultImg.setLayoutParams(resultImageParams);
                }
            }
            // 设置布局可见
            if (mRlResultLayout.getVisibility() == View.GONE) {
                mRlResultLayout.setVisibility(View.VISIBLE);
            }
            // 不执行回调只显示拍照结果图片
            isShowResultImg = true;

            // The bitmap is kept in mResultBitmap as well, so the save button returns the image
            // currently shown.
            mIvResultImg.setImageBitmap(resultBitmap);
        } else {
            //不显示结果图片,直接返回
            returnResult(resultBitmap);
        }
    }

    /**
     * 取消或保存按钮 Text类型
     *
     * @param layout   按钮区布局
     * @param cbHeight cbHeight
     */
    private void setupTextButtons(LinearLayout layout, int cbHeight) {

        // The text and image versions of each button share one layout; this method shows the text
        // pair and hides the image pair.
        ImageView cancelButtonImageView = findViewById(R.id.cancel_iv);
        ImageView saveButtonImageView = findViewById(R.id.save_iv);
        TextView cancelButtonTextView = findViewById(R.id.cancel_tv);
        TextView saveButtonTextView = findViewById(R.id.save_tv);

        // 按钮类型为文字时 隐藏图片button
        if (cancelButtonImageView.getVisibility() == View.VISIBLE) {
            cancelButtonImageView.setVisibility(View.GONE);
        }
        if (saveButtonImageView.getVisibility() == View.VISIBLE) {
            saveButtonImageView.setVisibility(View.GONE);
        }
        if (cancelButtonTextView.getVisibility() == View.GONE) {
            cancelButtonTextView.setVisibility(View.VISIBLE);
        }
        if (saveButtonTextView.getVisibility() == View.GONE) {
            saveButtonTextView.setVisibility(View.VISIBLE);
        }

        // 设置取消或者保存按钮区高度
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        lp.height = cbHeight;
        layout.setLayoutParams(lp);

        // 设置取消按钮
        cancelButtonTextView.setText(mConfig.getCancelButtonText());
        cancelButtonTextView.setTextSize(mConfig.getCancelButtonTextSize());
        cancelButtonTextView.setTextColor(mConfig.getCancelButtonTextColor());
        cancelButtonTextView.setBackgroundColor(mConfig.getCancelButtonBgColor());

        // 设置保存按钮
        saveButtonTextView.setText(mConfig.getSaveButtonText());
        saveButtonTextView.setTextSize(mConfig.getSaveButtonTextSize());
        saveButtonTextView.setTextColor(mConfig.getSaveButtonTextColor());
        saveButtonTextView.setBackgroundColor(mConfig.getSaveButtonBgColor());

        // 取消按钮点击事件
        cancelButtonTextView.setOnClickListener(v -> {
            // Cancel only hides the overlay and clears the flag; the preview and its callback keep
            // running, so the user can simply tap capture again.
            mRlResultLayout.setVisibility(View.GONE);
            isShowResultImg = false;
        });

        // 保存按钮点击事件
        saveButtonTextView.setOnClickListener(v -> returnResult(mResultBitmap));
    }

    /**
     * 取消或保存按钮 Image类型
     *
     * @param layout         layout
     * @param cbHeight       cbHeight
     */
    private void setupImageButtons(LinearLayout layout, int cbHeight) {

        // Mirror of setupTextButtons: shows the image pair and hides the text pair.
        ImageView cancelButtonImageView = findViewById(R.id.cancel_iv);
        ImageView saveButtonImageView = findViewById(R.id.save_iv);
        TextView cancelButtonTextView = findViewById(R.id.cancel_tv);
        TextView saveButtonTextView = findViewById(R.id.save_tv);

        // 按钮类型为图片时 隐藏text按钮
        if (cancelButtonTextView.getVisibility() == View.VISIBLE) {
            cancelButtonTextView.setVisibility(View.GONE);
        }
        if (saveButtonTextView.getVisibility() == View.VISIBLE) {
            saveButtonTextView.setVisibility(View.GONE);
        }
        if (cancelButtonImageView.getVisibility() == View.GONE) {
            cancelButtonImageView.setVisibility(View.VISIBLE);
        }
        if (saveButtonImageView.getVisibility() == View.GONE) {
            saveButtonImageView.setVisibility(View.VISIBLE);
        }

        // 设置取消或者保存按钮区高度
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        lp.height = cbHeight;
        layout.setLayoutParams(lp);

        // 设置取消按钮
        cancelButtonImageView.setImageBitmap(mConfig.getCancelButtonImg());
        saveButtonImageView.setImageBitmap(mConfig.getSaveButtonImg());

        // 设置按钮区颜色
        cancelButtonImageView.setBackgroundColor(mConfig.getCancelButtonBgColor());
        saveButtonImageView.setBackgroundColor(mConfig.getSaveButtonBgColor());

        // 设置按钮图片内边距
        int hPaddingCancel = this.dpToPx(mConfig.getCancelButtonImgLRPad());
        int vPaddingCancel = this.dpToPx(mConfig.getCancelButtonImgTBPad());
        int hPaddingSave = this.dpToPx(mConfig.getSaveButtonImgLRPad());
        int vPaddingSave = this.dpToPx(mConfig.getSaveButtonImgTBPad());
        cancelButtonImageView.setPadding(hPaddingCancel, vPaddingCancel, hPaddingCancel, vPaddingCancel);
        saveButtonImageView.setPadding(hPaddingSave, vPaddingSave, hPaddingSave, vPaddingSave);

        // 取消按钮点击事件
        cancelButtonImageView.setOnClickListener(v -> {
            mRlResultLayout.setVisibility(View.GONE);
            isShowResultImg = false;
        });

        // 保存按钮点击事件
        saveButtonImageView.setOnClickListener(v -> returnResult(mResultBitmap));
    }

    /**
     * 设置取消或者保存按钮区标题栏
     */
    private void setupResultTitle() {

        // Configures the title above the result image; an empty title text collapses the view
        // instead of hiding it.
        TextView resultTitleTextView = findViewById(R.id.result_title_tv);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) resultTitleTextView.getLayoutParams();

        // 标题没设置则隐藏
        if ("".equals(mConfig.getResultTitleText())) {
            // The view is kept at 1 px rather than 0 or GONE, so views positioned against it still
            // have an anchor.
            lp.height = 1;
        } else {
            lp.height = this.dpToPx(mConfig.getResultTitleHeight());
            resultTitleTextView.setText(mConfig.getResultTitleText());
            resultTitleTextView.setTextSize(mConfig.getResultTitleTextSize());
            resultTitleTextView.setTextColor(mConfig.getResultTitleTextColor());
        }
        resultTitleTextView.setLayoutParams(lp);
    }

    /**
     * 返回拍照后图片
     *
     * @param bitmap 拍照后图片
     */
    private void returnResult(Bitmap bitmap) {
        // With no callback set, nothing happens and the activity stays open.
        if (mResultCallback != null) {
            isShowResultImg = false;
            if (bitmap != null) {
                mResultCallback.onResult(bitmap);
                finish(); // 安全返回
            } else {
                // A null bitmap, from a failed crop, keeps the activity open and shows the
                // configured tip, so the user can retake.
                Toast.makeText(mContext, mConfig.getResultFileNullTip(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 布局初始化
     */
    private void layoutViews() {
        // 拍照按钮
        this.setupTakePictureButton();

        // 闪光灯
        this.setupFlashLight();

        // 设置边框背景透明部分颜色
        this.setupBorderBackground();

        // 通过证件尺寸比例和四边线颜色和粗细以及边框额外自定义
        this.layoutBorder();
    }

    /**
     * 闪光灯
     */
    private void setupFlashLight() {
        // The flash toggle is shown only when both the on and off images are configured.
        ImageView flashLightImg = findViewById(R.id.flash_light_iv);

        if (mConfig.getFlashLightOnImg() != null && mConfig.getFlashLightOffImg() != null) {

            int flashLightImgHeight = this.dpToPx(mConfig.getFlashLightImgHeight());
            Bitmap onBitmap = mConfig.getFlashLightOnImg();
            Bitmap offBitmap = mConfig.getFlashLightOffImg();

            if (flashLightImg.getVisibility() == View.GONE) flashLightImg.setVisibility(View.VISIBLE);
            flashLightImg.setImageBitmap(offBitmap);
            flashLightImg.setSelected(false);

            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) flashLightImg.getLayoutParams();
            lp.height = flashLightImgHeight;
            if (mConfig.getFlashLightImgWidth() == 0)
                lp.width = flashLightImgHeight * 4 / 5; // 按比例输出最接近的宽度
            else
                lp.width = this.dpToPx(mConfig.getFlashLightImgWidth());
            lp.topMargin = this.dpToPx(mConfig.getFlashLightImgMarTop());
            flashLightImg.setLayoutParams(lp);
            // Stays 0 when the flash toggle is hidden, which leaves more vertical room for the
            // border in layoutBorder.
            mFlashLightTopPx = lp.topMargin + flashLightImgHeight; // 闪光灯占用的高度

            // 点击事件
            flashLightImg.setOnClickListener((event) -> {
                // toggleFlash returns the new state, so the icon follows what was actually set and
                // stays off when there is no camera or no flash.
                if (toggleFlash()) { // 闪光灯亮
                    flashLightImg.setSelected(true);
                    flashLightImg.setImageBitmap(onBitmap);
                } else { // 闪光灯灭
                    flashLightImg.setSelected(false);
                    flashLightImg.setImageBitmap(offBitmap);
                }
            });
        } else {
            // 隐藏无图
            if (flashLightImg.getVisibility() == View.VISIBLE) {
                flashLightImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 拍照按钮代码设置
     */
    private void setupTakePictureButton() {
        ImageView mCameraIv = findViewById(R.id.camera_iv);
        TextView mCameraTv = findViewById(R.id.camera_tv);

        // 相机图片为null时隐藏 反之显示
        if (mConfig.getTakePictureButtonImg() == null) { // 显示TextView

            if (mCameraIv.getVisibility() == View.VISIBLE) {
                mCameraIv.setVisibility(View.GONE);
            }

            if (mCameraTv.getVisibility() == View.GONE) {
                mCameraTv.setVisibility(View.VISIBLE);
            }

            // 设置拍照按钮样式和内容
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mCameraTv.getLayoutParams();
            int btHeight = this.dpToPx(mConfig.getTakePictureButtonHeight());
            int btWidth = this.dpToPx(mConfig.getTakePictureButtonWidth());
            int btMarTop = this.dpToPx(mConfig.getTakePictureButtonMarTop());
            int btMarBottom = this.dpToPx(mConfig.getTakePictureButtonMarBottom());

            lp.height = btHeight;
            // A width of 0 or less leaves the width from the layout file.
            if (btWidth > 0) lp.width = btWidth;
            lp.topMargin = btMarTop;
            lp.bottomMargin = btMarBottom;
            // Button height plus both margins, in px, is the space layoutBorder keeps free below
            // the border.
            mButtonsHeight = btHeight + btMarTop + btMarBottom;
            lp.rightMargin = lp.leftMargin = this.dpToPx(mConfig.getTakePictureButtonMarLR());
            mCameraTv.setLayoutParams(lp);
            mCameraTv.setText(mConfig.getTakePictureButtonText());
            mCameraTv.setTextSize(mConfig.getTakePictureButtonTextSize());
            mCameraTv.setTextColor(mConfig.getTakePictureButtonTextColor());


            // The text button background is built in code, so its colour, optional stroke and
            // corner radius all come from the config.
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(mConfig.getTakePictureButtonBgColor());
            if (mConfig.getTakePictureButtonBgStrokeWidth() > 0) {
                shape.setStroke(this.dpToPx(mConfig.getTakePictureButtonBgStrokeWidth()), mConfig.getTakePictureButtonBgStrokeColor());
            }
            shape.setCornerRadius(this.dpToPx(mConfig.getTakePictureButtonBgRadius()));
            mCameraTv.setBackground(shape);

            mCameraTv.setOnClickListener((event) -> this.requestCapture());

        } else { // 显示ImageView

            if (mCameraTv.getVisibility() == View.VISIBLE) {
                mCameraTv.setVisibility(View.GONE);
            }

            if (mCameraIv.getVisibility() == View.GONE) {
                mCameraIv.setVisibility(View.VISIBLE);
            }

            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mCameraIv.getLayoutParams();
            int btWidth = this.dpToPx(mConfig.getTakePictureButtonWidth());
            int btHeight = this.dpToPx(mConfig.getTakePictureButtonHeight());
            int btMarTop = this.dpToPx(mConfig.getTakePictureButtonMarTop());
            int btMarBottom = this.dpToPx(mConfig.getTakePictureButtonMarBottom());

            // 宽度为0时取高度作为宽度
            lp.width = (btWidth == 0) ? btHeight : btWidth;
            lp.height = btHeight;
            lp.topMargin = btMarTop;
            lp.bottomMargin = btMarBottom;
            mButtonsHeight = btHeight + btMarTop + btMarBottom;
            lp.rightMargin = lp.leftMargin = this.dpToPx(mConfig.getTakePictureButtonMarLR());
            mCameraIv.setLayoutParams(lp); // 设置拍照按钮高
            mCameraIv.setImageBitmap(mConfig.getTakePictureButtonImg());
            mCameraIv.setOnClickListener((event) -> this.requestCapture());
        }
    }

    // 1.5秒内只响应一次拍照点击
    private void requestCapture() {
        // Taps within 1500 ms of the last accepted one are ignored, unless processing has already
        // reset cameraClickTime to 0; for example, a second tap 1000 ms after the first is dropped
        // while the first capture is still in progress.
        if (cameraClickTime == 0 || System.currentTimeMillis() - cameraClickTime > 1500) {
            cameraClickTime = System.currentTimeMillis();
            // Only raises the flag; the capture itself happens when the next preview frame
            // arrives.
            takePictureClick = true;
        }
    }

    /**
     * 边框设置
     **/
    private void layoutBorder() {

        // Worked example below, with a 1080x1920 px preview, density 3 and 16 dp side margins:
        // inner is 96 and the natural width is 984.
        int inner = this.dpToPx(mConfig.getBorderBgMarLR()) * 2; // 左右边距之和
        float naturalWidth = mCameraPreviewWidth - inner; // 自然宽度
        float naturalHeight;    // 自然高度
        float magnification;    // 高宽比
        float optimumHeight;    // 最终高度

        Bitmap customBorderImg = mConfig.getCustomBorderImg();
        if (customBorderImg == null) {
            // 设置边框四角背景图片以及边框四边线颜色和粗细
            this.setupCornerBorders();
        } else {
            // 设置自定义边框
            this.showCustomBorder(customBorderImg);
        }

        // For a horizontal ID card with ratio 0.6, the natural height is 590.4.
        naturalHeight = this.computeCardHeight(inner, naturalWidth, customBorderImg);

        magnification = naturalHeight / naturalWidth;
        optimumHeight = naturalHeight;
        // With rotation allowed, the height becomes width divided by the ratio, so the card is
        // framed turned on its side: 984 / 0.6 gives 1640.
        if (mConfig.getIsRotating() && !isHeightLimit && naturalWidth != naturalHeight) { // 允许旋转时按高宽比反算高度
            naturalWidth = mCameraPreviewWidth - inner;
            optimumHeight = naturalWidth / magnification;
        }

        // The border is centred, so each half of its height must fit between the preview centre
        // and the title above, or the flash and buttons below.
        float hHalfHeight = optimumHeight / 2; // 框体高度1/2
        float sHalfWidth = mCameraPreviewHeight / 2;
        float topMinGap = mTitleHeight + hHalfHeight;                        // 边框上边最小可行边距
        float bottomMinGap = hHalfHeight + mFlashLightTopPx + mButtonsHeight;   // 边框底边最小可行边距
        float widthRatio = naturalWidth / optimumHeight; // 宽高比

        // Only the side that needs more room is checked; with a 150 px title and 300 px of
        // buttons, the top needs 970 and the bottom 1120.
        if (bottomMinGap >= topMinGap) {
            if (bottomMinGap > sHalfWidth) {
                float redundancy = bottomMinGap - sHalfWidth;
                // The excess on the limiting side is taken from both halves: 1120 - 960 = 160, so
                // 1640 becomes 1320; the width keeps the 0.6 ratio and becomes 792.
                optimumHeight = optimumHeight - (redundancy * 2);
                if (!isHeightLimit) {
                    // With isHeightLimit set, only the height shrinks and the width stays the full
                    // natural width.
                    naturalWidth = optimumHeight * widthRatio;
                }
            }
        } else {
            if (topMinGap > sHalfWidth) {
                float redundancy = topMinGap - sHalfWidth;
                optimumHeight = optimumHeight - (redundancy * 2);
                if (!isHeightLimit) {
                    naturalWidth = optimumHeight * widthRatio;
                }
            }
        }

        int resultWidth = (int) naturalWidth;
        int resultHeight = (int) optimumHeight;
        // In the example the border ends up 792x1320 px; without rotation it stays 984x590, since
        // 295 + 300 is below 960.
        this.setBorderSize(resultWidth, resultHeight); // 设置边框大小

    }

    /**
     * 设置边框大小
     *
     * @param resultWidth  宽度
     * @param resultHeight 高度
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setBorderSize(int resultWidth, int resultHeight) {

        // 边框容器
        RelativeLayout mBorderLayout = findViewById(R.id.border_rl);
        // Stores the size as the crop rectangle used by processCapturedBitmap, so the capture
        // matches the visible border exactly.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mBorderLayout.getLayoutParams();
        params.width = resultWidth;
        params.height = resultHeight;
        mCorRectWidth = resultWidth;
        mCorRectHeight = resultHeight;
        mBorderLayout.setLayoutParams(params);

        // 点击边框 聚焦
        mBorderLayout.setOnTouchListener((view, event) -> {
            // Touching the border asks for one autofocus pass; the listener returns false, so the
            // touch is not consumed.
            if (mCamera != null) {
                mCamera.autoFocus((success, camera) -> {
                });
            }
            return false;
        });
    }

    /**
     * 计算卡片理论高度
     *
     * @param inner     左右边距之和
     * @param widthLeft 剩余宽度
     * @param image     自定义边框
     * @return 理论高度
     */
    private float computeCardHeight(int inner, float widthLeft, Bitmap image) {

        // Returns height in px for the given width; a custom border image always decides the
        // ratio, whatever card type is set.
        float naturalHeight = 0f; // 自然高度

        // A non-zero card type is used directly as a height-to-width ratio, for example 1.5 on a
        // 984 px width gives 1476.
        float containerType = mConfig.getCardType();
        if (containerType == 0F) { // 枚举定义
            if (mConfig.getCardTypeEnum() != null) {
                switch (mConfig.getCardTypeEnum()) {
                    case ID_CARD_V:
                        // Each enum value maps to a fixed height-to-width ratio; vertical types
                        // are above 1 and horizontal types below 1.
                        naturalHeight = (float) (widthLeft * 1.5);
                        break;
                    case TAIWAN_CARD_V:
                    case A4_V:
                        naturalHeight = (float) (widthLeft * 1.33);
                        break;
                    case TAIWAN_CARD_H:
                    case CARS_CARD_H:
                    case A4_H:
                        naturalHeight = (float) (widthLeft * 0.67);
                        break;
                    case CARS_CARD_V:
                        naturalHeight = (float) (widthLeft * 1.35);
                        break;
                    case SHE_BAO_CARD:
                        naturalHeight = (float) (widthLeft * 0.6);
                        break;
                    case DEGREE_CERTIFICATE_V:
                        naturalHeight = (float) (widthLeft * 1.39);
                        break;
                    case NATIONAL_TAX_V:
                        naturalHeight = (float) (widthLeft * 1.45);
                        break;
                    case NATIONAL_TAX_H:
                        naturalHeight = (float) (widthLeft * 0.615);
                        break;
                    case ID_CARD_H:
                        naturalHeight = (float) (widthLeft * 0.6);
                        break;
                    case MARRIAGE_LICENSE_V:
                        naturalHeight = (float) (widthLeft * 1.37);
                        break;
                    case MARRIAGE_LICENSE_H:
                        naturalHeight = (float) (widthLeft * 0.65);
                        break;
                    case DEGREE_CERTIFICATE_H:
                        naturalHeight = (float) (widthLeft * 0.66);
                        break;
                    default: // 其他情况
                        if (image == null) {
                            // 无法获得适合高度 按整屏高度计算
                            isHeightLimit = true;
                            // Takes the full preview height less the side margins, and marks the
                            // height as the limit so layoutBorder does not rotate it.
                            naturalHeight = mCameraPreviewHeight - inner;
                        } else {
                            naturalHeight = this.getAspectRatio(image) * widthLeft; // 通过自定义边框调整自然高度
                        }
                        break;
                }
            } else {
                if (image == null) {
                    isHeightLimit = true; // 无法获得适合高度 按整屏高度计算
                    // Same fallback as the default case, used when neither a card type nor an enum
                    // is set.
                    naturalHeight = mCameraPreviewHeight - inner; // 防止无初始高度的情况
                } else {
                    naturalHeight = this.getAspectRatio(image) * widthLeft; // 通过自定义边框调整自然高度
                }
            }
        } else {
            if (image == null) {
                naturalHeight = containerType * widthLeft; // 自然高度
            } else {
                naturalHeight = this.getAspectRatio(image) * widthLeft; // 通过自定义边框调整自然高度
            }
        }

        return naturalHeight;
    }

    /**
     * 获取容器高宽比例
     *
     * @param image 边框图片
     * @return 高宽比例
     */
    private float getAspectRatio(Bitmap image) {
        // Height over width: a 600x400 border image gives 0.667, so the border keeps the image's
        // shape.
        float width = image.getWidth();
        float height = image.getHeight();
        return height / width;
    }

    /**
     * 显示自定义边框
     *
     * @param customBorderImg 自定义边框图片
     */
    private void showCustomBorder(Bitmap customBorderImg) {
        // 藏四角
        findViewById(R.id.top_left_v).setVisibility(View.GONE);
        // The four corner views are hidden and the custom image view is shown instead; the image's
        // ratio has already set the border size.
        findViewById(R.id.top_right_v).setVisibility(View.GONE);
        findViewById(R.id.bottom_left_v).setVisibility(View.GONE);
        findViewById(R.id.bottom_right_v).setVisibility(View.GONE);

        // 显示自定义边框
        ImageView customBorderIv = findViewById(R.id.custom_border_iv);
        customBorderIv.setVisibility(View.VISIBLE);
        customBorderIv.setImageBitmap(customBorderImg);
    }

    /**
     * 设置边框四角
     */
    private void setupCornerBorders() {

        // Each corner is a square whose side is the configured line length; createCornerDrawable
        // then draws just two of its edges.
        final int length = this.dpToPx(mConfig.getBorderLineLength());
        this.sizeTopLeftCorner(length);
        this.sizeTopRightCorner(length);
        this.sizeBottomLeftCorner(length);
        this.sizeBottomRightCorner(length);

    }

    /**
     * 设置边框背景颜色
     */
    private void setupBorderBackground() { // 半透明颜色填充除去边框的部分
        // The four strips around the border take this colour; the left strip's measured width is
        // later used as the crop's left offset.
        int backgroundTranColor = mConfig.getBorderBgTranColor();
        findViewById(R.id.left_v).setBackgroundColor(backgroundTranColor);
        findViewById(R.id.top_v).setBackgroundColor(backgroundTranColor);
        findViewById(R.id.right_v).setBackgroundColor(backgroundTranColor);
        findViewById(R.id.bottom_v).setBackgroundColor(backgroundTranColor);
    }

    /**
     * 对左上角进行尺寸调整
     *
     * @param length 边框长度
     */
    private void sizeTopLeftCorner(int length) {

        // Top-left corner: a square of the given side drawn with only its top and left edges.
        View view = findViewById(R.id.top_left_v);

        RelativeLayout.LayoutParams llParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        llParams.width = length;
        llParams.height = length;
        view.setLayoutParams(llParams);

        view.setBackground(createCornerDrawable(1));
    }

    /**
     * 对右上角进行尺寸调整
     *
     * @param length 边框长度
     */
    private void sizeTopRightCorner(int length) {

        // Top-right corner: only the top and right edges.
        View view = findViewById(R.id.top_right_v);

        RelativeLayout.LayoutParams rrParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        rrParams.width = length;
        rrParams.height = length;
        view.setLayoutParams(rrParams);

        view.setBackground(createCornerDrawable(2));
    }

    /**
     * 对左下角进行尺寸调整
     *
     * @param length 边框长度
     */
    private void sizeBottomLeftCorner(int length) {

        // Bottom-left corner: only the bottom and left edges.
        View view = findViewById(R.id.bottom_left_v);

        RelativeLayout.LayoutParams blParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        blParams.width = length;
        blParams.height = length;
        view.setLayoutParams(blParams);

        view.setBackground(createCornerDrawable(3));
    }

    /**
     * 对右下角进行尺寸调整
     *
     * @param length 边框长度
     */
    private void sizeBottomRightCorner(int length) {

        // Bottom-right corner: only the bottom and right edges.
        View view = findViewById(R.id.bottom_right_v);

        RelativeLayout.LayoutParams brParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        brParams.width = length;
        brParams.height = length;
        view.setLayoutParams(brParams);
        view.setBackground(createCornerDrawable(4));
    }

    /**
     * 设置标题栏
     */
    private void setupTitleBar() {
        // Stored in px for layoutBorder; titles under 30 dp hide the bar and reset this to 0, so
        // the border may then reach the top.
        mTitleHeight = this.dpToPx(mConfig.getTitleHeight());

        RelativeLayout titleLayout = findViewById(R.id.title_rl);
        // 设置框高度
        if (mConfig.getTitleHeight() >= 30) {

            if (titleLayout.getVisibility() == View.GONE) {
                titleLayout.setVisibility(View.VISIBLE);
            }

            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) titleLayout.getLayoutParams();
            lp.height = mTitleHeight;
            titleLayout.setLayoutParams(lp);
            titleLayout.setBackgroundColor(mConfig.getTitleBgColor());

            ImageView backImageView = findViewById(R.id.back_iv);
            // 设置标题栏返回
            if (mConfig.getTitleBackImage() != null) {
                RelativeLayout.LayoutParams llParams = (RelativeLayout.LayoutParams) backImageView.getLayoutParams();
                llParams.width = this.dpToPx(mConfig.getTitleBackWidth());
                // The left margin is taken from the config as given, without dpToPx, so it is in
                // px.
                llParams.leftMargin = mConfig.getTitleBackMarLeft();

                backImageView.setLayoutParams(llParams);
                backImageView.setImageBitmap(mConfig.getTitleBackImage());
                int hPadding = this.dpToPx(mConfig.getTitleBackLRPad());
                int vPadding = this.dpToPx(mConfig.getTitleBackTBPad());
                backImageView.setPadding(hPadding, vPadding, hPadding, vPadding);
                backImageView.setOnClickListener(v -> onBackPressed());
            } else {
                // With no back image the view is cleared, so the title bar has no back action.
                backImageView.setImageResource(0);
            }

            // 设置标题文字
            TextView titleTextView = findViewById(R.id.title_tv);
            titleTextView.setText(mConfig.getTitleText());
            titleTextView.setTextSize(mConfig.getTitleTextSize());
            titleTextView.setTextColor(mConfig.getTitleTextColor());

        } else {
            mTitleHeight = 0;
            titleLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 设置背景，边框等等背景图形
     *
     * @param direction 哪个方向的绘制
     * @return LayerDrawable 边框绘制
     */
    private LayerDrawable createCornerDrawable(int direction) {

        // The same stroked rectangle is used for all four corners; only the layer insets below
        // pick which two edges show.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setStroke(this.dpToPx(mConfig.getBorderLineWidth()), mConfig.getBorderLineColor()); // 宽度和颜色

        Drawable[] drawArray = new Drawable[]{shape};
        LayerDrawable layer = new LayerDrawable(drawArray);

        int left = -4;
        int top = -4;
        int right = 0;
        int bottom = 0;

        switch (direction) {
            case 1: //左上角
                // Case 1, top-left: right and bottom get -4 dp, so only the top and left strokes
                // stay inside the view.
                right = bottom = -4;
                left = top = 0;
                break;
            case 2: //右上角
                left = bottom = -4;
                right = top = 0;
                break;
            case 3: //左下角
                right = top = -4;
                left = bottom = 0;
                break;
            case 4: //右下角 默认值
                left = top = -4;
                right = bottom = 0;
                break;
            // Any other value keeps the starting insets, which are the same as case 4, the
            // bottom-right.
            default:
                break;
        }
        // 负的内边距把不需要显示的两条边移出可见区域
        layer.setLayerInset(0, this.dpToPx(left), this.dpToPx(top), this.dpToPx(right), this.dpToPx(bottom));
        return layer;
    }

    /**
     * 打印信息
     *
     * @param strInfo       打印信息
     * @param bfinishDialog 是否关闭页面
     */
    private void showMessage(String strInfo, boolean bfinishDialog) {
        Toast.makeText(this, strInfo, Toast.LENGTH_SHORT).show();
        // When finishing, the toast still shows, because it is not tied to the activity's window.
        if (bfinishDialog) finish();
    }

    /**
     * 切换闪光灯状态
     */
    public boolean toggleFlash() {

        // Returns the new state: true only after turning the torch on, false in every other case.
        if (mCamera == null) return false;

        Camera.Parameters parameters = mCamera.getParameters();
        String flashMode = parameters.getFlashMode();
        // A null flash mode means the camera reports no flash, so nothing is changed.
        if (flashMode == null) return false;
        // Any mode other than off, such as torch or auto, is treated as on and switched off.
        if (flashMode.equals(Camera.Parameters.FLASH_MODE_OFF)) { // 闪光灯灭 切换为开
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(parameters);
            return true;
        } else { // 闪光灯亮 切换为灭
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameters);
            return false;
        }
    }

    /**
     * 根据相机支持的分辨率和屏幕分辨率 获取最佳的预览界面分辨率
     */
    private Point findBestPreviewSize(Camera.Parameters parameters, Point screenResolution) {

        // Preview sizes are listed in landscape, so each one's height over width is compared with
        // the portrait view's width over height.
        float tmpRatio;     // 支持的预览分辨率(x/y方向相反)高宽比
        float deltaRatio;   // 分辨率(高宽比)与屏幕分辨率(x/y)之差
        Camera.Size mFitSize = null; // 预览界面分辨率

        deltaRatio = 100f;
        // 得到设备的屏幕宽高的比例, 然后把差距最小的分辨率 作为图片的分辨率
        float screenRatio = (float) screenResolution.x / (float) screenResolution.y;
        List<Camera.Size> rawSupportedSizes = parameters.getSupportedPreviewSizes();
        for (Camera.Size previewSize : rawSupportedSizes) {
            tmpRatio = (float) previewSize.height / (float) previewSize.width;
            tmpRatio = Math.abs(tmpRatio - screenRatio);
            // Strict less-than keeps the first of several equally close sizes in the camera's list
            // order.
            if (tmpRatio < deltaRatio) {
                deltaRatio = tmpRatio;
                mFitSize = previewSize;
            }
        }

        // An empty list returns (0, 0), which setPreviewSize is then asked to use.
        if (mFitSize == null) return new Point(0, 0);
        else return new Point(mFitSize.width, mFitSize.height);
    }

    // dp转px
    private int dpToPx(float dp) {
        // Rounds to the nearest pixel: 16 dp at density 3 gives 48.5, which truncates to 48.
        float r = this.getResources().getDisplayMetrics().density;
        return (int) (dp * r + 0.5f);
    }

    /**
     * 拍照结果显示时，返回键先关闭结果预览
     * */
    @Override
    public void onBackPressed() {
        // While the result overlay is showing, back only closes it and returns to the live
        // preview.
        if (isShowResultImg) {
            if (mRlResultLayout != null) {
                mRlResultLayout.setVisibility(View.GONE);
            }
            isShowResultImg = false;
        } else {
            super.onBackPressed();
        }

    }
}
