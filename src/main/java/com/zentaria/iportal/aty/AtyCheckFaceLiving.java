/*
 * Runs a face check for a user: camera preview frames go to a verification presenter, which
 * reports an anti-spoofing status through setStatus and a matched name through setName. Each
 * resume or retry starts a capture and arms an 18-second timer that shows a failure if no result
 * arrives first. A match, or a password returned by AtyCheckFacePwd, is delivered by reopening a
 * grid item, calling the static faceListener, or setting an activity result for H5 or native
 * callers. Spoof and blur detections are counted, and the fifth is reported to the server before
 * the screen closes. Three mismatches turn the retry button into a link to face enrolment.
 */
package com.zentaria.iportal.aty;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.annotation.WorkerThread;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.move.aty.AtyFaceForSubmitGuide;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.tools.facecapture.CameraUtils;
import com.zentaria.iportal.utils.ActivityUtils;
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

/**
 * 人脸校验
 */

public class AtyCheckFaceLiving extends AtyBase implements PresenterImpl.Login, VerificationContract.View {

    /**
     * Receives the outcome as a password plus a type code: "1" with the typed password after
     * password entry, "2" with the fixed "123456" after a face match.
     */
    public interface FaceResultListener {
        void onFaceResult(String password, String type);
    }

    /**
     * Result code that native (non-H5) callers get on success, with "type" and "password" extras;
     * H5 callers get RESULT_OK with "password" or "face" as the type instead.
     */
    public static final int RESULT_SUCCESS = 11;

    /**
     * Static, so it is shared by every instance and outlives this one; when no itemInfo was
     * passed, a non-null listener takes priority over setResult on both success paths.
     */
    public static FaceResultListener faceListener;

    private TextView tv_account, tv_name, tv_check_tip;
    private ImageView img_close, iv_check_state;
    private ProgressRing progressRing;
    private ProgressDialog progressDialog;
    private ProgressDialog pDialog;
    private Button btn_again, btn_input_pwd;
    /**
     * Created lazily by scheduleTimeout and set back to null by cancel, because a cancelled Timer
     * cannot schedule tasks again.
     */
    Timer timer = null;
    private TimerTask timeoutTask = null;
    /**
     * 18 seconds without a face result before the attempt is shown as failed.
     */
    private static final long TIMEOUT_MILLS = 18000;
    /**
     * Grid item from the "itemInfo" extra; when present, success reopens it through clickStartAty
     * instead of returning a result.
     */
    private GridViewItemInfo info;

    /**
     * ACQUISITION is shown only after the third mismatch, when retry leads to face enrolment.
     */
    private enum RecognitionViewStatue {
        ONGOING, FAIL, SUCCESS, ACQUISITION
    }

    private String sysUerID;
    private String sysUserName;
    private String logId;
    /**
     * The "H5" extra: "face" or "onlyface" marks an H5 caller, and "onlyface" also hides the
     * password button on failure.
     */
    private String verify;
    private String mH5DataSource;
    private String faceUrl;
    private String pwd = "";
    private String mMenuId = "";
    private String mH5MenuId = "";
    /**
     * Collects one code per detection, "1," for spoof and "2," for fuzzy; e.g. spoof, fuzzy,
     * spoof, spoof, fuzzy gives "1,2,1,1,2,", and the trailing comma is cut before upload.
     */
    private String strStatus = "";
    private boolean isWorkStation = false;

    private AlertDialog mCameraUnavailableDialog;

    private boolean mIsH5Jump = false;

    /**
     * Lets setName act only on the first result of a capture; it is cleared by retry, by the
     * password button, in onResume, and after the third mismatch.
     */
    private boolean checkLocal = false;

    /**
     * Set by startCamera and cleared by the first anti-spoofing status, so setStatus acts once per
     * capture.
     */
    private boolean isLivingCheck = false;
    /**
     * Read only for non-H5 callers; when true, the password fallback is hidden on failure.
     */
    private boolean nativeonlyface = false;
    /**
     * Built in onCreate and used for video reset, check gating and login callbacks; mPresenter is
     * a separate object, supplied through setPresenter, that receives the frames.
     */
    private PresenterImpl presenter = null;
    private final static int PERMISSION_REQUEST_CODE = 10;
    private String[] mPermissions = {Manifest.permission.CAMERA};
    /**
     * reCapture starts the camera only when this is true.
     */
    private boolean hasPermissions;
    CameraPreview2 mCameraPreview;

