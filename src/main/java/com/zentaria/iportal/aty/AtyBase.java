/*
 * Abstract base activity that registers each screen with the App singleton, reads an optional
 * "itemInfo" extra, and parses its args into KeyUrl entries. On start it may lay watermark
 * overlays over the content view. On resume and stop it opens and closes foreground and login
 * periods held in static UsingTimeBean fields, appends them as comma-joined strings under
 * "equipmenttime" and "usertime", and posts them through RestClient. The static fields and the
 * app.isRefreshing() flag are shared by all instances, so the timing relies on one activity's
 * onStop and the next one's onResume seeing the same values. It also offers an AsyncTask base that
 * maps CommonResult IsOk codes to callbacks, and a connectivity receiver that resubmits stored
 * clock-in records not yet marked uploaded.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.app.AppStateManager;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.bean.RecordUserLogBean;
import com.zentaria.iportal.bean.TokenBean;
import com.zentaria.iportal.bean.UsingTimeBean;
import com.zentaria.iportal.move.bean.MobilCommitBean;
import com.zentaria.iportal.move.bean.SubmitCardBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.ViewListSPUtils;
import com.zentaria.iportal.view.FloatingView.FloatingViewManager;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.WatermarkBitmap;
import com.zentaria.iportal.view.WatermarkView;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import skin.support.R;

/**
 * Implements LifecycleOwner by forwarding each activity callback to its own LifecycleRegistry, and
 * gives an empty OnClickListener for subclasses to override.
 */
