/*
 * Runs the screen where a signed-in user renews the validity date and the front and back photos of
 * an ID card. On start, CardInfoTask fetches the current record and fills the read-only fields.
 * The user then picks a new date and takes or picks two photos, and onActivityResult compresses
 * each into a cache copy. Submitting starts a chain driven by flag: PhotoUploadTask uploads the
 * front copy and then the back copy, each success storing the returned server path and calling
 * uploadPhotos again. At the end CheckPhotoDialog asks for confirmation before send builds the
 * submit URL for SetCardUpdateTask.
 */
package com.zentaria.iportal.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GetIDCardUpdateResult;
import com.zentaria.iportal.bean.SetIDCardUpdateResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.ImagePicker;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.PermissionHelper;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.CheckPhotoDialog;
import com.zentaria.iportal.view.DatePickerDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.TakePhotoPopWindow;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Which photo side is being captured is carried between the click handler and onActivityResult
 * through the App singleton's showGuide value, not through a field of this activity.
 */
public class AtyCertificateChange extends AtyBase {
    private TextView title;
    private Button btn_back;
    private Context context;
    /**
     * Encrypted device id and encrypted user id, computed once in onCreate and passed with every
     * photo upload in PhotoUploadTask.
     */
    private String diviceId;
    private String empNo;
    private ScrollView scrollView;
    private TextView sysUserID;
    private TextView userName;
    private TextView deadLine;
    private TextView validStatus;
    private View ll_newDeadLine;
    private TextView newDeadLine;
    private ImageView request_front_idcard, request_back_idcard;
    private TextView submit;
    private TextView tv_tip;

    // 证件路径
    private String cachePath = AppContants.AppDirs.CACHE_DIR;
    /**
     * Full-size image per side: the fixed camera target in the cache directory, or, after an album
     * pick, the path ImagePicker reports for the picked file. Null until that side is first
     * chosen.
     */
    private String IDCARD_FRONT_PATH = null;
    private String IDCARD_BACK_PATH = null;
    /**
     * Compressed copies written by onActivityResult; these, not the full-size files, are decoded
     * and uploaded.
     */
    private String IDCARD_FRONT_PATH_S = "";
    private String IDCARD_BACK_PATH_S = "";
    /**
     * Server-side paths returned by a successful upload; both must be non-empty before send issues
     * the submit request.
     */
    private String IDCARD_FRONT_PATH_SERVER = "";
    private String IDCARD_BACK_PATH_SERVER = "";

    /**
     * Set to the current image paths when the user confirms a rejected submit ("0"). A later
     * uploadPhotos skips re-uploading a side whose path still matches and reuses its stored server
     * path.
     */
    private String IDCARD_FRONT_PATH_FAILED = "";
    private String IDCARD_BACK_PATH_FAILED = "";

    private ProgressDialog progressDialog;
    /**
     * Ten-minute watchdog restarted by submitCard and send; on expiry it cancels the submit task
     * or, if none exists, the upload task.
     */
    private AtyCertificateChange.ConnectTimeoutTimer connectTimeOut;
    /**
     * Upload step: 1 uploads the front, 2 the back, and 3 or more means both are done and the
     * confirm dialog is shown. Reset to 1 on each submit click.
     */
    private int flag = 1;

    /**
     * Last date chosen in the picker, kept so reopening the picker starts from it.
     */
    private Calendar selectedDate;

