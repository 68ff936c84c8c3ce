/*
 * Runs a face check for the signed-in user. It shows a camera preview inside a circular layout and
 * takes the first preview frame it is handed. That frame is compressed, cropped to a centred
 * square and posted to a face-recognition URL. The outcome goes back through one of four routes:
 * reopening a grid item, a static listener, an H5-style result or a native result code. A
 * 10.2-second timer reports failure if no frame arrives in time. On failure the user can retry,
 * or, outside the only-face modes, fall back to a password screen whose answer returns through
 * onActivityResult. The flag mIsIng decides whether onResume restarts capture or shows the last
 * captured frame.
 */
package com.zentaria.iportal.aty;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.FaceRecognition;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.tools.facecapture.CameraPreview;
import com.zentaria.iportal.tools.facecapture.CameraUtils;
import com.zentaria.iportal.tools.facecapture.CircleCameraLayout;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.BitmapUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.OvalImageView;
import com.zentaria.iportal.view.ProgressRing;
import com.zentaria.iportalandroidspeed.R;

import java.util.WeakHashMap;

/**
 * Registered as the CameraPreview frame listener, so each frame the preview hands over arrives in
 * onPreviewFrame, which starts the upload.
 */
public class AtyCheckFace2 extends AtyBase implements CameraPreview.PreviewFrameListener {
    /**
     * Password typed on AtyCheckFacePwd, read from the PWD extra when that screen returns result
     * code 17.
     */
    private String pwd = "";
    private ImageView img_close;
    private TextView tv_account;
    private TextView tv_name;
    private Button btn_again;
    private Button btn_input_pwd;
    private LinearLayout ll_parent;
    /**
     * Only assigned at its declaration, so the password screen always receives the HEIGHT extra as
     * the text "0".
     */
    private int heightFull = 0;
    private boolean gotHeight = true;
    private ImageView iv_check_state;
    private String[] mPermissions = {Manifest.permission.CAMERA};
    private static final int PERMISSION_REQUEST_CODE = 10;
    /**
     * Raw "H5" extra; the values "face" and "onlyface" switch on H5 mode, and "onlyface" also
     * hides the password fallback after a failure.
     */
    private String verify;
    /**
     * Gates reCapture: until this is true, no camera is opened and no timeout is scheduled.
     */
    private boolean hasPermissions;
    private ImageView mIvFaceWhite;
    private Camera mCamera;
    private CameraPreview cameraPreview;
    private ProgressRing progressRing;
    private TextView tv_check_tip;
    private String tempImagePath;
    private ProgressDialog pDialog;
    /**
     * Read by startCamera to decide whether to start polling on the circular layout; reCapture and
     * the permission callback set it.
     */
    private boolean resume = false;
    /**
     * When true, onResume restarts capture; every failure path sets it false so the next onResume
     * shows the frozen frame instead, after which it is set back to true.
     */
    private boolean mIsIng = true;// 按钮能否点击
    /**
     * Reset by startCamera and set by onPreviewFrame; the timeout runnable only shows the failure
     * state while it is still false.
     */
    private boolean mIsCheck;// 监测完成
    private boolean mIsNoFace;// 是否要重拍
    /**
     * Last frame seen, either the uploaded one or the preview's frame at timeout; onResume shows
     * it mirrored when it does not restart capture.
     */
    private Bitmap mBitmapTem;// 保存图片
    private OvalImageView mIvMask;// 蒙版
    private boolean mIsH5Jump;
    private String mH5DataSource;
    private GridViewItemInfo info;
    /**
     * Result code 11, used for launches that are neither from a grid item, nor with a listener,
     * nor in H5 mode.
     */
    public static final int RESULT_SUCCESS = 0x000B;
    private CircleCameraLayout mCircleCameraLayout;
    private Runnable mRunnable;
    private Handler mHandler;
    /**
     * MenuId sent with the upload for native launches without a grid item, from the TYPEFACE
     * extra.
     */
    private String mMenuId = "";
    private String mH5MenuId = "";
    Animation mAnimation = null;
    private String faceUrl;
    /**
     * Only read when not in H5 mode; when true the password button stays hidden after a failure,
     * as in "onlyface".
     */
    private boolean nativeonlyface = false;
    /**
     * Callers get the type "1" with a typed password, or "2" with the Code returned by the face
     * service.
     */
    public interface FaceResultListener {
        public void onResult(String password, String type);
    }

