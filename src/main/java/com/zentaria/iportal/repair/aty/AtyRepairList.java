/*
 * Repair entry screen. It configures a WebView, then posts a Repair-GetRepairType request; the
 * success callback adds one tile per repair type to a wrapping layout and loads the web URL from
 * the same response. Tapping a tile opens AtyRepair with that type's id and name as the TYPE and
 * NAME extras. Result code "5" shows a logout dialog that closes all activities on confirm, other
 * codes toast the server message, and error or failure toasts server_error.
 */
package com.zentaria.iportal.repair.aty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.repair.bean.RepairList;
import com.zentaria.iportal.repair.bean.RepairListItem;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.WarpLinearLayout;
import com.zentaria.iportalandroidspeed.R;

/**
 * 维修
 */

public class AtyRepairList extends AtyBase implements View.OnClickListener {

    private TextView title;
    private Button btn_back;
    private WebView webView;
    private WebSettings setting;
    /**
     * Wrapping container that receives one inflated tile per repair type.
     */
    private WarpLinearLayout ly_01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_repair_list);
        // Views and WebView settings are prepared before the request, because its callback adds
        // tiles to ly_01 and loads a URL into webView.
        this.initView();
        this.initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        title = (TextView) findViewById(skin.support.R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        webView = (WebView) findViewById(R.id.webView);
        ly_01 = (WarpLinearLayout) this.findViewById(R.id.ly_01);
        title.setText("我要报修");
        btn_back.setOnClickListener(this);
        webView.setWebViewClient(new WebViewClient());// 使用自己的webviewclient, 不打开系统浏览器
        setting = webView.getSettings();
        webView.setWebChromeClient(new ProgressChromeClient());//进度条
        setting.setJavaScriptEnabled(true);// 启用js
        setting.setBuiltInZoomControls(true);// 是否显示缩放控件
        setting.setDisplayZoomControls(false);// 是否隐藏缩放控件
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);// 关闭渲染效果,使页面正常打开
        setting.setSupportZoom(true);// 设置可以支持缩放
        setting.setUseWideViewPort(true);// 扩大比例的缩放
        setting.setLoadWithOverviewMode(true);// 自适应屏幕
        setting.setSupportMultipleWindows(false);
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Pages are fetched from the network each time instead of from the WebView cache.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Removes these three named JavaScript interfaces from the WebView.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    private void initData() {
        RestClient.builder().param("Func", "Repair-GetRepairType").success(new StringCallback() {
            @Override
            public void onSuccess(String response) {
                RepairList bean = JSON.parseObject(AppUtil.getResultField(response), RepairList.class);
                if (TextUtils.equals(bean.getIsOk(), "1")) {
                    // Tiles are added in list order. A null or empty list adds none, and the web
                    // URL is still loaded afterwards.
                    if (bean.getList() != null && bean.getList().size() > 0) {
                        for (int i = 0; i < bean.getList().size(); i++) {
                            ly_01.addView(getItemView(bean.getList().get(i)));
                        }
                    }
                    // Loads the page only on result code "1"; for the other codes the WebView
                    // stays blank.
                    webView.loadUrl(bean.getWebUrl());
                } else if (TextUtils.equals(bean.getIsOk(), "5")) {
                    // Code "5": confirming finishes every registered activity, and cancelling
                    // leaves this screen open.
                    LogoutDialog myDlg = new LogoutDialog(AtyRepairList.this, bean.getMsg());
                    myDlg.setListener(new LogoutDialog.LogoutListener() {

                        @Override
                        public void onConfirm() {
                            App.getInstance().finishAllActivities();
                        }

                        @Override
                        public void onCancel() {

                        }

                    });
                    myDlg.show();
                } else {
                    ToastUtils.show(AtyRepairList.this, bean.getMsg(), Toast.LENGTH_LONG);
                }
            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.show(AtyRepairList.this, R.string.server_error, Toast.LENGTH_LONG);
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                ToastUtils.show(AtyRepairList.this, R.string.server_error, Toast.LENGTH_LONG);
            }
        }).build().post();

    }

    /**
     * Inflates one tile and returns it: the type name, an image loaded by Glide from the type's
     * picture URL, and a click listener bound to this bean.
     */
    private View getItemView(RepairListItem bean) {
        View view = getLayoutInflater().inflate(
                R.layout.aty_repair_list_item, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView title = (TextView) view.findViewById(R.id.tv_content);
        LinearLayout parentView = (LinearLayout) view
                .findViewById(R.id.ly_parent);
        ImageView img = (ImageView) view.findViewById(R.id.img);
        // Tile width is a quarter of the first value in App's index list, minus 48. If that value
        // is 1080, the division gives 270 and the tile is 222 px wide; integer division drops any
        // remainder.
        int width = (App.getInstance().getIndexList().get(0)) / 4;
        parentView.setLayoutParams(new LinearLayout.LayoutParams((width - 48),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        title.setText(bean.getTypeName());
        Glide.with(AtyRepairList.this).load(bean.getTypePicUrl()).into(img);
        // The listener goes on the inner parent layout sized just above, and it keeps this type's
        // bean for the intent extras.
        parentView.setOnClickListener(new ItemClickListener(bean));
        return view;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super finishes the activity, then it is removed from the App activity list.
        app.removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                // Goes through onBackPressed so the App list removal also runs.
                onBackPressed();
                break;
        }
    }

    /**
     * 点击报修类型，进入报修页面
     */
    private class ItemClickListener implements View.OnClickListener {
        /**
         * Repair type captured when the tile was built; its id and name become the intent extras.
         */
        private RepairListItem bean;

        public ItemClickListener(RepairListItem bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            // Each tap starts a new AtyRepair with this tile's TYPE and NAME, and this list screen
            // stays in place underneath.
            Intent intent_repair = new Intent(AtyRepairList.this,
                    AtyRepair.class);
            intent_repair.putExtra("TYPE", bean.getTypeId());
            intent_repair.putExtra("NAME", bean.getTypeName());
            startActivity(intent_repair);
        }

    }

    /**
     * Installed as the WebView's chrome client; each progress change goes to the default
     * WebChromeClient handling.
     */
    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

}
