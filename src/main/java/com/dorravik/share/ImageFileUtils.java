/*
 * Static helpers that move images between Bitmap objects, JPEG or PNG files and Base64 strings.
 * saveBitmapToShareDir picks a folder by SDK level, writes a timestamped JPEG there and returns a
 * file Uri. The Base64 helpers either read a whole file into a string or decode a string into a
 * file or Bitmap. The file writers print errors and return null. getStorageDir throws when
 * external storage is not mounted, and the Bitmap decoders let decoding exceptions reach the
 * caller.
 */
package com.dorravik.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageFileUtils {

    /**
     * 保存bitmap为jpg文件并返回其Uri
     */
    public static Uri saveBitmapToShareDir(Context context, Bitmap bit) {
        File f;
        // SDK_INT above 29 means API 30 or later, where the folder sits directly under the
        // external storage root. Otherwise it goes under the app's external files dir, and
        // getStorageDir throws IllegalArgumentException there if storage is not mounted.
        if (Build.VERSION.SDK_INT > 29) {
            //Android 11的文件夹路径
            String StorgePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            f = new File(StorgePath + File.separator + "sharexxt");
        } else {
            //兼容10及以下的手机
            f = new File(getStorageDir(context) + File.separator + "xxt");
        }

        // The result of mkdirs is not checked. If the folder still does not exist,
        // FileOutputStream throws FileNotFoundException, which the first catch turns into a null
        // return.
        if (!f.exists()) {
            f.mkdirs();
        }
        // The name is the current time in milliseconds plus .jpg, for example 12345.jpg. Two calls
        // in the same millisecond get the same name, and the later write replaces the earlier
        // file.
        f = new File(f + File.separator + System.currentTimeMillis() + ".jpg");
        try {
            if (!f.exists()) {
                f.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(f);
            // Quality 100 is the highest JPEG setting, so the output is as large as the compressor
            // makes it.
            bit.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            return Uri.fromFile(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an I/O exception in the try block.
        return null;
    }

    /**
     * @return 安装后的app专属文件夹
     */
    public static String getStorageDir(Context paramContext) {
        // Precondition: the external storage state must equal MEDIA_MOUNTED. Otherwise the
        // IllegalArgumentException propagates to the caller, including saveBitmapToShareDir on API
        // 29 and below.
        if (!isSdCardMounted()) {
            // 如果sd卡不存在或无法使用，则无法把文件存放至sd卡上对应的目录
            throw new IllegalArgumentException("sd card is not exists..");
        }
        return paramContext.getApplicationContext().getExternalFilesDir("").getPath();
    }


    /**
     * bitmap 转base64
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        // Stays null for a null bitmap or when an IOException occurs. Base64.DEFAULT inserts line
        // breaks, while fileToBase64 uses NO_WRAP and produces a single line.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                // Flushing and closing a ByteArrayOutputStream has no effect on its contents, so
                // toByteArray still works after close, and the second close in finally does no
                // harm.
                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * file转成Base64
     */
    public static String fileToBase64(String filePath) {
        String result = null;
        InputStream inputStream = null;
        try {
            File file = new File(filePath);

            // The buffer is sized from File.length(). For a missing file the length is 0 and
            // FileInputStream throws, so the catch leaves the result null.
            int fileInt = (int) file.length();
            inputStream = new FileInputStream(file);
            byte[] buffer = new byte[fileInt];

            inputStream.read(buffer);
            result = Base64.encodeToString(buffer, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * base64转File
     *
     * @return 文件的绝对路径
     */
    public static String saveBase64File(String path, String fileName, String base64) {
        String result = null;
        File filePath = new File(path);
        // Creates the target directory and any missing parents before writing.
        if (!filePath.exists()) {
            filePath.mkdirs();
        }

        File file = null;
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream stream = null;
        try {
            // Decoding runs before file is assigned. A malformed string throws
            // IllegalArgumentException while file is still null, so the catch deletes nothing and
            // null is returned.
            byte[] bytes = Base64.decode(base64, Base64.NO_WRAP);
            file = new File(path + "/" + fileName);
            // An existing file is never overwritten. Its path is returned as it is, even when its
            // content differs from the given data, and finally still runs with both streams null.
            if (file.exists()) {
                result = file.getAbsolutePath();
                return result;
            }
            file.createNewFile();
            fileOutputStream = new FileOutputStream(file);
            stream = new BufferedOutputStream(fileOutputStream);
            stream.write(bytes);
            stream.flush();
        } catch (Exception e) {
            // On a write failure the partly written file is deleted and file is cleared, so the
            // method returns null.
            e.printStackTrace();
            if (file != null) {
                file.delete();
            }
            file = null;
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Once file is set and writing succeeded, its path is returned.
        if (null != file) {
            result = file.getAbsolutePath();
        }
        return result;
    }

    /**
     * 判断SD卡是否挂载
     *
     * @return true if mounted false if not
     */

    public static boolean isSdCardMounted() {
        // Only the exact MEDIA_MOUNTED state counts. Read-only media and every other state return
        // false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 通用方法 ,将 base64 转为 bitmap 对象, 支持 png / jpg 等
     *
     * @param base64Str 逗号后为base64数据的字符串
     * @return Bitmap对象
     */
    public static Bitmap dataUriToBitmap(String base64Str) {
        // Expects a data URI such as data:image/png;base64,<data>, and decodes the part after the
        // first comma, up to any second comma. With no comma the split gives one element and index
        // 1 throws ArrayIndexOutOfBoundsException.
        byte[] data = Base64.decode(base64Str.split(",")[1], Base64.DEFAULT);
        // BitmapFactory returns null when the bytes are not a supported image format.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        new BitmapFactory.Options();

        return bitmap;
    }


    /**
     * png-base64转File
     *
     * @return 文件的绝对路径
     */
    public static String saveBase64Png(String path, String fileName, String base64) {
        String result = null;
        File filePath = new File(path);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }

        File pngFile = null;
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream stream = null;
        try {
            // .png is appended to fileName, so path x with name a gives x/a.png. An existing file
            // is returned without decoding or writing anything.
            pngFile = new File(path + "/" + fileName + ".png");
            if (pngFile.exists()) {
                result = pngFile.getAbsolutePath();
            } else {
                // The empty file is created before decoding. A malformed Base64 string then
                // throws, and the catch deletes that file and returns null.
                pngFile.createNewFile();
                byte[] bytes = Base64.decode(base64, Base64.NO_WRAP);
                // If bytes don't decode, bitmap is null. The compress call then throws and is
                // caught, the empty file is deleted and null is returned.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                //将bitmap写入pngFile
                fileOutputStream = new FileOutputStream(pngFile);
                // PNG is lossless, so Android ignores the quality argument of 100 here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (pngFile != null) {
                pngFile.delete();
            }
            pngFile = null;
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Holds the new or existing file's path unless the catch cleared pngFile.
        if (null != pngFile) {
            result = pngFile.getAbsolutePath();
        }
        return result;
    }

    /**
     * Base64图片串解码
     *
     * @param base64 Base64编码图片字符串
     * @return 解码得到的Bitmap
     */
    public static Bitmap decodeBase64Bitmap(String base64) {
        // DEFAULT decoding accepts input with line breaks. Malformed Base64 throws
        // IllegalArgumentException, and bytes that are not an image give a null Bitmap.
        byte[] decode = Base64.decode(base64, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        return bitmap;
    }

}
