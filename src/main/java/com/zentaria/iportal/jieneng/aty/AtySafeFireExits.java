/*
 * Shows the fire exit map for one factory. On creation it starts a background load for the
 * factory's area list. The user then drills down from area to building to floor through list
 * dialogs, and the chosen floor's map image is rendered in a WebView. The pickers share state:
 * currentTaskId tells dispatcherChoiceItem which level a selection belongs to, the label texts
 * decide which picker may open, and webUrl holds the floor map address until search is tapped. The
 * load task owns a progress dialog and a timeout timer, which are closed on result, cancel,
 * timeout or activity destruction.
 */
package com.zentaria.iportal.jieneng.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.jieneng.FireExitsAreaBean;
import com.zentaria.iportal.bean.jieneng.FireExitsBean;
import com.zentaria.iportal.bean.jieneng.FireExitsFloorBean;
import com.zentaria.iportal.bean.jieneng.FireExitsbulidBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LeaveSimpleDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 安全出口
 */
@SuppressLint({"SetJavaScriptEnabled", "InlinedApi"})
public class AtySafeFireExits extends AtyBase implements View.OnClickListener {
    /*
    当前选择的类型
     */
    private int currentTaskId = 0;
    // Level ids stored in currentTaskId. Being final int fields with constant initializers, they
    // are constant variables, which is why they can serve as case labels in dispatcherChoiceItem.
    public final int req_maintype11 = 11;
    public final int req_maintype12 = 12;
    public final int req_maintype13 = 13;
    /*
    左上角
     */
    private Button btn_back;
    private TextView title;
    /*
    中间
     */
    private WebView webview_exits;
    /*
    选择框
     */
    private TextView tv_area, tv_bulid, tv_floor;
    // Tapping this layout is the search action that loads the chosen floor's map.
    private LinearLayout ly_search;
    /*
    数据集合
     */
    private List<FireExitsAreaBean> areaList = new ArrayList<>();
    // Buildings of the chosen area and floors of the chosen building. handleResult seeds them from
    // the first area and its first building, and each selection in dispatcherChoiceItem swaps in
    // the selected item's child list.
    private List<FireExitsbulidBean> buildList = new ArrayList<>();
    private List<FireExitsFloorBean> floorList = new ArrayList<>();
    /*
    传回来的参数
     */
    private String factoryId = "";
    // Map image address of the chosen floor. It stays empty until a floor is picked and is reset
    // whenever the area or building changes, which is what makes search refuse to load.
    private String webUrl = "";
    private WebSettings setting;
    UrlConfig UrlUtil = new UrlConfig();
    // Kept so onDestroy can cancel a running load and close its dialog.
    private FireExitsLoadTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_safe_fire_exits);
        app.addActivity(this);
        // Forwarded as the last format argument of the load request in initData.
        factoryId = getIntent().getStringExtra("FACTORYID");
        initView();
        initData();
    }

    @SuppressLint("NewApi")
    private void initView() {
        btn_back = (Button) this.findViewById(R.id.btn_back);
        title = (TextView) this.findViewById(skin.support.R.id.title);
        tv_area = (TextView) this.findViewById(R.id.tv_area);
        tv_bulid = (TextView) this.findViewById(R.id.tv_bulid);
        tv_floor = (TextView) this.findViewById(R.id.tv_floor);
        ly_search = (LinearLayout) this.findViewById(R.id.ly_search);
        webview_exits = (WebView) this.findViewById(R.id.webview_exits);
        title.setText("安全出口");
        btn_back.setOnClickListener(this);
        tv_area.setOnClickListener(this);
        tv_bulid.setOnClickListener(this);
        tv_floor.setOnClickListener(this);
        ly_search.setOnClickListener(this);
        // With a WebViewClient set, navigation stays inside this view instead of being handed to
        // another app.
        webview_exits.setWebViewClient(new WebViewClient());
        setting = webview_exits.getSettings();
        webview_exits.setWebChromeClient(new ProgressChromeClient());
        setting.setJavaScriptEnabled(true);
        setting.setBuiltInZoomControls(true);
        setting.setDisplayZoomControls(false); // 隐藏原生的缩放控件
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL); // 支持内容重新布局
        setting.setSupportZoom(true); // 支持缩放
        setting.setUseWideViewPort(true); // 将图片调整到适合webview的大小
        setting.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        setting.setSupportMultipleWindows(true); // 多窗口
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Together with clearCache at search time, each search fetches the map image again.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Removes these named JavaScript bridge objects so page script cannot call them, since
        // JavaScript is enabled above.
        webview_exits.removeJavascriptInterface("searchBoxJavaBridge_");
        webview_exits.removeJavascriptInterface("accessibility");
        webview_exits.removeJavascriptInterface("accessibilityTraversal");


    }

    /**
     * 请求安全出口数据
     */
    private void initData() {
        try {
            // The arguments fill UrlUtil.urlFormat in order: URL-encoded encrypted device id,
            // platform name, URL-encoded encoded user id, user type and factory id. Any exception
            // while building the URL or starting the task is only printed, and the pickers stay
            // empty.
            String url = String.format(UrlUtil.urlFormat,
                    URLEncoder.encode(AppUtil.getEncryptedImei(this)), "Android",
                    URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
                    AppPrefs.userType(this), factoryId);
            // Without network, only the error dialog is shown and no task is created, so loadTask
            // stays null for onDestroy.
            if (getNetworkstate()) {
                loadTask = new FireExitsLoadTask();
                loadTask.execute(url);
            } else {
                NetworkErrorDialog dialog = new NetworkErrorDialog(this);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Opens a picker over the given list and routes the chosen item to dispatcherChoiceItem. This
    // relies on onClick having set currentTaskId before the call.
    private void showDialog(Object obj) {
        List<?> list = (List<?>) obj;
        LeaveSimpleDialog dialog = new LeaveSimpleDialog(this, list);
        dialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {

            @Override
            public void onItemSelected(Object item) {
                dispatcherChoiceItem(item);
            }

        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 根据不同的ID进行分发
     */
    protected void dispatcherChoiceItem(Object item) {
        // currentTaskId selects the level. The instanceof checks ignore items whose type does not
        // match that level, leaving state unchanged.
        switch (currentTaskId) {
            case req_maintype11:
                if (item instanceof FireExitsAreaBean) {
                    FireExitsAreaBean fbean = (FireExitsAreaBean) item;
                    tv_area.setText(fbean.getAreaName());
                    // Choosing an area replaces the building list and clears the building label,
                    // floor label and webUrl. The floor picker and search therefore stay blocked
                    // until the lower levels are chosen again.
                    buildList = fbean.getBuildList();//选择区更换楼栋的集合
                    tv_bulid.setText("");
                    tv_floor.setText("");
                    webUrl = "";
                }
                break;
            case req_maintype12:
                if (item instanceof FireExitsbulidBean) {
                    FireExitsbulidBean fbean = (FireExitsbulidBean) item;
                    tv_bulid.setText(fbean.getBulidName());
                    // Same cascade one level down: the new floor list replaces the old one, and
                    // the floor label and map address are cleared.
                    floorList = fbean.getFloorList();//选择栋更换楼层的集合
                    tv_floor.setText("");
                    webUrl = "";
                }
                break;
            case req_maintype13:
                if (item instanceof FireExitsFloorBean) {
                    FireExitsFloorBean fbean = (FireExitsFloorBean) item;
                    tv_floor.setText(fbean.getFloorName());
                    // Only a floor selection sets webUrl, the address the search action loads.
                    webUrl = fbean.getSafetyMapUrl();//选择楼层更换地址
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // AtyBase handles the click first, then the id switch below runs.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_area:
                currentTaskId = req_maintype11;
                showDialog(areaList);
                break;
            case R.id.tv_bulid:
                // The label texts act as the gate: an empty area label blocks the building picker,
                // and an empty building label blocks the floor picker.
                if (tv_area.getText().toString().equals("")) {
                    ToastUtils.showToast(this, "请先选择区", Toast.LENGTH_SHORT);
                } else {//选中了区的时候
                    currentTaskId = req_maintype12;
                    showDialog(buildList);
                }
                break;
            case R.id.tv_floor:
                if (tv_bulid.getText().toString().equals("")) {
                    ToastUtils.showToast(this, "请先选择栋", Toast.LENGTH_SHORT);
                } else {
                    currentTaskId = req_maintype13;
                    showDialog(floorList);
                }
                break;
            case R.id.ly_search:
                // For example, choosing area, building and floor and then a new area resets
                // webUrl, so search shows the reminder toast instead of loading.
                if (!webUrl.equals("")) {
                    if (webview_exits != null) {
                        // Drops the previous map page and cached data before the new image is
                        // shown.
                        webview_exits.clearHistory();
                        webview_exits.clearCache(true);
                    }
                    // 转义引号，防止地址跳出 src 属性
                    String html = "<html><body><div>" + "<img style=\"width:100%;height:50%;margin-Top:25%;\" src=\"" + webUrl.replace("\"", "&quot;") + "\"/>" + "</div></body></html>";
                    // Inline HTML with a null base URL makes the WebView show only the map image,
                    // at full width and half height, offset from the top by a quarter.
                    webview_exits.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                } else {
                    ToastUtils.showToast(AtySafeFireExits.this, "请选择完成后再搜索", Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Unregisters from the app's activity list after the default back handling, matching
        // addActivity in onCreate.
        app.removeActivity(this);
    }

    @Override
    protected void onDestroy() {
        // execute runs onPreExecute synchronously on this thread, so timer and progressDialog are
        // already set whenever loadTask is non-null. handleCancel is called directly so both are
        // released now rather than when onCancelled arrives.
        if (loadTask != null) {
            loadTask.cancel(false);
            loadTask.handleCancel(null);
        }
        super.onDestroy();
    }

    /**
     * 数据请求
     */
    class FireExitsLoadTask extends AsyncTask<String, Void, FireExitsBean> {
        LoadTimeoutTimer timer;
        ProgressDialog progressDialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Timeout of 10 × 60 × 1000 = 600000 ms, ticking every 1000 ms. onFinish cancels the
            // task if it is still running by then.
            timer = new LoadTimeoutTimer(10 * 60 * 1000, 1000);
            timer.start();
            progressDialog = new ProgressDialog(AtySafeFireExits.this,
                    ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("正在加载，请稍候……");
            // Not cancelable by the user, so it stays up until handleResult, handleCancel or the
            // timeout closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected FireExitsBean doInBackground(String... params) {
            return loadData(params);
        }

        protected FireExitsBean loadData(String... params) {
            String json = params[0];
            if (!TextUtils.isEmpty(json)) {
                new ResultParser();
            }
            return null;
        }

        @Override
        protected void onCancelled(FireExitsBean result) {
            // After cancel, AsyncTask calls this instead of onPostExecute, so the timer and dialog
            // are cleaned up on that path too.
            handleCancel(result);
        }

        protected void handleCancel(FireExitsBean result) {
            // Can run twice, from onDestroy and then onCancelled. A repeated call cancels the
            // timer again, and the isShowing check skips the second dismiss.
            timer.cancel();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPostExecute(FireExitsBean result) {
            handleResult(result);
        }

        protected void handleResult(FireExitsBean result) {
            super.onPostExecute(result);
            // Stops the timeout and closes the dialog before acting on the status code.
            timer.cancel();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result != null) {
                // Status "1" stores the area list and preselects the first area's buildings and
                // the first building's floors. An empty or null area list leaves the previous
                // lists untouched.
                if ("1".equals(result.getIsOk())) {
                    if (result.getAreaList() != null && result.getAreaList().size() > 0) {
                        areaList = result.getAreaList();
                        if (areaList != null && areaList.size() > 0) {
                            buildList = areaList.get(0).getBuildList();
                            if (buildList != null && buildList.size() > 0) {
                                floorList = buildList.get(0).getFloorList();
                            }
                        }
                    }
                } else if (TextUtils.equals(result.getIsOk(), "5")) {
                    LogoutDialog dialog = new LogoutDialog(AtySafeFireExits.this, result.getMsg());
                    dialog.setListener(new LogoutDialog.LogoutListener() {

                        @Override
                        public void onConfirm() {
                            App.getInstance().finishAllActivities();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    dialog.show();
                } else {
                    // Any other status shows the server's message. A null result shows the generic
                    // server error string instead.
                    ToastUtils.showToast(AtySafeFireExits.this,
                            result.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.showToast(AtySafeFireExits.this,
                        getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        class LoadTimeoutTimer extends CountDownTimer {
            public LoadTimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Logs the remaining whole seconds; integer division means 599500 ms logs 599.
                Logger2.log(getClass(), "left time : " + millisUntilFinished
                        / 1000);
            }

            @Override
            public void onFinish() {
                // On timeout the dialog is closed here, and cancel(false) stops the task without
                // interrupting it. Its eventual result then goes to onCancelled rather than
                // handleResult.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                FireExitsLoadTask.this.cancel(false);
            }
        }
    }

    // Only forwards progress updates to the default handler.
    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view,
                                      int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }
}
