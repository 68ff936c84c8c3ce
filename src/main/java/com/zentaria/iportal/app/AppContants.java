/*
 * Collects the app's shared keys, codes, labels and enums in nested holder classes, and builds the
 * on-device folder layout plus a few small lookup tables. AppDirs is the only part that does work
 * when it loads. Its first use reads the app's external files directory through App.getInstance(),
 * turns the relative folder names into absolute paths, and creates a set of folders in its static
 * block. Most of its ensure methods and path getters start from getBaseDir(), which throws when
 * external storage is not mounted. The outer class's static methods build a new map or list on
 * every call, keyed by the OrderStatusCodes and PlaceCodes values declared alongside them.
 */
package com.zentaria.iportal.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.text.TextUtils;

import com.zentaria.iportal.food.bean.FoodItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Outer holder whose members are all static or nested types. Java initializes each nested class on
 * its own, so loading AppContants or reading its plain constants does not run AppDirs' storage
 * lookups or directory creation.
 */
public class AppContants {
    public static final String PLATFORM = "Android";

    public static final int INDEX_0 = 0;
    public static final int INDEX_1 = 1;
    public static final int INDEX_2 = 2;
    public static final int INDEX_3 = 3;
    public static final int INDEX_4 = 4;

    public static final String ATY_MAIN = "AtyMain";

    public static final String REFRESH_MENU = "REFRESH_MENU";

    public static final String LOG_OUT = "LogOut";

    /**
     * 网络状态变化广播
     */
    public static final String CONNECTIVITY_CHANGE = ConnectivityManager.CONNECTIVITY_ACTION;

    public static final int ACTIVITY_REQUEST_CODE = 1008;

    /**
     * 定位选择
     */
    public static class LocationKeys {

        /**
         * Lookup keys for location data. The string values, not the field names, are what end up
         * stored and matched, so a field can be renamed freely, but changing a value stops lookups
         * of anything saved under the old text.
         */
        public static final String LOCATION_JSON = "LocationJson";
        public static final String PROVINCE = "Province";
        public static final String CITY = "City";
        public static final String DISTRICT = "District";
        public static final String LATITUDE = "Latitude";
        public static final String LONGITUDE = "Longitude";
    }

    /**
     * Keeps the order codes both as ints (ZERO to TWO) and as strings. The STATUS_ strings key the
     * maps built by getOrderStatusTexts and getOrderStatusSteps. There is no STATUS_20 constant,
     * so getOrderStatusTexts writes "20" as a bare literal.
     */
    public static class OrderStatusCodes {
        public static final int ZERO = 0;
        public static final int ONE = 1;
        public static final int TWO = 2;

        public static final String VALUE_ONE = "1";
        public static final String VALUE_TWO = "2";
        public static final String VALUE_ZERO = "0";
        public static final String STATUS_10 = "10";
        public static final String STATUS_11 = "11";
        public static final String STATUS_12 = "12";
        public static final String STATUS_13 = "13";
        public static final String STATUS_14 = "14";
        public static final String STATUS_15 = "15";
        public static final String STATUS_16 = "16";
        public static final String STATUS_17 = "17";
        public static final String STATUS_21 = "21";
        public static final String STATUS_22 = "22";
        public static final String STATUS_23 = "23";
        public static final String STATUS_24 = "24";
        public static final String STATUS_25 = "25";
        public static final String STATUS_26 = "26";
        public static final String STATUS_27 = "27";
    }

    /**
     * TEST_MODE_ONE and TEST_MODE_TWO are values that go with the TEST_MODE key, not keys
     * themselves. Their strings "1" and "2" are equal to other constants in this file, such as
     * OrderStatusCodes.VALUE_ONE and BooleanFlags.TRUE_FLAG, so equals() alone cannot tell which
     * group a value came from.
     */
    public static class CourseKeys {
        public static final String COURSE_ID = "course_id";
        public static final String COURSE_NAME = "course_name";
        public static final String CAN_TEST = "can_test";
        public static final String TEST_MODE = "test_mode";
        public static final String TEST_MODE_TWO = "2";
        public static final String TEST_MODE_ONE = "1";
        public static final String TEST_RESULT = "test_result";
    }

    public static class ModuleIds {

        public static final String MODULE_ID_1 = "32854";
        public static final String MODULE_ID_2 = "32855";
        public static final String MODULE_ID_3 = "32856";
    }

    /**
     * The string ids form two runs: TASK_ID_1 to TASK_ID_4 are 32849 to 32852, and ModuleIds runs
     * from 32854 to 32856. The value 32853 appears in neither class.
     */
    public static class TaskIds {

        public static final String TASK_ID_1 = "32849";
        public static final String TASK_ID_2 = "32850";
        public static final String TASK_ID_3 = "32851";
        public static final String TASK_ID_4 = "32852";
    }

    /**
     * Each tag is wrapped in square brackets, which are regex metacharacters. Any replaceAll or
     * Pattern built from these strings needs Pattern.quote, or the brackets are read as a
     * character class.
     */
    public static class EmojiWxTags {
        public static final String WX_TAG_0 = "[wx_00]";
        public static final String WX_TAG_1 = "[wx_01]";
        public static final String WX_TAG_2 = "[wx_02]";
        public static final String WX_TAG_3 = "[wx_03]";
        public static final String WX_TAG_4 = "[wx_04]";
    }

    /**
     * Unlike the other holders, these fields are static but not final. Any code can reassign them
     * at runtime, and every later reader then sees the new key. They are also not compile-time
     * constants, so each read fetches the current value.
     */
    public static class ConfigKeys {
        public static String DEFAULT_ACCOUNT = "defaultAccount";
        public static String SERVER_IP = "serverIp";
        public static String SERVER_PORT = "serverPort";
        public static String PUSH_PORT = "pushPort";

        public static String USER_NAME_KEY = "userName";
        public static String SENT_PKGS = "sentPkgs";
        public static String RECEIVE_PKGS = "receivePkgs";

    }

    public enum CacheMenuKey {
        Pocket, PocketAssistant, OrderFood, NewCard, MsgMain, MsgDetail
    }

    /**
     * The list order fixes each constant's ordinal() and its position in values(). Adding or
     * moving an entry renumbers everything after it, so any value stored by ordinal would then
     * point to a different key.
     */
    public enum MenuKey {
        AndroidTheme, Icon, Song,
        PopWindow,
        Menu,
        HomePage,

        Notice,
        Weather,
        NoticeList,
        VersionUpdate,
        AccountUseLog,
        DeviceUseLog,
        HomePageLog,
        NoticeScroll,
        PocketHouseKeeper,
        PocketHouseKeeperFilter,
        QuickShow,
        WorkCalander,
        ApplyBtn,
        XiaoWeiSingUp,
        BlindWatermark,
        FaceRecognition,
        SuspendTag,


        FaceLiving,
        PocketManagerShareMode,
        UseAwxInterface

    }
    /**
     * Holds the same 22 names as MenuKey minus AndroidTheme, Icon, Song and PopWindow, but in a
     * different order. To convert between the two enums, go through name() and valueOf(): HomePage
     * is ordinal 5 in MenuKey but 0 here, so ordinals do not match.
     */
    public enum PullDownMenuKey {
        HomePage,

        Notice,
        Weather,
        VersionUpdate,
        Menu,
        NoticeList,
        QuickShow,
        NoticeScroll,
        PocketHouseKeeper,
        WorkCalander,

        ApplyBtn,
        XiaoWeiSingUp,
        PocketHouseKeeperFilter,
        HomePageLog,
        AccountUseLog,
        DeviceUseLog,
        BlindWatermark,
        FaceRecognition,
        SuspendTag,
        FaceLiving,
        PocketManagerShareMode,
        UseAwxInterface

    }

