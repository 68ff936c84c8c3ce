/*
 * Runs a batch of startup sync jobs each time the service handles an intent: it initializes MMKV,
 * starts an update check, requests popup-window screen info, checks the account status when a uid
 * is stored, has AtyMain fetch employee photos, and fetches the device frame count. Most requests
 * are built through RestClient with asynchronous callbacks, so onHandleIntent can return before
 * their results arrive. Results are either saved in AppPrefs under menu keys or posted on the
 * default EventBus for other components to pick up. Further helpers parse a song screen list and
 * open its first entry, upload push-notification status and reset OnlineService, re-upload face
 * images left in an error directory, and copy face model assets into the app directory.
 */
package com.zentaria.iportal.service;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.aty.AtyWebViewTBS;
import com.zentaria.iportal.bean.AppScreenInfoBean;
import com.zentaria.iportal.bean.CheckLoginResult;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.HomeUsurpScreenResult;
import com.zentaria.iportal.bean.ScreenBean;
import com.zentaria.iportal.bean.SvcApiUploadBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.tools.CheckUpdate2;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CodecUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.FileUtils2;
import com.zentaria.iportal.view.LogoutDialog;
import com.google.gson.Gson;
import com.cyvitor.silentliving.utils.FileUtils;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As an IntentService, each intent is handled on one worker thread, one at a time, and the service
 * stops itself once its queue is empty.
 */
public class IportalUploadService extends IntentService {

    /**
     * The string names the worker thread that IntentService creates.
     */
    public IportalUploadService() {
        super("IportalUploadService");
    }

