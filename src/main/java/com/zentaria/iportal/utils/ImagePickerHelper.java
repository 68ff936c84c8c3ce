/*
 * Drives image picking for an activity. A bottom popup offers camera capture alone, or camera plus
 * a local gallery screen, and each choice is blocked once the chosen count reaches maxCount.
 * Missing runtime permissions are requested with PERMISSION_REQUEST_CAMERA or
 * PERMISSION_REQUEST_STORAGE, and nothing here retries after the dialog, so the activity must
 * handle the grant. openCamera records the target file in lastImagePath as "path;name" before
 * launching with request code 489, and getLastImageInfo splits it back after the camera returns.
 * The gallery screen returns with request code 490. Static helpers compress, halve and watermark
 * bitmaps.
 */
package com.zentaria.iportal.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.zentaria.iportal.aty.LocalImgGroupActivity;
import com.zentaria.iportal.bean.ImageInfo;
import com.zentaria.iportal.view.CameraPopup;
import com.zentaria.iportal.view.PhotoPickPopupWindow;
import com.zentaria.iportalandroidspeed.R;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 功能描述:
 * 拍照和从图库选择图片
 * 这是一种图片的嵌入流程。
 */
public class ImagePickerHelper {
    /**
     * Request codes that the host activity's permission-result handler must compare against to
     * tell the camera request from the storage request.
     */
    public static final int PERMISSION_REQUEST_CAMERA = 888;
    public static final int PERMISSION_REQUEST_STORAGE = 666;

    /**
     * Upper limit checked against the caller's count: with the default 10, a count of 10 shows the
     * toast and opens nothing, while 9 proceeds.
     */
    private int maxCount = 10;
    private Activity activity;
    private PhotoPickPopupWindow galleryPopup;
    private CameraPopup cameraPopup;
    /**
     * Null until openCamera runs, and overwritten on every capture, so only the latest capture can
     * be recovered.
     */
    private String lastImagePath;   // 图片路径;文件名称

    /**
     * The activity is used for the popups, permission checks, starting pickers, receiving results
     * and dimming its window.
     */
    public ImagePickerHelper(Activity context) {
        this.activity = context;
    }

    /**
     * 显示拍照或者相册选取
     */
    public void showPickerPopup(final int count, View root, boolean isShowPick) {
        // 根据isShowPick展示不同样式的Popup
        if (isShowPick) {
            // True gives the popup that has both gallery and camera buttons. False gives the
            // camera-only popup.
            showGalleryPopup(count, root);
        } else {
            showCameraPopup(count, root);
        }

    }

