/*
 * Turns text into black-and-white bitmaps with ZXing writers, and resolves a content or file Uri
 * to a file path through the content resolver. createQrCode, createBarcode and createQrCodeFile
 * each encode into a BitMatrix and hand it to toBitmap, which paints set modules black and the
 * rest white. The QR paths share the settings from qrHints, and createQrCodeFile can lay a centred
 * logo over the code through addLogo before writing a PNG. getPathFromUri chooses a branch by the
 * Uri's authority or scheme, and the downloads, media and plain content branches read the path
 * from the DATA column via dataColumn.
 */
package com.zentaria.iportal.zxing.tools;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * Makes QR code and bar code images, and finds the file behind a picked image's Uri.
 */
public class QrCodeEncoder {
    private static final String TAG = QrCodeEncoder.class.getSimpleName();
    private static final int QR_SIZE = 500;
    private static final int BARCODE_WIDTH = 600;
    private static final int BARCODE_HEIGHT = 200;

    /** A black-on-white QR code of the content, 500 x 500 pixels. */
    public static Bitmap createQrCode(String content) throws WriterException {
        // Level H correction from qrHints keeps the code readable with part of it covered, which
        // is what the logo in createQrCodeFile depends on.
        return toBitmap(new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, qrHints()));
    }

    /** A CODE 128 bar code of the content (ASCII only), 600 x 200 pixels. */
    public static Bitmap createBarcode(String content) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // Margin 0 drops the quiet zone the writer would otherwise add on each side, so the bars
        // span the whole 600 px width.
        hints.put(EncodeHintType.MARGIN, 0);
        return toBitmap(new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, BARCODE_WIDTH,
                BARCODE_HEIGHT, hints));
    }

    /**
     * Writes a width x height QR code of the content as a PNG to filePath (parent folders are
     * made). A logo, when given, is drawn in the middle at a fifth of the width.
     *
     * @return true when the file was written
     */
    public static boolean createQrCodeFile(String content, int width, int height, Bitmap logo, String filePath) {
        // Bad input returns false before any encoding or file access happens, so no empty file is
        // created.
        if (content == null || content.isEmpty() || width <= 0 || height <= 0 || filePath == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            // A WriterException here, like an IOException from the file steps below, is logged and
            // turns into a false result.
            Bitmap bitmap = toBitmap(new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, qrHints()));
            if (logo != null) {
                bitmap = addLogo(bitmap, logo);
            }
            File file = new File(filePath);
            File parent = file.getParentFile();
            // The result of mkdirs is not checked; if the folders cannot be made, the
            // FileOutputStream below throws an IOException and the method returns false.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument has no effect; the boolean from compress
            // becomes the method's result.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (WriterException | IOException e) {
            Log.w(TAG, "createQrCodeFile", e);
            return false;
        } finally {
            // The stream is closed on every path, including after a failed compress, and a failure
            // to close does not change the result.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // nothing left to do
                }
            }
        }
    }

    /**
     * UTF-8 lets non-ASCII text be encoded, level H gives the highest error correction, and a
     * margin of one module replaces the writer's default quiet zone of four.
     */
    private static Map<EncodeHintType, Object> qrHints() {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        return hints;
    }

    /**
     * The pixel array is filled row by row at index y * width + x and set in a single setPixels
     * call with stride width; a 500 x 500 matrix gives 250000 pixels.
     */
    private static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static Bitmap addLogo(Bitmap qr, Bitmap logo) {
        int qrWidth = qr.getWidth();
        int qrHeight = qr.getHeight();
        // A zero-sized logo would make the scale below a division by zero, so the plain code is
        // returned instead.
        if (logo.getWidth() == 0 || logo.getHeight() == 0) {
            return qr;
        }
        // The scale makes the logo a fifth of the code's width: a 500 px code and a 200 px logo
        // give 500 / 5 / 200 = 0.5, so the logo draws 100 px wide, and its height is scaled by the
        // same factor.
        float scale = qrWidth / 5f / logo.getWidth();
        Bitmap result = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(qr, 0, 0, null);
        // The canvas is scaled about the code's centre, so the logo placed with its unscaled size
        // centred on that point stays centred after scaling.
        canvas.scale(scale, scale, qrWidth / 2f, qrHeight / 2f);
        canvas.drawBitmap(logo, (qrWidth - logo.getWidth()) / 2f, (qrHeight - logo.getHeight()) / 2f, null);
        return result;
    }

    /**
     * The file path behind a content or file Uri (gallery, documents, downloads), or null when it
     * has none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        // Document Uris come from the system document picker, and isDocumentUri exists only from
        // KitKat on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(authority)) {
                // The document id has the form volume:relative path; only the primary volume maps
                // to the external storage directory, so "primary:Pictures/a.png" gives that
                // directory plus "/Pictures/a.png", and any other volume falls through to null.
                String[] split = docId.split(":");
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    // A numeric downloads id is a row id appended to the public downloads Uri, and
                    // the path is read from that row.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return dataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    // A non-numeric id with the raw: prefix already carries the path after the
                    // four prefix characters; any other non-numeric id gives null.
                    return docId.startsWith("raw:") ? docId.substring(4) : null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // The id has the form type:row id; the type picks the media table, with images
                // used for anything other than video or audio, and the row id is matched through
                // _id=?.
                String[] split = docId.split(":");
                Uri contentUri;
                if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                }
                return split.length > 1
                        ? dataColumn(context, contentUri, "_id=?", new String[]{split[1]}) : null;
            }
            return null;
        }
        // A plain content Uri that is not a document Uri is queried directly for its DATA column.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return dataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Reads the DATA column of the first row; a null cursor, an empty result or a RuntimeException
     * from the provider each give null, and the cursor is closed in every case.
     */
    private static String dataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "dataColumn", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
