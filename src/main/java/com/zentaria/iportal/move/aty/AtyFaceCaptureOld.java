/*
 * Runs a face-recognition attendance check-in screen. It asks for camera permission, starts an
 * AMap location client and a circular camera preview, and uploads each preview frame to a
 * face-recognition service. On a successful match it sends a submit-card request with the site
 * extras from the launching intent and a clock value. Users whose AllowPwd extra is "1" can
 * instead enter a password in another activity and submit through the same request. The clock
 * value currentTime is seeded from the first location fix, then advanced one second at a time by a
 * background thread that posts to a main-thread handler, which also displays it. Pressing back
 * releases the camera preview, stops polling and shuts down the location client before leaving.
 */
package com.zentaria.iportal.move.aty;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.FaceRecognition;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.move.bean.SubmitCardBean;
import com.zentaria.iportal.move.view.MoveDialog;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportal.tools.facecapture.CameraPreview;
import com.zentaria.iportal.tools.facecapture.CameraUtils;
import com.zentaria.iportal.tools.facecapture.CircleCameraLayout;
import com.zentaria.iportal.tools.facecapture.FaceHelper;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.BitmapUtils;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.ProgressRing;
import com.zentaria.iportalandroidspeed.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.WeakHashMap;

/**
 * Acts as its own click listener, AMap location listener and camera frame listener, so button,
 * location and frame callbacks all arrive on this one object.
 */
public class AtyFaceCaptureOld extends AppCompatActivity implements View.OnClickListener, AMapLocationListener, CameraPreview.PreviewFrameListener {
    /**
     * Shared by the first request in onCreate and the retry from the denial dialog, so
     * onRequestPermissionsResult handles both through this one code.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x000A;

    private String[] requiredPermissions = {Manifest.permission.CAMERA};
    /**
     * Set to true only in onCreate when the permission is already held; granting it later through
     * the system dialog does not set it, so startFaceCapture stays a no-op in that case.
     */
    private boolean cameraPermissionGranted;
    /**
     * Set after the first startFaceCapture, but startCameraPreview reads it before that
     * assignment, so the first preview from onResume does not call startPolling while later ones
     * from the recapture button do.
     */
    private boolean previewStarted = false;

    private TextView titleText;
    private Button backButton;
    private Button recaptureButton;
    private Button inputPwdButton;
    private TextView tipView;
    private TextView timeView;
    private TextView loadingView;
    private ImageView resultImage;
    private String tempImagePath;

    private CircleCameraLayout cameraLayout;
    private CameraPreview cameraPreview;
    private ProgressRing progressRing;


    private String siteLongitude;
    private String siteLatitude;
    private String siteName;
    private String siteId;
    private String allowPwd;
    private String userPhoto;


    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private LatLng latLng;
    /**
     * Lets onLocationChanged seed currentTime and start timeThread exactly once, on the first fix
     * with error code 0.
     */
    boolean firstFix = true;
    /**
     * Limits the no-network toast to once per run of failures: cleared when the toast shows for
     * error code 4, and set again on every successful fix.
     */
    private boolean networkToastEnabled;

    //目的是解决由于进入输入密码界面后回来执行onResume提交打卡的问题
    private boolean skipNextResume = false;
    private KeyUrl keyUrl;

