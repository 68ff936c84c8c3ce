package com.zentaria.iportal.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.zentaria.iportal.bean.BookAgenda;
import com.zentaria.iportal.bean.UserBaseInfoResult;
import com.zentaria.iportal.dao.UserInfoDao;
import com.zentaria.iportal.send.blessings.cache.Mp3NameGenerator;
import com.zentaria.iportal.utils.AppUtil;
import com.danikula.videocache.HttpProxyCacheServer;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.mmkv.MMKV;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import skin.support.SkinCompatManager;

/**
 * The application. Keeps the single instance, the list of open screens (so a logout can close
 * them all), and the signed-in user's values, which live in the SYS_SHAREDPREF preferences
 * (AppPrefs) so they survive a restart of the process.
 */
public class App extends Application {

    private static App instance;
    private static Context appContext;
    private static Handler mainHandler;
    private static int mainThreadId;
    private static HttpProxyCacheServer proxyCacheServer;

    /**
     * Set by the salary screens: the next back press or finish of a screen also asks for the
     * screen below to close (pendingFinish), and a back press keeps the process (keepAlive).
     */
    public static boolean shouldFinishTop = false;
    public static boolean pendingFinish = false;
    public static boolean keepAlive = false;
    /** Set by a web page that must not be closed by the page's own "finish" call. */
    public static boolean skipFinish = false;
    /** The home page runs in test mode for the accounts the server marks so. */
    public static boolean isTestMode = false;
    /** Turns the file log of the face-recognition module on. */
    public static boolean isLoggable = false;
    /** Folder of the recognition models, set by the screen that copies them out of assets. */
    public static String appKey = "";

    private static boolean showGuide = false;
    private static boolean idCardFront = false;
    private static boolean idCardBack = false;

    /** True while the IM connection has logged in. */
    public boolean imLoggedIn = false;
    /** Pictures chosen for an upload; the picker counts what is already there. */
    public List<String> imageList = new ArrayList<String>();