    /**
     * All steps share one try block, so an exception in any step is printed and the steps after it
     * are skipped for that intent. For example, if fetchPopWindow throws, the login check, the
     * photo fetch and the frame fetch do not run.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Logger2.log("homeWorkPlace","IportalUploadService onStartCommand");
        try {
            // MMKV has to be initialized before any MMKV instance is used, which is why it is done
            // first in this handler.
            MMKV.initialize(this);
            new CheckUpdate2(this);
            fetchPopWindow();
            // The status check runs only when a uid is stored. The String array passed to execute
            // arrives as doInBackground's params array, which is why LoginStatusTask can cast it
            // to String[].
            if (!TextUtils.isEmpty(AppPrefs.uid(this))) {
                new LoginStatusTask().execute(new String[]{""});
            }
            // The first flag is true only when headLivingOne is exactly the empty string. A null
            // value takes the else branch, because "".equals(null) is false.
            if ("".equals(AppPrefs.headLivingOne(this))) {
                AtyMain.mobileCardGetEmpPhotos(true,"",false);
            } else {
                AtyMain.mobileCardGetEmpPhotos(false,"",false);
            }
            fetchDeviceFrames();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchPopWindow() {
        requestPopWindow();
    }

    /**
     * Func comes from UrlConfig.funcName and is also used as the trace tag for the response.
     * AccountId and User identify the current account to the backend.
     */
    private void requestPopWindow() {
        WeakHashMap<String, Object> param = new WeakHashMap<>();
        UrlConfig urlConfig = new UrlConfig();
        String func = urlConfig.funcName;
        param.put("AccountId", App.getUid());
        param.put("User", App.getInstance().getUserId());
        new UrlConfig();
        param.put("AppId", "1");
        param.put("Func", func);
        RestClient.builder().params(param).callback(new StringCallback() {

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onSuccess(String data) {
                // The result field is extracted from the raw response once for logging and again
                // for Gson. When Gson yields null, nothing is stored and no message is shown.
                String result = AppUtil.getResultField(data);
                Logger2.trace(func, result);
                AppScreenInfoBean bean = new Gson().fromJson(AppUtil.getResultField(data),
                        AppScreenInfoBean.class);
                if (bean != null) {
                    // On IsOK "1", the whole raw response, not just the result field, is stored
                    // under the PopWindow key and that menu's flag is cleared. The bean goes out
                    // on EventBus only when its list has at least one entry.
                    if ("1".equals(bean.getIsOK())) {
                        AppPrefs.setMenuValue(AppContants.MenuKey.PopWindow.toString(), data);
                        AppPrefs.setMenuBoolean(AppContants.MenuKey.PopWindow.toString(), false);
                        if (bean.getList().size() != 0) {
                            EventBus.getDefault().post(bean);
                        }

                    } else if (TextUtils.equals(bean.getIsOK(), "2")) {
                        ToastUtils.show(IportalUploadService.this, bean.getMsg(), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.show(IportalUploadService.this, bean.getMsg());
                    }
                }
            }
        }).failureCallback(new FailureCallback() {
            // On failure or error, nothing is stored and the PopWindow flag keeps its previous
            // value.
            @Override
            public void onFailure() {
            }
        }).errorHandler(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
            }
        }).builder()
                .post();
    }

    /**
     * This is a raw AsyncTask, so the Object signatures are cast to the typed helpers below.
     * doInBackground works off the main thread, and the result is handed on through onPostExecute.
     */
    private class LoginStatusTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return requestAccountStatus((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onAccountStatus((CheckLoginResult) result);
        }

        /**
         * Each value is encrypted, either by AppUtil.encrypt or by a dedicated helper for IMEI,
         * model and OS version, and then URL-encoded. The ten values fill accountStatusUrl's
         * format placeholders in this order: uid, province, city, district, longitude, latitude,
         * IMEI, device type, model, OS version.
         */
        protected CheckLoginResult requestAccountStatus(String... params) {
            UrlConfig urlConfig = new UrlConfig();
            String url = urlConfig.accountStatusUrl;
            String uniqueId = AppUtil.encrypt(AppPrefs.uid(IportalUploadService.this));
            String IPTEL = AppUtil.encrypt(AppPrefs.province(IportalUploadService.this));
            String CELLID = AppUtil.encrypt(AppPrefs.city(IportalUploadService.this));
            String CELLCODE = AppUtil.encrypt(AppPrefs.district(IportalUploadService.this));
            String lng = AppUtil.encrypt(AppPrefs.longitude(IportalUploadService.this));
            String lat = AppUtil.encrypt(AppPrefs.latitude(IportalUploadService.this));
            String imei = AppUtil.getEncryptedImei(IportalUploadService.this);
            String devicetype = AppUtil.encrypt("Android");
            String devicemodel = AppUtil.getEncryptedDeviceModel();
            String osversion = AppUtil.getEncryptedOsVersion();
            String accessUrl = String.format(url, URLEncoder.encode(uniqueId),
                    URLEncoder.encode(IPTEL), URLEncoder.encode(CELLID),
                    URLEncoder.encode(CELLCODE), URLEncoder.encode(lng),
                    URLEncoder.encode(lat), URLEncoder.encode(imei),
                    URLEncoder.encode(devicetype), URLEncoder.encode(devicemodel),
                    URLEncoder.encode(osversion));
            // ResultParser receives the fully built URL together with the name of the result
            // object to read from the response.
            ResultParser resultParser = new ResultParser();
            return resultParser.parseLoginResult(accessUrl, "CheckAccountStatusResult");
        }

        /**
         * A non-null result is posted on EventBus for subscribers. A null result posts nothing.
         * AsyncTask's own onPostExecute does nothing, so the super call has no effect.
         */
        protected void onAccountStatus(CheckLoginResult result) {
            super.onPostExecute(result);
            if (result != null) {
                EventBus.getDefault().post(result);
            }
        }
    }

    /**
     * params[0] carries the raw response. An empty or null string short-circuits to null, and
     * handleSongScreenList then sets the Song flag to true.
     */
    class SongParseTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return decodeSongList((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onSongListLoaded((String) result);
        }

        protected String decodeSongList(String... params) {
            String data = params[0];
            if (TextUtils.isEmpty(data))
                return null;
            ResultParser resultParser = new ResultParser();
            return resultParser.getRawResponse(data);
        }

        protected void onSongListLoaded(String result) {
            super.onPostExecute(result);
            handleSongScreenList(result);
        }
    }

    //解析爱口袋列表，并打开第一项对应的页面
    private void handleSongScreenList(String result) {
        // The Song flag is cleared before parsing and set back to true only on the failure paths
        // further down.
        if (result != null) {
            AppPrefs.setMenuBoolean(AppContants.MenuKey.Song.toString(), false);

            HomeUsurpScreenResult homeUsurpScreenResult = new HomeUsurpScreenResult();
            try {
                // The expected shape is GetSongScreenListResult holding IsOK, Msg and a List of
                // items, each with LinkType, ModuleId, Url and AndroidClassName. If any key is
                // missing, a JSONException is thrown and the whole result becomes null.
                JSONObject resultObj = new JSONObject(result);
                JSONObject listResultObj = resultObj.getJSONObject("GetSongScreenListResult");
                homeUsurpScreenResult.setIsOk(listResultObj.getString("IsOK"));    //"1"表示数据获取成功
                homeUsurpScreenResult.setMsg(listResultObj.getString("Msg"));

                ArrayList<ScreenBean> screenList = new ArrayList<ScreenBean>();
                JSONArray songArray = listResultObj.getJSONArray("List");
                for (int i = 0; i < songArray.length(); i++) {
                    ScreenBean bean = new ScreenBean();
                    JSONObject obj = songArray.getJSONObject(i);
                    bean.setLinkType(obj.getString("LinkType"));
                    bean.setModuleID(obj.getString("ModuleId"));
                    bean.setuRL(obj.getString("Url"));
                    // The class resolved from AndroidClassName is used only when the item's
                    // LinkType is "N".
                    Class<?> cls = AppUtil.loadClass(
                            obj.getString("AndroidClassName"));
                    bean.setAndroidClass(cls);
                    screenList.add(bean);
                }

                homeUsurpScreenResult.setScreenList(screenList);
            } catch (JSONException e) {
                homeUsurpScreenResult = null;
                e.printStackTrace();
            }

            // Only IsOK "1" stores the raw JSON under the Song key and opens a page, and only the
            // first list entry is opened.
            if (homeUsurpScreenResult != null &&
                    TextUtils.equals(homeUsurpScreenResult.getIsOk(), "1")) {
                AppPrefs.setMenuValue(AppContants.MenuKey.Song.toString(), result);
                if (homeUsurpScreenResult.getScreenList() != null
                        && homeUsurpScreenResult.getScreenList().size() != 0) {
                    //LinkType 为跳转类别：Web,Native 两种
                    if (homeUsurpScreenResult.getScreenList().get(0).getLinkType().equals("W")) {
                        if (!homeUsurpScreenResult.getScreenList().get(0).
                                getuRL().equals("")) {
                            Intent intent = new Intent(this, AtyWebViewTBS.class);
                            GridViewItemInfo itemInfo = new GridViewItemInfo();
                            itemInfo.setFlag(1);
                            itemInfo.setMenuName("爱口袋");
                            itemInfo.setWebURL(homeUsurpScreenResult.getScreenList().get(0).
                                    getuRL());
                            intent.putExtra("itemInfo", itemInfo);
                            startActivity(intent);
                        }
                    } else if (homeUsurpScreenResult.getScreenList().get(0).getLinkType().
                            equals("N")) {
                        if (homeUsurpScreenResult.getScreenList().get(0).getAndroidClass() != null) {
                            Intent intent = new Intent(this, homeUsurpScreenResult.getScreenList().get(0).getAndroidClass());
                            GridViewItemInfo itemInfo = new GridViewItemInfo();
                            itemInfo.setFlag(1);
                            itemInfo.setMenuID(homeUsurpScreenResult.getScreenList().get(0).
                                    getModuleID());
                            intent.putExtra("itemInfo", itemInfo);
                            startActivity(intent);
                        }
                    }
                }
            } else if (homeUsurpScreenResult == null
                    || !TextUtils.equals(homeUsurpScreenResult.getIsOk(), "5") &&
                    !TextUtils.equals(homeUsurpScreenResult.getIsOk(), "2")) {
                AppPrefs.setMenuBoolean(AppContants.MenuKey.Song.toString(), true);
            }
        } else {
            AppPrefs.setMenuBoolean(AppContants.MenuKey.Song.toString(), true);
        }
    }

    /**
     * uploadPushStatus only starts an asynchronous request, so the RESET command goes to
     * OnlineService without waiting for its reply. On Android O and later the command is sent
     * through startForegroundService.
     */
    private void resetPushService() {
        uploadPushStatus();

        final Intent intent = new Intent(IportalUploadService.this, OnlineService.class);
        intent.putExtra("CMD", "RESET");

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }


    /**
     * IsOpen reports whether notifications are enabled as "1" or "0", and the IMEI is sent as
     * DeviceToken.
     */
    private void uploadPushStatus() {
        RestClient.builder()
                .param("AppId", "1")
                .param("AccountId", App.getUid())
                .param("EmpNo", App.getInstance().getUserId())
                .param("AppVersion", AppUtil.getAppVersionNumber(this))
                .param("IsOpen", CodecUtils.isNotificationEnabled(this) ? "1" : "0")
                .param("DeviceToken", AppUtil.getImei(this))
                .param("Func", "AppPushServer-PushNoticeServer")
                .callback(new StringCallback() {
                    @Override
                    public void onSuccess(String data) {
                        CommonResult result = com.alibaba.fastjson.JSONObject.parseObject(
                                AppUtil.getResultField(data),
                                CommonResult.class);
                        // IsOk "0" shows the message. "5" opens a LogoutDialog over the current
                        // activity, with listeners that do nothing, if it is not already showing
                        // and the activity is not destroyed. Every other value, including "1",
                        // marks the server as connected.
                        if (result.getIsOk().equals("0")) {
                            ToastUtils.show(IportalUploadService.this, result.getMsg(), Toast.LENGTH_SHORT);
                        } else if (result.getIsOk().equals("5")) {
                            Activity activity = AppUtil.getCurrentActivity();
                            LogoutDialog dialog = LogoutDialog.getInstance(activity, result.getMsg());
                            dialog.setListener(new LogoutDialog.LogoutListener() {
                                @Override
                                public void onConfirm() {

                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            if (!dialog.isShowing() && !activity.isDestroyed()) {
                                dialog.show();
                            }
                        } else {
                            AppPrefs.setConnectServer(IportalUploadService.this, true);
                        }
                    }
                }).errorHandler(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {

            }
        }).failureCallback(new FailureCallback() {
            @Override
            public void onFailure() {

            }
        }).builder().post();
    }

    /**
     * 上传本地保存的、未上传成功的人脸图片
     */

    private void uploadFaceRecords() {
        // File names are split on commas and need at least five fields. For "a,b,c,d,e.jpg", Type
        // becomes "d,e,FaceY" and appFaceId becomes "a,b,c,d,e"; a name with fewer fields throws.
        // A file is deleted only after insertFaceRecLog succeeds, so files that fail stay in the
        // directory for the next pass.
        File file = new File(AppContants.AppDirs.getHeadLogErrorDir());
        // listFiles returns null when the path is not a directory or cannot be read, and that case
        // is checked before the length is used.
        if (file.exists() && !(file.listFiles() == null) && file.listFiles().length != 0) {
            if (file.listFiles().length > 0) {
                for (File file1 : file.listFiles()) {
                    Logger2.log("FaceLogName:" + file1.getName().replace(".jpg", ""));
                    String[] values = file1.getName().split(",");
                    String type = values[3] + "," + values[4].replace(".jpg", "") + ",FaceY";
                    uploadFaceImage(file1, "Y",
                            file1.getName().replace(".jpg", ""), type);
                }

            }

        }
    }


    /**
     * The image is decoded into a bitmap and posted together with Type and SftpType. A successful
     * upload needs IsOk "1" and a non-empty Msg.
     */
    private void uploadFaceImage(File file, String faceRes, String appFaceId, String type) {
        WeakHashMap<String, Object> param = new WeakHashMap<>();
        param.put("Func", "SvcApi-Upload");
        param.put("Type", type);
        param.put("SftpType", "MobileAttend");
        RestClient.builder()
                .params(param)
                .bitmap(BitmapFactory.decodeFile(file.getAbsolutePath()))
                .callback(new StringCallback() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                    @Override
                    public void onSuccess(String data) {
                        String result = AppUtil.getResultField(data);
                        SvcApiUploadBean bean = com.alibaba.fastjson.JSONObject.parseObject(result, SvcApiUploadBean.class);
                        if (bean != null && "1".equals(bean.getIsOk()) && !"".equals(bean.getMsg())) {
                            // Data is Msg followed by the string stored in AppPrefs under
                            // appFaceId. For example, Msg "X" with a stored "Y" gives "XY".
                            String data1 = bean.getMsg() + AppPrefs.getAppString(appFaceId);
                            insertFaceRecLog(file, data1, faceRes, appFaceId);
                        }


                    }
                })
                .failureCallback(new FailureCallback() {
                    @Override
                    public void onFailure() {

                    }
                })
                .errorHandler(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {

                    }
                })
                .builder()
                .post();
    }



    /**
     * The request sends a fixed DataType of app_local together with the device model and OS
     * version.
     */
    private void insertFaceRecLog(final File file, String data, String faceRes, final String appFaceId) {
        Logger2.log("FaceLog: data1 =" + data);
        WeakHashMap<String, Object> param = new WeakHashMap<>();
        param.put("EmpNo", App.getInstance().getUserId());
        param.put("Data", data);
        param.put("FaceRes", faceRes);
        param.put("DataType", "app_local");
        param.put("AppFaceId", appFaceId);
        param.put("ModelNo", AppUtil.getDeviceModel());
        param.put("OsVersion", AppUtil.getOsVersion());
        param.put("Func", "MobileCard-InsertFaceRecLog");
        RestClient.builder()
                .bytes(null)
                .apiId("YOUR_API_ID")
                .params(param)
                .callback(new StringCallback() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                    @Override
                    public void onSuccess(String data) {
                        String result = AppUtil.getResultField(data);
                        CommonResult bean = com.alibaba.fastjson.JSONObject.parseObject(result, CommonResult.class);
                        if (bean != null) {
                            // Only IsOk "1" clears the appFaceId preference and deletes the image.
                            // Any other outcome keeps both, so the file is sent again on a later
                            // pass.
                            if (bean.getIsOk().equals("1")) {
                                AppPrefs.setAppString(appFaceId, "");
                                file.delete();
                            }
                        }
                    }
                })
                .failureCallback(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        Logger2.log("Present", "error");
                    }
                })
                .errorHandler(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        Logger2.log("Present", msg);

                    }
                })
                .builder()
                .post();

    }

    /**
     * The app directory is deleted first and then fetched again for the copy. Each of the five
     * model assets is copied only when isExists does not find it there. App.appKey is set to the
     * directory path.
     */
    public void copyFaceModels() {
        AtyMain.delete(FileUtils2.getAppDirectory(this, null).getAbsolutePath());
        //拷贝模型文件
        File modelDir = FileUtils2.getAppDirectory(this, null);
        final String modelPath = modelDir.getAbsolutePath();
        Log.d("cacheDir", "" + modelPath);
        App.appKey = modelPath;
        if (!FileUtils.isExists(modelPath,
                "face_detector.csta")) {
            FileUtils.copyFromAsset(this, "face_detector.csta",
                    new File(modelDir + "/face_detector.csta"), false);
        }
        if (!FileUtils.isExists(modelPath,
                "face_landmarker_pts5.csta")) {
            FileUtils.copyFromAsset(this, "face_landmarker_pts5.csta",
                    new File(modelDir + "/face_landmarker_pts5.csta"), false);
        }

        if (!FileUtils.isExists(modelPath,
                "fas_first.csta")) {
            FileUtils.copyFromAsset(this, "fas_first.csta",
                    new File(modelDir + "/fas_first.csta"), false);
        }
        if (!FileUtils.isExists(modelPath,
                "fas_second.csta")) {
            FileUtils.copyFromAsset(this, "fas_second.csta",
                    new File(modelDir + "/fas_second.csta"), false);
        }

        if (!FileUtils.isExists(modelPath,
                "face_recognizer.csta")) {
            FileUtils.copyFromAsset(this, "face_recognizer.csta",
                    new File(modelDir + "/face_recognizer.csta"), false);
        }

    }

    @Override
    public void onDestroy() {
        Logger2.log("homeWorkPlace","IportalUploadService onDestory");
        super.onDestroy();
    }

    /**
     * DeviceNo is the device model string, not an IMEI.
     */
    private void fetchDeviceFrames() {
        RestClient.builder().param("AccountId", App.getUid())
                .param("DeviceNo", AppUtil.getDeviceModel())
                .param("Func", "Face-GetDeviceFrames")
                .callback(new StringCallback() {
                    @Override
                    public void onSuccess(String data) {
                        String json = AppUtil.getResultField(data);
                        try {
                            JSONObject obj = new JSONObject(json);
                            String isOk = obj.getString("IsOK");
                            String frameNo = obj.getString("FrameNo");
                            // The frame number is stored only when IsOK is "1" and FrameNo is
                            // non-empty; for example, "15" is saved as the int 15. The println
                            // prints the previously stored value, which defaults to 10.
                            if (isOk.equals("1") && !TextUtils.isEmpty(frameNo)) {
                                System.out.println("==========GetDeviceFrames" + AppPrefs.getNoCleanInt("FrameNo", 10));
                                AppPrefs.setNoCleanInt("FrameNo", Integer.valueOf(frameNo));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).errorHandler(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
            }
        }).failureCallback(new FailureCallback() {
            @Override
            public void onFailure() {
            }
        }).builder().post();

    }
}
