/*
 * Runs a QR scanning screen: it shows the camera preview behind a crop frame with a moving scan
 * line, and it decodes codes from the camera or from a picked gallery image. Decoded text goes to
 * doResult, which routes it by the mode in FLAG. Text starting "iportal:" is sent to a server
 * check, sign-in or lucky-scan request. Other text opens an HTML or text result screen in
 * plain-scan mode, or restarts the preview in the other modes. The camera opens only once a
 * surface exists: onResume opens it directly when isHasSurface is set, and otherwise waits for
 * surfaceCreated. onPause releases the camera, beeper and handler.
 */
package com.zentaria.iportal.zxing.aty;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.QrcodeScanResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.BitmapUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.zxing.camera.CameraManager;
import com.zentaria.iportal.zxing.tools.BarcodeDecoder;
import com.zentaria.iportal.zxing.tools.BeepManager;
import com.zentaria.iportal.zxing.tools.CaptureActivityHandler;
import com.zentaria.iportal.zxing.tools.InactivityTimer;
import com.zentaria.iportal.zxing.tools.QrCodeEncoder;
import com.zentaria.iportalandroidspeed.R;
import com.google.zxing.Result;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

public final class AtyCapture02 extends AtyBase implements SurfaceHolder.Callback {

    private static final String TAG = AtyCapture02.class.getSimpleName();

    /**
     * 取值为“扫一扫”、“签到签退”或“幸运扫一扫”
     */
    public String FLAG;
    /**
     * Set only when FLAG is the sign-in mode, from the COURSE_ID extra; SignInTask sends it
     * encrypted.
     */
    public String COURSE_ID;

    private RelativeLayout scanContainer;
    private RelativeLayout scanCropView;
    private ImageView scanLine;

    /**
     * Scan area in camera-resolution pixels, built by initCrop after the driver opens; null until
     * then.
     */
    private Rect mCropRect = null;

    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; onResume uses it to choose between
     * opening the camera now and registering for the surface callback.
     */
    private boolean isHasSurface = false;

    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private CameraManager cameraManager;
    /**
     * restartPreviewAfterDelay posts its message only while this is non-null; onPause quits it and
     * clears it.
     */
    private CaptureActivityHandler handler;

    protected TextView title, tv_scan_result, capture_mask_top;
    Button caputer_back, btn_photo, btn_rescan;
    private SurfaceView scanPreview = null;

    Bitmap scanBitmap;
    String photo_path = "";
    UrlConfig UrlUtil = new UrlConfig();
    private TranslateAnimation animation;

    /**
     * Holds the player from the latest startMusic call; each player releases itself when playback
     * completes.
     */
    public MediaPlayer music;
    /**
     * Returns the current handler, which may be null.
     */
    public  Handler getHandler() {
        return handler;
    }

