/*
 * Opens the card-capture camera screen for a web page and sends the captured picture back to that
 * page as JSON. Each launchCardCamera overload first registers a static result callback on
 * CardCameraActivity. It then calls configureAndLaunchCardCamera, which builds a CardCameraConfig
 * from the caller's options and starts the activity if the needed permissions are held. When a
 * picture arrives, the callback encodes it as base64 PNG under the key CameraPhoto and, on the UI
 * thread, calls callH5 in the given web view with that JSON.
 */
package com.zentaria.iportal.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebView;

import com.zentaria.iportal.aty.certificate.CardCameraActivity;
import com.zentaria.iportal.aty.certificate.CardCameraConfig;
import com.zentaria.iportal.webTBS.ExtendedWebView;
import com.zentaria.iportalandroidspeed.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CardCameraLauncher {

    /**
     * Same flow as the WebView overload below, but the result is delivered to an ExtendedWebView.
     */
    public static void launchCardCamera(final Activity activity, final ExtendedWebView webView, String idcardType, float type, int hidesize) {
        CardCameraActivity.setResultCallback(new CardCameraActivity.ResultCallback() {
            @Override
            public void onResult(Bitmap bitmap) {
                final JSONObject json = new JSONObject();
                try {
                    // The JSON has a single key, CameraPhoto, holding the bitmap as base64 PNG
                    // text. It is built outside the Runnable so the final object can be captured
                    // by it.
                    json.put("CameraPhoto", AppUtil.bitmapToPngBase64(bitmap));
                    // 通过UI线程回调H5
                     activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Calls the page's callH5 function with the JSON text passed as one
                            // single-quoted string argument.
                            webView.loadUrl("javascript:callH5('" + json.toString() + "')");
                        }
                    });

                } catch (JSONException ex) {
                    // If building the JSON fails, the page is never called back and the error only
                    // goes to the stack trace.
                    ex.printStackTrace();
                }
            }
        });
        // The callback is set before the activity starts, so it is already in place when a result
        // comes back.
        configureAndLaunchCardCamera(activity, idcardType, type, hidesize);
    }

    public static void launchCardCamera(final Activity activity, final WebView webView, String idcardType, float type,int hidesize) {
        CardCameraActivity.setResultCallback(new CardCameraActivity.ResultCallback() {
            @Override
            public void onResult(Bitmap bitmap) {
                final JSONObject json = new JSONObject();
                try {
                    json.put("CameraPhoto", AppUtil.bitmapToPngBase64(bitmap));
                    // 通过UI线程回调H5
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // loadUrl is posted through runOnUiThread because WebView methods must
                            // be called on the UI thread.
                            webView.loadUrl("javascript:callH5('" + json.toString() + "')");
                        }
                    });

                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        });
        configureAndLaunchCardCamera(activity, idcardType, type, hidesize);
    }

    /**
     * Maps idcardType to a frame type, applies fixed title, button and result-view styling, then
     * starts CardCameraActivity with the config in the CONFIG extra. idcardType must be non-null
     * because equals is called on it.
     */
    private static void configureAndLaunchCardCamera(final Activity activity, String idcardType, float type, int hidesize) {
        CardCameraConfig config = new CardCameraConfig();
        // Codes "1" and "3" both give ID_CARD_H, and "4" gives A4_V. The codes "0" and "6", and
        // any code not listed, all give NULL.
        if (idcardType.equals("1")) {
            config.setCardType(CardCameraConfig.CardType.ID_CARD_H);
        } else if (idcardType.equals("2")) {
            config.setCardType(CardCameraConfig.CardType.MARRIAGE_LICENSE_V);
        } else if (idcardType.equals("6")) {
            config.setCardType(CardCameraConfig.CardType.NULL);
        } else if (idcardType.equals("3")) {
            config.setCardType(CardCameraConfig.CardType.ID_CARD_H);
        } else if (idcardType.equals("4")) {
            config.setCardType(CardCameraConfig.CardType.A4_V);
        } else if (idcardType.equals("5")) {
            config.setCardType(CardCameraConfig.CardType.DEGREE_CERTIFICATE_H);
        } else if (idcardType.equals("0")) {
            config.setCardType(CardCameraConfig.CardType.NULL);
        } else {
            config.setCardType(CardCameraConfig.CardType.NULL);
        }
        Resources res = activity.getResources();
        config.setFileMaxSize(150)
                .setTitleHeight(60)
                .setTitleBackImage(res.getDrawable(R.drawable.back))
                .setTitleBackMarLeft(10)
                .setTitleText("请将文件放入取景框内")
                .setTitleTextSize(19)
                .setTakePictureButtonImg(res.getDrawable(R.drawable.pocket_icon_jietu))
                .setTakePictureButtonText("拍照")
                .setTakePictureButtonTextSize(19)
                .setTakePictureButtonMarLR(10)
                .setTakePictureButtonMarTop(10)
                .setTakePictureButtonMarBottom(10)
                .setResultCancelButtonBgColor(res.getColor(R.color.transparent))
                .setResultCancelButtonImg(res.getDrawable(R.mipmap.cancel))
                .setResultCancelButtonImgLRPad(6)
                .setResultCancelButtonImgTBPad(6)
                .setResultCancelButtonText("取消")
                .setResultCancelButtonTextSize(19)
                .setResultCancelButtonTextColor(res.getColor(R.color.theme))
                .setResultCancelButtonBgColor(res.getColor(demo.com.fsklibrary.R.color.white))
                .setResultSaveButtonBgColor(res.getColor(R.color.transparent))
                .setResultSaveButtonImgLRPad(3)
                .setResultSaveButtonImgTBPad(3)
                .setShowResultImg(true).setResultButtonsIsInTheImg(false);
        // A non-zero type is passed to setCardType after the idcardType mapping, so it is applied
        // last. A type of 0 leaves the mapped value in place.
        if (type != 0) {
            config.setCardType(type);
        }
        // A hidesize of 0 leaves the border margin at whatever the config already holds.
        if (hidesize != 0) {
            config.setBorderBgMarLR(hidesize);
        }
        // On API 23 and up, permissions are checked at runtime. The camera starts only when
        // camera, read-storage and write-storage are all granted.
        if(Build.VERSION.SDK_INT>=23) {
            if(activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                Intent intent = new Intent(activity, CardCameraActivity.class);
                intent.putExtra("CONFIG", config);
                activity.startActivity(intent);
            }else{
                // The three permissions are requested under code 888 and the camera is not opened.
                // Nothing here retries after the answer, so the camera opens only on a later call.
                activity.requestPermissions(new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},888);
            }
        }else{
            // Below API 23, permissions are granted at install time, so the activity is started
            // directly.
            Intent intent = new Intent(activity, CardCameraActivity.class);
            intent.putExtra("CONFIG", config);
            activity.startActivity(intent);
        }
    }
}
