/*
 * Writes image bytes to app-specific storage and removes files by path; the path saveImage returns
 * is what deleteFile takes.
 */
package companybank.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件的保存与删除
 */
public class FileUtils2 {
    /**
     * 把图片保存为应用目录下的 name.jpg，返回文件路径；失败时返回空串
     */
    public static String saveImage(Context context, byte[] data, String name) {
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files directory is used then.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // An existing file of the same name is truncated and overwritten.
        File file = new File(dir, name + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static boolean deleteFile(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File file = new File(path);
        // Directories and missing paths return false.
        return file.isFile() && file.delete();
    }
}
