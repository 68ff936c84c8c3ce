/*
 * Shows a server-configured pop-up screen described by an AppScreenInfoBean.ListBean: an optional
 * static image or downloaded GIF, optional HTML text, an optional close icon and up to two action
 * buttons. show() inflates the layout into the separate dialog field and routes every clickable
 * view to onClick. It then lets loadContent fill the views and sizes the window. Tapping the image
 * opens a web page, opens a native screen found by class name, or logs out. The buttons post the
 * chosen button text to the server. Successful navigations and submissions are followed by
 * reportViewed, and logout results come back from a worker thread through handler.
 */
package com.zentaria.iportal.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.felipecsl.gifimageview.library.GifImageView;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppDataCleaner;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyLogin;
import com.zentaria.iportal.aty.AtyLoginSelect;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.AppScreenInfoBean;
import com.zentaria.iportal.bean.BaseBean;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ByteDownloader;
import com.zentaria.iportal.utils.DensityUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * show() never calls super.show(), so the window the user sees is the dialog field; the inherited
 * Dialog is used here only for getContext().
 */
public class UsurpScreen extends Dialog implements View.OnClickListener {

    private ImageView showImg;
    GifImageView gifImage;
    private TextView showTextView;
    private RelativeLayout showTextLayout;
    private Activity activity;
    ImageView closeImg;
    private TextView commitButton;
    private TextView commitButton2;

    private RoundRectLayout roundRectLayout;
    /**
     * Window that actually displays the content; its theme depends on which constructor ran.
     */
    Dialog dialog;

    private AppScreenInfoBean.ListBean screenBean;
    private ProgressDialog progressDialog;

    private boolean cancelable = true;

    /**
     * MSG_LOGOUT_ERROR and MSG_SERVER_ERROR share the value 1, so error messages posted by
     * LogoutThread are handled by the server-error branch of handler.
     */
    private static final int MSG_LOGOUT_ERROR = 1;
    private static final int MSG_LOGOUT_RESULT = 2;
    private static final int MSG_SERVER_ERROR = 1;
    private String moduleId;
    private String url;

    /**
     * screenBean stays null with this constructor, while loadContent, called from show(), reads
     * screenBean.
     */
    public UsurpScreen(Activity activity, String url, String moduleId) {
        super(activity);
        this.activity = activity;
        this.moduleId = moduleId;
        this.url = url;
        this.dialog = new Dialog(activity, R.style.Theme_CustomDialog);
    }

    /**
     * Keeps the bean that drives every view in loadContent and every branch of onClick; the
     * content window uses the Theme_UserScreenDialog style.
     */
    public UsurpScreen(Activity activity, AppScreenInfoBean.ListBean bean) {
        super(activity);
        this.activity = activity;
        this.screenBean = bean;
        this.dialog = new Dialog(activity, R.style.Theme_UserScreenDialog);
    }

    @Override
    public void show() {
        // Inflated with a null parent, so layout_ attributes on the layout's root are ignored;
        // fitDialogToScreen sets the window size instead.
        View view = LayoutInflater.from(activity).inflate(R.layout.usurp_screen, null);
        dialog.setContentView(view);

        closeImg = (ImageView) view.findViewById(R.id.home_usurp_x_img);
        showImg = (ImageView) view.findViewById(R.id.home_usurp_show_img);
        gifImage = (GifImageView) view.findViewById(R.id.gifImageView);
        commitButton = (TextView) view.findViewById(R.id.tv_up_commit);
        commitButton2 = (TextView) view.findViewById(R.id.tv_up_commit2);
        showTextView = (TextView) view.findViewById(R.id.tv_showText);
        showTextLayout = (RelativeLayout) view.findViewById(R.id.rel_showtext);

        roundRectLayout = (RoundRectLayout) view.findViewById(R.id.roundrectlayout);
        // Corner radius of 5 dp converted to pixels for the current screen density.
        roundRectLayout.setCornerRadius(DensityUtil.dp2px(getContext(), 5.0F));

        closeImg.setOnClickListener(this);
        showImg.setOnClickListener(this);
        gifImage.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        commitButton2.setOnClickListener(this);

        // loadContent may already call dialog.show() when there is no image or a static image; for
        // a GIF the window is shown later, when the download completes.
        loadContent();

        // Runs after loadContent, and setAttributes applies the new size even if the window is
        // already showing.
        fitDialogToScreen(dialog);
        // Taps outside the window are ignored; back-press cancelling is governed separately by
        // setCancelable in loadContent.
        dialog.setCanceledOnTouchOutside(false);


    }


