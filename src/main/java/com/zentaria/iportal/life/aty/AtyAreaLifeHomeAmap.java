/*
 * Shows a home screen with a banner image and a panel of tappable entries, loaded for the
 * factoryId passed in the intent. onCreate builds a request string from the encrypted IMEI, the
 * encoded user id, the user type and factoryId, then runs HomeDataTask while a progress dialog and
 * a ten-minute timer are up. On success the banner goes either into a GifView, streamed on a
 * background thread and handed back through a Handler, or into the WebView as a small HTML page.
 * Each returned item becomes an entry whose tap shows its image in that same WebView, and a toggle
 * image expands or collapses the entry panel.
 */
package com.zentaria.iportal.life.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.life.bean.LifeHomeBean;
import com.zentaria.iportal.life.bean.LifeHomeItem;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.WarpLinearLayout;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for both the back button and the panel toggle; entries use their
 * own SignClickListener instead.
 */
public class AtyAreaLifeHomeAmap extends AtyBase implements OnClickListener {

    private Button btn_back;
    private TextView title;
    private WebView webview_life;
    private FrameLayout frame_life_home;
    private WarpLinearLayout ly_sign_life;
    private ImageView img_home_life;
    private GifView gif_life;

    /**
     * Items from the last successful response; showResult clears it first and then replaces it
     * with the bean's list, which may be null.
     */
    private List<LifeHomeItem> list = new ArrayList<LifeHomeItem>();
    
    /**
     * Screen height divided by a 1184-pixel reference; the collapsed panel is 75 times this, so on
     * a 1920-pixel-high display it is 75 × 1.62 ≈ 121 pixels.
     */
    private float rateHeight;
    private DisplayImageOptions options;
    private Context context;
    private WebSettings setting;

    UrlConfig UrlUtil = new UrlConfig();

    /**
     * Filled from App.getIndexList; onCreate reads its first two entries as the GIF display width
     * and height, so it needs at least two elements.
     */
    List<Integer> listGif = new ArrayList<Integer>();
    private int width;
    private int height;

    private FrameLayout fl_gold_coin_life;

    /**
     * True until a GIF stream has been handed to gif_life; once false, later successful results
     * that point at a .gif skip the download.
     */
    private boolean flag = true;

