/*
 * Stores and reads single values in one private preferences file. Each call dispatches on the
 * runtime class of the value (or of the default, when reading) to the matching typed
 * SharedPreferences method. Writes use commit, so they finish synchronously before the method
 * returns.
 */
package com.zentaria.iportal.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存储工具类
 */
public class SharedPrefsUtil {

    public static final String PREF_NAME = "eye_state_sp";

    /**
     * 存储一个键值对
     * @param key   键
     * @param object    值
     */
    public static void put(Context context, String key, Object object) {
        // object must not be null, since its class is read here. A value of any other type leaves
        // the editor unchanged, so the commit writes nothing.
        String type = object.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        if ("String".equals(type)) {
            edit.putString(key, (String) object);
        }else if ("Integer".equals(type)) {
            edit.putInt(key, (Integer) object);
        }else if ("Boolean".equals(type)) {
            edit.putBoolean(key, (Boolean) object);
        }else if ("Float".equals(type)) {
            edit.putFloat(key, (Float) object);
        }else if ("Long".equals(type)) {
            edit.putLong(key, (Long) object);
        }
        edit.commit();
    }

    /**
     * 根据键取对应的值
     * @param key   键
     * @param defaultObject 默认值
     */
    public static Object get(Context context, String key, Object defaultObject) {
        // The default decides which type is read, so it cannot be null. For any other type the
        // method returns null without reading.
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        if("String".equals(type)) {
            return sp.getString(key,(String)defaultObject);
        }else if("Integer".equals(type)) {
            return sp.getInt(key, (Integer) defaultObject);
        }else if("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }else if("Float".equals(type)) {
            return sp.getFloat(key, (Float) defaultObject);
        }else if("Long".equals(type)) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    /**
     * 清空记录
     */
    public static void clearAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Removes every key in this file, not only the keys written through put.
        edit.clear().commit();
    }

    /**
     * 删除指定key
     */
    public static void removeKey(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.remove("定义的键名");
        edit.commit();
    }
}
