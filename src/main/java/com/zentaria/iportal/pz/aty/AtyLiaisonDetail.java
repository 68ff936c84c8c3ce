/*
 * Loads one form's details from a workflow service and shows them on four swipeable pages: web
 * content, attachments, base info and sign track. Each onResume starts LoadDetailTask, which
 * encrypts the user and form identifiers into a request URL and parses the reply into a
 * LiaisonDetails. Only an isOk of "1" stores that reply in liaisonDetail and runs initData, which
 * fills the pages and builds the action buttons. An action button either opens AtyAddCharge or
 * runs SubmitTask, which sends the remark and the action and closes the screen on success. Tapping
 * an attachment finds a local copy under FILE_DIR or downloads one, and openFile chooses a viewer
 * by file extension. The reader's book collection is bound in onResume and unbound in onPause.
 */
package com.zentaria.iportal.pz.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.artifex.mupdf.mini.DocumentActivity;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.CoreReadActivity;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.pz.bean.LiaisonDetails;
import com.zentaria.iportal.pz.api.FileHelper;
import com.zentaria.iportal.pz.api.ServiceUrls;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.HttpUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;

/**
 * 联络单详情
 */
@SuppressLint({"InflateParams", "SetJavaScriptEnabled","InlinedApi"}) public class AtyLiaisonDetail extends AtyBase {
    private TextView title;
    private Button btn_back;

    private ContentResolver resolver;
    // The shared FBReaderApp instance, or a new one with a fresh BookCollectionShadow when none
    // exists yet. getCollection reads its Collection field, so onResume must set this before
    // anything binds, unbinds or looks up books.
    private FBReaderApp myFBReaderApp;

    // All three come from the launching intent and are each encrypted into request URLs. The ""
    // default is overwritten in onCreate by getStringExtra, which returns null when the extra is
    // missing.
    private String formId, formCode, pwd = "";

    private WebView web_content;
    // The four pager pages in a fixed order: web content, attachments, base info and sign track.
    // These indices are the ones used by showPage, the page listener and the tab clicks in
    // onClick.
    private List<View> views = new ArrayList<View>();
    private ViewPager view_pager;
    private LinearLayout ly_buttons;
    private EditText et_remark;
    private TextView tv_content, tv_attachments, tv_base_info, tv_sign_track;

    private Animation animation;
    private int currentItem;
    private int offSet, bmWidth;

    private ListView lv_attachments, lv_base_info, lv_sign_track;

    private WebSettings setting;
    // The book resolved for the most recently opened .txt attachment.
    private Book currentBook = null;

    // Shared by SubmitTask and AttachClickListener. Each one assigns a new dialog here before
    // showing it, so the field always refers to the dialog shown last.
    private ProgressDialog progressDialog;
    private TextView tv_show_nomessage;
    private ProgressBar pb_refresh;
    // Stays null until LoadDetailTask receives an isOk of "1". initData and the add-action branch
    // of ButtonClickListener read it, and neither can run before that point.
    private LiaisonDetails liaisonDetail;