    /**
     * Null until the first onResume creates the manager.
     */
    public  CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_main);
        initCaptureView();
    }

    //初始化相关view
    private void initCaptureView() {
        //获取从哪个界面进的二维码扫描界面
        if (!getIntent().hasExtra("FROM")) {
            // With no FROM extra the screen runs in plain-scan mode.
            FLAG = "扫一扫";
        } else {
            FLAG = getIntent().getExtras().getString("FROM");
            if (FLAG.equals("签到签退")) {
                // Only the sign-in mode carries a course id; in the other modes COURSE_ID stays
                // null.
                COURSE_ID = getIntent().getExtras().getString("COURSE_ID");
            }
        }
        caputer_back = (Button) findViewById(R.id.btn_back);
        title = (TextView) findViewById(skin.support.R.id.title);
        tv_scan_result = (TextView) findViewById(R.id.tv_scan_result);
        capture_mask_top = (TextView) findViewById(R.id.capture_mask_top);
        // The title reads the plain-scan text in every mode.
        title.setText("扫一扫");
        caputer_back = (Button) findViewById(R.id.btn_back);
        btn_photo = (Button) findViewById(R.id.btn_photo);
        btn_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for storage read permission before opening the picker; selectQCoder runs
                // only on grant, and a denial does nothing.
                new TedPermission(mContext)
                        .setPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})
                        .b(mContext.getString(R.string.rationale_photo))
                        .e("取消")
                        .c("设置")
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                selectQCoder();

                            }
                            @Override
                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                            }
                        })
                        .check();

            }
        });
        btn_rescan = (Button) findViewById(R.id.btn_rescan);
        caputer_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AtyCapture02.this.onBackPressed();
            }
        });
        btn_rescan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts the preview 500 ms later and resets the status text through reScan.
                reScan(500);
            }
        });
        scanPreview = (SurfaceView) findViewById(R.id.capture_preview);
        scanContainer = (RelativeLayout) findViewById(R.id.capture_container);
        scanCropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);

        inactivityTimer = new InactivityTimer(this);
        // The timer and beeper are created once here, and the lifecycle methods pause, resume or
        // close them.
        beepManager = new BeepManager(this);

        //扫描动画初始化
        animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.98f);
        // The scan line moves from the top to 98% of the parent height in 4.5 s. It repeats
        // forever and restarts from the top each time.
        animation.setDuration(4500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(animation);

        // Sign-in and lucky-scan modes accept camera scans only, so the gallery and rescan buttons
        // are hidden.
        if (FLAG.equals("签到签退") || FLAG.equals("幸运扫一扫")) {
            btn_photo.setVisibility(View.GONE);
            btn_rescan.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger2.debug(TAG, "=========onResume()");
        // Created lazily on the first resume and kept across later pause and resume cycles.
        if (cameraManager == null)
            cameraManager = new CameraManager(getApplication());

        if (isHasSurface) {
            // The surface survived the pause, so no surfaceCreated callback will follow and the
            // camera must be opened here.
            initCamera(scanPreview.getHolder());
        } else {
            // No surface yet: surfaceCreated will open the camera once the preview is ready.
            scanPreview.getHolder().addCallback(this);
        }
        inactivityTimer.onResume();

    }

    @Override
    public void onPause() {
        if (handler != null) {
            // Stops the decode handler before the driver closes, so no decode runs against a
            // closed camera.
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        beepManager.close();
        cameraManager.closeDriver();
        // The callback is removed only when the surface is gone, matching the registration
        // onResume made in that case.
        if (!isHasSurface) {
            scanPreview.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (scanPreview != null) {
            // Unregisters unconditionally, because the callback may still be attached after
            // onPause kept it.
            scanPreview.getHolder().removeCallback(this);
        }
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag guard makes a repeated callback open the camera at most once.
        if (!isHasSurface) {
            isHasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume register for the surface callback again
        // instead of opening the camera on a dead surface.
        isHasSurface = false;
    }

    /**
     * Receives a decode result for a camera frame. It stops the scan line and marks the scan as
     * complete before it handles the text.
     */
    public void handleDecode(Result rawResult, Bundle bundle) {
        capture_mask_top.setText("扫描完成");
        animation.cancel();
        if (rawResult != null) {
            // A successful decode counts as user activity for the inactivity timer, then beeps and
            // vibrates before routing.
            inactivityTimer.onActivity();
            beepManager.playBeepSoundAndVibrate();
            // The raw text is re-encoded by BarcodeDecoder.fixEncoding before doResult compares
            // prefixes.
            String str = BarcodeDecoder.fixEncoding(rawResult.toString());
            doResult(str);
        } else {
            ToastUtils.show(AtyCapture02.this, "未识别到二维码");
            // On a null result it tells the user, restarts the preview after 500 ms and restores
            // the scanning texts.
            restartPreviewAfterDelay(500);
            capture_mask_top.setText("正在扫描...");
            tv_scan_result.setText(getResources().getString(R.string.scan_tips));
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // A null holder is a caller error and is thrown immediately rather than reaching the
        // driver.
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // The driver is already open, for example from onResume followed by surfaceCreated, so
        // there is nothing to do.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (handler == null) {
            }
            // initCrop must follow openDriver, because it reads the camera resolution that the
            // open driver supplies.
            initCrop();
        } catch (IOException ioe) {
            // Any I/O or runtime failure opening the camera is shown as a missing-permission
            // dialog, which ends the screen.
            displayFrameworkBugMessageAndExit();
        } catch (RuntimeException e) {
            displayFrameworkBugMessageAndExit();
        }
    }

    @SuppressLint("NewApi")
    private void displayFrameworkBugMessageAndExit() {
        // The two-argument themed builder is the reason for the NewApi suppression above.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle(getString(skin.support.R.string.app_name));
        builder.setMessage("相机权限，请到系统设置开启" + getString(skin.support.R.string.app_name) + "相机访问权限");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Confirming or cancelling the dialog both finish the activity, so the screen
                // never stays without a camera.
                AtyCapture02.this.finish();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                AtyCapture02.this.finish();
            }
        });
        builder.show();
    }

    //延时重新开始预览，并恢复扫描动画
    public void restartPreviewAfterDelay(long delayMS) {
        // The restart message goes through the handler, so it is sent only when a handler exists.
        // The scan line restarts either way.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(demo.com.fsklibrary.R.id.restart_preview, delayMS);
        }
        if (null != animation) {
            scanLine.startAnimation(animation);
        }
    }

    public Rect getCropRect() {
        return mCropRect;
    }

    /**
     * Maps the on-screen crop frame into camera coordinates. Width and height come from the
     * resolution's y and x, swapped because the preview is portrait. Example: camera 1920x1080
     * gives cameraWidth 1080 and cameraHeight 1920. With a 540x960 container and a frame at left
     * 90, top 200, 360x360, x = 90*1080/540 = 180, y = 200*1920/960 = 400, and the size is
     * 720x720, giving Rect(180, 400, 900, 1120). Integer division truncates each value.
     */
    private void initCrop() {
        int cameraWidth = cameraManager.getCameraResolution().y;
        int cameraHeight = cameraManager.getCameraResolution().x;
        int[] location = new int[2];
        scanCropView.getLocationInWindow(location);
        int cropLeft = location[0];
        //扫描框的左上方距离顶部高度减去顶部状态栏高度
        int cropTop = location[1] - getStatusBarHeight();
        int cropWidth = scanCropView.getWidth();
        int cropHeight = scanCropView.getHeight();
        int containerWidth = scanContainer.getWidth();
        int containerHeight = scanContainer.getHeight();
        int x = cropLeft * cameraWidth / containerWidth;
        int y = cropTop * cameraHeight / containerHeight;
        int width = cropWidth * cameraWidth / containerWidth;
        int height = cropHeight * cameraHeight / containerHeight;
        mCropRect = new Rect(x, y, width + x, height + y);
    }

    //获取状态栏高度
    private int getStatusBarHeight() {
        Class<?> c;
        Object obj;
        java.lang.reflect.Field field;
        int x;
        int statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }


    /**
     * 打开选择二维码图片
     */
    protected void selectQCoder() {

        Intent innerIntent = new Intent();
        // Below API 19 the picker uses GET_CONTENT; from 19 on it uses the document picker.
        if (Build.VERSION.SDK_INT < 19) {
            innerIntent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            innerIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        }
        innerIntent.setType("image/*");
        Intent wrapperIntent = Intent.createChooser(innerIntent, "选择二维码图片");
        // REQUEST_CODE is 110, the only request code that onActivityResult handles.
        startActivityForResult(wrapperIntent, REQUEST_CODE);
    }

    private static final int REQUEST_CODE = 110;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Cursor cursor = null;
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 110:
                    String[] proj = {MediaStore.Images.Media.DATA};
                    try {
                        cursor = getContentResolver().query(data.getData(), proj, null, null, null);
                        if (cursor.moveToFirst()) {
                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

                            photo_path = cursor.getString(column_index);

                            // When the provider has no DATA path, QrCodeEncoder.getPathFromUri
                            // resolves the path from the URI instead.
                            if (photo_path == null) {
                                photo_path = QrCodeEncoder.getPathFromUri(getApplicationContext(), data.getData());

                            }
                            ScanImageQRcode(photo_path);
                        }

                    } catch (Exception e) {
                        //读取所选图片失败时忽略
                    } finally {
                        // The finally block closes the cursor whether decoding succeeded, threw or
                        // the cursor was empty.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                    break;
            }
        }

    }

    /**
     * Runs on executorService off the main thread. It sends the encrypted device id, the encrypted
     * user id and the raw code, each URL-encoded, to the check endpoint. An isOk of "1" with msg
     * "Invalid" opens the text screen flagged Invalid. "Valid" opens the detail screen with the
     * returned user number, name and role. An isOk of "0" or a null result opens the text screen
     * flagged ERROR. Any other combination leaves the scanner open.
     */
    private void CheckIsValidQrcode(final String qrcode) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                String UrlString = String.format(new UrlConfig().checkQrcodeUrl,
                        URLEncoder.encode(AppUtil.getEncryptedImei(AtyCapture02.this)),
                        URLEncoder.encode(AppUtil.encrypt(app.getUserId())),
                        URLEncoder.encode(qrcode));
                QrcodeScanResult result = new ResultParser().verifyQrCode(UrlString);
                if (result != null) {
                    if (result.getIsOk().equals("1")) {
                        if (result.getMsg().equals("Invalid")) {
                            // The worker thread gets a Looper prepared before it starts the next
                            // screen, and loop() then keeps that thread in its message loop.
                            Looper.prepare();
                            startActivity(new Intent(AtyCapture02.this, AtyScanResultTxt.class)
                                    .putExtra("FLAG", "Invalid"));
                            finish();
                            Looper.loop();
                        } else if (result.getMsg().equals("Valid")) {
                            Looper.prepare();
                            Intent intent = new Intent(AtyCapture02.this, AtyMyQRCodeDetailInfo.class);
                            intent.putExtra("USER_ID", result.getUserNo());
                            intent.putExtra("USER_NAME", result.getUserName());
                            intent.putExtra("ROLE", result.getRole());
                            startActivity(intent);
                            finish();
                            Looper.loop();
                        }
                    } else if (result.getIsOk().equals("0")) {
                        startActivity(new Intent(AtyCapture02.this, AtyScanResultTxt.class).putExtra("FLAG", "ERROR"));
                        finish();
                    }
                } else {
                    startActivity(new Intent(AtyCapture02.this, AtyScanResultTxt.class).putExtra("FLAG", "ERROR"));
                    finish();
                }
            }
        });

    }

    private void ScanImageQRcode(String photo_path) {
        // Loads the picked file as a bitmap and decodes it asynchronously; the callback beeps even
        // when nothing was found.
        BarcodeDecoder.decodeBitmap(BitmapUtils.loadBitmap(photo_path), new BarcodeDecoder.DecodeCallback() {
            @Override
            public void onDecoded(final Result rawResult) {
                beepManager.playBeepSoundAndVibrate();
                if (rawResult == null) {
                    Looper.prepare();
                    // No code in the image opens the text result screen flagged ERROR and closes
                    // the scanner.
                    startActivity(new Intent(AtyCapture02.this, AtyScanResultTxt.class).putExtra("FLAG", "ERROR"));
                    finish();
                    Looper.loop();
                } else {
                    String str = BarcodeDecoder.fixEncoding(rawResult.toString());
                    doResult(str);
                }
            }
        });
    }


    /**
     * Routes decoded text. It needs more than the 8 characters of "iportal:", so "iportal:" alone
     * or empty text takes the last branch. Example: "iportal:AB12 " matches the prefix, and
     * replace plus trim leave "AB12", which is sent to the request for the current FLAG.
     */
    public void doResult(String str) {
        if (!TextUtils.isEmpty(str) && str.length() > "iportal:".length()) {
            Boolean isIsAppResult = str.substring(0, "iportal:".length()).equals("iportal:");
            if (isIsAppResult) {
                try {
                    // replace removes every occurrence of the prefix, not only the leading one.
                    String scanResult = str.replace("iportal:", "").toString().trim();
                    if (AtyCapture02.this.getNetworkstate()) {
                        if (FLAG.equals("扫一扫")) {
                            CheckIsValidQrcode(scanResult);
                        } else if (FLAG.equals("签到签退")) {
                            new SignInTask().execute(new String[]{scanResult});
                        } else if (FLAG.equals("幸运扫一扫")) {
                            new LuckScanTask().execute(new String[]{scanResult});
                        }
                    } else {
                        // With no network, app codes end the scan with the ERROR_NETWORK text
                        // screen instead of a request.
                        startActivity(new Intent(AtyCapture02.this, AtyScanResultTxt.class).putExtra("FLAG", "ERROR_NETWORK"));
                        finish();
                    }

                } catch (
                        Exception e
                        )

                {
                    e.printStackTrace();
                }

            } else {

                // Non-app codes produce a result screen only in plain-scan mode; the sign-in and
                // lucky modes ignore them and resume scanning after 800 ms.
                if (FLAG.equals("扫一扫")) {
                    if (isUrl(str)) {
                        Intent intent = new Intent(this, AtyScanResultHtml.class);
                        intent.putExtra("SCAN_RESULT", str);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(this, AtyScanResultTxt.class);
                        intent.putExtra("SCAN_RESULT", str);
                        intent.putExtra("FLAG", "OK");
                        startActivity(intent);
                        finish();
                    }
                } else {
                    restartPreviewAfterDelay(800L);
                }
            }
        } else {
            // Text too short to carry the prefix, including empty text, opens the text screen in
            // plain-scan mode without finishing the scanner.
            if (FLAG.equals("扫一扫")) {
                Intent intent = new Intent(this, AtyScanResultTxt.class);
                intent.putExtra("SCAN_RESULT", str);
                intent.putExtra("FLAG", "OK");
                startActivity(intent);
            } else {
                restartPreviewAfterDelay(800L);
            }
        }
    }

    private boolean isUrl(String str) {
        boolean isUrl = false;
        if (str.contains("http://") || str.contains("www.")) {
            isUrl = true;
        }
        return isUrl;

    }

    /**
     * Creates a fresh player for each call and releases it on completion, so overlapping sounds
     * each own their player.
     */
    private void startMusic(int res) {
        music = MediaPlayer.create(this, res);
        music.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        music.start();
    }


    /**
     * Runs the sign-in request off the main thread, then plays a result sound on the main thread.
     */
    private class SignInTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // doResult passes a String[] to execute, which arrives as this varargs array, so the
            // cast returns that array and params[0] is the scanned code.
            return requestSignIn((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showResult((CommonResult) o);
        }

        protected CommonResult requestSignIn(String... params) {
            // Parameter order is the scanned code, the encrypted device id, the encrypted user id
            // and the encrypted COURSE_ID.
            String UrlString = String.format(new UrlConfig().signQrcodeUrl, URLEncoder.encode(params[0]), URLEncoder.encode(AppUtil.getEncryptedImei(AtyCapture02.this)), URLEncoder.encode(AppUtil.encrypt(getSysUserID())), URLEncoder.encode(AppUtil.encrypt(COURSE_ID)));
            ResultParser p = new ResultParser();
            CommonResult result = p.getSignQrCode(UrlString);
            return result;
        }

        /**
         * Success plays the ok sound, and isOk "0" plays the error sound and toasts the server
         * message. Either way the preview restarts after 800 ms. A null result only shows a
         * network error toast and does not restart the preview.
         */
        protected void showResult(CommonResult result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result.getIsOk().equals("1")) {
                    startMusic(R.raw.micro_class_ok);
                } else if (result.getIsOk().equals("0")) {
                    startMusic(R.raw.micro_class_error);
                    ToastUtils.show(AtyCapture02.this, result.getMsg());
                }
                restartPreviewAfterDelay(800L);
            } else {
                ToastUtils.show(AtyCapture02.this, getResources().getString(R.string.network_error));
            }
        }
    }

    /**
     * Same request and response pattern as SignInTask, but it calls the lucky-scan endpoint and
     * parses an "ActivityScanResult" response.
     */
    private class LuckScanTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return requestLuckScan((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showResult((CommonResult) o);
        }

        protected CommonResult requestLuckScan(String... params) {
            // Parameter order is the encrypted device id, the encrypted user id and then the raw
            // scanned code.
            String UrlString = String.format(new UrlConfig().luckScanUrl, URLEncoder.encode(AppUtil.getEncryptedImei(AtyCapture02.this)), URLEncoder.encode(AppUtil.encrypt(getSysUserID())), URLEncoder.encode(params[0]));
            ResultParser p = new ResultParser();
            Logger2.debug(TAG, "LuckScan==" + UrlString);
            CommonResult result = p.getCommonResult(UrlString, "ActivityScanResult");
            return result;
        }

        /**
         * Feedback depends on FLAG: in lucky mode both outcomes toast the server message, while in
         * sign-in mode only failures do. A non-null result restarts scanning after 800 ms; a null
         * one only shows the network error.
         */
        protected void showResult(CommonResult result) {
            super.onPostExecute(result);
            if (result != null) {
                if (FLAG.equals("签到签退")) {
                    if (result.getIsOk().equals("1")) {
                        startMusic(R.raw.micro_class_ok);
                    } else if (result.getIsOk().equals("0")) {
                        startMusic(R.raw.micro_class_error);
                        ToastUtils.show(AtyCapture02.this, result.getMsg());
                    }
                } else if (FLAG.equals("幸运扫一扫")) {
                    if (result.getIsOk().equals("1")) {
                        startMusic(R.raw.micro_class_ok);
                        ToastUtils.show(AtyCapture02.this, result.getMsg());
                    } else if (result.getIsOk().equals("0")) {
                        startMusic(R.raw.micro_class_error);
                        ToastUtils.show(AtyCapture02.this, result.getMsg());
                    }
                }
                restartPreviewAfterDelay(800l);
            } else {
                ToastUtils.show(AtyCapture02.this, getResources().getString(R.string.network_error));
            }

        }
    }

    /**
     * Schedules the preview restart after the given delay and puts the status text back to
     * scanning.
     */
    private void reScan(long time) {
        restartPreviewAfterDelay(time);
        capture_mask_top.setText("正在扫描...");
        if (null != animation) {
            scanLine.startAnimation(animation);
        }
    }
}
