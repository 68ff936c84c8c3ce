/*
 * Runs a face-capture screen for one employee: once camera permission is granted, each preview
 * frame goes to a liveness presenter, and its setStatus verdict either ends the attempt with a
 * retry prompt or, when the face is real, crops the static submit bitmap and posts it to a
 * face-recognition service. The returned similarity is compared with a threshold fetched from the
 * server at creation (default 0.7), and each failed match lowers that threshold. Every match
 * result is uploaded with a Y or N type and then logged. A pass reveals a submit button that posts
 * the cropped photo and score as the employee's photo. An 18-second timer ends an attempt that
 * gets no verdict, and reCapture (from onResume or the retry button) restarts the cycle.
 */
package com.zentaria.iportal.move.aty;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.bean.FaceRecognition;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.bean.SvcApiUploadBean;
import com.zentaria.iportal.move.bean.FaceForRate;
import com.zentaria.iportal.move.bean.LogBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.tools.facecapture.CameraUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.BitmapUtils;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.RateUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.ProgressRing;
import com.zentaria.iportalandroidspeed.R;
import com.seeta.sdk.FaceAntiSpoofing;
import com.cyvitor.silentliving.camera.CameraCallbacks;
import com.cyvitor.silentliving.camera.CameraPreview2;
import com.cyvitor.silentliving.mvp.PresenterImpl;
import com.cyvitor.silentliving.mvp.VerificationContract;
import com.cyvitor.silentliving.utils.CachedStatusAndImage;
import com.cyvitor.silentliving.utils.FileUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

import org.opencv.core.Mat;
import org.opencv.core.Rect;

public class AtyFaceForSubmit extends AtyBase implements View.OnClickListener, VerificationContract.View {
    private static final int PERMISSION_REQUEST_CODE = 10;

    /**
     * Bitmap read when the liveness status turns REAL and passed to saveBitmap; this class only
     * reads it and never assigns it.
     */
    public static Bitmap submit = null;
    /**
     * Cropped square photo from the last recognition request; the submit button posts it, and that
     * button is only shown after a passing match.
     */
    private Bitmap bm2;
    private boolean hasPermissions;
    private String sysUerID;
    private String sysUserName;
    private String[] mPermissions = {Manifest.permission.CAMERA};

    //views
    private TextView title;
    private ImageView imgResult;
    private TextView tvTip;
    private TextView tvResult;
    private TextView tvEmpNo;
    private TextView tvEmpName;
    private LinearLayout lyEmpNo;
    private LinearLayout lyEmpName;
    private LinearLayout lyCompareTime;
    private TextView tvLoading;
    private TextView tvCompareTime;
    private Button btnBack;
    private Button btnRecapture;
    private Button btn_input_submit;
    private ProgressRing  progressRing;

    //camera
    private boolean isLivingCheck = false;
    private CameraPreview2 mCameraPreview;
    private VerificationContract.Presenter mPresenter;
    /**
     * Presenter built here and used for reset_video, setCanCheck and destroy; frame detection
     * instead goes through mPresenter, which is whatever setPresenter received.
     */
    private PresenterImpl presenter = null;
    private AlertDialog mCameraUnavailableDialog;
    private KeyUrl keyUrl;
    /**
     * Minimum similarity a recognition response must reach to pass; getFaceRate may replace it,
     * and every failed match lowers it, never below 0.
     */
    private double m_faceRate = 0.7;//阈值
    /**
     * Amount taken off m_faceRate after each failed match; getFaceRate may also replace it.
     */
    private double m_faceRate_Decr = 0.1;//阈值 减少的数值
    /**
     * Score string of the last passing match, sent as FaceRate by submitData; it stays empty until
     * a match passes.
     */
    private String faceRate = "";

    @Override
    @androidx.annotation.RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileUtils.copyModel(this);
        setContentView(R.layout.aty_face_for_submit);
        // Intent extras take precedence; without them the logged-in app user is the subject of the
        // capture.
        if(getIntent().getStringExtra("SYS_USER_ID") != null)
            sysUerID = getIntent().getStringExtra("SYS_USER_ID");
        else sysUerID = app.getUserId();

        if(getIntent().getStringExtra("SYS_USER_NAME") != null)
            sysUserName = getIntent().getStringExtra("SYS_USER_NAME");
        else sysUserName = app.getUserName();

