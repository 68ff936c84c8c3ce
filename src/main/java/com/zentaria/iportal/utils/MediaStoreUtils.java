/*
 * Resolves media locations from the platform. It builds the work directory for captured images,
 * queries the MediaStore image table into ImageInfo objects, and turns a resource id into an
 * android.resource Uri string. The methods share no state. ImagePickerHelper.openCamera uses
 * getImageDirectory to place its output files.
 */
package com.zentaria.iportal.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.ImageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:
 * 多媒体资源工具类
 * MediaStore
 */
public class MediaStoreUtils {

    /**
     * 获取多媒体工作目录
     *
     * @param context
     * @param type
     * @return
     */
    @SuppressLint("SdCardPath")
    public static String getImageDirectory(Context context, String type) {
        // When storage is mounted, child is resolved under getExternalStorageDirectory(); otherwise
        // it is used as the app-private data path. A non-empty type adds a subfolder, e.g. type
        // "a" gives .../Iportal/onerun/a. The mkdirs result is ignored, so the returned path may
        // not exist.
        String child = null;
        File parent = Environment.getExternalStorageDirectory();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            child = "/Iportal/onerun";
        } else {
            String substring = context.getPackageName() + "/cach/images/";
            child = "/data/data/" + substring;
            parent = null;
        }
        // A null or empty type leaves the base path alone. The trailing slash added here is
        // dropped when File normalises the path.
        if (type != null && !"".equals(type)) {
            child += "/" + type + "/";
        }
        // With parent null, the File is built from child alone, which makes the app-data path
        // absolute.
        File path_storge = new File(parent, child);
        if (!path_storge.exists()) {
            path_storge.mkdirs();
        }
        String path = path_storge.getPath();
        return path;
    }


    /**
     * 请求多媒体中的图片
     * 查询图片；这里可以[fileName]做指定文件路径查询
     *
     * @return
     */
    public static List<ImageInfo> queryImages(Context context, String fileName) {
        //返回的对象
        List<ImageInfo> imageInfos = new ArrayList<>();
        // A non-empty fileName matches anywhere in the stored file path: "abc" matches any path
        // containing abc. An empty name returns every image. Both orders put the most recently
        // modified first.
        Cursor cursor = null;
        //通过ContentResolver查询
        ContentResolver contentResolver = context.getContentResolver();

        if (!StringUtils.isEmpty(fileName)) {
            cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                    MediaStore.Images.Media.DATA + " LIKE ?",  // 按文件路径模糊查询
                    new String[]{"%" + fileName + "%"},
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        } else {
            cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                    null,
                    null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        }

        // Each row is read by column name into one ImageInfo. The fourth, sixth and last
        // constructor arguments are always "", 0 and false here.
        while (cursor.moveToNext()) {
            //获取图片的id
            String id = cursor.getString(cursor.getColumnIndex(
                    MediaStore.Images.ImageColumns._ID));

            //获取图片的名称
            String title = cursor.getString(cursor.getColumnIndex(
                    MediaStore.Images.ImageColumns.TITLE));
            // 图片名称
            String displayName = cursor.getString(cursor.getColumnIndex(
                    MediaStore.Images.ImageColumns.DISPLAY_NAME));
            // 图片地址
            String filePath = cursor.getString(cursor.getColumnIndex(
                    MediaStore.Images.ImageColumns.DATA));
            // 修改日期
            long dateModify = cursor.getLong(cursor.getColumnIndex(
                    MediaStore.Images.ImageColumns.DATE_MODIFIED));
            // 获取图片得大小
            long size = cursor.getLong(cursor.getColumnIndex(
                    MediaStore.Images.ImageColumns.SIZE));
            // 图片类型
            String minType = cursor.getString(cursor.getColumnIndex(
                    MediaStore.Images.ImageColumns.MIME_TYPE));

            imageInfos.add(new ImageInfo(id, title, displayName, "", filePath, 0, dateModify, size, minType, false));
        }
        // Closed only after the loop finishes, once every row has been copied into the list.
        cursor.close();

        return imageInfos;
    }


    /**
     * 加载本地默认资源
     * @param resId
     * @return
     */
    public static String getResourceUri(int resId) {
        Resources resources = App.getAppContext().getResources();
        Uri uri = Uri.parse("android.resource://"
                + resources.getResourcePackageName(resId)
                + "/"
                + resources.getResourceTypeName(resId)
                + "/"
                + resources.getResourceEntryName(resId));
        return uri.toString();
    }
}
