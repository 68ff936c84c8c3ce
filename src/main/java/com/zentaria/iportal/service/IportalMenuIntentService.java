/*
 * Background refresh of menu state and menu icons on the IntentService worker thread.
 * onHandleIntent stores the application context in a field that every other method reads, then
 * calls refreshIcons, which starts the menu guide request and then asks for a new icon package. A
 * successful icon response leads to downloadIcon, which fetches and unzips a zip on a separate
 * thread. Results go to AppPrefs and are announced as EventBus string events; refreshMenu follows
 * the same pattern for per-menu update codes and chains into refreshIcons on success.
 */
package com.zentaria.iportal.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.MenuGuideList;
import com.zentaria.iportal.bean.MenuUpdate;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.HttpUtil;
import com.zentaria.iportal.utils.ImageLoader3;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;

import java.io.File;
import java.io.IOException;
import java.util.WeakHashMap;

import org.json.JSONException;

public class IportalMenuIntentService extends IntentService {
    private static final String TAG = "IportalMenuIntentService";
    /**
     * Application context assigned in onHandleIntent; methods called before that would see null.
     */
    private Context context;
    private NextStepListener nextStepListener;

    public IportalMenuIntentService() {
        super("IportalMenuIntentService");
    }

    /**
     * Joins the stored code of every MenuKey that has one, but only while the app version equals
     * the last recorded one. After a version change those keys' code, value and flag are cleared
     * instead, so the server is asked with nothing cached for them.
     */
    private void refreshMenu() {
        String code = "";
        AppContants.MenuKey[] keys = AppContants.MenuKey.values();
        for (AppContants.MenuKey key : keys) {
            if (!AppPrefs.menuCode(key.toString()).isEmpty()) {
                if (AppPrefs.lastVersionCode(context) == AppUtil.getAppVersionCode(context)) {
                    code = code + AppPrefs.menuCode(key.toString()) + ",";
                } else {
                    AppPrefs.setMenuCode(key.toString(), "");
                    AppPrefs.setMenuValue(key.toString(), "");
                    AppPrefs.setMenuBoolean(key.toString(), false);
                }
            }
        }

        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // Drops the trailing comma: stored codes "A" and "B" build "A,B," and are sent as "A,B";
        // with no codes an empty string is sent.
        params.put("Code", !code.isEmpty() ? code.substring(0, code.length() - 1) : "");
        params.put("AccountId", App.getUid());
        params.put("ModelNo", AppUtil.getDeviceModel()); // Model No
        params.put("OsVer", AppUtil.getOsVersion()); // system version
        params.put("Type", "StartUp");
        params.put("Func", "StartUp-CheckRefresh"); // function api

        RestClient.create().baseUrl(UrlConfig.MENU_UPDATE_URL).params(params).timeout(5000).success(new StringCallback() {
            @Override
            public void onSuccess(String response) {
                response = AppUtil.getResultField(response);
                MenuUpdate menuUpdate = JSONObject.parseObject(response, MenuUpdate.class);
                if (menuUpdate != null) {
                    // Each returned item stores its new update code and marks its flag true. An
                    // IsOk other than "1" or "0" changes nothing and posts no event.
                    if (menuUpdate.getIsOk().equals("1")) {
                        for (MenuUpdate.MenuUpdateItem item : menuUpdate.getList()) {
                            AppPrefs.setMenuCode(item.getItemCode(), item.getUpdateCode());
                            AppPrefs.setMenuBoolean(item.getItemCode(), true);
                        }
                        Logger2.log("homeWorkPlace IportalMenuIntentService", "REFRESH_MENU_STATE1 " +menuUpdate.toString());
                        // Success and every failure path both set isTestMode and post the same
                        // refreshMenuState event, so subscribers move on whatever the outcome.
                        App.isTestMode = true;
                        org.greenrobot.eventbus.EventBus.getDefault().post("com.zentaria.iportal.refreshMenuState");
                        // Icons are refreshed only after the menu codes succeed.
                        refreshIcons();
                    } else if (menuUpdate.getIsOk().equals("0")) {
                        onMenuRefreshFailed();
                        ToastUtils.showToast(context, menuUpdate.getMsg());
                    }

                } else {
                    onMenuRefreshFailed();
                }
            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                onMenuRefreshFailed();
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                onMenuRefreshFailed();
            }
        }).builder().post();
    }

    private void onMenuRefreshFailed() {
        Logger2.log("homeWorkPlace IportalMenuIntentService","REFRESH_MENU_STATE error");
        App.isTestMode = true;
        org.greenrobot.eventbus.EventBus.getDefault().post("com.zentaria.iportal.refreshMenuState");
    }

