/*
 * Runs face liveness checks and, in local mode, identity matching on camera preview frames. detect
 * turns each NV21 frame into an upright BGR image and queues it on a face-tracking thread. That
 * thread picks the widest face, asks the view to draw it and queues the frame on a liveness
 * thread. The liveness thread skips the first frames of a face, marks five landmarks and runs the
 * anti-spoofing model. The first non-DETECTING result while canCheck is set is reported once; a
 * REAL local result is also compared against features registered from stored head photos and sent
 * to the server. The static Seeta engines must be built by SeetaInit before frames arrive.
 */
package com.cyvitor.silentliving.mvp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.SvcApiUploadBean;
import com.zentaria.iportal.move.aty.AtyFaceForSubmit;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.FileUtils3;
import com.zentaria.iportal.utils.Logger2;
import com.seeta.sdk.FaceAntiSpoofing;
import com.seeta.sdk.FaceDetector;
import com.seeta.sdk.FaceLandmarker;
import com.seeta.sdk.FaceRecognizer;
import com.seeta.sdk.SeetaDevice;
import com.seeta.sdk.SeetaImageData;
import com.seeta.sdk.SeetaModelSetting;
import com.seeta.sdk.SeetaPointF;
import com.seeta.sdk.SeetaRect;
import com.cyvitor.silentliving.constants.HeadObj;
import com.cyvitor.silentliving.utils.CachedStatusAndImage;
import com.cyvitor.silentliving.utils.ConvertUtil;
import com.cyvitor.silentliving.utils.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.imgproc.Imgproc;

public class PresenterImpl implements VerificationContract.Presenter {
    private static final String TAG = "PresenterImpl";

    static {
        // Loads the native OpenCV library when the class is first used, before any instance field
        // initializer such as matNv21 creates a Mat.
        System.loadLibrary("opencv_java3");
    }

    /**
     * Static flag shared by all presenters; both constructors set it to true, and local feature
     * comparison only runs while it is true.
     */
    public static boolean isExit = true;
    /**
     * Reusable 480x640 three-channel buffer; FasHandler copies each frame's BGR bytes into it
     * before landmarking, prediction and feature extraction.
     */
    public SeetaImageData imageData = new SeetaImageData(WIDTH, HEIGHT, 3);
    public SeetaImageData imageDataLocal;

    /**
     * Model paths are relative to App.appKey; SeetaInit recomputes them, so a key set after class
     * loading is still used when the engines are built.
     */
    static String fdModel = App.appKey + "/face_detector.csta";
    static String pdModel = App.appKey + "/face_landmarker_pts5.csta";
    static String fasModel1 = App.appKey + "/fas_first.csta";
    static String fasModel2 = App.appKey + "/fas_second.csta";
    static String frModel = App.appKey + "/face_recognizer.csta";
    /**
     * Static engines shared by every presenter and both worker threads; registration and liveness
     * prediction lock on PresenterImpl.class around their use.
     */
    public static FaceDetector faceDetector = null;
    public static FaceLandmarker faceLandmarker = null;
    public static FaceAntiSpoofing faceAntiSpoofing = null;
    public static FaceRecognizer faceRecognizer = null;

    /**
     * 480x640 is the portrait size detect produces by transposing a 640x480 landscape preview, and
     * every SeetaImageData buffer here uses it.
     */
    public static int WIDTH = 480;
    public static int HEIGHT = 640;
    /**
     * Last anti-spoofing status; written on the liveness thread and put back to DETECTING on the
     * main thread once a reported result has been shown.
     */
    FaceAntiSpoofing.Status state = FaceAntiSpoofing.Status.DETECTING;


    /**
     * faceTrackThread运行在单独的线程中，进行人脸位置跟踪
     * fasThread运行在单独的线程中，进行活体检测
     */
    private HandlerThread mFaceTrackThread = new HandlerThread("FaceTrackThread", -1);

    private HandlerThread mFasThread = new HandlerThread("FasThread", -1);
    /**
     * NV21 for a 640x480 frame is 480 luma rows plus 240 interleaved chroma rows, so 720 rows of
     * 640 bytes (460800 bytes, 1.5 bytes per pixel) hold one preview frame.
     */
    private Mat matNv21 = new Mat(720, 640, CvType.CV_8UC1);

    private FaceTrackingHandler mFaceTrackingHandler;

    //limited access
    private boolean canCheck = true;

