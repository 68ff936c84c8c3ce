/*
 * Decodes a QR code from an image file or an in-memory bitmap on a shared background pool and
 * reports the ZXing Result, or null, through DecodeCallback. Both paths turn the bitmap into a
 * BitmapLuminanceSource via luminanceOf, binarize it with HybridBinarizer and run a QRCodeReader
 * with a UTF-8 character-set hint. Decoding failures such as a missing code or a bad checksum
 * become a null result rather than an exception, and the bitmap is recycled once decoding ends.
 * The class also holds helpers to re-read Latin-1 text as GB2312 and to pick a BitmapFactory
 * sample size.
 */
package com.zentaria.iportal.zxing.tools;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BarcodeDecoder {

    /**
     * Shared by both decode methods; a cached pool starts a new thread when none is idle, so
     * several decodes can run at once and their callbacks arrive on pool threads.
     */
    static ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * An empty or null path is answered with null synchronously on the caller's thread; otherwise
     * the callback runs later on a pool thread, so callers that update views must move back to the
     * UI thread themselves.
     */
    public static void decodeFromPath(final String path, final DecodeCallback callback) {
        if (TextUtils.isEmpty(path)) {
            callback.onDecoded(null);
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
                hints.put(DecodeHintType.CHARACTER_SET, "utf-8");

                Bitmap scanBitmap = null;

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);

                options.inJustDecodeBounds = false;

                options.inSampleSize = 1;
                try {
                    // inSampleSize 1 decodes at full resolution, so a large photo can exhaust
                    // memory; that OutOfMemoryError is caught and handled like an unreadable file.
                    scanBitmap = BitmapFactory.decodeFile(path, options);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    scanBitmap = null;
                }
                // Also null when the file is missing, cannot be decoded or does not fit in memory.
                if (scanBitmap != null) {
                    // On OutOfMemoryError luminanceOf has already recycled scanBitmap, so this
                    // branch only reports null.
                    BitmapLuminanceSource source = luminanceOf(scanBitmap);
                    if (source == null) {
                        callback.onDecoded(null);
                        return;
                    }
                    // HybridBinarizer thresholds the image block by block, which copes with uneven
                    // lighting better than one global threshold.
                    BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
                    QRCodeReader reader = new QRCodeReader();
                    Result result;
                    try {
                        // No code found, a failed checksum and a malformed code each leave result
                        // null, which is still delivered through the callback below.
                        result = reader.decode(binaryBitmap, hints);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                        result = null;
                    } catch (ChecksumException e) {
                        e.printStackTrace();
                        result = null;
                    } catch (NotFoundException e) {
                        e.printStackTrace();
                        result = null;
                    } catch (FormatException e) {
                        e.printStackTrace();
                        result = null;
                    } catch (Throwable e) {
                        callback.onDecoded(null);
                        if (scanBitmap != null) {
                            scanBitmap.recycle();
                        }
                        System.gc();
                        throw e;
                    }
                    // The callback fires first, then the bitmap, which was created here and is
                    // held nowhere else, is recycled and a collection is requested.
                    callback.onDecoded(result);
                    if (scanBitmap != null) {
                        scanBitmap.recycle();
                    }
                    System.gc();
                } else {
                    callback.onDecoded(null);
                }
            }
        });
    }

    /**
     * Takes ownership of inputBitmap: every path after the null check recycles it, either here or
     * inside luminanceOf, so the caller must not draw or reuse it after passing it in. A null
     * bitmap gets a synchronous null callback.
     */
    public static void decodeBitmap(final Bitmap inputBitmap, final DecodeCallback callback) {
        if (inputBitmap == null) {
            callback.onDecoded(null);
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
                hints.put(DecodeHintType.CHARACTER_SET, "utf-8");

                BitmapLuminanceSource source = luminanceOf(inputBitmap);
                if (source == null) {
                    callback.onDecoded(null);
                    return;
                }
                BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
                QRCodeReader reader = new QRCodeReader();
                Result result;
                try {
                    result = reader.decode(binaryBitmap, hints);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                    result = null;
                } catch (ChecksumException e) {
                    e.printStackTrace();
                    result = null;
                } catch (NotFoundException e) {
                    e.printStackTrace();
                    result = null;
                } catch (FormatException e) {
                    e.printStackTrace();
                    result = null;
                } catch (Throwable e) {
                    callback.onDecoded(null);
                    if (inputBitmap != null) {
                        inputBitmap.recycle();
                    }
                    System.gc();
                    throw e;
                }
                callback.onDecoded(result);
                if (inputBitmap != null) {
                    inputBitmap.recycle();
                }
                System.gc();
            }
        });
    }


    /**
     * Receives the decoded Result, or null when the input was empty, unreadable, too large for
     * memory or held no decodable QR code.
     */
    public interface DecodeCallback {
        void onDecoded(Result result);
    }

    // Text that fits in ISO-8859-1 is re-read as GB2312; other text is returned unchanged.
    public static String fixEncoding(String inputText) {
        // If the conversion throws UnsupportedEncodingException, this initial value is returned,
        // so the caller gets empty text rather than the input.
        String outText = "";
        try {
            Charset charset = Charset.forName("ISO-8859-1");
            CharsetEncoder encoder = charset.newEncoder();
            // Example: text whose characters are all at or below U+00FF is turned back into its
            // raw bytes and decoded as GB2312; text holding any character above U+00FF, such as
            // already-correct CJK text, fails canEncode and is kept.
            if (encoder.canEncode(inputText)) {
                outText = new String(inputText.getBytes("ISO-8859-1"), "GB2312");
                Log.i("1234      ISO8859-1", outText);
            } else {
                outText = inputText;
                Log.i("1234      stringExtra", inputText);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return outText;
    }

    // Rounds the computed sample size up to a power of two, or to a multiple of 8 above 8.
    public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Example: initial 3 doubles through 1, 2, 4 and gives 4; initial 8 gives 8; initial 9
        // gives (9 + 7) / 8 * 8 = 16; initial 20 gives 24.
        int initialSize = computeSampleSize(options, reqWidth, reqHeight);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    // reqHeight is used as a pixel budget and reqWidth as a minimum side length; -1 means no limit.
    /**
     * Null when the luminance copy does not fit in memory; the bitmap is then recycled.
     */
    private static BitmapLuminanceSource luminanceOf(Bitmap bitmap) {
        try {
            return new BitmapLuminanceSource(bitmap);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // Recycled here so the following gc request can reclaim its pixel memory; a caller
            // that gets null must not use the bitmap again.
            bitmap.recycle();
            System.gc();
            return null;
        }
    }

    /**
     * Example with outWidth 1000 and outHeight 800: reqHeight 200000 gives lowerBound
     * ceil(sqrt(800000 / 200000)) = 2, reqWidth 100 gives upperBound min(10, 8) = 8, and 8 is
     * returned; with reqWidth 500 the upper bound min(2, 1) = 1 falls below 2, so 2 is returned.
     */
    private static int computeSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        double w = options.outWidth;
        double h = options.outHeight;
        // Taking the square root of pixel count over reqHeight gives the per-side shrink factor
        // that keeps w * h / size² within that budget.
        int lowerBound = (reqHeight == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / (double) reqHeight));
        int upperBound = (reqWidth == -1) ? 128 : (int) Math.min(Math.floor(w / (double) reqWidth), Math.floor(h / (double) reqWidth));
        if (upperBound < lowerBound) {
            return lowerBound;
        } else {
            // Both -1 gives 1, only reqWidth -1 gives the pixel-budget bound, and otherwise the
            // side-length bound is used.
            return reqHeight == -1 && reqWidth == -1 ? 1 : (reqWidth == -1 ? lowerBound : upperBound);
        }
    }

}