    /**
     * The two constants differ in case, so name() returns exactly "SKIN_NAME" and "skin". valueOf
     * is case-sensitive, so "SKIN" or "skin_name" would throw IllegalArgumentException.
     */
    public enum SkinTag {
        SKIN_NAME, skin;
    }

    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Declared as an inner class without static. Its members are still usable as
     * CameraConfig.ANGLE_90 without an outer instance, because they are compile-time constants. A
     * non-constant static field could not be added here.
     */
    public class CameraConfig {
        /**
         * 90度
         */
        public static final int ANGLE_90 = 90;
        /**
         * With ZERO, the three angle constants cover the four right-angle turns: 0, 90, 180 and
         * 270.
         */
        public static final int ANGLE_180 = 180;
        public static final int ANGLE_270 = 270;
        public static final int ZERO = 0;
        public static final int NONE_MINUS_ONE = -1;

        public static final int SAMPLE_2 = 2;
        public static final int SAMPLE_3 = 3;
        public static final int SAMPLE_4 = 4;
        public static final int SAMPLE_5 = 5;
        public static final int SAMPLE_8 = 8;
        public static final int SAMPLE_10 = 10;

        public static final int QUALITY_80 = 80;
        public static final int QUALITY_100 = 100;

        public static final int WIDTH_800 = 800;
        public static final int WIDTH_1500 = 1500;

        public static final int DELAY_2000 = 2000;
        public static final int TIMEOUT_1000 = 1000;
        public static final int TIMEOUT_2000 = 2000;
        public static final int BUFFER_1024 = 1024;

        public static final int MODE_ZERO = 0;
        public static final int MODE_ONE = 1;
        public static final int MODE_TWO = 2;
        public static final int MODE_8 = 8;
    }

    /**
     * AppDirs starts up the first time a non-constant member is used, for example BASE_DIR or any
     * method. If getBaseDir() throws then, the initialization fails with
     * ExceptionInInitializerError, and every later use of the class fails with
     * NoClassDefFoundError. Reading a string constant such as CRASH_LOG_DIR does not start it.
     */
    public static class AppDirs {
        /**
         * A relative segment with a leading slash and no trailing slash. Constants joined only
         * from literals and this segment, such as CRASH_LOG_DIR or ONERUN_PATH, are compile-time
         * constants. A caller must add an absolute base in front before using them as paths.
         */
        public static final String IPORTAL_DIR = "/Iportal";
        // 二维码目录
        public static final String QR_DIR = "/zhxf/qr/";
        /**
         * Relative to the app's storage root. The ensure methods prefix it with getBaseDir(). For
         * example, base "/x/files" gives "/x/files/Iportal/.crashlog/". The leading dot makes it a
         * hidden folder name on Unix-style listings.
         */
        public static final String CRASH_LOG_DIR = IPORTAL_DIR
                + "/.crashlog/";
        public static final String UPDATE_APK_DIR = IPORTAL_DIR
                + "/updateapk/";
        public static final String HEAD_ICON_DIR = IPORTAL_DIR
                + "/.headicon/";
        public static final String MOBILE_CARD_HEAD_DIR = IPORTAL_DIR
                + "/.mobilecardhead/";
        public static final String HEAD_LOG_ERROR_DIR = IPORTAL_DIR
                + "/.headlogerror/";

        /**
         * Has no trailing slash, unlike the directory segments around it. Appending a name to it
         * directly joins with no separator: "/Iportal/onerun" plus "a" gives
         * "/Iportal/onerunа"-style results, so callers must add the slash themselves.
         */
        public static final String ONERUN_PATH = IPORTAL_DIR + "/onerun";

        public static final String EDIT_H5_DIR = IPORTAL_DIR
                + "/IportalEditH5/";

        /**
         * Worked out once, when AppDirs starts up, and then fixed. It already contains the
         * absolute storage root. For example, "/x/files" gives "/x/files/Iportal", and the paths
         * below built on BASE_DIR inherit that prefix.
         */
        public static final String BASE_DIR = getBaseDir() + IPORTAL_DIR;
        public static final String BOOK_DIR = BASE_DIR + "/book/";
        // 缓存目录
        public static final String CACHE_DIR = BASE_DIR + "/ICache/";
        public static final String FILE_DIR = BASE_DIR + "/file/";

        /**
         * BASE_DIR already ends in /Iportal and this adds another /Iportal. With base "/x/files",
         * the result is "/x/files/Iportal/Iportal/baoxiao/".
         */
        public static final String BAOXIAO_DIR = BASE_DIR
                + "/Iportal/baoxiao/";
        public static final String SPFILE_DIR = BASE_DIR + "/spfile/";

        /**
         * Built from getBaseDir() plus a literal "/Iportal" rather than from BASE_DIR. Because
         * IPORTAL_DIR is "/Iportal", the result is the same as BASE_DIR + "/TBS/". TALK_DIR below
         * follows the same pattern.
         */
        public static final String TBS_DIR = getBaseDir() + "/Iportal/TBS/";

        public static final String TALK_DIR = getBaseDir() + "/Iportal/Talk123/";

        public static final String MENU_ICON_ZIP = "menu_icon.zip";
        /**
         * Reads the same root directory that getBaseDir() returns, but calls getExternalFilesDir
         * directly, with no mount check. This line therefore needs App.getInstance() to be
         * available when AppDirs first starts up.
         */
        public static final String MENU_ICON_DIR = App.getInstance().getExternalFilesDir("").getAbsolutePath() + "/MenuIcon/";

        public static final String MENU_ICON_NEW_DIR = App.getInstance().getExternalFilesDir("").getAbsolutePath() + "/MenuIconNew/";
        public static final String MENU_ICON_NEW_ZIP = "menu_icon_new.zip";

        /**
         * THEME_DIR and MP3_DIR are created only when ensureThemeDir or ensureMp3Dir is called.
         * This class has no ensure method for MAP_DIR, BOOK_DIR, FILE_DIR, SPFILE_DIR or
         * BAOXIAO_DIR.
         */
        public static final String THEME_DIR = BASE_DIR + "/.Theme/";
        public static final String MP3_DIR = BASE_DIR + "/Mp3/";
        public static final String MAP_DIR = BASE_DIR + "/map/";

        /**
         * Rooted at the shared external storage directory rather than the app-specific files
         * directory. It is therefore outside the tree that clearIportalFiles empties, and
         * getBaseDir()'s mount check does not run for it.
         */
        public static final String IM_DIR = Environment
                .getExternalStorageDirectory().getAbsolutePath()
                + "/Iportal/.im/";

        static {
            // Java runs static initializers in the order they appear in the source, so this block
            // runs after every path field above is set. Moving it above those fields would leave
            // CACHE_DIR and MENU_ICON_DIR null when the ensure methods read them. The File
            // constructor would then throw, that exception would be caught, and the directories
            // would be silently skipped.
            ensureUpdateApkDir();
            ensureHeadIconDir();
            ensureMobileCardHeadDir();
            // ensureCrashLogDirAgain and ensureCrashLogDir build the identical path. Whichever
            // runs second finds the directory already there and skips mkdirs.
            ensureCrashLogDirAgain();
            ensureCrashLogDir();
            ensureCacheDir();
            ensureMenuIconDirs();
            ensureHeadLogErrorDir();
        }

        /**
         * Deletes only the direct children of base + "/Iportal". File.delete removes plain files
         * and empty folders, so a folder such as .crashlog that still holds logs stays. The
         * directory must exist: listFiles returns null otherwise, and the loop would then throw
         * NullPointerException. Each delete's result is ignored.
         */
        public static final void clearIportalFiles() {
            File dir = new File(getBaseDir() + IPORTAL_DIR);
            File[] files = dir.listFiles();
            for (File file : files) {
                file.delete();
            }
        }

