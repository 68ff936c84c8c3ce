package com.zentaria.iportal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Pictures and files as Base64 text and back. The server and the chat send pictures, voice and
 * signatures as Base64; these helpers encode files and bitmaps, decode text to bitmaps, write
 * decoded chat files into a cache folder, and save bitmaps to a file or the gallery for a Uri.
 */
public final class BitmapUtils2 {

    private BitmapUtils2() {
    }

    /** Base64 (no line breaks) of a file's bytes; "" when it cannot be read. */
    public static String encodeFile(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    /** Same as encodeFile. */
    public static String toBase64(String path) {
        return encodeFile(path);
    }

    /** Base64 (no line breaks) of a bitmap as JPEG of quality 90; "" for null. */
    public static String encodeBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * The bitmap of Base64 text, which may start with a data-URL head ("data:image/png;base64,");
     * null when it is not a picture.
     */
    public static Bitmap decodeBase64(String base64) {
        if (base64 == null || base64.length() == 0) {
            return null;
        }
        String data = base64;
        int comma = data.indexOf(',');
        if (data.startsWith("data:") && comma > 0) {
            data = data.substring(comma + 1);
        }
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static Bitmap base64ToBitmap(String base64) {
        return decodeBase64(base64);
    }

    public static Bitmap stringToBitmap(String base64) {
        return decodeBase64(base64);
    }

    /**
     * The cached image file of a chat message, made from its Base64 content the first time:
     * dir/uuid.jpg.
     */
    public static String getImagePath(String dir, String uuid, String base64) {
        return decodeToFile(new File(dir, uuid + ".jpg"), base64);
    }

    /** The cached voice file of a chat message: dir/uuid.aac, made from its Base64 content. */
    public static String getVoicePath(String dir, String uuid, String base64) {
        return decodeToFile(new File(dir, uuid + ".aac"), base64);
    }

    private static String decodeToFile(File file, String base64) {
        if (!file.exists() && base64 != null) {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            OutputStream out = null;
            try {
                out = new FileOutputStream(file);
                out.write(Base64.decode(base64, Base64.DEFAULT));
            } catch (IOException | IllegalArgumentException e) {
                file.delete();
            } finally {
                closeQuietly(out);
            }
        }
        return file.getAbsolutePath();
    }

    /** Writes the bitmap as a JPEG into the app's cache and returns its file Uri; null on failure. */
    public static Uri bitmapToUri(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "img_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return Uri.fromFile(file);
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(out);
        }
    }

    /** Saves the bitmap to the gallery and returns its content Uri; null on failure. */
    public static Uri saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "IMG_" + System.currentTimeMillis(), null);
        return url == null ? null : Uri.parse(url);
    }

    public static Uri saveToUri(Context context, Bitmap bitmap) {
        return saveBitmap(context, bitmap);
    }

    public static Uri saveBitmapToUri(Context context, Bitmap bitmap) {
        return saveBitmap(context, bitmap);
    }

    public static Uri getImageUri(Context context, Bitmap bitmap) {
        return saveBitmap(context, bitmap);
    }

    /**
     * Downloads url into dir/name.jpg, on the calling thread (call it off the main thread);
     * returns the file, or null when the download failed.
     */
    public static File downloadImage(String dir, String name, String url) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, name + ".jpg");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException e) {
            file.delete();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
