/*
 * Shows a two-tab form tracking screen. The left tab lists forms fetched with
 * parseOngoingFormTracking and the right tab lists forms fetched with parseCloseFormTracking,
 * while a separate request sets up an optional floating menu button. onCreate wires the views,
 * starts the left-tab load, reads the itemInfo extra and then starts the floating-menu load, which
 * needs that extra for its menu id. Tab clicks recolor the two buttons and call initDataLeft or
 * initDataRight, which fetch only while the matching list field is still null and otherwise just
 * swap which ListView is visible. Each list load runs in an AsyncTask with a blocking progress
 * dialog and a CountDownTimer that cancels it after ten minutes, and the floating-menu task fills
 * the fields that toClass later reads on click.
 */
package com.zentaria.iportal.pz.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.pz.adapter.FinishAdapter;
import com.zentaria.iportal.pz.adapter.TrackItemAdapter;
import com.zentaria.iportal.pz.api.ServiceUrls;
import com.zentaria.iportal.pz.bean.RouteGroup;
import com.zentaria.iportal.pz.bean.SignTypeGroup;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.AppUtil;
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
 * 表单追踪
 */

@SuppressLint({"ResourceAsColor", "InlinedApi"})
public class AtyAllFormTrack extends AtyBase implements View.OnClickListener{

    private Button btn_back, form_track_left, form_track_right;
    private ListView form_home_left_listview, form_home_right_listview;
    // Hold the last successful list for each tab; null also means not yet loaded, so a tab
    // refetches on every click until a response with status "1" arrives.
    private List<RouteGroup> formLeft = null, formRight = null;
    private TextView form_visible_or_gone_tx, title;
    private GridViewItemInfo itemInfo;

