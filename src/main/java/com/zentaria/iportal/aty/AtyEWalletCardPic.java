/*
 * Lets the user photograph or pick both sides of an ID card, previews each image, and uploads both
 * as base64 JPEG inside a JSON body. Tapping a card image opens a camera/gallery chooser;
 * onActivityResult maps the request code to front or reverse, copies gallery images into the cache
 * path, and setPicToImageView shows a preview and starts a background rewrite of the same file in
 * compressed form. Rewrites are chained through saveThread, and the upload joins the last one
 * before decoding. UploadTask posts the JSON and, on success, starts MenuTask, which opens a web
 * page or closes the screen. btn_go instead runs CheckTask, which fetches a jump URL and opens it
 * in a web view.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.EWalletMenuResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.HttpUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.TakePhotoPopWindow;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.zxing.tools.QrCodeEncoder;
import com.zentaria.iportalandroidspeed.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title: AtyEWalletCardPic</p>
 * <p>Description:身份证拍照上传 </p>
 */
public class AtyEWalletCardPic extends AtyBase implements View.OnClickListener {
    /**
     * Directory holding the two working photo files: the camera writes into it and gallery picks
     * are copied into it.
     */
    private String cachePath = AppContants.AppDirs.CACHE_DIR;
    /**
     * Set only in onActivityResult, or replaced by the original gallery path if re-saving fails;
     * the upload refuses to run while it or reversePath is empty.
     */
    private String frontPath;//身份证正面
    private String reversePath;//身份证反面
    private ImageView img_card_front;
    private ImageView img_card_front_re;
    private ImageView img_card_reverse;
    private ImageView img_card_reverse_re;
    private Button btn_upload;
    /**
     * The UploadTask for the current submission; a new one is created for every accepted click.
     */
    private UploadTask mTask;
    private Button btn_back;
    private Button btn_go;
    private TextView tv_title;
    /**
     * Taken from the PRO_ACCOUNT extra and possibly null; the upload requires it to be non-empty,
     * and initData sends it encoded.
     */
    private String proAccount;
    private Context mContext;
    /**
     * Upload progress dialog, created lazily by showDialog and reused; UploadTask and MenuTask
     * dismiss it. CheckTask has its own field with the same name.
     */
    private ProgressDialog pDialog;
    /**
     * Last started background JPEG write. Each new write joins the previous one, so writes finish
     * in start order, and the upload joins this thread so it never decodes a half-written file.
     */
    private Thread saveThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_e_wallet_card_pic);
        // Registers this screen in the app's activity list; onBackPressed removes it again.
        app.addActivity(this);
        mContext = this;
        proAccount = getIntent().getStringExtra("PRO_ACCOUNT");
        initView();
    }

    private void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_go = (Button) findViewById(R.id.btn_go);
        tv_title = (TextView) findViewById(R.id.title);
        img_card_front = (ImageView) findViewById(R.id.img_card_front);
        img_card_front_re = (ImageView) findViewById(R.id.img_card_front_re);
        img_card_reverse = (ImageView) findViewById(R.id.img_card_reverse);
        img_card_reverse_re = (ImageView) findViewById(R.id.img_card_reverse_re);
        btn_upload = (Button) findViewById(R.id.btn_upload);
        // Tag "0" means idle and "1" means an upload is running; UploadTask.onPostExecute puts it
        // back to "0".
        btn_upload.setTag("0");

        // Each main image and its _re companion open the same chooser; the companion stays hidden
        // until a photo has been set and is hidden again after a successful upload.
        img_card_front.setOnClickListener(this);
        img_card_front_re.setOnClickListener(this);
        img_card_reverse.setOnClickListener(this);
        img_card_reverse_re.setOnClickListener(this);
        tv_title.setText("上传身份证");
        btn_back.setOnClickListener(this);
        btn_upload.setOnClickListener(this);
        btn_go.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_card_front:
            case R.id.img_card_front_re:
                // Request code 70 is the front camera request; onPickPicture doubles it to 140 for
                // the gallery, so onActivityResult can tell the two apart.
                showPopFormBottom(70, "card_front.jpeg");

                break;
            case R.id.img_card_reverse:
            case R.id.img_card_reverse_re:
                // Reverse side uses 82 for the camera and 82 + 82 = 164 for the gallery.
                showPopFormBottom(82, "card_reverse.jpeg");

                break;
            case R.id.btn_upload:
                // Checks run front, reverse, account in that order; the first one missing shows
                // its toast and stops the click.
                if (TextUtils.isEmpty(frontPath)) {
                    ToastUtils.show(mContext, "请拍取身份证正面照");
                    break;
                }
                if (TextUtils.isEmpty(reversePath)) {
                    ToastUtils.show(mContext, "请拍取身份证反面照");
                    break;
                }
                if (TextUtils.isEmpty(proAccount)) {
                    ToastUtils.show(mContext, "电子协议号错误");
                    break;
                }
                // 调用上传接口
                if (getNetworkstate()) {
                    // Only the idle tag lets a new upload start; while one runs, the click just
                    // shows the repeat-submission toast.
                    if ("0".equals(btn_upload.getTag().toString())) {
                        // The dialog goes up before building the body, because the join and the
                        // bitmap encoding below run on the UI thread and can take a while.
                        showDialog();
                        try {
                            // The body has the shape {"r": {system, credentials, device, user},
                            // "l": {employee, protocol account, two images}}; its string form
                            // becomes UploadTask's only parameter.
                            JSONObject j = new JSONObject();
                            JSONObject rParams = new JSONObject();
                            rParams.put("Sys", "2");
                            rParams.put("UserID", "CDTFRAME");
                            rParams.put("Pwd", "YOUR_SERVICE_PASSWORD");
                            rParams.put("AppID", "1");
                            String encImei = AppUtil.getEncryptedImei(mContext);
                            // Each user-derived value goes through ParamEncoder.encode and then
                            // URLEncoder.encode, which uses the platform default charset.
                            rParams.put("DeviceID", URLEncoder.encode(encImei));
                            String userNo = ParamEncoder.encode(AppPrefs.userNoBank(mContext));
                            rParams.put("UserNO", URLEncoder.encode(userNo));
                            JSONObject lParam = new JSONObject();
                            lParam.put("EmpNo", URLEncoder.encode(ParamEncoder.encode(AppPrefs.userNoBank(mContext))));
                            lParam.put("EProtocolAcNo", URLEncoder.encode(ParamEncoder.encode(proAccount)));
                            // 将图片转成base64
                            if (saveThread != null) saveThread.join();
                            Bitmap frontBitmap = BitmapFactory.decodeFile(frontPath);
                            Bitmap reverseBitmap = BitmapFactory.decodeFile(reversePath);
                            // IdPASide carries the front image and IdPBSide the reverse, each as
                            // base64 JPEG.
                            lParam.put("IdPASide", AppUtil.bitmapToJpegBase64(frontBitmap));
                            lParam.put("IdPBSide", AppUtil.bitmapToJpegBase64(reverseBitmap));
                            j.put("r", rParams);
                            j.put("l", lParam);
                            mTask = new UploadTask();
                            // The tag is set before execute, so a second click while the task runs
                            // takes the repeat-submission branch. An exception before this line
                            // leaves the tag at "0", so the user can retry.
                            btn_upload.setTag("1");
                            mTask.execute(j.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            pDialog.dismiss();
                            ToastUtils.show(mContext, "参数错误");
                        }
                    } else {
                        ToastUtils.show(mContext, "正在上传，请勿重复提交");
                    }
                    // 网络异常
                } else {
                    // Without a network connection no task starts; only the error dialog is shown.
                    NetworkErrorDialog nDialog = new NetworkErrorDialog(mContext);
                    nDialog.show();
                }
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_go:
                // 使身份证通过
                initData();
                break;
        }
    }

    /**
     * 显示底部拍照的框
     *
     * @param requestCode 取图标志
     * @param fileName    临时保存图片文件名
     */
    public void showPopFormBottom(final int requestCode, final String fileName) {
        // The chooser is centered over ll_parent. Each callback starts an activity for result, so
        // the chosen image only arrives later in onActivityResult.
        TakePhotoPopWindow takePhotoPopWindow = new TakePhotoPopWindow(
                AtyEWalletCardPic.this);
        takePhotoPopWindow.showAtLocation(findViewById(R.id.ll_parent),
                Gravity.CENTER, 0, 0);
        takePhotoPopWindow
                .setPhotoChoiceListener(new TakePhotoPopWindow.PhotoChoiceListener() {
                    @Override
                    public void onTakePicture() {
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes the full-size image straight into the cache file
                        // through a FileProvider content Uri, so the result intent carries no
                        // image and onActivityResult reads the file by path.
                        File file = new File(cachePath, fileName);
                        // 通过FileProvider获取拍照输出文件的Uri
                        Uri imageUri = FileProvider.getUriForFile(mContext,
                                "com.zentaria.iportalandroidspeed.camera.fileprovider", file);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(intent, requestCode);
                    }

                    @SuppressLint("InlinedApi")
                    @Override
                    public void onPickPicture() {
                        final Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        if (Build.VERSION.SDK_INT < 19) {
                            pickIntent.setAction(Intent.ACTION_GET_CONTENT);
                        } else {
                            pickIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                        }
                        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
                        pickIntent.setType("image/*");
                        // Doubling the code marks a gallery result: 70 becomes 140 and 82 becomes
                        // 164.
                        startActivityForResult(pickIntent, requestCode + requestCode);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is ignored, so the previous path and preview stay as they
        // were.
        if (resultCode != Activity.RESULT_OK) return;
        Cursor cursor = null;
        // Codes 70 and 82 are camera results whose file already sits at the cache path; 140 and
        // 164 are gallery results that must be resolved to a file and copied first.
        if (requestCode == 70) {//身份证正面
            frontPath = cachePath + "card_front.jpeg";
            File f1 = new File(frontPath);
            setPicToImageView(img_card_front, f1);
            if (img_card_front_re.getVisibility() == View.GONE) {
                img_card_front_re.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == 140) {//身份证正面
            // 获取相册的真实路径
            try {
                // Asks the content provider for the DATA column to get a file path; when that
                // column is null, QrCodeEncoder.getPathFromUri tries to resolve the Uri instead.
                final String[] projection = {MediaStore.Images.Media.DATA};
                cursor = getContentResolver().query(data.getData(),
                        projection, null, null, null);
                // An empty cursor changes nothing and shows no message.
                if (cursor.moveToFirst()) {
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    String filePath = cursor.getString(column_index);
                    if (filePath == null) {
                        filePath = QrCodeEncoder.getPathFromUri(getApplicationContext(),
                                data.getData());
                    }
                    // The path must point at the cache file before reSavePicToCache runs, because
                    // that method writes to whatever frontPath holds.
                    frontPath = cachePath + "card_front.jpeg";
                    reSavePicToCache(true, filePath);
                    // Built after the re-save, so it points at the original gallery file if the
                    // copy failed and reSavePicToCache swapped the path.
                    File f1 = new File(frontPath);
                    setPicToImageView(img_card_front, f1);
                    if (img_card_front_re.getVisibility() == View.GONE) {
                        img_card_front_re.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(mContext, "图片读取失败");
            } finally {
                if (cursor != null) cursor.close();
            }
        } else if (requestCode == 82) {//身份证反面
            reversePath = cachePath + "card_reverse.jpeg";
            File f1 = new File(reversePath);
            setPicToImageView(img_card_reverse, f1);
            if (img_card_reverse_re.getVisibility() == View.GONE) {
                img_card_reverse_re.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == 164) {//身份证反面
            // 获取相册的真实路径
            try {
                final String[] projection = {MediaStore.Images.Media.DATA};
                cursor = getContentResolver().query(data.getData(),
                        projection, null, null, null);
                if (cursor.moveToFirst()) {
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    String filePath = cursor.getString(column_index);
                    if (filePath == null) {
                        filePath = QrCodeEncoder.getPathFromUri(getApplicationContext(),
                                data.getData());
                    }
                    // Same steps as the front gallery branch, writing into reversePath.
                    reversePath = cachePath + "card_reverse.jpeg";
                    reSavePicToCache(false, filePath);
                    File f1 = new File(reversePath);
                    setPicToImageView(img_card_reverse, f1);
                    if (img_card_reverse_re.getVisibility() == View.GONE) {
                        img_card_reverse_re.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(mContext, "图片读取失败");
            } finally {
                if (cursor != null) cursor.close();
            }
        }

    }

    /**
     * Decodes the source at full size and writes it as JPEG to frontPath or reversePath, chosen by
     * isFront. An empty source path returns at once and leaves the path at the cache file name; an
     * IOException points the path at the original file instead.
     */
    private void reSavePicToCache(boolean isFront, String oFilePath) {
        if (TextUtils.isEmpty(oFilePath)) return;
        Bitmap bitmap = BitmapFactory.decodeFile(oFilePath);
        try {
            AppUtil.saveBitmapAsJpeg(bitmap, isFront ? frontPath : reversePath);
        } catch (IOException e) {
            e.printStackTrace();
            if (isFront) {
                frontPath = oFilePath;
            } else {
                reversePath = oFilePath;
            }
        }
    }

    /**
     * 设置图片至imageview
     *
     * @param mImageView ImageView控件
     * @param imageFile  指定的图片文件
     */

    private void setPicToImageView(ImageView mImageView, File imageFile) {
        // The preview's sample size is derived from the view's current measured size, so the view
        // has to be laid out first.
        int photoWidth = mImageView.getWidth();
        int photoHeight = mImageView.getHeight();
        // Get the dimensions of the View

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getPath(), bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;


        // Determine how much to scale down the image
        if (photoW < photoH) {
            // Portrait images are scaled by width. Example: a 3000x4000 photo in a 500-px-wide
            // view gives 3000 / 1000 + 2 = 5, and the decoder rounds that down to the power of two
            // 4, giving 750x1000.
            bmOptions.inSampleSize = (photoW / (photoWidth * 2)) + 2;
            bmOptions.outWidth = photoW / bmOptions.inSampleSize;
            bmOptions.outHeight = photoH / bmOptions.inSampleSize;
        } else {
            // Landscape images use the height against the view height instead, with the same + 2.
            bmOptions.inSampleSize = (photoH / (photoHeight * 2)) + 2;
            bmOptions.outWidth = photoW / bmOptions.inSampleSize;
            bmOptions.outHeight = photoH / bmOptions.inSampleSize;
        }
        // Decode the image file into a Bitmap sized to fill the view
        bmOptions.inPurgeable = true;
        bmOptions.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getPath(), bmOptions);
        // CENTER_INSIDE only scales the bitmap down to fit inside the view, keeping its aspect
        // ratio.
        mImageView.setImageBitmap(bitmap);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);


        // A second, independent pass prepares the file that will actually be uploaded: downsample,
        // compress by quality, then overwrite the same file in the background.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getPath(), options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;

        if (imageWidth < imageHeight) {
            // Portrait scaling is relative to half of getIndexList().get(0). Example: if that
            // value were 1080, a 3000-px-wide image gives 3000 / 540 + 1 = 6, which the decoder
            // rounds down to 4.
            options.inSampleSize = (imageWidth / (app.getIndexList().get(0) / 2)) + 1;
            options.outWidth = imageWidth / options.inSampleSize;
            options.outHeight = imageHeight / options.inSampleSize;
        } else {
            // Landscape scaling uses a third of getIndexList().get(1), compared with the image
            // height.
            options.inSampleSize = (imageHeight / (app.getIndexList().get(1) / 3)) + 1;
            options.outWidth = imageWidth / options.inSampleSize;
            options.outHeight = imageHeight / options.inSampleSize;
        }

        options.inPurgeable = true;
        options.inJustDecodeBounds = false;
        Bitmap compressed = BitmapFactory.decodeFile(imageFile.getPath(), options);
        // Lowers the JPEG quality until the encoded size is at most about 1 MB, then decodes the
        // result again.
        compressed = compressImage(compressed);
        final Bitmap compressed2 = compressed;
        // Capturing the previous thread lets the new writer wait for it, so when the same side is
        // picked twice, the later photo's write lands last.
        final Thread previous = saveThread;
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (previous != null) previous.join();
                    // Overwrites the preview's source file in place. Until this finishes, the file
                    // still holds the uncompressed image, which is why the upload joins
                    // saveThread.
                    AppUtil.saveBitmapAsJpeg(compressed2, imageFile.getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
        // Read and written only on the UI thread: here and in the upload click.
        saveThread = thread;
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes the activity; the app list is then cleaned up and finish
        // is called again.
        super.onBackPressed();
        app.removeActivity(this);
        finish();
    }

    /**
     * 按质量压缩Bitmap图像尺寸
     *
     * @param image 待压缩的Bitmap源对象
     * @return Bitmap 压缩后的Bitmap对象
     */
    private static final int PIC_MAX_SIZE = 1024;

    /**
     * Encodes at quality 100, then re-encodes at 90, 80 and so on while the size in whole KB is
     * above PIC_MAX_SIZE (1024). Example: 3 MB at 100, 1.5 MB at 90 and 900 KB at 80 stops at 80.
     * Integer division means 1,049,599 bytes (1024 KB) already stops the loop. The returned Bitmap
     * is decoded from those JPEG bytes, so it carries the compression loss.
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 90;
        while (baos.toByteArray().length / 1024 > PIC_MAX_SIZE) { // 循环判断如果压缩后图片是否大于PIC_MAX_SIZE,大于继续压缩
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%,把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap;
    }


    @TargetApi(11)
    private void showDialog() {
        // One dialog is created per activity and reused on later uploads; API 11 and newer get the
        // light holo theme.
        if (pDialog == null) {
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                pDialog = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
            } else {
                pDialog = new ProgressDialog(mContext);
            }
            pDialog.setMessage("正在努力上传中，请耐心等待");
        }
        pDialog.show();
    }

    /**
     * Fills the jumpToH5FromPhotoUrl template with four encoded values in order: encrypted IMEI,
     * user number, user number again, protocol account. It then runs CheckTask on the result.
     * Exceptions are only logged.
     */
    private void initData() {
        try {
            UrlConfig config = new UrlConfig();
            String encImei = AppUtil.getEncryptedImei(this);
            StringBuilder sb = new StringBuilder();
            sb.append(String.format(config.jumpToH5FromPhotoUrl, URLEncoder.encode(encImei),
                    URLEncoder.encode(ParamEncoder.encode(AppPrefs.userNoBank(mContext))),
                    URLEncoder.encode(ParamEncoder.encode(AppPrefs.userNoBank(mContext))), URLEncoder.encode(ParamEncoder.encode(proAccount))

            ));
            final String checkUrl = sb.toString();
            if (getNetworkstate()) {
                CheckTask loginTask = new CheckTask();
                loginTask.execute(checkUrl);
            } else {
                NetworkErrorDialog nDialog = new NetworkErrorDialog(this);
                nDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs one request: onPreExecute starts a timer and a dialog, doInBackground fetches,
     * onPostExecute hands off to handleResult. If the timer runs out first, onCancelled(result)
     * runs instead and only closes the dialog.
     */
    class CheckTask extends AsyncTask<String, Void, CommonResult> {

        /**
         * Created in onPreExecute, so it is non-null by the time either callback runs.
         */
        TimeoutTimer t;
        ProgressDialog pDialog;

        protected CommonResult fetchResult(String... params) {
            String checkUrl = params[0];

            CommonResult commonResult = null;
            ResultParser resultParser = new ResultParser();
            if (!TextUtils.isEmpty(checkUrl)) {
                // ResultParser requests the URL and reads the object under
                // JumpToH5FromPhotoResult; an empty URL yields null, which handleResult reports as
                // a server error.
                commonResult = resultParser.getCommonResult(checkUrl, "JumpToH5FromPhotoResult");
            }
            return commonResult;
        }

        protected void handleResult(final CommonResult loginResult) {
            super.onPostExecute(loginResult);
            // The timer is stopped first so it cannot cancel a task that has already delivered its
            // result.
            t.cancel();
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if (loginResult != null) {
                // IsOk "1" opens Msg as a web page when Msg is non-empty and closes this screen
                // either way. "5" offers a logout. Every other code, "2" included, just toasts
                // Msg.
                if (TextUtils.equals(loginResult.getIsOk(), "1")) {
                    // 直接跳转到指定的H5界面
                    if (!TextUtils.isEmpty(loginResult.getMsg())) {
                        Intent h5 = new Intent(AtyEWalletCardPic.this, AtyWebView.class);
                        GridViewItemInfo itemInfo = new GridViewItemInfo();
                        itemInfo.setFlag(1);
                        itemInfo.setMenuName("电子钱包");
                        itemInfo.setWebURL(loginResult.getMsg());
                        h5.putExtra("itemInfo", itemInfo);
                        startActivity(h5);
                    }
                    onBackPressed();

                } else if (TextUtils.equals(loginResult.getIsOk(), "5")) {
                    LogoutDialog dialog = new LogoutDialog(
                            AtyEWalletCardPic.this, loginResult.getMsg());
                    dialog.setListener(new LogoutDialog.LogoutListener() {

                        @Override
                        public void onConfirm() {
                            // 确定被点后退出所有页面至Login页面
                            App.getInstance().finishAllActivities();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.show();
                } else if (TextUtils.equals(loginResult.getIsOk(), "2")) {
                    ToastUtils.show(AtyEWalletCardPic.this,
                            loginResult.getMsg(), 0);

                } else {
                    ToastUtils.show(AtyEWalletCardPic.this,
                            loginResult.getMsg(), 0);
                }
            } else {
                ToastUtils.show(AtyEWalletCardPic.this,
                        getString(R.string.server_error), 0);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 10 * 60 * 1000 = 600000 ms in total, ticking each second, and each tick logs the
            // seconds left.
            t = new TimeoutTimer(10 * 60 * 1000, 1000);
            t.start();
            pDialog = new ProgressDialog(AtyEWalletCardPic.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("正在加载，请稍候……");
            // Dismissing the dialog by the back key does not cancel the task.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        class TimeoutTimer extends CountDownTimer {

            public TimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.debug(getClass(), "left time : "
                        + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // cancel(false) does not interrupt the request, but AsyncTask then delivers the
                // result to onCancelled(result) instead of onPostExecute.
                CheckTask.this.cancel(false);
            }
        }

        @Override
        protected void onCancelled(CommonResult result) {
            // Timeout path: stop the timer and close this task's dialog; the result is dropped.
            t.cancel();
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }

        @Override
        protected CommonResult doInBackground(String... params) {
            return fetchResult(params);
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            handleResult(result);
        }

    }

    /**
     * <p>Description: 获取电子钱包状态，如状态为1，则跳转H5，否则提示并关闭页面</p>
     */

    class MenuTask extends AsyncTask<String, Void, EWalletMenuResult> {

        /**
         * Fills eWalletMenuUrl with encoded values in order: encrypted IMEI, user number, the
         * constant "Android", user number again. Any exception during building or parsing yields
         * null.
         */
        protected EWalletMenuResult fetchMenu(String... params) {
            EWalletMenuResult result = null;

            try {
                UrlConfig config = new UrlConfig();
                String encImei = AppUtil.getEncryptedImei(mContext);
                StringBuilder sb = new StringBuilder();
                sb.append(String.format(config.eWalletMenuUrl,
                        URLEncoder.encode(encImei),
                        URLEncoder.encode(ParamEncoder
                                .encode(AppPrefs.userNoBank(mContext))),
                        URLEncoder.encode(ParamEncoder.encode("Android")),
                        URLEncoder.encode(ParamEncoder
                                .encode(AppPrefs.userNoBank(mContext)))));

                ResultParser rp = new ResultParser();
                result = rp.parseEWalletMenu(sb.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        protected void handleMenuResult(EWalletMenuResult result) {
            super.onPostExecute(result);
            // Guards the UI work below. This dismisses the outer upload dialog, which UploadTask
            // has already closed before starting this task.
            if (mContext == null) return;
            pDialog.dismiss();
            if (null != result) {
                // Every branch finishes this screen. Only IsOk "1" with Status "1" and a non-empty
                // link first opens AtyWebView02 at that link; other results toast Msg, and null
                // toasts a server error.
                if ("1".equals(result.getIsOk())) {
                    if ("1".equals(result.getStatus())
                            && !TextUtils.isEmpty(result.getLinkUrl())) {
                        Intent webIntent = new Intent(mContext,
                                AtyWebView02.class);
                        GridViewItemInfo itemInfo = new GridViewItemInfo();
                        itemInfo.setMenuName("电子钱包");
                        itemInfo.setWebURL(result.getLinkUrl());
                        webIntent.putExtra("itemInfo", itemInfo);
                        startActivity(webIntent);
                        finish();
                    } else {
                        ToastUtils.show(mContext, result.getMsg());
                        finish();
                    }
                } else {
                    ToastUtils.show(mContext, result.getMsg());
                    finish();
                }
            } else {
                ToastUtils.show(mContext, R.string.server_error);
                finish();
            }
        }

        @Override
        protected EWalletMenuResult doInBackground(String... params) {
            return fetchMenu(params);
        }

        @Override
        protected void onPostExecute(EWalletMenuResult data) {
            handleMenuResult(data);
        }

    }

    class UploadTask extends AsyncTask<String, Void, CommonResult> {
        @Override
        protected CommonResult doInBackground(String... params) {
            // The single parameter is the serialized JSON body built in onClick, not a URL,
            // despite the name.
            String uploadUrl = params[0];
            // 提交到服务器
            UrlConfig config = new UrlConfig();
            HttpUtil ut = new HttpUtil();
            String uploadResult = null;
            try {
                // A failed post leaves uploadResult null, which skips parsing and yields null.
                uploadResult = ut.postJson(config.uploadPhotoNewUrl, uploadUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }

            CommonResult commonResult = null;
            if (!TextUtils.isEmpty(uploadResult)) {
                try {
                    // Every field is read with getString, so a missing key throws JSONException
                    // and leaves commonResult null or partly filled.
                    JSONObject json = new JSONObject(uploadResult);
                    json = json.getJSONObject("UploadPhotoNewResult");
                    commonResult = new CommonResult();
                    commonResult.setIsOk(json.getString("IsOK"));
                    commonResult.setMsg(json.getString("Msg"));
                    commonResult.setNextAction(json.getString("NextAction"));
                    // The SERVER_IP value is stored in pro1.
                    commonResult.setPro1(json.getString("SERVER_IP"));// 保存上传结果服务器地址

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return commonResult;
        }

        @Override
        protected void onPostExecute(CommonResult loginRe) {
            super.onPostExecute(loginRe);

            if (null == AtyEWalletCardPic.this)
                return;
            // The tag is reset before any branch, so every outcome allows another submission.
            btn_upload.setTag("0");
            if (loginRe != null) {
                pDialog.dismiss();
                String isOK = loginRe.getIsOk();
                if ("1".equals(isOK)) {
                    // 重置photo状态
                    img_card_front.setImageResource(R.drawable.card_upload_f);
                    img_card_front_re.setVisibility(View.GONE);
                    img_card_reverse.setImageResource(R.drawable.card_upload_r);
                    img_card_reverse_re.setVisibility(View.GONE);

                    ToastUtils.show(mContext, "上传成功");
                    // 获取电子钱包状态
                    AtyEWalletCardPic.MenuTask mTask = new AtyEWalletCardPic.MenuTask();
                    // Runs with no parameters; its handler closes this screen whatever the menu
                    // status is.
                    mTask.execute();
                } else if ("5".equals(isOK)) {
                    pDialog.dismiss();
                    LogoutDialog dialog = new LogoutDialog(mContext,
                            loginRe.getMsg());
                    dialog.setListener(new LogoutDialog.LogoutListener() {

                        @Override
                        public void onConfirm() {
                            // 确定被点后退出所有页面至Login页面
                            App.getInstance().finishAllActivities();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.show();
                } else {
                    pDialog.dismiss();
                    ToastUtils.show(mContext, loginRe.getMsg());
                }
            } else {
                pDialog.dismiss();
                ToastUtils.show(mContext, R.string.server_error);
            }
        }

        @Override
        protected void onCancelled() {
            // Closes the upload dialog if the task is cancelled; no other state is reset here.
            super.onCancelled();

            pDialog.dismiss();
        }

        @SuppressLint("NewApi")
        @Override
        protected void onCancelled(CommonResult result) {
            super.onCancelled(result);
            pDialog.dismiss();
        }

    }

}