    /**
     * Starts the menu guide request first, then sends the currently stored icon code so the server
     * can tell whether a newer icon package exists.
     */
    private void refreshIcons() { // updateIcon

        fetchMenuGuide();
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("Code", AppPrefs.updateMenuIconNewCode(context));
        params.put("Func", "AppIconPath-GetIconPathRefresh");

        RestClient.create().params(params).success((StringCallback) response -> {
            response = AppUtil.getResultField(response);

            try {
                org.json.JSONObject jobj = new org.json.JSONObject(response);
                // getString throws JSONException when a field is missing; that is caught below and
                // only printed. An empty IconPath means nothing to download.
                if ("1".equals(jobj.getString("IsOK"))) {
                    AppPrefs.updateMenuIconNewCode(context);
                    String iconPath = jobj.getString("IconPath");
                    if (!iconPath.isEmpty()) {
                        downloadIcon(iconPath, jobj.getString("IconCode"));
                    }
                }  else {
                    ToastUtils.showToast(context, jobj.getString("Msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }).error(new ErrorCallback() {
            // Network errors and failures for the icon request are ignored; stored icons stay as
            // they are.
            @Override
            public void onError(int code, String msg) {

            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {

            }
        }).builder().post();
    }

    /**
     * Clears the change-user flag, then works on a new thread. It clears the icon directory,
     * downloads the zip as menu_icon_new.zip, records the new icon code once the download succeeds
     * (before unzipping), and posts refreshIconAction only if both download and unzip succeed.
     */
    private void downloadIcon(final String imgUrl, final String iconCodeNew) {
        AppPrefs.setChangeUser(context, false);
        new Thread(() -> {
            boolean result = false;
            java.io.File file = new java.io.File(AppContants.AppDirs.MENU_ICON_NEW_DIR);
            AppUtil.renameAndDelete(file);
            HttpUtil httpUtil = new HttpUtil();
            result = httpUtil.downloadToDir(imgUrl, AppContants.AppDirs.MENU_ICON_NEW_DIR, "menu_icon_new.zip");
            if (result) {
                AppPrefs.setUpdateMenuIconNewCode(context, iconCodeNew);
                try {
                    result = ImageLoader3.unzipFile(new java.io.File(AppContants.AppDirs.MENU_ICON_NEW_DIR + "menu_icon_new.zip"), AppContants.AppDirs.MENU_ICON_NEW_DIR);
                } catch (IOException e) {
                    e.printStackTrace();
                    result = false;
                }
            }
            if (result) {
                org.greenrobot.eventbus.EventBus.getDefault().post("com.zentaria.iportal.refreshIconAction");
            }
        }).start();
    }

    /**
     * Static, so callers outside the service can send it with their own context; SUCCESS carries
     * the outcome to receivers of refreshMenuAction.
     */
    public static void sendMenuRefreshBroadcast(Context context, boolean success) {
        Intent intent = new Intent();
        intent.setAction("com.zentaria.iportal.refreshMenuAction");
        intent.putExtra("SUCCESS", success);
        context.sendBroadcast(intent);
    }


    private void sendIconRefreshBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.zentaria.iportal.refreshIconAction");
        context.sendBroadcast(intent);
    }
    private void sendNextStepBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.zentaria.iportal.MenuNextStep");
        context.sendBroadcast(intent);
    }



    /**
     * Sends the stored Menu update code and saves the UpdateCodeOut it gets back. The Menu flag
     * records the source: false when the network list is used, true for offline data on IsOk "0",
     * null results, errors and failures. Returns false in every case; the outcome is read from
     * AppPrefs.
     */
    private boolean fetchMenuGuide() {
        System.out.println("PAMARS:" + AppPrefs.getAppString(AppContants.MenuKey.Menu.toString()));
        RestClient.create()
                .param("AccountId", App.getUid())
                .param("UpdateCodeIn", AppPrefs.getAppString(AppContants.MenuKey.Menu.toString()))
                .param("Func", "Simple-Menu")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        response = AppUtil.getResultField(response);
                        MenuGuideList menuGuideList = JSONObject.parseObject(response, MenuGuideList.class);

                        if (menuGuideList != null) {
                            // The new update code is stored even when IsOk is "0".
                            AppPrefs.setAppString(AppContants.MenuKey.Menu.toString(), menuGuideList.getUpdateCodeOut());
                        }
                        if (menuGuideList != null) {
                            if (menuGuideList.getIsOk().equals("1")) {
                                AppPrefs.setMenuBoolean(AppContants.MenuKey.Menu.toString(), false); // use network data
                                // An empty list leaves the offline guides unchanged.
                                if (menuGuideList.getList().size() > 0) {
                                    new OfflineDBHelper(context).saveMenuGuides(menuGuideList);
                                }

                            } else if (menuGuideList.getIsOk().equals("0")) { // use offline data
                                AppPrefs.setMenuBoolean(AppContants.MenuKey.Menu.toString(), true);
                            }

                        } else {
                            AppPrefs.setMenuBoolean(AppContants.MenuKey.Menu.toString(), true); // use offline data
                        }
                    }
                }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                AppPrefs.setMenuBoolean(AppContants.MenuKey.Menu.toString(), true);

            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                AppPrefs.setMenuBoolean(AppContants.MenuKey.Menu.toString(), true);
            }
        }).builder().post();

        return false;
    }

    public void setNextStepListener(NextStepListener nextStepListener) {
        this.nextStepListener = nextStepListener;
    }


    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Must be set before refreshIcons, since every request callback and preference call below
        // uses this field.
        context = getApplicationContext();
        refreshIcons();
    }

    @Override
    public void onDestroy() {
        Logger2.log("homeWorkPlace", "IportalMenuIntentService onDestory");
        super.onDestroy();
    }

    public interface NextStepListener {
        void onNextStep();
    }

}
