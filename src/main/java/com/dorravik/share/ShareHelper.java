package com.dorravik.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import com.zentaria.iportal.api.JniManager;
import com.zentaria.iportal.bean.XXTMediaMessage;
import com.google.gson.Gson;

public class ShareHelper {

    private Context context;
    private String key;
    private String verifyInfo;
    private String packageName;
    /**
     * Counters start at 0 for each ShareHelper and are kept separately for web and image shares.
     */
    private int webShareCount;
    private int imageShareCount;
    /**
     * Replaced on every share call, so only the most recent callback is kept.
     */
    private ShareCallback callback;

    /**
     * Null when verifyInfo returns null, because Gson.fromJson returns null for null input.
     */
    private XXTMediaMessage mediaMessage;

    /**
     * 构造函数
     */
    public ShareHelper(Context context, String key) {
        this.context = context;
        this.key = key;

        webShareCount = 0;
        imageShareCount = 0;

        verifyInfo = JniManager.verifyInfo(context, key);
        // Malformed JSON makes Gson throw JsonSyntaxException out of the constructor.
        mediaMessage = new Gson().fromJson(verifyInfo, XXTMediaMessage.class);

        packageName = context.getPackageName();
    }

    /**
     * 分享图片
     */
    public void shareImage(Bitmap picBitmap, ShareCallback callback) {
        this.callback = callback;
        // isAppInstalled returns false for a null message or an isOK other than "1", so those
        // cases also end in the not-installed failure. A null isOK throws NullPointerException out
        // of this method, because this check is outside the try.
        if (isAppInstalled(context)) {
            if (null != mediaMessage) {
                if (mediaMessage.getIsOK().equals("1")) {//1为成功，其他为失败原因
                    try {
                        if (picBitmap == null) {
                            this.callback.onFailure("picBitmap is null!");
                        } else {
                            String cyn = mediaMessage.getAppName();
                            String sharetype = "img";

                            String logoUrl = mediaMessage.getLogoUrl();
                            // A failed save returns null, and that null Uri is still put as the
                            // IMGSTR extra. If getStorageDir throws, the catch reports the
                            // exception message instead.
                            Uri imagePath = ImageFileUtils.saveBitmapToShareDir(context, picBitmap);
                            Intent intent = new Intent();
                            // appName, logoUrl and the package name go into the query without
                            // encoding. counts carries the value before the increment, so the
                            // first share sends counts=0.
                            intent.setData(Uri.parse("csd://pull.csd.demo/cyn?TYPE=" + cyn + "&SHARETYPE=" + sharetype + "&ThumbImage="+ logoUrl + "&appPocketName=" + packageName + "&counts=" + imageShareCount));
                            intent.putExtra("IMGSTR", imagePath);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            // If startActivity throws, for example ActivityNotFoundException, the
                            // counter is not incremented and the catch reports failure.
                            imageShareCount++;
                            this.callback.onSuccess();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // getMessage can be null, so onFailure may receive null.
                        this.callback.onFailure(e.getMessage());
                    }
                } else {
                    this.callback.onFailure(mediaMessage.getMsg());
                }
            } else {
                this.callback.onFailure("请检查输入key信息是否正确！");
            }
        } else {
            this.callback.onFailure("您还未安装讯小通，请安装讯小通！");
        }
    }

    /**
     * 分享网页
     */
    public void shareWeb(String webUrl, String title, String message, String image_url, ShareCallback callback) {
        this.callback = callback;
        if (isAppInstalled(context)) {
            if (null != mediaMessage) {
                if (mediaMessage.getIsOK().equals("1")) {//1为成功，其他为失败原因
                    try {
                        // Checks run in order and only the first empty field is reported. A null
                        // argument throws NullPointerException, and the catch reports it.
                        if (webUrl.isEmpty()) {
                            this.callback.onFailure("webUrl is null!");
                        } else if (title.isEmpty()) {
                            this.callback.onFailure("title is null!");
                        } else if (message.isEmpty()) {
                            this.callback.onFailure("content is null!");
                        } else if (image_url.isEmpty()) {
                            this.callback.onFailure("iconUrl is null!");
                        } else {
                            String cyn = mediaMessage.getAppName();
                            String sharetype = "web";
                            String logoUrl = mediaMessage.getLogoUrl();
                            Intent intent = new Intent();
                            // Only title and message go through Uri.encode. image_url and logoUrl
                            // are added raw, and webUrl travels separately as the URL extra.
                            intent.setData(Uri.parse("csd://pull.csd.demo/cyn?TYPE=" + cyn + "&SHARETYPE=" + sharetype + "&TITLE="
                                    + Uri.encode(title) + "&CONTENT=" + Uri.encode(message) + "&ICON=" + image_url + "&ThumbImage="+ logoUrl + "&appPocketName=" + packageName + "&counts=" + webShareCount));
                            intent.putExtra("URL", webUrl);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            webShareCount++;
                            this.callback.onSuccess();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        this.callback.onFailure(e.getMessage());
                    }
                } else {
                    this.callback.onFailure(mediaMessage.getMsg());
                }
            } else {
                this.callback.onFailure("请检查输入key信息是否正确！");
            }
        } else {
            this.callback.onFailure("您还未安装讯小通，请安装讯小通！");
        }
    }


    /**
     * 检查手机上是否安装了讯小通
     *
     * @return boolean
     */
    public boolean isAppInstalled(Context context) {
        boolean installed = false;
        // When isOK is "1", msg is read as the package to look for. In the share methods, msg is
        // read as the failure reason when isOK is anything else.
        if (mediaMessage != null && mediaMessage.getIsOK().equals("1")) {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent("dorravik");
            // PackageManager returns null when the package has no launchable activity or is not
            // visible to this app.
            if (packageManager.getLaunchIntentForPackage(mediaMessage.getMsg()) != null) {
                installed = true;
            }
        }
        return installed;
    }
}
