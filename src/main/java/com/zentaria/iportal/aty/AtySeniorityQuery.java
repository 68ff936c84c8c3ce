/*
 * Shows the signed-in user's seniority in years and an optional floating shortcut in the header.
 * onCreate binds the views and starts a background seniority request. It then reads the launching
 * item from the intent, builds the image options and starts a second background request for the
 * floating-entry settings. Each request URL is built from encrypted, URL-encoded values and run
 * through an AsyncTask. One callback fills the year fields and the description WebView; the other
 * stores isShow, showType, bean and list, which toClass reads when the floating icon or label is
 * tapped to open a drop-down menu or another screen.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SeniorityInfo;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.List;

/**
 * 年资查询
 *
 */
public class AtySeniorityQuery extends AtyBase implements View.OnClickListener {
    private TextView tv_seniority_infox, tv_seniority_out, tv_seniority_sum, title;//标题
    private TextView tv_name_suspend;//浮框名称
    private ImageView img_suspend;//浮框图片
    private Button btn_back;//返回
    private ResultParser jsonAccount;
    private SeniorityInfo seniorityInfo;
    private TextView tv_desctitle;//描述标题部分
    private WebView wv_desc;//描述部分
    /**
     * Built in initData and handed to SeniorityLoadTask as its only parameter.
     */
    private String url;//接口
    private GridViewItemInfo itemInfo;
    private DisplayImageOptions options;
    /**
     * Becomes true only when a floating-entry response has isOk "1" and isShow "Y"; until then
     * toClass does nothing.
     */
    private boolean isShow = false;//是否显示
    private String showType = "";//浮框层的类型
    /**
     * Starts as an empty SuspendBean and is replaced by any floating-entry response with isOk "1";
     * toClass reads its link type, name, URL, class and menu ID.
     */
    private SuspendBean bean = new SuspendBean();
    /**
     * Stays null until a floating-entry response carries a non-empty menu list.
     */
    private List<SuspendMenuBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_seniority_query);
        // The activity is registered with the shared App instance here and removed again in
        // onBackPressed.
        app = App.getInstance();
        app.addActivity(this);
        initView();
        initData();
        // Must be read before initDataMore, which puts this item's menu ID into the floating-entry
        // request.
        itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
        // 显示图片的配置
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.life_default_bg)
                .showImageOnFail(R.drawable.life_default_bg).resetViewBeforeLoading(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                // 设置显示动画
                .build();
        // Runs after options is built because the floating-entry callback passes options to the
        // image loader.
        initDataMore();
    }


    /**
     * 加载页面数据
     */
    private void initData() {

        SeniorityLoadTask task = new SeniorityLoadTask();
        try {
            // The user ID goes through ParamEncoder, and then it and the encrypted IMEI are
            // URL-encoded into the seniority endpoint template in that order.
            String id = ParamEncoder.encode(getSysUserID());
            url = String.format(new ApiEndpoints().seniorityQueryUrl, URLEncoder.encode(id),
                    URLEncoder.encode(AppUtil.getEncryptedImei(this)));//加密
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a network the task is never executed, so the year fields keep their layout text
        // and an error dialog is shown instead.
        if (getNetworkstate()) {
            task.execute(url);
        } else {
            //请网络连接是否正常！
            new NetworkErrorDialog(this).show();
        }

    }

    /**
     * 界面初始化
     */
    private void initView() {
        //浮框的名称
        tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
        //浮框图片
        img_suspend = (ImageView) findViewById(R.id.img_suspend);
        // Icon and label lead to the same action; showSuspendMenu makes at most one of them
        // visible.
        tv_name_suspend.setOnClickListener(this);
        img_suspend.setOnClickListener(this);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        title = (TextView) this.findViewById(skin.support.R.id.title);
        title.setText("年资查询");
        tv_seniority_infox = (TextView) findViewById(R.id.tv_seniority_infox);
        tv_seniority_out = (TextView) findViewById(R.id.tv_seniority_out);
        tv_seniority_sum = (TextView) findViewById(R.id.tv_seniority_sum);
        tv_desctitle = (TextView) findViewById(R.id.tv_desctitle);
        wv_desc = (WebView) findViewById(R.id.wv_desc);
        wv_desc.setWebChromeClient(new WebChromeClient());
        // 覆盖 WebView 默认通过第三方或者是系统浏览器打开网页的行为，使得网页可以在 WebView 中打开
        wv_desc.setWebViewClient(new WebViewClient());

        // JavaScript is enabled so the description page can call the showToast method registered
        // below under the name Android.
        wv_desc.getSettings().setJavaScriptEnabled(true);
        wv_desc.getSettings().setAllowFileAccessFromFileURLs(false);
        wv_desc.addJavascriptInterface(new ToastBridge(this), "Android");

        wv_desc.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The description page is fetched from the network on every load instead of from the
        // WebView cache.
        wv_desc.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // These three names are removed from the WebView's JavaScript interfaces, which leaves the
        // Android bridge added above.
        wv_desc.removeJavascriptInterface("searchBoxJavaBridge_");
        wv_desc.removeJavascriptInterface("accessibility");
        wv_desc.removeJavascriptInterface("accessibilityTraversal");
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the screen; it is then also deregistered from App.
        app.removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back://返回
                onBackPressed();
                break;
            case R.id.img_suspend://点击浮框图片
                toClass();
                break;
            case R.id.tv_name_suspend://点击浮框按钮
                toClass();
                break;
            default:
                break;
        }
    }

    @Override
    public void onmygc() {

    }

    /**
     * 对不同类型的浮层进行相应的区分判断处理
     */
    @SuppressLint("NewApi")
    private void toClass() {
        // showType "TabList" opens a popup menu built from list, and "ToInfo" opens a screen
        // described by bean. Any other type, or a tap before the settings have arrived, does
        // nothing.
        if (isShow) {
            if (showType.equals("TabList")) {
                if (list != null && list.size() > 0) {
                    final SuspendMenuPopup suspendMenuPopup = new SuspendMenuPopup(this);
                    suspendMenuPopup.bindProvider(new SuspendMenuPopup.MenuProvider() {
                        // Menu item clicks are not handled here; the popup only needs the list
                        // from getMenus.
                        @Override
                        public void onMenuClick(int position) {
                        }

                        @Override
                        public List<SuspendMenuBean> getMenus() {
                            return list;
                        }
                    });
                    // The popup hangs below whichever view is visible, checking the icon first,
                    // which matches showSuspendMenu preferring the icon when an icon name exists.
                    if (img_suspend.getVisibility() == View.VISIBLE) {
                        suspendMenuPopup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
                    } else if (tv_name_suspend.getVisibility() == View.VISIBLE) {
                        suspendMenuPopup.showAsDropDown(findViewById(R.id.tv_name_suspend), 0, 0, Gravity.BOTTOM);
                    }
                }

            } else if (showType.equals("ToInfo")) {
                // Link type "W" opens the bean's URL in AtyWebView with flag 1 and the bean's name
                // as menu name. "N" opens the activity class from getAndroidClassName with the
                // bean's menu ID. Other link types are ignored.
                if (bean.getLinkType().equals("W")) {
                    Intent openIntent = new Intent(this, AtyWebView.class);
                    GridViewItemInfo itemInfo = new GridViewItemInfo();
                    itemInfo.setFlag(1);
                    itemInfo.setMenuName(bean.getName());
                    itemInfo.setWebURL(bean.getLinkUrl());
                    openIntent.putExtra("itemInfo", itemInfo);
                    startActivity(openIntent);
                } else if (bean.getLinkType().equals("N")) {
                    if (bean.getAndroidClassName() != null) {
                        Intent openIntent = new Intent(this, bean.getAndroidClassName());
                        GridViewItemInfo itemInfo = new GridViewItemInfo();
                        itemInfo.setFlag(1);
                        itemInfo.setMenuID(bean.getMenuId());
                        openIntent.putExtra("itemInfo", itemInfo);
                        startActivity(openIntent);
                    }
                }
            }
        }
    }

    /**
     * 请求浮框数据
     */
    private void initDataMore() {
        try {
            // Parameters in template order are the encrypted IMEI, the encrypted app version, the
            // encrypted uid and the encoded menu ID of the launching item. Any exception while
            // building them, including a null itemInfo, is caught and printed, and then no request
            // is sent.
            String url = String.format(new ApiEndpoints().suspendMenuUrl, URLEncoder.encode(AppUtil.getEncryptedImei(this)),
                    URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)),
                    URLEncoder.encode((AppUtil.encrypt(App.getInstance().getUid()))),
                    URLEncoder.encode(ParamEncoder.encode((itemInfo.getMenuID()))));
            if (getNetworkstate()) {
                new SuspendLoadTask().execute(url);
            } else {
                new NetworkErrorDialog(this).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class ToastBridge {
        Context context;

        ToastBridge(Context context) {
            this.context = context;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void showToast(String message) {
            // Shows the text passed from the page as a short toast on this screen's context.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 读取接口，年资查询数据
     */
    private class SeniorityLoadTask extends AsyncTask<String, Integer, SeniorityInfo> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs off the main thread; the URL passed to execute is in params[0].
         */
        @Override
        protected SeniorityInfo doInBackground(String... params) {
            return fetchSeniorityInfo(params);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            updateProgress(values);
        }

        @Override
        protected void onPostExecute(SeniorityInfo result) {
            showSeniority(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onCancelled(SeniorityInfo seniorityInfo) {
            onSeniorityCancelled(seniorityInfo);
        }

        /**
         * 读取接口，年资查询数据
         */
        protected SeniorityInfo fetchSeniorityInfo(String... params) {
            // Stores the parser and the parsed result in the activity's jsonAccount and
            // seniorityInfo fields as well as returning the result.
            jsonAccount = new ResultParser();

            seniorityInfo = jsonAccount.parseSeniorityInfo(params[0]);
            return seniorityInfo;
        }

        protected void updateProgress(Integer... values) {
            super.onProgressUpdate(values);
        }

        /**
         * A null result shows the server_error string. isOk "1" fills the three year fields with
         * the suffix 年 (a cumulative value of 12 shows as "12年"), sets the description title and
         * loads the description URL. "5" shows a logout dialog with the server message; any other
         * code toasts that message.
         */
        protected void showSeniority(SeniorityInfo seniorityInfo) {
            if (seniorityInfo != null) {
                super.onPostExecute(seniorityInfo);
                if (seniorityInfo.getIsOk().equals("1")) {
                    tv_seniority_sum.setText(seniorityInfo.getCumYears() + "年");
                    tv_seniority_out.setText(seniorityInfo.getOuterYears() + "年");
                    tv_seniority_infox.setText(seniorityInfo.getInfoxYears() + "年");
                    tv_desctitle.setText(seniorityInfo.getDescTitle());
                    tv_desctitle.setText(seniorityInfo.getDescTitle());
                    wv_desc.loadUrl(seniorityInfo.getDescURL());
                } else if (seniorityInfo.getIsOk().equals("5")) {
                    LogoutDialog logoutDialog = new LogoutDialog(AtySeniorityQuery.this, seniorityInfo.getMsg());
                    logoutDialog.setListener(new LogoutDialog.LogoutListener() {
                        @Override
                        public void onConfirm() {
                            // Confirming the logout dialog closes every activity held by App;
                            // cancelling leaves the screen open.
                            app.finishAllActivities();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    logoutDialog.show();
                } else {
                    AppUtil.showToast(AtySeniorityQuery.this, seniorityInfo.getMsg());
                }
            } else {
                AppUtil.showToast(AtySeniorityQuery.this, getResources().getString(R.string.server_error));
            }
        }

        /**
         * A cancelled seniority load leaves the screen unchanged.
         */
        protected void onSeniorityCancelled(SeniorityInfo result) {
        }
    }

    /**
     * 浮层读取数据
     */
    class SuspendLoadTask extends AsyncTask<String, Integer, SuspendBean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SuspendBean doInBackground(String... params) {
            return fetchSuspendBean(params);
        }

        @Override
        protected void onPostExecute(SuspendBean result) {
            showSuspendMenu(result);
        }

        protected void onSuspendCancelled(SuspendBean result) {

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onCancelled(SuspendBean result) {
            onSuspendCancelled(result);
        }

        //取得资料
        protected SuspendBean fetchSuspendBean(String... params) {
            // params[0] is the request URL; an empty one gives null, which showSuspendMenu
            // ignores.
            String ret = params[0];
            if (TextUtils.isEmpty(ret)) {
                return null;
            } else {
                ResultParser resultParser = new ResultParser();
                return resultParser.parseMoreList3(ret);
            }
        }

        //显示浮层
        protected void showSuspendMenu(SuspendBean suspendBean) {
            // Nothing changes unless the result is non-null with isOk "1". bean is replaced even
            // when isShow is not "Y", but the visibility and type fields change only for "Y". If
            // both an icon name and a name are present, only the icon is shown. A right margin of
            // 25 pixels is set on the visible view's existing layout params. list keeps its old
            // value when the response list is empty.
            super.onPostExecute(suspendBean);
            if (suspendBean != null) {
                if (TextUtils.equals(suspendBean.getIsOk(), "1")) {
                    bean = suspendBean;
                    if (suspendBean.getIsShow().equals("Y")) {
                        showType = suspendBean.getShowType();
                        isShow = true;
                        if (!TextUtils.isEmpty(suspendBean.getIconName())) {
                            img_suspend.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(suspendBean.getIconName(), img_suspend, options);
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_suspend.getLayoutParams();
                            params.rightMargin = 25;
                        } else if (!TextUtils.isEmpty(suspendBean.getName())) {
                            tv_name_suspend.setVisibility(View.VISIBLE);
                            tv_name_suspend.setText(suspendBean.getName());
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams();
                            params.rightMargin = 25;
                        }
                        if (suspendBean.getList() != null && suspendBean.getList().size() > 0) {
                            list = suspendBean.getList();
                        }
                    }
                }
            }
        }
    }
}