    /**
     * Time used as CardTime when submitting and shown on screen. It stays 0 until a fix arrives,
     * then is driven by both location fixes and the one-second ticker.
     */
    long currentTime;
    private TimeTickThread timeThread;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_capture_old);
        if (CameraUtils.hasPermissions(this, requiredPermissions)) {
            cameraPermissionGranted = true;
        } else {
            ActivityCompat.requestPermissions(this, requiredPermissions, PERMISSION_REQUEST_CODE);
        }
        // May be null. submitCard passes it to the request builder and, when null, decodes the
        // reply with key 0.
        keyUrl = (KeyUrl) getIntent().getSerializableExtra("keyUrl");
        networkToastEnabled = true;
        initViews();
        loadSiteExtras();
        initLocation();
        // Only created here. It is started in onLocationChanged on the first successful fix, so
        // the on-screen clock stays empty until location works.
        timeThread=new TimeTickThread();

    }

    private void loadSiteExtras() {
        siteLongitude = getIntent().getStringExtra("SiteLongitude");
        siteLatitude = getIntent().getStringExtra("SiteLatitude");
        siteName = getIntent().getStringExtra("SiteName");
        siteId = getIntent().getStringExtra("SiteId");
        userPhoto = getIntent().getStringExtra("UserPhoto");
        allowPwd = getIntent().getStringExtra("AllowPwd");
    }

    private void initViews() {
        titleText = (TextView) findViewById(skin.support.R.id.title);
        timeView = findViewById(R.id.tv_time);
        loadingView = findViewById(R.id.tv_loading);
        backButton = findViewById(R.id.btn_back);
        recaptureButton = findViewById(R.id.btn_recapture);
        inputPwdButton = findViewById(R.id.btn_input_pwd);
        resultImage = findViewById(R.id.img_result);
        progressRing = findViewById(R.id.progressRing);
        recaptureButton.setOnClickListener(this);
        inputPwdButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        tipView = findViewById(R.id.tv_tip);
        titleText.setText("人脸打卡");
        cameraLayout = (CircleCameraLayout) findViewById(R.id.activity_camera_layout);
    }

    /**
     * Creates the client only once. If construction throws, locationClient can stay null, which
     * onBackPressed checks before stopping it.
     */
    private void initLocation(){
        if (locationClient == null) {
            try {
                locationClient = new AMapLocationClient(this);
                locationOption = new AMapLocationClientOption();
                // 设置定位监听
                locationClient.setLocationListener(this);
                // 设置定位模式为高精度模式
                locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                // 每1秒钟定位一次.
                locationOption.setInterval(1000);
                // 设置返回地址信息
                locationOption.setNeedAddress(true);
                // 设置定位请求超时时间，单位是毫秒
                locationOption.setHttpTimeOut(20000);
                //关闭缓存机制
                locationOption.setLocationCacheEnable(false);
                // 设置定位参数
                locationClient.setLocationOption(locationOption);
                // 启动定位
                locationClient.startLocation();
            } catch (Exception e) {
                // When this fails no fixes arrive, so currentTime stays 0 and the ticker thread is
                // never started.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation loc) {
        if (null != loc){
            if (loc != null && loc.getErrorCode() == 0) {
                networkToastEnabled = true;
                latLng = new LatLng(loc.getLatitude(), loc.getLongitude());
                // Thread.start may be called only once per thread, and clearing firstFix first
                // guarantees this branch runs a single time.
                if (firstFix){
                    firstFix =false;
                    currentTime=loc.getTime();
                    timeThread.start();
                }else{
                    // Later fixes only move the clock forward. If the ticker has already pushed
                    // currentTime past the fix time, the fix is ignored. The Calendar round trip
                    // returns the same millisecond value.
                    if (currentTime<loc.getTime()){
                        currentTime=loc.getTime();
                        Date date =new  Date(currentTime);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        currentTime=calendar.getTimeInMillis();
                    }
                }
            } else {//定位失败
                    Log.e("AmapErr", "定位失败," + loc.getErrorCode() + ": " + loc.getErrorInfo());
                // Error code 4 together with the flag shows the toast once, and the flag stays
                // cleared until a successful fix.
                if (4 == loc.getErrorCode() && networkToastEnabled){
                    networkToastEnabled = false;
                    Toast.makeText(AtyFaceCaptureOld.this, "当前网络不可用，请检查网络连接", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // When returning from the password screen, onActivityResult runs before onResume and sets
        // the flag, so capture is not restarted over the submission. Resetting it afterwards lets
        // every later resume restart capture.
        if (!skipNextResume) {
            startFaceCapture();
        }
        skipNextResume = false;
    }

    /**
     * Replaces any current preview with a fresh one that reports frames to this activity. The
     * layout's old children are removed first so only one preview is attached.
     */
    private void startCameraPreview() {
        if (cameraPreview != null) {
            cameraPreview.release();
        }
        cameraPreview = new CameraPreview(this, this);
        cameraLayout.removeAllViews();
        cameraLayout.setCameraPreview(cameraPreview);
        // Starts polling when the permission flag is false, as happens on the grant path from
        // onRequestPermissionsResult, or when a capture has already run once.
        if (!cameraPermissionGranted || previewStarted) {
            cameraLayout.startPolling();
        }
    }

    /**
     * Resets the result UI, hides both retry buttons and starts the progress ring before opening
     * the camera, so each attempt starts from a blank state.
     */
    private void startFaceCapture() {
        if (cameraPermissionGranted) {
            resultImage.setVisibility(View.GONE);
            recaptureButton.setVisibility(View.GONE);
            inputPwdButton.setVisibility(View.GONE);
            progressRing.start();
            loadingView.setText("人脸识别中");
            startCameraPreview();
            previewStarted = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_recapture:
                startFaceCapture();
                break;
            case R.id.btn_input_pwd:
                Intent intent=new Intent(AtyFaceCaptureOld.this, SalaryPwdLoginActivity.class);
                intent.putExtra("FLAG","AtyAreaLifeClothesTake");
                // Request code 666 is the one onActivityResult checks, together with result code
                // 1, to submit a password check-in.
                startActivityForResult(intent,666);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Releases the camera, stops polling and shuts down location before the default back
        // handling finishes the activity. The submit dialog's timer also exits through here.
        if (cameraPreview != null) {
            cameraPreview.release();
        }
        cameraLayout.stopPolling();
        if (locationClient!=null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean isAllPermissionsGranted = true;
            // An empty grantResults array, as when the request is interrupted, leaves the flag
            // true and takes the granted branch.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllPermissionsGranted = false;
                    break;
                }
            }
            if (isAllPermissionsGranted) {
                // Opens the preview directly without resetting the result UI or setting
                // previewStarted. Because cameraPermissionGranted is still false here, polling
                // begins.
                startCameraPreview();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("拍照需要允许权限, 是否再次开启?")
                        .setTitle("提示")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Retrying comes back into this same callback, so the dialog can
                                // reappear until the user grants the permission or cancels, and
                                // cancelling finishes the activity.
                                ActivityCompat.requestPermissions(AtyFaceCaptureOld.this, requiredPermissions, PERMISSION_REQUEST_CODE);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                builder.create().show();
            }
        }
    }

    @Override
    public void onPreviewFrame(Bitmap bitmap) {
        Logger2.debug("onPreviewFrame", "bitmap:" + bitmap);
        if (null == bitmap) {
            tipView.setVisibility(View.INVISIBLE);
        } else {
            tipView.setVisibility(View.INVISIBLE);
            try {
                Log.d("tempImagePath","tempImagePath:" + tempImagePath);
                // If detection throws, the catch sets bitmap to null, which skips both the upload
                // and the capture-ending branch below.
                FaceHelper.detectFace(bitmap);
                if(bitmap!=null){
                    // Every frame that gets through detection is uploaded, whatever its height
                    // turns out to be in the check below.
                    uploadFace(bitmap);
                }
                Logger2.debug("FaceHelper", "bitmap1:" + bitmap + ",Width：" + (null == bitmap ? "0" : bitmap.getWidth()));
            } catch (Exception e) {
                bitmap = null;
            }
            // A frame at least 400 pixels tall ends the capture: the preview is released and
            // polling stopped before the bitmap goes to onCaptureReady.
            if (null != bitmap && bitmap.getHeight() >= 400) {
                if (cameraPreview != null) {
                    cameraPreview.release();
                }
                cameraLayout.stopPolling();
                onCaptureReady(bitmap);
            } else {
                tipView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The password screen returns result code 1 with a PWD extra. It is sent as AccountPwd
        // with FacePhoto "akdpwd", an empty FaceRate and PwdType "1".
        if(requestCode == 666 && resultCode == 1){
            skipNextResume = true;
            submitCard(currentTime, siteLongitude, siteLatitude, siteName, siteId, "akdpwd", "", data.getExtras().getString("PWD"),"1");
        }
    }


    //上传人脸识别
    public void uploadFace(Bitmap bitmap){
        // Target square side of 250dp in pixels, for example 750 on a screen with density 3.0.
        int max=AppUtil.dpToPx(this,250);
        // BitmapUtils.compress is called with 60 before the centre square is cropped to max.
        Bitmap bitmap1= BitmapUtils.compress(bitmap,60);
        bitmap1=cropCenterSquare(bitmap1,max);
        WeakHashMap <String,Object> params=new WeakHashMap<>();
        params.put("AccountId", App.getAccountId());
        params.put("EmpNo",App.getInstance().getEmpNo());
        params.put("DataSource","Option");
        params.put("MenuId","YDDK");
        params.put("PhotoUrl",userPhoto);
        // Picture is sent empty; the image itself goes to the builder through image(bitmap1).
        params.put("Picture","");
        RestClient.builder()
                .url(UrlConfig.FACE_RECOGNITION_URL)
                .params(params)
                .image(bitmap1)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // Runs on every success callback before the response is checked, so the
                        // ring stops even when IsOk is null. In that case no message or retry
                        // button appears.
                        resultImage.setVisibility(View.VISIBLE);
                        progressRing.stop();
                        if(response!=null){
                            FaceRecognition bean = JSON.parseObject(response, FaceRecognition.class);
                            Logger2.debug("123=",bean.toString());
                            if(bean.getIsOk()!=null){
                                if(bean.getIsOk().equals("1")){
                                    loadingView.setText(bean.getMsg());
                                    // A match submits with PwdType "2", passing the service's
                                    // image name, face rate and code as FacePhoto, FaceRate and
                                    // AccountPwd.
                                    submitCard(currentTime, siteLongitude, siteLatitude, siteName, siteId, bean.getImg_name(), bean.getFaceRate(), bean.getCode(),"2");
                                    resultImage.setImageResource(R.drawable.facecard_icon_right);
                                }else{
                                    loadingView.setText(bean.getMsg());
                                    resultImage.setImageResource(R.drawable.facecard_icon_wrong);
                                    recaptureButton.setVisibility(View.VISIBLE);
                                    // The password option is offered only when the launching
                                    // intent passed AllowPwd as "1".
                                    if(allowPwd.equals("1")){
                                        inputPwdButton.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }else{
                            loadingView.setText("人脸识别失败");
                            resultImage.setImageResource(R.drawable.facecard_icon_wrong);
                            recaptureButton.setVisibility(View.VISIBLE);
                            if(allowPwd.equals("1")){
                                inputPwdButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        // Failure and error callbacks show the same failed state as a null
                        // response: wrong icon, recapture button, and the password button when
                        // allowed.
                        ToastUtils.showError(AtyFaceCaptureOld.this, getResources().getString(R.string.server_error));
                        loadingView.setText("人脸识别失败");
                        resultImage.setImageResource(R.drawable.facecard_icon_wrong);
                        recaptureButton.setVisibility(View.VISIBLE);
                        if(allowPwd.equals("1")){
                            inputPwdButton.setVisibility(View.VISIBLE);
                        }
                    }
                }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.showError(AtyFaceCaptureOld.this, msg);
                loadingView.setText("人脸识别失败");
                resultImage.setImageResource(R.drawable.facecard_icon_wrong);
                recaptureButton.setVisibility(View.VISIBLE);
                if(allowPwd.equals("1")){
                    inputPwdButton.setVisibility(View.VISIBLE);
                }
            }
        }).builder()
                .post();
    }

    private void onCaptureReady(Bitmap bitmap) {

    }

    /**
     * Shared by both check-in paths, and pwdType tells them apart: "2" after face recognition, "1"
     * after password entry.
     */
    private void submitCard(long cardTime, String siteLongitude, String siteLatitude, String siteName, String siteId, String facePhoto, String faceRate, String accountPwd, String pwdType){
        WeakHashMap <String,Object> params=new WeakHashMap<>();
        params.put("AccountId", App.getAccountId());
        params.put("EmpNo",App.getInstance().getEmpNo());
        // CardTime comes from the location-derived clock passed in, while LocalTime is the device
        // clock at the moment of sending.
        params.put("CardTime", DateUtils.formatMillis(cardTime));
        params.put("LocalTime", DateUtils.formatMillis(System.currentTimeMillis()));
        params.put("SiteLongitude",siteLongitude);
        params.put("SiteLatitude",siteLatitude);
        params.put("SiteName",siteName);
        params.put("SiteId",siteId);
        params.put("FacePhoto",facePhoto);
        params.put("FaceRate",faceRate);
        params.put("AppVersion", AppUtil.getAppVersionName(this));
        params.put("OsVersion",AppUtil.getOsVersion());
        params.put("ModelNo",AppUtil.getDeviceModel());
        params.put("AccountPwd",accountPwd);
        params.put("PwdType",pwdType);
        params.put("Func", "MobileCard-SubmitCard");
        // Sent with a service id and keyUrl rather than a URL, and the reply is decoded in
        // onSuccess with the key taken from keyUrl.
        RestClient.builder()
                .url(null)
                .serviceId("ffff-1629872138167-10195227226-0320")
                .params(params)
                .keyUrl(keyUrl)
                .success(new StringCallback() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                    @Override
                    public void onSuccess(String response) {
                        // Extracts the result field using keyUrl's key, or 0 when keyUrl is null.
                        // A null bean afterwards shows nothing.
                        String result = AppUtil.getResultFieldWithType(response, keyUrl == null ? 0 : keyUrl.getKey());
                        SubmitCardBean bean = JSON.parseObject(result, SubmitCardBean.class);
                        if(bean!=null){
                            if("1".equals(bean.getIsOK())){
                                View view = getLayoutInflater().inflate(R.layout.dialog_move_custom, null);
                                final MoveDialog dialog = new MoveDialog(AtyFaceCaptureOld.this, 0, 0, view, R.style.RepairDialogTheme);
                                dialog.setCancelable(true);
                                TextView tv_time = view.findViewById(R.id.tv_time);
                                // Displays the currentTime field at display time, which the ticker
                                // may have advanced past the cardTime that was sent.
                                tv_time.setText(new SimpleDateFormat("HH:mm:ss").format(currentTime));
                                Window window = dialog.getWindow();
                                if (dialog != null && window != null) {
                                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                                    if(layoutParams != null) {
                                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                        layoutParams.gravity = Gravity.TOP;
                                        // Places the dialog at the top of the window with a
                                        // vertical margin of a quarter of the window height.
                                        layoutParams.verticalMargin = 0.25f;
                                    }
                                }
                                // isDestroyed needs API 17, which is why onSuccess carries the
                                // JELLY_BEAN_MR1 annotation. It prevents showing a dialog on a
                                // destroyed activity.
                                if(!isDestroyed()){
                                    dialog.show();
                                }
                                // Closes the dialog and leaves the screen after 3000 ms. If the
                                // user has already dismissed the cancelable dialog, isShowing is
                                // false and the activity stays open.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(dialog.isShowing()){
                                            dialog.cancel();
                                            onBackPressed();
                                        }
                                    }
                                },3000);
                            }else{
                                ToastUtils.show(AtyFaceCaptureOld.this, bean.getMsg());
                            }
                        }

                    }
                }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                ToastUtils.show(AtyFaceCaptureOld.this, getResources().getString(R.string.server_error));
            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.show(AtyFaceCaptureOld.this, getResources().getString(R.string.server_error));
            }
        }).builder()
                .post();
    }

    /**
     * Scales the bitmap so its shorter side equals size, then crops the centre size-by-size
     * square. Null input or a size of zero or less returns null, and a failed scale or crop also
     * returns null.
     */
    public static Bitmap cropCenterSquare(Bitmap bitmap, int size) {
        Bitmap newbmp = null;
        if(bitmap == null || size <= 0){
            return newbmp;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // If either side is already at or below size, the input is returned unchanged and may not
        // be square.
        if(width > size && height > size){
            // Example: a 640x480 input with size 500 gives newsize 640*500/480 = 666, so it scales
            // to 666x500. Then cx = 83 and cy = 0, and the crop yields 500x500.
            int newsize = Math.max(width, height) * size / Math.min(width, height);
            int new_width = width > height ? newsize : size;
            int new_height = width > height ? size : newsize;
            //先缩放
            try {
                newbmp = Bitmap.createScaledBitmap(bitmap, new_width, new_height, true);
            } catch (Exception e) {
                return newbmp;
            }
            //再剪切
            int cx = (new_width - size) / 2;
            int cy = (new_height - size) / 2;
            try {
                bitmap = Bitmap.createBitmap(newbmp, cx, cy, size, size);
                // Only the intermediate scaled copy is recycled, never the caller's input bitmap.
                newbmp.recycle();
            } catch (Exception e) {
                bitmap = null;
            }
        }
        return bitmap;
    }

    // 每秒发送一次消息，让显示的时间前进一秒
    public class TimeTickThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Loops for as long as the thread runs. An interrupt during sleep is caught and
            // printed, and the loop continues.
            while (true) {
                try {
                    Thread.sleep(1000);
                    Message msg=new Message();
                    // The value 1 is the case handleMessage acts on; any other value is ignored.
                    msg.what = 1;
                    handler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Created during field initialisation, so it binds to the thread that builds the activity,
     * which is the main thread. Ticks from timeThread therefore update currentTime and timeView on
     * the UI thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Date date =new  Date(currentTime);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // Adds one second per tick, so 08:59:59 becomes 09:00:00 and a day boundary
                    // rolls the date shown.
                    calendar.add(Calendar.SECOND,1);
                    currentTime=calendar.getTimeInMillis();
                    timeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(currentTime)+ "");
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage also run after this callback.
            return false;
        }
    });

}