        //请求权限
        if (CameraUtils.hasPermissions(this, mPermissions)) hasPermissions = true;
        else ActivityCompat.requestPermissions(this, mPermissions, PERMISSION_REQUEST_CODE);
        keyUrl = (KeyUrl) getIntent().getSerializableExtra("keyUrl");
        initView();
        initData();
        // Asynchronous; a capture that finishes before the response arrives is judged against the
        // default threshold.
        getFaceRate();
        mCameraPreview = (CameraPreview2) findViewById(demo.com.fsklibrary.R.id.camera_preview);
        presenter = new PresenterImpl(this, false, sysUerID);
    }

    private void initView() {
        title = (TextView)findViewById(skin.support.R.id.title);
        tvTip = (TextView)findViewById(R.id.tv_tip);
        tvResult = (TextView)findViewById(R.id.tv_result);
        tvEmpNo = (TextView)findViewById(R.id.tv_emp_no);
        tvEmpName = (TextView)findViewById(R.id.tv_emp_name);
        lyEmpNo = (LinearLayout) findViewById(R.id.ly_emp_no);
        lyEmpName = (LinearLayout) findViewById(R.id.ly_emp_name);
        lyCompareTime = (LinearLayout) findViewById(R.id.ly_compare_time);
        tvLoading = (TextView) findViewById(R.id.tv_loading);
        tvCompareTime = (TextView) findViewById(R.id.tv_compare_time);
        imgResult = (ImageView) findViewById(R.id.img_result);
        btnBack = (Button) findViewById(R.id.btn_back);
        btnRecapture = (Button) findViewById(R.id.btn_recapture);
        btn_input_submit = (Button) findViewById(R.id.btn_input_submit);
        progressRing = (ProgressRing) findViewById(R.id.progressRing);
        btnRecapture.setOnClickListener(this);
        btn_input_submit.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnRecapture.setVisibility(View.GONE);
        btn_input_submit.setVisibility(View.GONE);
        try {
            title.setText(itemInfo.getMenuName());
        } catch (Exception e) {

        }
    }

    private void initData(){
        tvEmpNo.setText(sysUerID);
        if (!TextUtils.isEmpty(sysUserName)) tvEmpName.setText(sysUserName);
        else lyEmpName.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground starts a fresh attempt, including the first launch.
        reCapture();
    }

    private void startCamera(){
        // Clears the previous attempt's video and cached liveness status before frames flow again,
        // so an old verdict cannot carry over.
        if(presenter!=null){
            presenter.reset_video();
        }
        CachedStatusAndImage.ResetStatus();
        // Opens the gate checked in setStatus; until it is true, liveness verdicts are ignored.
        isLivingCheck = true;
        mCameraPreview.setCameraCallbacks(mCameraCallbacks);
        mCameraPreview.restartPreview();
        // Starts the 18-second limit for this attempt; cancel() in setStatus stops it once a
        // verdict arrives.
        scheduleTimeout();
    }

    private void reCapture() {
        tvLoading.setText("");
        reInitLayout();
        // Re-enables checking in the presenter even when no permission is held yet, so a later
        // camera start can produce verdicts.
        presenter.setCanCheck();
        if(hasPermissions){
            progressRing.start();
            startCamera();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_recapture:
                reCapture();
                break;
            case R.id.btn_input_submit:
                //上传接口处理
                submitData(bm2);
                break;
            default:
                break;
        }
    }

    /**
     * 任务超时
     */
    private static final long TIMEOUT_MILLS = 18 * 1000;
    /**
     * Pending timeout for the current attempt; a TimerTask can be scheduled only once, so cancel()
     * nulls it and scheduleTimeout builds a new one.
     */
    private TimerTask timeoutTask = null;
    Timer timer = null;

    /**
     * Puts the screen back into its waiting state: results and buttons hidden, tip and loading
     * text shown.
     */
    private void reInitLayout() {
        btn_input_submit.setVisibility(View.GONE);
        btnRecapture.setVisibility(View.GONE);
        imgResult.setVisibility(View.GONE);
        tvResult.setVisibility(View.GONE);
        lyEmpNo.setVisibility(View.GONE);
        lyEmpName.setVisibility(View.GONE);
        lyCompareTime.setVisibility(View.GONE);
        tvLoading.setVisibility(View.VISIBLE);
        tvTip.setVisibility(View.VISIBLE);
    }

    /**
     * 获取人脸阈值
     */
    private void getFaceRate(){
        // Asks the server for this employee's threshold and decrement; error and failure callbacks
        // do nothing, so the defaults 0.7 and 0.1 stay in force.
        RestClient.builder().url(null).funcId("<API_ID_GET_PHOTO_THRESHOLD>")
                .param("Func", "MobileCard-GetPhotoThreshold")
                .param("EmpNo",sysUerID)
                .keyUrl(keyUrl)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        FaceForRate faceForRate = JSON.parseObject(AppUtil.getResultFieldWithType(response,keyUrl==null?0:keyUrl.getKey()),FaceForRate.class);
                        // Both values are replaced only when IsOk is "1"; any other answer keeps
                        // the current numbers.
                        if (TextUtils.equals(faceForRate.getIsOk(),"1")){
                            m_faceRate = Double.parseDouble(faceForRate.getThreshold());
                            m_faceRate_Decr = Double.parseDouble(faceForRate.getThresholdDecr());
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                    }
                })
                .builder().post();
    }

    @Override
    @androidx.annotation.RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    protected void onDestroy() {
        // All cleanup runs inside one try block, so an exception at any step skips every step
        // after it.
        super.onDestroy();
        try {
            cancel();
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            mCameraPreview.stopPreviewAndFreeCamera();
            mPresenter.destroy();
            presenter.destroy();
            // The detected bitmap and status are static, so they are released here and cannot leak
            // into a later screen.
            CachedStatusAndImage.detectedBitmap.recycle();
            CachedStatusAndImage.detectedBitmap = null;
            CachedStatusAndImage.status = null;
        } catch (Exception e) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the timeout task is cancelled here; the timer object survives, and onResume
        // schedules a new task on it through reCapture.
        cancel();
    }

    @androidx.annotation.RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override  //请求权限回调方法
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // A grant needs a non-empty result array in which every entry is
                // PERMISSION_GRANTED; an empty array, as from an interrupted request, counts as
                // denied.
                boolean allowed = grantResults.length > 0;
                for (int res : grantResults)  allowed = allowed && (res == PackageManager.PERMISSION_GRANTED);
                if (allowed) { //初始化相关
                    progressRing.start();
                    hasPermissions = true;
                    // Rebuilds the layout and rebinds the views; the camera itself is started by
                    // reCapture on the onResume that follows the permission dialog.
                    setContentView(R.layout.aty_face_for_submit);
                    mCameraPreview = (CameraPreview2) findViewById(demo.com.fsklibrary.R.id.camera_preview);
                    initView();
                    initData();
                } else {
                    // On denial the user either asks for the permission again, which comes back to
                    // this method, or cancels, which closes the screen.
                    AlertDialog.Builder builder = new AlertDialog.Builder(AtyFaceForSubmit.this);
                    builder.setMessage("拍照需要允许权限, 是否再次开启?").setTitle("提示")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(AtyFaceForSubmit.this, mPermissions, PERMISSION_REQUEST_CODE);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            AtyFaceForSubmit.this.finish();
                        }
                    });
                    builder.create().show();
                }
                break;
            default:
                break;
        }
    }


    /**
     * 压缩并裁剪图片后提交人脸比对
     *
     * @param bm 图片
     */
    public void saveBitmap(Bitmap bm) {
        // BitmapUtils.compress is called with 60, then the result is cropped to a centre square
        // whose side is 250dp in pixels.
        Bitmap bitmap = BitmapUtils.compress(bm,60);
        Bitmap localBitmap = centerSquareScaleBitmap(bitmap, AppUtil.dpToPx(this,250.0F));
        bm2 = localBitmap;
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("AccountId", App.getUid());
        map.put("EmpNo", sysUerID);
        map.put("DataSource", "Option");
        map.put("MenuId", "RLCJ");
        map.put("PhotoUrl", "");
        map.put("Picture", "");
        // The request carries the cropped image plus fixed menu and source fields; the score comes
        // back in the FaceRecognition response.
        RestClient.builder().url(UrlConfig.FACE_RECOGNITION_URL).params(map).bitmap(localBitmap).success(new StringCallback() {
            @Override
            public void onSuccess(String response) {
                // The failure layout is applied first, and the passing branch below then
                // overwrites the icon, text and buttons; a null response or a null IsOk leaves the
                // failure view in place.
                setTipWrongVisible();
                progressRing.stop();
                if (response!=null){
                    FaceRecognition face =JSON.parseObject(response,FaceRecognition.class);
                    if (face.getIsOk()!=null) {
                        // A pass needs IsOk "1" and a score at or above the current threshold; for
                        // example, a score of "0.65" against 0.7 fails.
                        if (face.getIsOk().equals("1") &&  (Double.parseDouble(face.getFaceRate()) >= m_faceRate)){
                            faceRate = face.getFaceRate();
                            imgResult.setImageResource(R.drawable.facecard_icon_right);
                            tvResult.setText("采集成功");
                            tvResult.setTextColor(getResources().getColor(R.color.black));
                            btnRecapture.setBackgroundResource(R.drawable.face_btn_bg);
                            btnRecapture.setTextColor(getResources().getColor(R.color.theme));
                            btn_input_submit.setVisibility(View.VISIBLE);
                            // Passing results are uploaded with type FaceSY; url is empty here, so
                            // the logged data has an empty middle field.
                            scvApiUpload(localBitmap,"",face.getFaceRate(),"Y");

                        }else {
                            scvApiUpload(localBitmap,"",face.getFaceRate(),"N");
                            // The lowered threshold is kept in the field, so later retries in this
                            // activity face an easier bar; the floor below stops it from going
                            // negative.
                            m_faceRate = RateUtils.subtract(m_faceRate,m_faceRate_Decr);
                            if(m_faceRate < 0) m_faceRate = 0;
                        }
                    }
                }
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                setTipWrongVisible();
                ToastUtils.showError(AtyFaceForSubmit.this,getResources().getString(R.string.server_error));
            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                setTipWrongVisible();
                ToastUtils.showError(AtyFaceForSubmit.this,msg);
            }
        }).builder().post();

    }

    private void scvApiUpload(final Bitmap bitmap,final String url,final String sim, String fbool){
        // fbool is "Y" or "N" from saveBitmap, giving upload types FaceSY and FaceSN.
        final String type = "FaceS" + fbool;
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("Func", "SvcApi-Upload");
        map.put("Type", type);
        map.put("SftpType", "MobileAttend");
        RestClient.builder().params(map).bitmap(bitmap).success(new StringCallback() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onSuccess(String response) {
                SvcApiUploadBean bean = JSONObject.
                        parseObject(AppUtil.getResultField(response), SvcApiUploadBean.class);
                // A log entry is written only when the upload succeeds and returns a non-empty
                // Msg; failure and error callbacks are silent.
                if (bean != null && "1".equals(bean.getIsOk()) && !"".equals(bean.getMsg())) {
                    // Comma-joined record of upload message, url and score; for example, message
                    // "a.jpg", url "" and score "0.82" give "a.jpg,,0.82".
                    final String data =  bean.getMsg() +"," + url + "," + sim;
                    mobileCardInsertFaceRecLog(data,fbool);//上报数据
                }
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
            }
        }).builder().post();
    }


    /**
     * Records the match outcome with device model and OS version; every callback is empty, so
     * nothing on screen depends on this result.
     */
    private void mobileCardInsertFaceRecLog(String data,String fbool) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("EmpNo", sysUerID);
        map.put("Data", data);
        map.put("FaceRes",fbool);
        map.put("DataType", "face_upload");
        // 设备型号
        map.put("ModelNo", AppUtil.getDeviceModel());
        // 设备安卓版本
        map.put("OsVersion", AppUtil.getOsVersion());
        map.put("Func", "MobileCard-InsertFaceRecLog");
        RestClient.builder()
                .url(null)
                .funcId("<API_ID_INSERT_FACE_REC_LOG>")
                .params(map)
                .success(new StringCallback() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                    @Override
                    public void onSuccess(String response) {
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                    }
                })
                .builder()
                .post();
    }

    /**
     * Shared failure view, also used as the base for a pass; it stamps the current time into the
     * compare-time row.
     */
    private void setTipWrongVisible(){
        lyEmpNo.setVisibility(View.GONE);
        lyEmpName.setVisibility(View.VISIBLE);
        lyCompareTime.setVisibility(View.VISIBLE);
        btnRecapture.setVisibility(View.VISIBLE);
        imgResult.setVisibility(View.VISIBLE);
        tvResult.setVisibility(View.VISIBLE);
        tvTip.setVisibility(View.GONE);
        tvLoading.setVisibility(View.GONE);
        imgResult.setImageResource(R.drawable.facecard_icon_wrong);
        tvResult.setText("采集失败");
        tvResult.setTextColor(getResources().getColor(R.color.theme_red_new));
        tvCompareTime.setText(DateUtils.formatNow("yyyy/MM/dd HH:mm"));
        btnRecapture.setBackgroundResource(R.drawable.btn_corner_theme);
        btnRecapture.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
    }

    /**
     * Static so it can be used without an instance; it returns null for a null bitmap, a
     * non-positive edge or any exception while scaling or cropping.
     */
    public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
        if (null == bitmap || edgeLength <= 0)  return null;

        Bitmap result = bitmap;
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();

        // Only images larger than edgeLength in both dimensions are scaled and cropped; any other
        // image is returned unchanged and may not be square.
        if (widthOrg > edgeLength && heightOrg > edgeLength) {
            //压缩到一个最小长度是edgeLength的bitmap
            int longerEdge = edgeLength * Math.max(widthOrg, heightOrg) / Math.min(widthOrg,heightOrg);
            int scaledWidth =widthOrg > heightOrg ? longerEdge : edgeLength;
            int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
            Bitmap scaledBitmap;
            try{
                scaledBitmap = Bitmap.createScaledBitmap(bitmap,scaledWidth,scaledHeight,true);
            }catch(Exception e){
                return null;
            }

            //从图中截取正中间的正方形部分。
            int xTopLeft = (scaledWidth - edgeLength) / 2;
            int yTopLeft = (scaledHeight - edgeLength) / 2;

            try{
                result = Bitmap.createBitmap(scaledBitmap,xTopLeft,yTopLeft,edgeLength,edgeLength);
                // The intermediate scaled bitmap is recycled only when createBitmap returned a
                // different object, so the returned image is never recycled.
                if (scaledBitmap != result) {
                    scaledBitmap.recycle();
                }
            }catch(Exception e){
                return null;
            }
        }

        return result;
    }

    /**
     * Posts the photo with the passing score under the stored keyUrl; on IsOk "1" it clears the
     * mobile-card head directory, closes this screen and asks AtyMain to reload employee photos.
     */
    private void submitData(Bitmap bm) {
        RestClient.builder().url(null).funcId("<API_ID_INSERT_EMP_PHOTO>")
                .param("Func", "MobileCard-InsertEmpPhoto")
                .param("EmpNo", sysUerID)
                .param("FaceRate",faceRate)
                .bitmap(bm)
                .keyUrl(keyUrl)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        LogBean logBean = JSON.parseObject(AppUtil.getResultFieldWithType(response,keyUrl==null?0:keyUrl.getKey()),LogBean.class);
                        if(TextUtils.equals(logBean.getIsOk(),"1")){
                            ToastUtils.show(AtyFaceForSubmit.this,logBean.getMsg());
                            AtyMain.delete(AppContants.AppDirs.getMobileCardHeadDir());
                            finish();
                            AtyMain.mobileCardGetEmpPhotos(true,"",false);
                        }else {
                            ToastUtils.show(AtyFaceForSubmit.this,logBean.getMsg());
                        }
                    }
                }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.showError(AtyFaceForSubmit.this, getResources().getString(R.string.server_error));
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                ToastUtils.showError(AtyFaceForSubmit.this, getResources().getString(R.string.server_error));
            }
        }).builder().post();
    }


    /**
     * Receives camera events from CameraPreview2: each frame goes to mPresenter.detect, whose
     * verdict later arrives through setStatus.
     */
    private CameraCallbacks mCameraCallbacks = new CameraCallbacks() {

        @Override
        public void onCameraUnavailable(int errorCode) {
            showCameraUnavailableDialog(errorCode);
        }

        @Override
        public void onPreviewFrame(final byte[] data, Camera camera) {
            try {
                // Detection exceptions are swallowed, so one bad frame does not stop the preview.
                mPresenter.detect(data, 0, 0, 0);
            } catch (Exception ex) {
            }
        }
    };

    /**
     * Ends an attempt without a match: waiting layout, retry button shown, preview paused and the
     * reason shown in the loading text.
     */
    private void deadLive(String str){
        reInitLayout();
        btnRecapture.setVisibility(View.VISIBLE);
        mCameraPreview.pausePreview();
        tvLoading.setText(str);
        progressRing.stop();
    }

    /**
     * Always reports the view as inactive to the presenter.
     */
    @Override
    public boolean isActive() {
        return false;
    }

    /**
     * Stores the presenter that handles frames; onPreviewFrame and onDestroy rely on it being set,
     * and their exceptions are caught.
     */
    @Override
    public void setPresenter(VerificationContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void drawFaceRect(Rect faceRect) {

    }

    @Override
    public void setName(final String name, Mat displayImage, Rect faceRect, float faceScore) {

    }

    @Override
    public TextureView getTextureView() {
        return mCameraPreview;
    }

    @Override
    public void toastMessage(String msg) {

    }

    @Override
    public void showCameraUnavailableDialog(int errorCode) {
        // The dialog is built once and reused; retry recreates the activity and exit closes it,
        // both posted to the UI thread.
        if (mCameraUnavailableDialog == null) {
            mCameraUnavailableDialog = new AlertDialog.Builder(mContext).setTitle("摄像头不可用")
                    .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((AtyFaceForSubmit)mContext). runOnUiThread(new Runnable(){
                                @Override
                                public void run() {
                                    ((AtyFaceForSubmit)mContext). recreate();
                                }});

                        }
                    }).setNegativeButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((AtyFaceForSubmit)mContext). runOnUiThread(new Runnable(){
                                @Override
                                public void run() {
                                    ((AtyFaceForSubmit)mContext). finish();
                                }});
                        }
                    }).create();
        }
        // Guards against stacking the same dialog when the camera reports failure more than once.
        if (!mCameraUnavailableDialog.isShowing()) {
            mCameraUnavailableDialog.show();
        }

    }

    @Override
    public void setStatus(FaceAntiSpoofing.Status status, Mat displayImage, Rect faceRect) {
        // Locks on the class so concurrent verdicts are handled one at a time; the first one
        // clears isLivingCheck, and the check below drops the rest.
        synchronized (AtyFaceForSubmit.class){
            if(status ==null ||!isLivingCheck){
                return;
            }
            switch (status) {
                // A live face stops the timeout and the preview before the single recognition
                // request is sent.
                case REAL: {
                    cancel();
                    isLivingCheck = false;
                    mCameraPreview.pausePreview();
                    saveBitmap(submit);
                    break;
                }
                // SPOOF and FUZZY both end the attempt through deadLive; the spoof message names
                // sysUserName as the required person.
                case SPOOF:{
                    isLivingCheck = false;
                    progressRing.stop();
                    cancel();
                    deadLive("必须由"+sysUserName+"本人操作");
                    break;
                }
                case FUZZY:{
                    isLivingCheck = false;
                    progressRing.stop();
                    cancel();
                    deadLive("请保证清晰度");
                    break;
                }
            }
        }
    }



    public void scheduleTimeout(){
        try {
            // A new task is made only when none exists; scheduling a task that is already pending
            // throws, and the catch below swallows it, leaving the earlier deadline in force.
            if(timeoutTask==null){
                timeoutTask= new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The task clears itself so the next scheduleTimeout builds a
                                // fresh one; it does not reset isLivingCheck.
                                try{
                                    timeoutTask.cancel();
                                    timeoutTask = null;
                                }catch (Exception e){

                                }
                                progressRing.stop();
                                btnRecapture.setVisibility(View.VISIBLE);
                                tvLoading.setText("未能识别到人脸");
                                mCameraPreview.pausePreview();
                            }
                        });
                    }
                };
            }
            // One Timer is shared by all attempts and is cancelled only in onDestroy.
            if(timer==null)
                timer = new Timer();
            timer.schedule(timeoutTask, TIMEOUT_MILLS);
        }catch (Exception e){

        }
    }

    /**
     * Safe to call when no task exists: the resulting NullPointerException is caught, and the
     * field ends up null either way.
     */
    private void cancel(){
        try{
            timeoutTask.cancel();
            timeoutTask = null;
        }catch (Exception e){

        }
    }

}