    /**
     * Taken from the intent's "factoryId" extra and used as the last argument of the request
     * format; it is null when the extra is absent.
     */
    private String factoryId = "";

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_area_life_home_amap);
        context = this;
        app.addActivity(this);
        factoryId = getIntent().getStringExtra("factoryId");
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        rateHeight = (float) ((float) wm.getDefaultDisplay().getHeight() / 1184.0);

        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.banner_default)
                .showImageOnFail(R.drawable.banner_default).resetViewBeforeLoading(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        listGif = App.getInstance().getIndexList();
        width = listGif.get(0);
        height = listGif.get(1);

        // initView must run before initHomeData, because showResult works on the views it looks
        // up.
        initView();
        initHomeData();
    }

    @SuppressLint("NewApi")
	private void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        title = (TextView) findViewById(skin.support.R.id.title);
        webview_life = (WebView) findViewById(R.id.webview_life);
        frame_life_home=(FrameLayout) findViewById(R.id.frame_life_home);
        ly_sign_life = (WarpLinearLayout) findViewById(R.id.ly_sign_life);
        img_home_life = (ImageView) findViewById(R.id.img_home_life);
        // Tag 0 marks the collapsed state, matching the 75*rateHeight height and the down drawable
        // set just below; onClick flips the tag between 0 and 1.
        img_home_life.setTag(0);
        img_home_life.setBackgroundDrawable(getResources().getDrawable(R.drawable.life_home_down));
        LinearLayout.LayoutParams ft=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(75*rateHeight));
        frame_life_home.setLayoutParams(ft);
        title.setText("园区生活");
        img_home_life.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        gif_life = (GifView) findViewById(R.id.gif_life);
        gif_life.setShowDimension(width, height, width, height);
        gif_life.setGifImageType(GifView.GifImageType.COVER);
        // A plain WebViewClient keeps navigations inside this WebView instead of handing them to
        // another app.
        webview_life.setWebViewClient(new WebViewClient());
        setting = webview_life.getSettings();
        webview_life.setWebChromeClient(new ProgressWebChromeClient());

        setting.setJavaScriptEnabled(true);
        // 缩放操作
        setting.setBuiltInZoomControls(true); // 使用内置的缩放机制
        setting.setDisplayZoomControls(false); // 隐藏原生的缩放控件
        // 其他细节操作
        setting.setLayoutAlgorithm(LayoutAlgorithm.NORMAL);
        setting.setSupportZoom(true); // 支持缩放
        setting.setUseWideViewPort(true);// 支持viewport
        setting.setLoadWithOverviewMode(true);// 将内容缩放至适合WebView的大小
        setting.setSupportMultipleWindows(true); // 多窗口
        setting.setRenderPriority(RenderPriority.HIGH); // 提高渲染的优先级
        // 设置webview缓存模式
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview_life.removeJavascriptInterface("searchBoxJavaBridge_");
        webview_life.removeJavascriptInterface("accessibility");
        webview_life.removeJavascriptInterface("accessibilityTraversal");

    }

    // 获取园区生活数据
    private void initHomeData() {
        try {
            // The format fills the areaLifeHomeUrl placeholders in order: encrypted IMEI, the
            // literal "Android", the encoded user id, the user type and factoryId. Any exception
            // here is only printed, so neither a task nor an error dialog follows.
            String source = String.format(UrlUtil.areaLifeHomeUrl, URLEncoder.encode(AppUtil.getEncryptedImei(context)),
                    "Android", URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
                    AppPrefs.userType(context), factoryId);
            // Without a network connection only the error dialog is shown and no task runs.
            if (getNetworkstate()) {
                new HomeDataTask().execute(source);
            } else {
                new NetworkErrorDialog(context).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 生成园区生活里的单个入口视图
    @SuppressLint("InflateParams")
    private View getSingItemView(LifeHomeItem bean) {
        // Inflated with a null parent, so wrap-content layout params are set explicitly before the
        // view joins the wrapping container.
        View view = getLayoutInflater().inflate(R.layout.frg_area_life_home_item, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LinearLayout ly_sign = (LinearLayout) view.findViewById(R.id.ly_sign);
        ImageView img_sign = (ImageView) view.findViewById(R.id.img_sign);
        TextView tv_sign = (TextView) view.findViewById(R.id.tv_sign);
        // A missing or failing icon URL falls back to banner_default through the shared options.
        ImageLoader.getInstance().displayImage(bean.getIconUrl(), img_sign, options);
        tv_sign.setText(bean.getTitle());
        ly_sign.setOnClickListener(new SignClickListener(bean));
        return view;
    }

    // signitem点击事件
    private class SignClickListener implements OnClickListener {
        private LifeHomeItem bean = null;

        public SignClickListener(LifeHomeItem bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            // An entry whose image URL is null or empty does nothing when tapped.
            if (bean.getImageUrl() != null && !bean.getImageUrl().equals("")) {
                if (webview_life != null) {
                    webview_life.clearHistory(); // 清除历史记录，新的上下文将不会有以前的历史记录
                    webview_life.clearCache(true);// 缓存清除

                }
                String url = bean.getImageUrl();
                // The URL is HTML-escaped so quotes or angle brackets in it stay inside the src
                // attribute; the image sits in a div pushed down by a 25% top margin.
                String text = "<html><body><div "
                        + "style=\"width:100%;height:50%;margin-Top:25%;\"><img src=\"" + TextUtils.htmlEncode(url)
                        + "\"/></div></body></html>";
                webview_life.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
            }
        }
    }

    /**
     * Takes the request string from initHomeData; the background step only calls ResultParser, and
     * all view changes happen in showResult or cancelTask on the main thread.
     */
    class HomeDataTask extends AsyncTask<String, Integer, LifeHomeBean> {

        HomeLoadTimer timer;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 600000 ms is a ten-minute timeout ticking every 1000 ms; showResult and cancelTask
            // stop it, and if it runs out first it closes the dialog and cancels the task.
            timer = new HomeLoadTimer(600000, 1000);
            timer.start();
            progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("正在加载，请稍候……");
            // Not cancelable, so only a result, a cancellation or the timer can close it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected LifeHomeBean doInBackground(String... uri) {
            return parseResponse(uri);
        }

        @Override
        protected void onPostExecute(LifeHomeBean response) {
            showResult(response);
        }

        /**
         * Reached instead of onPostExecute once the timer has cancelled the task, so a late result
         * is dropped and only cleanup runs.
         */
        @Override
        protected void onCancelled(LifeHomeBean response) {
            cancelTask(response);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected LifeHomeBean parseResponse(String... uri) {
            String response = uri[0];
            LifeHomeBean bean = null;
            // An empty string skips parsing and yields null, which showResult reports as a server
            // error.
            if (!TextUtils.isEmpty(response)) {
                ResultParser parser = new ResultParser();
                bean = parser.getFactoryMap(response);
            }

            return bean;
        }

        protected void showResult(LifeHomeBean bean) {
            // AsyncTask's own onPostExecute does nothing; the handling follows below.
            super.onPostExecute(bean);
            timer.cancel();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The GIF is hidden and entries removed before the outcome is checked, so a failed
            // response leaves no stale GIF or entries behind.
            gif_life.setVisibility(View.GONE);
            list.clear();
            ly_sign_life.removeAllViews();
            if (bean != null) {
                // Comparing from the literal side keeps a null isOk from throwing.
                if ("1".equals(bean.getIsOk())) {// 成功
                    // 判断是否为gif动画
                    if (bean.getHomeURL()
                            .substring(bean.getHomeURL().lastIndexOf("."), bean.getHomeURL().length()).equals(".gif")) {
                        gif_life.setVisibility(View.VISIBLE);
                        // 添加动画图片方法
                        if(flag){
                            initGif(bean.getHomeURL());
                        }

                    }
                    else {
                        if (webview_life != null) {
                            webview_life.clearHistory(); // 清除历史记录，新的上下文将不会有以前的历史记录
                            webview_life.clearCache(true);// 缓存清除
                        }
                        String text = "<html><body><div "
                                + "style=\"width:100%;height:50%;margin-Top:25%;\"><img src=\"" + TextUtils.htmlEncode(bean.getHomeURL())
                                + "\"/></div></body></html>";
                        webview_life.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
                        gif_life.setVisibility(View.GONE);
                        // The toggle is shown here, but the list check below may hide it again.
                        img_home_life.setVisibility(View.VISIBLE);
                    }
                    // The bean's list replaces the cleared one, and one entry view is added per
                    // item in list order; an empty or null list hides the toggle.
                    list = bean.getList();
                    ly_sign_life.removeAllViews();
                    if (list != null && list.size() > 0) {
                        img_home_life.setVisibility(View.VISIBLE);
                        for (int i = 0; i < list.size(); i++) {
                            ly_sign_life.addView(getSingItemView(list.get(i)));
                        }
                    }
                    else {
                        img_home_life.setVisibility(View.GONE);
                    }
                } else if (TextUtils.equals(bean.getIsOk(), "5")) {
                    LogoutDialog logoutDialog = new LogoutDialog(context, bean.getMsg());
                    logoutDialog.setListener(new LogoutDialog.LogoutListener() {

                        @Override
                        public void onConfirm() {
                            App.getInstance().finishAllActivities();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    logoutDialog.show();
                }
                else {
                    // Any other code shows the server's own message as a toast.
                    ToastUtils.showToast(context, bean.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.showToast(context, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        /**
         * Cleanup only: stops the timer and closes the dialog without touching the views.
         */
        protected void cancelTask(LifeHomeBean response) {
            timer.cancel();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        // 加载超时后关闭进度框并取消任务
        class HomeLoadTimer extends CountDownTimer {

            public HomeLoadTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // cancel(false) does not interrupt the running background step; once it returns,
                // onCancelled(result) runs instead of showResult.
                HomeDataTask.this.cancel(false);
            }

        }

    }

    /**
     * Only forwards progress changes to the default handler.
     */
    public class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.img_home_life:
                // Tag 0 (collapsed) expands the frame to wrap_content, sets tag 1 and the up
                // drawable; tag 1 restores the 75*rateHeight height, tag 0 and the down drawable.
                // The stored Integer tag equals the boxed literal 0.
                if(img_home_life.getTag().equals(0)){
                    LinearLayout.LayoutParams ft=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    frame_life_home.setLayoutParams(ft);
                    img_home_life.setTag(1);
                    img_home_life.setBackgroundDrawable(getResources().getDrawable(R.drawable.life_home_up));
                }
                else{
                    LinearLayout.LayoutParams ft=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(75*rateHeight));
                    frame_life_home.setLayoutParams(ft);
                    img_home_life.setTag(0);
                    img_home_life.setBackgroundDrawable(getResources().getDrawable(R.drawable.life_home_down));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Unregisters from App after the default back handling, pairing with addActivity in
        // onCreate.
        app.removeActivity(this);
    }

    /**
     * Opens the stream on a new thread because network access may not run on the main thread, then
     * passes the open stream to handler. Errors are only printed, which leaves flag true, so a
     * later successful result tries again.
     */
    private void initGif(final String url) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    URL picUrl = new URL(url);
                    InputStream pidStream = picUrl.openStream();
                    // 使用handler发送一条包括InputStream的消息
                    handler.sendMessage(handler.obtainMessage(CONSUMER_SUCCESS, pidStream));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private static final int CONSUMER_SUCCESS = 1 ;
    @SuppressLint("HandlerLeak")
    private Handler handler= new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CONSUMER_SUCCESS:
                    InputStream inputStream=(InputStream) msg.obj;
                    gif_life.setGifImage(inputStream);
                    flag=false;
                    break;
                default:
                    break;
            }
        };
    };
}
