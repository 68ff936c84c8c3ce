/*
 * Exposes functions from the native JNIIportalApi library as static string-returning methods that
 * take a context plus request details.
 */
package com.zentaria.iportal.api;

public class JniManager {

    private static final String TAG = "JniManager";
    static {
        // Runs once, at class initialisation; if the library is missing, this throws
        // UnsatisfiedLinkError.
        System.loadLibrary("JNIIportalApi");
    }

    public static native String getToken(Object context, String url, String method, String params);

    public static native String getEmpNum(Object context, String url, String method, String params);

    public static native String getEmpNumByDomain(Object context, String url, String method, String params);

    public static native String verifyInfo(Object context, String info);

    private static JniManager instance;

    public static JniManager getInstance() {
        // The instance is created lazily on the first call; the native methods are static.
        if (instance == null) {
            instance = new JniManager();
        }
        return instance;
    }

}
