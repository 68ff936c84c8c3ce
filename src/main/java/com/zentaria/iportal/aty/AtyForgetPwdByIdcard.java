/*
 * Drives a screen where a user fills in an ID card number, phone number, picture captcha and SMS
 * code, photographs both sides of the card, and sends them as an identity appeal. The captcha is
 * checked locally against CaptchaManager and the phone by CheckPhoneTask; two flags must both hold
 * before the SMS-code and submit controls are enabled. Each photo goes through camera capture
 * (request 10) and then crop (request 31). App's show-guide flag records which side is in
 * progress, so both sides can share one request code. Submitting runs CheckDynamicCodeTask, which
 * on success starts UploadIdcardTask; the results of these network tasks are shown in tv_tip.
 */
package com.zentaria.iportal.aty;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CaptchaManager;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.TakePhotoPopWindow;
import com.zentaria.iportal.zxing.tools.QrCodeEncoder;
import com.zentaria.iportalandroidspeed.R;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Acts as the click listener for the six tappable views wired in initView and the focus listener
 * for the phone and captcha fields, so onClick and onFocusChange both switch on the view id.
 */
public class AtyForgetPwdByIdcard extends AtyBase implements View.OnClickListener, View.OnFocusChangeListener {
    private EditText et_id_card, et_phone, et_security_code, et_dynamic_code;
    private ImageView btn_add_front, btn_add_back, img_security_code;
    private Button btn_back, btn_submit;
    private TextView title, tv_tip, tv_dynamic_code;
    /**
     * cache_path is set in initView and read only by the pop-up camera option; filePathFront and
     * filePathBack hold the paths of gallery-picked images.
     */
    private String cache_path = "", filePathFront = "", filePathBack = "", flag = "";
    /**
     * phoneRight re-enables the SMS-code and submit controls only when phoneIsRight and
     * secruityIsRight are both true; any check that fails calls phoneError, which disables them.
     */
    private boolean phoneIsRight = false, secruityIsRight = false, isClickCamera;
    /**
     * Message id returned by a successful SMS send; CheckDynamicCodeTask sends it back with the
     * typed code.
     */
    private String dynamicMessageId = "";
    private String dynamicCode = "";
    /**
     * imageUri* are where the camera writes the raw photo; outputUri* are the cropped files that
     * Submit requires and that UploadIdcardTask decodes.
     */
    private Uri outputUriFront, imageUriFront;
    private Uri outputUriBack, imageUriBack;
    private String fileName;
    private String imagePath;
    /**
     * Shared by GetDynamicCodeTask and CheckDynamicCodeTask; each creates a new dialog in
     * onPreExecute and dismisses it in its own result handler.
     */
    private ProgressDialog progressDialog;
    private DynamicCodeTimer connectTimeOut1 = null;
    /**
     * True from a successful SMS send until DynamicCodeTimer finishes; while it is true, taps on
     * tv_dynamic_code are ignored.
     */
    private boolean dynamicCodeCounting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_forgetpwd_idcard);
        app = App.getInstance();
        // Registered in the App's activity list here and removed again in onBackPressed.
        app.addActivity(this);
        initView();
        // Shows the current captcha image; the text watcher compares the typed input with
        // CaptchaManager's current code.
        img_security_code.setImageBitmap(CaptchaManager.getInstance().getBitmap());
    }

    private void initView() {
        et_id_card = (EditText) findViewById(R.id.et_id_card);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_security_code = (EditText) findViewById(R.id.et_security_code);
        et_dynamic_code = (EditText) findViewById(R.id.et_dynamic_code);
        btn_add_front = (ImageView) findViewById(R.id.btn_add_front);
        btn_add_back = (ImageView) findViewById(R.id.btn_add_back);
        img_security_code = (ImageView) findViewById(R.id.img_security_code);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        title = (TextView) findViewById(skin.support.R.id.title);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        tv_dynamic_code = (TextView) findViewById(R.id.tv_dynamic_code);

        title.setText("身份验证");
        btn_add_front.setOnClickListener(this);
        btn_add_back.setOnClickListener(this);
        img_security_code.setOnClickListener(this);
        tv_dynamic_code.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        cache_path = AppContants.AppDirs.CACHE_DIR;

        // Checks the captcha on every edit. At exactly four characters that match CaptchaManager's
        // code it sets the flag and tries to enable the controls. At four characters that do not
        // match, or at more than four, it shows an error toast and disables them. Shorter input
        // changes nothing, so typing "AB" and then "ABC" stays silent until the fourth character.
        et_security_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (et_security_code.getText().length() == 4 && et_security_code.getText().toString().equals(CaptchaManager.getInstance().getCode())) {
                    secruityIsRight = true;
                    phoneRight();
                } else if ((et_security_code.getText().length() == 4 && !et_security_code.getText().toString().equals(CaptchaManager.getInstance().getCode()))
                        || (et_security_code.getText().length() > 4)) {
                    ToastUtils.showToast(AtyForgetPwdByIdcard.this, "图片验证码输入有误");
                    secruityIsRight = false;
                    phoneError();
                }
                // Every watcher hides tv_tip, so the message from the last request disappears once
                // the user edits any field.
                tv_tip.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_phone.setOnFocusChangeListener(this);
        et_security_code.setOnFocusChangeListener(this);
        et_id_card.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_tip.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_tip.setVisibility(View.GONE);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_dynamic_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_tip.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Requesting the soft keyboard and then hiding it from the clicked view's window leaves
        // the keyboard closed before the click is handled.
        InputMethodManager mInputKeyBoard = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputKeyBoard.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        mInputKeyBoard.hideSoftInputFromWindow(v.getWindowToken(), 0);

        switch (v.getId()) {
        case R.id.btn_back:
            onBackPressed();
            break;
        case R.id.btn_submit:// 立即申诉
            Submit();
            break;
        case R.id.btn_add_front:// 上传身份证正面
            // The front side sets App's show-guide flag to true before starting the camera;
            // onActivityResult and cropPhoto read that flag to decide whether a result belongs to
            // the front or the back.
            new TedPermission(mContext).a(Manifest.permission.CAMERA, "android.permission.WRITE_EXTERNAL_STORAGE")
                    .b(getString(R.string.rationale_camera)).e("取消").c("设置").a(new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    App.setShowGuide(true);
                    fileName = "front.jpg";
                    File outputImage = new File(AppContants.AppDirs.BASE_DIR,
                            fileName);
                    try {
                        // Deleting and recreating front.jpg gives the camera an empty target on
                        // each capture; if the file cannot be created, the error is only printed.
                        if (outputImage.exists()) {
                            outputImage.delete();
                        }
                        outputImage.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (Build.VERSION.SDK_INT < 24) {
                        imageUriFront = Uri.fromFile(outputImage);
                    } else {
                        imageUriFront = FileProvider.getUriForFile(AtyForgetPwdByIdcard.this,
                                "com.zentaria.iportalandroidspeed.camera.fileprovider", outputImage);
                    }
                    // 启动相机程序
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFront);
                    // Request code 10 is shared by both sides; the show-guide flag tells
                    // onActivityResult which URI to crop.
                    startActivityForResult(intent, 10);
                }

                @Override
                public void onPermissionDenied(ArrayList<String> arrayList) {

                }
            }).a();
            break;
        case R.id.btn_add_back:// 上传身份证反面
            new TedPermission(mContext).a(Manifest.permission.CAMERA, "android.permission.WRITE_EXTERNAL_STORAGE")
                    .b(getString(R.string.rationale_camera)).e("取消").c("设置").a(new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    fileName = "back.jpg";
                    // False marks the back side for the later camera and crop results.
                    App.setShowGuide(false);
                    File outputImage = new File(AppContants.AppDirs.BASE_DIR,
                            fileName);
                    try {
                        if (outputImage.exists()) {
                            outputImage.delete();
                        }
                        outputImage.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (Build.VERSION.SDK_INT < 24) {
                        imageUriBack = Uri.fromFile(outputImage);
                    } else {
                        imageUriBack = FileProvider.getUriForFile(AtyForgetPwdByIdcard.this,
                                "com.zentaria.iportalandroidspeed.camera.fileprovider", outputImage);
                    }
                    // 启动相机程序
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriBack);
                    startActivityForResult(intent, 10);
                }

                @Override
                public void onPermissionDenied(ArrayList<String> arrayList) {

                }
            }).a();
            break;
        case R.id.img_security_code:// 刷新图片验证码
            // Clearing the text first makes the watcher run on empty input, which changes no
            // flags; a new captcha image is then shown.
            et_security_code.setText("");
            img_security_code.setImageBitmap(CaptchaManager.getInstance().getBitmap());
            break;
        case R.id.tv_dynamic_code:
            // Ignored while the 60 second countdown started by GetDynamicCodeTask is running.
            if (dynamicCodeCounting) {
                break;
            }
            // An empty phone also resets the captcha, as refocusing the phone field does.
            if (TextUtils.isEmpty(et_phone.getText())) {
                ToastUtils.showToast(this, "请输入手机号");
                et_security_code.setText("");
                img_security_code.setImageBitmap(CaptchaManager.getInstance().getBitmap());
            } else if (TextUtils.isEmpty(et_security_code.getText())) {
                ToastUtils.showToast(this, "请输入图片验证码");
            } else if (et_security_code.getText().length() < 4) {
                ToastUtils.showToast(this, "图片验证码输入有误");
            } else {
                // The argument is not read; requestDynamicCode builds its own URL from the phone
                // field.
                new GetDynamicCodeTask().execute("");
            }

            break;
        default:
            break;
        }
    }

    /**
     * Offers taking or picking a photo in a pop-up. Taking reuses request code 10 with a file in
     * cache_path named by the current fileName. Picking uses request 11, whose result
     * onActivityResult resolves to a file path.
     */
    public void showPopFormBottom() {
        TakePhotoPopWindow menuWindow = new TakePhotoPopWindow(this);
        // 显示窗口
        menuWindow.showAtLocation(this.findViewById(R.id.main_view), Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
        menuWindow.setPhotoChoiceListener(new TakePhotoPopWindow.PhotoChoiceListener() {

            @Override
            public void onTakePicture() {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cache_path, fileName)));
                intent.putExtra("android.intent.extra.videoQuality", 0);
                startActivityForResult(intent, 10);
            }

            @SuppressLint("InlinedApi")
            @Override
            public void onPickPicture() {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                if (Build.VERSION.SDK_INT < 19) {
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                } else {
                    intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                }
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                // These extras ask the picker for a 1:1 crop of 80 by 80 pixels, returned in the
                // result data.
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 80);
                intent.putExtra("outputY", 80);
                intent.putExtra("return-data", true);
                startActivityForResult(intent, 11);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // The cursor is declared outside the branches so that the finally block of the pick branch
        // can close it.
        Cursor cursor = null;

        // The show-guide flag picks the side: false means the back photo was just taken, true
        // means the front.
        if (10 == requestCode && RESULT_OK == resultCode && !App.getShowGuide()) {
            cropPhoto(imageUriBack);
        } else if (10 == requestCode && RESULT_OK == resultCode && App.getShowGuide()) {
            cropPhoto(imageUriFront);

        } else if (31 == requestCode) {
            // If the crop was cancelled, its output file stays as the empty file created in
            // cropPhoto, so that side's output URI is cleared and it must be captured again.
            isClickCamera = true;
            if (RESULT_OK != resultCode) {
                if (App.getShowGuide()) {
                    outputUriFront = null;
                } else {
                    outputUriBack = null;
                }
            } else if (App.getShowGuide()) {
                // On success the cropped file is decoded and shown on the front button; if the
                // file is missing, the error is only printed and the button keeps its old image.
                Bitmap bitmap = null;
                try {
                    bitmap = decodeUri(outputUriFront);
                    btn_add_front.setImageBitmap(bitmap);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();

                }
            } else {

                Bitmap bitmap = null;
                try {
                    bitmap = decodeUri(outputUriBack);
                    btn_add_back.setImageBitmap(bitmap);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();

                }
            }

        } else if (11 == requestCode && RESULT_OK == resultCode) {
            // The DATA column gives a file path for media-store URIs; when it comes back null,
            // QrCodeEncoder.getPathFromUri resolves the path from the document URI instead.
            String[] proj = {MediaStore.Images.Media.DATA};
            try {

                // Any exception here, including a null cursor or null data, falls into the empty
                // catch and leaves the button unchanged.
                cursor = getContentResolver().query(data.getData(), proj, null, null, null);


                if (cursor.moveToFirst()) {

                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    String picturePath = cursor.getString(column_index);
                    // 查询不到路径时从文档Uri解析路径
                    if (picturePath == null) {
                        picturePath = QrCodeEncoder.getPathFromUri(getApplicationContext(), data.getData());
                    }
                    // The picked path is stored for the side in progress and passed to
                    // setPicToImageView, which shows it and also saves a resized copy to that
                    // path.
                    if (App.getShowGuide()) {
                        filePathFront = picturePath;

                        setPicToImageView(btn_add_front, new File(filePathFront));
                    } else {
                        filePathBack = picturePath;
                        setPicToImageView(btn_add_back, new File(filePathBack));
                    }
                }
            } catch (Exception e) {
                // 读取图片失败时忽略
            } finally {

                if (cursor != null) {
                    cursor.close();
                }

            }
        }
    }

    /**
     * Starts the system crop activity on the captured photo, asking for a 2:3 JPEG written to
     * crop_image_front.jpg or crop_image_back.jpg in BASE_DIR; its result arrives as request 31.
     */
    private void cropPhoto(Uri uri) {
        String fileTitle = "";
        if (App.getShowGuide()) {
            fileTitle = "crop_image_front.jpg";
        } else {
            fileTitle = "crop_image_back.jpg";
        }

        File outputImage = new File(AppContants.AppDirs.BASE_DIR,
                fileTitle);
        try {
            // Any earlier crop for this side is deleted, so the file holds only this crop's
            // output.
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();

        }
        // The output URI is stored before the crop starts because the request 31 handler decodes
        // from this field and Submit checks it for null.
        if (App.getShowGuide()) {
            outputUriFront = Uri.fromFile(outputImage);
        } else {
            outputUriBack = Uri.fromFile(outputImage);
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        // From API 24 the input is a FileProvider content URI, so the crop activity needs a read
        // grant for it.
        if (Build.VERSION.SDK_INT >= 24)
        {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 3);
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        // With return-data false and an output extra, the crop activity is asked to put the image
        // in the file rather than in the result intent.
        intent.putExtra("return-data", false);
        if (App.getShowGuide()) {
            intent.putExtra("output", outputUriFront);
        } else {
            intent.putExtra("output", outputUriBack);
        }
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, 31);
    }

    /**
     * Reads a whole bitmap through the content resolver and closes the stream whether or not
     * decoding succeeds. It returns null when the data is not an image and throws
     * FileNotFoundException when the URI cannot be opened.
     */
    private Bitmap decodeUri(Uri uri) throws FileNotFoundException {
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Checks the inputs in a fixed order and toasts the first one that is missing: ID number,
     * phone, captcha, SMS code, front crop, back crop. Only when all are present and
     * getNetworkstate returns true does it start CheckDynamicCodeTask with "E"; that task starts
     * the upload on success.
     */
    private void Submit() {

        if (TextUtils.isEmpty(et_id_card.getText())) {
            ToastUtils.showToast(this, "请输入身份证号");
        } else if (TextUtils.isEmpty(et_phone.getText())) {
            ToastUtils.showToast(this, "请输入手机号");
        } else if (TextUtils.isEmpty(et_security_code.getText())) {
            ToastUtils.showToast(this, "请输入图片验证码");
        } else if (TextUtils.isEmpty(et_dynamic_code.getText())) {
            ToastUtils.showToast(this, "请输入动态验证码");
        } else if (outputUriFront == null) {
            ToastUtils.showToast(this, "请上传身份证正面照");
        } else if (outputUriBack == null) {
            ToastUtils.showToast(this, "请上传身份证反面照");
        } else if (getNetworkstate()) {

            new CheckDynamicCodeTask().execute("E");

        }

    }

    @Override
    public void onBackPressed() {
        // Removes the activity from App's list after the normal back handling, pairing with the
        // addActivity call in onCreate.
        super.onBackPressed();
        app.removeActivity(this);
    }

    /**
     * Shows a downsampled preview in the given view, then decodes a second, size-limited bitmap
     * and saves it to the same path on a new thread. The preview's sample size comes from the
     * view's size; the saved copy's comes from limits in App's index list, or 720 by 720 when that
     * list is null or empty.
     */
    @SuppressLint("NewApi")
    private void setPicToImageView(ImageView imageView, final File imageFile) {
        int dw = imageView.getWidth();
        int dh = imageView.getHeight();
        final BitmapFactory.Options factory = new BitmapFactory.Options();
        int widthLimit = 720;
        int heightLimit = 720;
        // Items 0 and 1 of the list are read as the width and height limits.
        if (app.getIndexList() != null && app.getIndexList().size() > 0) {
            widthLimit = app.getIndexList().get(0);
            heightLimit = app.getIndexList().get(1);
        } else {
            widthLimit = heightLimit = 720;
        }
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        factory.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getPath(), factory);
        int widthRatio = factory.outWidth;
        int heightRatio = factory.outHeight;
        // For a 3000 by 4000 portrait image in a view 300 pixels wide, inSampleSize is 3000 / 600
        // + 2 = 7. Landscape images divide the height by twice the view height instead.
        if (widthRatio < heightRatio) {
            factory.inSampleSize = widthRatio / (dw * 2) + 2;
            factory.outWidth = widthRatio / factory.inSampleSize;
            factory.outHeight = heightRatio / factory.inSampleSize;
        } else {
            factory.inSampleSize = heightRatio / (dh * 2) + 2;
            factory.outWidth = widthRatio / factory.inSampleSize;
            factory.outHeight = heightRatio / factory.inSampleSize;
        }
        factory.inPurgeable = true;
        factory.inJustDecodeBounds = false;
        imageView.setImageBitmap(BitmapFactory.decodeFile(imageFile.getPath(), factory));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // With the default limits of 720, the same 3000 by 4000 image gets 3000 / 360 + 1 = 9, and
        // a 4000 by 3000 landscape image gets 3000 / 240 + 1 = 13.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getPath(), options);
        widthRatio = options.outWidth;
        heightRatio = options.outHeight;
        if (widthRatio < heightRatio) {
            options.inSampleSize = widthRatio / ((widthLimit / 2)) + 1;
            options.outWidth = widthRatio / options.inSampleSize;
            options.outHeight = heightRatio / options.inSampleSize;
        } else {
            options.inSampleSize = heightRatio / ((heightLimit / 3)) + 1;
            options.outWidth = widthRatio / options.inSampleSize;
            options.outHeight = heightRatio / options.inSampleSize;
        }
        options.inPurgeable = true;
        options.inJustDecodeBounds = false;
        final Bitmap bitmapToSave = BitmapFactory.decodeFile(imageFile.getPath(), options);
        // The bitmap is decoded before the thread starts, so only the write runs off the main
        // thread; write errors are only printed.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    AppUtil.saveBitmapAsJpeg(bitmapToSave, imageFile.getPath());
                } catch (IOException e) {
                    e.printStackTrace();

                }
            }
        }).start();

    }

    /**
     * 按钮不可点击
     */
    private void phoneError() {
        // Called whenever either flag becomes false, so one failing check is enough to disable
        // both controls.
        tv_dynamic_code.setTextColor(getResources().getColor(R.color.light_notes_color));
        tv_dynamic_code.setClickable(false);
        btn_submit.setClickable(false);
    }

    /**
     * 按钮可点击
     */
    private void phoneRight() {
        // Unless both flags are true nothing changes, which leaves whatever state phoneError last
        // set.
        if (phoneIsRight && secruityIsRight) {
            tv_dynamic_code.setTextColor(getResources().getColor(R.color.blue02));
            tv_dynamic_code.setClickable(true);
            btn_submit.setClickable(true);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
        case R.id.et_phone:
            // On leaving the phone field, empty input disables the controls and returns. Otherwise
            // the number is accepted provisionally and CheckPhoneTask asks the server, whose
            // answer can set the flag back to false.
            if (!hasFocus) {
                if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    ToastUtils.showToast(AtyForgetPwdByIdcard.this, "请输入手机号");
                    phoneIsRight = false;
                    phoneError();
                    return;
                } else {
                    phoneIsRight = true;
                    phoneRight();
                }
                // The phone is encrypted with AppUtil.encrypt and URL-encoded before it is put
                // into the status URL; the second task argument is the result name given to
                // ResultParser with that URL.
                String phoneStatus = String.format(
                        new ApiEndpoints().telephoneStatusUrl, URLEncoder.encode(AppUtil.encrypt(et_phone.getText().toString())));

                new CheckPhoneTask().execute(phoneStatus, "CheckTelephoneStatusResult");
            } else if (hasFocus) {
                et_security_code.setText("");
                img_security_code.setImageBitmap(CaptchaManager.getInstance().getBitmap());
            }

            break;
        case R.id.et_security_code:
            // Leaving the captcha field can only clear the flag; setting it is left to the text
            // watcher.
            if (!hasFocus) {
                if (TextUtils.isEmpty(et_security_code.getText())
                        || !et_security_code.getText().toString().equals(CaptchaManager.getInstance().getCode())) {

                    if (TextUtils.isEmpty(et_security_code.getText())) {
                        ToastUtils.showToast(AtyForgetPwdByIdcard.this, "请输入图片验证码");
                    } else {
                        ToastUtils.showToast(AtyForgetPwdByIdcard.this, "图片验证码输入有误");
                    }

                    secruityIsRight = false;
                    phoneError();
                }

            }
            break;
        default:
            break;
        }

    }

    /**
     * Verifies the SMS code on a background thread behind a dialog that cannot be cancelled, and
     * on success chains into UploadIdcardTask.
     */
    private class CheckDynamicCodeTask extends AsyncTask<String, Object, CommonResult> {
        @Override
        protected CommonResult doInBackground(String... params) {
            return requestCheckDynamicCode(params);
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            handleCheckDynamicResult(result);
        }

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(AtyForgetPwdByIdcard.this, 3);
            progressDialog.setMessage(getString(R.string.check_dynamic_pwd));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        // 验证动态密码
        protected CommonResult requestCheckDynamicCode(String... params) {
            // The URL takes the encrypted, URL-encoded phone, the message id from the last
            // successful send, the encrypted typed code, and params[0], which Submit sets to "E".
            String url = String.format(new ApiEndpoints().checkDynamicUrl,
                    URLEncoder.encode(AppUtil.encrypt(et_phone.getText().toString())), dynamicMessageId,
                    URLEncoder.encode(AppUtil.encrypt(et_dynamic_code.getText().toString())), params[0]);

            return new ResultParser().getCommonResult(url, "CheckDynamicPasswordResult");
        }

        protected void handleCheckDynamicResult(CommonResult result) {
            // Called from onPostExecute, so it runs on the main thread and may update views.
            super.onPostExecute(result);
            progressDialog.dismiss();
            tv_tip.setVisibility(View.VISIBLE);
            // isOk "1" starts the upload, "0" shows the server's message, and any other value
            // leaves tv_tip visible with its previous text.
            if (result == null) {
                tv_tip.setText(R.string.server_error);
            } else {
                // 验证动态密码
                if (result.getIsOk().equals("0")) {
                    tv_tip.setText(result.getMsg());

                } else if (result.getIsOk().equals("1")) {
                    new UploadIdcardTask().execute();
                }
            }

        }
    }

    /**
     * Counts down the wait before another SMS code can be requested, showing the whole seconds
     * left on tv_dynamic_code.
     */
    class DynamicCodeTimer extends CountDownTimer {

        public DynamicCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Logger2.debug(this.getClass(), "left time : " + millisUntilFinished / 1000);
            // Integer division truncates, so 59400 ms left shows "59s".
            tv_dynamic_code.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Ending the countdown makes the view clickable again even if phoneError disabled it
            // in the meantime.
            dynamicCodeCounting = false;
            tv_dynamic_code.setClickable(true);
            tv_dynamic_code.setText("获取动态验证码");
        }

    }

    /**
     * Requests an SMS code for the number in the phone field; on success it stores the send time,
     * keeps the message id and starts the countdown.
     */
    private class GetDynamicCodeTask extends AsyncTask<String, Object, CommonResult> {
        @Override
        protected CommonResult doInBackground(String... params) {
            return requestDynamicCode(params);
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            handleDynamicCodeResult(result);
        }

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(AtyForgetPwdByIdcard.this, 3);
            progressDialog.setMessage(getString(R.string.get_dynamic_pwd));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        // 获取动态验证码
        protected CommonResult requestDynamicCode(String... params) {

            // The second format argument "E" is the same value that CheckDynamicCodeTask later
            // sends.
            String url = String.format(new ApiEndpoints().dynamicCodeUrl,
                    URLEncoder.encode(AppUtil.encrypt(et_phone.getText().toString())), "E");
            return new ResultParser().getCommonResult(url, "GetDynamicPasswordResult");
        }

        protected void handleDynamicCodeResult(CommonResult result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            tv_tip.setVisibility(View.VISIBLE);
            if (result != null) {
                if (result.getIsOk().equals("0")) {// 发送失败
                    tv_tip.setText(result.getMsg());
                } else if (result.getIsOk().equals("1")) {
                    // 短信发送验证码记录当时发送时间
                    AppPrefs.setDynamicPwdTime(AtyForgetPwdByIdcard.this, System.currentTimeMillis());

                    // nextAction carries the message id that requestCheckDynamicCode must send
                    // back.
                    dynamicMessageId = result.getNextAction();
                    dynamicCodeCounting = true;
                    tv_dynamic_code.setClickable(false);
                    // 60 * 1000 ms with 1000 ms ticks updates the label about once a second for a
                    // minute.
                    connectTimeOut1 = new DynamicCodeTimer(60 * 1000, 1000);
                    connectTimeOut1.start();
                    tv_tip.setText(result.getMsg());
                }
            } else {
                tv_tip.setText(R.string.server_error);
            }

        }

    }

    /**
     * Asks the server about the typed number; params[0] is the URL and params[1] the result name
     * given to ResultParser. isOk "0" shows the server message and disables the controls, and any
     * other non-null result marks the phone as right. A null result only toasts a server error and
     * leaves the flag as onFocusChange set it.
     */
    private class CheckPhoneTask extends AsyncTask<String, Object, CommonResult> {

        @Override
        protected CommonResult doInBackground(String... params) {
            return requestPhoneStatus(params);
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            handleResult(result);
        }

        // 查询是否存在手机号
        protected CommonResult requestPhoneStatus(String... params) {
            return new ResultParser().getCommonResult(params[0], params[1]);
        }

        protected void handleResult(CommonResult result) {
            super.onPostExecute(result);
            if (result == null) {
                ToastUtils.showToast(AtyForgetPwdByIdcard.this, R.string.server_error);
            } else {
                if (result.getIsOk().equals("0")) {
                    ToastUtils.showToast(AtyForgetPwdByIdcard.this, result.getMsg());
                    phoneIsRight = false;
                    phoneError();
                } else {
                    phoneIsRight = true;
                    phoneRight();
                }
            }
        }
    }

    /**
     * Decodes both cropped photos and submits them with the ID number and phone in one background
     * request, guarded by a dialog and a ten-minute timer. btn_submit's tag is 2 while the task
     * runs and is set to 1 when it completes normally.
     */
    private class UploadIdcardTask extends AsyncTask<String, Object, CommonResult> {

        private ProgressDialog uploadDialog;
        private UploadTimeoutTimer countDownTimer;

        @Override
        protected CommonResult doInBackground(String... params) {
            return uploadIdcard(params);
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            handleUploadResult(result);
        }

        /**
         * Its ticks only log; onFinish dismisses the dialog and cancels the task.
         */
        class UploadTimeoutTimer extends CountDownTimer {

            public UploadTimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.debug(this.getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                if (uploadDialog != null) { uploadDialog.dismiss(); }
                UploadIdcardTask.this.cancel(false);
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            btn_submit.setTag(2);

            // 600000 ms is 10 minutes. When it finishes, the dialog is dismissed and the task is
            // cancelled without interrupting the request. A cancelled AsyncTask does not call
            // onPostExecute, so handleUploadResult does not run and the submit tag stays 2. The
            // timer is stopped when the upload ends normally.
            countDownTimer = new UploadTimeoutTimer(600000, 1000);
            countDownTimer.start();

            uploadDialog = new ProgressDialog(AtyForgetPwdByIdcard.this, ProgressDialog.THEME_HOLO_LIGHT);
            uploadDialog.setMessage(getResources().getString(R.string.setmessge_upload_idcard));
            uploadDialog.setCanceledOnTouchOutside(false);
            uploadDialog.setCancelable(false);
            uploadDialog.show();
        }

        // 上传身份证正反面照片
        protected CommonResult uploadIdcard(String... params) {
            Bitmap bjointFront = null;
            Bitmap bjointBack = null;
            try {
                // A FileNotFoundException is printed, and the request still goes out with
                // whichever bitmaps were decoded, possibly null.
                bjointFront = decodeUri(outputUriFront);
                bjointBack = decodeUri(outputUriBack);
            } catch (FileNotFoundException e) {
                e.printStackTrace();

            }

            // The appeal is sent with type "UNLOCK", an empty second field, the ID number and the
            // phone as typed.
            return new ResultParser().submitIdentityAppeal("UNLOCK", "", et_id_card.getText().toString(),
                    et_phone.getText().toString(), bjointFront, bjointBack);
        }

        protected void handleUploadResult(CommonResult result) {
            super.onPostExecute(result);
            tv_tip.setVisibility(View.VISIBLE);
            if (result != null) {
                // On isOk "1" the submit button's background turns gray, on "0" the message is
                // only shown, and other values toast an unknown error.
                if (result.getIsOk().equals("1")) {
                    tv_tip.setText(result.getMsg());
                    btn_submit.setBackgroundResource(R.drawable.btn_gray_bg_id_card);
                } else if (result.getIsOk().equals("0")) {
                    tv_tip.setText(result.getMsg());
                } else {
                    ToastUtils.showToast(AtyForgetPwdByIdcard.this, "未知错误");
                }
            } else {
                ToastUtils.showToast(AtyForgetPwdByIdcard.this, getResources().getString(R.string.server_error));
            }
            // Cancelling the timer here keeps its onFinish from running later against a task that
            // has already finished.
            countDownTimer.cancel();
            uploadDialog.dismiss();
            btn_submit.setTag(1);

        }
    }

}
