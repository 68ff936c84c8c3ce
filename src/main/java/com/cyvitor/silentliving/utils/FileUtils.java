/*
 * Stages the face model files from the app's assets into a cache directory, and offers
 * stream-copy, directory, photo-presence and Java-serialization helpers. copyModel resolves the
 * cache directory, stores its path in App.appKey, and copies each missing model through
 * copyFromAsset, copyInStreamToFile and copyFile. checkFace and checkFace2 both test for the three
 * employee photo files from AppContants.AppDirs. saveObject and getObject write and read a single
 * serialized object at a given path and swallow their errors.
 */
package com.cyvitor.silentliving.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.aty.AtyMain;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * 从assets目录中复制单个文件
     * @param context  Context
     * @param filePath  String  assets中的文件名
     * @param file  目标文件
     * @param isFileExits  为true时覆盖已有文件
     */
    public static void copyFromAsset(Context context, String filePath, File file,boolean isFileExits) {
        // The file is written when it is missing or when overwriting is requested. Otherwise the
        // existing file is kept untouched.
        if(!file.exists()||isFileExits){
            try {
                file.createNewFile();
                copyInStreamToFile(context.getAssets().open(filePath),file);
            } catch (IOException e) {
                e.printStackTrace();
                // Removes the partly written or empty file, so a failed copy does not count as
                // present on the next isExists check.
                file.delete();
            }
        }
    }

    //单级文件复制（输入流到文件）
    public static void copyInStreamToFile(InputStream inputStream, File dstFile) throws IOException {
        // Nested finally blocks close the output stream and then the input stream, even when the
        // copy throws.
        try {
            FileOutputStream fos = new FileOutputStream(dstFile);
            try {
                copyFile(inputStream, fos);//复制文件
                fos.flush();
            } finally {
                fos.close();
            }
        } finally {
            inputStream.close();
        }

    }

    //文件复制（输入流到输出流）
    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        // Copies in 1 KB chunks until read reports end of stream (-1), writing only the bytes
        // actually read.
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }




    public static   void copyModel(Context context){
        // 获取应用程序缓存目录作为识别模型存储目录
        File cacheDir = FileUtils.getExternalCacheDirectory(context, null);
        String cachePath = cacheDir.getAbsolutePath();
        Log.d("cacheDir", "" + cachePath);
        App.appKey=cachePath;

        // Each model is copied only when its file is absent, so a file that already exists is
        // never refreshed from assets.
        if (!FileUtils.isExists(cachePath, "face_detector.csta")) {
            copyFromAsset(context, "face_detector.csta", new File(cacheDir + "/face_detector.csta"), false);

        }
        if (!FileUtils.isExists(cachePath, "face_landmarker_pts5.csta")) {
            copyFromAsset(context, "face_landmarker_pts5.csta", new File(cacheDir + "/face_landmarker_pts5.csta"), false);

        }
        if (!FileUtils.isExists(cachePath, "fas_first.csta")) {
            copyFromAsset(context, "fas_first.csta", new File(cacheDir + "/fas_first.csta"), false);
        }

        if (!FileUtils.isExists(cachePath, "fas_second.csta")) {
            copyFromAsset(context, "fas_second.csta", new File(cacheDir + "/fas_second.csta"), false);

        }
        if (!FileUtils.isExists(cachePath, "face_recognizer.csta")) {
            copyFromAsset(context, "face_recognizer.csta", new File(cacheDir + "/face_recognizer.csta"), false);
        }

    }



    public static boolean isExists(String path, String modelName) {
        File file = new File(path + "/" + modelName);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取内部缓存目录
     *
     * @param dirName 文件目录名
     * @return dir
     */
    public static File getInternalCacheDirectory(Context context, String dirName) {
        File dir;
        // An empty or null name selects the cache dir. A named directory is created under the
        // files dir instead, not under the cache.
        if (TextUtils.isEmpty(dirName)) {
            dir = context.getCacheDir();
        } else {
            dir = new File(context.getFilesDir(), dirName);
        }
        boolean isSuccess = true;
        if (!dir.exists()) {
            isSuccess = dir.mkdirs();
        }
        // A failed mkdirs is only logged. The directory is still returned, and the caller may find
        // it does not exist.
        if (!isSuccess) {
            Log.e("getInternalDirectory", "getInternalDirectory fail ,the reason is make directory fail !");
        }
        return dir;
    }

    /**
     * 获取外部缓存目录
     *
     * @param dirName 文件目录名
     * @return dir
     */
    public static File getExternalCacheDirectory(Context context, String dirName) {
        File dir;
        if (TextUtils.isEmpty(dirName)) {
            dir = context.getExternalCacheDir();
            if (dir == null) {
                dir = context.getCacheDir();
            }
        } else {
            // A named directory lives under internal files, even in this external variant.
            dir = new File(context.getFilesDir(), dirName);
        }
        boolean isSuccess = true;
        if (!dir.exists()) {
            isSuccess = dir.mkdirs();
        }
        if (!isSuccess) {
            Log.e("getInternalDirectory", "getInternalDirectory fail ,the reason is make directory fail !");
        }
        return dir;
    }





    public static  void checkFace(Activity aty) {
        String headImagePath1 = AppContants.AppDirs.getMobileCardHeadPath("MobileCard_empPhoto_0");
        String headImagePath2 = AppContants.AppDirs.getMobileCardHeadPath("MobileCard_empPhoto_1");
        String headImagePath3 = AppContants.AppDirs.getMobileCardHeadPath("MobileCard_empPhoto_2");
        // finish() does not return from this method, so the method returns right after it.
        if (!App.isLoggable) {
            aty.finish();
            return;
        }
        // 原图1
        File file1 = new File(headImagePath1);
        File file2 = new File(headImagePath2);
        File file3 = new File(headImagePath3);
        // The activity is closed only when all three photos are missing. If any one of them
        // exists, it stays open.
        if (!file1.exists() && !file2.exists() && !file3.exists()) {

            Toast.makeText(aty,"获取对比图片失败，请稍后再试",Toast.LENGTH_SHORT).show();
            // Called with false, an empty string and false before the activity finishes.
            AtyMain.mobileCardGetEmpPhotos(false,"",false);
            aty.finish();
        }
    }


    public static  boolean checkFace2() {
        boolean flag = false;
        String headImagePath1 = AppContants.AppDirs.getMobileCardHeadPath("MobileCard_empPhoto_0");
        String headImagePath2 = AppContants.AppDirs.getMobileCardHeadPath("MobileCard_empPhoto_1");
        String headImagePath3 = AppContants.AppDirs.getMobileCardHeadPath("MobileCard_empPhoto_2");

        // 原图1
        File file1 = new File(headImagePath1);

        File file2 = new File(headImagePath2);
        File file3 = new File(headImagePath3);
        // Returns true only when none of the three photo files exist, the same test that checkFace
        // acts on.
        if ( !file1.exists() &&  !file2.exists() && !file3.exists()) {
            flag=true;

        }else{
            flag=false;
        }
        return flag;

    }





    /**
     * @Description: This meth JDK序列化 序列化对象保存到storeFile路径
     * @param storeFile
     * @param sobj
     */
    public static void saveObject(String storeFile, Object sobj) {
        ObjectOutputStream oos = null;
        FileOutputStream fos = null;
        try {
            File file = new File(storeFile);
            // Missing parent directories and the file itself are created before the stream is
            // opened.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file.toString());
            oos = new ObjectOutputStream(fos);
            oos.writeObject(sobj);
        } catch (Exception e) {
            e.getStackTrace();
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.getStackTrace();
                }
                if (null != oos) {
                    try {
                        oos.close();
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }
            }
        }

    }

    /**
     * @Description: This meth JDK序列化 读取序列化文件storeFile
     * @param storeFile
     * @return
     */
    public static Object getObject(String storeFile) {
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        Object object = null;
        try {
            File file = new File(storeFile);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // A missing file is created empty, and reading it then fails inside ObjectInputStream
            // and yields null.
            if (!file.exists()) {
                file.createNewFile();
            }
            fis = new FileInputStream(file.toString());
            ois = new ObjectInputStream(fis);
            object = ois.readObject();
        } catch (Exception e) {
            e.getStackTrace();
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.getStackTrace();
                }
                if (null != ois) {
                    try {
                        ois.close();
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }
            }
        }
        // Null here means the file was missing, empty or unreadable, or that any other exception
        // was swallowed.
        return object;
    }




}
