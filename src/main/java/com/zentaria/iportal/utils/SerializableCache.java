package com.zentaria.iportal.utils;

import android.content.Context;

import com.zentaria.iportal.app.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

/**
 * Keeps a Serializable object (e.g. the last news list) in a file of the app's cache folder,
 * named by its key, so a screen can show it again before the next load.
 */
public class SerializableCache {

    private static final String DIR = "serializable_cache";

    private static File cacheFile(Context context, String key) {
        File dir = new File(context.getCacheDir(), DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, key);
    }

    private static byte[] toBytes(Serializable object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        try {
            out.writeObject(object);
        } finally {
            out.close();
        }
        return bytes.toByteArray();
    }

    private static byte[] readBytes(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Writes the object under key; returns false when it cannot be written.
     */
    public static boolean saveObject(Context context, Serializable object, String key) {
        if (context == null || object == null || key == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            byte[] data = toBytes(object);
            out = new FileOutputStream(cacheFile(context, key));
            out.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The object saved under key, or null when none is saved or it cannot be read.
     */
    public static Object readObject(String key) {
        App app = App.getInstance();
        if (app == null || key == null) {
            return null;
        }
        File file = cacheFile(app, key);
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
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            } else if (fileIn != null) {
                try {
                    fileIn.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * True when the object serializes to the same bytes as the one saved under key.
     */
    public static boolean isSameAsCached(String key, Serializable object) {
        App app = App.getInstance();
        if (app == null || key == null || object == null) {
            return false;
        }
        File file = cacheFile(app, key);
        if (!file.exists()) {
            return false;
        }
        try {
            return Arrays.equals(toBytes(object), readBytes(file));
        } catch (IOException e) {
            return false;
        }
    }
}
