package com.zentaria.iportal.secondhandmarket.photopicker.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zentaria.iportal.secondhandmarket.message.msgutil.MessageType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files as the chat sends them. A picture is scaled down to at most 1280 pixels on its longer
 * side and written as a JPEG beside the original (name_send.jpg), so the encoded message stays
 * small; a voice file, or a picture that cannot be read, is sent as it is.
 */
public final class MediaFileUtils {

    private static final int MAX_SIDE = 1280;

    private MediaFileUtils() {
    }

    public static File getSendFile(File file, int messageType) {
        if (messageType != MessageType.MESSAGE_TYPE_IMAGE.value()) {
            return file;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return file;
        }
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return file;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > MAX_SIDE) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, bitmap.getWidth() * MAX_SIDE / longer),
                    Math.max(1, bitmap.getHeight() * MAX_SIDE / longer), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        File out = new File(file.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + "_send.jpg");
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return out;
        } catch (IOException e) {
            return file;
        } finally {
            bitmap.recycle();
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
