/*
 * Lets an Activity add photos by capturing, picking from a gallery, compressing, watermarking and
 * saving them. showPopup opens a bottom popup, checks the photo limit and permissions, then starts
 * either the system camera (deviceMode "61532") or CardCameraActivity with a config built from
 * cardTypeCode; the gallery and camera results come back to the hosting activity under request
 * codes 490 and 489. The photo path is held as a "path;name" string, written by takePhoto or
 * buildImagePath and split back into an ImageInfo by getImageInfo or parseImageInfo. Permission
 * requests return control to the activity, which has to call again once they are granted.
 */
package com.zentaria.iportal.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.zentaria.iportal.aty.LocalImgGroupActivity;
import com.zentaria.iportal.aty.certificate.CardCameraActivity;
import com.zentaria.iportal.aty.certificate.CardCameraConfig;
import com.zentaria.iportal.bean.ImageInfo;
import com.zentaria.iportalandroidspeed.R;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 照片选择
 */

public class PhotoPicker {
    /**
     * Passed to requestPermissions; the result arrives in the hosting activity's
     * onRequestPermissionsResult and this class does not retry by itself.
     */
    public static final int REQUEST_CAMERA_PERMISSION = 888;
    public static final int REQUEST_STORAGE_PERMISSION = 666;

    private Activity activity;
    /**
     * Upper bound compared with the count given to showPopup; once the count reaches it both
     * buttons only show a toast.
     */
    private int maxCount = 10;
    /**
     * Holds "fullPath;fileName" for the last system-camera capture so getImageInfo can find the
     * file after the camera returns.
     */
    private String imagePathAndName;
    private CardCameraConfig cardConfig;
    private com.zentaria.iportal.view.CameraPopup takePopup;
    private com.zentaria.iportal.view.PhotoPickPopupWindow pickPopup;

    //判断扫描哪种类型需要的标识
    private String cardTypeCode;
    private String deviceMode;

    /**
     * Both strings must be non-null: initCardConfig calls cardTypeCode.equals here, and
     * deviceMode.equals runs on every capture.
     */
    public PhotoPicker(Activity activity, String cardTypeCode, String deviceMode) {
        this.activity = activity;
        this.cardTypeCode = cardTypeCode;
        this.deviceMode = deviceMode;

        initCardConfig();
    }

    //对证件扫描配置的初始化
    public void initCardConfig() {
        cardConfig = new CardCameraConfig();
        //证件类型设置
        if (cardTypeCode.equals("1")) {
            cardConfig.setCardType(CardCameraConfig.CardType.ID_CARD_H);
        } else if (cardTypeCode.equals("2")) {
            cardConfig.setCardType(CardCameraConfig.CardType.MARRIAGE_LICENSE_V);//结婚证
        } else if (cardTypeCode.equals("6")) {
            cardConfig.setCardType(CardCameraConfig.CardType.NULL);
        } else if (cardTypeCode.equals("3")) {
            cardConfig.setCardType(CardCameraConfig.CardType.ID_CARD_H);//身份证
        } else if (cardTypeCode.equals("4")) {
            cardConfig.setCardType(CardCameraConfig.CardType.A4_V);
        } else if (cardTypeCode.equals("5")) {
            cardConfig.setCardType(CardCameraConfig.CardType.DEGREE_CERTIFICATE_H);//学位证
        } else if (cardTypeCode.equals("0")) {
            cardConfig.setCardType(CardCameraConfig.CardType.NULL);
        } else {
            cardConfig.setCardType(CardCameraConfig.CardType.NULL);
        }

        //其他配置信息赋值
        Resources resources = activity.getResources();
        cardConfig.setFileMaxSize(150);
        cardConfig.setTitleHeight(60);
        cardConfig.setTitleBackImage(resources.getDrawable(R.drawable.back));
        cardConfig.setTitleBackMarLeft(10);
        cardConfig.setTitleText("请将文件放入取景框内");
        cardConfig.setTitleTextSize(19);
        cardConfig.setTakePictureButtonImg(resources.getDrawable(R.drawable.pocket_icon_jietu));
        cardConfig.setTakePictureButtonText("拍照");
        cardConfig.setTakePictureButtonTextSize(19);
        cardConfig.setTakePictureButtonMarLR(10);
        cardConfig.setTakePictureButtonMarTop(10);
        cardConfig.setTakePictureButtonMarBottom(10);
        //下面是图片识别后的界面设置
        cardConfig.setResultCancelButtonBgColor(resources.getColor(R.color.transparent));
        cardConfig.setResultCancelButtonImg(resources.getDrawable(R.mipmap.cancel));
        cardConfig.setResultCancelButtonImgLRPad(6);
        cardConfig.setResultCancelButtonImgTBPad(6);
        cardConfig.setResultCancelButtonText("取消");
        cardConfig.setResultCancelButtonTextSize(19);
        cardConfig.setResultCancelButtonTextColor(resources.getColor(R.color.theme));
        // This second background setting replaces the transparent one set above, so white is what
        // the config keeps.
        cardConfig.setResultCancelButtonBgColor(resources.getColor(demo.com.fsklibrary.R.color.white));
        cardConfig.setResultSaveButtonBgColor(resources.getColor(R.color.transparent));
        cardConfig.setResultSaveButtonImgLRPad(3);
        cardConfig.setResultSaveButtonImgTBPad(3);
        cardConfig.setShowResultImg(true);
        cardConfig.setResultButtonsIsInTheImg(false);
    }