    private TextView tv_name_suspend;
    private ImageView img_suspend;
    // isShow, showType, list and bean are filled only by LoadSuspendTask; until it succeeds with
    // IsShow "Y", toClass does nothing.
    private boolean isShow = false;
    private String showType = "";
    private List<SuspendMenuBean> list;
    private DisplayImageOptions options;
    // Starts as an empty bean rather than null; toClass reads it only after isShow is true, by
    // which point LoadSuspendTask has replaced it.
    private SuspendBean bean = new SuspendBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_all_form_track);
        app = App.getInstance();
        app.addActivity(this);

        // initView must run before initDataLeft, which toggles the list views and message text
        // that initView looks up.
        initView();
        initDataLeft();

        // Read before initDataMore, which takes the menu id from it; if the extra is absent, the
        // resulting NullPointerException is caught inside initDataMore and the floating menu stays
        // hidden.
        itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
        // Image options for the floating-menu icon: the default background is shown for an empty
        // or failed URL, and images are cached on disk, decoded as RGB_565 and faded in over 300
        // ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.life_default_bg)
                .showImageOnFail(R.drawable.life_default_bg)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        initDataMore();
    }

    // Looks up every view used later and routes their clicks to onClick; the two floating-menu
    // views get listeners here even though LoadSuspendTask decides later which of them, if any, it
    // makes visible.
    private void initView() {
        tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
        img_suspend = (ImageView) findViewById(R.id.img_suspend);
        tv_name_suspend.setOnClickListener(this);
        img_suspend.setOnClickListener(this);
        btn_back = (Button) findViewById(R.id.btn_back);
        form_track_left = (Button) findViewById(R.id.form_track_left);
        form_track_right = (Button) findViewById(R.id.form_track_right);

        title = (TextView) findViewById(skin.support.R.id.title);
        form_visible_or_gone_tx = (TextView) findViewById(R.id.form_visible_or_gone_tx);

        form_home_left_listview = (ListView) findViewById(R.id.form_home_left_listview);
        form_home_right_listview = (ListView) findViewById(R.id.form_home_right_listview);

        title.setText("表单追踪");

        btn_back.setOnClickListener(this);


        form_track_left.setOnClickListener(this);
        form_track_right.setOnClickListener(this);

    }

    /**
     * 初始化数据——左边
     */
    private void initDataLeft() {
        // Fetch only on first use or after a load that did not deliver status "1"; the else branch
        // just shows the cached list again.
        if (formLeft == null) {
            form_home_left_listview.setVisibility(View.VISIBLE);
            form_home_right_listview.setVisibility(View.GONE);
            form_visible_or_gone_tx.setVisibility(View.GONE);
            String param = app.getUserId();
            // With no keyUrl, the full signing-form URL is filled with the encrypted user id and
            // encrypted IMEI; with a keyUrl, its base URL gets the action path carrying the user
            // id encrypted with that key, and no IMEI.
            String url = keyUrl == null ? String.format(new ServiceUrls().signingFormListUrl, URLEncoder.encode(AppUtil.encrypt(param)),
                    URLEncoder.encode(AppUtil.getEncryptedImei(this))) : keyUrl.getGetUrl() + String.format(new ServiceUrls().signingFormListAction, URLEncoder.encode(AppUtil.encryptWithKey(param, keyUrl.getKey())));
            // Offline, an error dialog is shown and formLeft stays null, so the next tap on the
            // left tab retries.
            if (getNetworkstate()) {
                new LoadLeftFormTask().execute(url);
            } else {
                new NetworkErrorDialog(this).show();
            }
        } else {
            form_home_left_listview.setVisibility(View.VISIBLE);
            form_home_right_listview.setVisibility(View.GONE);
            form_visible_or_gone_tx.setVisibility(View.GONE);
        }
    }

    /**
     * 加载左侧表单数据
     */
    class LoadLeftFormTask extends AsyncTask<String, Void, SignTypeGroup> {

        /**
         * Created in onPreExecute and closed in onPostExecute or onCancelled, whichever runs; the
         * dialog is not cancelable, so only completion or the timer's cancel removes it.
         */
        ProgressDialog progressDialog;
        LeftTimeoutTimer timer;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AtyAllFormTrack.this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("加载中...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // 600 * 1000 ms with a 1000 ms interval, so onTick logs roughly 599, 598 and so on
            // seconds left until onFinish cancels the task.
            timer = new LeftTimeoutTimer(600 * 1000, 1000); // 10 minutes timeout
            timer.start();
        }

        @Override
        protected SignTypeGroup doInBackground(String... params) {
            String url = params[0];
            // An empty URL skips the request and yields null, which onPostExecute reports as a
            // server error.
            return TextUtils.isEmpty(url) ? null : new com.zentaria.iportal.pz.api.ResultParser().parseOngoingFormTracking(url);
        }

        @Override
        protected void onPostExecute(SignTypeGroup result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Stops the countdown so a finished task is not cancelled later.
            timer.cancel();
            if (result != null) {
                // Status is in getName(): "1" carries the items, "2" and "0" carry a message in
                // getCode() shown in place of the list, and "5" asks for logout; any other value
                // only closes the dialog and leaves the views unchanged.
                if (TextUtils.equals(result.getName(), "1")) {
                    // Storing the items marks the left tab as loaded, so later taps on it skip the
                    // request.
                    formLeft = result.getItems();
                    form_home_left_listview.setAdapter(new TrackItemAdapter
                            (AtyAllFormTrack.this, formLeft, app.getUserId(),keyUrl));
                } else if (TextUtils.equals(result.getName(), "2")) {
                    form_home_left_listview.setVisibility(View.GONE);
                    form_visible_or_gone_tx.setVisibility(View.VISIBLE);
                    form_visible_or_gone_tx.setText(result.getCode());
                } else if (TextUtils.equals(result.getName(), "0")) {
                    form_home_left_listview.setVisibility(View.GONE);
                    form_visible_or_gone_tx.setVisibility(View.VISIBLE);
                    form_visible_or_gone_tx.setText(result.getCode());
                } else if (TextUtils.equals(result.getName(), "5")) {
                    LogoutDialog logoutDialog = new LogoutDialog(AtyAllFormTrack.this, result.getCode());
                    logoutDialog.setListener(new LogoutDialog.LogoutListener() {
                        @Override
                        public void onConfirm() {
                            // Confirming closes every activity the app has registered, not only
                            // this one.
                            app.finishAllActivities();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    logoutDialog.show();
                }
            } else {
                // A null result hides both the list and the message text, leaving only the toast.
                form_home_left_listview.setVisibility(View.GONE);
                form_visible_or_gone_tx.setVisibility(View.GONE);
                ToastUtils.show(AtyAllFormTrack.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        @Override
        protected void onCancelled(SignTypeGroup result) {
            timer.cancel();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * Each instance cancels only the task that created it; cancel(false) lets an already
         * running request finish in the background while its result goes to onCancelled.
         */
        class LeftTimeoutTimer extends CountDownTimer {
            public LeftTimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder, for example 599500 ms logs 599.
                Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                LoadLeftFormTask.this.cancel(false);
            }
        }
    }

    /**
     * 初始化右边的数据
     */
    private void initDataRight() {

        // Same cache rule as the left tab, keyed on formRight.
        if (formRight == null) {

            form_home_left_listview.setVisibility(View.GONE);
            form_home_right_listview.setVisibility(View.VISIBLE);
            form_visible_or_gone_tx.setVisibility(View.GONE);
            // Any exception while building the URL or starting the task is printed and skipped,
            // leaving the right list view shown without new data and formRight null.
            try {
                String param = app.getUserId();
                // Same two URL forms as the left tab, but the user id goes through ParamEncoder
                // instead of AppUtil and the signed-form endpoints are used.
                String url = keyUrl == null ? String.format(new ServiceUrls().signedFormListUrl, URLEncoder.encode(ParamEncoder.encode
                        (param)), URLEncoder.encode(AppUtil.getEncryptedImei(this))) : keyUrl.getGetUrl() + String.format(new ServiceUrls().signedFormListAction, URLEncoder.encode(ParamEncoder.encodeWithKey(param, keyUrl.getKey())));
                if (getNetworkstate()) {
                    new LoadRightFormTask().execute(url);
                } else {
                    new NetworkErrorDialog(this).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            form_home_left_listview.setVisibility(View.GONE);
            form_home_right_listview.setVisibility(View.VISIBLE);
            form_visible_or_gone_tx.setVisibility(View.GONE);
        }
    }

    /**
     * 加载已办事项表单数据
     */
    class LoadRightFormTask extends AsyncTask<String, Void, SignTypeGroup> {

        ProgressDialog progressDialog;
        RightTimeoutTimer timer;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AtyAllFormTrack.this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("加载中...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            timer = new RightTimeoutTimer(600 * 1000, 1000); // 10 minutes timeout
            timer.start();
        }

        @Override
        protected SignTypeGroup doInBackground(String... params) {
            String url = params[0];
            // Parses the closed-form tracking result, with the same empty-URL rule as the left
            // task.
            return TextUtils.isEmpty(url) ? null : new com.zentaria.iportal.pz.api.ResultParser().parseCloseFormTracking(url);
        }

        @Override
        protected void onPostExecute(SignTypeGroup result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            timer.cancel();
            if (result != null) {
                // Same status handling as the left task, except that status "1" fills the right
                // list with a FinishAdapter using the finish-item row layout.
                if (TextUtils.equals(result.getName(), "1")) {
                    formRight = result.getItems();
                    form_home_right_listview.setAdapter(new FinishAdapter
                            (AtyAllFormTrack.this, formRight, R.layout.aty_all_form_track_finish_item));
                } else if (TextUtils.equals(result.getName(), "2")) {
                    form_home_right_listview.setVisibility(View.GONE);
                    form_visible_or_gone_tx.setVisibility(View.VISIBLE);
                    form_visible_or_gone_tx.setText(result.getCode());
                } else if (TextUtils.equals(result.getName(), "0")) {
                    form_home_right_listview.setVisibility(View.GONE);
                    form_visible_or_gone_tx.setVisibility(View.VISIBLE);
                    form_visible_or_gone_tx.setText(result.getCode());
                } else if (TextUtils.equals(result.getName(), "5")) {
                    LogoutDialog logoutDialog = new LogoutDialog(AtyAllFormTrack.this, result.getCode());
                    logoutDialog.setListener(new LogoutDialog.LogoutListener() {
                        @Override
                        public void onConfirm() {
                            app.finishAllActivities();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    logoutDialog.show();
                }
            } else {
                form_home_right_listview.setVisibility(View.GONE);
                form_visible_or_gone_tx.setVisibility(View.GONE);
                ToastUtils.show(AtyAllFormTrack.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        @Override
        protected void onCancelled(SignTypeGroup result) {
            timer.cancel();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * Mirrors LeftTimeoutTimer but cancels LoadRightFormTask.
         */
        class RightTimeoutTimer extends CountDownTimer {
            public RightTimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                LoadRightFormTask.this.cancel(false);
            }
        }
    }

    /**
     * 返回
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this screen, which is then removed from the app's
        // activity list that onCreate added it to.
        super.onBackPressed();
        app.removeActivity(this);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Base-class click handling runs first for every view routed here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                // The on-screen back button goes through onBackPressed so the activity is also
                // unregistered.
                onBackPressed();
                break;

            case R.id.form_track_left:
                // Highlights the left tab with a theme background and white text and resets the
                // right tab; initDataLeft then either fetches or just shows the cached list.
                form_track_left.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                form_track_left.setBackgroundColor(getResources().getColor(R.color.theme));
                form_track_right.setTextColor(getResources().getColor(R.color.theme));
                form_track_right.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));

                initDataLeft();
                break;

            case R.id.form_track_right:

                // Mirror of the left-tab styling, followed by the right tab's load or cached
                // display.
                form_track_left.setTextColor(getResources().getColor(R.color.theme));
                form_track_left.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                form_track_right.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                form_track_right.setBackgroundColor(getResources().getColor(R.color.theme));
                initDataRight();
                break;

            // Icon and text label both open the floating menu; LoadSuspendTask makes at most one
            // of them visible.
            case R.id.img_suspend:
                toClass();
                break;
            case R.id.tv_name_suspend:
                toClass();
                break;
        }
    }

    /**
     * 悬浮菜单按钮点击处理
     */
    @SuppressLint("NewApi")
    private void toClass() {
        // Nothing happens until LoadSuspendTask has accepted a response with IsShow "Y".
        if (isShow) {
            // showType "TabList" opens a drop-down under the icon built from list; an empty or
            // missing list shows nothing.
            if (showType.equals("TabList")) {
                if (list != null && list.size() > 0) {
                    SuspendMenuPopup spm = new SuspendMenuPopup(this);
                    //创建provider对象
                    spm.bindProvider(new SuspendMenuPopup.MenuProvider() {

                        // Item clicks in the popup have no action here.
                        @Override
                        public void onMenuClick(int position) {}

                        @Override
                        public List<SuspendMenuBean> getMenus() {
                            return list;
                        }
                    });
                    spm.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
                }
            } else if (showType.equals("ToInfo")) {
                // Link type "W" opens AtyWebView with the bean's name and link URL in a
                // GridViewItemInfo flagged 1, passed under the same itemInfo key this screen
                // reads.
                if (bean.getLinkType().equals("W")) {
                    Intent intent = new Intent(this, AtyWebView.class);
                    GridViewItemInfo info = new GridViewItemInfo();
                    info.setFlag(1);
                    info.setMenuName(bean.getName());
                    info.setWebURL(bean.getLinkUrl());
                    intent.putExtra("itemInfo", info);
                    startActivity(intent);
                } else if (bean.getLinkType().equals("N")) {
                    if (bean.getAndroidClassName() != null) {
                        Intent intent = new Intent(this,bean.getAndroidClassName());
                        GridViewItemInfo info = new GridViewItemInfo();
                        info.setFlag(1);
                        info.setMenuID(bean.getMenuId());
                        intent.putExtra("itemInfo", info);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    // Requests the floating-menu configuration; the format string receives, in order, the
    // encrypted IMEI, the encrypted app version number, the encrypted uid and the encoded menu id,
    // each URL-encoded.
    private void initDataMore() {
        try {
            String url = String.format(new UrlConfig().suspendMenuUrl, URLEncoder.encode
                    (AppUtil.getEncryptedImei(this)), URLEncoder.encode
                    (AppUtil.getEncryptedAppVersionNumber(this)), URLEncoder.encode
                    (AppUtil.encrypt(App.getInstance().getUid())), URLEncoder.encode
                    (ParamEncoder.encode(itemInfo.getMenuID())));
            // Offline shows the same network error dialog as the list loads, and the floating menu
            // then stays hidden.
            if (getNetworkstate()) {
                new LoadSuspendTask().execute(url);
            } else {
                new NetworkErrorDialog(this).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Has no dialog or timeout; it only fills the floating-menu fields and shows the icon or
    // label.
    class LoadSuspendTask extends AsyncTask<String, Void, SuspendBean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SuspendBean doInBackground(String... params) {
            String url = params[0];
            // Uses the ResultParser from the utils package, unlike the list tasks, which use the
            // one in pz.api.
            return TextUtils.isEmpty(url) ? null : new ResultParser().parseMoreList3(url);
        }

        @Override
        protected void onPostExecute(SuspendBean suspendBean) {
            super.onPostExecute(suspendBean);
            // Only isOk "1" replaces bean; otherwise every floating-menu field keeps its initial
            // value.
            if (suspendBean != null && TextUtils.equals(suspendBean.getIsOk(), "1")) {
                bean = suspendBean;
                if (suspendBean.getIsShow().equals("Y")) {
                    showType = suspendBean.getShowType();
                    isShow = true;
                    // A non-empty icon URL wins over the name: the icon is loaded with the options
                    // from onCreate and given a right margin of 25, and the text label is used
                    // only when there is no icon.
                    if (!TextUtils.isEmpty(suspendBean.getIconName())) {
                        img_suspend.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(suspendBean.getIconName(), img_suspend, options);
                        ((RelativeLayout.LayoutParams) img_suspend.getLayoutParams()).rightMargin = 25;
                    } else if (!TextUtils.isEmpty(suspendBean.getName())) {
                        tv_name_suspend.setVisibility(View.VISIBLE);
                        tv_name_suspend.setText(suspendBean.getName());
                        ((RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams()).rightMargin = 25;
                    }

                    // list is replaced only by a non-empty menu list, so a TabList response
                    // without items leaves toClass showing nothing.
                    if (suspendBean.getList() != null && suspendBean.getList().size() > 0) {
                        list = suspendBean.getList();
                    }
                }
            }
        }

        /**
         * No cleanup is needed on cancellation, since this task has no dialog or timer.
         */
        @Override
        protected void onCancelled(SuspendBean suspendBean) {
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
}