    private VerificationContract.Presenter mPresenter;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mismatch counter restarts with each new activity instance.
        faileCheckNum = 0;
        setContentView(R.layout.aty_check_face);
        FileUtils.checkFace(this);
        FileUtils.copyModel(this);
        Intent intent = getIntent();
        // Identity falls back to the logged-in app user, and the log id to an empty string, when
        // the extras are absent.
        if (intent != null) {
            if (getIntent()
                .getStringExtra("SYS_USER_ID") != null) {
                sysUerID = getIntent()
                    .getStringExtra("SYS_USER_ID");
            } else {
                sysUerID = app.getUserId();
            }
            if (getIntent()
                .getStringExtra("SYS_USER_NAME") != null) {
                sysUserName = getIntent()
                    .getStringExtra("SYS_USER_NAME");
            } else {
                sysUserName = app.getUserName();
            }

            if (getIntent()
                .getStringExtra("LOG_ID") != null) {
                logId = getIntent()
                    .getStringExtra("LOG_ID");
            } else {
                logId = "";
            }

            verify = intent.getStringExtra("H5");
            mH5DataSource = intent.getStringExtra("H5DataSource");
            mMenuId = intent.getStringExtra("TYPEFACE");
            mH5MenuId = intent.getStringExtra("H5MenuId");
            faceUrl = intent.getStringExtra("FaceURL");
            isWorkStation = intent.getBooleanExtra("workStation", false);
            // Either "face" or "onlyface" marks an H5 caller; any other value, including null,
            // reads NATIVEONLYFACE instead.
            if (verify != null && !verify.equals("") && verify.equals("face")) {
                mIsH5Jump = true;
            } else if (verify != null && !verify.equals("") && verify.equals("onlyface")) {
                mIsH5Jump = true;
            } else {
                mIsH5Jump = false;
                nativeonlyface = intent.getBooleanExtra("NATIVEONLYFACE", false);
            }
        }

        isNotDialog = false;

        // Without the permission, hasPermissions stays false and the camera waits for
        // onRequestPermissionsResult.
        if (CameraUtils.hasPermissions(this, mPermissions))
        {
            hasPermissions = true;
        } else
        {
            ActivityCompat
                .requestPermissions(this, mPermissions, PERMISSION_REQUEST_CODE);
        }

        info = (GridViewItemInfo) getIntent()
            .getSerializableExtra("itemInfo");

        initView();

        ActivityUtils.setup(this);

