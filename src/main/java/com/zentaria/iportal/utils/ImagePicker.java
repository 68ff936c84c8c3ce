/*
 * Launches the camera, the gallery picker and the system crop activity for a result, and turns the
 * URI each one hands back into a file path and a URI that another app can read. One shared
 * instance keeps the state between calls: startCapture or startPick sets cropAfterPick, captureUri
 * and imagePath are set while launching or handling a result, and cropUri is set by whichever crop
 * method ran last. A caller starts a request, passes the returned Intent to handleResult, and then
 * reads getImageUri or getImagePath. The other methods downsample image files by a computed
 * inSampleSize, either into an ImageView or to a file written on a new thread.
 */
package com.zentaria.iportal.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImagePicker {
    /**
     * Request codes passed to startActivityForResult, so a caller's onActivityResult can tell the
     * capture, pick and crop launches apart.
     */
    public static final int REQUEST_CAPTURE = 40;
    public static final int REQUEST_PICK = 41;
    public static final int REQUEST_CROP = 42;
    /**
     * Must match the authority of a FileProvider declared for the app, or getUriForFile throws
     * IllegalArgumentException.
     */
    public static final String AUTHORITY = "com.zentaria.iportalandroidspeed.camera.fileprovider";
    /**
     * The nested class is loaded on the first getInstance call, so the instance and its App lookup
     * are created lazily and only once, under the JVM's class-initialization lock.
     */
    private static class InstanceHolder {
        private static ImagePicker INSTANCE = new ImagePicker();
    }

    public static ImagePicker getInstance() {
        return ImagePicker.InstanceHolder.INSTANCE;
    }

    private App app;
    private Uri captureUri;// 得到的圖片的地址
    private Uri cropUri;
    private boolean cropAfterPick;// 選擇照背景調用後截圖
    /**
     * Path resolved from the last pick result; it stays null when the returned URI could not be
     * mapped to a file.
     */
    private String imagePath;

    private ImagePicker() {
        app = App.getInstance();
        cropAfterPick = false;
    }

    // 啟動調用拍照
    public void startCapture(Activity activity, String filepath,
            boolean cropAfter) {
        // Read later by the handleResult paths, which start a crop when it is true, and by
        // getImageUri.
        cropAfterPick = cropAfter;
        File file = new File(filepath);
        // The camera writes straight into filepath, so its directory has to exist beforehand;
        // mkdirs creates every missing level.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT < 24) {
            captureUri = Uri.fromFile(new File(filepath));
        } else {
            // 如果>=7.0，需要處理Uri
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            captureUri = FileProvider.getUriForFile(activity
                    .getApplicationContext(), AUTHORITY, file); /* FileProvider需要被配置 */
        }
        // With EXTRA_OUTPUT set, the camera writes the full-size photo to this URI instead of
        // returning a thumbnail in the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        activity.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    // 啟動調用相冊
    public void startPick(Activity activity, boolean cropAfter) {
        cropAfterPick = cropAfter;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    // 处理返回结果
    public void handleResult(Activity activity, Intent data) {
        // API 19 brought document URIs from the storage access framework, which only the KitKat
        // path decodes; older releases take the legacy path.
        if (Build.VERSION.SDK_INT >= 19) {
            handleKitKatResult(activity, data);// 高版本處理
        } else {
            handleLegacyResult(activity, data);
        }
    }

    private void handleLegacyResult(Activity activity, Intent data) {
        imagePath = getDataColumn(activity, data.getData(), null);
        captureUri = Uri.fromFile(new File(imagePath));
        if (cropAfterPick) {
            startCrop(activity, captureUri);
        }
    }

    @TargetApi(19)
    private void handleKitKatResult(Activity activity, Intent data) {
        // Resolution order: a document URI is decoded by its authority, otherwise a content URI is
        // queried, otherwise a file URI gives its path; any other URI leaves imagePath null.
        Uri contentUri = data.getData();
        imagePath = null;
        Logger2.log("TAG", "handleImageOnKitKat: uri is " + contentUri);
        if (DocumentsContract.isDocumentUri(activity, contentUri)) {
            // 如果是document类型的Uri，则通过document id处理
            String docId = DocumentsContract.getDocumentId(contentUri);
            if ("com.android.externalstorage.documents"
                    .equals(contentUri.getAuthority())) {
                // External storage ids have the form "primary:path", e.g. "primary:DCIM/a.jpg".
                String[] split = docId.split(":");
                // Only the primary volume is mapped, so "primary:DCIM/a.jpg" becomes the external
                // storage directory plus "/DCIM/a.jpg"; ids from other volumes, or without a
                // colon, leave imagePath null.
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    imagePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.media.documents"
                    .equals(contentUri.getAuthority())) {
                // For an id of the form type:123 the part after the colon is used as the media row
                // id, giving the selection _id=123 against the external images table.
                String id = docId.split(":")[1];// 解析出数字格式的id
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getDataColumn(activity,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents"
                    .equals(contentUri.getAuthority())) {
                // Only a numeric downloads document id is looked up; any other id leaves
                // imagePath null.
                try {
                    Uri contentUri2 = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"),
                            Long.valueOf(docId));
                    imagePath = getDataColumn(activity, contentUri2, null);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else if ("content".equalsIgnoreCase(contentUri.getScheme())) {
            // 如果是content类型的Uri，直接获取图片路径
            imagePath = getDataColumn(activity, contentUri, null);
        } else if ("file".equalsIgnoreCase(contentUri.getScheme())) {
            // 如果是file类型的Uri，直接獲取圖片路徑即可
            imagePath = contentUri.getPath();
        }

        if (imagePath == null) {
            captureUri = contentUri;
        } else if (Build.VERSION.SDK_INT > 23) {
            captureUri = FileProvider.getUriForFile(activity,
                    AUTHORITY, new File(imagePath));
        } else {
            captureUri = Uri.fromFile(new File(imagePath));
        }

        if (cropAfterPick) {
            startCrop(activity, captureUri);
        }
    }

    /**
     * Returns the DATA column of the first row that matches uri and the optional selection, or
     * null when the resolver returns no cursor or no rows; the cursor is closed before returning.
     */
    private String getDataColumn(Activity activity, Uri uri, String selection) {
        String path = null;
        // 通过Uri和selection来获取真实的图片路径
        Cursor cursor = activity.getContentResolver().query(uri, null,
                selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Each call deletes and recreates an empty crop_image.jpg in the cache directory, so every
     * crop overwrites the last result. A failure to create it is only printed, and the crop still
     * launches with that output URI.
     */
    private void startCrop(Activity activity, Uri uri) {
        // 裁剪圖片意圖
        File tmpFile = new File(AppContants.AppDirs.CACHE_DIR, "crop_image.jpg");
        try {
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
            tmpFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        cropUri = Uri.fromFile(tmpFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        // From API 24 the source may be a FileProvider URI, so the crop activity is granted read
        // access to it.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        // Extras read by the crop activity: a 1:1 aspect ratio, a 400x450 px output, scaling, and
        // a JPEG written to cropUri instead of a bitmap returned in the result Intent.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("crop", "true");
        // 設置裁剪的長寬
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 450);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Launches the same crop as startCrop, but with a 7:8 aspect ratio; the file at path is
     * deleted, recreated empty and used as the output, while the image to crop is captureUri from
     * the last capture or pick.
     */
    public void startCropFromFile(Activity activity, String path) {
        // 裁剪圖片意圖
        File tmpFile = new File(path);
        try {
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
            tmpFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        cropUri = Uri.fromFile(tmpFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(captureUri, "image/*");
        intent.putExtra("aspectX", 7);
        intent.putExtra("aspectY", 8);
        intent.putExtra("crop", "true");
        // 設置裁剪的長寬
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 450);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * The view must already be laid out, because its current width and height drive the sample
     * size; the image is decoded twice, first for bounds only and then for pixels.
     */
    public void loadImageCompressed(ImageView mImageView, File imageFile,
            boolean isNeedInitCompress) {
        int targetW = mImageView.getWidth();
        int targetH = mImageView.getHeight();

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(imageFile.getPath(), bmOptions);
        int bw = bmOptions.outWidth;
        int bh = bmOptions.outHeight;
        // The sample size is the shorter side over twice the matching view side, plus 2; for
        // example, a 3000x4000 portrait file in a 500 px wide view gives 3000/1000 + 2 = 5.
        if (bw < bh) {

            bmOptions.inSampleSize = bw / (targetW * 2) + 2;
            bmOptions.outWidth = bw / bmOptions.inSampleSize;
            bmOptions.outHeight = bh / bmOptions.inSampleSize;
        } else {
            bmOptions.inSampleSize = bh / (targetH * 2) + 2;
            bmOptions.outWidth = bw / bmOptions.inSampleSize;
            bmOptions.outHeight = bh / bmOptions.inSampleSize;
        }
        bmOptions.inPurgeable = true;
        bmOptions.inJustDecodeBounds = false;

        Bitmap oBitmap = BitmapFactory.decodeFile(imageFile.getPath(),
                bmOptions);
        if (isNeedInitCompress) {
            // When asked, the decoded bitmap goes through BitmapUtils.adjustForFile with the
            // file's path before it is shown.
            oBitmap = BitmapUtils.adjustForFile(oBitmap, imageFile.getPath());
        }
        mImageView.setImageBitmap(oBitmap);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public void compressAndSave(final File sourceFile, final File destFile,
            boolean isNeedInitCompress) {
        // Get the target dimensions
        int targetW = 720;
        int targetH = 1080;
        // The target defaults to 720x1080 and is replaced by the first two entries of the app's
        // index list whenever that list is not empty.
        if (app.getIndexList() != null && app.getIndexList().size() > 0) {
            targetW = app.getIndexList().get(0);
            targetH = app.getIndexList().get(1);
        }

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(sourceFile.getPath(), bmOptions);
        int bw = bmOptions.outWidth;
        int bh = bmOptions.outHeight;
        // Portrait images sample by width/(targetW/2)+1, other images by height/(targetH/3)+1;
        // with the defaults, both 3000x4000 and 4000x3000 give 3000/360 + 1 = 9.
        if (bw < bh) {

            bmOptions.inSampleSize = bw / (targetW / 2) + 1;
            bmOptions.outWidth = bw / bmOptions.inSampleSize;
            bmOptions.outHeight = bh / bmOptions.inSampleSize;
        } else {

            bmOptions.inSampleSize = bh / (targetH / 3) + 1;
            bmOptions.outWidth = bw / bmOptions.inSampleSize;
            bmOptions.outHeight = bh / bmOptions.inSampleSize;
        }
        bmOptions.inPurgeable = true;
        bmOptions.inJustDecodeBounds = false;

        final Bitmap bm = BitmapFactory.decodeFile(sourceFile.getPath(),
                bmOptions);
        if (isNeedInitCompress) {
            final Bitmap scaleBm = BitmapUtils.adjustForFile(bm,
                    sourceFile.getPath());
            // Decoding runs on the calling thread and only the write runs on a new thread, so
            // destFile may not be written yet when this method returns, and write errors are only
            // printed.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AppUtil.saveBitmapAsJpeg(scaleBm, destFile.getPath());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AppUtil.saveBitmapAsJpeg(bm, destFile.getPath());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Same two-pass decode and sample size as loadImageCompressed, without the adjustment step.
     */
    public void loadImage(ImageView mImageView, File imageFile) {
        int targetW = mImageView.getWidth();
        int targetH = mImageView.getHeight();

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(imageFile.getPath(), bmOptions);
        int bw = bmOptions.outWidth;
        int bh = bmOptions.outHeight;
        if (bw < bh) {

            bmOptions.inSampleSize = bw / (targetW * 2) + 2;
            bmOptions.outWidth = bw / bmOptions.inSampleSize;
            bmOptions.outHeight = bh / bmOptions.inSampleSize;
        } else {
            bmOptions.inSampleSize = bh / (targetH * 2) + 2;
            bmOptions.outWidth = bw / bmOptions.inSampleSize;
            bmOptions.outHeight = bh / bmOptions.inSampleSize;
        }
        bmOptions.inPurgeable = true;
        bmOptions.inJustDecodeBounds = false;

        Bitmap oBitmap = BitmapFactory.decodeFile(imageFile.getPath(),
                bmOptions);
        mImageView.setImageBitmap(oBitmap);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * Same target size, sample size and background write as compressAndSave, without the
     * adjustment option.
     */
    public void saveScaledAsync(final File sourceFile, final File destFile) {
        // Get the target dimensions
        int targetW = 720;
        int targetH = 1080;
        if (app.getIndexList() != null && app.getIndexList().size() > 0) {
            targetW = app.getIndexList().get(0);
            targetH = app.getIndexList().get(1);
        }

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(sourceFile.getPath(), bmOptions);
        int bw = bmOptions.outWidth;
        int bh = bmOptions.outHeight;
        if (bw < bh) {

            bmOptions.inSampleSize = bw / (targetW / 2) + 1;
            bmOptions.outWidth = bw / bmOptions.inSampleSize;
            bmOptions.outHeight = bh / bmOptions.inSampleSize;
        } else {

            bmOptions.inSampleSize = bh / (targetH / 3) + 1;
            bmOptions.outWidth = bw / bmOptions.inSampleSize;
            bmOptions.outHeight = bh / bmOptions.inSampleSize;
        }
        bmOptions.inPurgeable = true;
        bmOptions.inJustDecodeBounds = false;

        final Bitmap bm = BitmapFactory.decodeFile(sourceFile.getPath(),
                bmOptions);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AppUtil.saveBitmapAsJpeg(bm, destFile.getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Re-encodes photo as JPEG until the data is small enough, decodes that data back into the
     * returned bitmap, and also writes it at quality 100 to the file named by the URI's path
     * component.
     */
    public Bitmap compressBitmap(Bitmap photo, Uri imageUri) {
        File destFile = new File(imageUri.getPath());
        Bitmap bitmap = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // Integer division keeps the loop running while the data is at least 501*1024 = 513024
        // bytes. The first pass repeats quality 100 before options falls to 90, 80 and so on; if
        // quality 100 gives 800 KB and quality 90 gives 450 KB, the loop stops after its second
        // pass, holding the quality 90 data.
        while (baos.toByteArray().length / 1024 > 500) { // 循环判断如果压缩后图片是否大于500kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            photo.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        // The bitmap is decoded from the compressed JPEG bytes, so it carries the loss from the
        // last quality step.
        bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        FileOutputStream fos;
        try {
            // A failed write is only printed, and the decoded bitmap is still returned.
            fos = new FileOutputStream(destFile);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void clearExifOrientation(String filepath) {
        try {
            ExifInterface exifInterface = new ExifInterface(filepath);

            // clear EXIF Orientation
            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, "no");
            exifInterface.saveAttributes();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The crop output is reported whenever cropAfterPick is set, otherwise the capture or pick
     * URI.
     */
    public Uri getImageUri(Activity activity) {
        if (this.cropAfterPick) {
            return cropUri;
        }
        return captureUri;
    }

    /**
     * Set only while handling a result; it is null before any result has been handled, or when the
     * URI could not be resolved to a path.
     */
    public String getImagePath(Activity activity) {
        return this.imagePath;
    }
}
