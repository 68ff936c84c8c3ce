/*
 * Shows the absence (旷工) query screen: it builds a request URL from the user ID and the encrypted
 * IMEI, passes it to ResultParser.getAbsentInfo in a background task, and fills a percentage, an
 * hours total, a record list and a remark web page from the result. A second task does the same
 * for a floating menu, keyed by the menu ID from the launching intent. That task's callback fills
 * the shared fields bean, showType, isShow and list, which toClass reads when either floating view
 * is tapped. onCreate must read itemInfo and build the image options before initDataMore, because
 * that request and its callback use both.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.adapter.NotWorkListAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.NotWork;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.List;

/**
 * 旷工查询
 */
@SuppressLint("SetJavaScriptEnabled")
public class AtyNotWork extends AtyBase implements View.OnClickListener {

    private ProgressBar not_work_listview_progressbar;
    private ListView not_work_listView;
    /**
     * Comes from the launching intent's "itemInfo" extra; initDataMore uses only its menu ID.
     */
    private GridViewItemInfo itemInfo;
    private WebView nw_desc;
    private TextView tv_name_suspend;
    private ImageView img_suspend;
    /**
     * Image options for the floating icon; applySuspend passes them to ImageLoader.
     */
    private DisplayImageOptions options;

    /**
     * Stays false until a floating-menu reply has isOk "1" and isShow "Y", so taps on the floating
     * views do nothing before then.
     */
    private boolean isShow = false;
    /**
     * Starts as "" rather than null, so toClass can call equals on it before any reply arrives.
     */
    private String showType = "";
    /**
     * Starts as an empty SuspendBean and is replaced by any reply with isOk "1"; toClass reads its
     * link fields only after isShow is true.
     */
    private SuspendBean bean = new SuspendBean();
    /**
     * Stays null unless a reply carries a non-empty menu list; the TabList popup only opens when
     * it is non-empty.
     */
    private List<SuspendMenuBean> list;

