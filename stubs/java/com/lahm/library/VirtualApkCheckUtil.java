// Stand-in for EasyProtector (com.lahm.library, not served by any registry): only the members this app calls.
// Plain checks on the process's own files and /proc entries; an app installed and started the
// ordinary way passes all of them. Each check returns true, and tells the callback, on a suspect.
package com.lahm.library;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class VirtualApkCheckUtil {

    private static final VirtualApkCheckUtil INSTANCE = new VirtualApkCheckUtil();

    private VirtualApkCheckUtil() {
    }

    public static VirtualApkCheckUtil getSingleInstance() {
        return INSTANCE;
    }

    /**
     * A cloned app keeps its data inside the host app's private directory, so its files path holds
     * two app data roots (e.g. /data/data/host/virtual/data/user/0/app/files).
     */
    public boolean checkByPrivateFilePath(Context context, VirtualCheckCallback callback) {
        File filesDir = context.getFilesDir();
        if (filesDir == null) {
            return false;
        }
        String path = filesDir.getAbsolutePath();
        int roots = count(path, "/data/data/") + count(path, "/data/user/") + count(path, "/data/user_de/");
        return report(roots > 1, callback);
    }

    /**
     * More than one running process named exactly after this package means a second copy of the
     * app runs beside this one.
     */
    public boolean checkByOriginApkPackageName(Context context, VirtualCheckCallback callback) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        int same = 0;
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (context.getPackageName().equals(info.processName)) {
                same++;
            }
        }
        return report(same > 1, callback);
    }

    /**
     * An apk mapped into this process from an app's private data directory was loaded by a host
     * app, not by the system (ordinary apks live under /data/app, /system, /vendor or /product).
     */
    public boolean checkByMultiApkPackageName(VirtualCheckCallback callback) {
        boolean suspect = false;
        for (String line : readLines("/proc/self/maps")) {
            int start = line.indexOf('/');
            if (start < 0 || !line.endsWith(".apk")) {
                continue;
            }
            String path = line.substring(start);
            if (path.startsWith("/data/data/") || path.startsWith("/data/user/")) {
                suspect = true;
                break;
            }
        }
        return report(suspect, callback);
    }

    /**
     * A process of this app's uid whose name is not this app's process name (or one of its
     * ":name" processes) belongs to a host app that runs this one.
     */
    public boolean checkByHasSameUid(VirtualCheckCallback callback) {
        String self = processName("self");
        if (self == null || self.isEmpty()) {
            return false;
        }
        int colon = self.indexOf(':');
        String base = colon > 0 ? self.substring(0, colon) : self;
        String myUid = String.valueOf(Process.myUid());
        boolean suspect = false;
        File[] entries = new File("/proc").listFiles();
        if (entries != null) {
            for (File entry : entries) {
                String pid = entry.getName();
                if (!pid.matches("\\d+") || !myUid.equals(uidOf(pid))) {
                    continue;
                }
                String name = processName(pid);
                if (name != null && !name.isEmpty() && !name.equals(base) && !name.startsWith(base + ":")) {
                    suspect = true;
                    break;
                }
            }
        }
        return report(suspect, callback);
    }

    static boolean report(boolean suspect, VirtualCheckCallback callback) {
        if (suspect && callback != null) {
            callback.findSuspect();
        }
        return suspect;
    }

    private static int count(String text, String part) {
        int n = 0;
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
            n++;
        }
        return n;
    }

    private static String uidOf(String pid) {
        for (String line : readLines("/proc/" + pid + "/status")) {
            if (line.startsWith("Uid:")) {
                String[] parts = line.substring(4).trim().split("\\s+");
                return parts.length > 0 ? parts[0] : null;
            }
        }
        return null;
    }

    private static String processName(String pid) {
        List<String> lines = readLines("/proc/" + pid + "/cmdline");
        if (lines.isEmpty()) {
            return null;
        }
        String name = lines.get(0);
        int nul = name.indexOf('\0');
        return (nul >= 0 ? name.substring(0, nul) : name).trim();
    }

    private static List<String> readLines(String path) {
        List<String> lines = new java.util.ArrayList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException | SecurityException e) {
            // An entry that is gone or hidden from this process tells nothing.
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return lines;
    }
}
