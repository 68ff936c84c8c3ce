/*
 * Collects an inch photo and phone number for the temporary card, uploads three compressed images
 * one at a time, then submits them with the ID string. The map from AtyTempBrandIDCard supplies
 * the front and back image paths and the ID string; the inch photo is taken or picked here through
 * the same popup and onActivityResult flow. On submit, after validation, a ten-minute timer and a
 * progress dialog start, and the step counter flag drives uploadInfo. Each successful
 * UploadImageTask appends the returned msg to urlPic, advances flag and calls uploadInfo again,
 * until SubmitIdCardTask sends the request. A successful reply opens AtyTempBrandResult and
 * finishes this screen.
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
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GetTempCardInfoResult;
import com.zentaria.iportal.bean.SubmitIDCardImgsResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.PermissionHelper;
import com.zentaria.iportal.utils.ImagePicker;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.TakePhotoPopWindow;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.regex.Pattern;

import skin.support.content.res.SkinCompatResources;

public class AtyTempBrandPerfect extends AtyBase {

    @BindView(R.id.btn_back)
    Button btn_back;

    @BindView(skin.support.R.id.title)
    TextView title;

    @BindView(R.id.iv_self_photo)
    ImageView iv_self_photo;

    @BindView(R.id.et_phone_number)
    EditText et_phone_number;

    @BindView(R.id.submit)
    TextView submit;

    private String cachePath = AppContants.AppDirs.CACHE_DIR;

    private String INCH_PHOTO_PATH = null;

    private String INCH_PHOTO_PATH_S;
    private int flag = 1;
    /**
     * Static: startActivityFrom fills it before the instance is created, and initData reads the
     * intent extra only when it is still null.
     */
    private static HashMap idCardMap;
    private String diviceId;
    private String empNo;
    private String urlPic = "";
    private String IDCARD_FRONT_PATH_S;
    private String IDCARD_BACK_PATH_S;
    private String idcardStr;
    private ProgressDialog progressDialog;
    private Context context;
    private ConnectTimeoutTimer connectTimeOut;
    SubmitIdCardTask task = null;
    UploadImageTask uAsync = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_temp_brand_perfect);
        ButterKnife.bind(this);
        context = this;
        initView();
        initData();
    }

    private void initData() {
        try {
            // Any exception from either call is printed and leaves the values not yet set as null;
            // both are later passed to every image upload.
            diviceId = AppUtil.getEncryptedImei(this);
            empNo = ParamEncoder.encode(App.getInstance().getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (idCardMap == null) {
            idCardMap = (HashMap) getIntent().getSerializableExtra("idCardMap");
        }
        // Keys are those written in AtyTempBrandIDCard.submitIDCard.
        IDCARD_FRONT_PATH_S = (String) idCardMap.get("IDCARD_FRONT_PATH_S");
        IDCARD_BACK_PATH_S = (String) idCardMap.get("IDCARD_BACK_PATH_S");
        idcardStr = (String) idCardMap.get("idcardStr");
    }

    public static void startActivityFrom(Context context, HashMap map) {
        Intent intent = new Intent(context, AtyTempBrandPerfect.class);
        intent.putExtra("idCardMap", map);
        // Reads the map back out of the intent into the static field so initData finds it without
        // touching its own intent.
        idCardMap = (HashMap) intent.getSerializableExtra("idCardMap");
        context.startActivity(intent);
    }

    private void initView() {
        title.setText(getResources().getString(R.string.temp_brand_title));
        submit.setBackgroundDrawable(SkinCompatResources.getInstance().getDrawable(R.drawable.theme_area_border_pressed_bg));
        et_phone_number.setText("");
    }

    @OnClick(R.id.btn_back)
    void onBack() {
        onBackPressed();
    }

    @OnClick(R.id.iv_self_photo)
    void onPhoto() {
        // Same TempBrand directory as the ID card images, e.g. CACHE_DIR followed by
        // "TempBrand/_inch_photo.jpg".
        INCH_PHOTO_PATH = cachePath + AtyTempBrandIDCard.TEMPTAG + "_inch_photo.jpg";
        showPopViewFromBottom(INCH_PHOTO_PATH);
    }

    private boolean isPhone(String phoneNumber) {
        // A 1 followed by exactly ten digits, and matches() needs the whole string to fit:
        // "13800000000" passes, while ten digits in all, spaces or a leading +86 fail.
        String model = "1[0-9]{10}";
        return Pattern.compile(model).matcher(phoneNumber).matches();
    }

    @OnClick(R.id.submit)
    void onSubmit() {
        // Checks run in order: photo present, phone not empty, phone format; only the first
        // failing one shows a toast.
        if (iv_self_photo.getDrawable() == null) {
            ToastUtils.showToast(this, "您还没有上传一寸照");
        } else if (TextUtils.isEmpty(et_phone_number.getText().toString())) {
            ToastUtils.showToast(this, R.string.activity_contacts_tel);
        } else if (!isPhone(et_phone_number.getText().toString())) {
            ToastUtils.showToast(this, "请输入正确的手机号码");
        } else {
            // Cancels a timer left from an earlier submit so only one is running; the new one
            // lasts 600000 ms, ten minutes, ticking every second.
            if (connectTimeOut != null) {
                connectTimeOut.cancel();
            }
            connectTimeOut = new ConnectTimeoutTimer(600000, 1000);
            connectTimeOut.start();

            progressDialog = new ProgressDialog(AtyTempBrandPerfect.this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("正在加载，请稍候……");    // 设置对话框所显示的内容
            progressDialog.setCancelable(false);    //点击取消按钮和点击屏幕其他地方不能取消加载进度对话框
            progressDialog.show();


            // Starts the chain at the current flag value, which is 1 on the first submit.
            uploadInfo();
        }
    }

    // uploads the front, back and inch photo one after another, then submits the collected picture urls
    private void uploadInfo() {
        // flag 1, 2 and 3 upload the front, back and inch photo; any other value submits. Trace:
        // after three successful uploads flag goes 1, 2, 3, 4 and the fourth call takes the last
        // branch.
        if (flag == 1) {
            //upload front
            Bitmap bitmap = BitmapFactory.decodeFile(IDCARD_FRONT_PATH_S);
            uAsync = new UploadImageTask();
            uAsync.execute(bitmap);
        } else if (flag == 2) {
            // BitmapFactory.decodeFile returns null when the file is absent or can't be decoded.
            Bitmap bitmap = BitmapFactory.decodeFile(IDCARD_BACK_PATH_S);
            uAsync = new UploadImageTask();
            uAsync.execute(bitmap);
        } else if (flag == 3) {
            Bitmap bitmap = BitmapFactory.decodeFile(INCH_PHOTO_PATH_S);
            uAsync = new UploadImageTask();
            uAsync.execute(bitmap);
        } else {
            String urlString = null;
            try {
                // Each value is encoded with ParamEncoder and then URL-encoded before filling
                // urlTempCardSubmit, in the order ID string, picture list, phone number.
                urlString = String.format(new UrlConfig().urlTempCardSubmit, URLEncoder.encode(ParamEncoder.encode(idcardStr)),
                        URLEncoder.encode(ParamEncoder.encode(urlPic)),
                        URLEncoder.encode(ParamEncoder.encode(et_phone_number.getText().toString())));
            } catch (Exception e) {
                e.printStackTrace();
            }

            task = new SubmitIdCardTask();
            task.execute(urlString);
        }
    }
    /**
     * Uploads one bitmap with the employee number and device id on a background thread;
     * onPostExecute either advances the chain or stops it.
     */
    private class UploadImageTask extends AsyncTask<Bitmap, Void, CommonResult> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected CommonResult doInBackground(Bitmap... params) {
            if (isCancelled()) {
                progressDialog.dismiss();
                return null;
            }

            CommonResult result = new ResultParser().uploadImage(params[0],
                    empNo, diviceId);

            return result;
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            super.onPostExecute(result);
            // A null or cancelled result ends the chain with a server error toast; flag stays at
            // the failed step.
            if (result == null || isCancelled()) {
                ToastUtils.showToast(AtyTempBrandPerfect.this, AtyTempBrandPerfect.this
                                .getString(R.string.server_error),
                        0);
                progressDialog.dismiss();
                return;
            }
            String isOk = result.getIsOk();
            // "1" means the upload succeeded and msg carries the picture reference. Each one is
            // followed by a comma, so with replies a, b and c urlPic becomes "a,b,c,".
            if (TextUtils.equals(isOk, "1")) {
                flag++;
                urlPic += result.getMsg() + ",";
                // Runs on the main thread, starting the next step's task.
                uploadInfo();
            } else {
                ToastUtils.showToast(AtyTempBrandPerfect.this, result.getMsg(), Toast.LENGTH_SHORT);
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Sends the submit URL and parses the reply through ResultParser on a background thread.
     */
    private class SubmitIdCardTask extends AsyncTask<String, Void, SubmitIDCardImgsResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SubmitIDCardImgsResult doInBackground(String... params) {
            if (isCancelled()) {
                progressDialog.dismiss();
                return null;
            }
            SubmitIDCardImgsResult result = new ResultParser().parseSubmitIDCardImgsResult(params[0]);
            return result;
        }

        @Override
        protected void onPostExecute(SubmitIDCardImgsResult result) {
            super.onPostExecute(result);
            // Dismissed before the result is examined, so the dialog closes on every outcome
            // handled here.
            progressDialog.dismiss();
            if (result == null || isCancelled()) {
                ToastUtils.showToast(context, getResources().getString(R.string.server_error));
                return;
            }
            String resultStr = result.getIsOk();
            switch (resultStr) {
                // Only "1" succeeds: isOk and msg are copied into a GetTempCardInfoResult passed
                // under "result". Any other value shows msg as a toast and leaves the screen open.
                case "1":
                    Bundle bundle = new Bundle();
                    GetTempCardInfoResult setResult = new GetTempCardInfoResult();
                    setResult.setIsOk(result.getIsOk());
                    setResult.setMsg(result.getMsg());
                    bundle.putSerializable("result", setResult);
                    AtyTempBrandResult.startActivityFrom(context, bundle);
                    finish();
                    break;
                default:
                    ToastUtils.showToast(context, result.getMsg());
                    break;
            }
        }
    }

    /**
     * Same popup flow as in AtyTempBrandIDCard: permission request codes 4 and 7 on Android 6.0
     * and later, and capture writes to photoPATH.
     */
    private void showPopViewFromBottom(final String photoPATH) {
        TakePhotoPopWindow pw = new TakePhotoPopWindow(this);
        pw.showAtLocation(submit, Gravity.BOTTOM, 0, 0);

        pw.setPhotoChoiceListener(new TakePhotoPopWindow.PhotoChoiceListener() {
            @Override
            public void onTakePicture() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionHelper.requestPermission(AtyTempBrandPerfect.this, 4, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onPermissionGranted(int requestCode) {
                            ImagePicker.getInstance().startCapture(AtyTempBrandPerfect.this, photoPATH, false);
                        }
                    });
                } else {
                    ImagePicker.getInstance().startCapture(AtyTempBrandPerfect.this, photoPATH, false);
                }
            }

            @Override
            public void onPickPicture() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionHelper.requestPermission(AtyTempBrandPerfect.this, 7, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onPermissionGranted(int requestCode) {
                            ImagePicker.getInstance().startPick(AtyTempBrandPerfect.this, false);
                        }
                    });
                } else {
                    ImagePicker.getInstance().startPick(AtyTempBrandPerfect.this, false);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Compressed copy that uploadInfo decodes at step 3, e.g. CACHE_DIR followed by
            // "TempBrand/_inch_photo_s.jpg".
            INCH_PHOTO_PATH_S = cachePath + AtyTempBrandIDCard.TEMPTAG + "_inch_photo_s.jpg";
            switch (requestCode) {
                case 40:
                    ImagePicker.getInstance().loadImageCompressed(iv_self_photo, new File(INCH_PHOTO_PATH), false);
                    ImagePicker.getInstance().compressAndSave(new File(INCH_PHOTO_PATH), new File(INCH_PHOTO_PATH_S), false);
                    break;
                case 41:
                    ImagePicker.getInstance().handleResult(this, data);
                    // For this request code the path comes from ImagePicker after handleResult,
                    // replacing the one set in onPhoto.
                    INCH_PHOTO_PATH = ImagePicker.getInstance().getImagePath(this);
                    ImagePicker.getInstance().loadImageCompressed(iv_self_photo, new File(INCH_PHOTO_PATH), false);
                    ImagePicker.getInstance().compressAndSave(new File(INCH_PHOTO_PATH), new File(INCH_PHOTO_PATH_S), false);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // task is set only once all three uploads have succeeded, so cancelling it covers the last
        // stage; otherwise the current upload, if any, is cancelled.
        if (task != null) {
            task.cancel(true);
        } else if (uAsync != null) {
            uAsync.cancel(true);
        }
        app.removeActivity(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so onFinish does not run after the activity is gone.
        if (connectTimeOut != null) {
            connectTimeOut.cancel();
        }
        super.onDestroy();
    }

    /**
     * After the countdown ends it cancels whichever task is running, checking task before uAsync
     * as onBackPressed does, and closes the progress dialog.
     */
    class ConnectTimeoutTimer extends CountDownTimer {
        public ConnectTimeoutTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        // 计时完毕时触发
        @Override
        public void onFinish() {
            if (task != null) {
                task.cancel(true);
            } else if (uAsync != null) {
                uAsync.cancel(true);
            }
            progressDialog.dismiss();
        }

        // 计时每次
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division gives whole seconds, e.g. 59400 ms logs 59.
            Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
        }
    }

}