    private FasHandler mFasHandler;

    //tem used to transform face
    TrackingInfo trackingInfoDetect = new TrackingInfo();
    /**
     * Static holder whose name2feats map keeps the registered face features; registerLocalFace
     * fills it and FasHandler compares live features against it. Its other fields are scratch
     * values from registration.
     */
    public static TrackingInfo trackingInfoLocal = new TrackingInfo();
    Activity activity;
    /**
     * Number of face frames skipped before analysis starts: with 2, currentFrameNum goes 0 to 1 to
     * 2 on the first two frames and the third is the first one landmarked.
     */
    static int frameNumThreshold = 2;

    /**
     * A live feature matches a registered one only when the similarity is strictly greater than
     * this value, so 0.7 itself is a miss.
     */
    public static float thresh = 0.7f;

    private VerificationContract.View mView;
    /**
     * FasHandler clears canCheck after reporting one result, so no further status reaches the view
     * until this is called.
     */
    public void setCanCheck() {
        canCheck = true;
    }

    private void localCheckIng() {
    }

    /**
     * Clears the frames the anti-spoofing model has gathered so the next prediction starts over;
     * any exception, such as an engine that was never built, is ignored.
     */
    public void reset_video() {
        try {
            faceAntiSpoofing.ResetVideo();
        } catch (Exception e) {

        }
    }

    /**
     * Both threads are started before the handlers are built because each handler takes its
     * thread's Looper. The view is cast to Activity, so it must be one. In local mode features are
     * registered from three fixed head-photo paths.
     */
    public PresenterImpl(VerificationContract.View view, boolean isLocal, String sysUserId) {
        mFaceTrackThread.start();
        mFasThread.start();
        mFaceTrackingHandler = new FaceTrackingHandler(activity);
        mFasHandler = new FasHandler(activity);
        mIsLocal = isLocal;
        this.sysUserId = sysUserId;
        isExit = true;
        mView = view;
        mView.setPresenter(this);
        activity = (Activity) view;
        SeetaInit();
        if (mIsLocal) {
            String path = AppContants.AppDirs.getMobileCardHeadPath("MobileCard_empPhoto_0");
            String path1 = AppContants.AppDirs.getMobileCardHeadPath("MobileCard_empPhoto_1");
            String path2 = AppContants.AppDirs.getMobileCardHeadPath("MobileCard_empPhoto_2");
            List<String> headPaths = new ArrayList<>();
            headPaths.add(path);
            headPaths.add(path1);
            headPaths.add(path2);
            registerLocalFace(headPaths);
        }
    }

    /**
     * Same setup as the other constructor, and also stores logId, which must be non-empty for
     * loginError and a successful log post to reach the Login listener.
     */
    public PresenterImpl(VerificationContract.View view, boolean isLocal, String sysUserId, String logId) {
        mFaceTrackThread.start();
        mFasThread.start();
        mFaceTrackingHandler = new FaceTrackingHandler(activity);
        mFasHandler = new FasHandler(activity);
        mIsLocal = isLocal;
        this.sysUserId = sysUserId;
        this.logId = logId;
        isExit = true;
        mView = view;
        mView.setPresenter(this);
        activity = (Activity) view;
        SeetaInit();
        if (mIsLocal) {
            String path = AppContants.AppDirs.getMobileCardHeadPath("MobileCard_empPhoto_0");
            String path1 = AppContants.AppDirs.getMobileCardHeadPath("MobileCard_empPhoto_1");
            String path2 = AppContants.AppDirs.getMobileCardHeadPath("MobileCard_empPhoto_2");
            List<String> headPaths = new ArrayList<>();
            headPaths.add(path);
            headPaths.add(path1);
            headPaths.add(path2);
            registerLocalFace(headPaths);
        }
    }