        // The login listener is registered only with a non-empty log id; that is also the case
        // where a native face match waits for onLoginSuccess or onLoginError instead of finishing.
        presenter = new PresenterImpl(this, true, sysUerID, logId);
        if (!TextUtils.isEmpty(logId))
        {
            presenter.setLogin(this);
        }
    }

    /**
     * Binds the views and wires clicks to onClick; it runs again after the permission grant,
     * because that path sets the layout again.
     */
    private void initView() {

        mCameraPreview = (CameraPreview2) findViewById(demo.com.fsklibrary.R.id.camera_preview);
        progressRing = (ProgressRing) findViewById(R.id.progressRing);
        img_close = (ImageView) findViewById(R.id.img_close);
        tv_account = (TextView) findViewById(R.id.tv_account);
        tv_name = (TextView) findViewById(R.id.tv_name);
        btn_again = (Button) findViewById(R.id.btn_again);
        btn_input_pwd = (Button) findViewById(R.id.btn_input_pwd);
        iv_check_state = (ImageView) findViewById(R.id.iv_check_state);
        tv_check_tip = (TextView) findViewById(R.id.tv_check_tip);

        tv_account.setText(sysUerID);
        // Shows the app user's name even when SYS_USER_NAME supplied another one.
        tv_name.setText(app.getUserName());
        img_close.setOnClickListener(this);
        btn_again.setOnClickListener(this);
        btn_input_pwd.setOnClickListener(this);

        // The ring stays idle until reCapture starts it.
        progressRing.stop();
    }

    /**
     * 密码验证页面返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 17 from the password page is handled, and its data must carry a "PWD"
        // string; any other code leaves this screen open, and the following onResume starts a new
        // capture.
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 17:
                if (isWorkStation) {
                    AppPrefs.setWorkStation(mContext, true);
                }
                pwd = data.getExtras()
                    .getString("PWD");
                // Same delivery order as a face match: grid item, then listener, then H5 result,
                // then native result.
                if (info != null) {
                    info.setIsValidate(0);
                    App.shouldFinishTop = true;
                    // An anonymous AtyGridView with an empty initData is made only to call
                    // clickStartAty with this activity, passing the "VALUE" extra or an empty
                    // string.
                    new AtyGridView() {

                        @Override
                        protected void initData() {

                        }
                    }.clickStartAty(info, this, 0, getIntent()
                        .getSerializableExtra("VALUE") != null ? getIntent()
                        .getSerializableExtra("VALUE") : "");
                } else if (faceListener != null) {
                    faceListener.onFaceResult(pwd, "1");
                } else if (mIsH5Jump) {
                    App.skipFinish = true;
                    App.shouldFinishTop = true;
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
                // Every branch closes the screen after delivering the password.
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Pauses the preview after the base back handling.
        mCameraPreview.pausePreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The static isExit flag is set in reCapture and cleared here; the timeout is cancelled so
        // it cannot fire while paused.
        PresenterImpl.isExit = false;
        cancel();
    }

    @Override
    public void finish() {
        // Every exit path uses the bottom slide-out animation.
        super.finish();
        overridePendingTransition(0, R.anim.face_bottom_out);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_again:
                // Clearing checkLocal lets setName handle the next result of the new capture.
                checkLocal = false;
                reCapture();
                setViewStatus(RecognitionViewStatue.ONGOING, "人脸识别中");
                break;
            case R.id.img_close:
                onBackPressed();
                break;
            case R.id.btn_input_pwd:
                checkLocal = false;
                Intent intent = new Intent(this, AtyCheckFacePwd.class);
                if (mIsH5Jump) {
                    intent.putExtra("H5", "password");
                }
                // Request code 10 is not checked in onActivityResult, which matches on result code
                // 17 only.
                startActivityForResult(intent, 10);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                break;
            default:
                break;
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onResume() {
        super.onResume();
        reCapture();
        // Each resume starts a fresh capture, including the return from the password page.
        setViewStatus(RecognitionViewStatue.ONGOING, "人脸识别中");
        checkLocal = false;
    }

    /**
     * Order matters: reset the presenter and cached status, arm isLivingCheck, attach frame
     * callbacks, restart the preview, then schedule the timeout.
     */
    public void startCamera() {
        if (presenter != null) {
            presenter.reset_video();
        }
        CachedStatusAndImage.ResetStatus();
        isLivingCheck = true;
        mCameraPreview.setCameraCallbacks(mCameraCallbacks);
        mCameraPreview.restartPreview();

        scheduleTimeout();
    }

    private void reCapture() {
        PresenterImpl.isExit = true;
        // The UI still shows "in progress" when the permission is missing, but no camera or timer
        // starts.
        presenter.setCanCheck();
        if (hasPermissions) {
            progressRing.start();
            startCamera();
        }
    }

    @Override
    @androidx.annotation.RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    protected void onDestroy() {
        // Teardown runs in one try block, so an exception in any step skips the steps after it.
        try {
            cancel();
            mCameraPreview.stopPreviewAndFreeCamera();
            mPresenter.destroy();
            presenter.destroy();
            CachedStatusAndImage.detectedBitmap.recycle();
            CachedStatusAndImage.detectedBitmap = null;
            CachedStatusAndImage.status = null;
        } catch (Exception e) {

        }

        super.onDestroy();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty grant array, as from a cancelled request, counts as denied, and so does any
            // single denial.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults)
            {
                if (result != PackageManager.PERMISSION_GRANTED)
                {
                    granted = false;
                    break;
                }
            }

            if (granted)
            {
                progressRing.start();
                hasPermissions = true;
                // Sets the layout again and rebinds the views; the camera is not started here but
                // by the next reCapture, now that hasPermissions is true.
                setContentView(R.layout.aty_check_face);
                mCameraPreview = (CameraPreview2) findViewById(demo.com.fsklibrary.R.id.camera_preview);
                initView();
            } else
            {
                // On denial, the user can ask again through the same request code, or close the
                // screen.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder
                    .setMessage("拍照需要允许权限, 是否再次开启?")
                    .setTitle("提示")
                    .setPositiveButton("确认",
                        (dialog, which) -> ActivityCompat.requestPermissions(AtyCheckFaceLiving.this, mPermissions, PERMISSION_REQUEST_CODE))
                    .setNegativeButton("取消", (dialog, which) -> {
                        dialog.dismiss();
                        AtyCheckFaceLiving.this.finish();
                    });
                builder.create()
                    .show();
            }
        }
    }

    /**
     * Each call first sets the tip, shows the state icon and hides retry; the switch then adjusts
     * for the status: ONGOING hides the password button and icon, FAIL shows retry, SUCCESS only
     * sets the icon.
     */
    private void setViewStatus(RecognitionViewStatue rvs, String tip) {
        tv_check_tip.setText(tip);
        iv_check_state.setVisibility(View.VISIBLE);
        btn_again.setVisibility(View.GONE);
        switch (rvs) {
            case ONGOING:
                btn_input_pwd.setVisibility(View.GONE);
                iv_check_state.setVisibility(View.GONE);
                break;
            case FAIL:
                btn_again.setVisibility(View.VISIBLE);
                iv_check_state.setBackgroundResource(R.drawable.face_check_fail);
                // && binds tighter than ||, so this reads as (verify is "onlyface") or
                // nativeonlyface; INVISIBLE keeps the button's layout space.
                if (verify != null && !verify.equals("") && verify.equals("onlyface") || nativeonlyface) {
                    btn_input_pwd.setVisibility(View.INVISIBLE);
                } else {
                    btn_input_pwd.setVisibility(View.VISIBLE);
                }
                break;
            case SUCCESS:
                iv_check_state.setBackgroundResource(R.drawable.face_check_success);
                break;
            case ACQUISITION:
                iv_check_state.setBackgroundResource(R.drawable.face_check_fail);
                btn_again.setText("人脸采集");
                btn_again.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Shows at most one progress dialog with no message; the dismiss listener clears the field so
     * a later call builds a new one.
     */
    private void showDialog() {
        try {
            if (pDialog == null) {
                pDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
                pDialog.setMessage("");
                pDialog.show();
                pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        pDialog = null;
                    }
                });
            }
        } catch (Exception e)
        {

        }
    }

    private void hideDialog() {
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
                pDialog = null;
            }
        } catch (Exception e)
        {

        }
    }

    /**
     * Reuses a pending task if one exists; when it fires, on the UI thread, it clears the task,
     * stops the ring, shows "no face recognized" as FAIL and pauses the preview.
     */
    public void scheduleTimeout() {
        try
        {
            if (null == timeoutTask)
            {
                timeoutTask = new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try
                                {
                                    timeoutTask.cancel();
                                    timeoutTask = null;
                                } catch (Exception localException)
                                {

                                }
                                progressRing.stop();
                                setViewStatus(RecognitionViewStatue.FAIL, "未能识别到人脸");
                                mCameraPreview.pausePreview();
                            }

                        });
                    }
                };
            }

            if (timer == null)
            {
                timer = new Timer();
            }

            timer.schedule(timeoutTask, TIMEOUT_MILLS);
        } catch (Exception localException1)
        {
        }
    }

    /**
     * Stops both the task and the timer and clears them; called on pause, on spoof or blur
     * detection, and on each mismatch.
     */
    private void cancel() {
        try {
            if (timeoutTask != null) {
                timeoutTask.cancel();
                timeoutTask = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception localException)
        {

        }
    }

    /**
     * Launch helper using request code 178 and the face slide-in animation; the caller's intent
     * carries the extras read in onCreate.
     */
    public static void action(Activity aty, Intent intent) {
        intent.setClass(aty, AtyCheckFaceLiving.class);
        aty.startActivityForResult(intent, 178);
        aty.overridePendingTransition(R.anim.face_bottom_in, R.anim.face_top_out);
    }

    /**
     * faileCheckNum counts mismatches and resets after three; false_face_num starts at 1, so the
     * fifth spoof or blur detection triggers the upload.
     */
    private int faileCheckNum = 0;
    private int false_face_num = 1;

    /**
     * No face rectangle is drawn.
     */
    @Override
    @WorkerThread
    public void drawFaceRect(Rect faceRect) {

    }

    /**
     * Frames go as raw bytes to mPresenter.detect with zero extra arguments; any exception,
     * including one thrown while mPresenter is still null, drops that frame.
     */
    private CameraCallbacks mCameraCallbacks = new CameraCallbacks()
    {
        @Override
        public void onCameraUnavailable(int errorCode)
        {
            showCameraUnavailableDialog(errorCode);
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera)
        {
            try
            {
                mPresenter.detect(data, 0, 0, 0);
            }catch (Exception e){

            }
        }

    };

    @Override
    public void showCameraUnavailableDialog(int errorCode) {
        // The dialog is built once and reused: retry recreates the activity, exit finishes it, and
        // it is shown only when not already visible.
        if (mCameraUnavailableDialog == null)
        {
            mCameraUnavailableDialog = new AlertDialog.Builder(mContext)
                .setTitle("摄像头不可用")
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        ((AtyCheckFaceLiving) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run()
                            {
                                ((AtyCheckFaceLiving) mContext).recreate();
                            }
                        });
                    }
                })
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        ((AtyCheckFaceLiving) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run()
                            {
                                ((AtyCheckFaceLiving) mContext).finish();
                            }
                        });
                    }
                })
                .create();
        }
        if (!mCameraUnavailableDialog.isShowing())
        {
            mCameraUnavailableDialog.show();
        }
    }

    /**
     * 处理照骗(FUZZY,SPOOF)
     */
    @Override
    public void setStatus(FaceAntiSpoofing.Status status, Mat matBgr, Rect faceRect) {
        // The class-wide lock serializes status calls; only the first non-null status of a capture
        // acts, and REAL only clears the flag, leaving the outcome to setName.
        synchronized (AtyCheckFaceLiving.class) {
            if (status == null || !isLivingCheck) {
                return;
            }

            switch (status) {
                case REAL:
                    isLivingCheck = false;
                    break;
                case SPOOF:
                    isLivingCheck = false;
                    recordSpoofAndFuzzy("1,","必须由" + app.getUserName() + "本人操作");
                    break;
                case FUZZY:
                    isLivingCheck = false;
                    recordSpoofAndFuzzy("2,","请保证清晰度");
                    break;
            }
        }
    }

    /**
     * 记录照骗模糊数据
     */
    private void recordSpoofAndFuzzy(String type, String tip)
    {
        // Trace: on detections 1 to 4 the counter goes 1 to 5 and a failure tip is shown; on the
        // fifth (counter == 5) the log is uploaded, the camera freed and the screen finished, then
        // the same failure steps still run.
        strStatus += type;
        if (false_face_num == 5)
        {
            commitImportanData();
            Toast.makeText(this, "真人检测失败，请联系管理员", Toast.LENGTH_SHORT)
                .show();
            mCameraPreview.stopPreviewAndFreeCamera();
            mPresenter.destroy();
            finish();
        }
        false_face_num++;
        progressRing.stop();
        cancel();
        isLivingCheck = false;
        deadLive(tip);
    }
    /**
     * Builds the attack-log request; the menu id comes from H5MenuId, the grid item or TYPEFACE,
     * in that order of priority. strStatus is never empty here, since recordSpoofAndFuzzy appends
     * before calling. The callbacks are empty, so the upload's outcome does not affect the screen.
     */
    private void commitImportanData() {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        if (mIsH5Jump) {
            map.put("MenuId", mH5MenuId);
        } else {
            if(info != null){
                map.put("MenuId", info.getMenuID());
            }else{
                map.put("MenuId", mMenuId);
            }

        }
        map.put("EmpNo", sysUerID);
        map.put("Status", strStatus.substring(0, strStatus.length() - 1));
        map.put("Func", "SvcFacial-SaveFaceAttackLog");
        RestClient.builder()
            .url(keyUrl)
            .params(map)
            .success(new StringCallback() {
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
     * Common failure display: pause the preview, stop the ring and show FAIL with the tip, which
     * offers retry.
     */
    private void deadLive(String str) {
        mCameraPreview.pausePreview();
        progressRing.stop();
        setViewStatus(RecognitionViewStatue.FAIL, "" + str);
    }

    @Override
    public void toastMessage(String msg)
    {

    }

    @Override
    public void setPresenter(VerificationContract.Presenter presenter)
    {
        mPresenter = presenter;
    }

    /**
     * Only the first name of a capture counts; one of the three "user self" labels is a match, and
     * anything else is a mismatch.
     */
    @Override
    public void setName(String name, Mat matBgr, Rect faceRect, float faceRate) {
        if (!checkLocal) {
            checkLocal = true;
            if("用户本人0".equals(name) || "用户本人1".equals(name) || "用户本人2".equals(name))
            {
                Log.d("dpfSuccess",  "..." + name);
                mCameraPreview.pausePreview();
                progressRing.stop();
                setViewStatus(RecognitionViewStatue.SUCCESS, "识别成功");
                // From here on, the delivery order matches password success, with type "face" or
                // "2" and the fixed password "123456".
                if (isWorkStation) {
                    AppPrefs.setWorkStation(mContext, true);
                }
                if (info != null) {
                    info.setIsValidate(0);
                    App.shouldFinishTop = true;
                    new AtyGridView() {

                        @Override
                        protected void initData() {

                        }
                    }.clickStartAty(info, this, 0, getIntent()
                        .getSerializableExtra("VALUE") != null ? getIntent()
                        .getSerializableExtra("VALUE") : "");
                } else if (faceListener != null) {
                    faceListener.onFaceResult("123456", "2");
                } else if (mIsH5Jump) {
                    App.skipFinish = true;
                    App.shouldFinishTop = true;
                    Intent intent = new Intent();
                    intent.putExtra("type", "face");
                    intent.putExtra("password", "123456");
                    setResult(RESULT_OK, intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("type", "2");
                    intent.putExtra("password", "123456");
                    setResult(RESULT_SUCCESS, intent);
                    // A native caller with a log id keeps the screen open behind a progress
                    // dialog; onLoginSuccess or onLoginError then finishes it.
                    if (!TextUtils.isEmpty(logId))
                    {
                        progressDialog = new ProgressDialog(AtyCheckFaceLiving.this, ProgressDialog.THEME_HOLO_LIGHT);
                        progressDialog.setMessage("正在登录，请稍候……");
                        progressDialog.show();
                        return;
                    }
                }
                finish();
            } else {
                // Trace: the first and second mismatches show "comparison failed" with retry; the
                // third resets the counter and shows ACQUISITION.
                faileCheckNum++;
                cancel();
                if(faileCheckNum >= 3){
                    faileCheckNum = 0;
                    checkLocal = false;
                    mCameraPreview.pausePreview();
                    progressRing.stop();
                    setViewStatus(RecognitionViewStatue.ACQUISITION, "识别失败");
                    // Replaces the activity's click handling for retry on this instance, so retry
                    // now opens face enrolment with the user's id and name and closes this screen.
                    btn_again.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(AtyCheckFaceLiving.this, AtyFaceForSubmitGuide.class)
                                .putExtra("SYS_USER_ID", sysUerID)
                                .putExtra("SYS_USER_NAME", sysUserName));
                            finish();
                        }
                    });
                    return;
                }

                deadLive("对比失败，请重新识别");
            }
        }
    }

    @Override
    public boolean isActive()
    {
        // Always reports inactive.
        return false;
    }

    @Override
    public TextureView getTextureView()
    {
        // The preview view doubles as the TextureView the presenter asks for.
        return mCameraPreview;
    }

    @Override
    public void onLoginSuccess() {
        // Dismisses the login wait shown by setName, then returns the same result as a native face
        // match.
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
        Intent intent = new Intent();
        intent.putExtra("type", "2");
        intent.putExtra("password", "123456");
        setResult(RESULT_SUCCESS, intent);
        finish();
    }

    @Override
    public void onLoginError(String msg)
    {
        // Login failure returns RESULT_CANCELED with the message in the "msg" extra.
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
        Intent intent = new Intent();
        intent.putExtra("msg", msg);
        setResult(RESULT_CANCELED, intent);
        finish();
    }
}
