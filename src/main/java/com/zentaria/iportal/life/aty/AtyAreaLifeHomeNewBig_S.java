/*
 * Shows a factory-area screen with a map image in a WebView, the area name with an underline sized
 * to fit it, and a grid of sub-areas. onCreate reads the ID and FACTORYID extras, wires the views
 * in initView, then initData formats the request URL and starts LoadMapTask. The task hands the
 * URL to ResultParser off the UI thread, then showDetail fills the WebView, label and grid on the
 * UI thread, while a LoadTimer cancels the task if it runs too long. The id and factoryId fields
 * feed both the request URL and each grid cell's click, which opens AtyAreaLifeHomeNewSmoll_S.
 */
package com.zentaria.iportal.life.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.life.bean.AreaItem;
import com.zentaria.iportal.life.bean.LifeHomeDetail;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.MyWebView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.List;

public class AtyAreaLifeHomeNewBig_S extends AtyBase implements View.OnClickListener {
    private Button btn_back;
    private TextView title;
    private TextView tv_big;
    private MyGridView gridview_big;
    /**
     * Both IDs come from the launching Intent; they are placed in the request URL and forwarded
     * unchanged to the next screen.
     */
    private String id = "";
    private String factoryId = "";
    UrlConfig UrlUtil = new UrlConfig();
    private WebSettings setting;

    private ImageView img_show;
    private LinearLayout ly_01;

    private MyWebView webview_life;

    private View view_01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because showDetail writes into the views that
        // initView looks up.
        setContentView(R.layout.aty_area_life_home_new_big_s);
        app.addActivity(this);
        id = getIntent().getStringExtra("ID");
        factoryId = getIntent().getStringExtra("FACTORYID");

        initView();