    /**
     * Static, so it outlives this activity; it is tried after the grid item and before the H5 and
     * native setResult routes.
     */
    public static FaceResultListener faceListener;

    /**
     * Reads the launch extras and decides the H5 mode, then asks for the camera permission if it
     * is missing, wires the views and finally resizes the window.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_check_face2);
        Intent intent = getIntent();
        if (intent != null) {
            verify = intent.getStringExtra("H5");
            mH5DataSource = intent.getStringExtra("H5DataSource");
            mMenuId = intent.getStringExtra("TYPEFACE");
            mH5MenuId = intent.getStringExtra("H5MenuId");
            faceUrl = intent.getStringExtra("FaceURL");
            // The non-null and non-empty checks add nothing beyond equals; only exact matches of
            // "face" or "onlyface" turn on H5 mode.
            if (verify != null && !verify.equals("") && verify.equals("face")) {
                mIsH5Jump = true;
            } else if (verify != null && !verify.equals("") && verify.equals("onlyface")) {
                mIsH5Jump = true;
            } else {
                mIsH5Jump = false;
                // NATIVEONLYFACE is only consulted outside H5 mode and defaults to false.
                nativeonlyface = intent.getBooleanExtra("NATIVEONLYFACE",false);
            }
        }
        isNotDialog = false;
        // Without permission, hasPermissions stays false until onRequestPermissionsResult sets
        // it, so reCapture in onResume does nothing before then.
        if (CameraUtils.hasPermissions(this, mPermissions)) {
            hasPermissions = true;
        } else {
            ActivityCompat.requestPermissions(this, mPermissions, PERMISSION_REQUEST_CODE);
        }
        // A present itemInfo means the screen guards a grid item; on success that item is opened
        // instead of setting a result.
        info = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
        initView();
        initStyle();
    }

    private void initView() {
        progressRing = findViewById(R.id.progressRing);
        img_close = findViewById(R.id.img_close);
        tv_account = findViewById(R.id.tv_account);
        tv_name = findViewById(R.id.tv_name);
        btn_again = findViewById(R.id.btn_again);
        btn_input_pwd = findViewById(R.id.btn_input_pwd);
        ll_parent = findViewById(R.id.ll_parent);
        iv_check_state = findViewById(R.id.iv_check_state);
        mIvFaceWhite = findViewById(R.id.iv_face_white);
        mCircleCameraLayout = findViewById(R.id.activity_camera_layout);
        tv_check_tip = findViewById(R.id.tv_check_tip);
        mIvMask = findViewById(R.id.iv_mask);
        tv_account.setText(getSysUserID());
        tv_name.setText(app.getUserName());
        img_close.setOnClickListener(this);
        btn_again.setOnClickListener(this);
        btn_input_pwd.setOnClickListener(this);
        // The animation is loaded once here and restarted by reCapture; the timeout and the upload
        // callbacks clear it from the face outline.
        mAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_big_little);
        mIvFaceWhite.setAnimation(mAnimation);
        mAnimation.start();
    }

    private void initStyle() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The first two entries of the app's index list give the window width and height, and the
        // window is docked at the bottom.
        params.width = App.getInstance().getIndexList().get(0);
        params.height = App.getInstance().getIndexList().get(1);
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code; the password screen is expected
        // to return 17 with a PWD extra, and any other code leaves this screen open.
        switch (resultCode) {
            case 17:
                pwd = data.getExtras().getString("PWD");
                if (info != null) {
                    // Clears the item's validation flag before reopening it through a throwaway
                    // AtyGridView subclass whose initData does nothing; the VALUE extra is
                    // forwarded, or "" when absent.
                    info.setIsValidate(0);
                    new AtyGridView() {
                        @Override
                        protected void initData() {
                        }
                    }.clickStartAty(info, AtyCheckFace2.this, 0, getIntent().getSerializableExtra("VALUE") != null ? getIntent().getSerializableExtra("VALUE") : "");
                } else if (faceListener != null) {
                    faceListener.onResult(pwd, "1");
                } else if (mIsH5Jump) {
                    Intent intent = new Intent();
                    intent.putExtra("type", "password");
                    intent.putExtra("password", pwd);
                    setResult(RESULT_OK, intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("type", "1");
                    intent.putExtra("password", pwd);
                    setResult(RESULT_SUCCESS, intent);
                }
                // Every 17 result closes this screen, whichever route delivered the password.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Releases the camera preview and stops the layout's polling, so no frames or polling outlive
     * the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (cameraPreview != null) {
            cameraPreview.release();
        }
        mCircleCameraLayout.stopPolling();
        super.onBackPressed();
    }

    /**
     * Drops the pending timeout so the failure state is not shown while paused; onResume then
     * starts a fresh capture with a new timeout when mIsIng is true.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    /**
     * Every exit, including back and the permission-cancel path, uses the face_bottom_out exit
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.face_bottom_out);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_close:
                onBackPressed();
                break;
            // Manual retry: starts a fresh camera and timeout, then resets the buttons and status
            // text to the in-progress state, as onResume does.
            case R.id.btn_again:
                reCapture();
                btn_again.setVisibility(View.INVISIBLE);
                btn_input_pwd.setVisibility(View.INVISIBLE);
                iv_check_state.setVisibility(View.GONE);
                tv_check_tip.setText("人脸识别中");
                break;
            case R.id.btn_input_pwd:
                // Request code 10 matches PERMISSION_REQUEST_CODE, but the answer comes through
                // onActivityResult, which only looks at the result code.
                Intent intent = new Intent(AtyCheckFace2.this, AtyCheckFacePwd.class);
                intent.putExtra("HEIGHT", "" + heightFull);
                if (mIsH5Jump) {
                    intent.putExtra("H5", "password");
                }
                startActivityForResult(intent, 10);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                // Makes the onResume after returning without a password restart face capture
                // rather than show the frozen frame.
                mIsIng = true;
                break;
            default:
                break;
        }
    }

    /**
     * Runs on first show too; capture starts only if the permission is already held, otherwise
     * reCapture does nothing until the permission callback sets hasPermissions.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mIsIng) {
            reCapture();
            btn_again.setVisibility(View.INVISIBLE);
            btn_input_pwd.setVisibility(View.INVISIBLE);
            iv_check_state.setVisibility(View.GONE);
            tv_check_tip.setText("人脸识别中");
        } else {
            if (mBitmapTem != null) {
                Matrix matrix = new Matrix();
                // A scale of -1 on x mirrors the frame horizontally.
                matrix.setScale(-1, 1);
                Bitmap bg2 = AtyCheckFace2.this.centerSquareScaleBitmap(mBitmapTem, AppUtil.dpToPx(AtyCheckFace2.this, 120));
                // At density 3, 120 dp gives 360 px, so the crop is 360×360 and the whole square
                // is mirrored.
                Bitmap bmp = Bitmap.createBitmap(bg2, 0, 0, AppUtil.dpToPx(this, 120), AppUtil.dpToPx(this, 120), matrix, true);
                mIvMask.setImageBitmap(bmp);
                mIvMask.setVisibility(View.VISIBLE);
            }
        }
        mIsIng = true;
    }

    /**
     * Scales the bitmap so its shorter side equals edgeLength, then crops the centred square.
     * Example: 1280×720 with edge 360 gives longerEdge = 360*1280/720 = 640, scales to 640×360,
     * crops from x=140, y=0. If either side is already at most edgeLength, the input is returned
     * unchanged and may not be square. Returns null for a null bitmap, a non-positive edge, or if
     * Android throws while scaling or cropping.
     */
    public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
        if (null == bitmap || edgeLength <= 0) {
            return null;
        }

