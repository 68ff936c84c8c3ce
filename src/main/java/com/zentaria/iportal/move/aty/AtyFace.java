/*
 * A full-screen portrait camera screen that reads an 18-digit ID number from preview frames and
 * returns it to the caller. Once camera and storage permissions are granted, the surface callback
 * opens the camera and starts preview, autofocus and the frame callback. At the same point,
 * loadCascadeModel copies a model asset to private storage, initialises IDCardRecognition and may
 * start a timeout timer. While scanning is true, each frame is compressed to JPEG, cut to the
 * finder rectangle and recognised. A number that passes validateIdCard18 stops scanning and leaves
 * through onBackPressed, whose finishWithResult reports resultCode and resultIntent and releases
 * the camera.
 */
package com.zentaria.iportal.move.aty;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zentaria.iportal.tools.CameraConfigurationManager;
import com.zentaria.iportal.utils.FileUtils3;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.view.FinderView;
import com.zentaria.iportal.view.RotateTextView;
import com.zentaria.iportalandroidspeed.R;
import com.googleorc.idnumberorc.IDcheckClassUtil;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.qdym.idcardcode.utils.IDCardRecognition;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

@SuppressWarnings("ALL")
public class AtyFace extends Activity implements View.OnClickListener {

    private RotateTextView leftHintText;
    private RotateTextView rightHintText;
    private LinearLayout inputLayout;
    private RelativeLayout rootLayout;
    private FinderView finderView;//mask

    private SurfaceView cameraSurface;
    View lineView;
    /**
     * Held from surfaceCreated until surfaceDestroyed or finishWithResult, whichever comes first.
     * Each method here that uses this field checks it for null first.
     */
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    /**
     * Gates onPreviewFrame. It turns false only when a valid number is accepted, so frames still
     * arriving while the screen closes are ignored.
     */
    private boolean scanning = true;
    int screenWidth = 0;
    int screenHeight = 0;
    private ImageButton backButton;
    private ImageView maskImageTop;
    private ImageView maskImageBottom;


    /**
     * Created only when the caller passes a non-empty ScanTimeOut extra.
     */
    private ScanTimeoutTimer timeoutTimer;
    private String lastPath = "";
    private String lastResult = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra holds a number of seconds as text. Null or empty means no timeout, and
        // loadCascadeModel later parses it with Integer.parseInt, which throws
        // NumberFormatException on non-numeric text.
        scanTimeout = getIntent().getStringExtra("ScanTimeOut");

        // Window features have to be requested before setContentView, so the title and fullscreen
        // setup comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.aty_scan_id_card);

        leftHintText = (RotateTextView) findViewById(R.id.tv_input_self1);
        // Both hints are drawn rotated by 270 degrees, so they read sideways in the
        // portrait-locked layout.
        leftHintText.setDegrees(270);
        rightHintText = (RotateTextView) findViewById(R.id.tv_input_self2);
        rightHintText.setDegrees(270);