    /**
     * 显示拍照的样式
     *
     * @param count
     * @param root
     */
    private void showCameraPopup(final int count, View root) {
        // A new popup is built on each call, and the field holds only the latest one, so the
        // listeners dismiss that instance.
        cameraPopup = new CameraPopup(activity);
        cameraPopup.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                // Any other button in the popup skips this branch and only dismisses.
                if (id == R.id.btn_take_picture) {
                    // 拍照
                    if (count >= maxCount) {
                        Toast.makeText(activity, "最多上传" + maxCount + "张图片!", Toast.LENGTH_SHORT).show();
                    } else {
                        // 校验是否有相机权限
                        requestCameraPermissionAndOpen();
                    }
                }
                // The popup closes and the window brightness is restored whichever button was
                // tapped, including when the limit toast was shown.
                cameraPopup.dismiss();
                setWindowAlpha(1.0F);
            }
        }, new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Also covers closing by back press or an outside touch, which never reach the
                // click listener, so the window never stays dimmed.
                cameraPopup.dismiss();
                setWindowAlpha(1.0F);
            }
        });
        cameraPopup.showAtLocation(root,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The window is dimmed only after the popup is shown. Both listeners undo it.
        setWindowAlpha(0.6F);
    }

    /**
     * 显示从图库挑选样式
     *
     * @param count
     * @param root
     */
    private void showGalleryPopup(final int count, View root) {
        // Rebuilt on each call, like the camera popup, so the field always points at the visible
        // instance.
        galleryPopup = new PhotoPickPopupWindow(activity);
        galleryPopup.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.btn_pick_picture) {
                    // 从图库中选取
                    if (count >= maxCount) {
                        Toast.makeText(activity, "最多上传" + maxCount + "张图片!", Toast.LENGTH_SHORT).show();
                    } else {
                        // Passes the caller's count on, so the picker screen knows how many images
                        // are already chosen.
                        openGallery(count);
                    }
                } else if (id == R.id.btn_take_picture) {
                    // 拍照
                    if (count >= maxCount) {
                        Toast.makeText(activity, "最多上传" + maxCount + "张图片!", Toast.LENGTH_SHORT).show();
                    } else {
                        // 调用相机
                        requestCameraPermissionAndOpen();
                    }
                }
                // The popup closes regardless of which button was tapped.
                galleryPopup.dismiss();
                setWindowAlpha(1.0F);
            }
        }, new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                galleryPopup.dismiss();
                setWindowAlpha(1.0F);
            }
        });
        galleryPopup.showAtLocation(root,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the activity while the popup is up. The click and dismiss paths reset alpha to 1.0.
        setWindowAlpha(0.6F);
    }

    /**
     * Takes effect on the next button tap and on the maxImageCount extra sent by openGallery. An
     * open popup is not affected.
     */
    public void setMaxCount(int max) {
        this.maxCount = max;
    }

    /**
     * 打开系统相机
     */
    public void openCamera() {

        // The file name is the current time to the second plus ".png". Two captures within the
        // same second therefore get the same name and path.
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        String filename = simpleDateFormat.format(date) + ".png";
        // An empty type adds no subfolder, so captures go directly into the work directory from
        // MediaStoreUtils.
        String dir = MediaStoreUtils.getImageDirectory(activity, "") + "/" + filename;
        // Stored before launching the camera so that getLastImageInfo can rebuild the result. A
        // directory D and name N give "D/N;N".
        lastImagePath = dir + ";" + filename;
        int currentapiVersion = Build.VERSION.SDK_INT;
        File path = null;
        Uri uri;
        //  创建文件对象用于存储原始图片
        path = new File(dir);
        // Below API 24 a file Uri is handed to the camera. From API 24 a FileProvider content Uri
        // with a write grant is used instead.
        if (currentapiVersion < 24) {   // < android 7
            uri = Uri.fromFile(path);
            // 使用系统相机，可选择画质
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            captureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            Intent intent = captureIntent.setFlags(489);

            // Request code 489 is the value the activity's result handler must match to read the
            // capture through getLastImageInfo.
            activity.startActivityForResult(intent, 489);
        } else {
            // android 7 FileProvider 方式
            if (captureIntent.resolveActivity(activity.getPackageManager()) != null) {
                if (path != null) {
                    // The authority string must match a FileProvider declared in the app manifest,
                    // or getUriForFile throws.
                    uri = FileProvider.getUriForFile(activity.getApplicationContext(), "com.zentaria.iportalandroidspeed.camera.fileprovider", path);
                    //  android 7 添加写入图片权限
                    captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    Intent intent = captureIntent.setFlags(489);

                    activity.startActivityForResult(intent, 489);
                }
            }
        }


    }

    /**
     * 打开图库
     */
    private void openGallery(int count) {
        // 权限校验
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Only asks for the permission and returns. The gallery opens on a later tap once the
            // permission is granted.
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_STORAGE);
        } else {
            // Sends both the limit and the already-chosen count to the picker screen. Its result
            // arrives with request code 490.
            Intent intent = new Intent(activity, LocalImgGroupActivity.class);
            intent.putExtra("maxImageCount", maxCount);
            intent.putExtra("chosenCount", count);
            activity.startActivityForResult(intent, 490);
        }

    }


    /**
     * 设置窗口透明度
     *
     * @param bgAlpha
     */
    private void setWindowAlpha(float bgAlpha) {
        // Alpha on the window attributes fades the whole activity window. It must be reset to 1.0
        // or the window stays translucent.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Returns null when no capture was started. Otherwise it splits the recorded string into path
     * and name without checking that the camera actually wrote the file.
     */
    public ImageInfo getLastImageInfo() {
        ImageInfo fileInfo = null;
        if (!TextUtils.isEmpty(lastImagePath)) {
            String[] items = lastImagePath.split(";");
            fileInfo = new ImageInfo();
            fileInfo.setFilePath(items[0]);
            fileInfo.setFileName(items[1]);
        }
        return fileInfo;
    }

    // android v23(6.0)以上版本动态申请相机权限
    private void requestCameraPermissionAndOpen() {
        // 检查摄像头权限.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // All three permissions must already be granted. If any one is missing, all three are
            // requested together under PERMISSION_REQUEST_CAMERA, and the camera is not opened.
            if (activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                activity.requestPermissions(new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_CAMERA);
            }
        } else {
            // Below API 23 permissions are granted at install, so the camera opens directly.
            openCamera();
        }
    }

    public void openLocalGallery() {
        // Unlike openGallery, this skips the storage permission check and sends no limit or
        // chosen-count extras. It uses the same request code, 490.
        Intent intent = new Intent(activity, LocalImgGroupActivity.class);
        activity.startActivityForResult(intent, 490);
    }

    /**
     * 压缩图片
     *
     * @param filePath
     * @param fileName
     * @return
     */
    public ImageInfo compressImage(String filePath, String fileName) {
        // Uses the compressor's default settings and returns the compressed file's name and
        // absolute path.
        ImageInfo imageInfo = new ImageInfo();
        try {
            File imageFile = new File(filePath);
            File targetFile = new Compressor(activity).compressToFile(imageFile);
            imageInfo.setFileName(targetFile.getName());
            imageInfo.setFilePath(targetFile.getAbsolutePath());
        } catch (Exception e) {
            // On any failure the original path and name are returned, so callers always get a
            // usable ImageInfo.
            e.printStackTrace();
            imageInfo.setFilePath(filePath);
            imageInfo.setFileName(fileName);
        }
        return imageInfo;
    }

    /**
     * 顶部位置添加文字水印
     *
     * @param sourceImg
     * @param watermarkStr
     * @param textSp
     * @return
     */
    public static Bitmap addTopWatermark(Context context, Bitmap sourceImg,
                                         String watermarkStr, int textSp, int textColor) {
        Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        m_paint.setColor(textColor);   //字体颜色
        // Text size here goes through dp2px, while the bottom variant uses sp2px.
        m_paint.setTextSize(DimenUtils.dp2px(context, textSp));
        Rect bounds = new Rect();
        m_paint.getTextBounds(watermarkStr, 0, watermarkStr.length(), bounds);
        // Centres the text horizontally: a 600px-wide image with 200px-wide text starts at x 200.
        // The baseline sits at a third of image height plus text height: 900px and 30px give y
        // 310.
        int startX = (sourceImg.getWidth() - bounds.width()) / 2;
        int startY = (sourceImg.getHeight() + bounds.height()) / 3;
        return drawWatermark(context, sourceImg, watermarkStr, m_paint, bounds, startX, startY);
    }

    /**
     * 给图片底部位置添加文字水印
     *
     * @param sourceImg  需要添加水印的图片
     * @param watermarkStr 水印文字
     * @param textSp  文字大小
     * @param textColor
     * @return
     */
    public static Bitmap addBottomWatermark(Context context, Bitmap sourceImg, String watermarkStr, int textSp, int textColor) {
        Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        m_paint.setColor(textColor);   //字体颜色
        m_paint.setTextSize(DimenUtils.sp2px(context, textSp));
        Rect bounds = new Rect();
        // 计算出水印字体的矩形区域
        m_paint.getTextBounds(watermarkStr, 0, watermarkStr.length(), bounds);
        // Right-aligns the text with a 10dp margin and puts the baseline 10dp above the bottom
        // edge. If 10dp converts to 30px, a 1080x1920 image with 300px-wide text gives x 750 and y
        // 1890.
        int startX = (sourceImg.getWidth() - bounds.width()) - DimenUtils.dp2px(context, 10.0F);  // 自定义边距
        int startY = (sourceImg.getHeight()) - DimenUtils.dp2px(context, 10.0F);   // 自定义边距
        return drawWatermark(context, sourceImg, watermarkStr, m_paint, bounds, startX, startY);
    }

    /**
     * 添加文字水印
     *
     * @param context
     * @param sourceImg
     * @param watermarkStr
     * @param m_paint
     * @param bounds
     * @param startX
     * @param startY
     * @return
     */
    private static Bitmap drawWatermark(Context context, Bitmap sourceImg, String watermarkStr, Paint m_paint, Rect bounds, int startX, int startY) {
        Bitmap bitmap;
        // A copy is drawn on so that the source bitmap stays unchanged. A null config, which
        // getConfig can return, falls back to ARGB_8888 so the copy can still be made.
        Bitmap.Config sourceImgConfig = sourceImg.getConfig();
        m_paint.setDither(true);  //获取更清晰的图像采样
        m_paint.setFilterBitmap(true);// 过滤一些
        if (null == sourceImgConfig) {
            sourceImgConfig = Bitmap.Config.ARGB_8888;
        }
        bitmap = sourceImg.copy(sourceImgConfig, true);
        Canvas canvas = new Canvas(bitmap);
        // The y coordinate is the text baseline, not its top edge, which is why the callers add or
        // subtract from the height.
        canvas.drawText(watermarkStr, startX, startY, m_paint);// 执行画图
        return bitmap;
    }

    /**
     * 功能描述: 生成需要保存的文件名称
     * @param path 文件存储目录
     * @return
     */
    public String generateImagePath(Context context, String path) {
        // Returns "dir/name;name" in the same format as lastImagePath, but stores nothing and
        // creates no directory. The same-second naming rule applies.
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        String filename = simpleDateFormat.format(date) + ".png";
        String dir = path + "/" + filename;
        return dir + ";" + filename;
    }

    /**
     * 将图片宽高缩小一半
     * @param bitmap
     * @return
     */
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        // Halves both sides, so 1000x800 becomes 500x400. Filtering is on to smooth the downscale,
        // and the result is a new bitmap.
        Matrix matrix = new Matrix();
        matrix.setScale(0.5F, 0.5F);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
