/*
 * Lets the user supply front and back ID card images for a temporary card, then hands their
 * compressed copies on to AtyTempBrandPerfect. Each image view's click records in App's shared
 * guide flag which side is wanted, then opens a take-or-pick popup. The camera or gallery result
 * arrives in onActivityResult, which shows a preview and writes a compressed copy under the cache
 * directory. Submitting needs both previews present. It packs the two compressed paths and the ID
 * string received at launch into a map, starts the next screen and finishes this one.
 */
package com.zentaria.iportal.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.utils.PermissionHelper;
import com.zentaria.iportal.utils.ImagePicker;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.TakePhotoPopWindow;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;
import java.util.HashMap;

import skin.support.content.res.SkinCompatResources;

/**
 * 类描述：暂用卡 上传身份证图片类
 */
public class AtyTempBrandIDCard extends AtyBase {

    @BindView(R.id.btn_back)
    Button btn_back;

    @BindView(skin.support.R.id.title)
    TextView title;

    @BindView(R.id.request_front_idcard)
    ImageView request_front_idcard;

    @BindView(R.id.request_back_idcard)
    ImageView request_back_idcard;

    @BindView(R.id.submit)
    TextView submit;

    public static final String TEMPTAG = "TempBrand/";

    private String cachePath = AppContants.AppDirs.CACHE_DIR;

    private String IDCARD_FRONT_PATH = null;

    private String IDCARD_BACK_PATH = null;

    private String IDCARD_FRONT_PATH_S = "";
    private String IDCARD_BACK_PATH_S = "";

    /**
     * Static, so startActivityFrom can write it before any instance exists, and submitIDCard reads
     * it later.
     */
    private static String idcardStr;
    private int flag=1;

