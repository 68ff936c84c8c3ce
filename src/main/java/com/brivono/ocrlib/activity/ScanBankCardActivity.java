/*
 * Extends the bank card scanning screen with two overlay controls drawn on the window's decor
 * view: a back button that finishes the activity and a flashlight toggle. The toggle needs the
 * scanner's camera, which lives in CardScanner's private mCamera field, so onResume copies it into
 * the camera field by reflection, and turnOnFlash and turnOffFlash then read it. The flashOn flag
 * and the button icon are flipped before the camera is touched. onPause always switches the torch
 * off, so the toggle is in its off state whenever the screen comes back.
 */
package com.brivono.ocrlib.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sensetime.bankcard.BankCardActivity;
import com.sensetime.card.CardScanner;
import com.brivono.ocrlib.support.OcrHelper;
import com.brivono.ocrlib.support.ResourceHelper;
import com.brivono.ocrlib.support.UiHelper;

import java.lang.reflect.Field;

public class ScanBankCardActivity extends BankCardActivity {
    private Context context;

    private String TAG = "ScanBankCardActivity";
    private ImageView backButton;
    private ImageView flashlightButton;
    /**
     * Null until loadCamera succeeds; turnOnFlash skips the camera while it is null, whereas
     * turnOffFlash relies on its catch block.
     */
    private Camera camera = null;
    /**
     * Read by the click listener to pick on or off; it changes even when no camera is available,
     * so it mirrors the icon rather than the hardware.
     */
    private boolean flashOn = false;

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        OcrHelper.log(Log.INFO, TAG, "onCreate");
        super.onCreate(savedInstanceState);
        context = this;

        // The decor view is the window's root FrameLayout, so views added here sit above the
        // scanner's own layout.
        FrameLayout decorView = ((FrameLayout) ScanBankCardActivity.this.getWindow().getDecorView());

        //返回键
        backButton = new ImageView(context);
        backButton.setImageDrawable(ResourceHelper.DrawableResources.loadDrawable("scan_back.png"));
        int buttonSize = UiHelper.dpToPx(getApplicationContext(), 50);
        int padding = UiHelper.dpToPx(getApplicationContext(), 20);
        // Only top and left padding, so inside the 50 dp square the icon is drawn in the remaining
        // 30 dp area, offset from the top-left corner.
        backButton.setPadding(padding, padding, 0, 0);
        RelativeLayout.LayoutParams buttonLp = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        buttonLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        buttonLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        decorView.addView(backButton, buttonLp);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ScanBankCardActivity.this.finish();
            }
        });
        //闪光灯
        flashlightButton = new ImageView(context);
        flashlightButton.setImageDrawable(ResourceHelper.DrawableResources.loadDrawable("flashlight_off.png"));
        flashlightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (flashOn) {
                    turnOffFlash();
                } else {
                    turnOnFlash();
                }
            }
        });
        int lightSize = UiHelper.dpToPx(getApplicationContext(), 40);
        FrameLayout.LayoutParams lightLp = new FrameLayout.LayoutParams(lightSize, lightSize);
        lightLp.gravity = Gravity.CENTER | Gravity.BOTTOM;
        // A bottom margin equal to the 40 dp size lifts the horizontally centred button one
        // button-height above the bottom edge.
        lightLp.bottomMargin = lightSize;
        decorView.addView(flashlightButton, lightLp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera reference is fetched after super.onResume, so it reflects whatever the
        // scanner holds once the base class has resumed.
        loadCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Also resets flashOn and the icon, so a returning user sees the toggle in its off state.
        turnOffFlash();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OcrHelper.log(Log.INFO, TAG, "onDestroy");
        // The log is closed only after the onDestroy entry has been written.
        OcrHelper.closeLog();
    }

    //获取 CardScanner 中 mCamera 变量
    private void loadCamera() {
        Field cameraField = null;
        try {
            //通过反射拿CardScanner的mCamera属性
            cameraField = CardScanner.class.getDeclaredField("mCamera");
            cameraField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        try {
            // The field is read from the scanner returned by getCardScanner; if that field holds
            // null, camera stays null.
            camera = (Camera) cameraField.get(getCardScanner());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void turnOnFlash() {
        flashOn = true;
        flashlightButton.setImageDrawable(ResourceHelper.DrawableResources.loadDrawable("flashlight_on.png"));
        if (camera != null) {
            Parameters parameter = camera.getParameters();
            // FLASH_MODE_TORCH keeps the LED lit continuously during the preview, and the change
            // only applies once the parameters are written back.
            parameter.setFlashMode(Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameter);
        }
    }

    private void turnOffFlash() {
        flashOn = false;
        flashlightButton.setImageDrawable(ResourceHelper.DrawableResources.loadDrawable("flashlight_off.png"));
        // Any exception, including getParameters on a null camera, is caught and printed, so a
        // missing camera does not interrupt onPause.
        try {
            Parameters parameter = camera.getParameters();
            parameter.setFlashMode(Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
