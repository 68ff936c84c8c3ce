/*
 * Extends the ID card scanning screen with the same back button and flashlight overlays as the
 * bank card screen. It overrides onCardDetected to accept a scan only when the detected side
 * matches OcrlibImpl.activeSide, which startScanIDCardActivity sets before launch. On a match it
 * packs the IDCard into an intent, plus JPEG bytes of the captured and rectified images when the
 * launching intent asks for them. It then finishes with result code 1, which
 * OcrlibImpl.ScanIDCardActivityResult treats as success. On a mismatch it shows a hint to flip the
 * card and resumes scanning.
 */
package com.brivono.ocrlib.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sensetime.card.Card;
import com.sensetime.card.CardScanner;
import com.sensetime.idcard.IDCard;
import com.sensetime.idcard.IDCardActivity;
import com.brivono.ocrlib.impl.OcrlibImpl;
import com.brivono.ocrlib.support.OcrHelper;
import com.brivono.ocrlib.support.ResourceHelper;
import com.brivono.ocrlib.support.UiHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

public class ScanIDCardActivity extends IDCardActivity {
    private Context context;

    private String TAG = "ScanIDCardActivity";
    /**
     * Null until loadCamera finds it; turnOnFlash checks for null, whereas turnOffFlash relies on
     * its catch block.
     */
    private Camera camera = null;
    private boolean flashOn = false;
    private ImageView backButton;
    private ImageView flashlightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        OcrHelper.log(Log.INFO, TAG, "onCreate");
        super.onCreate(savedInstanceState);
        context = this;

        // First read of the scanner's camera, right after the base class has set itself up;
        // onResume reads it again.
        loadCamera();
        FrameLayout decorView = ((FrameLayout) ScanIDCardActivity.this.getWindow().getDecorView());
        //返回键
        backButton = new ImageView(context);
        backButton.setImageDrawable(ResourceHelper.DrawableResources.loadDrawable("scan_back.png"));
        int buttonSize = UiHelper.dpToPx(getApplicationContext(), 50);
        int padding = UiHelper.dpToPx(getApplicationContext(), 20);
        // Only top and left padding, leaving a 30 dp icon area inside the 50 dp square, offset
        // from the top-left corner.
        backButton.setPadding(padding, padding, 0, 0);
        RelativeLayout.LayoutParams buttonLp = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        buttonLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        buttonLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        decorView.addView(backButton, buttonLp);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ScanIDCardActivity.this.finish();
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
        // The bottom margin equals the 40 dp size, lifting the centred button one button-height
        // off the bottom edge.
        lightLp.bottomMargin = lightSize;
        decorView.addView(flashlightButton, lightLp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetches the camera on every resume, so the flash calls act on the camera object the
        // scanner holds at that point.
        loadCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Switches the torch off and resets flashOn and the icon, so a returning user sees the
        // toggle in its off state.
        turnOffFlash();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OcrHelper.log(Log.INFO, TAG, "onDestroy");
        // Closes the log only after the onDestroy entry is written.
        OcrHelper.closeLog();
    }

