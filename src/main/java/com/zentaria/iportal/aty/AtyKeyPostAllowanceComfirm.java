/*
 * Shows the signed-in user's key post allowance records one year at a time, with buttons to page
 * between years, plus a floating shortcut button whose content comes from the server. Each
 * onResume calls load, which resets the shown year to the current year, binds the views and starts
 * two independent requests: AllowanceTask for the year's records and SuspendTask for the floating
 * button. Both paging buttons' tags act as a lock: a page click sets them to 2, and every path
 * that ends an allowance request sets them back to 1. SuspendTask stores bean, showType, isShow
 * and list, which toClass reads when the floating button is tapped.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.adapter.KeyPostAllowanceAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.KeyPostAllowance;
import com.zentaria.iportal.bean.KeyPostAllowanceInfo;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;

public class AtyKeyPostAllowanceComfirm extends AtyBase implements
        View.OnClickListener {
    // 返回按钮
    private Button btn_back;
    // 标题
    private TextView title;
    // 翻页
    private Button btn_key_allowance_left, btn_key_allowance_right;
    // 进度条
    private ProgressBar btn_key_allowance_progressbar;
    //悬浮按钮
    private ImageView img_suspend;
    /**
     * Read from the launching intent's "itemInfo" extra; its menu ID goes into the floating button
     * request. If the extra is absent, the call in initDataMore throws inside its try, the
     * exception is printed and no request starts.
     */
    private GridViewItemInfo itemInfo;
    // 图片显示配置
    private DisplayImageOptions options;
    //悬浮文字
    private TextView tv_name_suspend;
    // 时间
    private TextView tv_key_allowance_time;
    // 列表
    private ListView ll_key_allowance;
    // 没有消息提示
    private TextView tv_show_no_message;
    // 用户ID
    private String userId;
    // 当前年份
    private int currentYear;
    // 显示年份
    private int showYear;
    /**
     * Menu entries for the "TabList" popup; stays null until a successful response carries a
     * non-empty list.
     */
    private List<SuspendMenuBean> list;

    /**
     * Becomes true only after a successful response with isShow "Y"; until then toClass does
     * nothing on a tap.
     */
    private boolean isShow = false;
    /**
     * "TabList" or "ToInfo" selects the tap behaviour in toClass; any other value, including the
     * empty default, makes a tap do nothing.
     */
    private String showType = "";
    /**
     * Starts as an empty bean and is replaced by each successful response; toClass only reads it
     * once isShow is true, which is set only after that replacement.
     */
    private SuspendBean bean = new SuspendBean();

    @TargetApi(14)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; the views are looked up in initView, which runs from
        // onResume.
        setContentView(R.layout.aty_key_post_confirm);
        itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
        // Options for the floating icon: the default drawable for an empty URI or a failed load,
        // disk caching, RGB_565 bitmaps and a 300 ms fade-in.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.life_default_bg)
                .showImageOnFail(R.drawable.life_default_bg)
                .resetViewBeforeLoading(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen refetches both requests and jumps back
        // to the current year.
        load();
    }

    /**
     * Description: 加载数据
     */
    private void load() {
        // 当前年份
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // 显示的年份
        showYear = currentYear;
        // 将当前Activity加入管理
        app = App.getInstance();
        // Registering with App lets the logout dialog's finishAllActivities close this screen;
        // onBackPressed removes it again.
        app.addActivity(this);
        // 初始化View对象
        initView();
        // 初始化关键岗位津贴
        initData();
        // Started right after the allowance request; the two requests do not wait on each other.
        initDataMore();
    }

    /**
     * Description: 初始化关键岗位津贴
     */
    private void initData() {
        // 列表不可见
        ll_key_allowance.setVisibility(View.GONE);
        // 没有数据提示不可见
        tv_show_no_message.setVisibility(View.GONE);
        // 初始化时间
        tv_key_allowance_time.setText(Integer.toString(showYear));
        // 用户ID
        userId = app.getUserId();
        // The list and the empty-message view were just hidden, so nothing shows until
        // AllowanceTask delivers a result.
        try {
            // User ID, shown year and IMEI are each encrypted, then URL-encoded, and fill the URL
            // template's placeholders in that order; e.g. after one left click the year argument
            // is the encrypted text of currentYear - 1.
            String strUrl = String.format(new UrlConfig().keyPostAllowanceUrl,
                    URLEncoder.encode(AppUtil.encrypt(userId)),
                    URLEncoder.encode(AppUtil.encrypt(String.valueOf(showYear))),
                    URLEncoder.encode(AppUtil.getEncryptedImei(this)));
            // When there is no network, the year buttons are freed, the dialog is shown and no
            // task starts.
            if (getNetworkstate()) {
                new AllowanceTask().execute(strUrl);
            } else {
                btn_key_allowance_left.setTag(1);
                btn_key_allowance_right.setTag(1);
                new NetworkErrorDialog(AtyKeyPostAllowanceComfirm.this).show();
            }
        } catch (Exception e) {
            // Any failure in encryption or formatting is only printed, and no request starts.
            e.printStackTrace();
        }
    }

    /**
     * Description: 初始化视图
     */
    private void initView() {
        //第二版悬浮按钮
        tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
        img_suspend = (ImageView) findViewById(R.id.img_suspend);
        tv_name_suspend.setOnClickListener(this);
        img_suspend.setOnClickListener(this);
        // 返回按钮
        btn_back = (Button) findViewById(R.id.btn_back);
        // 没有消息提示文字
        tv_show_no_message = (TextView) findViewById(R.id.tv_show_no_message);
        // 翻页
        btn_key_allowance_left = (Button) findViewById(R.id.btn_key_allowance_left);
        // Both buttons start with tag 1 below, meaning paging is open.
        btn_key_allowance_right = (Button) findViewById(R.id.btn_key_allowance_right);
        // 标题
        title = (TextView) findViewById(skin.support.R.id.title);
        // 时间
        tv_key_allowance_time = (TextView) findViewById(R.id.tv_key_allowance_time);
        // 列表
        ll_key_allowance = (ListView) findViewById(R.id.ll_key_allowance);
        // 进度条
        btn_key_allowance_progressbar = (ProgressBar) findViewById(R.id.btn_key_allowance_progressbar);
        // 初始化标题
        title.setText("关键岗位津贴确认书");
        // 注册点击事件
        btn_back.setOnClickListener(this);
        btn_key_allowance_left.setOnClickListener(this);
        btn_key_allowance_right.setOnClickListener(this);
        // 添加标识
        btn_key_allowance_left.setTag(1);
        // Paging is unlocked as soon as the views are bound.
        btn_key_allowance_right.setTag(1);
        // 进度条隐藏
        btn_key_allowance_progressbar.setVisibility(View.GONE);
    }

    /*
     * Method: onBackPressed
     *
     * Description: 按下返回键
     */
    @Override
    public void onBackPressed() {
        // Once the activity is left, it is also dropped from the App's list.
        super.onBackPressed();
        // 从管理中移除该Activity
        app.removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回按钮
            case R.id.btn_back:
                onBackPressed();
                break;
            // 上一页
            case R.id.btn_key_allowance_left:
                // Tag 1 means no allowance request is in flight, so paging is allowed. A click
                // sets both tags to 2, which ignores further clicks until showAllowance,
                // onAllowanceCancelled, the timer's onFinish or initData without a network sets
                // them back to 1.
                if (btn_key_allowance_left.getTag().equals(1)) {
                    // 显示年份自减
                    showYear--;
                    // 添加标识
                    btn_key_allowance_left.setTag(2);
                    btn_key_allowance_right.setTag(2);
                    // 重新加载关键岗位津贴确认书
                    initData();
                }
                break;
            // 下一页
            case R.id.btn_key_allowance_right:
                // Going back in years has no lower bound, but forward stops at the current year:
                // from currentYear - 1 a right click loads currentYear, and a second right click
                // only shows a toast and leaves the tags at 1.
                if (btn_key_allowance_right.getTag().equals(1)) {
                    // 如果显示年份大于或等于当前年份，不允许获取
                    if (showYear >= currentYear) {
                        Toast.makeText(AtyKeyPostAllowanceComfirm.this,
                                R.string.can_not_use_future_date, Toast.LENGTH_SHORT).show();
                    } else {// 否则，显示年份自增
                        showYear++;
                        // 添加标识
                        btn_key_allowance_left.setTag(2);
                        btn_key_allowance_right.setTag(2);
                        // 重新加载关键岗位津贴确认书
                        initData();
                    }
                }
                break;
            // Tapping either the icon or the text form of the floating button does the same thing.
            case R.id.tv_name_suspend:
                toClass();
                break;
            case R.id.img_suspend:
                toClass();
                break;
            default:
                break;
        }
    }

    @SuppressLint("NewApi")
    private void toClass() {
        // With no successful floating button response, isShow is false and a tap is ignored.
        if (isShow) {
            if (showType.equals("TabList")) {
                // An absent or empty menu list means a tap shows nothing.
                if (list != null && list.size() > 0) {
                    SuspendMenuPopup menu = new SuspendMenuPopup(this);
                    // The provider returns the list field as it is when the popup asks, so a later
                    // SuspendTask result that brings a new list is what it sees.
                    menu.bindProvider(new SuspendMenuPopup.MenuProvider() {
                        @Override
                        public List<SuspendMenuBean> getMenus() {
                            return list;
                        }

                        @Override
                        public void onMenuClick(int id) {

                        }

                    });
                    // The popup hangs under whichever floating view is visible; showSuspend makes
                    // at most one of them visible, preferring the icon.
                    if (img_suspend.getVisibility() == View.VISIBLE) {
                        menu.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
                    } else if (tv_name_suspend.getVisibility() == View.VISIBLE) {
                        menu.showAsDropDown(findViewById(R.id.tv_name_suspend), 0, 0, Gravity.BOTTOM);
                    }
                }
            } else if (showType.equals("ToInfo")) {
                // Link type "W" opens AtyWebView with the bean's name and URL; "N" opens the
                // bean's Android class with its menu ID; any other link type does nothing.
                if (bean.getLinkType().equals("W")) {
                    Intent intent = new Intent(this, AtyWebView.class);
                    GridViewItemInfo item = new GridViewItemInfo();
                    item.setFlag(1);
                    item.setMenuName(bean.getName());
                    item.setWebURL(bean.getLinkUrl());
                    intent.putExtra("itemInfo", item);
                    startActivity(intent);
                } else if (bean.getLinkType().equals("N") && bean.getAndroidClassName() != null) {
                    Intent intent = new Intent(this, bean.getAndroidClassName());
                    GridViewItemInfo item = new GridViewItemInfo();
                    item.setFlag(1);
                    item.setMenuID(bean.getMenuId());
                    intent.putExtra("itemInfo", item);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 从服务器获取悬浮按钮数据
     */
    private void initDataMore() {
        try {
            // The IMEI, app version and UID are encrypted and URL-encoded, and the menu ID is
            // encoded with ParamEncoder before URL encoding, filling the template's placeholders
            // in that order.
            String strUrl = String.format(new UrlConfig().suspendMenuUrl,
                    URLEncoder.encode(AppUtil.getEncryptedImei(this)),
                    URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)),
                    URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),
                    URLEncoder.encode(ParamEncoder.encode(itemInfo.getMenuID())));
            // Without a network only the error dialog is shown, and the floating button stays
            // hidden.
            if (getNetworkstate()) {
                new SuspendTask().execute(strUrl);
            } else {
                new NetworkErrorDialog(AtyKeyPostAllowanceComfirm.this).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Description: 关键岗位津贴Task
     */
    class AllowanceTask extends AsyncTask<String, Void, KeyPostAllowance> {
        // 计时器
        private AllowanceTimer timer;

        /**
         * Starts a timeout of 600 * 1000 ms, ten minutes, ticking every second, and shows the
         * progress bar for the length of the request.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 初始化计时器
            timer = new AllowanceTimer(600 * 1000, 1000);
            // 开始计时
            timer.start();
            // 进度条可见
            btn_key_allowance_progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected KeyPostAllowance doInBackground(String... paras) {
            // Runs off the UI thread; the network call and parsing happen inside ResultParser.
            return fetchAllowance(paras);
        }

        @Override
        protected void onPostExecute(KeyPostAllowance allowance) {
            // Called on the UI thread only if the task was not cancelled first.
            showAllowance(allowance);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // 添加标识
            btn_key_allowance_left.setTag(1);
            btn_key_allowance_right.setTag(1);
        }

        @Override
        protected void onCancelled(KeyPostAllowance allowance) {
            // After cancel(false) from the timer, AsyncTask delivers the finished result here
            // instead of to onPostExecute, so a late response can still be shown.
            onAllowanceCancelled(allowance);
        }

        protected KeyPostAllowance fetchAllowance(String... paras) {
            String url = paras[0];
            // An empty URL gives null, which showAllowance reports as a server error.
            if (TextUtils.isEmpty(url))
                return null;
            return new ResultParser().getKeyPostAllowance(url);
        }

        protected void showAllowance(KeyPostAllowance allowance) {
            super.onPostExecute(allowance);
            // 进度条隐藏
            btn_key_allowance_progressbar.setVisibility(View.GONE);
            // 停止计时器
            timer.cancel();
            if (allowance != null) {
                String isOk = allowance.getIsOk();
                // isOk "1" fills the list from the records; if the record list is null or empty,
                // the list and the message both stay hidden.
                if (TextUtils.equals(isOk, "1")) {
                    List<KeyPostAllowanceInfo> keyPostAllowanceInfos = allowance
                            .getKeyPostAllowanceInfos();
                    // 判断津贴信息列表是否为空
                    if (keyPostAllowanceInfos != null
                            && keyPostAllowanceInfos.size() != 0) {
                        // 为列表设置适配器
                        ll_key_allowance
                                .setAdapter(new KeyPostAllowanceAdapter(
                                        AtyKeyPostAllowanceComfirm.this
                                                .getApplicationContext(),
                                        keyPostAllowanceInfos,
                                        R.layout.aty_key_post_allowance_item));
                        // 设置列表可见
                        ll_key_allowance.setVisibility(View.VISIBLE);
                        // 设置无消息提示不可见
                        tv_show_no_message.setVisibility(View.GONE);
                    }
                } else if (TextUtils.equals(isOk, "0")) {
                    // isOk "0" keeps both views hidden and shows the server's message as a toast.
                    ll_key_allowance.setVisibility(View.GONE);
                    tv_show_no_message.setVisibility(View.GONE);
                    ToastUtils.show(AtyKeyPostAllowanceComfirm.this, allowance.getMsg());
                } else if (TextUtils.equals(isOk, "2")) {
                    // 列表不可见
                    ll_key_allowance.setVisibility(View.GONE);
                    // 设置无消息提示可见
                    tv_show_no_message.setVisibility(View.VISIBLE);
                    // isOk "2" shows the server's message in place of the list.
                    tv_show_no_message.setText(allowance.getMsg());
                } else if (TextUtils.equals(isOk, "5")) {
                    // isOk "5" asks the user to log out; confirming finishes every activity
                    // registered with App, while cancelling only closes the dialog. Any other isOk
                    // code leaves both views hidden with no message.
                    LogoutDialog logoutDialog = new LogoutDialog(AtyKeyPostAllowanceComfirm.this, allowance.getMsg());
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
            } else {// 否则提示服务器错误
                ToastUtils.show(AtyKeyPostAllowanceComfirm.this, getString(R.string.server_error));
            }
            // 添加标识
            btn_key_allowance_left.setTag(1);
            btn_key_allowance_right.setTag(1);
        }

        /**
         * A non-null late result is shown in full, which also hides the progress bar and stops the
         * timer; a null one only unlocks paging.
         */
        protected void onAllowanceCancelled(KeyPostAllowance allowance) {
            // 如果为真
            if (allowance != null) {
                // 展示津贴信息
                showAllowance(allowance);
            }
            // 添加标识
            btn_key_allowance_left.setTag(1);
            btn_key_allowance_right.setTag(1);
        }

        /**
         * Description: 自定义计时器
         */
        class AllowanceTimer extends CountDownTimer {
            public AllowanceTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Logs whole seconds left, e.g. 599500 ms / 1000 gives 599.
                Logger2.debug(getClass(), "left time : "
                        + (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // 添加标识
                btn_key_allowance_left.setTag(1);
                // Paging is unlocked first, so the user can move on while the timed-out request is
                // still running.
                btn_key_allowance_right.setTag(1);
                // Task 超时关闭
                AllowanceTask.this.cancel(false);
            }
        }
    }

    class SuspendTask extends AsyncTask<String, Void, SuspendBean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SuspendBean doInBackground(String... paras) {
            return fetchSuspend(paras);
        }

        @Override
        protected void onPostExecute(SuspendBean bean) {
            showSuspend(bean);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onCancelled(SuspendBean b) {
            onSuspendCancelled(b);
        }

        protected SuspendBean fetchSuspend(String... paras) {
            String url = paras[0];
            if (TextUtils.isEmpty(url))
                return null;
            // An empty URL gives null, and showSuspend then leaves the floating button as it is.
            return new ResultParser().parseMoreList3(url);
        }

        protected void showSuspend(SuspendBean b) {
            super.onPostExecute(b);
            // Only an isOk "1" response is kept; anything else keeps the previous bean, type and
            // flag.
            if (b != null && TextUtils.equals(b.getIsOk(), "1")) {
                bean = b;
                // 判断是否显示悬浮按钮
                if (b.getIsShow().equals("Y")) {
                    showType = b.getShowType();
                    isShow = true;
                    // The icon is preferred: the text form is shown only when there is no icon URL
                    // but a name.
                    if (!TextUtils.isEmpty(b.getIconName())) {
                        img_suspend.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(b.getIconName(), img_suspend, options);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_suspend.getLayoutParams();
                        // Gives the shown view a 25 px right margin by changing its layout params
                        // directly.
                        params.rightMargin = 25;
                    } else if (!TextUtils.isEmpty(b.getName())) {
                        tv_name_suspend.setVisibility(View.VISIBLE);
                        tv_name_suspend.setText(b.getName());
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams();
                        params.rightMargin = 25;
                    }
                    // An empty or absent list keeps any list from an earlier response.
                    if (b.getList() != null && b.getList().size() > 0) {
                        list = b.getList();
                    }
                }
            }

        }

        /**
         * A cancelled SuspendTask changes nothing on screen.
         */
        protected void onSuspendCancelled(SuspendBean b) {
        }
    }

}
