/*
 * Checks the server for the user's theme and applies it on a worker thread. The request URL
 * carries the URL-encoded encrypted device id, app version and uid plus the stored skin name. A
 * "default" reply clears the stored name and restores the built-in theme; otherwise the named zip
 * is downloaded into the theme directory, unzipped and loaded, the previous skin file is removed
 * and the new name is stored. IOExceptions end the run and are only printed.
 */
package com.zentaria.iportal.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.GetThemePath;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.HttpUtil;
import com.zentaria.iportal.utils.ImageLoader3;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;

import java.io.IOException;
import java.net.URLEncoder;

import skin.support.SkinCompatManager;

public class IportalSkinService extends IntentService {

    public static final String SERVICE_NAME = "com.zentaria.iportal.service.IportalSkinService";

    public IportalSkinService() {
        super(IportalSkinService.class.getSimpleName());
    }

    public IportalSkinService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        try {
            updateSkin();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void updateSkin() throws IOException {
        UrlConfig urlConfig = new UrlConfig();
        String deviceId = URLEncoder.encode(AppUtil.getEncryptedImei(this)); // iMEI
        String versionCode = URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)); // ver

        String uid = AppPrefs.uid(this);
        uid = URLEncoder.encode(AppUtil.encrypt(uid));

        String version = AppPrefs.getString2(this, AppContants.SkinTag.SKIN_NAME.name());
        version = URLEncoder.encode(version);

        String url = String.format(urlConfig.themePathUrl, deviceId, versionCode, uid, version);
        GetThemePath path = new ResultParser().parseThemePath(url);
        // A null parse result leaves the current skin and stored name untouched.
        if (path == null) {
            return;
        }


        if (path.getIsOk().equals("1") && path.getMsg().equals("default")) {
            AppPrefs.putString2(this, "", AppContants.SkinTag.SKIN_NAME.name());
            SkinCompatManager.getInstance().restoreDefaultTheme();
         } else if (path.getIsOk().equals("1") && !TextUtils.isEmpty(path.getPath())
                && isInThemeDir(path.getMsg() + ".zip")) { // new Skin
            boolean result = new HttpUtil().downloadToDir(path.getPath(), AppContants.AppDirs.THEME_DIR, path.getMsg() + ".zip");
            if (result) {
                result = ImageLoader3.unzipFile(new java.io.File(AppContants.AppDirs.THEME_DIR + path.getMsg() + ".zip"), AppContants.AppDirs.THEME_DIR);
                if (result) {
                    SkinCompatManager.getInstance().loadSkin(path.getMsg()+"."+ AppContants.SkinTag.skin.name(), Integer.MAX_VALUE);
                    // The old name is read before it is overwritten below, so the previous skin's
                    // file can still be found and removed.
                    if (!AppPrefs.getString2(this, AppContants.SkinTag.SKIN_NAME.name()).isEmpty()) {
                        java.io.File delete = new java.io.File(AppContants.AppDirs.THEME_DIR + AppPrefs.getString2(this, AppContants.SkinTag.SKIN_NAME.name()) + "." + AppContants.SkinTag.skin.name());
                        AppUtil.renameAndDelete(delete);
                    }
                    AppPrefs.putString2(this, path.getMsg(), AppContants.SkinTag.SKIN_NAME.name());
                }
            }
        }
    }


    /**
     * Compares canonical paths so ".." segments and links are resolved; the separator added to the
     * base stops a sibling such as "themes2" from matching "themes". Example: "blue.zip" passes,
     * "../x.zip" fails.
     */
    private static boolean isInThemeDir(String fileName) throws IOException {
        java.io.File base = new java.io.File(AppContants.AppDirs.THEME_DIR).getCanonicalFile();
        java.io.File target = new java.io.File(AppContants.AppDirs.THEME_DIR + fileName).getCanonicalFile();
        return target.getPath().startsWith(base.getPath() + java.io.File.separator);
    }

    /**
     * Targets the service by the class name passed as command, such as SERVICE_NAME, and
     * overwrites any component already set on the intent.
     */
    public static void startSkinService(Context context, Intent intent, String command) {
        intent.setClassName(context, command);
        context.startService(intent);
    }


}