    private TextView not_work_leave_warning;
    /**
     * 时长
     **/
    private TextView not_work_result_count;
    /**
     * Used for every non-list outcome: no network, an empty list, a server message or the server
     * error string.
     */
    private TextView not_work_show_result;

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_not_work);
        app = App.getInstance();
        app.addActivity(this);
        initView();
        initData();
        // Read after initData because the absence request does not need it, but it must come
        // before initDataMore, which calls itemInfo.getMenuID().
        itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
        // Universal Image Loader DisplayImageOption
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.life_default_bg)
                .showImageOnFail(R.drawable.life_default_bg)
                .resetViewBeforeLoading(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        // Comes last, so that both options and itemInfo are set before the floating-menu task can
        // use them.
        initDataMore();
    }

    private Button btn_back;
    private TextView title;

    @SuppressLint("NewApi")
    private void initView() {
        tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
        img_suspend = (ImageView) findViewById(R.id.img_suspend);
        tv_name_suspend.setOnClickListener(this);
        img_suspend.setOnClickListener(this);

        btn_back = (Button) findViewById(R.id.btn_back);
        // The title ID comes from the skin library's R class, not the app's own R.
        title = (TextView) findViewById(skin.support.R.id.title);
        not_work_result_count = (TextView) findViewById(R.id.not_work_result_count);
        not_work_leave_warning = (TextView) findViewById(R.id.not_work_leave_warning);
        not_work_show_result = (TextView) findViewById(R.id.not_work_show_result);
        not_work_listView = (ListView) findViewById(R.id.not_work_listView);
        not_work_listview_progressbar = (ProgressBar) findViewById(R.id.not_work_listview_progressbar);
        title.setText("旷工查询");
        nw_desc = (WebView) findViewById(R.id.nw_desc);
        nw_desc.setWebChromeClient(new WebChromeClient());
        // JavaScript is turned on so the remark page can call the "Android" bridge, while file
        // URLs are kept from reaching other file or remote origins.
        nw_desc.getSettings().setJavaScriptEnabled(true);
        nw_desc.getSettings().setAllowFileAccessFromFileURLs(false);
        nw_desc.getSettings().setAllowUniversalAccessFromFileURLs(false);
        nw_desc.addJavascriptInterface(new JsBridge(this), "Android");
        nw_desc.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        nw_desc.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Removes interface names that older platform WebViews register on their own, so that the
        // only bridge added here is "Android".
        nw_desc.removeJavascriptInterface("searchBoxJavaBridge_");
        nw_desc.removeJavascriptInterface("accessibility");
        nw_desc.removeJavascriptInterface("accessibilityTraversal");
        btn_back.setOnClickListener(this);
    }

    private void initData() {
        // Puts the screen into its loading state: empty figures, the list and the message hidden,
        // and the spinner shown until a task callback hides it.
        not_work_result_count.setText("");
        not_work_leave_warning.setText("");
        not_work_listView.setVisibility(View.GONE);
        not_work_show_result.setVisibility(View.GONE);
        not_work_listview_progressbar.setVisibility(View.VISIBLE);

        try {
            String imei = app.getUserId();
            // Fills notWorkUrl in this order: the user ID (ParamEncoder-encoded, then
            // URL-encoded), the literal "1", and the URL-encoded encrypted IMEI.
            String requestUrl = String.format(new ApiEndpoints().notWorkUrl,
                    URLEncoder.encode(ParamEncoder.encode(imei)), "1",
                    URLEncoder.encode(AppUtil.getEncryptedImei(this)));

            if (getNetworkstate()) {
                new NotWorkLoadTask().execute(requestUrl);
            } else {
                not_work_listview_progressbar.setVisibility(View.GONE);
                not_work_show_result.setVisibility(View.VISIBLE);
                new NetworkErrorDialog(this).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Unregisters this screen from App's activity list after the normal back handling, so
        // later finishAllActivities calls no longer reach it.
        app.removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // The back button goes through onBackPressed so that removeActivity also runs for
                // it.
                onBackPressed();
                finish();
                break;
            // The icon and the text label share one handler; applySuspend shows at most one of
            // them.
            case R.id.img_suspend:
                toClass();
                break;
            case R.id.tv_name_suspend:
                toClass();
                break;
        }
    }

    @SuppressLint("NewApi")
    private void toClass() {
        if (isShow) {// 如果悬浮窗口有效则执行以下操作
            // "TabList" opens a dropdown built from list, while "ToInfo" opens one target from
            // bean's link fields.
            if (showType.equals("TabList")) {// 如果悬浮窗口是列表跳转,则进行以下动作
                if (list != null && list.size() > 0) {
                    SuspendMenuPopup menuPopup = new SuspendMenuPopup(this);
                    menuPopup.bindProvider(new SuspendMenuPopup.MenuProvider() {

                        // Taps are not handled here; the popup only reads its entries through
                        // getMenus.
                        @Override
                        public void onMenuClick(int which) {
                        }

                        @Override
                        public List<SuspendMenuBean> getMenus() {
                            return list;
                        }
                    });
                    // The popup is anchored under whichever floating view applySuspend made
                    // visible, and the icon is checked first.
                    if (img_suspend.getVisibility() == View.VISIBLE) {
                        menuPopup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
                    } else if (tv_name_suspend.getVisibility() == View.VISIBLE) {
                        menuPopup.showAsDropDown(findViewById(R.id.tv_name_suspend), 0, 0, Gravity.BOTTOM);
                    }
                }
            } else if (showType.equals("ToInfo")) {// 如果悬浮窗口是明细跳转,则进行以下动作
                // Link type "W" opens bean's URL in AtyWebView with bean's name as the menu name,
                // and "N" opens the local class that bean names.
                if (bean.getLinkType().equals("W")) {// 如果是网址跳转,则进行以下动作
                    Intent intent = new Intent(this, AtyWebView.class);
                    // This local itemInfo hides the field of the same name, so the screen's own
                    // menu data is not changed.
                    GridViewItemInfo itemInfo = new GridViewItemInfo();
                    itemInfo.setFlag(1);
                    itemInfo.setMenuName(bean.getName());
                    itemInfo.setWebURL(bean.getLinkUrl());
                    intent.putExtra("itemInfo", itemInfo);
                    startActivity(intent);
                } else if (bean.getLinkType().equals("N")) {// 如果是调整本地界面跳转,则进行以下动作
                    // A null class means nothing is opened; the Intent(Context, Class) constructor
                    // takes the Class object directly.
                    if (bean.getAndroidClassName() != null) {
                        Intent intent = new Intent(this, bean.getAndroidClassName());
                        GridViewItemInfo itemInfo = new GridViewItemInfo();
                        itemInfo.setFlag(1);
                        itemInfo.setMenuID(bean.getMenuId());
                        intent.putExtra("itemInfo", itemInfo);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    private void initDataMore() {
        try {
            // The IMEI, app version and uid are encrypted by AppUtil, and the menu ID goes through
            // ParamEncoder; each value is then URL-encoded and filled into suspendMenuUrl in that
            // order.
            String imei = AppUtil.getEncryptedImei(this);
            String appVersion = AppUtil.getEncryptedAppVersionNumber(this);
            String uid = AppUtil.encrypt(App.getInstance().getUid());
            // A null itemInfo throws here and is only printed by the catch below, so no floating
            // menu appears.
            String menuId = itemInfo.getMenuID();
            String result = String.format(new ApiEndpoints().suspendMenuUrl, URLEncoder.encode(imei), URLEncoder.encode(appVersion), URLEncoder.encode(uid), URLEncoder.encode(ParamEncoder.encode(menuId)));
            if (getNetworkstate()) {
                new SuspendLoadTask().execute(result);
            } else {
                new NetworkErrorDialog(this).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the floating-menu reply: doInBackground hands the URL to
     * ResultParser.parseMoreList3, and applySuspend runs on the UI thread with the result.
     */
    class SuspendLoadTask
            extends
            AsyncTask<String, Object, SuspendBean> {

        @Override
        protected SuspendBean doInBackground(String... params) {
            return fetchSuspend(params);
        }

        @Override
        protected void onCancelled(SuspendBean suspend) {
            // Does nothing in practice, because onSuspendCancelled is empty; no cancel call is
            // made on this task.
            onSuspendCancelled(suspend);
        }

        @Override
        protected void onPostExecute(SuspendBean suspend) {
            applySuspend(suspend);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected SuspendBean fetchSuspend(String... params) {
            String result = params[0];
            // An empty URL gives null, which applySuspend then ignores.
            return TextUtils.isEmpty(result) ? null : new ResultParser()
                    .parseMoreList3(result);
        }

        protected void applySuspend(SuspendBean suspend) {
            super.onPostExecute(suspend);
            // Any reply that is null or whose isOk is not "1" leaves bean, showType, isShow and
            // list at their earlier values.
            if (suspend != null && TextUtils.equals(suspend.getIsOk(), "1")) {
                bean = suspend;
                if (suspend.getIsShow().equals("Y")) {
                    showType = suspend.getShowType();
                    isShow = true;
                    // An icon URL takes priority over the text name; if both are empty, isShow is
                    // still set but neither view becomes visible.
                    if (!TextUtils.isEmpty(suspend.getIconName())) {
                        img_suspend.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(suspend.getIconName(), img_suspend, options);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_suspend.getLayoutParams();
                        // The margin is in pixels, because LayoutParams margins are raw pixel
                        // values.
                        layoutParams.rightMargin = 25;
                    } else if (!TextUtils.isEmpty(suspend.getName())) {
                        tv_name_suspend.setVisibility(View.VISIBLE);
                        tv_name_suspend.setText(suspend.getName());
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams();
                        layoutParams.rightMargin = 25;
                    }
                    // An empty or missing list does not clear a list kept from an earlier reply.
                    if (suspend.getList() != null && suspend.getList().size() > 0) {
                        list = suspend.getList();
                    }
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected void onSuspendCancelled(SuspendBean suspend) {
        }

    }

    /**
     * Exposed to the remark page as window.Android; the JavascriptInterface annotation is what
     * makes showToast callable from JavaScript on API 17 and above.
     */
    public class JsBridge {
        Context context;

        JsBridge(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void showToast(String toast) {
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Runs the absence request. onPreExecute starts a ten-minute LoadTimer that cancels the task,
     * and the result then reaches either showNotWork or onNotWorkCancelled.
     */
    class NotWorkLoadTask extends
            AsyncTask<String, Object, NotWork> {

        LoadTimer timer;

        @Override
        protected NotWork doInBackground(String... params) {
            return fetchNotWork(params);
        }

        @Override
        protected void onCancelled(NotWork info) {
            onNotWorkCancelled(info);
        }

        @Override
        protected void onPostExecute(NotWork info) {
            showNotWork(info);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built in onPreExecute because a CountDownTimer needs a Looper thread, and the UI
            // thread has one; the values give 600000 ms, or ten minutes, with a tick each second.
            timer = new LoadTimer(600000, 1000);
            timer.start();
        }

        protected NotWork fetchNotWork(String... params) {
            String result = params[0];
            // An empty URL gives null, which both result handlers show as the server error text.
            return TextUtils.isEmpty(result) ? null : new ResultParser().getAbsentInfo(result);
        }

        protected void showNotWork(NotWork info) {
            super.onPostExecute(info);
            // Stops the timer once a result arrives, so it cannot cancel a task that has already
            // finished.
            timer.cancel();
            not_work_listview_progressbar.setVisibility(View.GONE);
            if (info != null) {
                if (TextUtils.equals(info.getIsOk(), "1")) {
                    not_work_listView.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(info.getLeaveWraing()) && info.getLeaveWraing() != null) {
                        // getLeaveWraing must be a decimal string, or Double.parseDouble throws.
                        // The int cast truncates, so "0.25" becomes 25 and is shown as "25%", and
                        // "0.257" becomes 25.7, then 25.
                        int formatA = (int) (Double.parseDouble(info.getLeaveWraing()) * 100);
                        not_work_leave_warning.setText(formatA + "%");
                    }
                    if (!TextUtils.isEmpty(info.getCount()) && info.getCount() != null) {
                        // The count is shown as-is with an "H" suffix, so "8" is shown as "8H".
                        not_work_result_count.setText(info.getCount() + "H");
                    }

                    // A successful reply with no records hides the list again, just shown above,
                    // and shows the no-record message.
                    if (info.getList() == null || info.getList().size() == 0) {
                        not_work_listView.setVisibility(View.GONE);
                        not_work_show_result.setVisibility(View.VISIBLE);
                        not_work_show_result.setText("您暂无旷工记录");
                    } else {
                        NotWorkListAdapter listAdapter = new NotWorkListAdapter(
                                AtyNotWork.this, info.getList(),
                                R.layout.aty_not_work_item);
                        not_work_listView.setAdapter(listAdapter);
                    }

                    // The remark page loads only on success, and LOAD_NO_CACHE makes each load
                    // fetch it fresh.
                    if (!TextUtils.isEmpty(info.getRemarkUrl()) && info.getRemarkUrl() != null) {
                        nw_desc.loadUrl(info.getRemarkUrl());
                    }
                } else if (TextUtils.equals(info.getIsOk(), "5")) {
                    LogoutDialog logoutDialog = new LogoutDialog(AtyNotWork.this, info.getMsg());
                    logoutDialog.setListener(new LogoutDialog.LogoutListener() {
                        @Override
                        public void onConfirm() {
                            app.finishAllActivities();
                        }

                        @Override
                        public void onCancel() {
                            // Do nothing
                        }
                    });
                    logoutDialog.show();
                } else {
                    not_work_show_result.setVisibility(View.VISIBLE);
                    not_work_show_result.setText(info.getMsg());
                }
            } else {
                not_work_show_result.setVisibility(View.VISIBLE);
                not_work_show_result.setText(getString(R.string.server_error));
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * Reached when the timer cancels the task. cancel(false) does not interrupt
         * doInBackground, and AsyncTask then passes its result here instead of to onPostExecute.
         * The screen is filled the same way, except that status "5" falls to the plain message
         * branch.
         */
        protected void onNotWorkCancelled(NotWork info) {
            not_work_listview_progressbar.setVisibility(View.GONE);
            if (info != null) {
                if (TextUtils.equals(info.getIsOk(), "1")) {
                    not_work_listView.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(info.getLeaveWraing()) && info.getLeaveWraing() != null) {
                        int formatA = (int) (Double.parseDouble(info.getLeaveWraing()) * 100);
                        not_work_leave_warning.setText(formatA + "%");
                    }
                    if (!TextUtils.isEmpty(info.getCount()) && info.getCount() != null) {
                        not_work_result_count.setText(info.getCount() + "H");
                    }

                    if (info.getList() == null || info.getList().size() == 0) {
                        not_work_listView.setVisibility(View.GONE);
                        not_work_show_result.setVisibility(View.VISIBLE);
                        not_work_show_result.setText("您暂无旷工记录");
                    } else {
                        not_work_listView.setAdapter(new NotWorkListAdapter(
                                AtyNotWork.this, info.getList(),
                                R.layout.aty_not_work_item));
                    }

                    if (!TextUtils.isEmpty(info.getRemarkUrl()) && info.getRemarkUrl() != null) {
                        nw_desc.loadUrl(info.getRemarkUrl());
                    }
                } else {
                    not_work_show_result.setVisibility(View.VISIBLE);
                    not_work_show_result.setText(info.getMsg());
                }
            } else {
                not_work_show_result.setVisibility(View.VISIBLE);
                not_work_show_result.setText(getString(R.string.server_error));
            }
        }

        /**
         * A watchdog for NotWorkLoadTask that logs each tick and, at zero, cancels the task
         * without interrupting it.
         */
        class LoadTimer extends CountDownTimer {
            public LoadTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Logs whole seconds left; for example, 599000 ms is logged as 599.
                Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // The false argument lets a running doInBackground finish, so its result still
                // reaches onNotWorkCancelled.
                NotWorkLoadTask.this.cancel(false);
            }

        }

    }
}
