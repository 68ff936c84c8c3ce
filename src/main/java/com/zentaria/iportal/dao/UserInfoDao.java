package com.zentaria.iportal.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.bean.UserBaseInfoResult;

/**
 * Keeps the signed-in employee's details on the device, as JSON in the system preferences, so
 * they are cleared with the rest of the user's data at logout (AppPrefs.clearAllPrefs).
 */
public class UserInfoDao {

    private SharedPreferences prefs() {
        return App.getAppContext().getSharedPreferences(AppContants.PrefKeys.SYS_SHARED_PREF,
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    /**
     * Stores the details, replacing any stored before. A null value removes them.
     */
    public void save(UserBaseInfoResult userInfo) {
        if (userInfo == null) {
            prefs().edit().remove(AppContants.PrefKeys.RESIDE_MENU_USER_INFO_CACHE).commit();
        } else {
            prefs().edit().putString(AppContants.PrefKeys.RESIDE_MENU_USER_INFO_CACHE,
                    JSON.toJSONString(userInfo)).commit();
        }
    }

    public void saveUserInfo(UserBaseInfoResult userInfo) {
        save(userInfo);
    }

    public void saveUserBaseInfo(UserBaseInfoResult userInfo) {
        save(userInfo);
    }

    /**
     * Stores the edited details (phone numbers, mail) over the stored ones.
     */
    public void updateUserInfo(UserBaseInfoResult userInfo) {
        save(userInfo);
    }

    /**
     * The stored details, or null when none are stored or they cannot be read.
     */
    public UserBaseInfoResult load() {
        String json = prefs().getString(AppContants.PrefKeys.RESIDE_MENU_USER_INFO_CACHE, "");
        if (json.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(json, UserBaseInfoResult.class);
        } catch (Exception e) {
            return null;
        }
    }
}
