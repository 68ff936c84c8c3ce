/*
 * Persists the app's flags, session values, location fields, menu state and permission state
 * across several named SharedPreferences files and one MMKV store, all through static methods.
 * Most accessors open the "SYS_SHAREDPREF" file through sysPrefs, store it in the shared prefs
 * field, then read with a fixed default or write with commit (synchronous) or apply
 * (asynchronous). Menu entries go to MMKV, permission flags to "PERMISSION_STATE", policy and
 * first-launch flags to "PERMISSION_SHAREDPREF", domains to "DOMAIN_SHAREDPREF", and values meant
 * to outlive clearAllPrefs to "NO_CLEAN_SP". isVersionChanged drives the upgrade path: on a new
 * version code it records the code and raises the menu-reload and manage-guide flags.
 */
package com.zentaria.iportal.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zentaria.iportal.move.bean.MobilCommitBean;
import com.zentaria.iportal.secondhandmarket.message.msgutil.ObjectSerializer;
import com.zentaria.iportal.secondhandmarket.message.msgutil.StringCodec;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared Preferences的Helper类。
 */
public class AppPrefs {

    /**
     * Holds whichever file the most recent accessor opened; almost every method reassigns it
     * before use. The getters that accept a null context read through it without reopening, so
     * they see the file last opened by any earlier call, on any thread.
     */
    private static SharedPreferences prefs;

