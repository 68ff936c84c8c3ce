package com.zentaria.iportal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Folders and files for the camera, chat messages, ID card scans and face pictures.
 */
public class FileUtils3 {

    public static final String CAMERA_DIR = AppContants.AppDirs.BASE_DIR + "/camera/";

    public static final String MSG_DIR = AppContants.AppDirs.BASE_DIR + "/message/";

    private static final String ID_CARD_DIR = AppContants.AppDirs.BASE_DIR + "/idcard/";

    /**
     * "IMG_20240131_235959_123.jpg" for ("IMG", "jpg").
     */
    public static String buildTimestampName(String prefix, String extension) {
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return prefix + "_" + time + "." + extension;
    }

    public static boolean createDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Makes sure the folder exists and returns it.
     */
    public static File getSubDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The file name in the sub folder of the app's folder (the folder is created).
     */
    public static File getFileInSubDir(String subDir, String name) {
        File dir = getSubDirectory(AppContants.AppDirs.BASE_DIR + "/" + subDir + "/");
        return new File(dir, name == null ? "" : name);
    }

    public static File getAppDirectory(Context context, String type) {
        return FileUtils2.getAppDirectory(context, type);
    }

    /**
     * The folder of the full-size ID card pictures, with a trailing slash.
     */
    public static String getMaxIdCardPath() {
        return ID_CARD_DIR + "max/";
    }

    /**
     * The folder of the small ID card pictures, with a trailing slash.
     */
    public static String getMinIdCardPath() {
        return ID_CARD_DIR + "min/";
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return FileUtils2.getPathFromUri(context, uri);
    }

    /**
     * Deletes the face pictures kept for a clock-in: the text stored under faceId lists them,
     * separated by commas, among other values.
     */
    public static void deleteImage(String faceId) {
        if (TextUtils.isEmpty(faceId)) {
            return;
        }
        String stored = AppPrefs.getAppString(faceId);
        if (TextUtils.isEmpty(stored)) {
            return;
        }
        for (String part : stored.split(",")) {
            if (part.length() > 0) {
                File file = new File(part.trim());
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * The file a chat message sends: a picture is copied into MSG_DIR as a JPEG with its long side
     * at most 1280 pixels; any other file is sent as it is.
     */
    public static File prepareMessageFile(File file, int messageType) {
        if (file == null || !file.isFile()) {
            return file;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return file;
        }
        Bitmap bitmap = BitmapUtils.rotateBitmap(BitmapUtils.loadBitmap(file.getAbsolutePath()), file.getAbsolutePath());
        if (bitmap == null) {
            return file;
        }
        getSubDirectory(MSG_DIR);
        String path = BitmapUtils.saveBitmap(BitmapUtils.scaleBitmap(bitmap, 1280),
                MSG_DIR + buildTimestampName("IMG", "jpg"));
        return path == null ? file : new File(path);
    }

    /**
     * Copies the stream into the file (the folder is created) and closes the stream.
     */
    public static void saveStreamToFile(InputStream in, String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out;
        try {
            out = new FileOutputStream(file);
        } catch (IOException e) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
            throw e;
        }
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            out.close();
            in.close();
        }
    }
}
