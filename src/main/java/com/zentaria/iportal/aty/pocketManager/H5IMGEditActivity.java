/*
 * Image editor screen that loads an image from an intent URI, downsamples it and tiles a watermark
 * over it before editing. It then lets the user save, share through the Tencent SDK or a
 * ShareHelper, or upload the result by email request. The base activity calls b() to obtain the
 * bitmap, a() to set up the share buttons, and the other overrides for toolbar actions. b() also
 * stores the CfgId, Parms and funcs extras, which sendEmail later sends with the image. Saving and
 * both share paths request storage permissions first and do nothing when they are denied.
 */
package com.zentaria.iportal.aty.pocketManager;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Space;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.BaseBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.FileUtils2;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.WatermarkUtil;
import com.zentaria.iportalandroidspeed.R;
import com.google.gson.Gson;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.platformtools.Util;
import com.dorravik.share.ShareCallback;
import com.dorravik.share.ShareHelper;

import java.util.ArrayList;
import java.util.WeakHashMap;

import me.minetsh.imaging.IMGEditBaseActivity;
import me.minetsh.imaging.core.IMGMode;
import me.minetsh.imaging.core.file.IMGFileDecoder;
import me.minetsh.imaging.core.IMGMode;

/**
 * 爱口袋的裁剪页面
 * 
 */
public class H5IMGEditActivity extends IMGEditBaseActivity {

    private static final int MAX_EDIT_SIZE = 1024;
    /**
     * Size threshold in pixels, used by b() to choose a sample size on each side.
     */
    private static final int MAX_DECODE_SIZE = 1024;
    private int count = 0;
    /**
     * Filled from intent extras in b() and sent back unchanged as request parameters in sendEmail;
     * they stay null until b() has run with a valid intent.
     */
    private String cfgId;
    private String parms;
    private String funcs;
    private IWXAPI wxApi;
    private ShareHelper shareHelper;

    /**
     * Decodes a file so that its larger relative side fits within w by h, using a power-of-two
     * sample size plus density scaling. Example, 8192x4096 into 1024x1024: the quota is max(8, 4)
     * = 8 and scaledWidth = 1024. The quota becomes 4, so inSampleSize = 2^2 = 4, giving 2048 px
     * wide, and density 4096/8192 halves that to 1024.
     */
    public static Bitmap decodeScaledBitmap(String pathName, int w, int h) {

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // First pass reads only the dimensions, without allocating pixels.
        opt.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(pathName, opt);
        int currentWidth = opt.outWidth;
        int currentHeight = opt.outHeight;
        float scaleW = currentWidth * 1.0f / w;
        float scaleH = currentHeight * 1.0f / h;
        float scaleQuota = scaleW > scaleH ? scaleW : scaleH;

        Bitmap bitmap;
        // An image already smaller than the box on both sides is decoded at full size, with no
        // upscaling.
        if (scaleQuota < 1) {
            bitmap = BitmapFactory.decodeFile(pathName);
        } else {
            int scaledWidth = (int) (currentWidth / scaleQuota);
            // Quotas below 4 use a sample size of 1 and rely only on density scaling. Example,
            // 4000x3000 into 1024x1024: quota 3.9, sample 1, density 1024/4000.
            if (scaleQuota >= 4) {
                scaleQuota = (int) (scaleQuota / 2.0f);
            } else {
                scaleQuota = 1;
            }
            double sampleSize = Math.pow(2, (int) (Math.log(scaleQuota)
                    / Math.log(2)));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = (int) sampleSize;
            options.inScaled = true;
            // Setting inDensity to the source width and inTargetDensity to sample size times the
            // target width makes the decoder scale the sampled bitmap to exactly scaledWidth.
            options.inDensity = currentWidth;
            options.inTargetDensity = options.inSampleSize * scaledWidth;
            bitmap = BitmapFactory.decodeFile(pathName, options);
        }
        return bitmap;
    }

