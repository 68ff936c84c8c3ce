/*
 * Runs a landscape, full-screen ID card camera screen whose camera is held by a CameraManager tied
 * to resume and pause. onResume opens the camera at once if the surface already exists, and
 * otherwise waits for surfaceCreated; onPause stops the camera and closes it. When the launching
 * intent carries ScanTimeOut in seconds, a countdown leaves the screen when it runs out.
 * onBackPressed sets resultCode as the result, adding intentData when it is non-null, and cancels
 * that countdown.
 */
package com.zentaria.iportal.aty;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportalandroidspeed.R;
import com.ym1.idcard.reg.CameraManager;
import com.ym1.idcard.reg.ViewfinderView;

public class AtyScanIDCard extends AtyBase implements View.OnClickListener {

    private Vibrator vibrator;
    private Camera mCamera;
    /**
     * Tracks whether the surface is alive. It stays true across pause and resume while the surface
     * persists, so onResume can open the camera directly, since surfaceCreated does not fire
     * again.
     */
    private boolean hasSurface;
    private SurfaceView camera_sv;
    private SurfaceHolder surfaceHolder;
    private ViewfinderView camera_finderView;
    private ScanTimeoutTimer connectTimeOut;

    private CameraManager cameraManager;

    private String scanTimeOut = "";

    private boolean bIsInitServiceNet = false;

    int[] infoData = new int[6];
    private String minimgpath = "";
    private int resultCode = 0;
    private Intent intentData = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        scanTimeOut = getIntent().getStringExtra("ScanTimeOut");

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.aty_scan_id_card);

        camera_sv = (SurfaceView) findViewById(R.id.camera_sv);
        camera_finderView = (ViewfinderView) findViewById(R.id.camera_finderView);
        surfaceHolder = camera_sv.getHolder();

        // ScanTimeOut is whole seconds: "30" gives a 30000 ms countdown ticking every 1000 ms. A
        // missing or empty value starts no timer.
        if(scanTimeOut != null && !scanTimeOut.equals("")){
            connectTimeOut = new ScanTimeoutTimer(Integer.parseInt(scanTimeOut) * 1000, 1000);
            connectTimeOut.start();
        }

    }


    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed so the caller gets it. The timer is
        // cancelled so its onFinish cannot run after the user has left.
        if(intentData != null){
            setResult(resultCode, intentData);
        }else{
            setResult(resultCode);
        }

        if(connectTimeOut != null){
            connectTimeOut.cancel();
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new CameraManager is made on every resume because onPause closes the previous one's
        // driver.
        cameraManager = new CameraManager();

        if (hasSurface) {
            initCamera(surfaceHolder);
        }else {
            surfaceHolder.addCallback(surfaceHolderCallback);
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {

        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }

        // Returning early when the camera is already open means calls from both onResume and
        // surfaceCreated open the driver only once.
        if (cameraManager.isOpen()) {
            return;
        }

        try {
            cameraManager.openDriver(surfaceHolder, this);
            cameraManager.setPreviewCallback(previewCallback);

            Camera camera = cameraManager.getCamera();
            Camera.Size s = camera.getParameters().getPreviewSize();
            camera_finderView.setPreviewSize(s.width, s.height, handler);
        }catch (Exception e){
            Log.d("zk", e.toString());
            Toast.makeText(this, "相机打开失败", Toast.LENGTH_LONG).show();
            onBackPressed();
        }
    }

    private SurfaceHolder.Callback surfaceHolderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (!hasSurface) {
                hasSurface = true;
                initCamera(holder);
            }
        }
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            hasSurface = false;

        }
    };

    @Override
    protected void onPause() {
        super.onPause();

        // The callback is removed only when no surface exists; it was added in onResume in that
        // case, and removing it keeps the next resume from registering it twice.
        cameraManager.stopPreview();
        cameraManager.closeDriver();
        if (!hasSurface) {
            surfaceHolder.removeCallback(surfaceHolderCallback);
        }
    }
    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {


            Camera.Parameters p = camera.getParameters();

            Rect rect = camera_finderView.getFramingRect(camera);
            //Get preview size
            int width = p.getPreviewSize().width;
            int height = p.getPreviewSize().height;
            //Get preview frame rate

            int frameRate = camera.getParameters().getPreviewFrameRate();

            // The framing size is rounded down to an even number, for example 301 becomes 300.
            int w = rect.width() / 2 * 2;
            int h = rect.height() / 2 * 2;

            YuvImage yuv = new YuvImage(data, ImageFormat.NV21, width, height, null);
            byte[] buffer = yuv.getYuvData();

            int imgWidth = yuv.getWidth();
            int imgHeight = yuv.getHeight();

        }
    };


    /**
     * Given to camera_finderView together with the preview size. Message 2 carries an Intent whose
     * OCRResult extra is shown in a toast; other messages are only logged.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i("ocr", "Handler: " + msg.what);
            switch (msg.what) {

                // 识别成功
                case 2:
                    Log.i("ocr", "成功: " + msg.obj.toString());

                    Intent intent = (Intent) msg.obj;
                    String result = intent.getStringExtra("OCRResult");
                    Toast.makeText(AtyScanIDCard.this, "解析成功: " + result, Toast.LENGTH_LONG).show();
                    break;
                default:

                    break;
            }
        }
    };


    /**
     * Logs the whole seconds left on each tick. onFinish leaves the screen with the same result as
     * pressing back.
     */
    class ScanTimeoutTimer extends CountDownTimer {
        public ScanTimeoutTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Logger2.logTime(getClass(), "left time : " + millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            AtyScanIDCard.this.onBackPressed();
            AtyScanIDCard.this.finish();
        }
    }


}