    /**
     * 调整dialog背景大小
     *
     * @param dialog
     */
    public void fitDialogToScreen(Dialog dialog) {
        WindowManager windowManager = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // Window is 90% of the screen width and 80% of its height; on a 1080 x 1920 display that
        // is 972 x 1536 pixels, truncated by the int casts.
        int width = (int) (displayMetrics.widthPixels * 0.9);
        int height = (int) (displayMetrics.heightPixels * 0.8);
        float density = displayMetrics.density;
        int densityDpi = displayMetrics.densityDpi;


        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = width;
        p.height = height;
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setAttributes(p);
    }

    /**
     * Fills the views from screenBean. dialog.show() is reached after the GIF download finishes,
     * straight after a static bitmap is set, or at once when there is no image URL.
     */
    private void loadContent () {
        // No image URL: both image views are hidden and the window is shown straight away, before
        // the text and buttons below are filled in on the already inflated views.
        if (StringUtils.isEmpty(screenBean.getShowUrl())) {
            showImg.setVisibility(View.GONE);
            gifImage.setVisibility(View.GONE);
            dialog.show();
        }else {

            new com.bumptech.glide.request.RequestOptions().centerCrop()
                    .transform(new RoundTransform(getContext(), 5));

            if (getContext() != null) {
                // 判断后缀名
                if (screenBean.getShowUrl().endsWith(".gif")) {
                    // Only a URL ending exactly in ".gif", case-sensitive, takes the GIF path;
                    // every other URL is treated as a static image.
                    showImg.setVisibility(View.GONE);

                    gifImage.setVisibility(View.VISIBLE);

                    // 加载 GIF图片
                    new GifDataDownloader() {
                        // AsyncTask calls onPostExecute on the UI thread, so touching the views
                        // here is allowed.
                        @Override
                        protected void onPostExecute(byte[] bytes) {
                            showGif(bytes);
                        }
                        // A null result, from a null URL or an out-of-memory download, hides the
                        // GIF view; either way the close icon is made visible and the window is
                        // shown, which happens after loadContent has returned.
                        protected void showGif(byte[] bytes) {
                            if (bytes != null) {
                                gifImage.setBytes(bytes);
                                gifImage.startAnimation();
                            } else {
                                gifImage.setVisibility(View.GONE);
                            }
                            closeImg.setVisibility(View.VISIBLE);
                            dialog.show();

                        }

                    }.execute(screenBean.getShowUrl());
                } else {
                    // The bitmap comes synchronously from AppUtil.getScreenImage and the window is
                    // shown right after it is set.
                    showImg.setVisibility(View.VISIBLE);

                    gifImage.setVisibility(View.GONE);
                    showImg.setImageBitmap(AppUtil.getScreenImage(activity, screenBean.getShowUrl()));
                    dialog.show();
                }
            }


        }

        // An empty ShowText hides both the text view and its container.
        if (StringUtils.isEmpty(screenBean.getShowText())) {
            showTextView.setVisibility(View.GONE);
            showTextLayout.setVisibility(View.GONE);
        } else {
            showTextView.setVisibility(View.VISIBLE);
            showTextLayout.setVisibility(View.VISIBLE);
            // ShowText is treated as HTML, so simple markup such as bold tags is rendered rather
            // than shown literally.
            showTextView.setText(Html.fromHtml(screenBean.getShowText()));
        }
        //0不显示关闭按钮，1显示关闭按钮
        if (screenBean.getShowCloseButton().equals("0")) {
            // Value "0" also makes the window non-cancelable, so the back key cannot close it; any
            // value other than "0" or "1" leaves the close icon as the layout defines it.
            closeImg.setVisibility(View.GONE);
            dialog.setCancelable(false);
        } else if (screenBean.getShowCloseButton().equals("1")) {
            closeImg.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isEmpty(screenBean.getButtonDesc())) {
            commitButton.setVisibility(View.GONE);
        } else {
            commitButton.setVisibility(View.VISIBLE);
            // Color.parseColor expects a string such as "#FF5722" and throws
            // IllegalArgumentException for a value it cannot parse.
            commitButton.setBackgroundColor(Color.parseColor(screenBean.getButtonColour()));
            commitButton.setText(screenBean.getButtonDesc());
        }

        if (StringUtils.isEmpty(screenBean.getButtonDesc2())) {
            commitButton2.setVisibility(View.GONE);
        } else {
            commitButton2.setVisibility(View.VISIBLE);
            // For ModuleType "6" the second button is shown but keeps the background and text from
            // the layout.
            if (!screenBean.getModuleType().equals("6")) {
                commitButton2.setBackgroundColor(Color.parseColor(screenBean.getButtonColour2()));
                commitButton2.setText(screenBean.getButtonDesc2());
            }
        }
    }