    /**
     * All four engines are rebuilt when any one of them is null; otherwise the existing ones are
     * kept. Every call then applies the frame count and the minimum face size. On any exception it
     * logs and returns before those settings are applied if the failure came first.
     */
    public static void SeetaInit() {
        fdModel = App.appKey + "/face_detector.csta";
        pdModel = App.appKey + "/face_landmarker_pts5.csta";
        fasModel1 = App.appKey + "/fas_first.csta";
        fasModel2 = App.appKey + "/fas_second.csta";
        frModel = App.appKey + "/face_recognizer.csta";
        try {
            if (faceDetector == null || faceLandmarker == null || faceAntiSpoofing == null || faceRecognizer == null) {
                SeetaModelSetting setting1 = new SeetaModelSetting(0, new String[]{fdModel}, SeetaDevice.SEETA_DEVICE_AUTO);
                faceDetector = new FaceDetector(setting1);
                SeetaModelSetting setting2 = new SeetaModelSetting(0, new String[]{pdModel}, SeetaDevice.SEETA_DEVICE_AUTO);
                faceLandmarker = new FaceLandmarker(setting2);
                SeetaModelSetting SettingFR = new SeetaModelSetting(0, new String[]{frModel}, SeetaDevice.SEETA_DEVICE_AUTO);
                faceRecognizer = new FaceRecognizer(SettingFR);
                SeetaModelSetting setting3 = new SeetaModelSetting(0, new String[]{fasModel1, fasModel2}, SeetaDevice.SEETA_DEVICE_AUTO);
                faceAntiSpoofing = new FaceAntiSpoofing(setting3);
                faceAntiSpoofing.SetThreshold(0.3f, 0.8f);
            }
            System.out.println("==========" + AppPrefs.getNoCleanInt("FrameNo", 10));
            // The number of video frames the anti-spoofing model uses comes from the FrameNo
            // preference, 10 when it is unset.
            faceAntiSpoofing.SetVideoFrameCount(AppPrefs.getNoCleanInt("FrameNo", 10));
            // Sets the detector's minimum face size to 80 before any detection runs.
            faceDetector.set(FaceDetector.Property.PROPERTY_MIN_FACE_SIZE, 80.0);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            App.isLoggable = true;
            return;
        }
        App.isLoggable = true;

    }


    @Override
    public void detect(byte[] data, int width, int height, int rotation) {
        matNv21.put(0, 0, data);
        // A fresh TrackingInfo and Mats per frame keep a frame that is still queued or being
        // processed on a worker thread from being overwritten by the next preview frame.
        trackingInfoDetect = new TrackingInfo();
        trackingInfoDetect.matBgr = new Mat(480, 640, CvType.CV_8UC3);
        trackingInfoDetect.matGray = new Mat();
        Imgproc.cvtColor(matNv21, trackingInfoDetect.matBgr, Imgproc.COLOR_YUV2BGR_NV21);
        Core.transpose(trackingInfoDetect.matBgr, trackingInfoDetect.matBgr);
        if (CachedStatusAndImage.frontCamera) {
            Core.flip(trackingInfoDetect.matBgr, trackingInfoDetect.matBgr, 0);
            Core.flip(trackingInfoDetect.matBgr, trackingInfoDetect.matBgr, 1);
        } else {
            Core.flip(trackingInfoDetect.matBgr, trackingInfoDetect.matBgr, 1);
        }
        Imgproc.cvtColor(trackingInfoDetect.matBgr, trackingInfoDetect.matGray, Imgproc.COLOR_BGR2GRAY);
        trackingInfoDetect.birthTime = System.currentTimeMillis();
        trackingInfoDetect.lastProccessTime = System.currentTimeMillis();
        //先清空队列，再执行任务
        mFaceTrackingHandler.removeMessages(FaceTrackingHandler.MSG_BEGIN_TRACKING);
        // Because pending tracking messages were removed first, at most one frame waits. Frames
        // that arrive faster than tracking finishes are dropped, and only the newest is processed.
        mFaceTrackingHandler.obtainMessage(FaceTrackingHandler.MSG_BEGIN_TRACKING, trackingInfoDetect).sendToTarget();
    }

