// Stand-in for EasyProtector (com.lahm.library, not served by any registry): only the members this app calls.
// Plain checks on the device's own properties and files; an ordinary device passes all of them.
package com.lahm.library;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.LocalServerSocket;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

public class EasyProtectorLib {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su",
            "/su/bin/su"};

    private static final String XPOSED_HELPERS = "de.robv.android.xposed.XposedHelpers";
    private static final String XPOSED_BRIDGE = "de.robv.android.xposed.XposedBridge";

    /** The abstract socket this process holds under the name given to checkIsRunningInVirtualApk. */
    private static LocalServerSocket uniqueSocket;
    private static String uniqueName;

    private EasyProtectorLib() {
    }

    /**
     * Holds an abstract local socket named uniqueMsg. Another copy of the app (run by a cloning
     * host) already holding that name makes the bind fail with "address in use".
     */
    public static synchronized boolean checkIsRunningInVirtualApk(String uniqueMsg, VirtualCheckCallback callback) {
        if (uniqueMsg == null || uniqueMsg.equals(uniqueName)) {
            return false;
        }
        boolean suspect = false;
        try {
            uniqueSocket = new LocalServerSocket(uniqueMsg);
            uniqueName = uniqueMsg;
        } catch (IOException e) {
            String msg = e.getMessage();
            suspect = msg != null && msg.toLowerCase().contains("in use");
        } catch (RuntimeException | LinkageError e) {
            // No local sockets here: nothing can be told.
        }
        return VirtualApkCheckUtil.report(suspect, callback);
    }

    /**
     * True when an su binary sits in one of the usual places.
     */
    public static boolean checkIsRoot() {
        for (String path : SU_PATHS) {
            if (new File(path).isFile()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for a debuggable build of the app.
     */
    public static boolean checkIsDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * True when the Xposed framework's classes can be loaded.
     */
    public static boolean checkIsXposedExist() {
        try {
            ClassLoader.getSystemClassLoader().loadClass(XPOSED_HELPERS);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    /**
     * Switches Xposed's hooks off through its own disableHooks flag; true when that worked.
     */
    public static boolean checkXposedExistAndDisableIt() {
        try {
            Field field = ClassLoader.getSystemClassLoader().loadClass(XPOSED_BRIDGE).getDeclaredField("disableHooks");
            field.setAccessible(true);
            field.set(null, Boolean.TRUE);
            return true;
        } catch (Exception | LinkageError e) {
            return false;
        }
    }

    /**
     * True when the build properties are those of the SDK emulator (goldfish / ranchu hardware,
     * generic or sdk builds); the callback, when given, gets those properties.
     */
    public static boolean checkIsRunningInEmulator(Context context, EmulatorCheckCallback callback) {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hardware = String.valueOf(Build.HARDWARE);
        String product = String.valueOf(Build.PRODUCT);
        boolean emulator = fingerprint.startsWith("generic")
                || fingerprint.contains("emulator")
                || model.contains("google_sdk") || model.contains("Emulator")
                || model.contains("Android SDK built for")
                || hardware.equals("goldfish") || hardware.equals("ranchu")
                || product.equals("sdk") || product.startsWith("sdk_") || product.contains("_sdk");
        if (emulator && callback != null) {
            callback.findEmulator("fingerprint=" + fingerprint + ", model=" + model
                    + ", hardware=" + hardware + ", product=" + product);
        }
        return emulator;
    }
}