    /**
     * Takes the ID string from the bundle, defaulting to an empty string when the key is absent,
     * and keeps it in the static field rather than passing it in the intent.
     */
    public static void startActivityFrom(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AtyTempBrandIDCard.class);
        idcardStr = bundle.getString("idcardStr","");
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_temp_brand_idcard);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        app = App.getInstance();
        // Registers with App; onBackPressed removes it again.
        app.addActivity(this);
        title.setText(getResources().getString(R.string.temp_brand_title));
        submit.setBackgroundDrawable(SkinCompatResources.getInstance().getDrawable(R.drawable.theme_area_border_pressed_bg));
    }

    @OnClick(R.id.request_front_idcard)
    void onRequestFrontIdcard() {
        App.getInstance();
        // True stands for the front side; onRequestBackIdcard sets false.
        App.setShowGuide(true);
        // Builds the capture target, e.g. CACHE_DIR followed by "TempBrand/_front.jpg"; the back
        // side uses "_back.jpg" in the same directory.
        IDCARD_FRONT_PATH = cachePath + TEMPTAG+"_front.jpg";
        showPopViewFromBottom(IDCARD_FRONT_PATH);
    }

    @OnClick(R.id.request_back_idcard)
    void onRequestBackIdcard() {
        App.getInstance();
        App.setShowGuide(false);
        IDCARD_BACK_PATH = cachePath + TEMPTAG+"_back.jpg";
        showPopViewFromBottom(IDCARD_BACK_PATH);
    }

    @OnClick(R.id.submit)
    void onSubmit() {
        flag = 1;
        submitIDCard();
    }

    @OnClick(R.id.btn_back)
    void onBack() {
        onBackPressed();
    }

    private void submitIDCard() {
        // Checks the previews, not the path fields: a side counts as chosen once onActivityResult
        // has loaded an image into its view.
        if (request_front_idcard.getDrawable() == null || request_back_idcard.getDrawable() == null) {
            ToastUtils.showToast(this, "您还没有完整选择身份证的正反面");
            return;
        }else {
            // Keys must match those read in AtyTempBrandPerfect.initData; the two path values are
            // the compressed copies, not the originals.
            HashMap map = new HashMap();
            map.put("IDCARD_FRONT_PATH_S", IDCARD_FRONT_PATH_S);
            map.put("IDCARD_BACK_PATH_S", IDCARD_BACK_PATH_S);
            map.put("idcardStr", idcardStr);
            AtyTempBrandPerfect.startActivityFrom(this, map);
            // Finishing removes this screen from the back stack, so back from the next screen does
            // not return here.
            finish();
        }
    }

    /**
     * Anchors the popup at the bottom, using submit only as the anchor view. On Android 6.0 and
     * later the capture or pick starts only from the permission callback (request codes 4 and 7);
     * older versions start it directly. Capture is told to write to photoPATH, while picking is
     * not given a path.
     */
    private void showPopViewFromBottom(final String photoPATH) {
        TakePhotoPopWindow pw = new TakePhotoPopWindow(this);
        pw.showAtLocation(submit, Gravity.BOTTOM, 0, 0);

        pw.setPhotoChoiceListener(new TakePhotoPopWindow.PhotoChoiceListener() {
            @Override
            public void onTakePicture() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionHelper.requestPermission(AtyTempBrandIDCard.this, 4, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onPermissionGranted(int requestCode) {
                            ImagePicker.getInstance().startCapture(AtyTempBrandIDCard.this, photoPATH, false);
                        }
                    });
                } else {
                    ImagePicker.getInstance().startCapture(AtyTempBrandIDCard.this, photoPATH, false);
                }
            }

            @Override
            public void onPickPicture() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionHelper.requestPermission(AtyTempBrandIDCard.this, 7, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onPermissionGranted(int requestCode) {
                            ImagePicker.getInstance().startPick(AtyTempBrandIDCard.this, false);
                        }
                    });
                } else {
                    ImagePicker.getInstance().startPick(AtyTempBrandIDCard.this, false);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other results leave the paths and image views unchanged.
        if (resultCode == RESULT_OK) {

            // Both compressed paths are set on every successful result, whichever side came back;
            // they become CACHE_DIR plus "TempBrand/_front_s.jpg" and "TempBrand/_back_s.jpg".
            IDCARD_FRONT_PATH_S = cachePath+TEMPTAG+"_front_s.jpg";
            IDCARD_BACK_PATH_S = cachePath+TEMPTAG+"_back_s.jpg";
            switch (requestCode) {
                case 40:
                    // the flag set on click tells whether the front or the back side was requested
                    if (App.getInstance().getShowGuide()) {
                        // The preview is loaded from the full image at the path handed to
                        // startCapture, and a compressed copy is then written to the _S path that
                        // is later uploaded.
                        ImagePicker.getInstance().loadImageCompressed(request_front_idcard, new File(IDCARD_FRONT_PATH), false);
                        ImagePicker.getInstance().compressAndSave(new File(IDCARD_FRONT_PATH),new File(IDCARD_FRONT_PATH_S),false);
                    } else {
                        ImagePicker.getInstance().loadImageCompressed(request_back_idcard, new File(IDCARD_BACK_PATH), false);
                        ImagePicker.getInstance().compressAndSave(new File(IDCARD_BACK_PATH), new File(IDCARD_BACK_PATH_S), false);
                    }
                    break;
                case 41:
                    // For this request code the image comes from ImagePicker: handleResult
                    // processes the returned intent and getImagePath supplies the file, replacing
                    // the path set on click.
                    ImagePicker.getInstance().handleResult(this, data);
                    if (App.getInstance().getShowGuide()) {
                        IDCARD_FRONT_PATH = ImagePicker.getInstance().getImagePath(this);
                        ImagePicker.getInstance().loadImageCompressed(request_front_idcard, new File(IDCARD_FRONT_PATH), false);
                        ImagePicker.getInstance().compressAndSave(new File(IDCARD_FRONT_PATH), new File(IDCARD_FRONT_PATH_S), false);
                    } else {
                        IDCARD_BACK_PATH = ImagePicker.getInstance().getImagePath(this);
                        ImagePicker.getInstance().loadImageCompressed(request_back_idcard, new File(IDCARD_BACK_PATH), false);
                        ImagePicker.getInstance().compressAndSave(new File(IDCARD_BACK_PATH), new File(IDCARD_BACK_PATH_S), false);
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Undoes the addActivity call made in initView.
        app.removeActivity(this);
        finish();
    }

}