    /**
     * 系统设置
     *
     * @param context
     * @return
     */
    private static SharedPreferences sysPrefs(Context context) {
        // MODE_MULTI_PROCESS makes the framework recheck the file on disk when it is fetched, so
        // values written by another process of the app are seen. Because every accessor calls this
        // method again, that check happens on each access.
        return context.getSharedPreferences("SYS_SHAREDPREF", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    /**
     * 菜单
     *
     * @param
     * @return
     */
    private static SharedPreferences menuPrefs() {
        // Resolved through the application context, so callers need no Context of their own.
        return App.getAppContext().getSharedPreferences("MENU_SHAREDPREF", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    private static MMKV menuMmkv() {
        // The multi-process MMKV instance is shared between the app's processes, and encode
        // persists through its memory-mapped file, so the menu setters below never commit.
        return MMKV.mmkvWithID("MENU_SHAREDPREF", MMKV.MULTI_PROCESS_MODE);
    }

    private static SharedPreferences permissionStatePrefs() {
        // Opens the same "PERMISSION_STATE" file as permissionStatePrefsOf, because a file is
        // identified by its name within the app; the boolean permission helpers use this App-based
        // variant.
        return App.getInstance().getSharedPreferences("PERMISSION_STATE", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    private static SharedPreferences permissionStatePrefsOf(Context context) {
        // Used by the string permission helpers, which take the caller's Context instead of App.
        return context.getSharedPreferences("PERMISSION_STATE", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    private static SharedPreferences permissionSharedPrefs(Context context) {
        // Opened without the multi-process flag; it holds the first-launch and policy flags, and
        // clearAllPrefs leaves this file alone.
        return context.getSharedPreferences("PERMISSION_SHAREDPREF", Context.MODE_PRIVATE);
    }

    private static SharedPreferences noCleanPrefs() {
        // clearAllPrefs does not touch this file, so values stored here stay across a reset of the
        // system file.
        return App.getAppContext().getSharedPreferences("NO_CLEAN_SP", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    private static SharedPreferences domainPrefs() {
        // Domain settings live apart from the system file and are likewise left intact by
        // clearAllPrefs.
        return App.getInstance().getSharedPreferences("DOMAIN_SHAREDPREF", Context.MODE_PRIVATE);

    }

    /**
     * 第一次启动APP
     *
     * @param context
     * @return
     */
    public static boolean isFirst(Context context) {
        prefs = permissionSharedPrefs(context);
        // Reads false until setIsFirst has stored a value.
        return prefs.getBoolean("IS_FIRST", false);
    }

    /**
     * 第一次启动
     *
     * @param context
     * @return
     */
    public static void setIsFirst(Context context, boolean isFirst) {
        prefs = permissionSharedPrefs(context);
        // commit writes to disk on the calling thread and returns whether it succeeded; that
        // result is dropped here.
        prefs.edit().putBoolean("IS_FIRST", isFirst).commit();
    }

    /**
     * 最后一次登陆时间
     *
     * @param context
     * @return
     */
    public static long lastLoginTime(Context context) {
        prefs = sysPrefs(context);
        // With nothing stored, the current time is returned, so a caller computing time since last
        // login gets roughly zero instead of a huge span.
        return prefs.getLong("LAST_LOGIN_TIME", System.currentTimeMillis());
    }

    /**
     * 设置最后一次登陆时间
     *
     * @param context
     * @param time
     * @return
     */
    public static void setLastLoginTime(Context context, long time) {
        prefs = sysPrefs(context);
        prefs.edit().putLong("LAST_LOGIN_TIME", time).commit();
    }

    /**
     * 选择的钱包的类型
     *
     * @param context
     * @return
     */
    public static String accountChoosePocket(Context context) {
        prefs = sysPrefs(context);
        // An empty string means no pocket type has been chosen yet.
        return prefs.getString("Account_Choose_Pocket", "");
    }

    /**
     * 设置钱包的类型
     *
     * @param context
     * @param type
     * @return
     */
    public static void setAccountChoosePocket(Context context, String type) {
        prefs = sysPrefs(context);
        prefs.edit().putString("Account_Choose_Pocket", type).commit();
    }


    /**
     * 是否是第一次登陆
     *
     * @param context
     * @return
     */
    public static Boolean isFirstLogin(Context context) {
        prefs = sysPrefs(context);
        // Defaults to true, so a user counts as logging in for the first time until
        // setIsFirstLogin stores false.
        return prefs.getBoolean("IS_FIRST_LOGIN", true);
    }

    /**
     * 设置是否是第一次登陆
     *
     * @param context
     * @return
     */
    public static void setIsFirstLogin(Context context, Boolean b) {
        prefs = sysPrefs(context);
        prefs.edit().putBoolean("IS_FIRST_LOGIN", b).commit();
    }

    /**
     * 最后一次的版本编号
     *
     * @param context
     * @return
     */
    public static int lastVersionCode(Context context) {
        prefs = sysPrefs(context);
        // Defaults to 0, so on a fresh install any nonzero current version code differs from it
        // and isVersionChanged takes its upgrade branch.
        return prefs.getInt("LAST_VERSON_CODE", 0);
    }

    /**
     * 设置最后一次的版本编号
     *
     * @param context
     * @param versionCode
     * @return
     */
    public static void setLastVersionCode(Context context, int versionCode) {
        prefs = sysPrefs(context);
        // The editor is taken before the helper calls below; those helpers open the same file and
        // commit their own editors, and this editor's later commit adds only LAST_VERSON_CODE, so
        // their writes are kept.
        SharedPreferences.Editor editor = prefs.edit();
        // Whenever a user id is stored, the login flag is written as true together with the new
        // version code.
        if (!TextUtils.isEmpty(userId(context)))
            setLogin(context, true);
        // Stores an empty database name so that iportalDbName returns "" after the version change.
        setIportalDbName(context, "");
        editor.putInt("LAST_VERSON_CODE", versionCode);
        editor.commit();
    }

    /**
     * 网络是否正常
     *
     * @param context
     * @return
     */
    public static boolean networkState(Context context) {
        prefs = sysPrefs(context);
        // The network is assumed normal until setNetworkState stores false.
        return prefs.getBoolean("NETWORK_STATE", true);
    }

    /**
     * 设置网络状态是否正常
     *
     * @param context
     * @return
     */
    public static void setNetworkState(Context context, boolean isNormal) {
        prefs = sysPrefs(context);
        prefs.edit().putBoolean("NETWORK_STATE", isNormal).commit();
    }

    /**
     * 判断版本是否更新了
     *
     * @param context
     * @return
     */
    public static boolean isVersionChanged(Context context) {
        // The result stays true unless the stored and current version codes match.
        boolean result = true;
        prefs = sysPrefs(context);
        // Example: stored 0, current 25: they differ, so 25 is recorded and true returned; a
        // second call then finds 25 == 25 and returns false, so only the first check after an
        // upgrade reports a change.
        if (lastVersionCode(context) == AppUtil.getAppVersionCode(context)) {
            result = false;
        } else {
            // Recording the current code here is what makes later calls return false for the same
            // version.
            setLastVersionCode(context, AppUtil.getAppVersionCode(context));
            setNeedReloadMenu(context, true);//第一启动新版本需要重新读取菜单
            setShowManageGuide(context, true);//第一启动新版本需要重新显示管理员范围
        }
        return result;
    }

    /**
     * 是否需要弹出app使用规范页面
     *
     * @param context
     * @return
     */
    public static boolean needShowPolicy(Context context) {
        // Reads the policy flags straight from the permission file without going through the
        // shared prefs field.
        return permissionSharedPrefs(context).getBoolean("NEED_SHOW_POLICY", false);
    }

    /**
     * 是否需要弹出app使用规范页面
     *
     * @param context
     * @return
     */
    public static boolean setNeedShowPolicy(Context context, boolean needShow) {
        // Returns commit's result: true when the write reached disk.
        return permissionSharedPrefs(context).edit().putBoolean("NEED_SHOW_POLICY", needShow).commit();
    }

    /**
     * 是否同意app使用规范
     *
     * @param context
     * @return
     */
    public static boolean agreePolicy(Context context) {
        return permissionSharedPrefs(context).getBoolean("AGREE_POLICY", false);
    }

    /**
     * app使用规范
     *
     * @param context
     * @return
     */
    public static void setAgreePolicy(Context context, boolean agree) {
        // Stored in the permission file, so clearing the system file keeps the user's policy
        // choice.
        permissionSharedPrefs(context).edit().putBoolean("AGREE_POLICY", agree).commit();
    }

    /**
     * 新版本需要重新加载菜单
     *
     * @param context
     * @param param
     */
    public static void setNeedReloadMenu(Context context, boolean param) {
        prefs = sysPrefs(context);
        // Raised by isVersionChanged on each new version; callers reset it once the menu has been
        // reloaded.
        prefs.edit().putBoolean("NEED_RELOAD_MENU", param).commit();
    }

    /**
     * 是否需要重新加载菜单
     *
     * @param context
     * @return
     */
    public static boolean needReloadMenu(Context context) {
        prefs = sysPrefs(context);
        // Defaults to false, so no reload is requested before the first version check.
        return prefs.getBoolean("NEED_RELOAD_MENU", false);
    }

    /**
     * app是否有新版本更新
     *
     * @param context
     * @return
     */
    public static boolean isAppNeedUpdate(Context context) {
        prefs = sysPrefs(context);
        // Defaults to false until setAppNeedUpdate stores true.
        return prefs.getBoolean("IS_APPNEED_UPDATE", false);
    }

    /**
     * app是否有新版本更新
     *
     * @param context
     * @param isAppNeedUpdate
     * @return
     */
    public static void setAppNeedUpdate(Context context, boolean isAppNeedUpdate) {
        // Opens the file through App.getInstance(), so the write works even when the caller's
        // context is null.
        prefs = sysPrefs(App.getInstance());
        prefs.edit().putBoolean("IS_APPNEED_UPDATE", isAppNeedUpdate).commit();
    }

    /**
     * 是否显示过引导
     *
     * @param context
     * @return
     */
    public static boolean isGuideUser(Context context) {
        prefs = sysPrefs(context);
        // False until setGuideUser stores true.
        return prefs.getBoolean("IS_GUIDE_USER", false);
    }

    /**
     * 显示过引导
     *
     * @param context
     * @return
     */
    public static void setGuideUser(Context context, boolean isGuide) {
        prefs = sysPrefs(context);
        prefs.edit().putBoolean("IS_GUIDE_USER", isGuide).commit();
    }

    /**
     * 设备是否被锁定
     *
     * @param context
     * @param isLock
     * @return
     */
    public static void setDeviceLock(Context context, Boolean isLock) {
        prefs = sysPrefs(context);
        prefs.edit().putBoolean("IS_DEVICE_LOCK", isLock).commit();
    }

    /**
     * 设备是否被锁定
     *
     * @param context
     * @return
     */
    public static Boolean deviceLock(Context context) {
        prefs = sysPrefs(context);
        return prefs.getBoolean("IS_DEVICE_LOCK", false);
    }

    /**
     * 设备是否被授权
     *
     * @param context
     * @return
     */
    public static Boolean securityAuthorized(Context context) {
        prefs = sysPrefs(context);
        // Defaults to false, so a device counts as unauthorised until this flag is written.
        return prefs.getBoolean("IS_SECURITY_AUTHORIZED", false);
    }

    /**
     * 设备是否被授权
     *
     * @param context
     * @param isSecurityAuthorized
     * @return
     */
    public static void setSecurityAuthorized(Context context, Boolean isSecurityAuthorized) {
        prefs = sysPrefs(context);
        prefs.edit().putBoolean("IS_SECURITY_AUTHORIZED", isSecurityAuthorized).commit();
    }

    /**
     * 用户编号
     *
     * @param context
     * @return
     */
    public static String userId(Context context) {
        prefs = sysPrefs(context);
        // An empty string stands for no stored user; setLastVersionCode and uid both depend on
        // this default.
        return prefs.getString("USER_ID", "");
    }

    /**
     * 设置用户编号
     *
     * @param context
     * @param userId
     * @return
     */
    public static void setUserId(Context context, String userId) {
        prefs = sysPrefs(context);

        prefs.edit().putString("USER_ID", userId).commit();
    }

    /**
     * 清除系统设置及菜单缓存
     *
     * @param context
     * @return
     */
    public static void clearAllPrefs(Context context) {
        prefs = sysPrefs(context);
        // Removes every key of the system file, including login, token and location values, and
        // waits for the disk write before the menu store is cleared.
        prefs.edit().clear().commit();
        // Only the system file and the MMKV menu store are reset; the permission, domain,
        // no-clean, SaveMove and SaveMap files keep their contents.
        clearMenuCache();
    }

    public static void clearMenuCache() {
        // Removes every key from the MMKV menu store, which covers the flags, codes and values
        // written by the menu setters.
        menuMmkv().clear();
    }

    public static void commitDomainPrefs() {
        // Commits a fresh editor that holds no edits, so this call changes no key of the domain
        // file.
        domainPrefs().edit().commit();
    }

    /**
     * 设置头像本地路径
     *
     * @param context
     * @param headIconPath
     * @return void
     */
    public static void setHeadIconPath(Context context, String headIconPath) {
        prefs = sysPrefs(context);
        // apply updates the in-memory copy at once and writes to disk in the background, returning
        // nothing; a read right after sees the new path.
        prefs.edit().putString("HEADICONPATH", headIconPath).apply();
    }

    /**
     * 获取头像保存的路径
     *
     * @param context
     * @return String
     */
    public static String headIconPath(Context context) {
        prefs = sysPrefs(context);
        // An empty string means no local avatar path has been saved.
        return prefs.getString("HEADICONPATH", "");
    }

    /**
     * 生活服务第一个图标地址
     *
     * @param
     * @param iconPath
     * @return void
     */
    public static void setHeadLivingOne(String iconPath) {
        // Takes no Context and opens the system file through App.getInstance(); the two other icon
        // setters follow the same pattern.
        prefs = sysPrefs(App.getInstance());
        prefs.edit().putString("HEADLIVINGONE", iconPath).apply();
    }

    /**
     * 获取生活服务第一个图标地址
     *
     * @param context
     * @return String
     */
    public static String headLivingOne(Context context) {
        prefs = sysPrefs(context);
        return prefs.getString("HEADLIVINGONE", "");
    }

    /**
     * 生活服务第二个图标地址
     *
     * @param
     * @param iconPath
     * @return void
     */
    public static void setHeadLivingTwo(String iconPath) {
        prefs = sysPrefs(App.getInstance());
        prefs.edit().putString("HEADLIVINGTWO", iconPath).apply();
    }

    /**
     * 获取生活服务第二个图标地址
     *
     * @param context
     * @return String
     */
    public static String headLivingTwo(Context context) {
        prefs = sysPrefs(context);
        return prefs.getString("HEADLIVINGTWO", "");
    }

    /**
     * 生活服务第三个图标地址
     *
     * @param
     * @param iconPath
     * @return void
     */
    public static void setHeadLivingThree(String iconPath) {
        prefs = sysPrefs(App.getInstance());
        prefs.edit().putString("HEADLIVINGTHREE", iconPath).apply();
    }

    /**
     * 获取生活服务第三个图标地址
     *
     * @param context
     * @return String
     */
    public static String headLivingThree(Context context) {
        prefs = sysPrefs(context);
        return prefs.getString("HEADLIVINGTHREE", "");
    }

    /**
     * 用户签名弹窗记录
     *
     * @param context
     * @param isClick 是否点击
     * @return void
     */
    public static void setSignDialog(Context context, Boolean isClick) {
        prefs = sysPrefs(context);
        // Stores the dialog state under "IS_SIGN_DIALOG", read back by signDialog with default
        // false.
        prefs.edit().putBoolean("IS_SIGN_DIALOG", isClick).commit();
    }

    /**
     * 取出用户签名弹窗记录
     *
     * @param context
     * @return Boolean
     */
    public static Boolean signDialog(Context context) {
        prefs = sysPrefs(context);
        return prefs.getBoolean("IS_SIGN_DIALOG", false);
    }

    /**
     * 是否确定服务条款页面
     *
     * @param context
     * @param isOk
     * @return void
     */
    public static void setAgreeServiceTerms(Context context, Boolean isOk) {
        prefs = sysPrefs(context);
        // The key "IsAgreeServiceTerms" sits in the system file, so clearAllPrefs resets this
        // agreement, unlike the policy flags in the permission file.
        prefs.edit().putBoolean("IsAgreeServiceTerms", isOk).commit();
    }

    /**
     * 返回确定服务条款页面
     *
     * @param context
     * @return Boolean
     */
    public static Boolean agreeServiceTerms(Context context) {
        prefs = sysPrefs(context);
        return prefs.getBoolean("IsAgreeServiceTerms", false);
    }

    /**
     * 保存IsMalfeasanceAgree状态
     *
     * @param context
     * @param isNotRemind
     * @return void
     */
    public static void setMalfeasanceAgree(Context context, Boolean isNotRemind) {
        prefs = sysPrefs(context);
        prefs.edit().putBoolean("IsMalfeasanceAgree", isNotRemind).commit();
    }

    /**
     * 获取IsMalfeasanceAgree状态
     *
     * @param context
     * @return Boolean
     */
    public static Boolean malfeasanceAgree(Context context) {
        prefs = sysPrefs(context);
        return prefs.getBoolean("IsMalfeasanceAgree", false);
    }

    /**
     * 我的预约点击清除按钮
     *
     * @param context
     * @param isClick
     * @return void
     */
    public static void setMyBookClear(Context context, Boolean isClick) {
        prefs = sysPrefs(context);
        prefs.edit().putBoolean("IsMyBookClear", isClick).commit();
    }

    /**
     * 我的预约点击清除按钮
     *
     * @param context
     * @return Boolean
     */
    public static Boolean myBookClear(Context context) {
        prefs = sysPrefs(context);
        return prefs.getBoolean("IsMyBookClear", false);
    }

    /**
     * 设置签名时间
     *
     * @return
     */
    public static void setSignTime(Context context, String isSignTime) {
        prefs = sysPrefs(context);
        // The sign time is kept as a String in whatever format the caller passes; this class does
        // not parse it.
        prefs.edit().putString("SIGN_TIME", isSignTime).commit();
    }

    /**
     * 返回签名时间
     *
     * @return
     */
    public static String signTime(Context context) {
        prefs = sysPrefs(context);
        return prefs.getString("SIGN_TIME", "");
    }

    /**
     * 设置签名请求地址
     *
     * @return
     */
    public static void setSignUrl(Context context, String signName) {
        prefs = sysPrefs(context);
        prefs.edit().putString("SIGN_URL", signName).commit();
    }

    /**
     * 获取签名请求地址
     *
     * @return
     */
    public static String signUrl(Context context) {
        prefs = sysPrefs(context);
        return prefs.getString("SIGN_URL", "");
    }

    /**
     * 设置有新消息信息
     *
     * @return
     */
    public static void setNewsCount(Context context, int count) {
        // Opens "SYS_SHAREDPREF" with the same flags as sysPrefs, so the count lives in the system
        // file.
        prefs = context.getSharedPreferences("SYS_SHAREDPREF", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        prefs.edit().putInt("HAVE_NEWS", count).commit();
    }

    /**
     * 取出是否有新消息
     *
     * @return
     */
    public static int newsCount(Context context) {
        prefs = context.getSharedPreferences("SYS_SHAREDPREF", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        // Defaults to 0 when no count has been written.
        return prefs.getInt("HAVE_NEWS", 0);
    }

    /**
     * 设置是否连接服务器
     *
     * @return
     */
    public static void setConnectServer(Context context, boolean connectServer) {
        prefs = sysPrefs(context);
        prefs.edit().putBoolean("IS_CONNECT_SERVER", connectServer).commit();
    }

    /**
     * 获取是否连接服务器
     *
     * @return
     */
    public static boolean connectServer(Context context) {
        prefs = sysPrefs(context);
        return prefs.getBoolean("IS_CONNECT_SERVER", false);
    }

    /**
     * 设置动态密码上次更新密码时间
     *
     * @return
     */
    public static void setDynamicPwdTime(Context context, long time) {
        prefs = sysPrefs(context);
        // The time is stored as a long exactly as given; the caller chooses its unit.
        prefs.edit().putLong("DYNAMIC_PWD_TIME", time).commit();
    }

    /**
     * 获取动态密码上次更新时间
     *
     * @return
     */
    public static long dynamicPwdTime(Context context) {
        prefs = sysPrefs(context);
        // 0 is returned when nothing has been stored.
        return prefs.getLong("DYNAMIC_PWD_TIME", 0);
    }

    /**
     * 设置打开APP的时间
     *
     * @return
     */
    public static void setOpenAppTime(Context context, long time) {
        prefs = sysPrefs(context);
        // Kept in the system file, so clearAllPrefs resets it to the default of 0.
        prefs.edit().putLong("OPEN_APP_TIME", time).commit();
    }

    /**
     * 获取打开APP的时间
     *
     * @return
     */
    public static long openAppTime(Context context) {
        prefs = sysPrefs(context);
        return prefs.getLong("OPEN_APP_TIME", 0);
    }

    /**
     * 设置上次使用登录密码的时间
     *
     * @return
     */
    public static void setUseLoginPwdTime(Context context, long time) {
        prefs = sysPrefs(context);
        // Stored with commit, so a read right after returns the new time.
        prefs.edit().putLong("USE_LOGIN_PWD_TIME", time).commit();
    }

    /**
     * 获取上次使用登录密码的时间
     *
     * @return
     */
    public static long useLoginPwdTime(Context context) {
        prefs = sysPrefs(context);
        return prefs.getLong("USE_LOGIN_PWD_TIME", 0);
    }

    public static void setMicroClassStartCount(Context context, int count) {
        prefs = sysPrefs(context);
        prefs.edit().putInt("MICRO_CLASS_START_COUNT", count).commit();
    }

    public static int microClassStartCount(Context context) {
        prefs = sysPrefs(context);
        // Defaults to 3 when no count has been stored.
        return prefs.getInt("MICRO_CLASS_START_COUNT", 3);
    }

    /**
     * 设置是否已登录
     *
     * @param context
     * @param isLogin
     * @return void
     */
    public static void setLogin(Context context, Boolean isLogin) {
        prefs = sysPrefs(context);
        prefs.edit().putBoolean("IS_LOGIN", isLogin).commit();
    }

    /**
     * 是否已登录
     *
     * @param context
     * @return Boolean
     */
    public static Boolean isLogin(Context context) {
        prefs = sysPrefs(context);
        // Defaults to false; setLastVersionCode may set it to true when a user id is present.
        return prefs.getBoolean("IS_LOGIN", false);
    }

    /**
     * 生活首页中的图标上是否显示new
     *
     * @param isNew
     * @return void
     */
    public static void setLifeNew(Context context, Boolean isNew) {
        prefs = sysPrefs(context);
        prefs.edit().putBoolean("LIFE_NEW", isNew).commit();
    }

    /**
     * 生活首页中的图标上是否显示new
     *
     * @param context
     * @return Boolean
     */
    public static Boolean lifeNew(Context context) {
        prefs = sysPrefs(context);
        // Defaults to true, so the marker shows until setLifeNew stores false.
        return prefs.getBoolean("LIFE_NEW", true);
    }

    public static void setUserName(Context context, String name) {
        prefs = sysPrefs(context);
        prefs.edit().putString("USER_NAME", name).commit();
    }

    public static String userName(Context context) {
        prefs = sysPrefs(context);
        return prefs.getString("USER_NAME", "");
    }

    public static void setUserType(Context context, String type) {
        prefs = sysPrefs(context);
        prefs.edit().putString("USER_TYPE", type).commit();
    }

    public static String userType(Context context) {
        prefs = sysPrefs(context);
        // When no type has been stored, the fixed default string is returned, not an empty one.
        return prefs.getString("USER_TYPE", "30565");
    }

    public static void setLabelStatus(Context context, boolean status) {
        prefs = sysPrefs(context);
        // The key string must stay spelled exactly as it is, or values already stored under it
        // would no longer be found.
        prefs.edit().putBoolean("LABLE_STATUS", status).commit();
    }

    public static boolean labelStatus(Context context) {
        prefs = sysPrefs(context);
        return prefs.getBoolean("LABLE_STATUS", false);
    }

    public static void setOtherCategoriesId(Context context, String id) {
        prefs = sysPrefs(context);
        prefs.edit().putString("OHTER_CATEGORIES_ID", id).commit();
    }

    public static String otherCategoriesId(Context context) {
        prefs = sysPrefs(context);
        return prefs.getString("OHTER_CATEGORIES_ID", "");
    }

    public static void setIportalDbName(Context context, String name) {
        prefs = sysPrefs(context);
        // The key itself is the literal text "iportalsdb1.0.0.db"; the value stored under it is
        // the name passed in.
        prefs.edit().putString("iportalsdb1.0.0.db", name).commit();
    }

    public static String iportalDbName(Context context) {
        // With a null context the read goes through whichever file the prefs field last held; if
        // no accessor has run yet, prefs is null and the read throws a NullPointerException.
        if (context != null) {
            prefs = sysPrefs(context);
        }
        return prefs.getString("iportalsdb1.0.0.db", "");
    }

    public static void setUserTelNum(Context context, String telNum) {
        prefs = sysPrefs(context);
        prefs.edit().putString("USER_TEL_NUM", telNum).commit();
    }

    public static String userTelNum(Context context) {
        if (context != null) {
            prefs = sysPrefs(context);
        }
        // Shares the null-context rule of iportalDbName: the last opened file is read.
        return prefs.getString("USER_TEL_NUM", "");
    }

    public static void setPlace(Context context, String place) {
        prefs = sysPrefs(context);
        prefs.edit().putString("PLACE", place).commit();
    }

    public static String place(Context context) {
        if (context != null) {
            prefs = sysPrefs(context);
        }
        // Returns a fixed default when no place has been stored; with a null context the last
        // opened file is used.
        return prefs.getString("PLACE", "0371");
    }

    public static void setRunner(Context context, Boolean isRunner) {
        prefs = sysPrefs(context);
        prefs.edit().putBoolean("IS_RUNNER", isRunner).commit();
    }

    public static Boolean isRunner(Context context) {
        if (context != null) {
            prefs = sysPrefs(context);
        }
        // Defaults to false; a null context falls back to the last opened file.
        return prefs.getBoolean("IS_RUNNER", false);
    }

    public static void setChangeUser(Context context, Boolean isChangeUser) {
        prefs = sysPrefs(context);
        prefs.edit().putBoolean("IS_CHANGE_USER", isChangeUser).commit();
    }

    public static boolean isChangeUser(Context context) {
        if (context != null) {
            prefs = sysPrefs(context);
        }
        // Same null-context fallback; defaults to false.
        return prefs.getBoolean("IS_CHANGE_USER", false);
    }

    /**
     * The annotation stops lint from suggesting apply in place of commit here.
     */
    @SuppressLint("ApplySharedPref")
    public static void setUpdateMenuIconNewCode(Context context, String code) {
        prefs = sysPrefs(context);
        prefs.edit().putString("UPDATE_MENU_ICON_New_CODE", code).commit();
    }

    public static String updateMenuIconNewCode(Context context) {
        if (context != null) {
            prefs = sysPrefs(context);
        }
        // Returns "" when no code has been stored or when the last opened file lacks this key.
        return prefs.getString("UPDATE_MENU_ICON_New_CODE", "");
    }

    @SuppressLint("ApplySharedPref")
    public static void setUpdateMenuIcon(Context context, boolean updateMenuIcon) {
        prefs = sysPrefs(context);
        prefs.edit().putBoolean("UPDATE_MENU_ICON", updateMenuIcon).commit();
    }

    public static boolean updateMenuIcon(Context context) {
        if (context != null) {
            prefs = sysPrefs(context);
        }
        // Defaults to false; a null context reads from the last opened file.
        return prefs.getBoolean("UPDATE_MENU_ICON", false);
    }

    public static String idCard(Context context) {
        prefs = sysPrefs(context);
        // An empty string means no ID card value has been stored.
        return prefs.getString("IDCARD", "");
    }

    /**
     * 设置身份证
     *
     * @param context
     * @param idcard
     * @return void
     */
    public static void setIdCard(Context context, String idcard) {
        prefs = sysPrefs(context);
        prefs.edit().putString("IDCARD", idcard).commit();
    }

    public static String uid(Context context) {
        prefs = sysPrefs(context);
        // The default argument runs first, so userId is read even when "Uid" exists. Example: no
        // "Uid" stored but USER_ID is "u1" gives "u1"; neither stored gives "".
        return prefs.getString("Uid", userId(context));
    }

    /**
     * 设置本用户唯一标识
     *
     * @param context
     * @param uid
     * @return void
     */
    public static void setUid(Context context, String uid) {
        prefs = sysPrefs(context);
        prefs.edit().putString("Uid", uid).commit();
    }

    public static String province(Context context) {
        prefs = sysPrefs(context);
        // Province, city, district, latitude and longitude are each stored as separate strings,
        // all defaulting to "".
        return prefs.getString("Province", "");
    }

    /**
     * 形式发现：（地图定位用户省）
     * @param context
     * @param province
     * @return
     */
    public static void setProvince(Context context, String province) {
        prefs = sysPrefs(context);
        prefs.edit().putString("Province", province).commit();
    }

    public static String city(Context context) {
        prefs = sysPrefs(context);
        return prefs.getString("City", "");
    }

    /**
     * 形式发现：（地图定位用户市）
     * @param context
     * @param city
     * @return
     */
    public static void setCity(Context context, String city) {
        prefs = sysPrefs(context);
        prefs.edit().putString("City", city).commit();
    }

    public static String district(Context context) {
        prefs = sysPrefs(context);
        return prefs.getString("District", "");
    }

    /**
     * 形式发现：（地图定位用户区）
     * @param context
     * @param district
     * @return
     */
    public static void setDistrict(Context context, String district) {
        prefs = sysPrefs(context);
        prefs.edit().putString("District", district).commit();
    }

    public static String latitude(Context context) {
        prefs = sysPrefs(context);
        // Latitude is stored and returned as a String; callers parse it themselves.
        return prefs.getString("Latitude", "");
    }

    /**
     * 形式发现：（地图定位用户纬度）
     * @param context
     * @param latitude
     * @return
     */
    public static void setLatitude(Context context, String latitude) {
        prefs = sysPrefs(context);
        prefs.edit().putString("Latitude", latitude).commit();
    }

    public static String longitude(Context context) {
        prefs = sysPrefs(context);
        // Like latitude, an empty string means no position has been recorded.
        return prefs.getString("Longitude", "");
    }

    /**
     * 形式发现：（地图定位用户经度）
     * @param context
     * @param longitude
     * @return
     */
    public static void setLongitude(Context context, String longitude) {
        prefs = sysPrefs(context);
        prefs.edit().putString("Longitude", longitude).commit();
    }

    public static String locationJson(Context context) {
        prefs = sysPrefs(context);
        // Holds the whole location record as one string, separate from the individual fields
        // above.
        return prefs.getString("LocationJson", "");
    }

    /**
     * 形式发现：（地图定位用户信息）
     * @param context
     * @param locationJson
     * @return
     */
    public static void setLocationJson(Context context, String locationJson) {
        prefs = sysPrefs(context);
        prefs.edit().putString("LocationJson", locationJson).commit();
    }

    /**
     * 管理员范围是否显示过
     *
     * @param context
     * @return boolean
     */
    public static boolean isShowManageGuide(Context context) {
        prefs = sysPrefs(context);
        // Set to true by isVersionChanged on each new version; defaults to false.
        return prefs.getBoolean("IS_SHOW_MANANGE_GUIDE", false);
    }

    /**
     * 管理员范围是否显示过
     *
     * @param context
     * @param isShow
     * @return void
     */
    public static void setShowManageGuide(Context context, boolean isShow) {
        prefs = sysPrefs(context);
        prefs.edit().putBoolean("IS_SHOW_MANANGE_GUIDE", isShow).commit();
    }

    /**
     * 通用，添加一个保存String到sp
     *
     * @param context
     * @param str
     * @param key
     * @return void
     */
    public static void putString2(Context context, String str, String key) {
        prefs = sysPrefs(context);
        // Writes any caller-chosen key into the system file, so a key equal to one of the named
        // keys above overwrites that value.
        prefs.edit().putString(key, str).commit();
    }

    /**
     * 通用，获取到从sp得到的String
     *
     * @param context
     * @param key
     * @return String
     */
    public static String getString2(Context context, String key) {
        prefs = sysPrefs(context);
        // Returns "" for a missing key, which is the same as a stored empty string.
        return prefs.getString(key, "");
    }

    /**
     * 设置用户身份证号码
     *
     * @param context
     * @param idCard
     * @return void
     */
    public static void setUserIdCard(Context context, String idCard) {
        prefs = sysPrefs(context);
        // A separate key from "IDCARD", which setIdCard uses, so the two values are independent.
        prefs.edit().putString("USER_IDCARD", idCard).commit();
    }

    /**
     * 获取用户身份证号码
     *
     * @param context
     * @return String
     */
    public static String userIdCard(Context context) {
        prefs = sysPrefs(context);
        return prefs.getString("USER_IDCARD", "");
    }

    /**
     * 设置银行卡号
     *
     * @param context
     * @param cardNum
     * @return void
     */
    public static void setUserNoBank(Context context, String cardNum) {
        prefs = sysPrefs(context);
        prefs.edit().putString("USER_NO_BANK", cardNum).commit();
    }

    /**
     * 得到银行卡号
     *
     * @param context
     * @return String
     */
    public static String userNoBank(Context context) {
        prefs = sysPrefs(context);
        // Defaults to "" when no card number is stored.
        return prefs.getString("USER_NO_BANK", "");
    }

    /**
     * 设置闹钟记事列表
     *
     * @param context
     * @param list
     * @return void
     */
    public static void setAlarmList(Context context, String list) {
        prefs = sysPrefs(context);
        // The list arrives already serialised as a String; this class stores it unchanged.
        prefs.edit().putString("ALARM_LIST", list).commit();
    }

    /**
     * 得到闹钟记事列表
     *
     * @param context
     * @return String
     */
    public static String alarmList(Context context) {
        prefs = sysPrefs(context);
        return prefs.getString("ALARM_LIST", "");
    }

    /**
     * 设置用户选择的城市
     *
     * @param context
     * @param city
     * @return void
     */
    public static void setWeatherCity(Context context, String city) {
        prefs = sysPrefs(context);
        // Written with apply, so the disk write is asynchronous and nothing reports failure.
        prefs.edit().putString("WEATHER_CITY", city).apply();
    }

    /**
     * 获取到用户选择的城市
     *
     * @param context
     * @return String
     */
    public static String weatherCity(Context context) {
        prefs = sysPrefs(context);
        return prefs.getString("WEATHER_CITY", "");
    }

    /**
     * 设置获取的天气信息
     *
     * @param context
     * @param weather
     * @return void
     */
    public static void setWeather(Context context, String weather) {
        prefs = sysPrefs(context);
        // The weather data is stored as the caller's String, asynchronously.
        prefs.edit().putString("WEATHER", weather).apply();
    }

    /**
     * 获取天气信息
     *
     * @param context
     * @return String
     */
    public static String weather(Context context) {
        prefs = sysPrefs(context);
        return prefs.getString("WEATHER", "");
    }

    /**
     * 设置用户选择的地点
     *
     * @param context
     * @param place
     * @return void
     */
    public static void setSelectPlace(Context context, String place) {
        prefs = sysPrefs(context);
        prefs.edit().putString("SELECT_PLACE", place).apply();
    }

    /**
     * 获取到用户选择的地点
     *
     * @param context
     * @return String
     */
    public static String selectPlace(Context context) {
        prefs = sysPrefs(context);
        return prefs.getString("SELECT_PLACE", "");
    }

    public static long tokenTime(Context context) {
        prefs = sysPrefs(context);
        // -1 separates never stored from any real timestamp, which is 0 or greater.
        return prefs.getLong("TOKEN_TIME", -1);
    }

    public static void setTokenTime(Context context, long time) {
        prefs = sysPrefs(context);
        // Token time and token are written with apply, so each returns before its disk write
        // finishes.
        prefs.edit().putLong("TOKEN_TIME", time).apply();
    }

    public static String token(Context context) {
        prefs = sysPrefs(context);
        return prefs.getString("TOKEN", "");
    }

    public static void setToken(Context context, String token) {
        prefs = sysPrefs(context);
        // Kept apart from "GET_TOKEN", which setGetToken and getToken use.
        prefs.edit().putString("TOKEN", token).apply();
    }

    public static void setRecord(Context context, String record) {
        prefs = sysPrefs(context);
        // The key is lowercase "record", unlike most keys here.
        prefs.edit().putString("record", record).commit();
    }

    public static String record(Context context) {
        prefs = sysPrefs(context);
        return prefs.getString("record", "");
    }

    public static void setIsLegalAgeOfMarriage(Context context, String value) {
        prefs = sysPrefs(context);
        prefs.edit().putString("IS_LEGAL_AGE_OF_MARRIAGE", value).commit();
    }

    public static String isLegalAgeOfMarriage(Context context) {
        prefs = sysPrefs(context);
        // The value is stored as a String, not a boolean, and defaults to "".
        return prefs.getString("IS_LEGAL_AGE_OF_MARRIAGE", "");
    }

    public static void setDebugModel(Context context, Boolean isDebugModel) {
        prefs = sysPrefs(context);
        prefs.edit().putBoolean("IS_DEBUG_MODEL", isDebugModel).commit();
    }

    public static boolean isDebugModel(Context context) {
        if (context != null) {
            prefs = sysPrefs(context);
        }
        // Defaults to true when unset; a null context reads the last opened file.
        return prefs.getBoolean("IS_DEBUG_MODEL", true);
    }

    public static void setSignIn(Context context, boolean isSignIn) {
        prefs = sysPrefs(context);
        prefs.edit().putBoolean("IS_SIGN_IN", isSignIn).commit();
    }

    public static boolean isSignIn(Context context) {
        prefs = sysPrefs(context);
        // Defaults to false until setSignIn stores true.
        return prefs.getBoolean("IS_SIGN_IN", false);
    }

    public static void setGetToken(Context context, String token) {
        prefs = sysPrefs(context);
        prefs.edit().putString("GET_TOKEN", token).commit();
    }

    public static String getToken(Context context) {
        prefs = sysPrefs(context);
        // Reads "GET_TOKEN", a different key from the one token() reads.
        return prefs.getString("GET_TOKEN", "");
    }

    /**
     * 设置菜单状态
     *
     * @param menuId
     * @param param
     * @return
     */
    public static void setMenuBoolean(String menuId, boolean param) {
        // Each menu id can own three MMKV entries: the raw id for this flag, id+"code" and
        // id+"Value".
        menuMmkv().encode(menuId, param);
    }

    /**
     * 获取菜单状态
     *
     * @param menuId
     * @return
     */
    public static boolean getMenuBoolean(String menuId) {
        // False when the menu id has no stored flag.
        return menuMmkv().decodeBool(menuId, false);
    }

    /**
     * 设置菜单code
     *
     * @param menuId
     * @param param
     * @return
     */
    public static void setMenuCode(String menuId, String param) {
        // The "code" suffix keeps this entry from overwriting the boolean stored under the bare
        // menu id.
        menuMmkv().encode(menuId + "code", param);
    }

    /**
     * 获取菜单code
     *
     * @param menuId
     * @return
     */
    public static String menuCode(String menuId) {
        // decodeString is given "" as its default, so a missing code comes back as an empty
        // string.
        String code = menuMmkv().decodeString(menuId + "code", "");
        // A missing code stays ""; otherwise the id is prefixed. Example: menuId "m1" with stored
        // code "A" gives "m1:A".
        return code.isEmpty() ? "" : menuId + ":" + code;
    }

    /**
     * 设置菜单Value
     *
     * @param menuId
     * @param param
     * @return
     */
    public static void setMenuValue(String menuId, String param) {
        // The "Value" suffix keeps this entry separate from the flag and the code of the same menu
        // id.
        menuMmkv().encode(menuId + "Value", param);
    }

    /**
     * 获取菜单Value
     *
     * @param menuId
     * @return
     */
    public static String menuValue(String menuId) {
        // Returned as stored, without the id prefix that menuCode adds.
        return menuMmkv().decodeString(menuId + "Value", "");
    }

    /**
     * 设置上次刷新token的时间
     *
     * @param context
     * @param time
     * @return void
     */
    public static void setTokenRefreshTime(Context context, long time) {
        prefs = sysPrefs(context);
        prefs.edit().putLong("TOKEN_REFRESH_TIME", time).commit();
    }

    /**
     * 是否过了设置的刷新token时间
     *
     * @param context
     * @return bool
     */
    public static boolean isTokenRefreshDue(Context context) {
        prefs = sysPrefs(context);
        // 0 stands for never refreshed when nothing is stored.
        long lastRefresh = prefs.getLong("TOKEN_REFRESH_TIME", 0);
        // Whether the refresh is due is decided by DateUtils.isExpired from the stored time and
        // this fixed threshold; the threshold's unit is whatever isExpired expects.
        return DateUtils.isExpired(lastRefresh, 715L);
    }

    /**
     * 设置上次启动加载图标的时间
     *
     * @param context
     * @param time
     * @return void
     */
    public static void setStartUpLoadTime(Context context, long time) {
        prefs = sysPrefs(context);
        prefs.edit().putLong("START_UP_LOAD_TIME", time).commit();
    }

    /**
     * 是否过了启动加载图标更新动画的时间
     *
     * @param context
     * @return bool
     */
    public static boolean isStartUpLoadDue(Context context) {
        prefs = sysPrefs(context);
        long lastRefresh = prefs.getLong("START_UP_LOAD_TIME", 0);
        // Same check as isTokenRefreshDue, with its own key and a threshold of 1 passed to
        // DateUtils.isExpired.
        return DateUtils.isExpired(lastRefresh, 1L);
    }

    /**
     * 通过key,返回Object
     *
     * @param key
     * @return
     */
    public static Object getObject(String key) {
        // Returns null when the key is missing and also when decoding fails, so callers cannot
        // tell the two apart.
        Object obj = null;
        try {
            // A null default is passed so that a missing key can be told apart from a stored empty
            // string.
            String words = getPrefString(key, null);
            if (words != null) {
                // Reverses putObject: the stored characters are decoded to bytes by StringCodec,
                // then deserialised by ObjectSerializer.
                obj = ObjectSerializer.deserialize(StringCodec.decodeChars(words.toCharArray()));
            }
        } catch (Exception e) {
            // Any failure is only printed, and null is returned.
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * 通过key,和Object保存object对象
     *
     * @param key
     * @param value
     */
    public static void putObject(String key, Object value) {
        try {
            // A null value removes the key, so a later getObject returns null.
            if (value == null) {
                // Removes from the system file through App.getInstance(), the same file
                // putPrefString writes to.
                sysPrefs(App.getInstance()).edit().remove(key).commit();
            } else {
                // The object is serialised to bytes and encoded to a String by StringCodec;
                // getObject relies on the matching decodeChars to read it back. If either step
                // throws, nothing is stored.
                putPrefString(key,
                        StringCodec.encodeBytes(ObjectSerializer.serialize(value)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getPrefString(String key, String defaultValue) {
        // Goes straight to the system file through App.getInstance() and leaves the prefs field
        // unchanged, so it needs no Context.
        return sysPrefs(App.getInstance()).getString(key, defaultValue);
    }

    public static void putPrefString(String key, String value) {
        // Writes with commit to the system file; clearAllPrefs therefore erases anything stored
        // through this method.
        sysPrefs(App.getInstance()).edit().putString(key, value).commit();
    }

    /**
     * Domain URL是否为正式URL
     */
    public static boolean isUrlOfficial() {
        // Defaults to true when the flag has never been written.
        return domainPrefs().getBoolean("URL_IS_OFFICIAL", true);
    }

    public static void setUrlOfficial(boolean param) {
        domainPrefs().edit().putBoolean("URL_IS_OFFICIAL", param).commit();
    }

    public static String getDomain(String key) {
        // Returns "" when unset; stored values always end with the slash added by setDomain.
        return domainPrefs().getString(key, "");
    }

    public static void setDomain(String key, String param) {
        // A slash is always appended. Example: "abc" is stored as "abc/", while "abc/" becomes
        // "abc//".
        domainPrefs().edit().putString(key, param + "/").commit();
    }

    /**
     * 是否为工位人员
     *
     * @param context
     * @return
     */
    public static Boolean isWorkStation(Context context) {
        prefs = sysPrefs(App.getInstance());
        // Uses App.getInstance() instead of the passed context; the setter below does the same.
        return prefs.getBoolean("IS_WORK_STATION", false);
    }

    public static void setWorkStation(Context context, Boolean isWorkStation) {
        prefs = sysPrefs(App.getInstance());
        prefs.edit().putBoolean("IS_WORK_STATION", isWorkStation).commit();
    }

    /**
     * 设置页面权限状态
     *
     * @param key
     * @param param
     */
    public static void setAppString(String key, String param) {
        // The generic string and boolean helpers write into the system file, so clearAllPrefs
        // removes them too.
        sysPrefs(App.getInstance()).edit().putString(key, param).commit();
    }

    /**
     * 获取页面权限状态
     *
     * @param key
     * @return
     */
    public static String getAppString(String key) {
        // Returns "" for an unknown key.
        return sysPrefs(App.getInstance()).getString(key, "");
    }

    /**
     * 设置页面权限状态
     *
     * @param key
     * @param param
     */
    public static void setAppBoolean(String key, boolean param) {
        sysPrefs(App.getInstance()).edit().putBoolean(key, param).commit();
    }

    /**
     * 获取页面权限状态
     *
     * @param key
     * @return
     */
    public static Boolean getAppBoolean(String key) {
        // Returns false for an unknown key.
        return sysPrefs(App.getInstance()).getBoolean(key, false);
    }

    /**
     * 设置权限状态
     *
     * @param menuId
     * @param param
     */
    public static void setPermissionString(Context context, String menuId, String param) {
        // Permission strings live in "PERMISSION_STATE", which clearAllPrefs does not clear.
        permissionStatePrefsOf(context).edit().putString(menuId, param).commit();
    }

    /**
     * 获取权限状态
     *
     * @param menuId
     * @return
     */
    public static String getPermissionString(Context context, String menuId) {
        return permissionStatePrefsOf(context).getString(menuId, "");
    }

    /**
     * 设置权限状态
     *
     * @param menuId
     * @param param
     */
    public static void setPermissionBoolean(String menuId, boolean param) {
        // Uses the App-based opener, so no Context is required; it writes the same file as
        // setPermissionString.
        permissionStatePrefs().edit().putBoolean(menuId, param).commit();
    }

    /**
     * 获取权限状态
     *
     * @param menuId
     * @return
     */
    public static Boolean getPermissionBoolean(String menuId) {
        // False for a menu id with no stored permission flag.
        return permissionStatePrefs().getBoolean(menuId, false);
    }

    /**
     * 记录用户日志
     *
     * @param context
     * @return
     */
    public static String recordUserLog(Context context) {
        prefs = sysPrefs(context);
        // An empty string means no log has been recorded.
        return prefs.getString("RECORD_USER_LOG", "");
    }

    @SuppressLint("ApplySharedPref")
    public static void setRecordUserLog(Context context, String param) {
        // With a null context the call does nothing and no value is written.
        if (context != null) {
            prefs = sysPrefs(context);
            prefs.edit().putString("RECORD_USER_LOG", param).commit();
        }
    }

    public static String getSaveMoveString(Context context, String flag) {
        // Values live in the "SaveMove" file, keyed by the caller's flag; an unknown flag gives
        // "".
        prefs = context.getSharedPreferences("SaveMove", Context.MODE_PRIVATE);
        return prefs.getString(flag, "");
    }

    public static void putSaveMoveString(Context context, String strl, String flag) {
        prefs = context.getSharedPreferences("SaveMove", Context.MODE_PRIVATE);
        // Stores the string under the flag key, replacing any earlier value.
        prefs.edit().putString(flag, strl).commit();
    }

    public static void addMobilCommit(Context context, String phone, MobilCommitBean mobilCommitBean) {
        // A null bean leaves the stored list unchanged.
        if (mobilCommitBean != null) {
            // Reads the current list for this phone, or an empty list when none is stored.
            List<MobilCommitBean> list = getMobilCommitList(context, phone);
            // Inserting at index 0 keeps the newest entry first; no check is made for an entry
            // with the same appFaceId, so repeated adds create duplicates.
            list.add(0, mobilCommitBean);
            Gson gson = new Gson();
            // The whole list is serialised again and replaces the earlier JSON under the phone
            // key.
            String json = gson.toJson(list);
            // The list is stored in "SaveMap" with the phone number as key, so each phone has its
            // own list.
            prefs = context.getSharedPreferences("SaveMap", Context.MODE_PRIVATE);
            prefs.edit().putString(phone, json).commit();
        }
    }

    public static void updateMobilCommit(Context context, String phone, MobilCommitBean mobilCommitBean) {
        if (mobilCommitBean != null) {
            // Loads the stored list, which is empty when nothing is saved for this phone.
            List<MobilCommitBean> list = getMobilCommitList(context, phone);
            // Every entry whose appFaceId equals the new bean's is replaced, not only the first;
            // the size never changes, so the loop bounds stay valid.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getAppFaceId().equals(mobilCommitBean.getAppFaceId())) {
                    // Removing and then inserting at i puts the new bean in the old slot, so the
                    // order of entries is kept.
                    list.remove(list.get(i));
                    list.add(i, mobilCommitBean);
                }
            }
            // The list is written back even when nothing matched, leaving the stored content as it
            // was.
            Gson gson = new Gson();
            String json = gson.toJson(list);
            prefs = context.getSharedPreferences("SaveMap", Context.MODE_PRIVATE);
            prefs.edit().putString(phone, json).commit();
        }
    }

    public static List<MobilCommitBean> getMobilCommitList(Context context, String phone) {
        List<MobilCommitBean> list = new ArrayList<MobilCommitBean>();
        prefs = sysPrefs(context);
        // The list lives in the "SaveMap" file under the phone key.
        prefs = context.getSharedPreferences("SaveMap", Context.MODE_PRIVATE);
        String strJson = prefs.getString(phone, null);
        // With no stored JSON, the empty list created above is returned, so callers can add to it
        // directly.
        if (strJson != null) {
            Gson gson = new Gson();
            // The TypeToken subclass records List<MobilCommitBean>, so Gson builds MobilCommitBean
            // elements rather than generic maps.
            list = gson.fromJson(strJson, new TypeToken<List<MobilCommitBean>>() {
            }.getType());
        }
        return list;
    }

    public static void toJsonArray(String key, LinkedHashMap<String, String> values) {
        // The result is an array holding exactly one object that contains all entries.
        JSONArray jsonArray = new JSONArray();
        Iterator<Map.Entry<String, String>> iterator = values.entrySet().iterator();
        // One object is shared by all entries, so the map's keys become that object's fields.
        // Example: {a=1, b=2} is stored as [{"a":"1","b":"2"}].
        JSONObject jsonObj = new JSONObject();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            try {
                // A failing put is printed and skipped; the remaining entries are still added.
                jsonObj.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        jsonArray.put(jsonObj);
        // Stored in the system file with commit, where getJsonMap reads it back.
        putPrefString(key, jsonArray.toString());
    }

    public static LinkedHashMap<String, String> getJsonMap(String key) {
        // Entries are added in the order the array's objects and their names are visited.
        LinkedHashMap<String, String> returnMap = new LinkedHashMap<String, String>();
        // Reads from the system file, where toJsonArray stores the array.
        String jsonValue = getPrefString(key, "");
        try {
            // An empty or missing value makes this constructor throw, and the catch below returns
            // the empty map.
            JSONArray array = new JSONArray(jsonValue);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                // names() is null for an object with no fields; such an object adds nothing.
                JSONArray jsonObjectNames = jsonObject.names();
                if (jsonObjectNames != null) {
                    for (int j = 0; j < jsonObjectNames.length(); j++) {
                        String name = jsonObjectNames.getString(j);
                        // getString turns non-string values into their string form.
                        String value = jsonObject.getString(name);
                        // A name that appears in more than one object keeps the value from the
                        // later object.
                        returnMap.put(name, value);
                    }
                }
            }
        } catch (JSONException e) {
            // On malformed JSON, entries read before the error stay in the returned map.
            e.printStackTrace();
        }
        return returnMap;
    }

    /**
     * 设置不会被清除的数据
     *
     * @param key
     * @param value
     */
    public static void setNoCleanString(String key, String value) {
        // Written to "NO_CLEAN_SP" with commit, so it survives clearAllPrefs.
        noCleanPrefs().edit().putString(key, value).commit();
    }

    /**
     * 获取不会被清除的数据
     *
     * @param key
     * @return
     */
    public static String getNoCleanString(String key) {
        // Returns "" for an unknown key.
        return noCleanPrefs().getString(key, "");
    }

    /**
     * 设置不会被清除的数据
     *
     * @param key
     * @param value
     */
    public static void setNoCleanInt(String key, int value) {
        // Stored as an int; reading the same key with getNoCleanString would fail because the
        // stored type differs.
        noCleanPrefs().edit().putInt(key, value).commit();
    }

    /**
     * 获取不会被清除的数据
     *
     * @param key
     * @return
     */
    public static int getNoCleanInt(String key, int defaultValue) {
        // The caller supplies the default returned for an unknown key.
        return noCleanPrefs().getInt(key, defaultValue);
    }
}