        inputLayout = (LinearLayout) findViewById(R.id.ly_input_self);
        finderView = (FinderView) findViewById(R.id.finder_view);
        WindowManager windowManager = this.getWindowManager();
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        inputLayout.setOnClickListener(this);
        //检查是否有相机和文件的权限
        new TedPermission(this)
                .a(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .b(getString(R.string.rationale_camera))
                .e("取消")
                .c("设置")
                .a(new PermissionListener() {
                    // All camera setup waits for both permissions. The surface callback, the model
                    // load and the finder layer type are wired only here.
                    @Override
                    public void onPermissionGranted() {
                        cameraSurface = (SurfaceView) findViewById(R.id.camera_surface);
                        surfaceHolder = cameraSurface.getHolder();
                        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
                            @Override
                            public void surfaceDestroyed(SurfaceHolder holder) {
                                if (camera != null) {
                                    camera.setPreviewCallback(null);
                                    camera.stopPreview();
                                    camera.release();
                                    camera = null;
                                    cameraSurface = null;
                                }
                            }

                            @Override
                            public void surfaceCreated(SurfaceHolder holder) {
                                // Opens the camera only when none is held, so a recreated surface
                                // does not open a second instance.
                                if (camera == null) {
                                    try {
                                        // Camera.open takes a camera id; the constant passed here
                                        // has the value 1.
                                        camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                                        Camera.Parameters parameters = camera.getParameters();
                                        parameters.setFocusMode("continuous-picture");
                                        camera.cancelAutoFocus();
                                        // The display is attached and CameraConfigurationManager
                                        // applies its parameters before startPreview. The frame
                                        // callback and the first autofocus follow once preview is
                                        // running.
                                        camera.setPreviewDisplay(holder);
                                        CameraConfigurationManager cm = new CameraConfigurationManager(AtyFace.this.getApplicationContext());
                                        cm.initFromCameraParameters(camera);
                                        cm.setDesiredCameraParameters(camera);
                                        camera.startPreview();
                                        camera.setPreviewCallback(previewCallback);
                                        camera.autoFocus(autoFocusCallback);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }


                            @Override
                            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                                // camera stays null when surfaceCreated could not open it.
                                if (camera != null) {
                                    camera.autoFocus(autoFocusCallback);
                                }

                            }
                        });
                        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                        lineView = findViewById(R.id.xian);
                        // The cascadeLoaded flag makes later calls do nothing.
                        loadCascadeModel();
                        finderView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                    }


                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    }
                })
                .a();
    }

    static final String NORMAL = "normal";
    private String scanTimeout = "";
    /**
     * Set after the first load attempt even when the copy threw. Copying the model and starting
     * the timer therefore happen at most once per activity instance.
     */
    private boolean cascadeLoaded = false;

    private void loadCascadeModel() {
        if (!cascadeLoaded) {

        /* Copy model to app storage */
            AssetManager assetManager = getAssets();
            InputStream model = null;
            try {
                // The asset is written out as a file because Init receives the directory the copy
                // was saved into, not a stream.
                model = assetManager.open("DpNet4Num29Weights.nn");
                String modelPath = getDir("cascade", Context.MODE_PRIVATE).getAbsolutePath();
                FileUtils3.saveStreamToFile(model, modelPath + "/DpNet4Num29Weights.nn");
                IDCardRecognition.Init(modelPath);
            } catch (IOException e) {
            }

            cascadeLoaded = true;
            if (scanTimeout != null && !scanTimeout.equals("")) {
                // Seconds become milliseconds, with a one-second tick. For example, ScanTimeOut
                // "30" gives a 30000 ms countdown that logs about once a second.
                timeoutTimer = new ScanTimeoutTimer(Integer.parseInt(scanTimeout) * 1000, 1000);
                timeoutTimer.start();
            }

        }
    }

    public int dpToPx(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onClick(View v) {
        // A tap on manual input records 12 as the result but does not close the screen. If the
        // user backs out later, finishWithResult sends 12 with no data, unless an accepted scan
        // has replaced it with RESULT_OK first.
        switch (v.getId()) {
            case R.id.ly_input_self:
                resultCode = 12;
                setResult(12);
                break;
        }
    }

    /**
     * Picks a 16:9 preview size and picture size through the two finders and applies both in one
     * setParameters call. It returns early when no camera is held.
     */
    private void configureCameraSize() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size previewSize = parameters.getPreviewSize();
        double aspectRatio = (double) previewSize.width / (double) previewSize.height;
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        Camera.Size bestSize = findPreviewSize(previewSizes, aspectRatio);
        if (bestSize != null) {
            parameters.setPreviewSize(bestSize.width, bestSize.height);
        }
        Camera.Size pictureSize = parameters.getPictureSize();
        aspectRatio = (double) pictureSize.width / (double) pictureSize.height;
        List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
        bestSize = findPictureSize(pictureSizes, aspectRatio);
        if (bestSize != null) {
            parameters.setPictureSize(bestSize.width, bestSize.height);
        }
        camera.setParameters(parameters);
    }


    /**
     * Sorts the list in place by width, then walks from the widest down. It returns the widest
     * exact 16:9 size whose width or height lies strictly between 800 and 2000, or null when there
     * is none or sizes is null.
     */
    private Camera.Size findPreviewSize(List<Camera.Size> sizes, final double targetRatio) {
        if (sizes != null) {
            Camera.Size resultSize = null;
            Collections.sort(sizes, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareSizes((Camera.Size) o1, (Camera.Size) o2);
                }

                public int compareSizes(Camera.Size s1, Camera.Size s2) {
                    // Only width is compared. Collections.sort is stable, so sizes of equal width
                    // keep their incoming order.
                    return new Double(s1.width).compareTo(new Double(s2.width));
                }
            });
            for (int i = sizes.size() - 1; i >= 0; i--) {
                Camera.Size size = sizes.get(i);
                // Cross-multiplying tests 16:9 exactly, with no floating point. For example,
                // 1920x1080 passes because 1920*9 = 17280 = 1080*16, and 1280x720 passes the ratio
                // test (11520 = 11520).
                if (((800 < size.width && size.width < 2000) || (800 < size.height && size.height < 2000)) && size.width * 9 == size.height * 16) {
                    resultSize = size;
                    break;
                }
            }
            return resultSize;
        } else {
            return null;
        }
    }

    /**
     * Same widest-exact-16:9 search as findPreviewSize, but with a 1500 to 2000 band. When nothing
     * matches, it falls back to the size whose ratio is nearest 16:9.
     */
    private Camera.Size findPictureSize(List<Camera.Size> sizes, final double targetRatio) {
        if (sizes != null) {
            Camera.Size resultSize = null;
            Collections.sort(sizes, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareSizes((Camera.Size) o1, (Camera.Size) o2);
                }

                public int compareSizes(Camera.Size s1, Camera.Size s2) {
                    return new Double(s1.width).compareTo(new Double(s2.width));
                }
            });
            for (int i = sizes.size() - 1; i >= 0; i--) {
                Camera.Size size = sizes.get(i);
                // For example, 1920x1080 qualifies, while 1280x720 fails because neither side
                // exceeds 1500.
                if (((1500 < size.width && size.width < 2000) || (1500 < size.height && size.height < 2000)) && size.width * 9 == size.height * 16) {
                    resultSize = size;
                    break;
                }
            }
            if (resultSize == null) {
                // Starting at 100 lets any size within 100 of 16:9 become a candidate. The strict
                // comparison keeps the earliest, narrowest size on ties. For example, 4:3 (diff
                // 0.444) loses to 16:10 (diff 0.178).
                double minDiff = 100;
                for (Camera.Size size : sizes) {
                    double ratio = (float) size.width / size.height;
                    // closest to 16:9
                    double diff = Math.abs(ratio - 1.7777777777777777);
                    if (diff < minDiff) {
                        resultSize = size;
                        minDiff = diff;
                    }
                }
            }
            return resultSize;
        } else {
            return null;
        }
    }

    /**
     * The camera was opened on the main thread, so frames and the recognition calls below run
     * there too.
     */
    Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] datas, Camera camera) {
            if (scanning && datas != null && datas.length > 0) {
                // The preview size is read for each frame, so the NV21 buffer is read with the
                // camera's current dimensions.
                Camera.Size size = camera.getParameters().getPreviewSize(); //获取预览大小
                final int w = size.width;  //宽度
                final int h = size.height;

                // Null strides let YuvImage derive the row strides from the width.
                final YuvImage image = new YuvImage(datas, ImageFormat.NV21, w, h, null);
                ByteArrayOutputStream os = null;
                if (image != null) {
                    os = new ByteArrayOutputStream();
                    // The whole frame is compressed at quality 80; these JPEG bytes are what
                    // JpgImgCut receives.
                    image.compressToJpeg(new Rect(0, 0, w, h), 80, os);
                }
                byte[] tmp = null;
                if (os != null) {
                    tmp = os.toByteArray();
                }
                if (tmp != null && tmp.length > 0) {

                    // Height is passed before width. rectInfo then holds, in order, frame width,
                    // frame height, crop left, crop top, crop width and crop height.
                    Rect rect = new Rect(finderView.getScaledRect(h, w));
                    rectInfo[0] = w;
                    rectInfo[1] = h;
                    rectInfo[2] = rect.left;
                    rectInfo[3] = rect.top;
                    rectInfo[4] = rect.right - rect.left;
                    rectInfo[5] = rect.bottom - rect.top;
                    // Each processed frame gets new timestamped paths in the two directories. The
                    // cut path is also kept in a field.
                    String maxImagePath = newPreviewJpgPath();
                    cutImagePath = newCutJpgPath();

                    System.out.println("--**----" + maxImagePath);
                    System.out.println("--**----" + cutImagePath);
                    // JpgImgCut writes the full and cut JPEGs to the two paths. GetIDCard then
                    // reads the number from the cut file, and it runs even when rc is not 1.
                    int rc = IDCardRecognition.JpgImgCut(tmp, rectInfo, maxImagePath, cutImagePath);
                    String cardNumber = IDCardRecognition.GetIDCard(cutImagePath);
                    // Only rc == 1 can end scanning. The other branches set scanning to true,
                    // which it already is because the outer check required it.
                    if (rc == 1) {
                        if (cardNumber.isEmpty() || (!IDcheckClassUtil.validateIdCard18(cardNumber))) {
                            scanning = true;
                        } else {
                            // Cleared before leaving, so frames still queued are skipped.
                            scanning = false;
                            Intent intent = new Intent();
                            intent.putExtra("maximgPath", maxImagePath);
                            intent.putExtra("IDCARD", cardNumber);
                            // The result carries maximgPath and IDCARD extras. onBackPressed then
                            // runs finishWithResult, which sends them and releases the camera.
                            resultCode = RESULT_OK;
                            resultIntent = intent;
                            onBackPressed();
                        }
                    } else if (rc == 0) {
                        scanning = true;
                    } else if (rc == -1) {
                        scanning = true;
                    } else if (rc == -5) {
                        scanning = true;
                    }

                }
            }
        }
    };
    /**
     * 0 equals RESULT_CANCELED, so leaving without an accepted card or a tap on manual input
     * reports canceled.
     */
    private int resultCode = 0;
    private Intent resultIntent = null;

    /**
     * Reused for every frame; the six slots are filled in onPreviewFrame.
     */
    int[] rectInfo = new int[6];
    private String cutImagePath = "";

    public String newPreviewJpgPath() {
        // The file name is appended by plain concatenation, so the directory string has to end
        // with a separator for the file to land inside it.
        String path = FileUtils3.getMaxIdCardPath();
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        String jpegName = path + System.currentTimeMillis() + ".jpg";
        Logger2.log("ContentValues", "saveJpeg:jpegName--" + jpegName);
        return jpegName;
    }

    public String newCutJpgPath() {
        // Same as newPreviewJpgPath, but for the directory that holds cut images.
        String path = FileUtils3.getMinIdCardPath();
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        String jpegName = path + System.currentTimeMillis() + ".jpg";
        Logger2.log("ContentValues", "saveJpeg:jpegName--" + jpegName);
        return jpegName;
    }

    /**
     * Stores the result and then frees the camera and timer. setResult only takes effect if called
     * before the activity finishes, which is why onBackPressed calls this before super.
     */
    private void finishWithResult() {
        if (resultIntent != null) {
            setResult(resultCode, resultIntent);
        } else {
            setResult(resultCode);
        }
        // The preview callback is removed first so no frame reaches a released camera. Setting
        // camera to null makes surfaceDestroyed skip a second release.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private static final int FOCUSFLAG = 1;
    /**
     * The no-argument Handler binds to the main looper here, so handleMessage can safely
     * invalidate finderView.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each successful focus schedules this message 1500 ms later. It clears the focus
                // flag, redraws the finder and starts another autofocus, so focusing repeats for
                // as long as a camera is held.
                case FOCUSFLAG:
                    //进行再次设置
                    if (camera != null) {
                        // isFocused is static, so the value is shared by all FinderView instances.
                        FinderView.isFocused = false;
                        finderView.invalidate();
                        camera.autoFocus(autoFocusCallback);
                    }
                    break;
            }
        }
    };

    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // A failed focus schedules no retry. The loop resumes only when autoFocus is called
            // again, such as from surfaceChanged.
            if (success) {
                FinderView.isFocused = true;
                finderView.invalidate();
                handler.sendEmptyMessageDelayed(FOCUSFLAG, 1500);
            } else {
                FinderView.isFocused = false;
                finderView.invalidate();
            }
        }
    };

    @Override
    public void onBackPressed() {
        finishWithResult();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Deletes .jpg files that sit directly in clipPath, on a background thread. Subdirectories are
     * passed to deleteOldZips instead of being searched for JPEGs.
     */
    private void deleteCachedJpgs(final String clipPath) {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                String dirPath = clipPath;
                File dir = new File(dirPath);
                File[] f = dir.listFiles();
                if (f != null) {
                    for (File file : f) {
                        if (file.isDirectory()) {
                            deleteOldZips(file.listFiles());
                        } else if (file.getName().endsWith(".jpg")) {
                            file.delete();
                        }
                    }
                }
                return null;
            }
        }.execute();
    }

    /**
     * Recurses through directories and ignores every file not ending in .zip. For each zip, the
     * text between the last "_" and the last "." is parsed as yyy-MM-dd-HH-mm-ss. The file is
     * deleted only when that parse succeeds; otherwise the error is printed and the file stays.
     */
    private void deleteOldZips(File[] dir) {
        if (dir != null) {
            for (File fileLeave : dir) {
                if (fileLeave.isDirectory()) {
                    deleteOldZips(fileLeave.listFiles());
                } else {
                    String fileName = fileLeave.getName();
                    if (!fileName.endsWith(".zip")) {
                        continue;
                    } else {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd-HH-mm-ss");
                        try {
                            sdf.parse(fileName.substring(fileName.lastIndexOf("_") + 1, fileName.lastIndexOf(".")).toString().trim());
                            Date curDate = sdf.parse(sdf.format(new Date(System.currentTimeMillis())));
                            fileLeave.delete();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts down the ScanTimeOut period and logs the seconds left on each tick. onFinish calls
     * finish() directly, without finishWithResult, so the caller gets whatever setResult last
     * stored: RESULT_CANCELED unless the manual-input tap set 12.
     */
    class ScanTimeoutTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {*#start()} until the countdown is done and {*#onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {*#onTick(long)} callbacks.
         */
        public ScanTimeoutTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 2999 ms left logs as 2.
            Logger2.logForClass(this.getClass(), "left time : " + millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            finish();
        }
    }
}
