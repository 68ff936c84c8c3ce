/*
 * Fragment that shows the area-life home screen: a row of factory tabs, a banner image or GIF, a
 * collapsible wrapping row of sign shortcuts and a list of base items for the selected factory.
 * onCreateView sizes the views from the screen size and, if that size is known, builds the tabs
 * from the hosting AtyAreaLife activity and loads the first factory. loadLifeHome starts
 * LoadLifeHomeTask for the banner and signs, then loadHomeBase starts LoadLifeHomeBaseTask for the
 * list; each task shows a non-cancelable progress dialog and runs a ten-minute CountDownTimer that
 * cancels it. Tab clicks change the shared selectedFactoryId and selectedFactory fields, rebuild
 * the tabs and reload both requests.
 */
package com.zentaria.iportal.life.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.life.bean.FactoryBean;
import com.zentaria.iportal.life.bean.LifeHomeBaseBean;
import com.zentaria.iportal.life.bean.LifeHomeBean;
import com.zentaria.iportal.life.bean.FactoryInfo;
import com.zentaria.iportal.life.bean.LifeHomeItem;
import com.zentaria.iportal.life.bean.BaseItem;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.WarpLinearLayout;
import com.zentaria.iportal.view.LogoutDialog;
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

public class FrgAreaLifeHome extends FrgBase {

    private View rootView;
    private Context context;
    private FrameLayout goldCoinFrame;
    private LinearLayout factoryLayout;
    private WarpLinearLayout signLayout;
    private ImageView homeToggle;
    private FrameLayout lifeFrame;
    /**
     * Height in pixels of lifeFrame while collapsed (35 dp); onClick switches the frame between
     * this and WRAP_CONTENT.
     */
    private int collapsedHeight;
    /**
     * Screen width and height from AppUtil.getScreenSize, used to size both the gold-coin frame
     * and the GIF view.
     */
    private int imageWidth;
    private int imageHeight;
    private DisplayImageOptions imageOptions;
    private GifView gifView;
    private WebView webView;
    private WebSettings webSettings;
    private MyListView listView;
    /**
     * Factories shown as tabs, first taken from the hosting activity; factoryCount mirrors its
     * size and drives the tab-building loops.
     */
    private List<FactoryInfo> factoryList = new ArrayList<>();
    private List<LifeHomeItem> signList = new ArrayList<>();
    private int factoryCount = 0;
    /**
     * Index of the highlighted tab, compared against each tab index in createFactoryView; it
     * starts at 0, so the first tab is highlighted on the first build.
     */
    private int selectedFactory = 0 ;
    /**
     * Source of the format strings lifeHomeUrl and lifeHomeBaseUrl that the two load methods fill
     * in.
     */
    UrlConfig helper = new UrlConfig();

    private static final int MSG_SHOW_GIF = 1;

    ProgressDialog progressDialog ;
    //设备屏幕宽高
    List<Integer> screenSize = new ArrayList<>();
    /**
     * Id of the factory whose data is loaded; loadHomeBase reads this field rather than a
     * parameter, so callers set it before calling loadLifeHome.
     */
    private String selectedFactoryId  = "";
    /**
     * Category sent with the base request; handleBase refreshes the list only while it equals "0".
     */
    private String categoryId = "0";

    /**
     * Backing list handed to WalkAreaAdapter; it is cleared and refilled in place so the adapter
     * sees new data after notifyDataSetChanged.
     */
    private List<BaseItem> baseList = new ArrayList<>();

    private WalkAreaAdapter adapter = null;

    /**
     * Kept so onDestroy can stop the home request's timer and dialog and cancel it.
     */
    private LoadLifeHomeTask homeTask = null;