        Bitmap result = bitmap;
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();

        if (widthOrg > edgeLength && heightOrg > edgeLength) {
            //压缩到一个最小长度是edgeLength的bitmap
            int longerEdge = edgeLength * Math.max(widthOrg, heightOrg) / Math.min(widthOrg, heightOrg);
            int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
            int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
            Bitmap scaledBitmap;

            try {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            } catch (Exception e) {
                return null;
            }

            //从图中截取正中间的正方形部分。
            int xTopLeft = (scaledWidth - edgeLength) / 2;
            int yTopLeft = (scaledHeight - edgeLength) / 2;

            try {
                result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edgeLength, edgeLength);
                // The scaled copy is recycled only when the crop produced a separate bitmap, so
                // the returned one is never recycled.
                if (scaledBitmap != result) {
                    scaledBitmap.recycle();
                }
            } catch (Exception e) {
                return null;
            }
        }

        return result;
    }

    /**
     * Replaces any earlier preview with a new one bound to this listener, places it in the
     * circular layout, and schedules the no-face timeout.
     */
    @Override
    public void startCamera() {
        mIsCheck = false;
        if (cameraPreview != null) {
            cameraPreview.release();
        }
        cameraPreview = new CameraPreview(this, this);
        mCamera = cameraPreview.getCamera();
        mCircleCameraLayout.removeAllViews();
        mCircleCameraLayout.setCameraPreview(cameraPreview);
        // reCapture runs only with hasPermissions set and sets resume after this call, so its
        // first start does not poll. Later starts, and the start after the permission callback
        // (which sets resume), do poll.
        if (!hasPermissions || resume) {
            // 开启轮询
            mCircleCameraLayout.startPolling();
        }
        // Fires only if no frame arrived; it stops the ring and animation, shows failure and
        // retry, releases the camera and keeps the preview's last frame for onResume.
        mRunnable = new Runnable() {

            @Override
            public void run() {
                if (!mIsCheck) {
                    progressRing.stop();
                    mIvFaceWhite.clearAnimation();
                    iv_check_state.setBackgroundResource(R.drawable.face_check_fail);
                    iv_check_state.setVisibility(View.VISIBLE);
                    tv_check_tip.setText("未能识别到人脸");
                    btn_again.setVisibility(View.VISIBLE);
                    if ((verify != null && !verify.equals("") && verify.equals("onlyface"))||nativeonlyface) {
                        btn_input_pwd.setVisibility(View.INVISIBLE);
                    } else {
                        btn_input_pwd.setVisibility(View.VISIBLE);
                    }
                    mIsIng = false;
                    if (cameraPreview != null) {
                        cameraPreview.release();
                    }
                    mCircleCameraLayout.stopPolling();
                    // Taken after release, from the preview's previewBitmap field.
                    mBitmapTem = cameraPreview.previewBitmap;
                    mIsNoFace = true;
                }
            }
        };
        // A new Handler each call; onPause and saveBitmap cancel only the runnable from the latest
        // call.
        mHandler = new android.os.Handler();
        // The timeout is 10200 ms after the camera starts.
        mHandler.postDelayed(mRunnable, 10200);
    }

    /**
     * Does nothing until the camera permission is held; resume is set after startCamera, so only
     * later starts see it set.
     */
    private void reCapture() {
        if (hasPermissions) {
            progressRing.start();
            startCamera();
            resume = true;
            mIvMask.setVisibility(View.GONE);
            mIvFaceWhite.startAnimation(mAnimation);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Counts as granted only if every entry is granted; an empty result array also counts as
     * granted, since the loop never runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean isHasPermissions = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isHasPermissions = false;
                    break;
                }
            }
            if (isHasPermissions) {
                // onResume follows this callback and starts the camera through reCapture; resume
                // makes that start poll, as the preview layout is already attached.
                hasPermissions = true;
                resume = true;
            } else {
                // Confirm asks again and comes back into this method; cancel closes the screen.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("拍照需要允许权限, 是否再次开启?")
                        .setTitle("提示")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(AtyCheckFace2.this, mPermissions, PERMISSION_REQUEST_CODE);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                AtyCheckFace2.this.finish();
                            }
                        });
                builder.create().show();
            }
        }
    }

    /**
     * mIsCheck is set before anything else so the timeout no longer reports no face; saveBitmap
     * cancels that timeout anyway.
     */
    @Override
    public void onPreviewFrame(Bitmap bitmap) {
        mIsCheck = true;
        Logger2.debug("onPreviewFrame", "bitmap:" + bitmap);
        if (bitmap != null) {
            try {
                Log.d("tempImagePath", "tempImagePath:" + tempImagePath);
                if (bitmap != null) {
                    saveBitmap(bitmap);
                    mBitmapTem = bitmap;
                }

                Logger2.debug("FaceHelper" , "bitmap1:" + bitmap + ",Width：" + (bitmap == null ? "0" :bitmap.getWidth()));
            } catch (Exception e) {
                // If the upload setup throws, the bitmap is dropped so the camera is not released
                // below.
                bitmap = null;
            }
            // Only frames at least 400 px tall stop the camera and polling; shorter frames are
            // still uploaded, but the preview keeps running.
            if (bitmap != null && bitmap.getHeight() >= 400) {
                if (cameraPreview != null) {
                    cameraPreview.release();
                }
                mCircleCameraLayout.stopPolling();
            }
        }
    }

    /**
     * Shows a progress dialog, stops the ring, cancels the timeout, then compresses with 60 and
     * crops to a 120 dp square before posting it with the account fields.
     */
    public void saveBitmap(Bitmap bm) {
        showDialog();
        progressRing.stop();
        mHandler.removeCallbacks(mRunnable);
        //人脸识别接口
        Bitmap bmp = BitmapUtils.compress(bm, 60);
        bmp = centerSquareScaleBitmap(bmp, AppUtil.dpToPx(this, 120));
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("AccountId", App.getUid());
        params.put("EmpNo", App.getInstance().getUserId());
        // DataSource is the H5 source in H5 mode, "Entrance" for a grid item, otherwise "Option";
        // MenuId follows the same three cases.
        if (mIsH5Jump) {
            params.put("DataSource", mH5DataSource);
        } else if (info != null) {
            params.put("DataSource", "Entrance");
        } else {
            params.put("DataSource", "Option");
        }
        if (mIsH5Jump) {
            params.put("MenuId", mH5MenuId);
        } else if (info != null) {
            params.put("MenuId", info.getMenuID());
        } else {
            params.put("MenuId", mMenuId);
        }

        // PhotoUrl and Picture are sent empty; the image itself is attached through file().
        params.put("PhotoUrl", "");
        params.put("Picture", "");
        RestClient
                .builder()
                .url(faceUrl != null && !TextUtils.isEmpty(faceUrl) ? faceUrl : UrlConfig.defaultFaceUrl)
                .params(params)
                .file(bmp)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        hideDialog();
                        mIvFaceWhite.clearAnimation();
                        if (response != null) {
                            // IsOk "1" means recognised; the service's Code is then handed on as
                            // the password value, and Msg is shown as the status text.
                            FaceRecognition faceRecognition = JSON.parseObject(response, FaceRecognition.class);
                            // When IsOk is absent, only the dialog and animation change and the
                            // screen stays as it is.
                            if (faceRecognition.getIsOk() != null) {
                                if (faceRecognition.getIsOk().equals("1")) {
                                    iv_check_state.setBackgroundResource(R.drawable.face_check_success);
                                    iv_check_state.setVisibility(View.VISIBLE);
                                    tv_check_tip.setText(faceRecognition.getMsg() + "");
                                    if (info != null) {
                                        info.setIsValidate(0);
                                        new AtyGridView() {
                                            @Override
                                            protected void initData() {
                                            }
                                        }.clickStartAty(info, AtyCheckFace2.this, 0, getIntent().getSerializableExtra("VALUE") != null ? getIntent().getSerializableExtra("VALUE") : "");
                                    } else if (faceListener != null) {
                                        faceListener.onResult(faceRecognition.getCode(), "2");
                                    } else if (mIsH5Jump) {
                                        Intent intent = new Intent();
                                        intent.putExtra("type", "face");
                                        intent.putExtra("password", faceRecognition.getCode());
                                        setResult(RESULT_OK, intent);
                                    } else {
                                        Intent intent = new Intent();
                                        intent.putExtra("type", "2");
                                        intent.putExtra("password", faceRecognition.getCode());
                                        setResult(RESULT_SUCCESS, intent);
                                    }
                                    finish();
                                } else {
                                    iv_check_state.setBackgroundResource(R.drawable.face_check_fail);
                                    iv_check_state.setVisibility(View.VISIBLE);
                                    tv_check_tip.setText(faceRecognition.getMsg() + "");
                                    btn_again.setVisibility(View.VISIBLE);
                                    if ((verify != null && !verify.equals("") && verify.equals("onlyface"))||nativeonlyface) {
                                        btn_input_pwd.setVisibility(View.INVISIBLE);
                                    } else {
                                        btn_input_pwd.setVisibility(View.VISIBLE);
                                    }
                                    mIsIng = false;
                                }
                            }
                        } else {
                            iv_check_state.setBackgroundResource(R.drawable.face_check_fail);
                            iv_check_state.setVisibility(View.VISIBLE);
                            tv_check_tip.setText("人脸识别失败");
                            btn_again.setVisibility(View.VISIBLE);
                            if ((verify != null && !verify.equals("") && verify.equals("onlyface"))||nativeonlyface) {
                                btn_input_pwd.setVisibility(View.INVISIBLE);
                            } else {
                                btn_input_pwd.setVisibility(View.VISIBLE);
                            }
                            mIsIng = false;
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        hideDialog();
                        mIvFaceWhite.clearAnimation();
                        ToastUtils.showToast(AtyCheckFace2.this, getResources().getString(R.string.server_error));
                        iv_check_state.setBackgroundResource(R.drawable.face_check_fail);
                        iv_check_state.setVisibility(View.VISIBLE);
                        tv_check_tip.setText("人脸识别失败");
                        btn_again.setVisibility(View.VISIBLE);
                        if ((verify != null && !verify.equals("") && verify.equals("onlyface"))||nativeonlyface) {
                            btn_input_pwd.setVisibility(View.INVISIBLE);
                        } else {
                            btn_input_pwd.setVisibility(View.VISIBLE);
                        }
                        mIsIng = false;
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        hideDialog();
                        mIvFaceWhite.clearAnimation();
                        ToastUtils.showToast(AtyCheckFace2.this, msg);
                        iv_check_state.setBackgroundResource(R.drawable.face_check_fail);
                        iv_check_state.setVisibility(View.VISIBLE);
                        tv_check_tip.setText("人脸识别失败");
                        btn_again.setVisibility(View.VISIBLE);
                        if ((verify != null && !verify.equals("") && verify.equals("onlyface"))||nativeonlyface) {
                            btn_input_pwd.setVisibility(View.INVISIBLE);
                        } else {
                            btn_input_pwd.setVisibility(View.VISIBLE);
                        }
                        mIsIng = false;
                    }
                })
                .build()
                .post();

    }


    /**
     * At most one dialog exists at a time; the dismiss listener clears the field so a later call
     * builds a new one.
     */
    private void showDialog() {
        if (pDialog == null) {
            pDialog = new ProgressDialog(this, 0);
            pDialog.show();
            pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    pDialog = null;
                }
            });
        }
    }

    /**
     * Dismisses and forgets the dialog; called from each upload callback before the UI is updated.
     */
    private void hideDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;
        }
    }


}
