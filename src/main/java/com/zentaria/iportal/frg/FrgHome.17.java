package com.zentaria.iportal.frg;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.app.IntentNavigator;
import com.zentaria.iportal.aty.AtyGridView;
import com.zentaria.iportal.aty.AtyWebViewTBS;
import com.zentaria.iportal.banner.BannerViewHolder;
import com.zentaria.iportal.bean.BannerDetail;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.HomeFirstItem;
import com.zentaria.iportal.bean.HomePageResult;
import com.zentaria.iportal.bean.TaskList;
import com.zentaria.iportal.bean.WebPage;
import com.zentaria.iportal.config.PocketManagerController;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.event.NamePair;
import com.zentaria.iportal.im.listener.MessageReceiver;
import com.zentaria.iportal.model.HomeViewModel;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CardCameraLauncher;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.DimenUtils;
import com.zentaria.iportal.utils.ImageLoader2;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.AwardDialog;
import com.zentaria.iportal.view.MyScrollView03;
import com.zentaria.iportal.view.RoundRectLayout;
import com.zentaria.iportal.web.ExtendedWebView;
import com.zentaria.iportal.web.assit.ChromeClientCallbacks;
import com.zentaria.iportal.web.assit.JsBridge;
import com.zentaria.iportalandroidspeed.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.platformtools.Util;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class FrgHome extends FrgBase implements View.OnClickListener, IntentNavigator, MessageReceiver, MyScrollView03.ScrollListener,
        MyScrollView03.OnScrollStateListener, JsBridge, ChromeClientCallbacks, PtrClassicDefaultHeader.CurrentPercent {
    public static final String REFRESH_ACTION = "com.zentaria.iportal.frg" + ".refresh";

    RoundRectLayout roundRectLayout;
    TextView titleView;

    Unbinder unbinder;

    private ImageView imageView;

    private ImageView bannerImage;


    private TextView contentText;
    private LinearLayout emptyLayout;
    private TextView errorText;
    private ExtendedWebView webView;


    private HomeFirstItem firstItem;

    private HomeViewModel homeViewModel;
    List<RecyclerView> recyclerViews;
    private LinearLayout container;
    HomePageResult homePageResult = null;
    private AtyGridView gridView;

    private LinearLayout secondContainer;

    private int gridSectionMode = 1;
    private int selectedIndex2 = -1;

    public String currentMonth = DateUtils.formatDate(Calendar.getInstance().getTimeInMillis(), "yyyy-MM");

    Context context;

    public String currentDateColor;


    private PocketManagerController appEventHelper;


    private WebPage shareWebPage = new WebPage();


    private void handleH5Query(String q, String json) {
        switch (q) {
            case "getEmpNo":
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("key", "YOUR_H5_KEY");
                    jsonObj.put("empNo", App.getInstance().getUserId());
                    jsonObj.put("accountId", App.getUid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getActivity().runOnUiThread(() -> {
                    webView.loadUrl("javascript:callH5('" + jsonObj.toString() + "')");
                });
                break;
            case "getDeviceId":
                JSONObject jsonObject2 = new JSONObject();
                try {
                    jsonObject2.put("DeviceId", AppUtil.getImei(context));
                    getActivity().runOnUiThread(() -> {
                        webView.loadUrl("javascript:callH5('" + jsonObject2.toString() + "')");
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    private void handleMiniProgramCall(String cmd, String json) {
        JSONObject jsonObject;
        switch (cmd) {
            case "openMiniProgram":
                try {
                    jsonObject = new JSONObject(json);
                    String programId = jsonObject.getString("programId");
                    String path = jsonObject.getString("path");
                    String miniprogramType = jsonObject.getString("miniprogramType");
                    launchMiniProgram(programId, path, miniprogramType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case "shareMiniProgram":
                try {
                    jsonObject = new JSONObject(json);
                    String programId = jsonObject.getString("programId");
                    String path = jsonObject.getString("path");
                    String miniprogramType = jsonObject.getString("miniprogramType");
                    String thumbData = jsonObject.getString("thumbData");
                    String title = jsonObject.getString("title");
                    String description = jsonObject.getString("description");
                    String[] args = new String[]{programId, path, miniprogramType, thumbData, title, description};

                    BitmapLoadTask loadTask = new BitmapLoadTask();
                    loadTask.execute(args);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case "sharewx":
                try {
                    jsonObject = new JSONObject(json);
                    shareWebPage.setTitle(jsonObject.getString("title"));
                    shareWebPage.setDes(jsonObject.getString("des"));
                    shareWebPage.setIconUrl(jsonObject.getString("iconUrl"));
                    shareWebPage.setLinkUrl(jsonObject.getString("linkUrl"));

                    messageHandler.sendMessage(messageHandler.obtainMessage(3));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void handleViewCall(String cmd, String json) {
        JSONObject jsonObject;
        switch (cmd) {
            case "openCamera":
                try {
                    jsonObject = new JSONObject(json);
                    String typeName = "";
                    float WHRatio = 0.0f;
                    int BorderBgMarLR = 0;
                    if (jsonObject.has("typeName"))
                        typeName = jsonObject.getString("typeName");
                    if (jsonObject.has("WHRatio"))
                        WHRatio = Float.parseFloat(jsonObject.getString("WHRatio"));
                    if (jsonObject.has("BorderBgMarLR"))
                        BorderBgMarLR = Integer.parseInt(jsonObject.getString("BorderBgMarLR"));
                    CardCameraLauncher.launchCardCamera(getActivity(), webView, typeName, WHRatio, BorderBgMarLR);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case "openBrowser":
                try {
                    jsonObject = new JSONObject(json);
                    if (jsonObject.has("url") && !TextUtils.isEmpty(jsonObject.getString("url"))) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(jsonObject.getString("url")));
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case "setHeight":
                try {
                    jsonObject = new JSONObject(json);
                    String value = "", type = "";
                    if (jsonObject.has("value"))
                        value = jsonObject.getString("value");
                    value = value.replace("px", "");
                    final String finalValue = value;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DisplayMetrics dm = new DisplayMetrics();
                            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                            int screenHeight = dm.heightPixels;
                            webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(context, Integer.valueOf(finalValue))));
                        }
                    });
                    if (jsonObject.has("type"))
                        type = jsonObject.getString("type");
                    if (type.equals("up")) {
                        int[] location = new int[2];
                        bannerImage.getLocationOnScreen(location);
                        flingTo(location[1]);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    private void reportNativeLog(String cmd, String messageId) {
        if (cmd != null && !cmd.isEmpty())

            RestClient.builder()
                    .param("AccountId", AppPrefs.uid(context))
                    .param("MenuId", messageId)
                    .param("MenuName", "")
                    .param("CallObject", "Iportal-" + cmd)
                    .param("OsType", "Android")
                    .param("OsVersion", AppUtil.getOsVersion())
                    .param("AppVersion", AppUtil.getAppVersionName(context))
                    .param("Func", "Sincerity-InsCallNativeLog")
                    .success(new StringCallback() {
                        @Override
                        public void onSuccess(String result) {
                        }
                    })
                    .error(new ErrorCallback() {
                        @Override
                        public void onError(int code, String msg) {

                        }
                    })
                    .failure(new FailureCallback() {
                        @Override
                        public void onFailure() {

                        }
                    })
                    .build()
                    .execute();
    }

    private void launchMiniProgram(String programId, String path, String miniprogramType) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = programId; // 填小程序原始id
        req.path = path;         // 拉起小程序页面的可带参路径
        if (TextUtils.equals(miniprogramType, "0")) //可选打开 开发版，体验版和正式版
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        else if (TextUtils.equals(miniprogramType, "1"))
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;
        else req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
        api.sendReq(req);
    }

    private void shareMiniProgram(String programId, String path, String miniprogramType, Bitmap bitmap, String title, String description) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        if (TextUtils.equals(miniprogramType, "0")) //可选打开 开发版，体验版和正式版
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        else if (TextUtils.equals(miniprogramType, "1"))
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_TEST;
        else miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW;
        miniProgramObj.userName = programId;     // 小程序原始id
        miniProgramObj.path = path;            // 小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;                    // 小程序消息title
        msg.description = description;               // 小程序消息desc
        msg.thumbData = Util.bmpToByteArray(bitmap, true);      // 小程序消息封面图片
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = makeTransactionId("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private String makeTransactionId(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    public void loadWebPage(String linkUrl) {
        webView.loadUrlWithToken(linkUrl);
    }

    @Subscribe
    public void onAppEvent(NamePair event) {
        if (event == null)
            return;

        appEventHelper.setSelectedSection(event.value);
        appEventHelper.setSelectedType(event.name);
        appEventHelper.openSettings();
    }

    @Subscribe
    public void scrollToHomeItem(HomeFirstItem homeFirstItem) {
        int[] location = new int[2];
        if (homePageResult != null) {
            selectedIndex2 = homePageResult.getHomeFirstItems().indexOf(homeFirstItem);

            View child = container.getChildAt(selectedIndex2);
            selectedIndex2 = -1;
            child.getLocationOnScreen(location);

            flingTo(location[1]);
        }
    }


    @Override
    public boolean onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        view.loadUrl("about:blank");
        webView.setVisibility(View.INVISIBLE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyLayout.setBackgroundResource(R.drawable.bg_web_error);
        errorText.setVisibility(View.VISIBLE);
        contentText.setVisibility(View.VISIBLE);
        return false;
    }


    @Subscribe
    public void onRefreshEvent(String action) {
        if (action.equals("com.zentaria.iportal.refreshIconAction")) {
            // 圖標刷新事件在此不做處理
        } else if (action.equals("com.zentaria.iportal.refreshMenuState")) {
            Logger2.debug("homeWorkPlace frghome", "REFRESH_MENU_STATE");
            App.isTestMode = true;
            if (AppPrefs.getMenuBoolean(AppContants.MenuKey.HomePage.toString()))
                requestHomeData(true);
            else if (NetworkUtils.isConnected(context)) {
                bindSectionViews(false);
            } else {
                bindSectionViews(true);
            }

        } else if (action.equals("com.zentaria.iportal.refreshWeatherAction")) {
            Logger2.debug("Weather==", "com.zentaria.iportal.refreshWeatherAction");
            AppPrefs.setMenuBoolean(AppContants.MenuKey.QuickShow.toString(), true);
            homeViewModel.loadWeather(false);
            if (firstItem != null) {
                homeViewModel.loadSalaryWeather(false, firstItem.getLinkUrl(), firstItem.getPicUrl());
            }
        }
    }


    class BitmapLoadTask extends AsyncTask<String, Integer, Bitmap> {
        String[] urls;

        @Override
        protected Bitmap doInBackground(String... params) {
            return loadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            onBitmapLoaded(bitmap);
        }

        protected Bitmap loadBitmap(String... urls) {
            this.urls = urls;
            String imgUrl = urls[3];
            Bitmap bitmap = null;
            try {
                URL url = new URL(imgUrl);
                bitmap = BitmapFactory.decodeStream(url.openStream());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void onBitmapLoaded(Bitmap bitmap) {
            if (bitmap != null) {
                shareMiniProgram(urls[0], urls[1], urls[2], bitmap, urls[4], urls[5]);
            }
        }
    }

    public class RefreshShowHomeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(FrgHome.REFRESH_ACTION)) {
                gridSectionMode = 1;
                if (homePageResult != null)
                    showHomeResult(homePageResult);
            }
        }
    }


    private class InsertHomeLogTask extends AsyncTask<String, Void, CommonResult> {
        @Override
        protected CommonResult doInBackground(String... params) {

            return insertLog(params);
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            super.onPostExecute(result);
            onLogResult(result);
        }

        protected CommonResult insertLog(String... param) {
            String sUrl = new UrlConfig().insertHomePageLogUrl;
            String sIMEI = AppUtil.getEncryptedImei(context);
            sIMEI = URLEncoder.encode(sIMEI);

            String sImgCode = AppUtil.getEncryptedAppVersionNumber(context);
            sImgCode = URLEncoder.encode(sImgCode);

            String sUid = AppUtil.encrypt(App.getUid());
            sUid = URLEncoder.encode(sUid);

            String sModule = AppUtil.encrypt(param[0]);
            sModule = URLEncoder.encode(sModule);

            String sAction = AppUtil.encrypt(param[1]);
            sAction = URLEncoder.encode(sAction);
            sUrl = String.format(sUrl, sIMEI, sImgCode, sUid, sModule, sAction);


            return new ResultParser().getCommonResult(sUrl, "InsertHomePageLogResult");
        }

        protected void onLogResult(CommonResult result) {
            // 日誌結果不做處理
        }
    }

    protected class WorkPlaceAdapter extends BaseAdapter {

        List<TaskList> items;

        public WorkPlaceAdapter(List<TaskList> items) {

            this.items = items;
        }


        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(R.layout.home_work_place_item, viewGroup, false);
                view.setTag(new ViewHolder(view));
            }

            TaskList item = (TaskList) getItem(position);
            ViewHolder holder = (ViewHolder) view.getTag();
            bindItem(item, holder);

            return view;
        }

        private void bindItem(TaskList item, ViewHolder holder) {
            holder.tvTitle.setText(item.getTitle());
            holder.tvCount.setText(item.getValue());
            holder.tvCount.setTag(item);
            //bg图片

            Glide.with(context).asDrawable().load(item.getBgPic()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    // 載入完成後不做處理
                }

            });
        }


        class ViewHolder {
            @BindView(R.id.ly)
            LinearLayout ly;
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_count)
            TextView tvCount;

            ViewHolder(View itemView) {
                ButterKnife.bind(this, itemView);
            }

            @OnClick(2131364826)
            void onClick() {
                TaskList item = (TaskList) tvCount.getTag();
                if (item.getLinkType().equals("M")) {
                    GridViewItemInfo itemInfo = new OfflineDBHelper(context).getMenuItemById(item.getLinkTo());
                    gridView.clickStartAty(itemInfo, context, 0);
                } else {
                    GridViewItemInfo itemInfo = new GridViewItemInfo();
                    Intent intent = new Intent(context, AtyWebViewTBS.class);
                    itemInfo.setWebURL(item.getLinkTo());
                    intent.putExtra("itemInfo", itemInfo);
                    startActivity(intent);
                }
            }
        }
    }

    private class ItemClickListener implements View.OnClickListener {
        String itemId;
        Button button;

        public ItemClickListener(String itemId, Button button) {
            this.itemId = itemId;
            this.button = button;
        }

        @Override
        public void onClick(View view) {
            if (App.getInstance().getUserId().isEmpty()) {
                OfflineDBHelper dbHelper = new OfflineDBHelper(context);
                GridViewItemInfo menuInfo = dbHelper.getMenuItemById(itemId);

                gridView.clickStartAty(menuInfo, context, 0);

                return;
            }

            submitMenu(itemId, button);
        }
    }

    public class ViewPagerAdapter extends PagerAdapter {
        private List<View> views;

        public ViewPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (container != null) {
                container.removeView(views.get(position));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    public class ExecuteFunctionTask extends AsyncTask<String, Integer, CommonResult> {
        View view;

        @Override
        protected CommonResult doInBackground(String... arg0) {
            return requestResult(arg0);
        }

        protected void onPostExecute(CommonResult result) {
            showResult(result);
        }

        public ExecuteFunctionTask(View tvWorkNum) {
            this.view = tvWorkNum;
        }

        protected CommonResult requestResult(String[] params) {
            String url = params[0];
            String resultKey = params[1];
            CommonResult info = new CommonResult();
            ResultParser rp = new ResultParser();
            info = rp.getCommonResult(url, resultKey);
            return info;
        }

        protected void showResult(CommonResult result) {
            super.onPostExecute(result);
            if (result == null) {
                AppUtil.showToast(context, context.getResources().getString(R.string.network_error));
            } else {
                if (result.getIsOk().equals("0")) {
                    AwardDialog awardDialog = new AwardDialog(context, result.getMsg(), 0);
                    awardDialog.show();
                    view.setClickable(true);
                } else if (result.getIsOk().equals("1") || result.getIsOk().equals("2")) {
                    AwardDialog awardDialog = new AwardDialog(context, result.getMsg(), 1);
                    awardDialog.show();
                    view.setClickable(true);
                }
            }
        }
    }

    class CountBannerTask extends AsyncTask<String, Void, CommonResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            new LogCountdownTimer(10 * 60 * 1000, 1000).start();
        }

        @Override
        protected CommonResult doInBackground(String... params) {
            return sendCallLog(params);
        }


        protected CommonResult sendCallLog(String... params) {
            CommonResult info = null;

            try {
                String url = new UrlConfig().menuLogUrl;
                String uid = AppPrefs.getAccount(context);
                uid = URLEncoder.encode(AppUtil.encrypt(uid));
                String cmId = params[0];
                String cmName = "";
                String imei = URLEncoder.encode(AppUtil.getEncryptedImei(context));

                url = String.format(url, uid, cmId, imei, cmName);
                ResultParser parser = new ResultParser();
                String rs = parser.getResponse(url);
                Logger2.debugFor(this.getClass(), rs);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return info;
        }


        class LogCountdownTimer extends CountDownTimer {

            public LogCountdownTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.debugFor(this.getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                CountBannerTask.this.cancel(false);
            }
        }
    }




    private static class BannerDetailHolder implements BannerViewHolder<BannerDetail> {

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            View root = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            imageView = (ImageView) root.findViewById(R.id.banner_image);

            return root;
        }

        @Override
        public void onBind(Context context, int position, BannerDetail bannerDetail) {
            ImageLoader2.getInstance().loadImage(context, bannerDetail.getPicUrl(), imageView);

        }
    }

    public static class ResourceBannerHolder implements BannerViewHolder<Integer> {

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            View root = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            imageView = (ImageView) root.findViewById(R.id.banner_image);
            return root;
        }

        @Override
        public void onBind(Context context, int position, Integer o) {
            imageView.setImageResource(o);
        }
    }
}
