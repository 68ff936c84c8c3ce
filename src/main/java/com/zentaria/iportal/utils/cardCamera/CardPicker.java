/*
 * Collects card-photo options through chained setters and, on start, shows a popup offering either
 * the card camera or the gallery picker. Each choice routes its Bitmap to the BitmapCallback
 * passed to start by registering a static callback on the target activity before launching it. The
 * camera path maps cardType to a frame type, applies fixed title, button and result styling, and
 * optionally overrides the frame with ratio and the side margin with borderMargin. It then passes
 * the config in the intent. setActivity must be called before start, since the popup and both
 * launches use that activity.
 */
package com.zentaria.iportal.utils.cardCamera;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;

import com.zentaria.iportal.aty.certificate.CardCameraActivity;
import com.zentaria.iportal.aty.certificate.CardCameraConfig;
import com.zentaria.iportal.view.TakePhotoPopWindow;
import com.zentaria.iportalandroidspeed.R;

/**
 * 直接返回 bitmap
 */

public class CardPicker {
    public static final String ONLY_CAMERA = "onlyCamera";
    public static final String ONLY_PHOTOS = "onlyPhotos";

    /**
     * 0 means no custom frame ratio, so the frame chosen from cardType stays in effect.
     */
    private float ratio = 0;
    /**
     * 0 means no side margin is set on the config.
     */
    private int borderMargin = 0;
    /**
     * Empty by default, which falls to the NULL frame in launchCardCamera.
     */
    private String cardType = "";
    private FragmentActivity activity;
    private BitmapCallback listener;
    private String title = "";

    public static CardPicker create() {
        return new CardPicker();
    }

    public final CardPicker setActivity(FragmentActivity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * @param cardType 证件类型
     * 0.原图上传
     * 1.身份证
     * 2.结婚证
     * 3.毕业证
     * 4.申请单
     * 5.成绩单
     */
    public final CardPicker setCardType(String cardType) {
        this.cardType = cardType;
        return this;
    }

    public final CardPicker setRatio(float ratio) {
        this.ratio = ratio;
        return this;
    }

    public final CardPicker setBorderMargin(int marginLR) {
        this.borderMargin = marginLR;
        return this;
    }

    public final CardPicker setTitle(String title) {
        this.title = title;
        return this;
    }

    public final void start(BitmapCallback listener) {
        // The listener is stored before the popup appears because both popup choices read it when
        // a result arrives.
        this.listener = listener;
        showPopup();
    }

    private void launchCardCamera() {

        CardCameraConfig config = new CardCameraConfig();

        // Compared with equals, so only these exact digit strings pick a frame. "3" reuses the
        // ID_CARD_H frame of "1", and "0", "6" and any unlisted value all give the NULL frame.
        if (cardType.equals("1")) { // 身份证
            config.setCardType(CardCameraConfig.CardType.ID_CARD_H);
        } else if (cardType.equals("2")) { // 结婚证
            config.setCardType(CardCameraConfig.CardType.MARRIAGE_LICENSE_V);
        } else if (cardType.equals("6")) { // 原图上传，无边距
            config.setCardType(CardCameraConfig.CardType.NULL);
        } else if (cardType.equals("3")) { //毕业证
            config.setCardType(CardCameraConfig.CardType.ID_CARD_H);
        } else if (cardType.equals("4")) { //申请单
            config.setCardType(CardCameraConfig.CardType.A4_V);
        } else if (cardType.equals("5")){ //成绩单
            config.setCardType(CardCameraConfig.CardType.DEGREE_CERTIFICATE_H);
        } else if (cardType.equals("0")) {
            config.setCardType(CardCameraConfig.CardType.NULL);
        }else {
            config.setCardType(CardCameraConfig.CardType.NULL);
        }

        // Resources come from the stored activity, so setActivity must have run before this point.
        Resources resources = activity.getResources();
        config.setFileMaxSize(150)
                .setTitleHeight(60)
                .setTitleBackImage(resources.getDrawable(R.drawable.back))
                .setTitleBackMarLeft(10)
                .setTitleText("请将文件放入取景框内")
                .setTitleTextSize(19)

                .setTakePictureButtonImg(resources.getDrawable(R.drawable.pocket_icon_jietu))
                .setTakePictureButtonText("拍照")
                .setTakePictureButtonTextSize(19)
                .setTakePictureButtonMarLR(10)
                .setTakePictureButtonMarTop(10)
                .setTakePictureButtonMarBottom(10)

                .setResultCancelButtonBgColor(resources.getColor(R.color.transparent))
                .setResultCancelButtonImg(resources.getDrawable(R.mipmap.cancel))
                .setResultCancelButtonImgLRPad(6)
                .setResultCancelButtonImgTBPad(6)
                .setResultCancelButtonText("取消")
                .setResultCancelButtonTextSize(19)
                .setResultCancelButtonTextColor(resources.getColor(R.color.theme))
                .setResultCancelButtonBgColor(resources.getColor(demo.com.fsklibrary.R.color.white))

                .setResultSaveButtonBgColor(resources.getColor(R.color.transparent))
                .setResultSaveButtonImgLRPad(3)
                .setResultSaveButtonImgTBPad(3)
                .setShowResultImg(true)
                .setResultButtonsIsInTheImg(false);

        //如果自定义边框比例
        if (ratio != 0) {
            // A non-zero ratio replaces the frame type chosen above, through the float overload of
            // setCardType.
            config.setCardType(ratio);
        }

        if (borderMargin != 0) {
            config.setBorderBgMarLR(borderMargin);
        }

        // The config travels as an intent extra under the CONFIG key. The camera activity starts
        // without a request code, so its result returns only through the callback registered in
        // onTakePicture.
        Intent intent = new Intent(activity, CardCameraActivity.class);
        intent.putExtra("CONFIG", config);
        activity.startActivity(intent);
    }

    public void showPopup() {
        // Posting to the UI thread lets start be called from any thread, since a PopupWindow must
        // be shown on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TakePhotoPopWindow menuWindow = new TakePhotoPopWindow(activity, title);
                //设置layout在PopupWindow中显示的位置
                menuWindow.showAtLocation(activity.findViewById(android.R.id.content),
                        Gravity.CENTER, 0, 0);

                // Each choice registers its result route before starting its activity, so the
                // route is already in place when a result comes back.
                menuWindow.setPhotoChoiceListener(new TakePhotoPopWindow.PhotoChoiceListener() {
                    @Override
                    public void onTakePicture() {
                        // Registered through CardCameraActivity's static setter so that the
                        // captured bitmap reaches this picker's listener.
                        CardCameraActivity.setResultCallback(new CardCameraActivity.ResultCallback() {
                            @Override
                            public void onResult(Bitmap resultBitmap) {
                                // A null listener passed to start makes the result be dropped.
                                if (listener != null) {
                                    listener.onResult(resultBitmap);
                                }
                            }
                        });
                        launchCardCamera();
                    }

                    @SuppressLint("InlinedApi")
                    @Override
                    public void onPickPicture() {
                        // Same pattern for the gallery: AtyPicSelectShow delivers its compressed
                        // bitmap through this listener when its confirm view is tapped.
                        AtyPicSelectShow.setImageResultListener(new AtyPicSelectShow.BitmapResultListener() {
                            @Override
                            public void onResult(Bitmap resultBitmap) {
                                if (listener != null) {
                                    listener.onResult(resultBitmap);
                                }
                            }
                        });
                        Intent intent = new Intent(activity,AtyPicSelectShow.class);
                        activity.startActivity(intent);
                    }
                });
            }
        });
    }

}