    /**
     * revokeMode true shows the popup offering both gallery and camera; false shows the
     * camera-only popup.
     */
    public void showPopup(final int count, View view, boolean revokeMode) {
        if (revokeMode) {
            showPickPhotoPopup(count, view);
        } else {
            showTakePhotoPopup(count, view);
        }
    }

    /**
     * The count is captured when the popup opens and compared with maxCount only when a button is
     * tapped. Any tap dismisses the popup, and both the tap and the dismiss listener put the
     * window alpha back to 1.0 after the 0.6 dimming set below.
     */
    private void showTakePhotoPopup(final int count, View view) {
        takePopup = new com.zentaria.iportal.view.CameraPopup(activity);
        takePopup.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btn_take_picture) {
                    if (count >= maxCount) {
                        Toast.makeText(activity, "最多上传" + maxCount + "张图片!", Toast.LENGTH_SHORT).show();
                    } else {
                        checkPermissionAndCapture();
                    }
                }
                takePopup.dismiss();
                setWindowAlpha(1.0f);
            }
        }, new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                takePopup.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        takePopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        setWindowAlpha(0.6f);
    }

    /**
     * Same flow as the camera popup, with an extra gallery button that goes through pickPhoto.
     */
    private void showPickPhotoPopup(final int count, View view) {
        pickPopup = new com.zentaria.iportal.view.PhotoPickPopupWindow(activity);
        pickPopup.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btn_pick_picture) {
                    if (count >= maxCount) {
                        Toast.makeText(activity, "最多上传" + maxCount + "张图片!", Toast.LENGTH_SHORT).show();
                    } else {
                        pickPhoto(count);
                    }
                } else if (id == R.id.btn_take_picture) {
                    if (count >= maxCount) {
                        Toast.makeText(activity, "最多上传" + maxCount + "张图片!", Toast.LENGTH_SHORT).show();
                    } else {
                        checkPermissionAndCapture();
                    }
                }
                pickPopup.dismiss();
                setWindowAlpha(1.0f);
            }
        }, new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                pickPopup.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        pickPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        setWindowAlpha(0.6f);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * 拍照
     */
    public void takePhoto() {
        // The hosting activity tells a camera result (489) from a gallery result (490) by this
        // code.
        int requestCode = 489;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        // Names have one-second resolution, so two captures within the same second get the same
        // name and path.
        String imgName = dateFormat.format(date) + ".png";
        String path = MediaStoreUtils.getImageDirectory(activity, "");
        String imgPath = path + "/" + imgName;
        // Stored before launching so the path survives until the result comes back; it is set even
        // when the branch below finds no camera app and starts nothing.
        imagePathAndName = imgPath + ";" + imgName;
        int SDK_INT = Build.VERSION.SDK_INT;
        Uri uri = null;
        File file = new File(imgPath);
        // Below API 24 a plain file URI is handed to the camera; from 24 on a FileProvider content
        // URI is used, whose authority string must match a provider declared in the app manifest.
        if (SDK_INT < 24) {
            uri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            // the request code is also used as the intent flags
            intent.setFlags(requestCode);
            activity.startActivityForResult(intent, requestCode);
        } else {
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                if (file != null) {
                    uri = FileProvider.getUriForFile(activity.getApplicationContext(), "com.zentaria.iportalandroidspeed.camera.fileprovider", file);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    intent.setFlags(requestCode);
                    activity.startActivityForResult(intent, requestCode);
                }
            }
        }
    }

    /**
     * 从相册选择
     */
    private void pickPhoto(int count) {
        // Without read permission it only asks for it and returns, so the gallery opens on a later
        // tap after the user grants it.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
            return;
        }

        int requestCode = 490;
        Intent i = new Intent(activity, LocalImgGroupActivity.class);
        // The limit and the number already chosen go to the gallery screen, e.g. 10 and 3, so it
        // can know how many slots remain.
        i.putExtra("maxImageCount", maxCount);
        i.putExtra("chosenCount", count);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void setWindowAlpha(float alpha) {
        // Changes the alpha of the whole activity window; the popups use 0.6 to dim the screen
        // behind them and 1.0 to restore it.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Returns null when no capture path is stored. "dir/a.png;a.png" splits into path "dir/a.png"
     * and name "a.png"; a string with no ';' throws ArrayIndexOutOfBoundsException on imgArr[1].
     */
    public ImageInfo getImageInfo() {
        ImageInfo imageInfo = null;
        if (!TextUtils.isEmpty(imagePathAndName)) {
            String[] imgArr = imagePathAndName.split(";");
            imageInfo = new ImageInfo();
            imageInfo.setFilePath(imgArr[0]);
            imageInfo.setFileName(imgArr[1]);
        }
        return imageInfo;
    }

    /**
     * Same parsing for any "path;name" string, such as the output of buildImagePath.
     */
    public ImageInfo parseImageInfo(String pathAndName) {
        ImageInfo imageInfo = null;
        if (!TextUtils.isEmpty(pathAndName)) {
            String[] imgArr = pathAndName.split(";");
            imageInfo = new ImageInfo();
            imageInfo.setFilePath(imgArr[0]);
            imageInfo.setFileName(imgArr[1]);
        }
        return imageInfo;
    }

    //用以判断哪种方式进行调用
    private void checkPermissionAndCapture() {
        if (Build.VERSION.SDK_INT >= 23) {    //如果 SDK 版本 >= 23 动态申请权限
            if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                activity.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CAMERA_PERMISSION);
            } else {    //权限已申请过，直接进入拍照界面
                if(deviceMode.equals("61532")){
                    takePhoto();
                }else {
                    Intent intent = new Intent(activity, CardCameraActivity.class);
                    intent.putExtra("CONFIG", cardConfig);
                    activity.startActivity(intent);
                }
            }
        } else {    //SDK < 23 的 android 设备默认都有调用相机的权限
            if(deviceMode.equals("61532")){
               takePhoto();
            }else {
                Intent intent = new Intent(activity, CardCameraActivity.class);
                intent.putExtra("CONFIG", cardConfig);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * 进入本地相册
     */
    public void openLocalImages() {
        // Opens the gallery without the limit extras and without a permission check, under the
        // same request code 490 as pickPhoto.
        Intent intent = new Intent(activity, LocalImgGroupActivity.class);
        activity.startActivityForResult(intent, 490);
    }

    /**
     * Compresses with the library's default settings into a new file; on any exception it falls
     * back to the original path and the given name, so a non-null ImageInfo is always returned.
     */
    public ImageInfo compressImage(String path, String fileName) {
        ImageInfo imageInfo = new ImageInfo();
        try {
            // 使用第三方压缩库 Compressor
            File file = new File(path);
            File newFile = new Compressor(activity).compressToFile(file);
            imageInfo.setFileName(newFile.getName());
            imageInfo.setFilePath(newFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            imageInfo.setFilePath(path);
            imageInfo.setFileName(fileName);
        }
        return imageInfo;
    }

    /**
     * Add watermark on photo top
     */
    public static Bitmap addWatermarkTop(Context context, Bitmap bitmap, String text, int textSize, int textColor) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextSize(DensityUtil.dpToPx(context, textSize));
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int x = (bitmap.getWidth() - bounds.width()) / 2;
        int y = (bitmap.getHeight() + bounds.height()) / 3;

        return drawTextOnBitmap(context, bitmap, text, paint, bounds, x, y);
    }

    /**
     * Add watermark on photo bottom
     */
    public static Bitmap addWatermarkBottom(Context context, Bitmap bitmap, String text, int textSize, int textColor) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextSize(DensityUtil.spToPx(context, textSize));
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int x = bitmap.getWidth() - bounds.width() - DensityUtil.dpToPx(context, 10.0F);
        int y = bitmap.getHeight() - DensityUtil.dpToPx(context, 10.0F);

        return drawTextOnBitmap(context, bitmap, text, paint, bounds, x, y);
    }

    /**
     * Draws on a mutable copy, since a Canvas needs a mutable bitmap, and leaves the input bitmap
     * unchanged. A null config, which getConfig can return for some bitmaps, is replaced by
     * ARGB_8888 for the copy.
     */
    private static Bitmap drawTextOnBitmap(Context context, Bitmap bitmap, String text, Paint paint, Rect bounds, int x, int y) {

        Bitmap.Config bitmapConfig = bitmap.getConfig();
        paint.setDither(true); // 获取更清晰的图像采样
        paint.setFilterBitmap(true);// 过滤一些
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        bitmap = bitmap.copy(bitmapConfig, true);
        Canvas canvas = new Canvas(bitmap);

        canvas.drawText(text, x, y, paint);

        return bitmap;
    }

    /**
     * Returns "path1/yyyyMMddHHmmss.png;yyyyMMddHHmmss.png", the format parseImageInfo splits.
     */
    public String buildImagePath(Context context, String path1) {
        String imgPath = "";
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        String imgName = dateFormat.format(date) + ".png";
        imgPath = path1 + "/" + imgName;
        imgPath = imgPath + ";" + imgName;
        return imgPath;
    }

    /**
     * 保存Bitmap到文件中
     */
    static void saveBitmap(String bitName, Bitmap bm, Context context) {
        Log.d("Save Bitmap", "Ready to save picture");
        String SAVED_IMAGE_DIR_PATH = context.getFilesDir() + "/images/";
        Log.d("Save Bitmap", "Save Path=" + SAVED_IMAGE_DIR_PATH);
        if (!FileUtils3.createDirectory(SAVED_IMAGE_DIR_PATH)) {
            Log.d("Save Bitmap", "TargetPath isn't exist");
        } else {
            File file = new File(SAVED_IMAGE_DIR_PATH, bitName);
            try {
                FileOutputStream out = new FileOutputStream(file);
                bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.flush();
                out.close();
                Log.d("Save Bitmap", "The picture is save to your phone!");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