    /**
     * Runs on the main thread and receives the GIF stream that loadGif opened on a worker thread,
     * because GifView must be updated from the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_GIF:
                    // msg.obj is the open InputStream from URL.openStream; GifView reads the GIF
                    // from it here.
                    InputStream is = (InputStream) msg.obj;
                    gifView.setGifImage(is);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.frg_area_life_home, container, false);
        context = getActivity();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        float sHeight = windowManager.getDefaultDisplay().getHeight();

        // With 160-dpi density this is 35 px; at 3x density it is 105 px.
        collapsedHeight = AppUtil.dpToPx(context, 35);

        // Options shared by every sign icon: banner_default is shown for an empty or failing URL,
        // images are cached on disk, decoded as RGB_565 and faded in over 300 ms.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.banner_default)
                .showImageOnFail(R.drawable.banner_default)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        screenSize = AppUtil.getScreenSize(getActivity());
        // Without a screen size no views are looked up and nothing is loaded; the inflated but
        // unwired layout is still returned.
        if (!CollectionUtils.isEmpty(screenSize)) {
            // Index 0 is taken as the width and index 1 as the height.
            imageWidth = screenSize.get(0);
            imageHeight = screenSize.get(1);

            initViews();
            setupFactoryList();
        }

        return rootView;
    }

    @SuppressLint("NewApi")
    private void initViews() {

        listView = (MyListView) rootView.findViewById(R.id.listview_home_life);
        webView = (WebView) rootView.findViewById(R.id.webview_life);
        lifeFrame = (FrameLayout) rootView.findViewById(R.id.frame_life_home);
        factoryLayout = (LinearLayout) rootView.findViewById(R.id.ly_factory_list);
        signLayout = (WarpLinearLayout) rootView.findViewById(R.id.ly_sign_life);
        goldCoinFrame = (FrameLayout) rootView.findViewById(R.id.fl_gold_coin_life);
        // The gold-coin frame takes the full screen width and height as its size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        goldCoinFrame.setLayoutParams(params);

        homeToggle = (ImageView) rootView.findViewById(R.id.img_home_life);
        // Tag 0 means collapsed and 1 means expanded; onClick compares the tag with the boxed
        // Integer 0 to decide which way to toggle.
        homeToggle.setTag(0);
        homeToggle.setBackgroundDrawable(getResources().getDrawable(R.drawable.life_home_down));

        // lifeFrame starts collapsed to collapsedHeight so only one row of signs shows until the
        // toggle is pressed.
        LinearLayout.LayoutParams lifeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, collapsedHeight);
        lifeFrame.setLayoutParams(lifeParams);

        homeToggle.setOnClickListener(this);

        gifView = (GifView) rootView.findViewById(R.id.gif_life);
        // The GIF is drawn at the screen width and height, matching the gold-coin frame.
        gifView.setShowDimension(imageWidth, imageHeight, imageWidth, imageHeight);
        gifView.setGifImageType(GifView.GifImageType.COVER);


        // A plain WebViewClient keeps page navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webSettings = webView.getSettings();

        // 设置WebChromeClient类
        webView.setWebChromeClient(new ProgressWebChromeClient());

        // 打开JavaScript和支持多窗口
        webSettings.setJavaScriptEnabled(true);

        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        //屏幕自适应 start
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setSupportZoom(true);
        // Wide viewport with overview mode makes a page wider than the screen start zoomed out to
        // fit the width.
        webSettings.setUseWideViewPort(true);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The banner HTML is always loaded fresh instead of from the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);


        // JavaScript is enabled above, so these named interfaces are removed from what loaded
        // pages can reach.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

    }

    /**
     * Builds one tab per factory from the activity's list and loads the first factory; with a null
     * or empty list no tab is added and no request starts.
     */
    private void setupFactoryList() {

        // The cast requires the fragment to be hosted by AtyAreaLife.
        factoryList = ((AtyAreaLife)getActivity()).getFactoryList();

        if (factoryList != null && factoryList.size() > 0) {
            factoryCount = factoryList.size();

            for (int i = 0; i < factoryCount; i++) {

                factoryLayout.addView(createFactoryView(factoryList.get(i), factoryCount,i));

            }
            // selectedFactory is still 0 here, so the tab built for index 0 is the highlighted one
            // and its factory is loaded.
            selectedFactoryId = factoryList.get(0).getId() ;
            categoryId = "0" ;
            loadLifeHome(selectedFactoryId);

        }
    }