    @Override
    public Bitmap b() {
        // Returns null when there is no intent, no EXTRA_IMAGE_URI, an empty path or an
        // unsupported scheme; the extras are stored before the URI check, so sendEmail can still
        // read them.
        Intent intent = this.getIntent();
        if (intent == null) {
            return null;
        }
        final Uri sourceUri = intent.getParcelableExtra("EXTRA_IMAGE_URI");
        cfgId = intent.getStringExtra("CfgId");
        parms = intent.getStringExtra("Parms");
        funcs = intent.getStringExtra("funcs");
        if (sourceUri == null) {
            return null;
        }
        // 源图片源
        me.minetsh.imaging.core.file.IMGDecoder imageSource = null;
        // 判断资源类型
        if (!TextUtils.isEmpty(sourceUri.getPath())) {
            String scheme = sourceUri.getScheme();
            // Only file and "asset" URIs get a decoder; any other scheme, or no scheme, falls
            // through and leads to a null return.
            switch (scheme != null ? scheme : "") {
            case ContentResolver.SCHEME_FILE:
                imageSource = new IMGFileDecoder(sourceUri);
                break;
            case "asset":
                imageSource = new me.minetsh.imaging.core.file.IMGAssetFileDecoder(this, sourceUri);
                break;
            default:
                break;
            }
        }
        // 解析错误
        if (imageSource == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 获取图片尺寸
        options.inSampleSize = 1;
        // Bounds-only pass so the sample size can be chosen before any pixels are decoded.
        options.inJustDecodeBounds = true;
        imageSource.a(options);
        if (options.outWidth > MAX_DECODE_SIZE) {
            // A side over 1024 px passes the rounded ratio to IMGUtils.inSampleSize; for example,
            // a 3000 px width passes round(2.93) = 3.
            options.inSampleSize = me.minetsh.imaging.core.util.IMGUtils.inSampleSize(Math.round(options.outWidth * 1.0f
                    / MAX_DECODE_SIZE));
        }
        if (options.outHeight > MAX_DECODE_SIZE) {
            // The larger of the width-based and height-based sample sizes wins, so both sides are
            // reduced enough.
            options.inSampleSize = Math.max(options.inSampleSize, me.minetsh.imaging.core.util.IMGUtils
                    .inSampleSize(Math.round(options.outHeight * 1.0f / MAX_DECODE_SIZE)));
        }
        options.inJustDecodeBounds = false;
        // 得到原始图片
        Bitmap bitmap = imageSource.a(options);
        // Tiles a watermark made of the current time (yyyyMMddHHmmss) and the app user id over the
        // decoded bitmap before it is returned.
        bitmap = WatermarkUtil.addTiledWatermark(i, bitmap, DateUtils.formatNow("yyyyMMddHHmmss"), App.getInstance().getUserId());

        return bitmap != null ? bitmap : null;
    }

    @Override
    public void a() {
        // Visibility is driven by the PocketManagerShareMode menu code. "0" hides both share
        // buttons, "1" shows both, "2" shows only btn_share and "3" shows only btn_share_xxt, and
        // each Space follows its button. An empty code leaves the layout defaults.
        ImageButton shareButton = (ImageButton) findViewById(R.id.btn_share);
        ImageButton shareXXT = (ImageButton) findViewById(R.id.btn_share_xxt);
        Space spaceShareXXT = (Space) findViewById(me.minetsh.imaging.R.id.space_btn_share_xxt);
        Space spaceShare = (Space) findViewById(me.minetsh.imaging.R.id.space_btn_share);
        if (!AppPrefs.menuCode(AppContants.MenuKey.PocketManagerShareMode.toString())
                .isEmpty()) {
            // Checks run in the order 0, 1, 2, 3 on contains(), so a code holding several digits
            // is decided by the first match; for example, "20" hides both.
            if (AppPrefs
                    .menuCode(AppContants.MenuKey.PocketManagerShareMode.toString())
                    .contains("0")) {
                shareXXT.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                spaceShareXXT.setVisibility(View.GONE);
                spaceShare.setVisibility(View.GONE);
            } else if (AppPrefs
                    .menuCode(AppContants.MenuKey.PocketManagerShareMode.toString())
                    .contains("1")) {
                shareXXT.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
                spaceShareXXT.setVisibility(View.VISIBLE);
                spaceShare.setVisibility(View.VISIBLE);
            } else if (AppPrefs
                    .menuCode(AppContants.MenuKey.PocketManagerShareMode.toString())
                    .contains("2")) {
                shareXXT.setVisibility(View.GONE);
                shareButton.setVisibility(View.VISIBLE);
                spaceShareXXT.setVisibility(View.GONE);
                spaceShare.setVisibility(View.VISIBLE);
            } else if (AppPrefs
                    .menuCode(AppContants.MenuKey.PocketManagerShareMode.toString())
                    .contains("3")) {
                shareXXT.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.GONE);
                spaceShareXXT.setVisibility(View.VISIBLE);
                spaceShare.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void a(IMGMode newMode) {
        // Choosing the mode that is already active switches back to NONE, so each toolbar button
        // toggles.
        IMGMode curMode = c_3.getMode();
        if (curMode == newMode) {
            newMode = IMGMode.NONE;
        }
        c_3.setMode(newMode);

        k();

        if (newMode == IMGMode.CLIP) {
            b(1);
        }

        // Share mode: after storage permission the bitmap from c_3.j() is written to a file, and
        // sharing happens only if both the file path and the bitmap exist; it always targets a
        // chat session (isSession true).
        if (newMode == IMGMode.Share) {
            new TedPermission(i)
                    .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .setRationaleMessage(
                            getString(R.string.rationale_storage))
                    .setDeniedCloseButtonText("取消")
                    .setGotoSettingButtonText("设置")
					.setPermissionListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            Bitmap bitmap = c_3.j();
                            String filePath = FileUtils2.saveBitmap(bitmap);

                            if (!TextUtils.isEmpty(filePath) && bitmap != null) {
                                shareToWeChat("爱口袋",true,bitmap,filePath);
                            }
                        }

                        @Override
                        public void onPermissionDenied(ArrayList<String> arrayList) {

                        }
                    }).check();
        }

        // Email mode sends at once, with no permission request.
        if (newMode == IMGMode.Email) {
            sendEmail();
        }

        // The second share route builds a new ShareHelper on each grant and passes the bitmap from
        // c_3.j(); its success and failure callbacks do nothing.
        if (newMode == IMGMode.ShareXXT) {
            new TedPermission(i)
                    .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .setRationaleMessage(
                            getString(R.string.rationale_storage))
                    .setDeniedCloseButtonText("取消")
                    .setGotoSettingButtonText("设置")
					.setPermissionListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            shareHelper = new ShareHelper(H5IMGEditActivity.this, "YOUR_XXT_APP_KEY");
                            shareHelper.shareImage(c_3.j(), new ShareCallback() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onFailure(String error) {
                                }
                            });
                        }