    private final List<Activity> activities = new ArrayList<Activity>();
    private Activity currentActivity;
    private UserBaseInfoResult userInfo;
    private List<BookAgenda> bookAgendas;
    private List<Integer> indexList;
    private String imei;
    private String ownerId = "";
    private String ownerName = "";
    private String idList = "";
    private int circleState = 0;
    private boolean refreshing = false;
    private boolean forceRefresh = false;
    private boolean needRestart = false;
    private WindowManager.LayoutParams windowParams;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        mainThreadId = Process.myTid();
        // The screen's size in pixels for getIndexList, which screens and dialogs read from their
        // start (AtySpeak, EggAchievementDialog, ...); AppUtil.getScreenSize sets it again.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        indexList = new ArrayList<>(Arrays.asList(metrics.widthPixels, metrics.heightPixels));
        // AppPrefs keeps the menu cache in MMKV.
        MMKV.initialize(this);
        initImageLoader();
        // Screens and delegates read colours through the skin manager.
        SkinCompatManager.withoutActivity(this).loadSkin();
        if (AppPrefs.agreePolicy(this)) {
            initSdks();
        }
    }

    private void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Runs once the user has agreed to the privacy policy: the device id is read only from then
     * on.
     */
    public void initSdks() {
        imei = null;
        getImei();
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Context getContext() {
        return appContext;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static int getMainThreadId() {
        return mainThreadId;
    }

    /**
     * One local proxy for streamed songs, so a song played twice is read from the cache.
     */
    public static HttpProxyCacheServer getProxyCacheServer(Context context) {
        if (proxyCacheServer == null) {
            proxyCacheServer = new HttpProxyCacheServer.Builder(context.getApplicationContext())
                    .fileNameGenerator(new Mp3NameGenerator())
                    .build();
        }
        return proxyCacheServer;
    }

    /**
     * The device id, app version and platform, encrypted and URL-encoded for the "Parms" query
     * parameter.
     */
    public static String getEncodedAppInfo() {
        try {
            return URLEncoder.encode(AppUtil.encrypt(AppUtil.getDeviceInfoJson()), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // ---- the signed-in user ----

    /** The account id (Uid) of the signed-in user; "" when nobody is signed in. */
    public static String getUid() {
        return AppPrefs.uid(appContext);
    }

    public static String getAccountId() {
        return getUid();
    }

    public static String getLoginUserId() {
        return getUid();
    }

    public String getLoginId() {
        return getUid();
    }

    public String getAccount() {
        return getUid();
    }

    public String getUserAccount() {
        return getUid();
    }

    public String getUserCode() {
        return getUid();
    }

    public String getSysUserId() {
        return getUid();
    }

    public String getLoginUser() {
        return getUid();
    }

    /** The employee number of the signed-in user; "" when nobody is signed in. */
    public String getUserId() {
        return AppPrefs.userId(this);
    }

    public String getEmpNo() {
        return getUserId();
    }

    public String getUserNo() {
        return getUserId();
    }

    public String getJobNumber() {
        return getUserId();
    }

    public String getUserName() {
        return AppPrefs.userName(this);
    }

    public String getUsername() {
        return getUserName();
    }

    public String getEmpName() {
        return getUserName();
    }

    public String getSysUserName() {
        return getUserName();
    }

    /** The token the server gave at login, sent with requests that name no other. */
    public String getPendingUrl() {
        return AppPrefs.getToken(this);
    }

    /**
     * The employee's details; read from the local store when this process has not loaded them
     * yet.
     */
    public UserBaseInfoResult getUserInfo() {
        if (userInfo == null) {
            userInfo = new UserInfoDao().load();
        }
        return userInfo;
    }

    public void setUserInfo(UserBaseInfoResult userInfo) {
        this.userInfo = userInfo;
    }

    public void setUserBaseInfo(UserBaseInfoResult userInfo) {
        setUserInfo(userInfo);
    }

    /** The device id kept in the permission preferences (they survive a logout). */
    public String getImei() {
        if (imei == null) {
            imei = AppPrefs.getPermissionString(this, AppContants.PrefKeys.IMEI);
        }
        return imei;
    }

    /** Forgets the cached device id, so the next read takes the stored one again. */
    public void clearImei() {
        imei = null;
    }

    // ---- open screens ----

    public void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void addAty(Activity activity) {
        addActivity(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void removeAty(Activity activity) {
        removeActivity(activity);
    }

    /** Closes every open screen, e.g. when the user is signed out. */
    public void finishAllActivities() {
        List<Activity> copy = new ArrayList<Activity>(activities);
        activities.clear();
        for (Activity activity : copy) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void logout() {
        finishAllActivities();
    }

    public void reLogin() {
        finishAllActivities();
    }

    /** Closes the screen opened last. */
    public void finishTopActivity() {
        if (!activities.isEmpty()) {
            Activity top = activities.remove(activities.size() - 1);
            if (top != null && !top.isFinishing()) {
                top.finish();
            }
        }
    }

    /** Closes every open screen whose class lies in the given package (or below it). */
    public void finishActivitiesByName(String packageName) {
        Iterator<Activity> it = activities.iterator();
        List<Activity> toFinish = new ArrayList<Activity>();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity != null && activity.getClass().getName().startsWith(packageName + ".")) {
                toFinish.add(activity);
                it.remove();
            }
        }
        for (Activity activity : toFinish) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void finishActivities(String packageName) {
        finishActivitiesByName(packageName);
    }

    public void finishActivitiesInPackage(String packageName) {
        finishActivitiesByName(packageName);
    }

    public void finishPackageActivities(String packageName) {
        finishActivitiesByName(packageName);
    }

    public void finishActivitiesOf(String packageName) {
        finishActivitiesByName(packageName);
    }

    public void exitService(String packageName) {
        finishActivitiesByName(packageName);
    }

    public void exitModule(String packageName) {
        finishActivitiesByName(packageName);
    }

    public void closeModule(String packageName) {
        finishActivitiesByName(packageName);
    }

    public void closeActivities(String packageName) {
        finishActivitiesByName(packageName);
    }

    /** Leaves a module: closes all of its screens. */
    public void openModule(String packageName) {
        finishActivitiesByName(packageName);
    }

    /** The home screen registers itself here; login and logout close it through this. */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }

    public Activity getMainActivity() {
        return currentActivity;
    }

    public void setMainActivity(Activity activity) {
        this.currentActivity = activity;
    }

    // ---- state shared by screens ----

    /** True while the app is in the foreground. */
    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isForceRefresh() {
        return forceRefresh;
    }

    public boolean isNeedRestart() {
        return needRestart;
    }

    public void setNeedRestart(boolean needRestart) {
        this.needRestart = needRestart;
    }

    public void setCircleState(int circleState) {
        this.circleState = circleState;
    }

    /** The IM account state: 1 while the circle screens are open, else 0. */
    public int getLastIndex() {
        return circleState;
    }

    /** Screen width (index 0) and height (index 1) in pixels, see AppUtil.getScreenSize. */
    public List<Integer> getIndexList() {
        return indexList;
    }

    public void setIndexList(List<Integer> indexList) {
        this.indexList = indexList;
    }

    public List<Integer> getScreenSize() {
        return indexList;
    }

    /** Height of the status bar in pixels, the top padding of full-screen pages. */
    public int getPageMode() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    public List<BookAgenda> getBookAgendas() {
        return bookAgendas;
    }

    public void setBookAgendas(List<BookAgenda> bookAgendas) {
        this.bookAgendas = bookAgendas;
    }

    /** The menu (code and name) the user is in, sent with the usage log. */
    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void recordPageVisit(String pageCode) {
        setOwnerName(pageCode);
    }

    /** "menuId,menuName" of the last menu opened, sent along with face checks. */
    public String getIdList() {
        return idList;
    }

    public void setIdList(String menuId, String menuName) {
        this.idList = menuId + "," + menuName;
    }

    /** The layout parameters of the floating debug button, one set for the whole app. */
    public WindowManager.LayoutParams getWindowParams() {
        if (windowParams == null) {
            windowParams = new WindowManager.LayoutParams();
        }
        return windowParams;
    }

    public static boolean getShowGuide() {
        return showGuide;
    }

    public static void setShowGuide(boolean show) {
        showGuide = show;
    }

    public static boolean isIdCardFront() {
        return idCardFront;
    }

    public static void setIdCardFront(boolean front) {
        idCardFront = front;
    }

    public static boolean isIdCardBack() {
        return idCardBack;
    }

    public static void setIdCardBack(boolean back) {
        idCardBack = back;
    }
}
