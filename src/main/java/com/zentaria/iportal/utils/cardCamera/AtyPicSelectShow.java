/*
 * Opens the system content picker for images as soon as it is created. A successful pick shows a
 * progress dialog and compresses the image on a new thread; any other result closes the screen.
 * Compression decodes the image, rotates it by the angle read from its file path when a path can
 * be resolved, and re-encodes it as JPEG until it is at most about 150 KB. The decoded result is
 * kept in resultBitmap and shown on the UI thread. Tapping tv_name_suspend passes resultBitmap to
 * the static listener set through setImageResultListener and closes the screen, so that listener
 * must be set before this activity starts.
 */
package com.zentaria.iportal.utils.cardCamera;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.utils.BitmapUtils;
import com.zentaria.iportal.utils.ProgressDialogUtil;
import com.zentaria.iportal.view.WatermarkView;
import com.zentaria.iportal.view.ZoomImageView;
import com.zentaria.iportalandroidspeed.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class AtyPicSelectShow extends AtyBase implements View.OnClickListener {

    private Button btn_back;
    private TextView tv_name_suspend,tv1,tv2,tv3,tv4;
    private ZoomImageView zoomImageView;
    private WatermarkView water_view1, water_view2, water_view3, water_view4;
    private Uri uri, resultUri;
    private String mHomeUrl;
    private boolean waterMark;

    /**
     * Matched in onActivityResult; results with any other request code fall through the switch
     * untouched.
     */
    private static final int REQUESTCODE_PICK = 41;//相册
    /**
     * Written on the worker thread in compressImg and read on the UI thread by the image view and
     * the confirm tap. It stays null until a pick has been decoded.
     */
    private Bitmap resultBitmap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_pic_select_show);
        tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        tv_name_suspend.setOnClickListener(this);
        zoomImageView = (ZoomImageView) findViewById(R.id.zoom_image);

        // The picker opens before any user action, so this screen has something to show only once
        // an image comes back.
        Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
        openAlbumIntent.setType("image/*");
        startActivityForResult(openAlbumIntent,REQUESTCODE_PICK);
    }

    /**
     * 压缩图片，尺寸在150k
     */
    private void compressImg() {
        // Runs on a worker thread started from onActivityResult. The outer catch handles only
        // FileNotFoundException. The finally block still posts the UI update when other exceptions occur.
        InputStream inputStream = null;//图片输入流
        Bitmap bitmap = null;
        ByteArrayOutputStream baos = null;
        try {
            inputStream = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(inputStream);
            // Returning here still runs the finally block, so the dialog closes and the view gets
            // whatever resultBitmap holds, which is null on a first pick.
            if (bitmap == null) {
                return;
            }
            //旋转图片
            String path = null;
            // The rotation angle is read from a file path, so the Uri is first turned into one.
            // When no branch yields a path the image keeps its decoded orientation.
            if (DocumentsContract.isDocumentUri(this, uri)) {
                //如果是documents类型的uri，则通过documentId进行处理
                String documentId = DocumentsContract.getDocumentId(uri);
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    // Media document ids have the form type:id, so "image:42" yields 42 for the
                    // row lookup.
                    String id = documentId.split(":")[1];
                    String selection = MediaStore.Audio.Media._ID + "=" + id;
                    path = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    try {
                        // Download document ids are numeric row ids appended to the public
                        // downloads Uri. A non-numeric id throws, is caught here, and leaves path
                        // null.
                        Uri uri1 = ContentUris
                                .withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId));
                        path = getImagePath(uri1, null);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                //如果是content类型的uri，则使用普通方式处理
                path = getImagePath(uri, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                //如果是file类型的uri，直接获取图片路径即可
                path = uri.getPath();
            }
            if (!TextUtils.isEmpty(path)) {
                int degree = BitmapUtils.readPictureDegree(path);
                Matrix m = new Matrix();
                // Rotates about the centre by the degree BitmapUtils reads for the path.
                // createBitmap with filtering returns a new bitmap that replaces the local
                // reference.
                m.postRotate(degree, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                bitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),m,true);
            }
            baos = new ByteArrayOutputStream();
            // This first pass at quality 100 only sets the starting size for the loop check.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int quality = 100;
            // 循环判断如果压缩后图片是否大于150kb,大于继续压缩
            while ((baos.toByteArray().length / 1024) > 150) {
                // 重置baos即清空baos
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

                // Sizes are whole kilobytes by integer division, so up to 150 KB plus 1023 bytes
                // still counts as 150 and ends the loop. While a pass stays above 150 KB, 150 /
                // baoslength is 0 and quality drops by 1. For example, a 600 KB image is
                // re-encoded at 100, 99, 98 and so on until a pass fits.
                int baoslength = baos.toByteArray().length / 1024;
                if ((150 / baoslength) > 4) {
                    quality = quality - 10;
                } else if ((150 / baoslength) > 3) {
                    quality = quality - 5;
                } else {
                    quality = quality - 1;
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Cleanup runs whether the method finished, returned early or threw.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                // resultBitmap is decoded from the last compressed pass. If baos was never
                // created, resultBitmap keeps its previous value.
                resultBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The working bitmap is recycled here, which is why the view shows the separately
            // decoded resultBitmap.
            if (bitmap != null) {
                bitmap.recycle();
            }
            // View and dialog changes must happen on the UI thread, so they are posted back from
            // this worker thread.
            runOnUiThread(() -> {
                zoomImageView.setImageBitmap(resultBitmap);
                ProgressDialogUtil.dismiss();
            });
        }
    }

    /**
     * Returns the DATA column of the first matching row. It returns null when the query gives no
     * cursor or no rows. A null selection matches on the Uri alone.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        //通过uri和selection来获取真实的图片路劲
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUESTCODE_PICK://相册
                if (resultCode == Activity.RESULT_OK) {
                    // The dialog is shown with false for cancelable and is dismissed by
                    // compressImg once the result is posted.
                    ProgressDialogUtil.showWithCancelable(this,false);
                    uri = data.getData();
                    // uri is stored before the thread starts because compressImg reads it from the
                    // field. Decoding and the compression loop then run off the UI thread.
                    new Thread(this::compressImg).start();
                }
                else {
                    // Cancelling the picker closes this screen, since it has nothing to show
                    // without an image.
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_name_suspend:
                // The result is delivered only when both a listener and a bitmap exist. The screen
                // closes either way, so a tap before compression finishes returns nothing.
                if (mListener != null && resultBitmap != null) {
                    mListener.onResult(resultBitmap);
                }
                finish();
                break;
        }
    }

    public interface BitmapResultListener {
        void onResult(Bitmap resultBitmap);
    }

    /**
     * Static, so it outlives this activity and is shared by every instance. A later
     * setImageResultListener call replaces the earlier listener.
     */
    private static BitmapResultListener mListener;

    public static void setImageResultListener(BitmapResultListener listener) {
        mListener = listener;
    }

}