                        @Override
                        public void onPermissionDenied(ArrayList<String> arrayList) {

                        }
                    }).check();
        }
    }

    @Override
    public void c() {
        // Dispatches on the current mode; modes other than DOODLE and MOSAIC do nothing here.
        IMGMode curMode = c_3.getMode();
        if (curMode == IMGMode.DOODLE) {
            c_3.g();
        } else if (curMode == IMGMode.MOSAIC) {
            c_3.i();
        }
    }

    @Override
    public void d() {
        finish();
    }

    @Override
    public void e() {
        // Save action: after storage permission is granted, the bitmap is written out only if
        // c_3.j() returned one.
        new TedPermission(i)
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .setRationaleMessage(
                        getString(R.string.rationale_storage))
                .setDeniedCloseButtonText("取消")
                .setGotoSettingButtonText("设置")
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Bitmap bitmap = c_3.j();
                        if (bitmap != null) {
                            FileUtils2.saveImage(i, bitmap);
                        }
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> arrayList) {

                    }
                }).check();
    }

    @Override
    public void f() {
        c_3.e();
        // After the c_3 call, b() receives 1 if the mode is CLIP and 0 otherwise; g() below
        // follows the same pattern.
        b(c_3.getMode() == IMGMode.CLIP ? 1 : 0);
    }

    @Override
    public void g() {
        c_3.d();
        b(c_3.getMode() == IMGMode.CLIP ? 1 : 0);
    }

    @Override
    public void h() {
        c_3.c();
    }

    @Override
    public void i() {
        c_3.b();
    }

    @Override
    public void a(int color) {
        c_3.setPenColor(color);
    }

    //分享到微信
    public void shareToWeChat(String desc, boolean isSession, Bitmap bmp, String thumbPath) {

        // A new API instance is created and registered on every share.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        WXImageObject imageObject;

        // A non-blank file path is shared by path; otherwise the bitmap itself is embedded in the
        // image object.
        if (!org.jsoup.internal.StringUtil.isBlank(thumbPath)) {
            imageObject = new WXImageObject();
            imageObject.setImagePath(thumbPath);
        } else {
            imageObject = new WXImageObject(bmp);
        }

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        // The 200x200 thumbnail is made before bmp is recycled; after this call the caller's
        // bitmap can no longer be drawn.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 200, 200, true);
        bmp.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is desc followed by the current epoch milliseconds, for example "爱口袋"
        // + "12345", so each request gets its own id.
        req.transaction = desc + Long.toString(System.currentTimeMillis());
        req.message = msg;
        // True sends to a chat session, false posts to the timeline.
        req.scene = isSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }

    public void sendEmail() {

        // Request fields: the account id, SubPage "Y", the three values stored from the intent,
        // and Func taken from UrlConfig's kz field.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        String func = (new UrlConfig()).kz;
        params.put("AccountId", App.getUid());
        params.put("SubPage", "Y");
        params.put("CfgId", cfgId);
        params.put("Parms", parms);
        params.put("Funcs", funcs);
        params.put("Func", func);

        RestClient.builder()
                .params(params)
                .image(c_3.j())
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The result field is logged under the Func value and then parsed as a
                        // BaseBean.
                        String result = AppUtil.getResultField(response);
                        Logger2.log(func, result);
                        Gson gson = new Gson();
                        BaseBean base = gson.fromJson(AppUtil.getResultField(response), BaseBean.class);
                        if (base != null) {
                            // The server's message is shown whatever isOK holds; only a response
                            // that fails to parse falls back to the generic server error.
                            if ("1".equals(base.getIsOK())) {
                                ToastUtils.show(i, base.getMsg());
                            } else {
                                ToastUtils.show(i, base.getMsg());
                            }
                        } else {
                            ToastUtils.show(i, i.getResources().getString(R.string.server_error));
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {

                        // Transport failure and server error both show the same generic message.
                        ToastUtils.show(i, i.getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {

                        ToastUtils.show(i, i.getResources().getString(R.string.server_error));
                    }
                }).build().post();
    }

}