    /**
     * Fetches the raw GIF bytes off the UI thread; loadContent subclasses it to receive them in
     * onPostExecute.
     */
    public class GifDataDownloader extends AsyncTask<String, Void, byte[]> {
        private static final String TAG = "GifDataDownloader";

        @Override
        protected byte[] doInBackground(String... params) {
            String url = params[0];
            byte[] bytes = null;
            // A null URL or an OutOfMemoryError during the download both yield null, which showGif
            // treats as no GIF.
            if (url != null) {
                try {
                    bytes = ByteDownloader.download(url);
                } catch (OutOfMemoryError e) {
                    Logger2.error(TAG, "GifDecode OOM: " + url + ":" + e);
                }
            }
            return bytes;
        }
    }

    @Override
    public void onClick(View v) {
        // The image view and the GIF view share one branch, so both open the same LinkType target.
        switch (v.getId()) {
            case R.id.home_usurp_x_img: //关闭
                dialog.cancel();
                break;
            case R.id.gifImageView:
            case R.id.home_usurp_show_img: //跳路由跳网页  N原生，W网页, L退出登录路由
                Intent intent1;
                Intent intent2 = null;
                // LinkType "W": opens the bean's Url in AtyWebView02 through a GridViewItemInfo
                // with flag 1 and a fixed menu name, then closes the window and records the view.
                if (screenBean.getLinkType().equals("W")) {
                    intent1 = new Intent(activity, AtyWebView02.class);
                    GridViewItemInfo info = new GridViewItemInfo();
                    info.setFlag(1);
                    info.setMenuName("爱口袋");
                    info.setWebURL(screenBean.getUrl());
                    intent1.putExtra("itemInfo", info);
                    activity.startActivity(intent1);
                    dialog.cancel();
                    reportViewed(screenBean.getViewId());
                }
                // LinkType "N": the bean names a native activity class; a null AndroidClass makes
                // the tap do nothing.
                if (screenBean.getLinkType().equals("N")) {
                    if (screenBean.getAndroidClass() != null) {
                        try {
                            // The class is looked up by its fully qualified name at run time, so a
                            // renamed or moved activity surfaces as ClassNotFoundException.
                            Class<?> clazz = Class.forName(screenBean.getAndroidClass());
                            intent2 = new Intent(activity, clazz);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                            // An unknown class returns early: the window stays open and no view is
                            // recorded.
                            return;
                        }

                        GridViewItemInfo info = new GridViewItemInfo();
                        info.setFlag(1);
                        info.setMenuID(screenBean.getModuleId());
                        intent2.putExtra("itemInfo", info);
                        activity.startActivity(intent2);
                        dialog.cancel();
                        /***********记录查看*************/
                        reportViewed(screenBean.getViewId());
                    }
                }

                // LinkType "L" logs out; this branch neither closes the window nor records a view.
                if (screenBean.getLinkType().equals("L")) {
                    logoutAndReturn();
                }
                break;
            case R.id.tv_up_commit:
                /*********将提交记录发送到服务器******************/
                commitButton.setClickable(false);
                // The button stays unclickable until submitUsurpResult gets any response, which
                // blocks duplicate submissions of the same answer.
                submitUsurpResult(screenBean.getId(), screenBean.getButtonDesc());
                break;
            case R.id.tv_up_commit2:
                commitButton2.setClickable(false);
                submitUsurpResult(screenBean.getId(), screenBean.getButtonDesc2());
                break;
        }
    }
    /**
     * 退出登录并回到登录页
     */
    private void logoutAndReturn() {
        // Logged-in users go through the server logout on a worker thread; without a user id the
        // local data is cleared and the login choice screen opens at once.
        if (!TextUtils.isEmpty(App.getInstance().getUserId())) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.setmessge_login_out));
            progressDialog.show();
            CommonResult commonResult = new CommonResult();
            ResultParser resultManager = new ResultParser();
            final String userId = App.getInstance().getUserId();
            final String imei = AppUtil.getEncryptedImei(activity);
            // Fills the logoutUrl template with the encrypted user id and the encrypted IMEI
            // twice, each URL-encoded; the one-argument URLEncoder.encode uses the platform
            // default charset.
            String paramsData = String.format(new UrlConfig().logoutUrl,
                    URLEncoder.encode(AppUtil.encrypt(userId)),
                    URLEncoder.encode(imei),
                    URLEncoder.encode(AppUtil.getEncryptedImei(activity)));
            // The request runs on a plain thread; its result reaches the UI only through handler.
            new Thread(new LogoutThread(resultManager, commonResult, paramsData)).start();
        } else {
            new AppDataCleaner(activity, App.getInstance()).clearAllData();
            activity.startActivity(new Intent(activity, AtyLoginSelect.class));
            AppPrefs.setSignTime(activity,"");
        }

    }
    /**
     * 注销线程
     */
    class LogoutThread implements Runnable {
        /**
         * Performs the logout request and turns the JSON reply into a message for handler; result
         * is filled in place and sent as the message object.
         */
        ResultParser manager;
        CommonResult result;
        String requestUrl;

        LogoutThread(ResultParser manager, CommonResult result, String requestUrl) {
            this.manager = manager;
            this.result = result;
            this.requestUrl = requestUrl;
        }

        @Override
        public void run() {
            String jsonResult = manager.requestServer(requestUrl);
            if (jsonResult != null) {
                try {
                    // Expects a reply shaped like {"LoginOutResult": {"IsOK": ..., "Msg": ...}}; a
                    // missing key throws JSONException and is reported as an error message.
                    JSONObject jsonObject = new JSONObject(jsonResult)
                            .getJSONObject("LoginOutResult");
                    result.setIsOk(jsonObject.getString("IsOK"));
                    result.setMsg(jsonObject.getString("Msg"));
                    handler.sendMessage(handler.obtainMessage(MSG_LOGOUT_RESULT, result));
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(MSG_LOGOUT_ERROR);
                }
            } else {
                handler.sendEmptyMessage(MSG_LOGOUT_ERROR);
            }
        }
    }

    /**
     * Created without a Looper argument, so it binds to the thread that constructs this dialog and
     * runs handleMessage there; progressDialog is expected to exist, as logoutAndReturn creates it
     * before starting the thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                //服务器异常
                case MSG_SERVER_ERROR:
                    progressDialog.dismiss();
                    ToastUtils.showMessage(activity, activity.getString(R.string.server_error));
                    break;

                case MSG_LOGOUT_RESULT:
                    progressDialog.dismiss();
                    CommonResult result = (CommonResult) msg.obj;
                    // IsOK "1" means logout succeeded: local data is cleared, the login screen
                    // opens with REFRESH set to "1", the sign time is cleared, and the user-change
                    // flag and current version code are stored.
                    if (result.getIsOk().equals("1")) { //退出成功
                        new AppDataCleaner(activity, App.getInstance()).clearAllData();
                        activity.startActivity(new Intent(activity, AtyLogin.class).putExtra("REFRESH", "1"));
                        AppPrefs.setSignTime(activity,"");
                        AppPrefs.setChangeUser(activity,true);
                        AppPrefs.setLastVersionCode(activity, AppUtil.getAppVersionCode(activity));
                    } else {
                        ToastUtils.showMessage(activity, result.getMsg());
                    }
                    break;

                default:
                    // Any other message code only dismisses the progress dialog.
                    progressDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Posts the pressed button's text for the screen with this id; every outcome re-enables both
     * buttons, and only an IsOK of "1" closes the window and records the view.
     */
    public void submitUsurpResult(String id, String buttonDesc) {

        WeakHashMap<String, Object> param = new WeakHashMap<>();

        final String func = new UrlConfig().submitUsurpFunc;
        param.put("AccountId", App.getUid());
        param.put("User", App.getInstance().getUserId());
        param.put("AppId", "1");
        param.put("Id", id);
        param.put("ButtonDesc", buttonDesc);
        param.put("Func", func);

        RestClient.builder().params(param)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {

                        String jsonStr = AppUtil.getResultField(response);

                        Logger2.debug(func, jsonStr);

                        Gson gson = new Gson();
                        BaseBean baseBean;
                        try {
                            // The result field is parsed into BaseBean; malformed JSON becomes
                            // null and is then reported like a server error.
                            baseBean = gson.fromJson(AppUtil.getResultField(response), BaseBean.class);
                        } catch (JsonSyntaxException e) {
                            baseBean = null;
                        }

                        if (baseBean != null) {
                            String result = baseBean.getIsOK();
                            if ("1".equals(result)) {


                                commitButton.setClickable(true);
                                commitButton2.setClickable(true);
                                dialog.dismiss();
                                ToastUtils.show(activity, baseBean.getMsg());
                                /***********记录查看*************/
                                reportViewed(screenBean.getViewId());
                            } else {
                                // 请求失败
                                commitButton.setClickable(true);
                                commitButton2.setClickable(true);
                                ToastUtils.show(activity, baseBean.getMsg());
                            }
                        } else {
                            // 请求失败
                            commitButton.setClickable(true);
                            commitButton2.setClickable(true);
                            ToastUtils.show(activity, activity.getResources().getString(R.string.server_error));
                        }
                    }
                }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                // Network failures and error responses leave the window open with both buttons
                // usable again, so the user can retry.
                commitButton.setClickable(true);
                commitButton2.setClickable(true);
                ToastUtils.show(activity, activity.getResources().getString(R.string.server_error));
            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                commitButton.setClickable(true);
                commitButton2.setClickable(true);
                ToastUtils.show(activity, activity.getResources().getString(R.string.server_error));
            }
        }).build().execute();


    }

    /**
     * 上传霸屏已查看记录
     */
    public void reportViewed(String viewId) {

        // Records that the user has acted on this screen, keyed by its ViewId; success is only
        // logged, while any failure is shown as a toast.
        WeakHashMap<String, Object> param = new WeakHashMap<>();

        final String viewFunc = new UrlConfig().viewUsurpFunc;
        param.put("AccountId", App.getUid());
        param.put("ViewId", viewId);
        param.put("Func", viewFunc);

        RestClient.builder().params(param)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {

                        String jsonStr = AppUtil.getResultField(response);

                        Logger2.debug(viewFunc, jsonStr);

                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(AppUtil.getResultField(response), BaseBean.class);

                        if (baseBean != null) {
                            String result = baseBean.getIsOK();
                            if ("1".equals(result)) {
                                Log.i("霸屏提交记录", "查看霸屏成功");
                            } else {
                                // 请求失败
                                ToastUtils.show(activity, baseBean.getMsg());
                            }
                        } else {
                            // 请求失败
                            ToastUtils.show(activity, activity.getResources().getString(R.string.server_error));
                        }
                    }
                }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                ToastUtils.show(activity, activity.getResources().getString(R.string.server_error));
            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.show(activity, activity.getResources().getString(R.string.server_error));
            }
        }).build().execute();


    }
    /**
     * Glide transformation that centre-crops to the target size and then rounds the corners;
     * loadContent constructs one with 5 dp.
     */
    public static class RoundTransform extends BitmapTransformation {

        /**
         * Static, so every instance shares one radius and each constructor call overwrites it for
         * all existing transforms.
         */
        private static float radius = 0f;

        public RoundTransform(Context context) {
            this(context, 4);
        }

        public RoundTransform(Context context, int dp) {
            super();
            // Radius in pixels from the system display density: 5 dp at density 3.0 gives 15 px.
            this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Scales and crops the source to exactly outWidth x outHeight before the corners are
            // cut.
            Bitmap bitmap = com.bumptech.glide.load.resource.bitmap.TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
            return roundBitmap(pool, bitmap);
        }

        private static Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
            Bitmap result = null;
            if (bitmap == null) {
                return result;
            }

            // Reuses a pooled ARGB_8888 bitmap of the same size when Glide has one, otherwise
            // allocates a new one; ARGB_8888 keeps the alpha needed for transparent corners.
            result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The shader paints the source pixels through the rounded-rectangle shape, and CLAMP
            // repeats edge pixels if the shape ever exceeds the bitmap.
            paint.setShader(new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
            // The rectangle covers the whole bitmap, so only the corner areas outside the arcs are
            // left undrawn.
            canvas.drawRoundRect(rectF, radius, radius, paint);

            return result;
        }

        /**
         * Includes the rounded radius so transforms with different radii get different cache
         * entries.
         */
        public String cacheKey() {
            return getClass().getName() + Math.round(radius);

        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // Feeds the same key into Glide's disk cache digest; CHARSET is the string charset
            // constant from Glide's Key interface.
            messageDigest.update(cacheKey().getBytes(CHARSET));
        }
    }
}