    @Override
    public void onCardDetected(Card card, Bitmap image, Bitmap rectifiedImage, Bitmap avatar) {
        // activeSide 1 asks for the front and 2 for the back; any other value falls through both
        // branches, and the method then does nothing.
        if (OcrlibImpl.activeSide == 1) {    //处理正面扫描所得数据
            // 1.停止识别; 2.判断图像方向; 3.将正确方向的结果打包; 4.完成
            pauseScanning();
            IDCard idCard = (IDCard) card;
            IDCard.Side side = idCard.getSide();
            if (side == IDCard.Side.FRONT) { // 只有识别到正面时才正确返回
                OcrHelper.log(Log.INFO, "IDCard", idCard.getFrontalInfo());
                Intent intent = new Intent();
                // Image bytes are added only when the launching intent carries this flag set to
                // true (it defaults to false); startScanIDCardActivity sets both image flags.
                if (getIntent() != null && getIntent().getBooleanExtra("com.sensetime.card.image", false)) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Quality is the static OcrlibImpl.jpegQuality from the last
                    // startScanIDCardActivity call; Bitmap.compress takes values from 0 to 100.
                    image.compress(Bitmap.CompressFormat.JPEG, OcrlibImpl.jpegQuality, baos);
                    intent.putExtra("com.sensetime.card.image", baos.toByteArray());
                    try {
                        // The bytes were already copied out by toByteArray, and closing a
                        // ByteArrayOutputStream has no effect on them.
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Same packing for the rectified image under its own key;
                // OcrlibImpl.ScanIDCardActivityResult later decodes it for the picture and the
                // avatar crop.
                if (getIntent() != null && getIntent().getBooleanExtra("com.sensetime.card.rectifiedImage", false)) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    rectifiedImage.compress(Bitmap.CompressFormat.JPEG, OcrlibImpl.jpegQuality, baos);
                    intent.putExtra("com.sensetime.card.rectifiedImage", baos.toByteArray());
                    try {
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                intent.putExtra("com.sensetime.card.scanResult", idCard);
                // Result code 1 is the value ScanIDCardActivityResult handles as a successful
                // scan; finish hands this intent back to the caller.
                ScanIDCardActivity.this.setResult(1, intent);
                ScanIDCardActivity.this.finish();
            } else if (side == IDCard.Side.BACK) { // 只有识别到正面时才正确返回
                OcrHelper.log(Log.INFO, "IDCard", idCard.getFrontalInfo());
                // The hint is wrapped in a Runnable for runOnUiThread, which runs it at once on
                // the main thread or posts it there from any other thread, since a Toast needs a
                // Looper thread.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Toast toast = Toast.makeText(getApplicationContext(), "请将身份证翻到正面", Toast.LENGTH_SHORT);
                        // A y offset of -200 dp moves the toast 200 dp up from the screen centre.
                        toast.setGravity(Gravity.CENTER, 0, UiHelper.dpToPx(getApplicationContext(), -200));
                        toast.show();
                    }
                };
                runOnUiThread(runnable);
                // Scanning restarts right after the hint is queued, so the user can flip the card
                // without leaving the screen.
                resumeScanning();
            }
        } else if (OcrlibImpl.activeSide == 2) {    //处理反面扫描所得数据
            // Same pause-then-decide pattern as the front branch, with the accepted and rejected
            // sides swapped.
            pauseScanning();
            IDCard idCard = (IDCard) card;
            IDCard.Side side = idCard.getSide();
            if (side == IDCard.Side.FRONT) {
                // 1.停止识别; 2.提示 ：请放正确面；3.继续识别。
                OcrHelper.log(Log.INFO, "IDCard", idCard.getFrontalInfo());
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Toast toast = Toast.makeText(getApplicationContext(), "请将身份证翻到反面", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, UiHelper.dpToPx(getApplicationContext(), -200));
                        toast.show();
                    }
                };
                runOnUiThread(runnable);
                resumeScanning();
            } else if (side == IDCard.Side.BACK) {
                //1.停止识别；2.将结果打包；3.完成
                OcrHelper.log(Log.INFO, "IDCard", idCard.getFrontalInfo());
                Intent intent = new Intent();
                // The back result is packed exactly like the front one: optional image bytes, the
                // IDCard under scanResult, then result code 1.
                if (getIntent() != null && getIntent().getBooleanExtra("com.sensetime.card.image", false)) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    image.compress(Bitmap.CompressFormat.JPEG, OcrlibImpl.jpegQuality, baos);
                    intent.putExtra("com.sensetime.card.image", baos.toByteArray());
                    try {
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (getIntent() != null && getIntent().getBooleanExtra("com.sensetime.card.rectifiedImage", false)) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    rectifiedImage.compress(Bitmap.CompressFormat.JPEG, OcrlibImpl.jpegQuality, baos);
                    intent.putExtra("com.sensetime.card.rectifiedImage", baos.toByteArray());
                    try {
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                intent.putExtra("com.sensetime.card.scanResult", idCard);
                ScanIDCardActivity.this.setResult(1, intent);
                ScanIDCardActivity.this.finish();
            }
        }
    }

    //通过反射拿CardScanner的mCamera属性
    private void loadCamera() {
        Field cameraField = null;
        try {
            // getDeclaredField looks up the field declared on CardScanner itself, and
            // setAccessible then allows reading it.
            cameraField = CardScanner.class.getDeclaredField("mCamera");
            cameraField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        try {
            // Reads the field from the scanner returned by getCardScanner and casts it to
            // android.hardware.Camera.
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
        // flashOn and the icon have already changed even when camera is null, so the toggle state
        // tracks taps rather than the hardware.
        if (camera != null) {
            Parameters parameter = camera.getParameters();
            // FLASH_MODE_TORCH keeps the LED on continuously; the change only applies once the
            // parameters are written back with setParameters.
            parameter.setFlashMode(Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameter);
        }
    }

    private void turnOffFlash() {
        flashOn = false;
        flashlightButton.setImageDrawable(ResourceHelper.DrawableResources.loadDrawable("flashlight_off.png"));
        // The catch covers a null camera as well as a failing getParameters or setParameters, so
        // onPause can call this whatever the camera state.
        try {
            Parameters parameter = camera.getParameters();
            parameter.setFlashMode(Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