        /**
         * Only an exact MEDIA_MOUNTED state counts. MEDIA_MOUNTED_READ_ONLY and all other states
         * return false, which makes getBaseDir() throw.
         */
        public static boolean isSdCardMounted() {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                return true;
            }
            return false;
        }

        /**
         * Shared pattern for the ensure methods. getBaseDir() throws rather than returning empty
         * when storage is unmounted, and that exception is caught here, so these methods never
         * pass it on. mkdirs also creates missing parents, and a false return from it goes
         * unreported.
         */
        public static void ensureCrashLogDir() {
            try {
                String cacheSdpath = getBaseDir();
                if (!TextUtils.isEmpty(cacheSdpath)) {
                    File dir = new File(cacheSdpath + CRASH_LOG_DIR);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Builds exactly the same path as ensureCrashLogDir, so calling both has the same effect
         * as calling either one.
         */
        public static void ensureCrashLogDirAgain() {
            try {
                String cacheSdpath = getBaseDir();
                if (!TextUtils.isEmpty(cacheSdpath)) {
                    File dir = new File(cacheSdpath + CRASH_LOG_DIR);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Resolves to base + "/Iportal/updateapk/". For example, base "/x/files" gives
         * "/x/files/Iportal/updateapk/".
         */
        public static void ensureUpdateApkDir() {
            try {
                String cacheSdpath = getBaseDir();
                if (!TextUtils.isEmpty(cacheSdpath)) {
                    File dir = new File(cacheSdpath + UPDATE_APK_DIR);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Creates the folder that getHeadIconPath() points into. The path getter does not create
         * it itself.
         */
        public static void ensureHeadIconDir() {
            try {
                String cacheSdpath = getBaseDir();
                if (!TextUtils.isEmpty(cacheSdpath)) {
                    File dir = new File(cacheSdpath + HEAD_ICON_DIR);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Creates the shared folder behind getMobileCardHeadPath, getMobileCardOutPath and
         * getMobileCardHeadDir. It runs only from the static block, not from initDirectories.
         */
        public static void ensureMobileCardHeadDir() {
            try {
                String cacheSdpath = getBaseDir();
                if (!TextUtils.isEmpty(cacheSdpath)) {
                    File dir = new File(cacheSdpath + MOBILE_CARD_HEAD_DIR);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Creates the folder returned by getHeadLogErrorDir. Like ensureMobileCardHeadDir, it runs
         * only in the static block.
         */
        public static void ensureHeadLogErrorDir() {
            try {
                String cacheSdpath = getBaseDir();
                if (!TextUtils.isEmpty(cacheSdpath)) {
                    File dir = new File(cacheSdpath + HEAD_LOG_ERROR_DIR);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * CACHE_DIR was already fixed when AppDirs started up, so cacheSdpath here only serves as
         * the mount check. The path used comes from that earlier lookup, not from this call.
         */
        public static void ensureCacheDir() {
            try {
                String cacheSdpath = getBaseDir();
                if (!TextUtils.isEmpty(cacheSdpath)) {
                    File dir = new File(CACHE_DIR);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Creates both menu icon folders one after the other. A false mkdirs on the first does not
         * stop the second, but an exception on the first skips the second and goes straight to the
         * catch.
         */
        public static void ensureMenuIconDirs() {
            try {
                String cacheSdpath = getBaseDir();
                if (!TextUtils.isEmpty(cacheSdpath)) {
                    File dir = new File(MENU_ICON_DIR);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File dir1 = new File(MENU_ICON_NEW_DIR);
                    if (!dir1.exists()) {
                        dir1.mkdirs();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Not called from the static block or initDirectories. The theme folder exists only after
         * some caller invokes this method.
         */
        public static void ensureThemeDir() {
            try {
                String cacheSdpath = getBaseDir();
                if (!TextUtils.isEmpty(cacheSdpath)) {
                    File dir = new File(THEME_DIR);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Like ensureThemeDir, this runs only when a caller asks for it. MP3_DIR sits under
         * BASE_DIR, so its parents are created along with it.
         */
        public static void ensureMp3Dir() {

            try {
                String cacheSdPath = getBaseDir();
                if (!TextUtils.isEmpty(cacheSdPath)) {
                    File dir = new File(MP3_DIR);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Not in the static block. initDirectories is the only call shown that creates TALK_DIR.
         */
        public static void ensureTalkDir() {
            try {
                String cacheSdpath = getBaseDir();
                if (!TextUtils.isEmpty(cacheSdpath)) {
                    File dir = new File(TALK_DIR);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 获取app根目录
         */
        public static String getBaseDir() {
            // The mount state is checked on every call, so a path getter can start throwing
            // IllegalArgumentException if storage is unmounted after startup. Callers outside the
            // ensure methods get no catch around it.
            if (!isSdCardMounted()) {
                throw new IllegalArgumentException("sd card is not exists..");
            }
            // Passing "" as the type returns the root of the app's own external files directory
            // rather than a subfolder such as Pictures.
            String storagePath = App.getInstance().getExternalFilesDir("").getAbsolutePath();
            return storagePath;
        }

        /**
         * Appends the name with no cleaning. For example, userName "abc" gives base +
         * "/Iportal/.headicon/abc.png", and a null userName becomes "null.png" through string
         * concatenation.
         */
        public static String getHeadIconPath(String userName) {
            return getBaseDir() + HEAD_ICON_DIR + userName + ".png";
        }

        /**
         * Shares its folder with getMobileCardOutPath. The same UserID yields a .png and a .out
         * file side by side in that folder.
         */
        public static String getMobileCardHeadPath(String UserID) {
            return getBaseDir() + MOBILE_CARD_HEAD_DIR + UserID + ".png";
        }

        public static String getMobileCardHeadDir() {
            return getBaseDir() + MOBILE_CARD_HEAD_DIR;
        }

        public static String getMobileCardOutPath(String UserID) {
            return getBaseDir() + MOBILE_CARD_HEAD_DIR + UserID + ".out";
        }

        public static String getHeadLogErrorDir() {
            return getBaseDir() + HEAD_LOG_ERROR_DIR;
        }

        /**
         * Unlike the other getters, this uses the given Context and the Pictures folder, not
         * getBaseDir(). Any exception, such as a null fileName, is swallowed and the result is "",
         * so callers must check for an empty result.
         */
        public static String getPicturePath(Context context, String fileName, String type) {
            String ret = "";
            try {
                String storagePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                // type is inserted as-is and slashes are stripped from fileName. For example, type
                // "/img_" and fileName "a/b.jpg" give ".../Pictures/img_ab.jpg". The caller
                // supplies any separator through type.
                ret = storagePath + type + fileName.replaceAll("/", "");
            } catch (Exception e) {
            }
            return ret;
        }

        /**
         * Fixed file names under CACHE_DIR. Each call returns the same path, so writing a new code
         * image overwrites the last one. The cache folder comes from ensureCacheDir; these getters
         * do not create it.
         */
        public static String getQrCodePath() {
            return CACHE_DIR + "qrcode.png";
        }

        public static String getNanuPayCodePath() {
            return CACHE_DIR + "nanupaycode.png";
        }

        public static String getPayCodePath() {
            return CACHE_DIR + "paycode.png";
        }

        public static String getLifeQrCodePath() {
            return CACHE_DIR + "qrcodeLife.png";
        }

        public static String getRechargeQrCodePath() {
            return CACHE_DIR + "qrcodeRecharge.png";
        }

        public static String getInviteQrCodePath() {
            return CACHE_DIR + "invite_qrcode.png";
        }

        /**
         * Overlaps the static block but differs from it: this adds ensureTalkDir and leaves out
         * ensureMobileCardHeadDir and ensureHeadLogErrorDir. Calling it also starts up AppDirs, so
         * the static block has always run first.
         */
        public static void initDirectories() {
            ensureUpdateApkDir();
            ensureHeadIconDir();
            ensureCrashLogDirAgain();
            ensureCrashLogDir();
            ensureCacheDir();
            ensureMenuIconDirs();
            ensureTalkDir();
        }

        /**
         * Sits next to the code images in CACHE_DIR under a fixed name, so each screenshot
         * replaces the previous one.
         */
        public static String getScreenshotPath() {
            return CACHE_DIR + "screenshot.jpeg";
        }

    }

    /**
     * Returns a new HashMap on every call, so callers may change it without affecting other
     * callers. Codes 10 to 16 and 20 to 26 carry the same set of labels in the same order. Any
     * other code, including 17 and 27, gives null from get().
     */
    public static Map<String, String> getOrderStatusTexts() {
        Map<String, String> texts = new HashMap<>();
        texts.put(OrderStatusCodes.STATUS_10, "待接单");
        texts.put(OrderStatusCodes.STATUS_11, "待开始");
        texts.put(OrderStatusCodes.STATUS_12, "进行中");
        texts.put(OrderStatusCodes.STATUS_13, "待验收");
        texts.put(OrderStatusCodes.STATUS_14, "待评价");
        texts.put(OrderStatusCodes.STATUS_15, "已结案");
        texts.put(OrderStatusCodes.STATUS_16, "已取消");
        // The 20 series has no named constant, so its first entry is keyed by the literal "20".
        texts.put("20", "待接单");
        texts.put(OrderStatusCodes.STATUS_21, "待开始");
        texts.put(OrderStatusCodes.STATUS_22, "进行中");
        texts.put(OrderStatusCodes.STATUS_23, "待验收");
        texts.put(OrderStatusCodes.STATUS_24, "待评价");
        texts.put(OrderStatusCodes.STATUS_25, "已结案");
        texts.put(OrderStatusCodes.STATUS_26, "已取消");
        return texts;
    }

    /**
     * Returns three items in fixed order, 0371, 0755 and 0351. Each item's code goes in through
     * setSubtitle and its name through setPrice, so readers must use those two getters. The pairs
     * repeat the literals in PlaceCodes and getPlaceNames, and the three must be kept in step.
     */
    public static List<FoodItem> getCityList() {
        List<FoodItem> cities = new ArrayList<>();
        // The index picks the entry. For example, i = 1 takes the middle branch and yields
        // subtitle "0755". Any i of 2 or more falls into the final branch.
        for (int i = 0; i < 3; i++) {
            FoodItem item = new FoodItem();
            if (i == 0) {
                item.setSubtitle("0371");
                item.setPrice("郑州");
            } else if (i == 1) {
                item.setSubtitle("0755");
                item.setPrice("观澜");
            } else {
                item.setSubtitle("0351");
                item.setPrice("太原");
            }
            cities.add(item);
        }
        return cities;
    }

    /**
     * 订单状态码对应的进度步骤
     */
    public static Map<String, String> getOrderStatusSteps() {
        // The step is stored as a string. 10 maps to "0", and both 11 to 14 and 21 to 24 map to
        // "1" to "4". Code "20" has no entry, so it gives null, unlike 10. Codes 15, 16, 25 and 26
        // also give null.
        Map<String, String> steps = new HashMap<>();
        steps.put(OrderStatusCodes.STATUS_10, "0");
        steps.put(OrderStatusCodes.STATUS_11, "1");
        steps.put(OrderStatusCodes.STATUS_12, "2");
        steps.put(OrderStatusCodes.STATUS_13, "3");
        steps.put(OrderStatusCodes.STATUS_14, "4");
        // Codes 17 and 27 are stored with an empty string rather than left out, so containsKey is
        // true for them while the other missing codes return false.
        steps.put(OrderStatusCodes.STATUS_17, "");
        steps.put(OrderStatusCodes.STATUS_21, "1");
        steps.put(OrderStatusCodes.STATUS_22, "2");
        steps.put(OrderStatusCodes.STATUS_23, "3");
        steps.put(OrderStatusCodes.STATUS_24, "4");
        steps.put(OrderStatusCodes.STATUS_27, "");
        // The bare value "0" is also a key here, mapped to the same step as code 10.
        steps.put(OrderStatusCodes.VALUE_ZERO, "0");
        return steps;
    }

    /**
     * The pairs match getCityList, but HashMap does not keep insertion order. Callers that need
     * the 0371, 0755, 0351 sequence should use getCityList instead of iterating this map.
     */
    public static Map<String, String> getPlaceNames() {
        Map<String, String> places = new HashMap<>();
        places.put(PlaceCodes.CODE_ZHENGZHOU, "郑州");
        places.put(PlaceCodes.CODE_SHENZHEN, "观澜");
        places.put(PlaceCodes.CODE_TAIYUAN, "太原");
        return places;
    }

    /**
     * PLACE_KEY is the key; the three CODE_ values are what get stored under it. They are the same
     * strings that getPlaceNames and getCityList use.
     */
    public static class PlaceCodes {
        public static final String PLACE_KEY = "PLACE";
        public static final String CODE_ZHENGZHOU = "0371";
        public static final String CODE_SHENZHEN = "0755";
        public static final String CODE_TAIYUAN = "0351";
    }

    /**
     * Like EmojiWxTags, these tokens contain square brackets and need Pattern.quote before being
     * used in any regex-based replace.
     */
    public static class EmojiflowTags {
        public static final String SMILE = "[smile]";
        public static final String ANGRY = "[angry]";
        public static final String CRAZY = "[crazy]";
        public static final String DISTRUST = "[distrust]";
        public static final String CRYING = "[crying]";
    }

    /**
     * COURSE_ID here is "COURSE_ID", while CourseKeys.COURSE_ID is "course_id". Keys are
     * case-sensitive, so a value stored under one cannot be read back with the other.
     */
    public static class ScanSignTexts {
        public static final String SCAN_TEXT = "扫一扫";
        public static final String SIGN_IN_TEXT = "签到签退";
        public static final String LUCKY_SCAN_TEXT = "幸运扫一扫";
        public static final String COURSE_ID = "COURSE_ID";
        public static final String FROM = "FROM";
    }

    /**
     * DEFAULT_GENDER has the same value as MALE, so a default-filled field cannot be told apart
     * from a chosen male value.
     */
    public static class GenderTexts {
        public static final String MALE = "男";
        public static final String FEMALE = "女";
        public static final String DEFAULT_GENDER = "男";
    }

    /**
     * EMP_NO_PARAM is "EmpNo", while EmployeeInfoKeys.EMP_NO is "empNo". The two differ in case
     * and do not match each other.
     */
    public static class EmpParams {
        public static final String EMP_NO_PARAM = "EmpNo";
        public static final String FUNC = "Func";
    }

    public static class EmployeeInfoKeys {
        public static final String ID_CARD = "idCard";
        public static final String EMP_NO = "empNo";
        public static final String NAME = "name";
    }

    public static class StateCodes {
        public static final int STATE_0 = 0;
        public static final int STATE_1 = 1;
        public static final int STATE_2 = 2;
        public static final int STATE_3 = 3;
    }

    public static class IntentKeys {
        /**
         * final fixes only which array each field points to. Its elements can still be
         * overwritten, and every reader would see the change. The suffixes are lowercase and
         * include the dot, so an endsWith check against an uppercase name like "A.PDF" fails
         * unless the name is lowercased first.
         */
        public static final String FILE_SUFFIXES[] = {".doc", ".xls", ".ppt", ".pdf", ".txt", ".png", ".jpg"};
        public static final String TITLE = "title";
        public static final String PAGE_ID = "PAGE_ID";
        public static final String CODE_1341 = "1341";
        public static final String CODE_1344 = "1344";
        public static final String WAIT_SIGN_LIST_RESULT = "WaitSignListResult";
        public static final String URL = "URL";
        public static final String FORM_ID = "FORM_ID";
        public static final String FORM_CODE = "FORM_CODE";
        public static final String BATCH_ID = "BATCH_ID";
        public static final String APPROVE_ROUTE = "ApproveRoute";
        /**
         * TRACK_COLORS and TRACK_COLOR_NAMES are parallel by index: index 0 pairs "#FFBBBBBB" with
         * "track_gray". Both arrays must keep the same length and order. The first color has eight
         * hex digits, with alpha, and the others have six.
         */
        public static final String TRACK_COLORS[] = {"#FFBBBBBB", "#3FBCA2", "#ff0000"};
        public static final String TRACK_COLOR_NAMES[] = {"track_gray", "track_green", "track_red"};
        public static final String LOGIN_PWD = "LOGIN_PWD";
    }

    /**
     * FLAG and SALARY_MANUAL_SIGN_PAGE hold the same strings as PageRouteNames.FLAG_KEY and
     * SALARY_MANUAL_SIGN_PERSON_PAGE, so either holder's constant matches the other in equals
     * checks.
     */
    public static class PageNames {
        public static final String FLAG = "FLAG";
        public static final String SALARY_MANUAL_SIGN_PAGE = "SalaryManualSignPersonMain";
        public static final String PZ_PERFORMANCE_PAGE = "AtyPZPerformanceQuery";
        public static final String PZ_VACATE_PAGE = "AtyPZVacateSubmit";
        public static final String MO_FORM_SIGN_PAGE = "AtyMOFormSign";
        public static final String FORM_CHECK_TEXT = "表单签核";
        public static final String CONFIRM_UNSIGNED_TEXT = "中港津贴领取确认单未确认";
        public static final String CONFIRM_SIGNED_TEXT = "中港津贴领取确认单已确认";
        public static final String SUBSIDY_AGREE_PAGE = "AtySalarySubsidyAgree";
        public static final String SALARY_SUBSIDY = "SalarySubsidy";
        public static final String PERFORMANCE_QUERY_TEXT = "绩效查询";
        public static final String PASSWORD_VERIFY_TEXT = "密码验证";
        public static final String TIANJIN_QUERY_TEXT = "中港津贴查询";
        public static final String MONTH_KEY = "MONTH";
        public static final String CODE_1319 = "1319";
        public static final String CODE_1304 = "1304";
        public static final String NAME_PAGE = "AtyName";
    }

    /**
     * Flags are the strings "1" and "0", not booleans. Any other stored value, including null,
     * equals neither constant.
     */
    public static class BooleanFlags {
        public static final String TRUE_FLAG = "1";
        public static final String FALSE_FLAG = "0";
    }

    public static class LoadStatus {
        public static final String LOAD_USER_INFO = "loadUserInfo";
        public static final String LOAD_SALARY_COUNT = "loadSalaryCount";
        public static final String LOAD_SUCCESS = "load_success";
        public static final int LOAD_STATE_0 = 0;
        public static final int LOAD_STATE_1 = 1;
        public static final int LOAD_STATE_2 = 2;
        public static final int LOAD_STATE_3 = 3;
    }

    /**
     * DEVELOPING_TEXT and PLANNING_TEXT begin with a space so they can be appended straight onto a
     * label. ZERO_CODE and TYPE_0 are both "0" and compare equal.
     */
    public static class AppTypeCodes {
        public static final String TYPE_0 = "0";
        public static final String TYPE_1 = "1";
        public static final String TYPE_2 = "2";
        public static final String YES_FLAG = "Y";
        public static final String ZERO_CODE = "0";
        public static final String NATIVE = "Native";
        public static final String WEB = "Web";
        public static final String SERVICE = "Service";
        public static final String CODE_4 = "4";
        public static final String APP = "App";
        public static final String MINIPROGRAM = "Miniprogram";
        public static final String CODE_6 = "6";
        public static final String CODE_7 = "7";
        public static final String DEVELOPING_TEXT = " 开发中";
        public static final String PLANNING_TEXT = " 规划中";
        public static final String CODE_30567 = "30567";
        public static final String CODE_30568 = "30568";
        public static final String CODE_54614 = "54614";
        public static final String CODE_30566 = "30566";
        public static final String CODE_30569 = "30569";
        public static final String CODE_30570 = "30570";
        public static final String CODE_30565 = "30565";
    }

    public static class EmployeeFieldNames {
        public static final String ACCOMMODATION_ADDRESS = "住宿地址";
        public static final String SOCIAL_CARD_NO = "社保卡编号";
        public static final String SOCIAL_CARD_PC_NO = "社保卡电脑编号";
        public static final String INSURANCE_AREA = "投保区域";
        public static final String LEGAL_PERSON = "法人";
        public static final String JOB_CAPABILITY = "职能";
        public static final String MANAGEMENT_SYSTEM = "管制系统";
        public static final String DIRECT_RELATION = "直间接关系";
        public static final String BASIC_INFO = "基本信息";
        public static final String DEPARTMENT = "部门";
        public static final String FACTORY_AREA = "厂区";
        public static final String ENTRY_DATE = "入厂日期";
        public static final String GROUP_ENTRY_DATE = "入事业群日期";
        public static final String ANNUAL_SALARY = "年资";
        public static final String JOB_TYPE = "用工类型";
        public static final String EMERGENCY_CONTACT = "紧急联络人";
        public static final String EMERGENCY_PHONE = "紧急联络电话";
        public static final String JOB_SERIES = "职系";
        public static final String UNION_TITLE = "技委会";
        public static final String MANAGER_TITLE = "管理职";
        public static final String ENGINEER_TITLE = "工程技术职";
        public static final String SPECIAL_ADMIN_TITLE = "专案行政职";
        public static final String POST_LEVEL = "资位";
        public static final String FLEXIBLE_NATURE = "随线性质";
        public static final String KEY_POST_FLAG = "是否关键工站人员";
        public static final String OVERTIME_TYPE = "加班类别";
        public static final String ID_EXPIRY_DATE = "身份证迄止日";
        public static final String EDUCATION_INFO = "学历信息";
        public static final String POLITICAL_STATUS = "政治面貌";
        public static final String HOMETOWN = "籍贯";
        public static final String HUKOU_TYPE = "户口类型";
        public static final String HUKOU_LOCATION = "户籍所在地";
        public static final String MARITAL_STATUS = "婚姻状况";
        public static final String RESIDENCE_STATUS = "住宿状况";
    }

    public static class Placeholder {
    }

    public static class Switches {
        /**
         * A compile-time constant, so code that reads it uses the value fixed when that code was
         * built. Any if (ENABLED) branch stays unreachable while it is false.
         */
        public static final boolean ENABLED = false;
    }

    public static class SalaryMenuTexts {
        public static final String PAYSLIP = "薪资单";
        public static final String DAILY_SALARY = "日结薪资";
        public static final String CARD_COUPON = "卡券";
        public static final String ANNUAL_INCOME_DETAIL = "年度收支明细";
    }

    public static class ActivityMenuTexts {
        public static final String INTERNAL_RECOMMEND = "内部推荐";
        public static final String FLASH_SALE = "限量秒杀";
        public static final String DAILY_CHECKIN = "每日签到";
        public static final String MY_ORDERS = "我的订单";
        public static final String LUCKY_WHEEL = "转盘抽奖";
        public static final String PRIZE_RECORDS = "中奖记录";
        public static final String GOLDEN_EGG = "砸金蛋";
        public static final String ACTIVITY_SIGNUP = "活动报名";
        public static final String TAX_QUERY_12W = "超12W个税查询";
        public static final String ACCOUNT_COMPLAINT = "账号申诉";
    }

    public static class BookshelfTexts {
        public static final String MY_BOOKSHELF = "我的书架";
        public static final String BOOK_CITY = "书城";
        public static final String MICRO_CLASS = "小微课堂";
    }

    public static class SettingsTexts {
        public static final String SETTINGS = "设置";
        public static final String CHANGE_LOGIN_PWD = "修改口令密码";
        public static final String CHANGE_GESTURE_PWD = "修改手势密码";
        public static final String DEVICE_LOCK = "设备锁";
        public static final String PERSONAL_INFO_VIEW = "个人信息查看及修改";
        public static final String ABOUT = "关于";
    }

    public static class ResultCodes {
        public static final int RESULT_0 = 0;
        public static final int RESULT_1 = 1;
        public static final int RESULT_2 = 2;
        public static final int RESULT_3 = 3;
    }

    public static class SalaryReceiptTexts {
        /**
         * Each label ends in a full-width colon, so the value is appended directly with no
         * separator added.
         */
        public static final String MONTH_LABEL = "月份：";
        public static final String STATUS_LABEL = "状态：";
        public static final String PAY_TIME_LABEL = "发薪时间：";
        public static final String CONFIRM_TIME_LABEL = "确认时间：";
        public static final String PENDING_CONFIRM = "待确认";
        /**
         * RECEIPT_PREFIX and RECEIPT_SUFFIX are meant to be joined around an inserted value.
         * Neither adds spacing, so the combined sentence is exactly prefix + value + suffix.
         */
        public static final String RECEIPT_PREFIX = "同仁，感谢您的辛勤工作。以下为";
        public static final String RECEIPT_SUFFIX = "的电子薪资单或纸质薪资单领取确认回执，请签收。";
        public static final String RECEIPT_TITLE = "薪资单领取回执";
    }

    /**
     * Mixes display texts, numeric codes kept as strings, and page names. PERFORMANCE_QUERY and
     * PASSWORD_VERIFY hold the same text as the PageNames constants, so lookups match across both
     * holders.
     */
    public static class PageRouteNames {
        public static final String DAILY_SALARY_QUERY = "日结薪资查询";
        public static final String PERFORMANCE_QUERY = "绩效查询";
        public static final String PASSWORD_VERIFY = "密码验证";
        public static final String CODE_801 = "801";
        public static final String CODE_809 = "809";
        public static final String CODE_802 = "802";
        public static final String CODE_215 = "215";
        public static final String CODE_806 = "806";
        public static final String CODE_408 = "408";
        public static final String CODE_313 = "313";
        public static final String CODE_130203 = "130203";
        public static final String CODE_805 = "805";
        public static final String CODE_10 = "10";
        public static final String FLAG_KEY = "FLAG";
        public static final String SALARY_MANUAL_SIGN_PERSON_PAGE = "SalaryManualSignPersonMain";
        public static final String SALARY_DAILY_PAGE = "SalaryDailyAty";
        public static final String PERFORMANCE_PAGE = "AtyPerformanceQuery";
        public static final String VACATE_SUBMIT_PAGE = "AtyVacateSubmit";
        public static final String DAYS_OFF_PAGE = "AtyMODaysOff";
        public static final String LEAVE_APPLICATION_PAGE = "AtyLeaveApplication";
        public static final String ANNUAL_INOUT_PAGE = "AtyAnnualInOutDetail02";
        public static final String AFFIRM_AGREE_PAGE = "AtyAffirmAgreeBook";
        public static final String OVERTIME_AGREE_PAGE = "AtyOverTimeAgreebook";
        public static final String KEY_POST_ALLOWANCE_PAGE = "AtyKeyPostAllowanceConfirmBook";
        public static final String SALARY_UNSIGNED_TEXT = "薪资单领取确认单未签核";
        public static final String SALARY_SIGNED_TEXT = "薪资单领取确认单已签核";
        public static final String SALARY_PASSWORD_TEXT = "薪资单口令码签核";
        public static final String RESIGNATION_ATTENDANCE_PAGE = "AtyResignationAttendanceInfo";
        public static final String LIFE_CLOTHES_TAKE_PAGE = "AtyAreaLifeClothesTake";
        public static final String LIFE_CLOTHES_TAKE_MSG_PAGE = "AtyAreaLifeClothesTakeMsg";
        public static final String LIFE_CLOTHES_CHANGE_PAGE = "AtyAreaLifeClothesChange";
        public static final String LIFE_CLOTHES_CHANGE_MSG_PAGE = "AtyAreaLifeClothesChangeMsg";
        public static final String LIFE_RESIDE_OUT_PAGE = "AtyAreaLifeResideOut";
        public static final String LIFE_RESIDE_REPAIR_PAGE = "AtyAreaLifeResideRepair";
        public static final String FACTORY_SUPPORT_PAGE = "AtyFactorySupportApply";
        public static final String LIFE_RESIDE_REPAIR_DETAIL_PAGE = "AtyAreaLifeResideRepairDetail";
        public static final String RESIGNATION_CHECK_TEXT = "离职考勤确认";
        public static final String ANNUAL_INCOME_DETAIL_TEXT = "年度收支明细";
        public static final String TAX_QUERY_PAGE = "AtyTaxQuery";
    }

    /**
     * Preference keys. The stored string is what matters, and several differ from their field
     * names: LAST_VERSION_CODE is stored as "LAST_VERSON_CODE" and LABEL_STATUS as "LABLE_STATUS".
     * Changing any value to match its field name would stop reads of data saved under the old key.
     */
    public static class PrefKeys {
        public static final String GET_TOKEN = "GET_TOKEN";
        public static final String IS_AGREE_SERVICE_TERMS = "IsAgreeServiceTerms";
        public static final String IS_MALFEASANCE_AGREE = "IsMalfeasanceAgree";
        public static final String IS_MY_BOOK_CLEAR = "IsMyBookClear";
        public static final String SIGN_TIME = "SIGN_TIME";
        public static final String SIGN_URL = "SIGN_URL";
        public static final String IS_SIGN_DIALOG = "IS_SIGN_DIALOG";
        public static final String HAVE_NEWS = "HAVE_NEWS";
        public static final String IS_CONNECT_SERVER = "IS_CONNECT_SERVER";
        public static final String NEED_SHOW_AD = "NEED_SHOW_AD";
        public static final String MICRO_CLASS_START_COUNT = "MICRO_CLASS_START_COUNT";
        public static final String IS_INNER_LOGIN = "IS_INNER_LOGIN";
        public static final String SYS_VISITOR_ID = "SYS_VISITOR_ID";
        public static final String IS_LOGIN = "IS_LOGIN";
        public static final String USER_NAME = "USER_NAME";
        public static final String LIFE_NEW = "LIFE_NEW";
        public static final String LAST_VERSION_CODE = "LAST_VERSON_CODE";
        public static final String IS_USER_LOGIN = "IS_USER_LOGIN";
        public static final String USER_TYPE = "USER_TYPE";
        public static final String LABEL_STATUS = "LABLE_STATUS";
        public static final String OTHER_CATEGORIES_ID = "OHTER_CATEGORIES_ID";
        /**
         * A file name rather than a preference key. Changing it points to a different file name,
         * and data under the old name would no longer be found through this constant.
         */
        public static final String DB_NAME = "iportalsdb1.0.0.db";
        /**
         * Ends with a colon, so text appended directly forms a namespaced key such as "iportal:" +
         * id.
         */
        public static final String IPORTAL_PREFIX = "iportal:";
        public static final String USER_TEL_NUM = "USER_TEL_NUM";
        public static final String IS_RUNNER = "IS_RUNNER";
        public static final String IS_CHANGE_USER = "IS_CHANGE_USER";
        public static final String UPDATE_MENU_ICON_NEW_CODE = "UPDATE_MENU_ICON_New_CODE";
        public static final String SYS_SHARED_PREF = "SYS_SHAREDPREF";
        public static final String MENU_SHARED_PREF = "MENU_SHAREDPREF";
        public static final String PERMISSION_SHARED_PREF = "PERMISSION_SHAREDPREF";
        public static final String PERMISSION_STATE = "PERMISSION_STATE";
        public static final String DOMAIN_SHARED_PREF = "DOMAIN_SHAREDPREF";
        public static final String NO_CLEAN_SP = "NO_CLEAN_SP";
        public static final String AUTO_LOGIN_KEY = "AUTO_LOGIN_KEY";
        public static final String IS_WORK_STATION = "IS_WORK_STATION";
        public static final String RECORD_USER_LOG = "RECORD_USER_LOG";
        public static final String IS_FIRST = "IS_FIRST";
        public static final String USER_ID = "USER_ID";
        public static final String LAST_LOGIN_TIME = "LAST_LOGIN_TIME";
        public static final String IS_FIRST_LOGIN = "IS_FIRST_LOGIN";
        public static final String ACCOUNT_CHOOSE_POCKET = "Account_Choose_Pocket";
        public static final String NETWORK_STATE = "NETWORK_STATE";
        public static final String IS_DEVICE_LOCK = "IS_DEVICE_LOCK";
        public static final String DYNAMIC_PWD_TIME = "DYNAMIC_PWD_TIME";
        public static final String OPEN_APP_TIME = "OPEN_APP_TIME";
        public static final String USE_LOGIN_PWD_TIME = "USE_LOGIN_PWD_TIME";
        public static final String IS_SECURITY_AUTHORIZED = "IS_SECURITY_AUTHORIZED";
        public static final String IS_APP_NEED_UPDATE = "IS_APPNEED_UPDATE";
        public static final String SALARY_CONFIRM_COUNT = "SALARYCONFIRMCOUNT";
        public static final String RESIDE_MENU_USER_INFO_CACHE = "RESIDEMENUUSERINFO_CACHE";
        public static final String IS_GUIDE_USER = "IS_GUIDE_USER";
        public static final String IS_SIGN = "IS_SIGN";
        public static final String UPDATE_MENU_ICON = "UPDATE_MENU_ICON";
        public static final String IDCARD = "IDCARD";
        public static final String UID = "Uid";
        public static final String IS_SHOW_MANAGE_GUIDE = "IS_SHOW_MANANGE_GUIDE";
        public static final String USER_IDCARD = "USER_IDCARD";
        public static final String USER_NO_BANK = "USER_NO_BANK";
        public static final String ALARM_LIST = "ALARM_LIST";
        public static final String SEARCH_HISTORY = "SEARCH_HISTORY";
        public static final String WEATHER_CITY = "WEATHER_CITY";
        public static final String WEATHER = "WEATHER";
        public static final String WEATHER_BG = "WEATHER_BG";
        public static final String SELECT_PLACE = "SELECT_PLACE";
        public static final String TOKEN = "TOKEN";
        public static final String TOKEN_TIME = "TOKEN_TIME";
        public static final String HEAD_ICON_PATH = "HEADICONPATH";
        public static final String HEAD_LIVING_ONE = "HEADLIVINGONE";
        public static final String HEAD_LIVING_TWO = "HEADLIVINGTWO";
        public static final String HEAD_LIVING_THREE = "HEADLIVINGTHREE";
        public static final String RECORD = "record";
        public static final String IS_LEGAL_AGE_OF_MARRIAGE = "IS_LEGAL_AGE_OF_MARRIAGE";
        public static final String IS_DEBUG_MODEL = "IS_DEBUG_MODEL";
        public static final String CURRENT_DATE = "CURRENT_DATE";
        public static final String IS_ACCT = "IS_ACCT";
        public static final String IS_SIGN_IN = "IS_SIGN_IN";
        public static final String SERVER_DOMAIN = "www.portal-host.example";
        /**
         * HTTPS_PREFIX ends in "//" and SERVER_DOMAIN has no scheme or trailing slash. Joining
         * them gives a URL base, and any path added after it must start with "/".
         */
        public static final String HTTPS_PREFIX = "https://";
        public static final String WELCOME_URL = "WELCOME_URL";
        public static final String GONGGAO = "GONGGAO";
        public static final String NEED_RELOAD_MENU = "NEED_RELOAD_MENU";
        public static final String URL_IS_OFFICIAL = "URL_IS_OFFICIAL";
        public static final String NEED_SHOW_POLICY = "NEED_SHOW_POLICY";
        public static final String AGREE_POLICY = "AGREE_POLICY";
        public static final String NEED_RELOAD_HEAD = "NEED_RELOAD_HEAD";
        public static final String IMEI = "IMEI";
        public static final String REFUSE_PHONE_STATE = "REFUSE_PHONE_STATE";
        public static final String REFUSE_LOCATION = "REFUSE_LOCATION";
        public static final String REFUSE_STORAGE = "REFUSE_STORAGE";
    }

    public static class InfoTabs {
        public static final String NOTICE_DETAIL_TAB = "公告详情";
        public static final String NEWS_TAB = "新闻";
        public static final String EMPLOYEE_MANUAL_TAB = "员工手册";
        public static final String DAILY_WORK_HOURS_TAB = "每日工时";
    }

    public static class AboutMenuTexts {
        public static final String ABOUT_WALLET = "关于爱口袋";
        public static final String USER_AGREEMENT = "用户协议";
        public static final String PRIVACY_POLICY = "个人隐私政策";
        public static final String HELP_FEEDBACK = "帮助与反馈(客服待确认)";
        public static final String ACTIVITY_DETAIL = "活动详情";
        public static final String QR_DOWNLOAD = "扫码下载";
    }

    public static class SalaryTexts {
        public static final String DAILY_SALARY = "日结薪资";
        public static final String DAILY_SALARY_DETAIL = "日结薪资明细";
    }

    /**
     * Action strings share the package name as a prefix, so senders and receivers must use exactly
     * the same text. NEWS_BEAN_EXTRA is an extra key, not an action.
     */
    public static class BroadcastActions {
        public static final String REQUEST_NEWS_ACTION = "com.zentaria.iportal.requestNewsAction";
        public static final String NEWS_BEAN_EXTRA = "APPNEWS_BEAN";
        public static final String MENU_NEXT_STEP = "com.zentaria.iportal.MenuNextStep";
        public static final String REFRESH_MENU_ACTION = "com.zentaria.iportal.refreshMenuAction";
        public static final String REFRESH_ICON_ACTION = "com.zentaria.iportal.refreshIconAction";
        public static final String REFRESH_MENU_STATE = "com.zentaria.iportal.refreshMenuState";
        public static final String REFRESH_WEATHER_ACTION = "com.zentaria.iportal.refreshWeatherAction";
        public static final String LOGOUT_ACTION = "com.zentaria.iportal.logoutAction";
        public static final String PHOTO_DOWNLOAD_SUCCESS = "com.zentaria.iportal.mobilePhotoDownloadSuccess";
        public static final String PHOTO_DOWNLOAD_ERROR = "com.zentaria.iportal.mobilePhotoDownloadError";
    }

    public static class ContactTexts {
        public static final String PERSONNEL_INFO = "人事信息";
        public static final String EXTENSION = "分机";
        public static final String MOBILE = "手机";
        public static final String SHORT_NUMBER = "短号";
        public static final String EMAIL = "邮箱";
        public static final String QQ_TEXT = "QQ";
        public static final String WECHAT = "微信";
        public static final String LINE = "Line";
        public static final String SINA_WEIBO = "新浪微博";
        public static final String BASIC_INFO_TEXT = "基本信息";
        public static final String ABOUT_TEXT = "关于";
    }

    public static class ApprovalMenuTexts {
        public static final String LEAVE_APPLY = "请假申请";
        public static final String ADJUST_APPLY = "调休申请";
        public static final String RESIGN_APPLY = "离职申请";
        public static final String SALARY_CONFIRM_FORM = "薪资单领取确认单";
        public static final String OVERTIME_AGREE_FORM = "加班同意书";
        public static final String OVERTIME_PAY_CONFIRM = "计薪加班确认书";
        public static final String SHIFT_ADJUST_AGREE = "调班补班同意书";
        public static final String RESIGN_TRACE = "离职单追踪";
        public static final String ADJUST_TRACE = "调休单追踪";
        public static final String LEAVE_TRACE = "请假单追踪";
        public static final String KEY_POST_CONFIRM = "关键岗位津贴确认书";
        public static final String PHONE_BROADCAST = "号码百事通";
        public static final String PERSONAL_OVERTIME_FORM = "个人加班预申请单";
        public static final String PERSONAL_ATTENDANCE_REPLY = "个人考勤异常回复单";
        public static final String REMOVE_LIST_TRACE = "除名单追踪";
        public static final String RESIGN_HANDOVER = "离职交接办理";
        public static final String RESIGN_MONTH_ATTENDANCE = "离职当月考勤信息";
        public static final String CODE_98 = "98";
    }

    /**
     * LOG_TAG_PREFIX ends with a dot so a suffix can be appended straight onto it. TIMEOUT_MS is
     * 5000 milliseconds, that is five seconds.
     */
    public static class AppUpdate {
        public static final String LOG_TAG_PREFIX = "AppUpdate.";
        public static final String UPDATE_NAME = "appUpdate";
        public static final String THREAD_NAME = "app update thread";
        public static final String PROGRESS_ACTION = "app_update_progress";
        public static final String TITLE = "版本更新";
        public static final String APK_SUFFIX = ".apk";
        public static final int TIMEOUT_MS = 5000;
        public static final int NOTIFY_ID = 1997;
    }

    /**
     * The request codes run 59960 to 59969. The ResultCode values 59955 to 59959 sit just below
     * that run and do not overlap it, while RESULT_CODE_6 stands apart at 62161.
     */
    public static class RequestCode {
        public static final String REQUEST_CODE_1 = "59960";
        public static final String REQUEST_CODE_2 = "59961";
        public static final String REQUEST_CODE_3 = "59962";
        public static final String REQUEST_CODE_4 = "59963";
        public static final String REQUEST_CODE_5 = "59964";
        public static final String REQUEST_CODE_6 = "59965";
        public static final String REQUEST_CODE_7 = "59966";
        public static final String REQUEST_CODE_8 = "59967";
        public static final String REQUEST_CODE_9 = "59968";
        public static final String REQUEST_CODE_10 = "59969";
    }

    public static class ResultCode {
        public static final String RESULT_CODE_1 = "59955";
        public static final String RESULT_CODE_2 = "59956";
        public static final String RESULT_CODE_3 = "59957";
        public static final String RESULT_CODE_4 = "59958";
        public static final String RESULT_CODE_5 = "59959";
        public static final String RESULT_CODE_6 = "62161";
    }

    /**
     * Declared out of numeric order, with CODE_0 between CODE_2 and CODE_3. Only the string values
     * matter, not the order of declaration.
     */
    public static class LevelCodes {
        public static final String CODE_1 = "1";
        public static final String CODE_2 = "2";
        public static final String CODE_0 = "0";
        public static final String CODE_3 = "3";
    }

    public static class HemisphereCodes {
        public static final String NORTH = "N";
        public static final String WEST = "W";
        public static final String EMPTY = "";
    }

    /**
     * HOME_ACTION_KEY is the key; NONE_ACTION (-1) through TWO_ACTION (2) are the int values
     * stored under it. -1 lies outside the 0-based range of the others.
     */
    public static class HomeActionKeys {
        public static final String HOME_ACTION_KEY = "key_home_action";
        public static final int NONE_ACTION = -1;
        public static final int ZERO_ACTION = 0;
        public static final int ONE_ACTION = 1;
        public static final int TWO_ACTION = 2;
    }

    /**
     * Directory segments have slashes on both ends, while the file names have none. A full path is
     * therefore base + FOOD_DIR + FOOD_HOME_INFO_FILE, with no extra separator.
     */
    public static class DownloadPaths {
        public static final String MENU_IMG_DIR = "/menuimg/";
        public static final String FOOD_DIR = "/food/";
        public static final String FOOD_HOME_INFO_FILE = "getFoodHomeInfo.txt";
        public static final String FOOD_HOME_AREA_FILE = "getFoodHomeArea.txt";
        public static final String PERSONAL_TAILOR_FILE = "getPersonalTailorInfo.txt";
        public static final String FOOD_OTHERS_DIR = "/foodothers/";
    }

    /**
     * Mixes menu texts with plain keys (ITEM_INFO_KEY to MENU_ID_KEY). Several entries hold the
     * same text, such as OVERTIME_RECORD and OVERTIME_RECORD_ITEM, so equals checks cannot tell
     * which constant produced a value.
     */
    public static class FeatureMenuKeys {
        public static final String NEW_HIRE_INFO = "新人分发信息";
        public static final String ANNUAL_QUERY = "年资查询";
        public static final String DAILY_WORK_HOURS = "每日工时";
        public static final String VIOLATION_RULES_DOC = "违纪处理规定宣导书";
        public static final String ANNUAL_INCOME_DETAIL_ITEM = "年度收支明细";
        public static final String SCAN_RESULT = "扫码结果";
        public static final String OVERTIME_RECORD = "加班记录";
        public static final String LEAVE_RECORD = "请假记录";
        public static final String ITEM_INFO_KEY = "itemInfo";
        public static final String TITLE_KEY = "title";
        public static final String URL_KEY = "url";
        public static final String MENU_ID_KEY = "menuId";
        public static final String LEAVE_ADJUST = "请假调休";
        public static final String RESIGN = "离职";
        public static final String PERSONNEL_CHANGE = "人事异动";
        public static final String CONTRACT_QUERY = "合同查询";
        public static final String CLOCK_ATTENDANCE = "刷卡考勤";
        public static final String OVERTIME_RECORD_ITEM = "加班记录";
        public static final String PRIZE_INFO = "奖惩信息";
        public static final String ANNUAL_LEAVE = "年休假";
        public static final String LEAVE_RECORD_ITEM = "请假记录";
        public static final String CONSUMPTION_RECORD = "消费记录";
        public static final String ON_POST_QUERY = "上岗查询";
        public static final String ID_PHOTO_QUERY = "证照查询";
        public static final String TAXI_CONSUMPTION = "乘车消费";
        public static final String SHOE_LOCKER_QUERY = "鞋柜查询";
        public static final String ADD_TEXT = "添加";
        public static final String COMMUNICATION_RECORD = "通讯录";
        public static final String CREDIT_QUERY = "学分查询";
        public static final String LABOR_QUERY = "旷工查询";
        public static final String PERFORMANCE_QUERY_ITEM = "绩效查询";
        public static final String HEALTH_INFO = "体检信息";
        public static final String GATE_PERMISSION = "门禁权限";
        public static final String GATE_EXCEPTION = "过门异常";
    }
}