    // The extras are read before initView, and initWebView runs after initView because web_content
    // is only found once the page views have been inflated.
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pz_aty_liaison_detail_view);
        formId = getIntent().getStringExtra("FORM_ID");
        formCode = getIntent().getStringExtra("FORM_CODE");
        pwd = getIntent().getStringExtra("LOGIN_PWD");
        initView();
        initWebView();
    }

    @Override protected void onResume() {
        super.onResume();
        // The spinner stays visible until showDetails hides it, whatever the result.
        pb_refresh.setVisibility(View.VISIBLE);
        // The detail is fetched again on every resume, so returning from AtyAddCharge or a viewer
        // shows fresh data. The "" argument reaches fetchDetails, which builds its URL from fields
        // only.
        new LoadDetailTask().execute("");

        // Reuses the process-wide reader app when one exists, so the collection used later belongs
        // to that same instance.
        this.myFBReaderApp = (FBReaderApp) FBReaderApp.Instance();
        if (this.myFBReaderApp == null) {
            this.myFBReaderApp = new FBReaderApp(this, new BookCollectionShadow());
        }
        // The collection service is bound on every resume and unbound in onPause and onBackPressed.
        getCollection().bindToService(this, null);
        this.resolver = getContentResolver();
    }

    @Override protected void onPause() {
        super.onPause();
        // Pairs with the bindToService call in onResume.
        getCollection().unbind();
    }

    // Inflates the four page views with no parent, because PageAdapter attaches them to the pager
    // itself when the pager asks for them.
    @SuppressLint("InflateParams") private void initView() {
        title = (TextView) findViewById(skin.support.R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);

        view_pager = (ViewPager) findViewById(R.id.view_pager);
        ly_buttons = (LinearLayout) findViewById(R.id.ly_buttons);

        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_attachments = (TextView) findViewById(R.id.tv_attachments);
        tv_base_info = (TextView) findViewById(R.id.tv_base_info);
        tv_sign_track = (TextView) findViewById(R.id.tv_sign_track);
        tv_show_nomessage = (TextView) findViewById(R.id.tv_show_nomessage);
        pb_refresh = (ProgressBar) findViewById(R.id.pb_refresh);

        et_remark = (EditText) findViewById(R.id.et_remark);

        // The order of these adds sets the page indices: 0 is the web view, and 1 to 3 are list
        // pages.
        views.add(getLayoutInflater().inflate(R.layout.pz_one_web_view, null));
        views.add(getLayoutInflater().inflate(R.layout.pz_one_listview, null));
        views.add(getLayoutInflater().inflate(R.layout.pz_one_listview, null));
        views.add(getLayoutInflater().inflate(R.layout.pz_one_listview, null));

        // The three list pages share one layout, so each ListView is looked up inside its own
        // inflated view. These views are not yet in the activity's hierarchy, so the activity's
        // own lookup would not find them.
        web_content = (WebView) views.get(0).findViewById(R.id.webView);
        lv_attachments = (ListView) views.get(1).findViewById(R.id.listView);
        lv_base_info = (ListView) views.get(2).findViewById(R.id.listView);
        lv_sign_track = (ListView) views.get(3).findViewById(R.id.listView);

        title.setText("联络单详情");
        // The back button and all four tabs send clicks to onClick below, which moves the pager.
        btn_back.setOnClickListener(this);
        tv_content.setOnClickListener(this);
        tv_attachments.setOnClickListener(this);
        tv_base_info.setOnClickListener(this);
        tv_sign_track.setOnClickListener(this);
    }

    // Configures the page-0 web view: clients for navigation and alerts, JavaScript, a
    // single-column layout and caching.
    private void initWebView() {
        web_content.setWebViewClient(new PageWebViewClient());
        web_content.setWebChromeClient(new JsAlertChromeClient());
        setting = web_content.getSettings();
        setting.setBuiltInZoomControls(false);
        // JavaScript is on, and any alert() the page raises is confirmed at once by
        // JsAlertChromeClient.
        setting.setJavaScriptEnabled(true);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setting.setBlockNetworkImage(false);
        setting.setDomStorageEnabled(true);
        setting.setAppCacheEnabled(true);
        // A cached copy is used whenever one exists, even if it is stale, and the network is used
        // only otherwise. The app cache limit is 1024 * 1024 * 8 = 8,388,608 bytes.
        setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        setting.setAppCacheMaxSize(1024 * 1024 * 8);
        // 移除系统注入的 JavaScript 接口
        web_content.removeJavascriptInterface("searchBoxJavaBridge_");
        web_content.removeJavascriptInterface("accessibility");
        web_content.removeJavascriptInterface("accessibilityTraversal");
    }

    // Runs only from showDetails, after liaisonDetail has been set. It iterates the button list
    // and calls size() on the three lists, so each of those lists must be non-null.
    @SuppressLint("NewApi") private void initData() {
        // webView
        showPage(0);
        web_content.loadUrl(liaisonDetail.getContentUrl().replace("\\", ""));

        List<LiaisonDetails.ButtonInfo> buttonLists = liaisonDetail.getButtonLists();
        // One LayoutParams object is shared by all buttons, giving each a right margin of 5
        // pixels.
        LinearLayout.LayoutParams lp =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 5, 0);

        // Old buttons are removed first, because initData runs again after every resume and would
        // otherwise stack duplicate buttons.
        ly_buttons.removeAllViews();
        for (LiaisonDetails.ButtonInfo buttonInfo : buttonLists) {
            Button button = new Button(this);
            button.setPadding(10, 10, 10, 10);
            button.setLayoutParams(lp);
            // The caption comes from the url field. The click listener receives code and label, in
            // that order, as its actionType and actionCode.
            button.setText(buttonInfo.url);
            button.setBackground(getResources().getDrawable(R.drawable.btn_corner_theme));
            button.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
            button.setOnClickListener(new ButtonClickListener(buttonInfo.code, buttonInfo.label));
            ly_buttons.addView(button);
        }

        // viewpage setting
        PageAdapter pageAdapter = new PageAdapter();
        // A new adapter is set on every load. Its page count comes from views, which always holds
        // the four pages.
        view_pager.setAdapter(pageAdapter);
        // Keeps the tab highlight in step with swipes. Each position from 0 to 3 is passed
        // straight to showPage, and currentItem records the position.
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        showPage(0);
                        break;
                    case 1:
                        showPage(1);
                        break;
                    case 2:
                        showPage(2);
                        break;
                    case 3:
                        showPage(3);
                    default:
                        break;
                }
                currentItem = position;
            }

            @Override public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override public void onPageScrollStateChanged(int arg0) {
            }
        });

        // An adapter is set only for a non-empty list. Its first element is the sample whose
        // runtime class picks the row layout, and an empty list leaves that page's ListView as it
        // was.
        if(liaisonDetail.getAttachLists().size() > 0){
            // The double cast through Object reuses the typed list as a List<Object> without
            // copying it. This is unchecked, and getView casts each element back to the sample's
            // type.
            lv_attachments.setAdapter(new DetailAdapter((List<Object>) (Object) liaisonDetail.getAttachLists(), liaisonDetail.getAttachLists().get(0)));
            // The click listener holds the same list, so the clicked row index selects the
            // matching AttachInfo.
            lv_attachments.setOnItemClickListener(new AttachClickListener( liaisonDetail.getAttachLists()));
        }

        if(liaisonDetail.getBaseInfos().size() > 0){
            lv_base_info.setAdapter(new DetailAdapter((List<Object>) (Object) liaisonDetail.getBaseInfos(), liaisonDetail.getBaseInfos().get(0)));
        }

        if(liaisonDetail.getSignRecords().size() > 0){
            lv_sign_track.setAdapter(new DetailAdapter((List<Object>) (Object) liaisonDetail.getSignRecords(), liaisonDetail.getSignRecords().get(0)));
        }

    }

    // Gives the selected tab the theme background with white text, and the other three a white
    // background with black text. A value outside 0 to 3 changes nothing.
    private void showPage(int page) {
        switch (page) {
            case 0:
                tv_content.setBackgroundColor(getResources().getColor(R.color.theme));
                tv_content.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                tv_attachments.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                tv_attachments.setTextColor(getResources().getColor(R.color.black));
                tv_base_info.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                tv_base_info.setTextColor(getResources().getColor(R.color.black));
                tv_sign_track.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                tv_sign_track.setTextColor(getResources().getColor(R.color.black));
                break;
            case 1:
                tv_attachments.setBackgroundColor(getResources().getColor(R.color.theme));
                tv_attachments.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                tv_content.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                tv_content.setTextColor(getResources().getColor(R.color.black));
                tv_base_info.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                tv_base_info.setTextColor(getResources().getColor(R.color.black));
                tv_sign_track.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                tv_sign_track.setTextColor(getResources().getColor(R.color.black));
                break;
            case 2:
                tv_base_info.setBackgroundColor(getResources().getColor(R.color.theme));
                tv_base_info.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                tv_content.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                tv_content.setTextColor(getResources().getColor(R.color.black));
                tv_attachments.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                tv_attachments.setTextColor(getResources().getColor(R.color.black));
                tv_sign_track.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                tv_sign_track.setTextColor(getResources().getColor(R.color.black));
                break;
            case 3:
                tv_sign_track.setBackgroundColor(getResources().getColor(R.color.theme));
                tv_sign_track.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                tv_content.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                tv_content.setTextColor(getResources().getColor(R.color.black));
                tv_attachments.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                tv_attachments.setTextColor(getResources().getColor(R.color.black));
                tv_base_info.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                tv_base_info.setTextColor(getResources().getColor(R.color.black));
                break;
            default:
                break;
        }
    }

    // Every link the page follows is loaded into this same WebView. Returning true stops the
    // system from handing the URL to another app.
    public class PageWebViewClient extends WebViewClient {
        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        public boolean handleJsAlert(WebView view, String url, String message, JsResult result) {
            result.confirm();
            return true;
        }

        /**
         * Turns automatic image loading on after each page finishes loading.
         */
        @Override public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            setting.setLoadsImagesAutomatically(true);
        }
    }

    // Confirms every JavaScript alert immediately. Returning true suppresses the system dialog,
    // and the page's script carries on as if OK had been pressed.
    public class JsAlertChromeClient extends WebChromeClient {
        @Override public boolean onJsAlert(WebView view, String url, String message, android.webkit.JsResult result) {
            result.confirm();
            return true;
        }
    }

    // Pages come straight from the views list. instantiateItem returns the page view itself as its
    // key, so isViewFromObject can compare by identity.
    private class PageAdapter extends PagerAdapter {
        @Override public int getCount() {
            return views.size();
        }

        @Override public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * Detaches the page view when the pager drops it, so the same view can be added again when
         * the user pages back to it.
         */
        @Override public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        /**
         * Adds the cached view for this position as the pager's first child and returns that same
         * view as the page key.
         */
        @Override public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            return views.get(position);
        }
    }

    // Each tab label moves the pager to its page. When the page actually changes, the page
    // listener calls showPage to recolor the tabs.
    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_content:
                view_pager.setCurrentItem(0);
                break;
            case R.id.tv_attachments:
                view_pager.setCurrentItem(1);
                break;
            case R.id.tv_base_info:
                view_pager.setCurrentItem(2);
                break;
            case R.id.tv_sign_track:
                view_pager.setCurrentItem(3);
                break;
            default:
                break;
        }
    }

    // Handles one workflow action button. Its constructor receives the button's code and label, in
    // that order, as actionType and actionCode.
    protected class ButtonClickListener implements View.OnClickListener {
        private String actionType;
        private String actionCode;

        public ButtonClickListener(String actionType, String actionCode) {
            this.actionType = actionType;
            this.actionCode = actionCode;
        }

        @Override public void onClick(View v) {
            // This is a case-sensitive substring test, so any code containing "ADD" anywhere, such
            // as "XADD", takes the add branch.
            if(actionType.contains("ADD")){

                // Passes the approve route from the loaded detail and the form code to the add
                // screen. When that screen returns, onResume reloads this detail.
                Intent intent = new Intent(AtyLiaisonDetail.this,AtyAddCharge.class);
                intent.putExtra("ApproveRoute",liaisonDetail.getApproveRoute());
                intent.putExtra("FORM_CODE",formCode);
                startActivity(intent);

            } else{
                // SubmitTask receives actionCode at index 0 and actionType at index 1, and
                // postForm encrypts them into the URL in that order.
                new SubmitTask().execute(actionCode, actionType);

            }

        }

    }

    // Besides finishing the activity, this unbinds the collection and removes the activity from
    // the app's list. SubmitTask success and opening a .txt attachment both call it, which closes
    // this screen.
    @Override public void onBackPressed() {
        super.onBackPressed();
        getCollection().unbind();
        app.removeActivity(this);
    }

    // Fetches the detail on a background thread and shows it on the UI thread.
    protected class LoadDetailTask extends AsyncTask<String, Void, LiaisonDetails> {
        @Override protected LiaisonDetails doInBackground(String... actionType) {
            return this.fetchDetails(actionType);
        }

        @Override protected void onPostExecute(LiaisonDetails result) {
            this.showDetails(result);
        }

        /**
         * Each of the user code, form id and form code goes through AppUtil.encrypt and then URL
         * encoding. The encrypted IMEI is only URL-encoded. All four fill workflowGwldUrl in that
         * order, and the pz.api ResultParser turns the URL into a LiaisonDetails or null.
         */
        protected LiaisonDetails fetchDetails(String... actionType) {
            String url = String.format(new ServiceUrls().workflowGwldUrl,
                URLEncoder.encode(AppUtil.encrypt(app.getUserCode())),
                URLEncoder.encode(AppUtil.encrypt(formId)),
                URLEncoder.encode(AppUtil.encrypt(formCode)),
                URLEncoder.encode(AppUtil.getEncryptedImei(AtyLiaisonDetail.this)));
            return new com.zentaria.iportal.pz.api.ResultParser().parseWaitLiaisonDetail(url);
        }

        /**
         * An isOk of "1" reveals the pager and runs initData. "0" and "2" show the server's
         * message, and a null result shows server_error. Any other isOk value leaves both the
         * pager and the message hidden.
         */
        protected void showDetails(LiaisonDetails result) {
            super.onPostExecute(result);
            pb_refresh.setVisibility(View.GONE);
            // The pager is hidden first, so it becomes visible only in the "1" branch.
            view_pager.setVisibility(View.GONE);
            if (result != null) {
                if (result.getIsOk().equals("0")) {
                    tv_show_nomessage.setVisibility(View.VISIBLE);
                    tv_show_nomessage.setText(result.getMsg());
                } else if (result.getIsOk().equals("1")) {
                    liaisonDetail = result;
                    tv_show_nomessage.setVisibility(View.GONE);
                    view_pager.setVisibility(View.VISIBLE);

                    initData();

                } else if (result.getIsOk().equals("2")) {
                    tv_show_nomessage.setVisibility(View.VISIBLE);
                    tv_show_nomessage.setText(result.getMsg());
                }
            } else {
                tv_show_nomessage.setVisibility(View.VISIBLE);
                tv_show_nomessage.setText(getString(R.string.server_error));
            }
        }
    }

    // Sends one workflow action. The constructor runs on the thread that creates the task, here
    // the button's click handler, so the dialog is already showing before execute is called.
    protected class SubmitTask extends AsyncTask<String, Void, CommonResult> {
        @Override protected CommonResult doInBackground(String... actionType) {
            return this.postForm(actionType);
        }

        @Override protected void onPostExecute(CommonResult result) {
            this.showResult(result);
        }

        public SubmitTask() {
            progressDialog = new ProgressDialog(AtyLiaisonDetail.this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("正在提交");
            progressDialog.show();
        }

        /**
         * Fills workflowOlfUrl with 13 values in a fixed order: the encrypted user code, form id,
         * form code and remark, the two action values, five device and app values, the encrypted
         * password, and the literal "Android". "Android" is URL-encoded but not encrypted. The
         * format string must take exactly these placeholders in this order.
         */
        protected CommonResult postForm(String... actionType) {
            String url = String.format(new ServiceUrls().workflowOlfUrl,
                URLEncoder.encode(AppUtil.encrypt(app.getUserCode())),
                URLEncoder.encode(AppUtil.encrypt(formId)),
                URLEncoder.encode(AppUtil.encrypt(formCode)),
                URLEncoder.encode(AppUtil.encrypt(et_remark.getText().toString())),
                URLEncoder.encode(AppUtil.encrypt(actionType[0])),
                URLEncoder.encode(AppUtil.encrypt(actionType[1])),
                URLEncoder.encode(AppUtil.getEncryptedImei(AtyLiaisonDetail.this)),
                URLEncoder.encode(AppUtil.getEncryptedAppVersion(AtyLiaisonDetail.this)),
                URLEncoder.encode(AppUtil.getEncryptedDeviceModel()),
                URLEncoder.encode(AppUtil.getEncryptedOsVersion()),
                URLEncoder.encode(AppUtil.getEncryptedEmpty(AtyLiaisonDetail.this)),
                URLEncoder.encode(AppUtil.encrypt(pwd)),
                URLEncoder.encode("Android"));

            // This uses the utils ResultParser, not the pz.api one that fetchDetails uses, and it
            // reads a CommonResult under the given result name.
            return new ResultParser().getCommonResult(url,"OptLiaisonFormResult");
        }

        /**
         * The dialog is cancelled first in every case. "0" toasts the server's message and keeps
         * the screen open so the user can retry. "1" toasts success and closes the screen. A null
         * result toasts network_error, and any other isOk value shows nothing.
         */
        protected void showResult(CommonResult result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            if (result != null) {
                if (result.getIsOk().equals("0")) {
                    ToastUtils.showToast(AtyLiaisonDetail.this,result.getMsg());
                } else if (result.getIsOk().equals("1")) {
                    ToastUtils.showToast(AtyLiaisonDetail.this,"提交成功");
                    onBackPressed();
                }
            } else {
                ToastUtils.showToast(AtyLiaisonDetail.this,getResources().getString(R.string.network_error));
            }
        }
    }

    // Opens a tapped attachment. A name that resolves outside FILE_DIR is refused, an existing
    // local copy is opened directly, and otherwise downloadFile is called from this click handler.
    @SuppressLint("InlinedApi") private class AttachClickListener implements AdapterView.OnItemClickListener {
        private List<LiaisonDetails.AttachInfo> attachments;

        public AttachClickListener(List<LiaisonDetails.AttachInfo> attachments) {
            this.attachments = attachments;
        }

        @Override public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // A new dialog replaces the shared field on every tap.
            progressDialog = new ProgressDialog(AtyLiaisonDetail.this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("正在加载");
            progressDialog.show();
            LiaisonDetails.AttachInfo attachInfo = this.attachments.get(arg2);
            // For example, "../other/a.pdf" resolves outside FILE_DIR, so the dialog is dismissed
            // and openFile(null) shows the download-failed toast.
            if (!isInFileDir(attachInfo.name)) {
                progressDialog.dismiss();
                openFile(null);
                return;
            }
            FileHelper helper = new FileHelper();
            // When a file with this name is already in FILE_DIR, it is opened without downloading
            // again.
            if (helper.fileExists(AppContants.AppDirs.FILE_DIR, attachInfo.name)) {
                openFile(new File(AppContants.AppDirs.FILE_DIR, attachInfo.name));
                progressDialog.dismiss();
            } else {
                File file = null;
                try {
                    // The size string decides both the size passed to downloadFile and whether a
                    // download is tried at all. "3M" gives 3 * 1024 = 3072, "300KB" gives 300, so
                    // both branches pass kilobytes. Any other ending leaves file null, and
                    // openFile then shows the download-failed toast. A decimal prefix such as
                    // "1.5M" is truncated to whole kilobytes. A non-numeric prefix makes
                    // parseDouble throw NumberFormatException, which neither catch block handles.
                    if (attachInfo.url.endsWith("M")) {
                        file = new HttpUtil().downloadFile(attachInfo.fileType, attachInfo.name,
                            (int) (Double.parseDouble(attachInfo.url.substring(0, attachInfo.url.length() - 1)) * 1024), progressDialog);
                    } else if (attachInfo.url.endsWith("KB")) {
                        file = new HttpUtil().downloadFile(attachInfo.fileType, attachInfo.name,
                            (int) Double.parseDouble(attachInfo.url.substring(0, attachInfo.url.length() - 2)), progressDialog);
                    } else {
                        file = null;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Restores the interrupt flag that was cleared when the exception was thrown.
                    // In both catch blocks file stays null, so openFile shows the failure toast.
                    Thread.currentThread().interrupt();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                // The dialog is dismissed before openFile runs, whether the download succeeded or
                // not.
                progressDialog.dismiss();
                openFile(file);
            }
        }
    }

    // One adapter serves all three lists. The runtime class of sampleItem picks the row layout,
    // and every item is cast to that same class.
    private class DetailAdapter extends BaseAdapter {
        private List<Object> items;
        private LayoutInflater inflater;
        private Object sampleItem;

        public DetailAdapter(List<Object> items, Object sampleItem) {
            this.items = items;
            this.sampleItem = sampleItem;
            this.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override public int getCount() {
            return this.items.size();
        }

        @Override public Object getItem(int id) {
            return this.items.get(id);
        }

        /**
         * The row id is just the position.
         */
        @Override public long getItemId(int id) {
            return id;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            if (this.sampleItem instanceof LiaisonDetails.AttachInfo) { // 附件
                ImageView img_suffix = null;
                TextView tv_title = null, tv_size = null;
                // Inflates and tags a new row only when there is none to recycle. Each adapter has
                // a single row type, so a recycled row's tag is always a ViewHolder from the same
                // layout.
                if (convertView == null) {
                    convertView = this.inflater.inflate(R.layout.pz_liaison_detail_attach_item, null);
                    img_suffix = (ImageView) convertView.findViewById(R.id.img_suffix);
                    tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    tv_size = (TextView) convertView.findViewById(R.id.tv_size);
                    ViewHolder vh = new ViewHolder(img_suffix, tv_title, tv_size);
                    convertView.setTag(vh);
                } else {
                    ViewHolder vh = (ViewHolder) convertView.getTag();
                    img_suffix = vh.suffixIcon;
                    tv_size = vh.sizeView;
                    tv_title = vh.titleView;
                }

                List<Object> infos = this.items;
                String fileName = ((LiaisonDetails.AttachInfo) infos.get(position)).name;
                // The suffix runs from the first dot, so "a.b.pdf" gives ".b.pdf", which still
                // contains ".pdf".
                String suffix = fileName.substring(fileName.indexOf("."), fileName.length());
                String[] sufArray = AppContants.IntentKeys.FILE_SUFFIXES;
                // Every FILE_SUFFIXES entry found in the suffix sets the icon, so the last match
                // in array order wins. The drawable name drops the entry's first character, so an
                // entry ".pdf" looks up the drawable pdf.
                for (int i = 0; i < sufArray.length; i++) {
                    if (suffix.contains(sufArray[i])) {
                        img_suffix.setImageResource(getResources().getIdentifier(sufArray[i].substring(1, sufArray[i].length()), "drawable", getPackageName()));
                    }
                }
                tv_title.setText(fileName);
                // The size column shows the url field, the same string AttachClickListener parses
                // for the download size.
                tv_size.setText(((LiaisonDetails.AttachInfo) infos.get(position)).url);

            } else if (this.sampleItem instanceof LiaisonDetails.BaseInfo) { // 基础信息
                TextView tv_name, tv_content;
                if (convertView == null) {
                    convertView = this.inflater.inflate(R.layout.pz_item_two_tv_horizontal, null);
                    tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    ViewHolder vh = new ViewHolder(tv_name, tv_content);
                    convertView.setTag(vh);
                } else {
                    ViewHolder vh = (ViewHolder) convertView.getTag();
                    tv_name = vh.nameView;
                    tv_content = vh.contentView;
                }
                // Each base-info row shows a title and value pair.
                LiaisonDetails.BaseInfo data = (LiaisonDetails.BaseInfo) this.items.get(position);
                tv_name.setText(data.title);
                tv_content.setText(data.value);

            } else if (this.sampleItem instanceof LiaisonDetails.SignRecord) { // 签核

                ImageView img_circle;
                TextView tv_type, tv_title, tv_advice, tv_date;
                View line_top, line_bottom;
                if (convertView == null) {
                    convertView = this.inflater.inflate(R.layout.pz_liaison_detail_sign_item, null);
                    img_circle = (ImageView) convertView.findViewById(R.id.img_circle);
                    tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                    tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    tv_advice = (TextView) convertView.findViewById(R.id.tv_advice);
                    tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                    line_top = convertView.findViewById(R.id.line_top);
                    line_bottom = convertView.findViewById(R.id.line_bottom);

                    ViewHolder vh = new ViewHolder(img_circle, tv_type, tv_title, tv_advice, tv_date, line_top, line_bottom);
                    convertView.setTag(vh);
                } else {
                    ViewHolder vh = (ViewHolder) convertView.getTag();
                    img_circle = vh.circleIcon;
                    tv_type = vh.typeView;
                    tv_title = vh.titleView;
                    tv_advice = vh.adviceView;
                    tv_date = vh.dateView;
                    line_top = vh.lineTop;
                    line_bottom = vh.lineBottom;
                }
                
                // Rows are shown in reverse order. With three records, position 0 shows index 2
                // and position 2 shows index 0.
                LiaisonDetails.SignRecord data = (LiaisonDetails.SignRecord) this.items.get(getCount()- position - 1 );
                String[] colorNames = AppContants.IntentKeys.TRACK_COLOR_NAMES;
                String[] colors = AppContants.IntentKeys.TRACK_COLORS;
                // A non-empty status is parsed as an int that indexes both TRACK_COLOR_NAMES and
                // TRACK_COLORS. It must therefore be numeric and within both arrays, and an empty
                // status falls back to a gray icon and black text.
                if (!TextUtils.isEmpty(data.status)) {
                    int status = Integer.valueOf("" + data.status);
                    img_circle.setImageResource(getResources().getIdentifier(colorNames[status], "drawable", getPackageName()));
                    tv_type.setTextColor(Color.parseColor(colors[status]));
                    tv_title.setTextColor(Color.parseColor(colors[status]));
                    tv_date.setTextColor(Color.parseColor(colors[status]));
                    tv_advice.setTextColor(Color.parseColor(colors[status]));
                    
                } else {
                    img_circle.setImageResource(R.drawable.track_gray);
                    tv_type.setTextColor(getResources().getColor(R.color.black));
                    tv_title.setTextColor(getResources().getColor(R.color.black));
                    tv_date.setTextColor(getResources().getColor(R.color.black));
                    tv_advice.setTextColor(getResources().getColor(R.color.black));
                }

                // Date, advice, title and type are each hidden when empty and shown when not.
                // Visibility is set in both branches because a recycled row may carry the other
                // state.
                if (TextUtils.isEmpty(data.date)) {
                    tv_date.setVisibility(View.GONE);
                } else {
                    tv_date.setVisibility(View.VISIBLE);
                    tv_date.setText(data.date);
                }

                if (TextUtils.isEmpty(data.advice)) {
                    tv_advice.setVisibility(View.GONE);
                } else {
                    tv_advice.setVisibility(View.VISIBLE);
                    tv_advice.setText(data.advice);
                }
                if (TextUtils.isEmpty(data.title)) {
                    tv_title.setVisibility(View.GONE);
                } else {
                    tv_title.setVisibility(View.VISIBLE);
                    tv_title.setText(data.title);
                }
                if (TextUtils.isEmpty(data.type)) {
                    tv_type.setVisibility(View.GONE);
                } else {
                    tv_type.setVisibility(View.VISIBLE);
                    tv_type.setText(data.type);
                }
                
                // Sets the colors of the two timeline connectors. The first row gets a white top
                // line and the last row a white bottom line, while middle rows keep both lines in
                // the indicator color. With a single record only the position-0 branch runs, so
                // its bottom line keeps the indicator color.
                if(position == 0){ //第一条记录
                    line_top.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                    line_bottom.setBackgroundColor(getResources().getColor(R.color.default_line_indicator_unselected_color));
                }else if(position == getCount() - 1){ //最后一条记录
                    line_top.setBackgroundColor(getResources().getColor(R.color.default_line_indicator_unselected_color));
                    line_bottom.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                }else{
                    line_top.setBackgroundColor(getResources().getColor(R.color.default_line_indicator_unselected_color));
                    line_bottom.setBackgroundColor(getResources().getColor(R.color.default_line_indicator_unselected_color));
                }
            }
            
            return convertView;
        }

        /**
         * One holder class covers all three row layouts. Each constructor fills only its layout's
         * fields, and the others stay null.
         */
        public class ViewHolder {
            ImageView suffixIcon = null;
            TextView titleView = null;
            TextView sizeView = null;
            TextView nameView = null;
            TextView contentView = null;
            ImageView circleIcon = null;
            TextView typeView = null;
            TextView adviceView = null;
            TextView dateView = null;
            View lineTop = null;
            View lineBottom = null;
            
            ViewHolder(ImageView complicatedIcon, TextView titleView, TextView sizeView) {
                this.suffixIcon = complicatedIcon;
                this.sizeView = sizeView;
                this.titleView = titleView;
            }

            public ViewHolder(ImageView img_circle, TextView tv_type, TextView tv_title, TextView tv_advice, TextView tv_date, View lineTop, View lineBottom) {
                this.circleIcon = img_circle;
                this.typeView = tv_type;
                this.titleView = tv_title;
                this.adviceView = tv_advice;
                this.dateView = tv_date;
                this.lineTop = lineTop;
                this.lineBottom = lineBottom;
            }

            ViewHolder(TextView nameView, TextView contentView) {
                this.nameView = nameView;
                this.contentView = contentView;
            }
        }
    }

    // Canonical paths resolve "." and ".." segments, and the target must start with the base plus
    // a separator. With a base of "/data/files", the name "../files2/x" gives "/data/files2/x",
    // which does not start with "/data/files/", so the result is false. A null name or an
    // IOException also gives false.
    private boolean isInFileDir(String name) {
        if (name == null) {
            return false;
        }
        try {
            String base = new File(String.valueOf(AppContants.AppDirs.FILE_DIR)).getCanonicalPath();
            String target = new File(AppContants.AppDirs.FILE_DIR, name).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    // Picks a viewer by extension. .pdf, .txt, .png and .jpg are matched with case-sensitive
    // endsWith. .doc, .xls and .ppt are matched with contains, so ".docx" and ".xlsx" also match.
    // Any other extension does nothing, and a null file shows the download-failed toast.
    private void openFile(File attachment) {
        if (attachment != null) {
            if (attachment.getName().endsWith(".pdf")) {
                Intent intent = new Intent(AtyLiaisonDetail.this, DocumentActivity.class);
                // FLAG_ACTIVITY_NEW_DOCUMENT opens the PDF viewer as its own entry in the
                // recent-tasks list.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.fromFile(attachment));
                startActivity(intent);
            } else if (attachment.getName().endsWith(".txt")) {
                // When the collection resolves a book, the reader opens it and this screen closes.
                // When no book is found, nothing happens.
                this.currentBook = createBookForFile(ZLFile.createFileByPath(attachment.getAbsolutePath()));
                if (this.currentBook != null) {
                    CoreReadActivity.openBook(this, currentBook, null);
                    onBackPressed();
                }
            } else if (attachment.getName().endsWith(".png") || attachment.getName().endsWith(".jpg")) {
                Intent intent = new Intent(this, AtyShowImg.class);
                intent.putExtra("IMAGE", attachment.getAbsolutePath());
                startActivity(intent);
            } else if (attachment.getName().contains(".doc") || attachment.getName().contains(".xls") || attachment.getName().contains(".ppt")) {
                FileHelper helper = new FileHelper();
                // The office-view intent is built once to check that some app can handle it, and
                // built again for the actual launch.
                if (helper.canHandleIntent(this, FileHelper.createWordViewIntent(attachment.getAbsolutePath()))) {
                    startActivity(FileHelper.createWordViewIntent(attachment.getAbsolutePath()));
                } else {
                    ToastUtils.showToast(this, "请安装wps或能够查看office文档的相关app");
                }
            }
        } else {
            ToastUtils.showToast(this, "下载失败,请重新下载");
        }
    }

    /**
     * 打开阅读器的相关
     */
    private Book createBookForFile(ZLFile file) {
        // Asks the collection for the file itself first. For an archive, it then tries each child
        // in turn and returns the first match, and returns null when nothing matches.
        if (file == null) {
            return null;
        }
        Book book = getCollection().getBookByFile(file);
        if (book != null) {
            return book;
        }
        if (file.isArchive()) {
            for (ZLFile entry : file.children()) {
                book = getCollection().getBookByFile(entry);
                if (book != null) {
                    return book;
                }
            }
        }
        return null;
    }

    // The cast assumes the app's Collection is a BookCollectionShadow. onResume sets myFBReaderApp
    // before the first call to this method.
    private BookCollectionShadow getCollection() {
        return (BookCollectionShadow) myFBReaderApp.Collection;
    }
}