    /**
     * Fills lifeHomeUrl with the URL-encoded encrypted IMEI, the literal "Android", the
     * URL-encoded encoded user id, the user type and the factory id, then starts both the home
     * task and the base request while the network is up; offline, only the error dialog appears.
     */
    private void loadLifeHome(String selectedFactoryId) {

        try {

            String url = String.format(helper.lifeHomeUrl,
                    URLEncoder.encode(AppUtil.getEncryptedImei(context)),
                    "Android",
                    URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
                    AppPrefs.userType(context),selectedFactoryId);

            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                homeTask = new LoadLifeHomeTask();
                // execute runs onPreExecute right away, so the home task's timer and dialog exist
                // before loadHomeBase starts the second request.
                homeTask.execute(url);
                loadHomeBase();
            } else {
                new NetworkErrorDialog(context).show();
            }

        } catch (Exception e) {
            // Any exception while building the URL or starting the tasks is only printed, and
            // nothing is loaded.
            e.printStackTrace();
        }
    }

    /**
     * create factories views
     */
    private View createFactoryView(final FactoryInfo factory , int count , int j) {
        // Inflated without a parent, so layout params are set explicitly on the root.
        View factoryView = getActivity().getLayoutInflater().inflate(R.layout.frg_area_life_factory_item, null, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        factoryView.setLayoutParams(params);
        TextView urlView = (TextView) factoryView.findViewById(R.id.tv_factory_item);
        /**
         *设置控件的宽度
         */
        LinearLayout.LayoutParams params2  ;
        // Tab width is the first value of App's index list minus 20, split evenly for up to four
        // tabs; five or more tabs still each get a quarter. Example: 1080 with three tabs gives
        // (1080 - 20) / 3 = 353 px.
        if (count ==1){
            params2 = new LinearLayout.LayoutParams(App.getInstance().getIndexList().get(0)-20, LinearLayout.LayoutParams.WRAP_CONTENT);
        }else  if (count == 2){
            params2 = new LinearLayout.LayoutParams((App.getInstance().getIndexList().get(0)-20)/2, LinearLayout.LayoutParams.WRAP_CONTENT);
        }else  if (count == 3){
            params2 = new LinearLayout.LayoutParams((App.getInstance().getIndexList().get(0)-20)/3, LinearLayout.LayoutParams.WRAP_CONTENT);
        }else {
            params2 = new LinearLayout.LayoutParams((App.getInstance().getIndexList().get(0)-20)/4, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        urlView.setLayoutParams(params2);
        urlView.setText(factory.getName());

       // The tab whose index equals selectedFactory gets the theme background with white text; all
       // others are white with black text.
       if (selectedFactory==j){
           urlView.setBackgroundColor(getResources().getColor(R.color.arealife_theme));
           urlView.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
       }else {
           urlView.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
           urlView.setTextColor(getResources().getColor(R.color.black));
       }
        // The listener keeps the factory and its index so a click can reload that factory and move
        // the highlight.
        factoryView.setOnClickListener(new FactoryClickListener(factory,j));

        return factoryView;
    }


    /**
     * create sign views
     */
    private View createSignView(final LifeHomeItem signItem) {
        View factoryView = getActivity().getLayoutInflater().inflate(R.layout.frg_area_life_home_item, null, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        factoryView.setLayoutParams(params);

        LinearLayout urlView = (LinearLayout) factoryView.findViewById(R.id.ly_sign);
        ImageView signImg = (ImageView) factoryView.findViewById(R.id.img_sign);
        TextView titleView = (TextView) factoryView.findViewById(R.id.tv_sign);
        // The icon loads asynchronously through ImageLoader using the shared options, so a slow or
        // failing icon shows banner_default.
        ImageLoader.getInstance().displayImage(signItem.getIconUrl(), signImg, imageOptions);
        titleView.setText(signItem.getTitle());
        // The click listener sits on the inner ly_sign layout, not on the inflated root.
        urlView.setOnClickListener(new SignClickListener(signItem));
        return factoryView;
    }


    @Override
    public void onClick(View view) {
        // FrgBase handles its own clicks first; this switch only reacts to the expand toggle.
        super.onClick(view);
        switch (view.getId()) {

            case R.id.img_home_life:

                // Collapsed (tag 0) expands lifeFrame to WRAP_CONTENT and shows the up arrow;
                // expanded shrinks it back to collapsedHeight and shows the down arrow.
                if (homeToggle.getTag().equals(0)) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lifeFrame.setLayoutParams(params);

                    homeToggle.setTag(1);
                    homeToggle.setBackgroundDrawable(getResources().getDrawable(R.drawable.life_home_up));
                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, collapsedHeight);
                    lifeFrame.setLayoutParams(params);

                    homeToggle.setTag(0);
                    homeToggle.setBackgroundDrawable(getResources().getDrawable(R.drawable.life_home_down));
                }
                break;
        }
    }

    /**
     * Opens the GIF URL on a new thread, since network access cannot run on the main thread, and
     * hands the still-open stream to mainHandler.
     */
    private void loadGif(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL urls = new URL(url);
                    InputStream is = urls.openStream();
                    // The stream is passed on unread; GifView consumes it on the main thread.
                    mainHandler.sendMessage(mainHandler.obtainMessage(MSG_SHOW_GIF, is));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Same steps as loadLifeHome, but with lifeHomeBaseUrl and one extra argument, categoryId,
     * after the factory id taken from the field.
     */
    private void loadHomeBase() {

        try {

            String url = String.format(helper.lifeHomeBaseUrl,
                    URLEncoder.encode(AppUtil.getEncryptedImei(context)),
                    "Android",
                    URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
                    AppPrefs.userType(context),selectedFactoryId,categoryId);

            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                new LoadLifeHomeBaseTask().execute(url);
            } else {
                new NetworkErrorDialog(context).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This field holds the dialog last opened by LoadLifeHomeBaseTask; the home task keeps its
        // own dialog.
        if (progressDialog !=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        if (homeTask != null) {
            // Stops the home task's timer and dismisses its own dialog before cancelling.
            // cancel(false) does not interrupt the request; when it returns, onCancelled runs
            // instead of onPostExecute, and repeating these steps there has no further effect.
            homeTask.handleCancelledHome(null);
            homeTask.cancel(false);
        }
    }

    /**
     * Fetches the base-item list for selectedFactoryId and categoryId and fills the ListView
     * through WalkAreaAdapter.
     */
    class LoadLifeHomeBaseTask extends AsyncTask<String, Void, LifeHomeBaseBean> {

        LoadBaseTimer timer;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 600000 ms is ten minutes, ticking once per second; if it runs out, the task is
            // cancelled.
            timer = new LoadBaseTimer(600000L, 1000L);
            timer.start();
            // Stored in the fragment's field so onDestroy can dismiss it; each new base request
            // overwrites the reference.
            progressDialog = new ProgressDialog(context, 3);
            progressDialog.setMessage("正在加载，请稍候……");
            // Not cancelable, so the dialog stays up until a result, cancellation or timeout
            // dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        class LoadBaseTimer extends CountDownTimer {

            public LoadBaseTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Logs the remaining whole seconds, e.g. 599999 ms logs 599.
                Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // cancel(false) lets the request finish, but then onCancelled(result) runs instead
                // of onPostExecute, so a response arriving after ten minutes is dropped.
                LoadLifeHomeBaseTask.this.cancel(false);
            }
        }

        @Override
        protected LifeHomeBaseBean doInBackground(String... params) {
            return requestBase(params);
        }

        @Override
        protected void onPostExecute(LifeHomeBaseBean result) {
            handleBase(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onCancelled(LifeHomeBaseBean result) {
            handleCancelledBase(result);
        }

        /**
         * An empty URL yields null, which handleBase reports as a server error.
         */
        protected LifeHomeBaseBean requestBase(String... params) {
            String url = params[0];
            if (TextUtils.isEmpty(url))
                return null;

            return new ResultParser().loadLifeHomeBase(url);

        }

        /**
         * Stops the timer and dialog first, then acts on the server's isOk code: "1" and "2"
         * refresh the list, "5" offers logout, any other code shows the server's message, and a
         * null result shows the server_error string.
         */
        protected void handleBase(LifeHomeBaseBean result) {
            super.onPostExecute(result);
            timer.cancel();
            if (progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            if (null != result) {
                if (TextUtils.equals(result.getIsOk(), "1")) {

                    // The list is refreshed only for category "0"; for any other category the
                    // result is ignored.
                    if (categoryId.equals("0")) {

                        // Cleared before refilling, so an empty or missing list from the server
                        // empties the shown list.
                        baseList.clear();

                        if (result.getBaseList() != null && result.getBaseList().size() !=0) {

                            baseList.addAll(result.getBaseList());

                            // The adapter is created once around baseList; later results reuse it
                            // with the new factory id and a data-changed notification.
                            if (adapter == null)  {
                                adapter = new WalkAreaAdapter(context,baseList ,selectedFactoryId,null );
                                listView.setAdapter(adapter);
                            }else {
                                adapter.setFactoryId(selectedFactoryId);
                                adapter.notifyDataSetChanged();
                            }

                        }else if (adapter != null){
                            adapter.setFactoryId(selectedFactoryId);
                            adapter.notifyDataSetChanged();
                        }

                    }


                } else if (TextUtils.equals(result.getIsOk(), "5")) {
                    final LogoutDialog logoutDialog = new LogoutDialog(context, result.getMsg());
                    logoutDialog.setListener(new LogoutDialog.LogoutListener() {
                        @Override
                        public void onConfirm() {
                            // Confirming the logout closes every activity through App; cancelling
                            // leaves the screen as it is.
                            App.getInstance().finishAllActivities();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    logoutDialog.show();

                } else if (TextUtils.equals(result.getIsOk(), "2")) {

                    // Code "2" is handled exactly like "1".
                    if (categoryId.equals("0")) {

                        baseList.clear();

                        if (result.getBaseList() != null && result.getBaseList().size() !=0) {

                            baseList.addAll(result.getBaseList());

                            if (adapter == null)  {
                                adapter = new WalkAreaAdapter(context,baseList ,selectedFactoryId,null );
                                listView.setAdapter(adapter);
                            }else {
                                adapter.setFactoryId(selectedFactoryId);
                                adapter.notifyDataSetChanged();
                            }

                        }else if (adapter != null){
                            adapter.setFactoryId(selectedFactoryId);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }else {
                    ToastUtils.show(context, result.getMsg(), Toast.LENGTH_SHORT);
                }

            } else {
                ToastUtils.show(context, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        /**
         * Runs on timeout or cancellation; it stops the timer and dismisses the shared dialog but
         * leaves the list unchanged.
         */
        protected void handleCancelledBase(LifeHomeBaseBean result) {
            timer.cancel();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

    }

    /**
     * Fetches the banner URL and sign items for a factory, then shows the banner as a GIF or a
     * static image and rebuilds the sign row.
     */
    class LoadLifeHomeTask extends AsyncTask<String, Void, LifeHomeBean> {

        LoadHomeTimer timer;
        /**
         * Shadows the fragment's progressDialog, so this dialog is dismissed only by this task's
         * callbacks and by onDestroy through handleCancelledHome.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            timer = new LoadHomeTimer(600000L, 1000L);
            timer.start();
            progressDialog = new ProgressDialog(context, 3);
            progressDialog.setMessage("正在加载，请稍候……");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        class LoadHomeTimer extends CountDownTimer {

            public LoadHomeTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Same timeout rule as the base task: after ten minutes the result is dropped and
                // handleCancelledHome runs.
                LoadLifeHomeTask.this.cancel(false);
            }
        }

        @Override
        protected LifeHomeBean doInBackground(String... params) {
            return requestHome(params);
        }

        @Override
        protected void onPostExecute(LifeHomeBean result) {
            handleHome(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onCancelled(LifeHomeBean result) {
            handleCancelledHome(result);
        }

        protected LifeHomeBean requestHome(String... params) {
            String url = params[0];
            if (TextUtils.isEmpty(url))
                return null;

            // The factory id is part of the URL, so getFactoryMap returns that factory's home
            // data.
            return new ResultParser().getFactoryMap(url);

        }

        /**
         * Hides the GIF and empties the sign row before looking at the result, so a failed, logout
         * or error response leaves no stale signs.
         */
        protected void handleHome(LifeHomeBean result) {
            super.onPostExecute(result);
            timer.cancel();
            if (progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }

            gifView.setVisibility(View.GONE);

          signList.clear();
          signLayout.removeAllViews();

            if (null != result) {
                if ("1".equals(result.getIsOk())) {

                    String extension = result.getHomeURL().substring(result.getHomeURL().lastIndexOf("."), result.getHomeURL().length());
                    if (extension.equals(".gif")) {
                        gifView.setVisibility(View.VISIBLE);
                        // Each home result with a .gif banner has its GIF downloaded and shown.
                        loadGif(result.getHomeURL());
                    } else {
                        if (null != webView) {
                            // History and cache are cleared before each new banner page so the
                            // WebView starts fresh.
                            webView.clearHistory();
                            webView.clearCache(true);
                        }
                        // the URL is escaped so it cannot break out of the src attribute
                        String data = "<html><body><div style=\"width:100%;height:50%;margin-Top:25%;\"><img src=\""+ TextUtils.htmlEncode(result.getHomeURL()) +"\"/></div></body></html>";
                        webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
                        gifView.setVisibility(View.GONE);
                        homeToggle.setVisibility(View.VISIBLE);

                    }

                    // The sign list reference is replaced by the server's list, which may be null.
                    signList = result.getList();

                    signLayout.removeAllViews();

                    // With at least one sign the frame and toggle are shown and one view per sign
                    // is added; otherwise both are hidden.
                    if (signList != null && signList.size() > 0) {

                        lifeFrame.setVisibility(View.VISIBLE);
                        homeToggle.setVisibility(View.VISIBLE);
                        for (int i = 0; i <signList.size(); i++) {

                            signLayout.addView( createSignView(signList.get(i)));

                        }
                    }else {

                        lifeFrame.setVisibility(View.GONE);
                        homeToggle.setVisibility(View.GONE);
                    }

                }  else if (TextUtils.equals(result.getIsOk(), "5")) {
                    final LogoutDialog logoutDialog = new LogoutDialog(context, result.getMsg());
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

                }else {

                    ToastUtils.show(context, result.getMsg(), Toast.LENGTH_SHORT);

                }

            } else {
                ToastUtils.show(context, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        /**
         * Stops the timer and dismisses this task's own dialog; called from onCancelled and
         * directly by onDestroy with null.
         */
        protected void handleCancelledHome(LifeHomeBean result) {
            timer.cancel();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }


    /**
     * Fetches the factory list from a URL, rebuilds the tabs from it and loads the first factory;
     * unlike the other tasks it shows no progress dialog.
     */
    class LoadFactoryTask extends AsyncTask<String, Void, FactoryBean> {

        LoadFactoryTimer timer;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            timer = new LoadFactoryTimer(600000L, 1000L);
            timer.start();
        }

        class LoadFactoryTimer extends CountDownTimer {

            public LoadFactoryTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // On a ten-minute timeout the task is cancelled and handleCancelledFactories only
                // stops the timer.
                LoadFactoryTask.this.cancel(false);
            }
        }

        @Override
        protected FactoryBean doInBackground(String... params) {
            return requestFactories(params);
        }

        @Override
        protected void onPostExecute(FactoryBean result) {
            handleFactories(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onCancelled(FactoryBean result) {
            handleCancelledFactories(result);
        }

        protected FactoryBean requestFactories(String... params) {
            String url = params[0];
            if (TextUtils.isEmpty(url))
                return null;

            return new ResultParser().parseFactoryInfo(url);

        }

        protected void handleFactories(FactoryBean result) {
            super.onPostExecute(result);
            timer.cancel();

            if (null != result) {

                if (TextUtils.equals(result.getIsOk(), "1")) {

                    // A null list leaves the current tabs and selection unchanged.
                    if (null != result.getList()) {
                        factoryList = result.getList();
                        factoryCount = result.getList().size();
                        // The first factory becomes selected; both branches below load it, and the
                        // non-empty branch resets the highlight so the loop can find it.
                        selectedFactoryId = result.getList().get(0).getId() ;

                        if (TextUtils.isEmpty(selectedFactoryId)) {
                            loadLifeHome(result.getList().get(0).getId());
                        }else {
                            // -1 matches no tab index until the loop finds the factory with
                            // selectedFactoryId; that is index 0, since the id came from the first
                            // entry.
                            selectedFactory = -1 ;
                            loadLifeHome(selectedFactoryId);
                        }

                        for (int i = 0; i < factoryCount ; i++) {
                            // selectedFactory is updated before building tab i, so the matching
                            // tab is built highlighted.
                            if (factoryList.get(i).getId().equals(selectedFactoryId)) {
                                selectedFactory = i ;
                            }
                                // Tabs are appended to whatever tabs factoryLayout already holds,
                                // because the layout is not cleared first.
                                factoryLayout.addView(createFactoryView(factoryList.get(i), factoryCount,i));

                        }
                    }

                }  else if (TextUtils.equals(result.getIsOk(), "5")) {
                    final LogoutDialog logoutDialog = new LogoutDialog(context, result.getMsg());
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

                } else {
                    ToastUtils.show(context, result.getMsg(), Toast.LENGTH_SHORT);
                }

            } else {
                ToastUtils.show(context, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        protected void handleCancelledFactories(FactoryBean result) {
            timer.cancel();

        }


    }

    /**
     * Passes progress changes straight to the default WebChromeClient.
     */
    public class ProgressWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }


    /**
     * Makes a tab click select its factory, reload both requests and redraw the tabs with the new
     * highlight.
     */
    private class FactoryClickListener implements View.OnClickListener{

        private FactoryInfo factory ;
        private int index ;

        public FactoryClickListener(FactoryInfo factory, int index) {
            this.factory = factory;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Set before loadLifeHome because loadHomeBase reads the field, not the argument.
            selectedFactoryId = factory.getId() ;
            loadLifeHome(factory.getId());

            selectedFactory = index ;

            // All tabs are rebuilt so only the clicked one is highlighted; e.g. clicking index 2
            // of three tabs highlights the third tab and clears the others.
            factoryLayout.removeAllViews();

            for (int i = 0; i < factoryCount ; i++) {
                factoryLayout.addView(createFactoryView(factoryList.get(i), factoryCount,i));
            }

        }
    }

    /**
     * Shows a sign's image in the same WebView used for the banner.
     */
    private class SignClickListener implements View.OnClickListener{

        private LifeHomeItem sign ;

        public SignClickListener(LifeHomeItem sign) {
            this.sign = sign;
        }

        @Override
        public void onClick(View v) {
            // A null or empty image URL makes the click do nothing.
            if (sign.getImageUrl() !=null && !sign.getImageUrl().equals("")) {
                if (null != webView) {
                    // Clears the banner page's history and cache before loading the sign's image
                    // page.
                    webView.clearHistory();
                    webView.clearCache(true);
                }
                // the URL is escaped so it cannot break out of the src attribute
                String url = "<html><body><div style=\"width:100%;height:50%;margin-Top:25%;\"><img src=\"" + TextUtils.htmlEncode(sign.getImageUrl()) + "\"/></div></body></html>";
                webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
            }
        }
    }

}