    /**
     * Held so closeTask and the timeout timer can cancel whichever request is in flight.
     */
    AtyCertificateChange.SetCardUpdateTask task = null;
    PhotoUploadTask uAsync = null;
    String json = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aty_certificate_change);
        context = this;

        // Registering with App pairs with removeActivity in onBackPressed.
        app = App.getInstance();
        app.addActivity(this);

        // Kept for the upload request; initData and send encrypt the same values again when they
        // build their URLs.
        diviceId = AppUtil.getEncryptedImei(this);
        empNo = AppUtil.encrypt(App.getInstance().getUserId());

        initView();
        initData();
    }

    private void initView() {
        scrollView = findViewById(skin.support.R.id.scrollView);
        title = findViewById(skin.support.R.id.title);
        title.setText("证件更新");
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);

        sysUserID = findViewById(R.id.sysUserID);
        userName = findViewById(R.id.userName);
        deadLine = findViewById(R.id.deadLine);
        validStatus = findViewById(R.id.validStatus);

        ll_newDeadLine = findViewById(R.id.ll_newDeadLine);
        ll_newDeadLine.setOnClickListener(this);
        newDeadLine = findViewById(R.id.newDeadLine);
        newDeadLine.setText("");

        request_front_idcard = findViewById(R.id.request_front_idcard);
        request_front_idcard.setOnClickListener(this);
        request_back_idcard = findViewById(R.id.request_back_idcard);
        request_back_idcard.setOnClickListener(this);

        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);

        tv_tip = findViewById(R.id.tv_tip);

        // Prefixes the tip text with an asterisk coloured red over character range 0 to 1,
        // followed by a space and the string resource.
        SpannableStringBuilder span = new SpannableStringBuilder();
        SpannableString spanstr = new SpannableString("*");
        spanstr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.append(spanstr);
        span.append(" " + getResources().getString(R.string.certificate_tip));

        tv_tip.setText(span);
    }

    private void initData() {
        // Without a network only the error dialog appears and the form stays unfilled.
        if (getNetworkstate()) {
            UrlConfig urlconfig = new UrlConfig();
            // The format string takes six values in this order: device id, OS type, model, OS
            // version, app version, user id. Each is encrypted and then URL-encoded.
            String url = String.format(urlconfig.idCardUpdateInfoUrl,
                    URLEncoder.encode(AppUtil.getEncryptedImei(this)),
                    URLEncoder.encode(AppUtil.encrypt(AppUtil.getOsType())),
                    URLEncoder.encode(AppUtil.getEncryptedDeviceModel()),
                    URLEncoder.encode(AppUtil.getEncryptedOsVersion()),
                    URLEncoder.encode(AppUtil.getEncryptedAppVersion(this)),
                    URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())));

            new AtyCertificateChange.CardInfoTask().execute(new String[]{url});
        } else {
            new NetworkErrorDialog(this).show();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Built on every click, but used only by the date-row branch.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this);

        switch (v.getId()) {
            case R.id.btn_back:

                onBackPressed();
                break;

            case R.id.ll_newDeadLine:

                // The listener fills the visible date and keeps a parsed Calendar so the next
                // opening of the picker is preset to it.
                datePickerDialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
                    @Override
                    public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is written exactly as the picker reports it. For example
                        // 2024, 5, 9 becomes "2024/5/9", and that same text is later encrypted
                        // into the submit URL.
                        String strDate = Integer.toString(year) + "/" + Integer.toString(monthOfYear) + "/" + Integer.toString(dayOfMonth);

                        newDeadLine.setText(strDate);
                        selectedDate = DateUtils.parseSlashDate(strDate);
                    }
                });
                // The preset is applied after show, and only when an earlier selection parsed to a
                // non-null Calendar.
                datePickerDialog.show();

                if (selectedDate != null) {
                    datePickerDialog.setDate(selectedDate);
                }

                break;

            case R.id.request_front_idcard:

                // true marks the front side; onActivityResult reads this back to decide which view
                // and which paths to update.
                App.getInstance().setShowGuide(true);

                // Camera shots always go to this fixed file, so a new front shot overwrites the
                // previous one.
                IDCARD_FRONT_PATH = cachePath + "Certificate/_front.jpg";

                showPopViewFromBottom(IDCARD_FRONT_PATH);
                break;

            case R.id.request_back_idcard:
                // false marks the back side for onActivityResult.
                App.getInstance().setShowGuide(false);

                IDCARD_BACK_PATH = cachePath + "Certificate/_back.jpg";

                showPopViewFromBottom(IDCARD_BACK_PATH);
                break;

            case R.id.submit:

                // Restarting at 1 makes every submit begin with the front photo; uploadPhotos may
                // still skip sides that match the failed paths.
                flag = 1;
                submitCard();
                break;
        }
    }

    private void submitCard() {
        // The first check looks only at the date text; the photo check below runs only once a date
        // is present.
        if (TextUtils.isEmpty(newDeadLine.getText().toString())) {
            ToastUtils.showToast(this, "您还沒有输入最新身份证有效期");
        } else {
            // This toast appears only when neither image view holds a drawable.
            if (request_front_idcard.getDrawable() == null && request_back_idcard.getDrawable() == null) {
                ToastUtils.showToast(this, "您还没有完整上传身份证的正反面");
            } else {
                if (getNetworkstate()) {
                    // 10 * 60000 ms gives 600000 ms, which is ten minutes, ticking once a second;
                    // the ticks only log the seconds left.
                    connectTimeOut = this.new ConnectTimeoutTimer(10 * 60000, 1000);
                    connectTimeOut.start();

                    // Not cancelable, so the user cannot dismiss it while uploads run; it is
                    // dismissed in uploadPhotos at step 3, in onStop, or by a new dialog replacing
                    // it.
                    progressDialog = new ProgressDialog(this, 3);
                    progressDialog.setMessage("正在加载，请稍候……");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    uploadPhotos();
                } else {
                    new NetworkErrorDialog(this).show();
                }
            }
        }
    }

    private void uploadPhotos() {
        // "".equals(IDCARD_FRONT_PATH) is false even when the path is null, so nothing is skipped
        // until a rejected submit has filled the failed paths. The two checks run in order, so
        // flag can go from 1 to 3 in one call.
        if (IDCARD_FRONT_PATH_FAILED.equals(IDCARD_FRONT_PATH) && flag == 1) {
            flag += 1;
        }
        if (IDCARD_BACK_PATH_FAILED.equals(IDCARD_BACK_PATH) && flag == 2) {
            flag += 1;
        }

        // Each branch starts one upload; its handleResult raises flag and calls back here, so the
        // front and back uploads run one after another, never in parallel.
        if (flag == 1) {
            // Decodes the compressed copy from onActivityResult.
            Bitmap bitmap = BitmapFactory.decodeFile(IDCARD_FRONT_PATH_S);
            uAsync = new PhotoUploadTask();
            uAsync.execute(new Bitmap[]{bitmap});
        } else if (flag == 2) {
            Bitmap bitmap = BitmapFactory.decodeFile(IDCARD_BACK_PATH_S);
            uAsync = new PhotoUploadTask();
            uAsync.execute(new Bitmap[]{bitmap});
        } else {
            // Step 3: both server paths are known, so the progress dialog gives way to a preview
            // of the two uploaded images, front first.
            progressDialog.dismiss();

            List<String> paths = new ArrayList<String>();
            paths.add(IDCARD_FRONT_PATH_SERVER);
            paths.add(IDCARD_BACK_PATH_SERVER);

            final CheckPhotoDialog photoDialog = new CheckPhotoDialog(this.context, paths);
            // Cancel clears both previews and server paths, so the user must choose both photos
            // again; Submit passes the kept paths to send.
            photoDialog.setListener(new CheckPhotoDialog.PhotoActionListener() {
                @Override
                public void onCancel() {
                    // Clearing the drawables makes the next submitCard stop at the missing-photo
                    // toast.
                    request_front_idcard.setImageBitmap(null);
                    request_back_idcard.setImageBitmap(null);
                    IDCARD_FRONT_PATH_SERVER = "";
                    IDCARD_BACK_PATH_SERVER = "";

                    photoDialog.dismiss();
                }

                @Override
                public void onSubmit() {
                    // send reads the server paths filled by the upload chain.
                    send();
                    photoDialog.dismiss();
                }
            });
            photoDialog.show();
        }

    }

    private void send() {
        // Starts a fresh watchdog and progress dialog, replacing the references from submitCard.
        if (getNetworkstate()) {
            this.connectTimeOut = this.new ConnectTimeoutTimer(10 * 60000, 1000);
            this.connectTimeOut.start();

            progressDialog = new ProgressDialog(this, 3);
            progressDialog.setMessage("正在加载，请稍候……");
            progressDialog.setCancelable(false);
            progressDialog.show();

            // No request is made unless both uploads returned a path, for example after the
            // preview was cancelled.
            if (!IDCARD_FRONT_PATH_SERVER.equals("") && !IDCARD_BACK_PATH_SERVER.equals("")) {
                UrlConfig urlconfig = new UrlConfig();
                // Takes the same six device and user values as the info URL, then the front path,
                // back path and new date text, each encrypted and URL-encoded.
                String url = String.format(urlconfig.idCardUpdateSubmitUrl,
                        URLEncoder.encode(AppUtil.getEncryptedImei(this)),
                        URLEncoder.encode(AppUtil.encrypt(AppUtil.getOsType())),
                        URLEncoder.encode(AppUtil.getEncryptedDeviceModel()),
                        URLEncoder.encode(AppUtil.getEncryptedOsVersion()),
                        URLEncoder.encode(AppUtil.getEncryptedAppVersion(this)),
                        URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())),
                        URLEncoder.encode(AppUtil.encrypt(IDCARD_FRONT_PATH_SERVER)),
                        URLEncoder.encode(AppUtil.encrypt(IDCARD_BACK_PATH_SERVER)),
                        URLEncoder.encode(AppUtil.encrypt(newDeadLine.getText().toString())));

                // Stored in task so the timeout timer and closeTask can cancel it.
                task = new AtyCertificateChange.SetCardUpdateTask();
                task.execute(new String[]{url});
            }
        } else {
            new NetworkErrorDialog(this).show();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Dismissing on stop keeps the dialog from outliving the visible activity; it is not shown
        // again on return.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void showPopViewFromBottom(final String photoPATH) {
        TakePhotoPopWindow takePhotoPopWindow = new TakePhotoPopWindow(this);
        // Anchored to the submit view only to reach the window; Gravity.BOTTOM places the popup at
        // the screen bottom.
        takePhotoPopWindow.showAtLocation(submit,
                Gravity.BOTTOM, 0, 0);

        takePhotoPopWindow.setPhotoChoiceListener(new TakePhotoPopWindow.PhotoChoiceListener() {
            @Override
            public void onTakePicture() {
                // On API 23 and above the capture waits for the runtime permission callback; on
                // older versions it starts at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Request codes 4 and 7 are passed through to PermissionHelper, and only the
                    // granted path is handled.
                    PermissionHelper.requestPermission(AtyCertificateChange.this, 4, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onPermissionGranted(int requestCode) {
                            ImagePicker.getInstance().startCapture(AtyCertificateChange.this, photoPATH, false);
                        }
                    });
                } else {
                    ImagePicker.getInstance().startCapture(AtyCertificateChange.this, photoPATH, false);
                }
            }

            @Override
            public void onPickPicture() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // An album pick does not use photoPATH; its file path is read from ImagePicker
                    // in onActivityResult.
                    PermissionHelper.requestPermission(AtyCertificateChange.this, 7, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onPermissionGranted(int requestCode) {
                            ImagePicker.getInstance().startPick(AtyCertificateChange.this, false);
                        }
                    });
                } else {
                    ImagePicker.getInstance().startPick(AtyCertificateChange.this, false);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed returns change nothing. The compressed-copy paths are fixed per side
        // and overwritten on each result.
        if (resultCode == RESULT_OK) {
            // Both paths are set whichever side was chosen, so uploadPhotos always finds both
            // names.
            IDCARD_FRONT_PATH_S = cachePath + "Certificate/_front_s.jpg";
            IDCARD_BACK_PATH_S = cachePath + "Certificate/_back_s.jpg";

            switch (requestCode) {
                // photo taken with the camera
                case 40:

                    // showGuide was set by the click that opened the popup. The preview loads from
                    // the full-size file and a compressed copy is saved for upload.
                    if (App.getInstance().getShowGuide()) {
                        ImagePicker.getInstance().loadImageCompressed(request_front_idcard, new File(IDCARD_FRONT_PATH), true);
                        ImagePicker.getInstance().compressAndSave(new File(IDCARD_FRONT_PATH), new File(IDCARD_FRONT_PATH_S), true);
                    } else {
                        ImagePicker.getInstance().loadImageCompressed(request_back_idcard, new File(IDCARD_BACK_PATH), true);
                        ImagePicker.getInstance().compressAndSave(new File(IDCARD_BACK_PATH), new File(IDCARD_BACK_PATH_S), true);
                    }

                    break;

                // picture picked from the album
                case 41:
                    // handleResult must run first so that getImagePath returns the picked file.
                    ImagePicker.getInstance().handleResult(this, data);

                    if (App.getInstance().getShowGuide()) {
                        // The picked path replaces the camera target, so this side's path now
                        // names the album file.
                        IDCARD_FRONT_PATH = ImagePicker.getInstance().getImagePath(this);
                        ImagePicker.getInstance().loadImageCompressed(request_front_idcard, new File(IDCARD_FRONT_PATH), true);
                        ImagePicker.getInstance().compressAndSave(new File(IDCARD_FRONT_PATH), new File(IDCARD_FRONT_PATH_S), true);
                    } else {
                        IDCARD_BACK_PATH = ImagePicker.getInstance().getImagePath(this);
                        ImagePicker.getInstance().loadImageCompressed(request_back_idcard, new File(IDCARD_BACK_PATH), true);
                        ImagePicker.getInstance().compressAndSave(new File(IDCARD_BACK_PATH), new File(IDCARD_BACK_PATH_S), true);
                    }

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancels pending uploads and the submit after the base class has handled the back press.
        closeTask();

        app.removeActivity(this);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        closeTask();
    }

    private void closeTask() {
        // A task is cancelled only while pending or running and not already cancelled.
        // cancel(true) may interrupt its worker thread, and the reference is then dropped.
        if (task != null && !task.isCancelled() && (task.getStatus() == AsyncTask.Status.PENDING || task.getStatus() == AsyncTask.Status.RUNNING)) {
            task.cancel(true);
            task = null;
        }

        if (uAsync != null && !uAsync.isCancelled() && (uAsync.getStatus() == AsyncTask.Status.PENDING || uAsync.getStatus() == AsyncTask.Status.RUNNING)) {
            uAsync.cancel(true);
            uAsync = null;
        }
    }

    /**
     * Loads the current ID record and hides the form until a result arrives. If the timer cancels
     * it first, onPostExecute never runs and the form stays hidden.
     */
    private class CardInfoTask extends AsyncTask {
        CardInfoTimeoutTimer timer;

        @Override
        protected Object doInBackground(Object[] params) {
            return requestCardInfo((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((GetIDCardUpdateResult) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hidden before the request so the half-filled form is not shown.
            scrollView.setVisibility(View.GONE);

            // 60 * 10000 ms gives 600000 ms, also ten minutes; on expiry it cancels this task
            // without interrupting it.
            timer = new CardInfoTimeoutTimer(60 * 10000, 1000);
            timer.start();
        }

        protected GetIDCardUpdateResult requestCardInfo(String... params) {
            String url = params[0];
            ResultParser parser = new ResultParser();
            return parser.parseIDCardUpdateResult(url);
        }

        /**
         * Called from onPostExecute on the UI thread. The super call reaches AsyncTask's default
         * onPostExecute.
         */
        protected void handleResult(final GetIDCardUpdateResult result) {
            super.onPostExecute(result);
            // Calling onFinish directly only runs cancel(false) on a task whose background work
            // has already ended; it does not stop the countdown.
            timer.onFinish();
            scrollView.setVisibility(View.VISIBLE);

            // A null result closes the screen. "1" fills the fields, "0" shows the server message
            // and closes on confirm, and any other code leaves the form empty.
            if (result != null) {
                switch (result.getIsOk()) {
                    case "1":

                        // The user id comes from App, not from the result.
                        sysUserID.setText(App.getInstance().getUserId());
                        userName.setText(result.getEmpName());
                        deadLine.setText(result.getValidity());
                        validStatus.setText(result.getValidStatus());
                        validStatus.setTextColor(getResources().getColor(R.color.red));
                        break;

                    case "0":
                        // The third argument "1" is passed to LogoutDialog unchanged; cancel does
                        // nothing, leaving the dialog's own handling.
                        final LogoutDialog dialog = new LogoutDialog(AtyCertificateChange.this, result.getMsg(), "1");
                        dialog.setListener(new LogoutDialog.LogoutListener() {
                            @Override
                            public void onConfirm() {
                                dialog.dismiss();
                                finish();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });

                        dialog.show();
                        break;

                    default:
                        break;
                }
            } else {
                // A null result comes from ResultParser when parsing fails.
                finish();
                Logger2.error("----nova---getIDCardUpdateResult为空");
            }
        }

        /**
         * Inner timer owned by one CardInfoTask; each tick logs the seconds left.
         */
        class CardInfoTimeoutTimer extends CountDownTimer {
            public CardInfoTimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.debug(this.getClass(), "left time : " + (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // cancel(false) marks the task cancelled without interrupting its thread, so its
                // result is then delivered to onCancelled instead of onPostExecute.
                CardInfoTask.this.cancel(false);
            }
        }
    }

    /**
     * Sends the submit URL built by send and handles the server's verdict on the UI thread.
     */
    private class SetCardUpdateTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return requestSetCardUpdate((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((SetIDCardUpdateResult) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected SetIDCardUpdateResult requestSetCardUpdate(String... params) {
            String url = params[0];

            ResultParser parser = new ResultParser();
            return parser.parseSetIDCardUpdateResult(url);
        }

        protected void handleResult(SetIDCardUpdateResult result) {
            super.onPostExecute(result);
            // The progress dialog shown by send is dismissed first on every outcome, including a
            // null result.
            progressDialog.dismiss();

            if (result != null) {
                switch (result.getIsOk()) {
                    case "1":
                        // On success the confirm button closes the screen.
                        final LogoutDialog stayDialog = new LogoutDialog(AtyCertificateChange.this, result.getMsg(), "1");
                        stayDialog.setListener(new LogoutDialog.LogoutListener() {
                            @Override
                            public void onConfirm() {
                                stayDialog.dismiss();
                                finish();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });

                        stayDialog.show();
                        break;

                    case "0":
                        final LogoutDialog dialog = new LogoutDialog(AtyCertificateChange.this, result.getMsg(), "1");
                        dialog.setListener(new LogoutDialog.LogoutListener() {
                            @Override
                            public void onConfirm() {
                                dialog.dismiss();
                                // Records which files were rejected; the next submit's
                                // uploadPhotos compares against these to skip re-uploading
                                // unchanged sides.
                                IDCARD_FRONT_PATH_FAILED = IDCARD_FRONT_PATH;
                                IDCARD_BACK_PATH_FAILED = IDCARD_BACK_PATH;
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        dialog.show();
                        break;

                    default:
                        // Any other code shows only the server message and leaves the form as it
                        // is.
                        ToastUtils.showToast(AtyCertificateChange.this, result.getMsg());
                        break;

                }
            }
        }
    }

    /**
     * Uploads one bitmap per execute call, chosen by uploadPhotos from flag; its result advances
     * the chain.
     */
    private class PhotoUploadTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return uploadPhoto((Bitmap[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((CommonResult) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected CommonResult uploadPhoto(Bitmap... params) {
            Bitmap photoBitmap2Upload = params[0];

            ResultParser parser = new ResultParser();
            // Sends the bitmap with the encrypted user id and device id from onCreate. A null
            // result means the upload or parse failed.
            return parser.uploadImageBackup(photoBitmap2Upload, empNo, diviceId);
        }

        protected void handleResult(CommonResult result) {
            super.onPostExecute(result);

            if (result != null) {
                // On success the message field carries the server path. TextUtils.equals tolerates
                // a null code, which goes to the failure toast.
                if (TextUtils.equals(result.getIsOk(), "1")) {

                    // flag still shows the side just uploaded: 1 stores the front path, 2 the back
                    // path.
                    switch (flag) {
                        case 1:
                            IDCARD_FRONT_PATH_SERVER = result.getMsg();
                            break;

                        case 2:
                            IDCARD_BACK_PATH_SERVER = result.getMsg();
                            break;
                    }
                    // The increment must come before the recursive call so uploadPhotos moves on,
                    // for example from 1 to 2 after the front and from 2 to 3 after the back.
                    flag += 1;

                    // Continues the chain: either the next upload or, at step 3, the confirm
                    // dialog.
                    uploadPhotos();
                } else {
                    // On failure the chain stops here with flag unchanged; a new submit click
                    // restarts it from 1.
                    ToastUtils.showToast(AtyCertificateChange.this, result.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.showToast(AtyCertificateChange.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Shared ten-minute watchdog for the submit phase; each tick only logs the seconds left.
     */
    class ConnectTimeoutTimer extends CountDownTimer {

        public ConnectTimeoutTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Logger2.debug(this.getClass(), "left time : " + (millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // The submit task takes priority; the upload task is cancelled only when no submit
            // task has been created yet. Both use cancel(false), so running work is not
            // interrupted.
            if (task != null) {
                task.cancel(false);
            } else {
                if (uAsync != null) {
                    uAsync.cancel(false);
                }
            }
        }
    }
}