        initData();

    }

    @SuppressLint("NewApi")
	private void initView() {
        ly_01 = (LinearLayout) findViewById(R.id.ly_01);
        img_show = (ImageView) findViewById(R.id.img_show);

        view_01 = findViewById(R.id.view_01);

        webview_life = (MyWebView) findViewById(R.id.webview_life);
        btn_back = (Button) findViewById(R.id.btn_back);
        title = (TextView) findViewById(skin.support.R.id.title);
        tv_big = (TextView) findViewById(R.id.tv_big);
        gridview_big = (MyGridView) findViewById(R.id.gridview_big);

        // The hint image shows only while the lifeNew preference is true; clicking it clears the
        // preference, so it stays hidden on later visits.
        if (AppPrefs.lifeNew(AtyAreaLifeHomeNewBig_S.this)) {
            img_show.setVisibility(View.VISIBLE);
        } else {
            img_show.setVisibility(View.GONE);
        }

        title.setText("厂区风貌");

        btn_back.setOnClickListener(this);
        img_show.setOnClickListener(this);

        /**
         * WebView
         */

        webview_life.setTag(1);

        webview_life.setWebViewClient(new WebViewClient());

        setting = webview_life.getSettings();
        webview_life.setWebChromeClient(new ChromeClient());
        setting.setJavaScriptEnabled(true);
        setting.setBuiltInZoomControls(true);
        setting.setDisplayZoomControls(false);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        setting.setSupportZoom(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setSupportMultipleWindows(true);
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE makes the WebView fetch the map image again on each load instead of
        // reusing a cached copy.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webview_life.setOnTouchScreenListener(new MyWebView.TouchScreenListener() {

            @Override
            public void onTap() {
                // Comparing the tag with equals against the boxed Integer 1 keeps the toggle
                // working: the first tap sets 2 and hides ly_01, the next sets 1 and shows it
                // again.
                if (webview_life.getTag().equals(1)) {
                    webview_life.setTag(2);
                    ly_01.setVisibility(View.GONE);
                } else {
                    webview_life.setTag(1);
                    ly_01.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTouchStart() {
            }
        });

    }

    private void initData() {
        try {
            // The format arguments must match the placeholders in areaDetailUrl in order:
            // encrypted IMEI, the literal platform "Android", encoded user ID, user type,
            // factoryId, then id.
            String url = String.format(UrlUtil.areaDetailUrl,
                    URLEncoder.encode(AppUtil.getEncryptedImei(this)),
                    "Android",
                    URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
                    AppPrefs.userType(this), factoryId, id);
            // With no network the dialog is shown and no task starts, so the screen stays empty
            // until it is reopened.
            if (getNetworkstate()) {
                new LoadMapTask().execute(url);
            } else {
                new NetworkErrorDialog(this).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // AtyBase gets the click first; this switch then handles only the back button and the hint
        // image.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                this.onBackPressed();
                break;
            case R.id.img_show:
                AppPrefs.setLifeNew(AtyAreaLifeHomeNewBig_S.this, false);
                img_show.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The activity is dropped from the app's activity list after the back navigation, matching
        // the addActivity call in onCreate.
        app.removeActivity(this);
    }

    /**
     * Loads and shows the area detail; the result reaches showDetail on success, or
     * dismissOnCancel if the LoadTimer cancelled the task.
     */
    class LoadMapTask extends AsyncTask<String, Void, LifeHomeDetail> {
        ProgressDialog progressDialog;
        LoadTimer timer;

        @Override
        protected LifeHomeDetail doInBackground(String... param) {
            // param[0] is the fully formatted request URL built in initData.
            return loadDetail(param);
        }

        @Override
        protected void onCancelled(LifeHomeDetail result) {
            dismissOnCancel(result);
        }

        @Override
        protected void onPostExecute(LifeHomeDetail result) {
            showDetail(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // 10 * 60 * 1000 gives a 600000 ms (ten-minute) limit, ticking every 1000 ms; on
            // finish the task is cancelled.
            timer = new LoadTimer(10 * 60 * 1000, 1 * 1000);
            timer.start();

            progressDialog = new ProgressDialog(AtyAreaLifeHomeNewBig_S.this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("正在加载，请稍候……");
            // The dialog cannot be dismissed by the user, so it closes only through showDetail or
            // dismissOnCancel.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected LifeHomeDetail loadDetail(String... param) {
            String data = param[0];
            // An empty URL returns null without a request, which showDetail reports with the
            // server-error toast.
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            ResultParser parser = new ResultParser();
            return parser.getAreaDetail(data);
        }

        protected void showDetail(LifeHomeDetail result) {
            super.onPostExecute(result);

            // The timer is stopped first so it cannot cancel a task that has already delivered its
            // result.
            timer.cancel();

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result != null) {
                // isOk "1" draws the page, "5" opens the logout dialog, "2" shows nothing, and any
                // other value toasts the server message.
                if (TextUtils.equals(result.getIsOk(), "1")) {

                    if (webview_life != null) {
                        // Clearing history and cache before loading keeps an earlier page from
                        // showing through when the detail is reloaded.
                        webview_life.clearHistory();
                        webview_life.clearCache(true);
                    }

                    // The image is wrapped in minimal HTML at full width, half height and a 25%
                    // top margin, so the map URL is loaded from inside the page rather than
                    // navigated to.
                    String data = "<html><body><div>"
                            + "<img style=\"width:100%;height:50%;margin-Top:25%;\" src=\""
                            + result.getAreaMapUrl()
                            + "\"/></div></body></html>";
                    webview_life.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);

                    tv_big.setText(result.getAreaMapName());
                    tv_big.setTextSize(14);
                    // Measuring with an UNSPECIFIED width gives the text's natural width at 14sp;
                    // a name measuring 120 px gives the underline view_01 a width of 130 px and a
                    // height of 2 px.
                    int w = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    tv_big.measure(w, 0);
                    int width = tv_big.getMeasuredWidth();

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            width + 10, 2);
                    view_01.setLayoutParams(lp);

                    if (result.getList()!=null&&result.getList().size() > 0) {

                        // An areaShowNum of "" or the string "null" falls back to 3 columns; "4"
                        // gives four columns.
                        gridview_big
                                .setNumColumns(!result.getAreaShowNum().equals("") &&
                                        !result.getAreaShowNum().equals("null") ?
                                        Integer.parseInt(result.getAreaShowNum()) : 3);
                        gridview_big
                                .setAdapter(new LifeAreaAdapter(
                                        AtyAreaLifeHomeNewBig_S.this, result.getList()));
                    }
                } else if (TextUtils.equals(result.getIsOk(), "5")) {
                    LogoutDialog dialog = new LogoutDialog(AtyAreaLifeHomeNewBig_S.this, result.getMsg());
                    dialog.setListener(new LogoutDialog.LogoutListener() {
                        @Override
                        public void onConfirm() {
                            // Confirming closes every activity the app tracks; cancelling leaves
                            // the screen as it is.
                            App.getInstance().finishAllActivities();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    dialog.show();
                } else if (!TextUtils.equals(result.getIsOk(), "2")) {
                    ToastUtils.show(AtyAreaLifeHomeNewBig_S.this, result.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.show(AtyAreaLifeHomeNewBig_S.this,
                        getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * Runs instead of showDetail when the task was cancelled, so only the timer and the dialog
         * are cleaned up and nothing is drawn.
         */
        protected void dismissOnCancel(LifeHomeDetail result) {

            timer.cancel();

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        class LoadTimer extends CountDownTimer {

            public LoadTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onFinish() {
                // cancel(false) does not interrupt a request in progress; once doInBackground
                // returns, its result goes to onCancelled instead of onPostExecute.
                LoadMapTask.this.cancel(false);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.log(getClass(), "left time : " + (millisUntilFinished / 1000));
            }

        }

    }

    /**
     * Grid adapter for the sub-areas, binding each AreaItem to an icon, a title and a click target
     * that opens its detail screen.
     */
    protected class LifeAreaAdapter extends BaseAdapter {

        private Context context;
        private List<AreaItem> items;
        private LayoutInflater inflater;
        private DisplayImageOptions imageOptions;

        public LifeAreaAdapter(Context context, List<AreaItem> items) {
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(context);

            // Empty or failed icon URLs fall back to life_default_bg; images are cached on disk,
            // decoded as RGB_565 and faded in over 300 ms.
            imageOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.life_default_bg)
                    .showImageOnFail(R.drawable.life_default_bg)
                    .resetViewBeforeLoading(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true).displayer(new FadeInBitmapDisplayer(300))
                    .build();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView icon = null;
            TextView title = null;
            LinearLayout layout = null;
            // New cells are inflated and their child views saved in a ViewHolder; recycled cells
            // reuse those saved views instead of looking them up again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.frg_area_life_home_new_big_item, null);
                icon = (ImageView) convertView.findViewById(R.id.img_icon);
                title = (TextView) convertView.findViewById(R.id.tv_name);
                layout = (LinearLayout) convertView.findViewById(R.id.ly_big);
                convertView.setTag(new ViewHolder(layout, icon, title));
            } else {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                layout = holder.layout;
                icon = holder.icon;
                title = holder.title;
            }
            AreaItem item = items.get(position);

            // A null or empty URL shows the default image, so a recycled cell drops its old icon.
            ImageLoader.getInstance().displayImage(item.getIconUrl(), icon, imageOptions);
            title.setText(item.getTitle());
            // The listener is attached to the whole cell layout and replaced on each bind, so a
            // recycled cell opens the item it now shows.
            layout.setOnClickListener(new ItemClickListener(item));
            return convertView;
        }

        private class ItemClickListener implements View.OnClickListener {

            private AreaItem item;

            public ItemClickListener(AreaItem item) {
                this.item = item;
            }

            @Override
            public void onClick(View v) {
                // Passes the screen's own ID and FACTORYID together with the tapped item's site ID
                // to the next activity.
                Intent intent = new Intent(context, AtyAreaLifeHomeNewSmoll_S.class);
                intent.putExtra("ID", id);
                intent.putExtra("FACTORYID", factoryId);
                intent.putExtra("SITEID", item.getSiteId());
                context.startActivity(intent);
            }
        }

        class ViewHolder {
            LinearLayout layout = null;
            ImageView icon = null;
            TextView title = null;

            public ViewHolder(LinearLayout layout, ImageView icon,
                              TextView title) {
                super();
                this.layout = layout;
                this.icon = icon;
                this.title = title;
            }

        }
    }

    /**
     * Adds nothing to the default progress handling; it only defers to WebChromeClient.
     */
    public class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }
}
