/*
 * Exposes native methods that return key and URL strings through one lazily created instance; the
 * static block loads the native library when the class initializes, before any native method can
 * be called.
 */
package com.zentaria.iportal.jni;

public class JniManager {
    private static final String TAG = "JniManager";

    private static JniManager instance;

    private JniManager() {
    }

    public static JniManager getInstance() {
        if (instance == null)
            instance = new JniManager();
        return instance;
    }

    public native String getAesKey();
    public native String getDynamicAesKey(int key);

    public native String getiRecruitAesKey();

    public native String getCommonUrl();

    public native String getCommonURLPost();

    static {
        System.loadLibrary("iportalcommon");
    }
}