    /**
     * Quits both loopers and drops their pending messages; a HandlerThread cannot be started
     * again, so a destroyed presenter cannot process frames afterwards. Exceptions are ignored.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)

    public void destroy() {
        try {
            mFaceTrackThread.getLooper().quit();
            mFasThread.getLooper().quit();
            mFaceTrackThread.quitSafely();
            mFasThread.quitSafely();
            mFaceTrackingHandler.removeCallbacksAndMessages(null);
            mFasHandler.removeCallbacksAndMessages(null);
            imageData = null;
            trackingInfoDetect = null;
        } catch (Exception e) {

        }
    }

    /**
     * First loads cached features from the head_obj file; only if that yields no entries does it
     * extract features from each photo that exists, keyed by "用户本人" plus the photo's index. If
     * photo 1 is missing, the keys are "用户本人0" and "用户本人2", which FasHandler maps to headLivingOne
     * and headLivingThree.
     */
    public void registerLocalFace(List<String> headPaths) {
        final HeadObj headObj = (HeadObj) FileUtils.getObject(AppContants.AppDirs.getMobileCardOutPath("head_obj"));
        if (headObj != null && headObj.name2feats != null) {
            trackingInfoLocal.name2feats = headObj.name2feats;
        }
        if (trackingInfoLocal == null || trackingInfoLocal.name2feats == null || ((trackingInfoLocal.name2feats).size() == 0)) {
            Log.d("ewrewr", "注册人脸");
            final HeadObj headObjOut = new HeadObj();
            for (int i = 0; i < headPaths.size(); i++) {
                File file = new File(headPaths.get(i));
                if (!file.exists()) {
                    // A missing photo is skipped without shifting the indices of later photos.
                    continue;
                }
                try {
                    // Locks on the class so registration does not use the shared engines while the
                    // liveness thread is predicting.
                    synchronized (PresenterImpl.class) {
                        String userName = "用户本人" + i;
                        imageDataLocal = new SeetaImageData(WIDTH, HEIGHT, 3);
                        // The photo is stretched to exactly 480x640 so its pixels fill the
                        // SeetaImageData buffer. A null decode throws, and the catch below skips
                        // that photo.
                        Bitmap bitmap = getMyImg(BitmapFactory.decodeFile(headPaths.get(i)), WIDTH, HEIGHT);
                        imageDataLocal.data = ConvertUtil.ConvertToSeetaImageData(bitmap);
                        float[] feature = new float[faceRecognizer.GetExtractFeatureSize()];
                        trackingInfoLocal.matBgr = new Mat(480, 640, CvType.CV_8UC3);
                        trackingInfoLocal.matGray = new Mat();
                        SeetaRect faceInfos[] = faceDetector.Detect(imageDataLocal);
                        trackingInfoLocal.faceInfo.x = 0;
                        trackingInfoLocal.faceInfo.y = 0;
                        trackingInfoLocal.faceInfo.width = 0;
                        trackingInfoLocal.faceInfo.height = 0;
                        int selectIndex = 0;
                        double faceSize = 0;

                        //当检测到人脸时候，挑选出最大的人脸矩形
                        for (int j = 0; j < faceInfos.length; j++) {
                            // Keeps the widest face, and ties keep the earlier one: widths 90,
                            // 120, 120 select index 1. With no face, faceInfos[0] throws and the
                            // photo is skipped.
                            if ((faceInfos[j].width) > faceSize) {
                                faceSize = faceInfos[j].width;
                                selectIndex = j;
                            }
                        }
                        trackingInfoLocal.faceInfo = faceInfos[selectIndex];
                        //改为Rect，用于直接画Rect
                        trackingInfoLocal.faceRect.x = faceInfos[selectIndex].x;
                        trackingInfoLocal.faceRect.y = faceInfos[selectIndex].y;
                        trackingInfoLocal.faceRect.width = faceInfos[selectIndex].width;
                        trackingInfoLocal.faceRect.height = faceInfos[selectIndex].height;
                        trackingInfoLocal.lastProccessTime = System.currentTimeMillis();

                        //提取人脸轮廓点（5个点），提取人脸特征
                        SeetaPointF pointsTemp[] = new SeetaPointF[5];
                        faceLandmarker.mark(imageDataLocal, trackingInfoLocal.faceInfo, pointsTemp);
                        faceRecognizer.Extract(imageDataLocal, pointsTemp, feature);
                        trackingInfoLocal.name2feats.put(userName, feature);

                        headObjOut.name2feats.put(userName, feature);
                        // The cache file is rewritten after each photo, so it always holds the
                        // features extracted so far.
                        FileUtils.saveObject(AppContants.AppDirs.getMobileCardOutPath("head_obj"), headObjOut);
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Scales each axis on its own, so the aspect ratio is not kept: 960x1280 scales by 0.5 and
     * 0.5, but 1000x1000 scales by 0.48 and 0.64.
     */
    private static Bitmap getMyImg(Bitmap rootImg, int goalW, int goalH) {
        int rootW = rootImg.getWidth();
        int rootH = rootImg.getHeight();
        Matrix matrix = new Matrix();
        float temW = (float) goalW * 1.0f / (float) rootW;
        float temH = (float) goalH * 1.0f / (float) rootH;
        matrix.postScale(temW, temH);
        Bitmap outImg = Bitmap.createBitmap(rootImg, 0, 0, rootW, rootH, matrix, true);
        return outImg;
    }

    /**
     * Runs on FaceTrackThread with its own image buffer, so it never shares a buffer with the
     * liveness thread's imageData.
     */
    private class FaceTrackingHandler extends Handler {
        private static final int MSG_BEGIN_TRACKING = 1;
        private SeetaImageData imageData = new SeetaImageData(WIDTH, HEIGHT, 3);

        WeakReference<Activity> reference;

        public FaceTrackingHandler(Activity activity) {
            super(mFaceTrackThread.getLooper());
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TrackingInfo trackingInfo = (TrackingInfo) msg.obj;
            // Copies 480*640*3 = 921600 bytes; this needs the continuous 640-row by 480-column
            // CV_8UC3 image that detect builds.
            trackingInfo.matBgr.get(0, 0, imageData.data);
            SeetaRect faceInfos[] = faceDetector.Detect(imageData);
            trackingInfo.faceInfo.x = 0;
            trackingInfo.faceInfo.y = 0;
            trackingInfo.faceInfo.width = 0;
            trackingInfo.faceInfo.height = 0;
            int selectIndex = 0;
            double faceSize = 0;
            // With no face the frame goes no further: no rectangle is drawn and nothing is queued
            // for the liveness check.
            if (faceInfos.length == 0) {
                return;
            }
            //当检测到人脸时候，挑选出最大的人脸矩形
            for (int i = 0; i < faceInfos.length; i++) {
                if ((faceInfos[i].width) > faceSize) {
                    faceSize = faceInfos[i].width;
                    selectIndex = i;
                }
            }
            trackingInfo.faceInfo = faceInfos[selectIndex];
            //改为Rect，用于直接画Rect
            trackingInfo.faceRect.x = faceInfos[selectIndex].x;
            trackingInfo.faceRect.y = faceInfos[selectIndex].y;
            trackingInfo.faceRect.width = faceInfos[selectIndex].width;
            trackingInfo.faceRect.height = faceInfos[selectIndex].height;
            trackingInfo.lastProccessTime = System.currentTimeMillis();
            // Called on the tracking thread, not the main thread, so the view's drawFaceRect must
            // cope with being called from a background thread.
            mView.drawFaceRect(trackingInfo.faceRect);
            //清空活体检测handler的消息队列，执行最新的检测任务

            mFasHandler.removeMessages(FasHandler.MSG_BEGIN_FAS);
            // As in detect, older pending liveness work is dropped so the newest face frame is the
            // one checked.
            mFasHandler.obtainMessage(FasHandler.MSG_BEGIN_FAS, trackingInfo).sendToTarget();
        }
    }


    /**
     * Runs on FasThread and works on the outer imageData buffer, which only this thread fills
     * during normal processing.
     */
    private class FasHandler extends Handler {
        public static final int MSG_BEGIN_FAS = 0;
        WeakReference<Activity> reference;

        public FasHandler(Activity activity) {
            super(mFasThread.getLooper());
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final TrackingInfo trackingInfo = (TrackingInfo) msg.obj;
            trackingInfo.matGray = new Mat();
            trackingInfo.matBgr.get(0, 0, imageData.data);

            // A zero-width face resets the skip counter and the status, so the next face must
            // again pass frameNumThreshold frames.
            if (trackingInfo.faceInfo.width == 0) {
                state = FaceAntiSpoofing.Status.DETECTING;
                CachedStatusAndImage.currentFrameNum = 0;
                return;
            }

            SeetaRect faceRect = trackingInfo.faceInfo;
            if (CachedStatusAndImage.currentFrameNum < frameNumThreshold) {
                CachedStatusAndImage.currentFrameNum++;
                return;
            }

            SeetaPointF pointsTemp[] = new SeetaPointF[5];
            faceLandmarker.mark(imageData, trackingInfo.faceInfo, pointsTemp);

            // The lock also makes checking and clearing canCheck one step, so only one result is
            // reported per setCanCheck call.
            synchronized (PresenterImpl.class) {
                state = faceAntiSpoofing.PredictVideo(imageData, faceRect, pointsTemp);
                // Every prediction is published to CachedStatusAndImage.status, even when it is
                // not reported to the view.
                CachedStatusAndImage.status = state;
                // Only the first non-DETECTING status after canCheck is set gets reported; later
                // ones just update the cached status.
                if (state != FaceAntiSpoofing.Status.DETECTING && canCheck) {
                    canCheck = false;
                    if (CachedStatusAndImage.detectedBitmap != null) {
                    }

                    // Remote mode only keeps a bitmap of the frame, as a copy in
                    // AtyFaceForSubmit.submit, for later submission; no comparison happens here.
                    if (!mIsLocal) {
                        Mat bgrTemp = new Mat();
                        trackingInfo.matBgr.copyTo(bgrTemp);

                        CachedStatusAndImage.detectedBitmap = Bitmap.createBitmap(bgrTemp.width(), bgrTemp.height(), Bitmap.Config.ARGB_8888);
                        Mat rgbaTemp = new Mat();
                        Imgproc.cvtColor(bgrTemp, rgbaTemp, Imgproc.COLOR_BGR2RGBA);
                        Utils.matToBitmap(rgbaTemp, CachedStatusAndImage.detectedBitmap);
                        AtyFaceForSubmit.submit = CachedStatusAndImage.detectedBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    }
                    //本地检测
                    if (mIsLocal && state == FaceAntiSpoofing.Status.REAL) {
                        try {
                            CachedStatusAndImage.detectedBitmap = Bitmap.createBitmap(trackingInfo.matBgr.width(), trackingInfo.matBgr.height(), Bitmap.Config.ARGB_8888);
                            Mat rgbaTemp = new Mat();
                            Imgproc.cvtColor(trackingInfo.matBgr, rgbaTemp, Imgproc.COLOR_BGR2RGBA);
                            Utils.matToBitmap(rgbaTemp, CachedStatusAndImage.detectedBitmap);
                            AtyMain.SUCCESS_IMG = CachedStatusAndImage.detectedBitmap.copy(Bitmap.Config.ARGB_8888, true);
                            // Comparison needs registered features and isExit. Otherwise
                            // NEED_RELOAD_HEAD is set and the view is told "不是本人" with similarity
                            // 0.
                            if (!trackingInfoLocal.name2feats.isEmpty() && isExit) {
                                Log.d("derwe", "进行特征提取，并比对");
                                /*
                                 * 通过人脸5个关键点获得人脸特征
                                 */
                                float features[] = new float[faceRecognizer.GetExtractFeatureSize()];
                                faceRecognizer.Extract(imageData, pointsTemp, features);
                                // Three registered entries with similarities 0.5 then 0.8: the
                                // first miss is reported with N, the second matches and breaks,
                                // and sizeTemp = 1 is not equal to 3, so no "不是本人" message
                                // follows. HashMap order decides which entry is tried first.
                                float lastSim = 0;
                                int sizeTemp = 0;
                                int size = trackingInfoLocal.name2feats.size();
                                for (String str : trackingInfoLocal.name2feats.keySet()) {
                                    float sim = faceRecognizer.CalculateSimilarity(features, trackingInfoLocal.name2feats.get(str));
                                    Log.d("derwe", "sim:" + sim);
                                    if (sim > thresh) {
                                        String finalTargetName = str;
                                        Log.d("derwe:", finalTargetName);
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                mView.setName(finalTargetName, trackingInfo.matBgr, null, sim);
                                            }
                                        });
                                        // The matched key picks which stored head-photo path is
                                        // sent with the log record; an unknown key leaves the path
                                        // empty.
                                        String localPath = "";
                                        if ("用户本人0".equals(finalTargetName)) {
                                            localPath = AppPrefs.headLivingOne(activity);
                                        } else if ("用户本人1".equals(finalTargetName)) {
                                            localPath = AppPrefs.headLivingTwo(activity);
                                        } else if ("用户本人2".equals(finalTargetName)) {
                                            localPath = AppPrefs.headLivingThree(activity);
                                        }
                                        String faceId = AppUtil.getUniqueId();
                                        // With a clock-in listener, it is notified and a log is
                                        // posted directly, with data starting with a comma for the
                                        // missing upload message. With the no-log listener the
                                        // same happens. Without either, the bitmap is uploaded and
                                        // the log is posted from the upload callback.
                                        if (moveClockIn != null) {
                                            moveClockIn.onClock(faceId);
                                            String data = "," + localPath + "," + sim + "," + App.getInstance().getIdList();
                                            mobileCardInsertFaceRecLog(data, "Y", faceId);
                                        } else if (moveClockInNolog != null) {
                                            moveClockInNolog.onClockNolog();
                                            String data = "," + localPath + "," + sim + "," + App.getInstance().getIdList();
                                            mobileCardInsertFaceRecLog(data, "Y", faceId);
                                        } else {
                                            scvApiUpload(CachedStatusAndImage.detectedBitmap, localPath, sim + "", "Y", faceId);
                                        }
                                        lastSim = sim;
                                        // Stops at the first entry above thresh, so later entries
                                        // are neither compared nor reported.
                                        break;
                                    } else {
                                        sizeTemp++;
                                        String localPath = "";
                                        if ("用户本人0".equals(str)) {
                                            localPath = AppPrefs.headLivingOne(activity);
                                        } else if ("用户本人1".equals(str)) {
                                            localPath = AppPrefs.headLivingTwo(activity);
                                        } else if ("用户本人2".equals(str)) {
                                            localPath = AppPrefs.headLivingThree(activity);
                                        }
                                        // Each miss is reported separately with result N: uploaded
                                        // when there is no no-log listener, otherwise logged
                                        // directly.
                                        if (moveClockInNolog == null) {
                                            scvApiUpload(CachedStatusAndImage.detectedBitmap, localPath, sim + "", "N", AppUtil.getUniqueId());
                                        } else {
                                            String data = "," + localPath + "," + sim + "," + App.getInstance().getIdList();
                                            mobileCardInsertFaceRecLog(data, "N", AppUtil.getUniqueId());
                                        }
                                        lastSim = sim;
                                    }
                                }
                                // sizeTemp equals size only when every registered entry missed;
                                // the view then gets the last similarity computed.
                                if (sizeTemp == size) {
                                    float finalSimTem = lastSim;
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mView.setName("不是本人", trackingInfo.matBgr, null, finalSimTem);
                                        }
                                    });
                                }
                            } else {
                                AppPrefs.setAppBoolean("NEED_RELOAD_HEAD", true);
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mView.setName("不是本人", trackingInfo.matBgr, null, 0);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Any exception in local matching is reported to the view as "不是本人"
                            // with similarity 0.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    mView.setName("不是本人", trackingInfo.matBgr, null, 0);
                                }
                            });
                        }
                    }
                    // The status is copied into a final local because the posted Runnable resets
                    // the state field to DETECTING after the view has been told.
                    final FaceAntiSpoofing.Status detectedState = state;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mView.setStatus(detectedState, trackingInfo.matBgr, trackingInfo.faceRect);
                            state = FaceAntiSpoofing.Status.DETECTING;
                        }
                    });
                }
            }
        }
    }

    /**
     * When both listeners are set, moveClockIn takes precedence in FasHandler's match path, and it
     * also adds the attendance suffix to the upload type.
     */
    public void setMoveClockIn(MoveClockIn moveClockIn) {
        this.moveClockIn = moveClockIn;
    }

    public void setMoveClockInNolog(MoveClockInNolog moveClockInNolog) {
        this.moveClockInNolog = moveClockInNolog;
    }

    private MoveClockIn moveClockIn;
    private MoveClockInNolog moveClockInNolog;
    private String sysUserId = "";

    /**
     * Uploads the frame with Type "FaceY" or "FaceN", plus "-考勤打卡" when moveClockIn is set, e.g.
     * "FaceY-考勤打卡". A successful reply with IsOk "1" and a non-empty Msg leads to a log record
     * whose data starts with that Msg; every other outcome goes to loginError.
     */
    private void scvApiUpload(Bitmap bitmap, final String url, String sim, final String faceRes, final String faceId) {
        String type = "Face" + faceRes;
        if (moveClockIn != null)
            type += "-考勤打卡";
        WeakHashMap<String, Object> parms = new WeakHashMap<String, Object>();
        parms.put("Func", "SvcApi-Upload");
        parms.put("Type", type);
        parms.put("SftpType", "MobileAttend2");
        final String finalSim = sim;
        RestClient.builder()
                .params(parms)
                .bitmap(bitmap)
                .success(new StringCallback() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                    @Override
                    public void onSuccess(String response) {
                        SvcApiUploadBean bean = JSONObject.parseObject(AppUtil.getResultField(response), SvcApiUploadBean.class);
                        if (bean != null && "1".equals(bean.getIsOk())) {
                            if (!"".equals(bean.getMsg())) {
                                // Data layout shared with the direct log paths: upload message,
                                // local head path, similarity, then the app's id list,
                                // comma-separated.
                                String data = bean.getMsg() + "," + url + "," + finalSim + "," + App.getInstance().getIdList();
                                mobileCardInsertFaceRecLog(data, faceRes, faceId);
                            } else {
                                loginError(faceRes, bean != null ? bean.getMsg() : "");
                            }
                        } else {
                            loginError(faceRes, "登录失败，请重试");
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        loginError(faceRes, "登录失败，请重试");
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        loginError(faceRes, code + "登录失败，请重试");
                    }
                })
                .builder()
                .post();
    }

    private Login mLogin;
    private String logId = "";
    private boolean mIsLocal = false;

    /**
     * Only a match (faceRes "Y") on a login flow with a non-empty logId and a listener produces a
     * callback; misses and failures outside login are silent.
     */
    private void loginError(String faceRes, String message) {
        if (!TextUtils.isEmpty(logId) && faceRes.equals("Y") && mLogin != null) {
            mLogin.onLoginError(message);
        }
    }

    public void setLogin(Login login) {
        mLogin = login;
    }

    /**
     * Posts one face-recognition record with the employee number, result, faceId, device model, OS
     * version and logId. On success, a clock-in match deletes the image stored under faceId and
     * clears its preference, and a login match reports success.
     */
    private void mobileCardInsertFaceRecLog(String data, final String faceRes, final String faceId) {
        Logger2.log("FaceLog: data =" + data);
        WeakHashMap<String, Object> parms = new WeakHashMap<String, Object>();
        parms.put("EmpNo", sysUserId);
        parms.put("Data", data);
        parms.put("FaceRes", faceRes);
        parms.put("DataType", "app_local");
        parms.put("AppFaceId", faceId);
        parms.put("ModelNo", AppUtil.getDeviceModel());
        parms.put("OsVersion", AppUtil.getOsVersion());
        parms.put("LoginId", logId);
        parms.put("Func", "MobileCard-InsertFaceRecLog");
        RestClient.builder()
                .loader(null)
                .requestKey("REQUEST_KEY_PLACEHOLDER")
                .params(parms)
                .success(new StringCallback() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                    @Override
                    public void onSuccess(String response) {
                        CommonResult bean = JSONObject.parseObject(AppUtil.getResultField(response), CommonResult.class);
                        // IsOk "1" means the server accepted the record; any other reply goes to
                        // loginError with the server's message.
                        if (bean != null && bean.getIsOk().equals("1")) {

                            if (moveClockIn != null) {
                                if (faceRes.equals("Y")) {
                                    FileUtils3.deleteImage(faceId);
                                    AppPrefs.setAppString(faceId, "");
                                }
                            }
                            if (!TextUtils.isEmpty(logId) && faceRes.equals("Y") && mLogin != null) {
                                mLogin.onLoginSuccess();
                            }
                        } else {
                            loginError(faceRes, bean != null ? bean.getMsg() : "");
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        Log.d("Present", "error");
                        loginError(faceRes, "登录失败，请重试");
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        Log.d("Present", msg);
                        loginError(faceRes, code + "登录失败，请重试");
                    }
                })
                .builder()
                .post();
    }

    /**
     * Notified with the new faceId when a local match is made during attendance clock-in.
     */
    public interface MoveClockIn {
        void onClock(String faceId);
    }

    /**
     * Notified without a faceId when a local match is made and the clock-in listener is not set.
     */
    public interface MoveClockInNolog {
        void onClockNolog();
    }

    /**
     * Receives the outcome of a login attempt; only called when logId is non-empty and the face
     * matched.
     */
    public interface Login {
        void onLoginSuccess();

        void onLoginError(String message);
    }

    /**
     * Carries one frame between the threads: faceInfo is the SeetaRect used by the landmarker and
     * recognizer, and faceRect is the OpenCV copy handed to the view for drawing. name2feats is
     * only filled on trackingInfoLocal.
     */
    public static class TrackingInfo {
        public long birthTime;
        public long lastProccessTime;
        public SeetaRect faceInfo = new SeetaRect();
        public Rect faceRect = new Rect();
        public Mat matGray;
        public Mat matBgr;
        public Map<String, float[]> name2feats = new HashMap<String, float[]>();
    }
}
