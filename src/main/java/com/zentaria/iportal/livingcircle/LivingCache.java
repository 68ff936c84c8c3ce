package com.zentaria.iportal.livingcircle;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * File cache of the living-circle lists, so a screen can show what it loaded last time before
 * its first reply arrives. Each object is Java-serialized into its own file, named by the caller,
 * in the app's private files directory.
 */
public final class LivingCache {

    private static final String DIR = "living_circle";

    private LivingCache() {
    }

    /**
     * Writes the object to the file, replacing what was there. Returns false if it could not be
     * written (the old file is then left as it was).
     */
    public static synchronized boolean writeCache(Context context, String fileName, Serializable object) {
        File file = cacheFile(context, fileName);
        File temp = new File(file.getPath() + ".tmp");
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(temp));
            out.writeObject(object);
            out.flush();
            out.close();
            out = null;
            return temp.renameTo(file) || (file.delete() && temp.renameTo(file));
        } catch (Exception e) {
            e.printStackTrace();
            temp.delete();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Same as writeCache.
     */
    public static boolean saveCache(Context context, String fileName, Serializable object) {
        return writeCache(context, fileName, object);
    }

    /**
     * The object last written to the file, or null when there is none or it cannot be read
     * (e.g. written by an older version of the classes).
     */
    public static synchronized Object readCache(Context context, String fileName) {
        File file = cacheFile(context, fileName);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        FileInputStream fileIn = null;
        try {
            fileIn = new FileInputStream(file);
            in = new ObjectInputStream(fileIn);
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            } else if (fileIn != null) {
                try {
                    fileIn.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static File cacheFile(Context context, String fileName) {
        File dir = new File(context.getFilesDir(), DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }
}