public abstract class AtyBase extends AtyPermissionCheck implements
        LifecycleOwner, View.OnClickListener {
    /**
     * Size of the fixed pool: 20 threads, used both by the field initializer and by the
     * re-creation check in onCreate.
     */
    private static final int DEFAULT_THREAD_SIZE = 20;
    protected Context mContext;
    protected App app;
    /**
     * Each instance gets its own pool, which onDestroy shuts down through onmygc.
     */
    protected ExecutorService executorService = Executors
            .newFixedThreadPool(DEFAULT_THREAD_SIZE);
    /**
     * Copied from app.isForceRefresh() in onCreate; subclasses read and reset it through the
     * accessors near the end.
     */
    private boolean userInfoHasChanged = false;
    /**
     * When a subclass sets this to false, onResume skips the owner name and id update and both
     * watermark methods do nothing.
     */
    protected boolean isNotDialog = true;
    protected ActivityManager activitymgr;
    protected WindowManager windowManager;
    /**
     * Points at the App's shared params object once showDebugButton has run, so changes here are
     * seen by every user of that object.
     */
    private WindowManager.LayoutParams wmParams;
    private LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    protected static final int ONMESSAGE_RECEIVERHANDLER_FLAG = 0;
    protected static final int REFRESH_MENU_HANDLER_FLAG = 1;

    /**
     * Static so that a period opened in one activity's onResume can be closed in another
     * activity's onStop; null between onStop and the next foreground resume.
     */
    private static UsingTimeBean equipmentUsingTime;
    /**
     * Same lifetime as equipmentUsingTime, but only opened while a user is logged in.
     */
    private static UsingTimeBean userUsingTime;
    /**
     * Login state seen by the previous non-foreground resume, used to spot a login or logout
     * between two resumes in the same foreground session.
     */
    private static boolean isLogin = false;
    /**
     * True once a user period has been opened in the current foreground session.
     */
    private static boolean isAlreadyLogin = false;
    /**
     * Null unless registerBoradcastForMoveCard ran; onDestroy unregisters it only when set.
     */
    private SubmitCardReceiver myBroadcastReceiverMoveCard;


    /**
     * Null when the launching intent carries no "itemInfo" extra; onStart and onResume both check
     * for that.
     */
    protected GridViewItemInfo itemInfo;
    /**
     * Filled only when itemInfo has non-empty args, parsed as a JSON array of KeyUrl.
     */
    protected List<KeyUrl> keyUrls;
    /**
     * First parsed entry; submitCard passes it to RestClient and reads its key to pick how the
     * response is unwrapped.
     */
    protected KeyUrl keyUrl;


    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void onCreate(Bundle savedInstanceState) {
        // The activity is added to the App list here and removed again in finish().
        super.onCreate(savedInstanceState);
        mContext = this;
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        app = App.getInstance();
        app.addAty(this);

        // The extra is read twice; a missing extra leaves itemInfo null rather than throwing.
        itemInfo = getIntent().getSerializableExtra("itemInfo") != null
                ? (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo")
                : null;

        // With no args, keyUrls and keyUrl stay null, so submitCard falls back to key 0.
        if (itemInfo != null && !TextUtils.isEmpty(itemInfo.getArgs())) {
            keyUrls = JSONArray.parseArray(itemInfo.getArgs(), KeyUrl.class);
            keyUrl = keyUrls.get(0);
        }

        // Taken once at creation, so a later change of the App flag is not seen by an activity
        // that already exists.
        userInfoHasChanged = app.isForceRefresh();

        activitymgr = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        // A pool left shut down or terminated is replaced, so later work has a live executor.
        if (executorService == null || executorService.isShutdown()
                || executorService.isTerminated()) {
            executorService = Executors.newFixedThreadPool(DEFAULT_THREAD_SIZE);
        }
    }

    /**
     * Listens for CONNECTIVITY_ACTION, so SubmitCardReceiver runs on every network change while
     * registered.
     */
    private void registerBoradcastForMoveCard() {
        myBroadcastReceiverMoveCard = new SubmitCardReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(myBroadcastReceiverMoveCard, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);

        Logger2.debug("AtyBase==> ", "onResume()");
        // Attached here and detached in onPause, so the floating view follows whichever activity
        // is in front.
        FloatingViewManager.getInstance().attachActivity(this);
        // May kill the process and relaunch when AppStateManager reports status -1, before any
        // timing logic runs.
        appStatus();

        // Only non-dialog screens opened from a menu item update the App owner fields, using the
        // item's menu ID.
        if (itemInfo != null && isNotDialog) {
            App.getInstance().setOwnerName("59959");
            App.getInstance().setOwnerId(itemInfo.getMenuID());
        }

        // onStop sets app.isRefreshing() from AppUtil.isAppInForeground, so false here means the
        // app has just come back to the foreground or is starting fresh.
        recordUserLog("onResume()", getLocalClassName());
        recordUserLog("app.isActive()", app.isRefreshing() + "");
        // 这部分是获取APP使用时间的代码
        // 通过APP的全局静态变量来判断当前进入前台的Activity还是否是刚刚退出后台的Activity还是新打开的Activity
        if (!app.isRefreshing()) {
            //提交APP使用时间记录
            submitEquipmentUsingTimeLog();
            // Records left from earlier periods are sent before a new device period starts; the
            // new bean's in-time is stamped now and its out-time in onStop.
            equipmentUsingTime = new UsingTimeBean();
            equipmentUsingTime.setInTime(System.currentTimeMillis());

            recordUserLog("进入前台记录APP开始使用时间",
                    equipmentUsingTime.getInTime() + "");


            //判断是否有用户登录，有登陆就开始记录用户使用时间
            if (AppPrefs.isLogin(this)) {
                //提交用户使用时间记录
                submitUserUsingTimeLog();
                // A user period is opened only if someone is logged in at the moment of returning
                // to the foreground.
                userUsingTime = new UsingTimeBean();
                userUsingTime.setInTime(System.currentTimeMillis());

                recordUserLog("进入前台记录User开始使用时间",
                        userUsingTime.getInTime() + "");
                isAlreadyLogin = true;

            } else {
                isAlreadyLogin = false;
                recordUserLog("进入前台无登录状态", "isAlreadyLogin = false");
            }

            // Marks the session active so later resumes in this session take the else branch until
            // onStop sees the app in the background.
            app.setRefreshing(true);
            if (AppPrefs.isLogin(getApplicationContext())) {
                // Token handling runs only for a logged-in user and only on the foreground
                // transition, not on every screen change.
                getToken();
            }

        }
        else {


            /* 判断是否是上次APP暂停前台进入到现在的状态，而不是进入前台 ，如果不是进入前台，才能用这个变量判断*/
            if (!isAlreadyLogin) {
                // No user period is open in this session yet, so a login since the last resume has
                // to be detected here.
                recordUserLog("不是前台状态", "!isAlreadyLogin");
                //再次判断当前是否是登录状态
                if (AppPrefs.isLogin(this)) {
                    recordUserLog("不是前台状态", "登录状态");

                    // A change from logged out to logged in since the last resume opens a user
                    // period; pending records are sent first.
                    if (!isLogin) {
                        submitUserUsingTimeLog();
                        userUsingTime = new UsingTimeBean();
                        userUsingTime.setInTime(System.currentTimeMillis());
                        recordUserLog("不是前台状态记录User开始使用时间",
                                userUsingTime.getInTime() + "");
                        isAlreadyLogin = true;
                    }
                    // Remembered so the next resume can tell whether the state has changed.
                    isLogin = true;


                } else {
                    //判断是否是刚刚进入的登录是主页面
                    if (isLogin) {
                        // isLogin true but now logged out means the user logged out since the last
                        // resume, so the open period is closed and stored.
                        userUsingTime.setOutTime(System.currentTimeMillis());

                        recordUserLog("不是前台状态记录User结束使用时间",
                                userUsingTime.getOutTime() + "");
                        //记录APP使用信息到文件里
                        String strs = ViewListSPUtils.getInstance(this)
                                .getString("usertime");
                        // An empty store gets the record alone; otherwise it is joined with a
                        // comma, so "A" plus "B" becomes "A,B", ready to be wrapped as "[A,B]".
                        if (strs == null || strs.equals("")) {
                            ViewListSPUtils.getInstance(this).putString("usertime",
                                    userUsingTime.getString());
                        } else {
                            ViewListSPUtils
                                    .getInstance(this)
                                    .putString(
                                            "usertime",
                                            strs
                                                    + ","
                                                    + userUsingTime
                                                    .getString());
                        }
                        // The store now holds the period just closed, so this submission includes
                        // it.
                        submitUserUsingTimeLog();

                        isAlreadyLogin = false;
                    }
                    isLogin = false;
                }

            }

            // Runs even when isAlreadyLogin is true, so a logout after a period opened in the
            // foreground branch is also closed; when the block above already closed it, isLogin is
            // false by now and nothing is appended twice.
            if (!AppPrefs.isLogin(this)) {
                recordUserLog("不是登录状态", "isLogin");
                //判断是否是刚刚进入的登录是主页面
                if (isLogin) {
                    userUsingTime.setOutTime(System.currentTimeMillis());

                    recordUserLog("不是登录状态记录User结束使用时间",
                            userUsingTime.getOutTime() + "");
                    //记录APP使用信息到文件里
                    String strs = ViewListSPUtils.getInstance(this).getString(
                            "usertime");
                    if (strs == null || strs.equals("")) {
                        ViewListSPUtils.getInstance(this).putString("usertime",
                                userUsingTime.getString());
                    } else {
                        ViewListSPUtils.getInstance(this).putString(
                                "usertime",
                                strs + "," + userUsingTime.getString());
                    }
                    submitUserUsingTimeLog();

                }
                isLogin = false;
            }

        }

    }


    /**
     * Overlays are added before ON_START is dispatched and before super.onStart().
     */
    protected void onStart() {
        // 添加视图水印
        if (AppPrefs.menuCode(AppContants.MenuKey.BlindWatermark.toString()).contains("1")) {
            setTransparentWaterMark();
        }

        // 此处判断水印属性
        if (itemInfo != null && itemInfo.getWaterMark().equals("Y")) {
            setRootView();
        }
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        super.onStart();
    }

    /**
     * Returns the content frame, so a view added to it last is drawn above the activity layout.
     */
    protected static ViewGroup getRootView(Activity context) {
        return (ViewGroup) context.findViewById(android.R.id.content);
    }

    /**
     * 创建视图水印
     */
    public void setTransparentWaterMark() {
        // isTransprentAdd keeps each activity from adding this overlay twice across repeated
        // onStart calls.
        if (!isTransprentAdd && isNotDialog) {
            Bitmap bitmap;

            // The text is the user ID, or the app name when no user ID is set; the bitmap is sized
            // from entries 0 and 1 of AppUtil.getScreenSize.
            if (!app.getUserId().isEmpty()) {
                bitmap = WatermarkBitmap.createWatermark(this, app.getUserId(),
                        AppUtil.getScreenSize(this).get(0), AppUtil.getScreenSize(this).get(1));
            } else {
                bitmap = WatermarkBitmap.createWatermark(this, getResources().getString(R.string.app_name),
                        AppUtil.getScreenSize(this).get(0), AppUtil.getScreenSize(this).get(1));
            }
            View v = new View(this);
            v.setBackgroundDrawable(new BitmapDrawable(bitmap));
            ViewGroup vg = getRootView(this);
            // Added as the last child, so the watermark view covers the layout that is already
            // there.
            vg.addView(v);
            isTransprentAdd = true;

        }
    }

    /**
     * 主要给在线表单添加的视图层实现水印
     */
    public void setRootView() {
        // Guarded by isAdd so it is added once; removeRootView clears the flag so it can be added
        // again.
        if (!isAdd&&isNotDialog) {
            LayoutInflater inflater = LayoutInflater.from(this);
            // Inflated with a null parent, so the root layout params of the watermark layout are
            // not applied until addView.
            View view = inflater.inflate(com.zentaria.iportalandroidspeed.R.layout.watermark, null);
            WatermarkView waterMarkView = view.findViewById(com.zentaria.iportalandroidspeed.R.id.water_mark_view);
            if (!app.getUserId().isEmpty()) {
                // Without a user ID the view keeps whatever text it starts with.
                waterMarkView.setDate(app.getUserName() + " " + app.getUserId());
            }

            ViewGroup vg = getRootView(this);
            // Adding it last is what lets removeRootView find it as the final child.
            vg.addView(view);
            isAdd = true;
        }

    }

    /**
     * 去除视图层水印
     */
    public void removeRootView() {
        // Relies on the watermark layout still being the last child of the content view; a view
        // added after it would be removed instead.
        if (isAdd) {
            ViewGroup vg = getRootView(this);
            vg.removeViewAt(vg.getChildCount() - 1);
            isAdd = false;
        }
    }

    private boolean isAdd = false;
    private boolean isTransprentAdd = false;

    /**
     * The floating view is detached before ON_PAUSE is dispatched.
     */
    protected void onPause() {
        super.onPause();
        Logger2.debug("AtyBase==> ", "onPause()");
        FloatingViewManager.getInstance().detachActivity(this);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    protected void onStop() {
        super.onStop();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);

        //根据APP是否在前台更新活跃状态
        app.setRefreshing(AppUtil.isAppInForeground(this));

        recordUserLog("onStop()", getLocalClassName());
        recordUserLog("app.isActive()", app.isRefreshing() + "");
        // Needs a period opened by a foreground resume; when it is null there is nothing to close.
        if (!app.isRefreshing() && equipmentUsingTime != null) {
            AppPrefs.setWorkStation(mContext, false);

            // The period is stamped, appended to the "equipmenttime" store and then nulled, so a
            // second onStop cannot append it again.
            equipmentUsingTime.setOutTime(System.currentTimeMillis());

            recordUserLog("结束前台记录APP结束使用时间",
                    equipmentUsingTime.getOutTime() + "");

            //记录APP使用信息到文件里
            String strs = ViewListSPUtils.getInstance(this).getString(
                    "equipmenttime");
            if (strs == null || strs.equals("")) {
                ViewListSPUtils.getInstance(this).putString("equipmenttime",
                        equipmentUsingTime.getString());
            } else {
                ViewListSPUtils.getInstance(this).putString(
                        "equipmenttime",
                        strs + "," + equipmentUsingTime.getString());
            }
            equipmentUsingTime = null;
            // Sent after appending, so the request carries the period just closed plus any earlier
            // unsent ones.
            submitEquipmentUsingTimeLog();

            // The user period closes only while still logged in; a logout is handled on the next
            // resume instead.
            if (AppPrefs.isLogin(this) && userUsingTime != null) {
                userUsingTime.setOutTime(System.currentTimeMillis());

                recordUserLog("结束前台记录User结束使用时间",
                        userUsingTime.getOutTime() + "");
                //记录APP使用信息到文件里
                String strs1 = ViewListSPUtils.getInstance(this).getString(
                        "usertime");
                if (strs1 == null || strs1.equals("")) {
                    ViewListSPUtils.getInstance(this).putString("usertime",
                            userUsingTime.getString());
                } else {
                    ViewListSPUtils.getInstance(this).putString(
                            "usertime",
                            strs1 + "," + userUsingTime.getString());
                }
                // Nulled before submitting for the same reason as the device period.
                userUsingTime = null;
                submitUserUsingTimeLog();
            }


        }
    }

    /**
     * 获取 Token
     */
    private void getToken() {
        // 每次 Resume 的时候 对 token 的时间进行重置
        AppPrefs.setTokenRefreshTime(AtyBase.this, System.currentTimeMillis());
        //判断是否Token的时间到期
        if (AppPrefs.isTokenRefreshDue(this)) {

            // Requests a new token for the stored account ID; errors and failures are dropped
            // without a retry.
            RestClient.builder()
                    .params("Func", "Core-GenToken")
                    .params("AccountId", AppPrefs.uid(this))
                    .params("Method", "AKD-GenToken")
                    .url(UrlConfig.SERVICE_URL)
                    .success(new StringCallback() {
                        @Override
                        public void onSuccess(String response) {
                            // Only a parsed TokenBean whose IsOk is exactly "1" replaces the saved
                            // token.
                            TokenBean item = JSON.parseObject(
                                    AppUtil.getResultField(response),
                                    TokenBean.class);

                            if (item != null && !TextUtils.isEmpty(item.getIsOk())
                                    && "1".equals(item.getIsOk())) {
                                //保存最新的Token
                                AppPrefs.setGetToken(getApplicationContext(), item.getToken());
                            }
                        }
                    }).error(new ErrorCallback() {
                @Override
                public void onError(int errorCode, String msg) {
                }
            }).failure(new FailureCallback() {
                @Override
                public void onFailure() {
                }
            }).builder().post();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        // Shuts this instance's executor; tasks already running are not interrupted by shutdown().
        onmygc();
        // Unregistering only when set avoids the exception unregisterReceiver throws for a
        // receiver that was never registered.
        if (myBroadcastReceiverMoveCard != null) {
            unregisterReceiver(myBroadcastReceiverMoveCard);
        }
        Logger2.debug(getClass(), "-----onDestroy");

    }

    @Override
    @NonNull
    public LifecycleRegistry getLifecycle() {
        // Returns the registry that each lifecycle callback here feeds, so observers see the same
        // events as the activity.
        return lifecycle;
    }

    private void appStatus() {
        // Only status -1 causes any action; every other value falls through.
        int state = AppStateManager.getInstance().getAppStatus();
        switch (state) {
            case -1:
                restartApp();
                break;
            default:
                break;
        }

    }

    /**
     * Starts the launcher activity as the root of a new task, then ends the process with status 0
     * so static state is rebuilt from scratch.
     */
    protected void restartApp() {
        startActivity(Intent.makeRestartActivityTask(getPackageManager()
                .getLaunchIntentForPackage(getPackageName()).getComponent()));
        // 杀掉以前进程
        Runtime.getRuntime().exit(0);
    }

    /**
     * Only onLowMemory acts, by asking the runtime for a garbage collection; trim and
     * configuration callbacks do nothing.
     */
    @TargetApi(14)
    public class MemoryCallbacks implements ComponentCallbacks2 {

        @Override
        public void onTrimMemory(int level) {
        }

        @Override
        public void onConfigurationChanged(Configuration arg0) {
        }

        @Override
        public void onLowMemory() {
            // 低内存的时候
            System.gc();
        }

    }

    /**
     * Calls shutdown when the pool is not yet shut down; calling it again on a shut-down pool
     * would have no further effect.
     */
    public void onmygc() {
        if (!executorService.isShutdown() || executorService.isTerminated()) {
            executorService.shutdown();
        }
    }

    public void onBackPressed() {
        // When App.shouldFinishTop is set, back also sets pendingFinish and keepAlive; otherwise
        // only pendingFinish is cleared.
        if (App.shouldFinishTop) {
            App.pendingFinish = true;
            App.keepAlive = true;
        }  else {
            App.pendingFinish = false;
        }
        super.onBackPressed();
    }

    public void finish() {
        // Same flag handling as back, but keepAlive is left as it is.
        if (App.shouldFinishTop) {
            App.pendingFinish = true;
        }  else {
            App.pendingFinish = false;
        }
        super.finish();
        // Removed from the App list after super.finish(), matching the addAty in onCreate.
        app.removeAty(this);
    }

    public boolean getNetworkstate() {
        return NetworkUtils.isNetworkAvailable(this);
    }

    protected boolean getIsLogin() {
        return AppPrefs.isLogin(this);
    }

    /**
     * doInBackground passes through runRequest to doRequest, and onPostExecute dispatches on the
     * returned CommonResult.
     */
    public abstract class BaseRequestTask extends AsyncTask<String, Integer, Object> {

        private Context context;
        private ProgressDialog progressDialog;

        public BaseRequestTask(Context context) {
            this.context = context;
        }

        public void showMessage(String message) {
            ToastUtils.show(context, message);
        }

        public void showToast(String message) {
            ToastUtils.show(context, message);
        }

        public void showServerError() {
            // Uses the enclosing activity's getString, so the message comes from the activity's
            // resources rather than the task's context.
            ToastUtils.show(context, getString(com.zentaria.iportalandroidspeed.R.string.server_error));
        }

        public void showDialog(String message) {
            LogoutDialog logoutDialog = new LogoutDialog(context, message);
            logoutDialog.setListener(new LogoutDialog.LogoutListener() {
                @Override
                public void onConfirm() {
                    // Confirming the dialog finishes every activity the App singleton tracks;
                    // cancelling does nothing.
                    App.getInstance().finishAllActivities();
                }

                @Override
                public void onCancel() {

                }
            });
            logoutDialog.show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(String... os) {
            return runRequest(os);
        }

        /**
         * Ignores the execute arguments; subclasses can override it to use them before calling
         * doRequest.
         */
        protected Object runRequest(String... params) {
            return doRequest();
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // doRequest must return a CommonResult or null, otherwise this cast throws.
            CommonResult result = (CommonResult) o;
            hideLoading();
            // Null is treated as a server failure and shows the server error toast.
            if (result == null) {
                showServerError();
            } else {
                showLoading();
                // IsOk "1" calls onResult, "0" and "2" show Msg as a toast, "5" shows the logout
                // dialog; any other code shows nothing.
                if (result.getIsOk().equals("1")) {
                    onResult(o);
                } else if (result.getIsOk().equals("0")) {
                    showToast(result.getMsg());
                } else if (result.getIsOk().equals("2")) {
                    showMessage(result.getMsg());
                } else if (result.getIsOk().equals("5")) {
                    showDialog(result.getMsg());
                }

            }

        }

        public abstract void onResult(Object o);

        public abstract Object doRequest();

        public abstract void hideLoading();

        public abstract void showLoading();
    }

    /**
     * Reads the user ID live from the App singleton, not a copy taken at creation.
     */
    public String getSysUserID() {
        return app.getUserId();
    }

    public boolean isUserInfoHasChanged() {
        return userInfoHasChanged;
    }

    public void setUserInfoHasChanged(boolean userInfoHasChanged) {
        this.userInfoHasChanged = userInfoHasChanged;
    }

    /**
     * Runs on each connectivity broadcast and does nothing while no network is available.
     */
    private class SubmitCardReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getNetworkstate()) {
                // 有网络
                List<MobilCommitBean> beanList = AppPrefs.getMobilCommitList(App.getInstance(), App.getInstance().getUserId());
                for (int i = 0; i < beanList.size(); i++) {
                    // Entries marked "0" are resent; submitCard flips them to "1" once the server
                    // confirms.
                    if (beanList.get(i).getIsupSucced().equals("0")) {
                        submitCard(beanList.get(i), i);
                    }
                }
            }
        }

    }

    /**
     * Empty by default; subclasses that set this activity as a click listener override it.
     */
    @Override
    public void onClick(View v) {

    }

    @SuppressLint("NewApi")
    public void showDebugButton() {

        // Uses the application context's WindowManager, so an overlay window does not depend on
        // this activity's window.
        windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);

//      获取屏幕宽高
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        int screenWidth = outMetrics.widthPixels;
        int screenHeight = outMetrics.heightPixels;

        // Only fills in params; no view is added to the window manager here.
        wmParams = App.getInstance().getWindowParams();
        // API 26 and above need TYPE_APPLICATION_OVERLAY; older levels use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        wmParams.format = PixelFormat.RGB_565;
        // Not focusable, so key input stays with the window below; not touch modal, so touches
        // outside the 200 by 200 area pass through.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Offsets from the top-left origin: on a 1080 by 1920 display x is 1080 - 150 = 930 and y
        // is 1920 + 210 = 2130.
        wmParams.x = screenWidth - 150;
        wmParams.y = screenHeight + 210;
//         以屏幕左上角为原点，设置x、y初始值
        wmParams.width = 200;
        wmParams.height = 200;
    }

    /*提交APP使用时间*/
    @SuppressLint("NewApi")
    private void submitEquipmentUsingTimeLog() {
        String strs = ViewListSPUtils.getInstance(this).getString(
                "equipmenttime");
        // Stored records "A,B" are sent as the JSON array text "[A,B]"; an empty store is only
        // logged.
        if (strs != null && !strs.equals("")) {
            String viewdata = "[" + strs + "]";
            insDeviceUseLog(viewdata);
        } else {
            recordUserLog("提交APP使用时间", "APP使用时间为空");
        }

    }

    private void submitUserUsingTimeLog() {
        String strs = ViewListSPUtils.getInstance(this).getString("usertime");
        if (strs != null && !strs.equals("")) {
            // Same bracket wrapping as the device log, fed from the "usertime" store.
            String viewdata = "[" + strs + "]";
            InsAccountUseLog(viewdata);

        } else {
            recordUserLog("提交User使用时间", "User使用时间为空");
        }


    }

    /**
     * 记录APP使用信息
     */
    private void insDeviceUseLog(String viewdata) {

        recordUserLog("提交APP使用时间", viewdata);
        // Sends only while the DeviceUseLog menu code holds a 1; otherwise records stay stored for
        // later.
        if (AppPrefs.menuCode(AppContants.MenuKey.DeviceUseLog.toString()).contains("1")) {
            recordUserLog("提交APP使用时间", "SvcLog-InsDeviceUseLog");
            RestClient.builder()
                    .url(UrlConfig.SERVICE_URL)
                    .params("ModelNo", AppUtil.getDeviceModel()).params("OsVersion", AppUtil.getOsVersion()).params("Func", "SvcLog-InsDeviceUseLog")
                    .raw(viewdata).success(new StringCallback() {
                @Override
                public void onSuccess(String response) {
                    if (response != null && !response.equals("")) {
                        //关闭本次记录开关
                        try {
                            // The switch is turned off before parsing, so any non-empty response
                            // ends sending until it is set again, even when parsing then fails.
                            AppPrefs.setMenuBoolean(AppContants.MenuKey.DeviceUseLog.toString(), false);
                            JSONObject jobj = new JSONObject(
                                    AppUtil.getResultField(response));
                            recordUserLog("提交APP使用时间success", jobj.toString());
                            String isOK1 = jobj.getString("IsOK");
                            String msg = jobj.getString("Msg");
                            if (isOK1 == null || !isOK1.equals("1")) {
                                Logger2.info(msg);
                                // The store is cleared whether IsOK is "1" or not; only an error,
                                // a failure or a parse exception leaves the records for the next
                                // attempt.
                                ViewListSPUtils.getInstance(AtyBase.this).remove("equipmenttime");
                            } else {
                                //清空上次保存的记录
                                ViewListSPUtils.getInstance(AtyBase.this).remove("equipmenttime");

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }).error(new ErrorCallback() {
                @Override
                public void onError(int errorCode, String msg) {
                    // 服务器错误
                    Logger2.info(getResources().getString(com.zentaria.iportalandroidspeed.R.string.server_error));
                    recordUserLog("提交APP使用时间error", "onError：" + msg);
                }
            }).failure(new FailureCallback() {
                @Override
                public void onFailure() {
                    // 服务器错误
                    Logger2.info(getResources().getString(com.zentaria.iportalandroidspeed.R.string.server_error));
                    recordUserLog("提交APP使用时间failure", "onFailure()");
                }
            }).builder().post();
        }
    }

    /**
     * 记录用户使用信息
     */
    private void InsAccountUseLog(String viewdata) {
        recordUserLog("提交User使用时间", viewdata);
        // Guarded by the AccountUseLog menu code in the same way as the device log.
        if (AppPrefs.menuCode(AppContants.MenuKey.AccountUseLog.toString()).contains("1")) {
            recordUserLog("提交User使用时间", "SvcLog-InsAccountUseLog");
            RestClient.builder()
                    .url(UrlConfig.SERVICE_URL)
                    .params("ModelNo", AppUtil.getDeviceModel()).params("OsVersion", AppUtil.getOsVersion()).params("AccountId", AppPrefs.uid(this)).params("Func", "SvcLog-InsAccountUseLog")
                    .raw(viewdata).success(new StringCallback() {
                @Override
                public void onSuccess(String response) {
                    if (response != null && !response.equals("")) {
                        try {
                            JSONObject jobj = new JSONObject(
                                    AppUtil.getResultField(response));
                            recordUserLog("提交User使用时间success", jobj.toString());
                            String isOK1 = jobj.getString("IsOK");
                            String msg = jobj.getString("Msg");
                            //关闭本次记录开关
                            AppPrefs.setMenuBoolean(AppContants.MenuKey.AccountUseLog.toString(), false);
                            if (isOK1 != null && isOK1.equals("1")) {
                                //清空上次保存的记录
                                ViewListSPUtils.getInstance(AtyBase.this).remove("usertime");
                            } else {
                                Logger2.info(msg);
                                // As with the device log, rejected records are dropped too.
                                ViewListSPUtils.getInstance(AtyBase.this).remove("usertime");

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

            }).error(new ErrorCallback() {
                @Override
                public void onError(int errorCode, String msg) {
                    // 服务器错误
                    Logger2.info(getResources().getString(com.zentaria.iportalandroidspeed.R.string.server_error));
                    recordUserLog("提交User使用时间error", "onError：" + msg);
                }
            }).failure(new FailureCallback() {
                @Override
                public void onFailure() {
                    // 服务器错误
                    Logger2.info(getResources().getString(com.zentaria.iportalandroidspeed.R.string.server_error));
                    recordUserLog("提交User使用时间failure", "onFailure()");
                }
            }).builder().post();
        }
    }

    /**
     * 日志信息
     */
    @SuppressLint("SimpleDateFormat")
    private void recordUserLog(String remark, String msg) {
        // The remark gets a "tag" suffix and becomes the log tag.
        Logger2.info(remark + "tag", msg);
    }

    private List<RecordUserLogBean> recordUserLogBeanList = new ArrayList<>();

    private void submitCard(final MobilCommitBean item, final int position) {

        // One entry per field of the stored record, plus the account ID and current user ID.
        WeakHashMap<String, Object> ruParams = new WeakHashMap<>();
        ruParams.put("AccountId", App.getUid());

        ruParams.put("EmpNo", App.getInstance().getUserId());
        ruParams.put("CardTime", item.getCardTime());
        ruParams.put("LocalTime", item.getLocalTime());
        ruParams.put("SiteLongitude", item.getSiteLongitude());
        ruParams.put("SiteLatitude", item.getSiteLatitude());
        ruParams.put("SiteName", item.getSiteName());
        ruParams.put("SiteId", item.getSiteId());
        ruParams.put("FacePhoto", item.getFacePhoto());
        ruParams.put("FaceRate", item.getFaceRate());
        ruParams.put("AppVersion", item.getAppVersion());
        ruParams.put("OsVersion", item.getOsVersion());
        ruParams.put("ModelNo", item.getModelNo());
        ruParams.put("AccountPwd", item.getAccountPwd());
        ruParams.put("PwdType", item.getPwdType());
        ruParams.put("AppFaceId", item.getAppFaceId());
        ruParams.put("Func", item.getFunc());
        ruParams.put("isLoalTime", item.getIsLoalTime());

        // Sent with a null URL and the first KeyUrl from the menu item, with a fixed request ID.
        RestClient.builder()
                .url(null)
                .requestId("ffff-1629872138167-10195227226-0320")
                .params(ruParams).keyUrl(keyUrl)
                .success(new StringCallback() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // The result field is read with the key from keyUrl, or 0 when this
                            // screen had no args.
                            SubmitCardBean subCardBeen = JSON.parseObject(AppUtil.getResultFieldWithType(response, keyUrl == null ? 0 : keyUrl.getKey()), SubmitCardBean.class);
                            // Only IsOK "1" marks the record uploaded and saves it; any exception
                            // or failure leaves it "0" so the next connectivity change retries it.
                            if (subCardBeen != null && "1".equals(subCardBeen.getIsOK())) {
                                item.setIsupSucced("1");
                                //修改SharedPreferences的内容
                                AppPrefs.updateMobilCommit(App.getInstance(), App.getInstance().getUserId(), item);
                            }
                        } catch (Exception e) {

                        }

                    }
                }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int errorCode, String msg) {
            }
        }).builder().post();

    }
}
