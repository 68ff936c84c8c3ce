/*
 * Shows a paged, tabbed list of notices fetched from the server, plus an optional floating
 * shortcut whose look and action come from a second request. The first initData call, fired from
 * initView, returns both the tab categories and the first page of notices. The categories build
 * the TabLayout once; after that, pull-to-refresh, load-more and tab selection each set page,
 * loadType and NoticeType and then call initData again. The response handlers read those same
 * shared fields to decide how to merge rows and which list indicator to stop. Separately,
 * initDataMore runs SuspendLoadTask in the background, and its result decides whether the shortcut
 * appears and what toClass does when it is tapped.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.adapter.NoticeListAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.GetNoticeListBean;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportalandroidspeed.R;
import com.zentaria.lib.charon.pulltorefreshlistview.MyNoticeListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.WeakHashMap;

@SuppressLint({"ResourceAsColor", "UseSparseArrays"})
public class AtyNoticeDeliver extends AtyBase implements View.OnClickListener {

    // Display settings for the floating shortcut icon only. They are built in onCreate before
    // initDataMore starts the task, so they are set by the time applySuspend uses them.
    private DisplayImageOptions options;
    private LinearLayout layout_empty;
    private ImageView img_suspend;
    private TextView tv_name_suspend;
    private ProgressBar pb_refresh;
    private TextView textview_show_over;
    private MyNoticeListView notice_listView;
    // One-based page number sent as "Page". Load-more increments it before the request and
    // decrements it again when the request cannot be sent or fails, so the next attempt asks for
    // the same page.
    private int page = 1;

    private GridViewItemInfo itemInfo;
    private NoticeListAdapter noAdapter = null;
    // This same list instance is handed to NoticeListAdapter, so it is always cleared and refilled
    // in place and the adapter is then notified, never replaced.
    private List<GetNoticeListBean.ListBean2> listBean2List = new ArrayList<>();
    // Empty for the very first request. initTab then sets it to the first tab's name, and tab
    // selection sets it to the selected tab's name.
    private String NoticeType = "";
    private TabLayout mTabLayout;
    // The response handlers read this field when the response arrives, not when the request was
    // sent.
    private int loadType = 1;//1加載更新 2下拉刷新 3上拉加载更多

    // Set only by applySuspend when the server asks for the shortcut. While it is false, toClass
    // does nothing.
    private boolean isShow = false;
    private String showType = "";

    // Starts as an empty SuspendBean and is replaced by the task result only when its IsOk is "1".
    // toClass reads its link fields.
    private SuspendBean bean = new SuspendBean();
    // Menu entries for the shortcut popup. It stays null unless the task result carries a
    // non-empty list.
    private List<SuspendMenuBean> list;
    // Time in milliseconds of the last accepted load-more, used for the three-second throttle.
    private long endTime = 0;

    // Registers this screen with the app-wide activity list so that a forced logout can close it.
    // onDestroy removes it again.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_notice_deliver);
        app = App.getInstance();
        app.addActivity(this);
        // initView already sends the first notice request, before itemInfo and options are
        // assigned below.
        initView();

        // initDataMore dereferences this. If the extra is missing, the resulting exception is
        // caught there and no shortcut request is made.
        itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
        // The default background is used for an empty URI or a failed load. Images are cached on
        // disk, decoded as RGB_565 and faded in over 300 ms.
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

    // Looks up views and wires the click and list listeners, then issues the first request.
    // loadType is still 1 at that point, so the full progress bar is shown instead of a list
    // indicator.
    private void initView() {
        tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
        img_suspend = (ImageView) findViewById(R.id.img_suspend);
        pb_refresh = (ProgressBar) findViewById(R.id.pb_refresh);
        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
        tv_name_suspend.setOnClickListener(this);
        img_suspend.setOnClickListener(this);
        Button backButton = (Button) findViewById(R.id.btn_back);
        TextView tv_title_name = (TextView) findViewById(skin.support.R.id.title);
        textview_show_over = (TextView) findViewById(R.id.textview_show_over);
        notice_listView = (MyNoticeListView) findViewById(R.id.notice_listView);
        textview_show_over.setVisibility(View.GONE);
        tv_title_name.setText("公告速递");
        backButton.setOnClickListener(this);
        notice_listView.setEnablePullRefresh(true);
        notice_listView.setEnableLoadMore(true);
        notice_listView.setMyListViewListener(new MyNoticeListView.RefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and re-enables load-more, which a "2" reply on a
                // later page may have switched off.
                textview_show_over.setVisibility(View.GONE);
                notice_listView.setEnableLoadMore(true);
                loadType = 2;
                page = 1;
                initData();
            }

            @Override
            public void onLoadMore() {
                // 3 秒内不重复加载更多
                if (System.currentTimeMillis() - endTime > 3 * 1000) {
                    endTime = System.currentTimeMillis();
                    loadType = 3;
                    page++;
                    initData();
                } else {
                    notice_listView.stopLoadMore();
                }

            }
        });
        initData();

    }

    /**
     * 请求初始化数据
     */
    private void initData() {
        // When offline, both indicators are stopped, the empty view and an error dialog are shown,
        // and a load-more undoes its page increment.
        if (!getNetworkstate()) {
            notice_listView.stopRefresh();
            notice_listView.stopLoadMore();
            notice_listView.setVisibility(View.GONE);
            layout_empty.setVisibility(View.VISIBLE);
            NetworkErrorDialog dialog = new NetworkErrorDialog(this);
            dialog.show();
            if (loadType == 3) {
                page--;
            }
            return;
        }
        // Load-more keeps the current rows visible and relies on the list footer. First loads and
        // refreshes hide the list and show the central progress bar.
        if (loadType != 3) {
            notice_listView.setVisibility(View.GONE);
            pb_refresh.setVisibility(View.VISIBLE);
        }

        // The request sends the account and employee IDs from AppPrefs, the current category, the
        // page and the Func name of the server operation.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("AccountId", AppPrefs.uid(this));
        params.put("EmpNo", AppPrefs.userId(this));
        params.put("NoticeType", NoticeType);
        params.put("Page", page);
        params.put("Func", "Notice-GetNoticeList");
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The UI work below runs through a Handler one second after the response,
                        // so the progress bar stays up at least that long.
                        new Handler().postDelayed(() -> {
                            pb_refresh.setVisibility(View.GONE);
                            if (loadType == 2) {
                                notice_listView.stopRefresh();
                            } else if (loadType == 3) {
                                notice_listView.stopLoadMore();
                            }
                            // The result field is extracted from the raw response and parsed with
                            // fastjson. A null bean falls through to the server-error toast at the
                            // end.
                            GetNoticeListBean bean = JSON.parseObject(AppUtil.getResultField(response), GetNoticeListBean.class);
                            if (bean != null) {
                                if (TextUtils.equals(bean.getIsOk(), "1")) {
                                    // Tabs are built only while mTabLayout is null. Later
                                    // responses' category lists are ignored once the tabs exist.
                                    if (mTabLayout == null) {
                                        initTab(bean.getList());
                                    }
                                    // Page 1 replaces the rows and later pages append. For
                                    // example, 10 rows already shown plus 10 from page 2 gives 20.
                                    if (page == 1) {
                                        listBean2List.clear();
                                        listBean2List.addAll(bean.getList2());
                                    } else {
                                        listBean2List.addAll(bean.getList2());
                                    }
                                    // The adapter is created on the first non-empty result and
                                    // only notified afterwards, because it already holds
                                    // listBean2List.
                                    if (listBean2List == null || listBean2List.size() == 0) {
                                        notice_listView.setVisibility(View.GONE);
                                        layout_empty.setVisibility(View.VISIBLE);
                                    } else {
                                        layout_empty.setVisibility(View.GONE);
                                        notice_listView.setVisibility(View.VISIBLE);
                                        if (noAdapter == null) {
                                            noAdapter = new NoticeListAdapter(AtyNoticeDeliver.this, listBean2List, AppPrefs.uid(AtyNoticeDeliver.this));
                                            notice_listView.setAdapter(noAdapter);
                                        } else {
                                            noAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } else if (TextUtils.equals(bean.getIsOk(), "0")) {
                                    // For "0" the server message is shown and the rows stay as
                                    // they were.
                                    ToastUtils.showToast(AtyNoticeDeliver.this, bean.getMsg(), Toast.LENGTH_SHORT);
                                } else if (TextUtils.equals(bean.getIsOk(), "2")) {
                                    // For "2" on page 1 the empty view is shown. On a later page
                                    // load-more is switched off and the end-of-list text appears;
                                    // page keeps its incremented value until a refresh or tab
                                    // change resets it.
                                    if (page == 1) {
                                        notice_listView.setVisibility(View.GONE);
                                        layout_empty.setVisibility(View.VISIBLE);
                                    } else {
                                        notice_listView.setEnableLoadMore(false);
                                        textview_show_over.setVisibility(View.VISIBLE);
                                    }
                                } else if (TextUtils.equals(bean.getIsOk(), "5")) {
                                    //5 强制退出登录
                                    LogoutDialog logout = new LogoutDialog(AtyNoticeDeliver.this, bean.getMsg());
                                    // Confirming calls finishAllActivities on App. Cancelling does
                                    // nothing and leaves this screen open.
                                    logout.setListener(new LogoutDialog.LogoutListener() {
                                        @Override
                                        public void onConfirm() {
                                            App.getInstance().finishAllActivities();
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                    logout.show();
                                } else {
                                    // Any other IsOk value shows the server's message.
                                    ToastUtils.showToast(AtyNoticeDeliver.this, bean.getMsg());
                                }
                            } else {
                                ToastUtils.showToast(AtyNoticeDeliver.this, getResources().getString(R.string.server_error));
                            }

                        }, 1000);
                    }
                })
                .failure(() -> {
                    // A transport failure is handled like the error callback below. The progress
                    // bar is hidden, the active indicator is stopped, a load-more gives back its
                    // page, and the server-error string is shown.
                    pb_refresh.setVisibility(View.GONE);
                    if (loadType == 2) {
                        notice_listView.stopRefresh();
                    } else if (loadType == 3) {
                        notice_listView.stopLoadMore();
                        page--;
                    }
                    ToastUtils.showToast(AtyNoticeDeliver.this, getResources().getString(R.string.server_error));
                })
                .error((code, msg) -> {
                    pb_refresh.setVisibility(View.GONE);
                    if (loadType == 2) {
                        notice_listView.stopRefresh();
                    } else if (loadType == 3) {
                        notice_listView.stopLoadMore();
                        page--;
                    }
                    ToastUtils.showToast(AtyNoticeDeliver.this, getResources().getString(R.string.server_error));
                })
                .build()
                .post();
    }

    // If the list is null, mTabLayout stays null, so the next successful response tries to build
    // the tabs again.
    private void initTab(final List<GetNoticeListBean.ListBean1> list) {
        if (list != null) {
            mTabLayout = (TabLayout) findViewById(R.id.mTabLayout);
            // All tabs are added first, then labelled by index in a second pass. getTabAt is
            // wrapped in requireNonNull.
            for (int i = 0; i < list.size(); i++) {
                mTabLayout.addTab(mTabLayout.newTab());
            }
            for (int i = 0; i < list.size(); i++) {
                Objects.requireNonNull(mTabLayout.getTabAt(i)).setText(list.get(i).getNoticeTypeName());
                if (i == 0) {
                    // Later refreshes and load-mores use the first category's name, although the
                    // very first request went out with an empty NoticeType.
                    NoticeType = list.get(i).getNoticeTypeName();

                }
            }
            setIndicatorWidth(mTabLayout);
            // The listener is attached only after all tabs exist and are labelled.
            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The rows are cleared and the adapter is notified before the request, so the
                    // old category's notices are not shown while the new ones load. loadType 1
                    // brings back the full progress bar.
                    layout_empty.setVisibility(View.GONE);
                    textview_show_over.setVisibility(View.GONE);
                    notice_listView.setEnableLoadMore(true);
                    listBean2List.clear();
                    if (noAdapter != null) {
                        noAdapter.notifyDataSetChanged();
                    }
                    notice_listView.stopRefresh();
                    notice_listView.stopLoadMore();
                    page = 1;
                    NoticeType = list.get(tab.getPosition()).getNoticeTypeName();
                    loadType = 1;
                    initData();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    // Reselecting the current tab runs the same reset, so tapping it reloads that
                    // category from page 1.
                    layout_empty.setVisibility(View.GONE);
                    textview_show_over.setVisibility(View.GONE);
                    notice_listView.setEnableLoadMore(true);
                    listBean2List.clear();
                    if (noAdapter != null) {
                        noAdapter.notifyDataSetChanged();
                    }
                    notice_listView.stopRefresh();
                    notice_listView.stopLoadMore();
                    page = 1;
                    NoticeType = list.get(tab.getPosition()).getNoticeTypeName();
                    loadType = 1;
                    initData();
                }
            });
        }


    }

    // Widens each tab view after the TabLayout has been laid out, because the work is posted to
    // it. Each tab's text view is read from the private field "mTextView" by reflection. If that
    // lookup fails, the exception is printed and the remaining tabs keep their widths.
    public void setIndicatorWidth(final TabLayout tabLayout) {
        tabLayout.post(() -> {
            try {
                LinearLayout llTab = (LinearLayout) tabLayout.getChildAt(0);
                int width;
                // The base width is the first entry of App's index list, or the first entry of
                // AppUtil's screen size list when that index list is null.
                if (App.getInstance().getIndexList() != null) {
                    width = App.getInstance().getIndexList().get(0);
                } else {
                    List<Integer> list = AppUtil.getScreenSize(AtyNoticeDeliver.this);
                    width = list.get(0);
                }
                // For example, a width of 1080 gives a minimum tab width of 216. A 300 px label of
                // 4 characters becomes 300 + 300/4*2 = 450, while a 120 px label is widened to
                // 216.
                int left = width / 5;
                for (int i = 0; i < llTab.getChildCount(); i++) {
                    View child = llTab.getChildAt(i);
                    child.setPadding(0, 0, 0, 0);
                    Field f = child.getClass().getDeclaredField("mTextView");
                    f.setAccessible(true);
                    TextView mTextView = (TextView) f.get(child);
                    int tabWidth = mTextView.getWidth();
                    // A width of 0 means the view has not been laid out yet. measure(0, 0) passes
                    // unspecified specs, so getMeasuredWidth returns the text's natural width.
                    if (tabWidth == 0) {
                        mTextView.measure(0, 0);
                        tabWidth = mTextView.getMeasuredWidth();
                    }
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                    if (tabWidth >= left) {
                        params.width = tabWidth + tabWidth / mTextView.length() * 2;
                    } else {
                        params.width = left;
                    }
                    child.setLayoutParams(params);
                    child.invalidate();
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        });
    }

    // Fills the suspendMenuUrl format with four UTF-8 URL-encoded values: the encrypted IMEI, the
    // encrypted app version, the encrypted uid and the encoded menu ID. Any exception is printed
    // and no task is started.
    private void initDataMore() {
        try {
            UrlConfig urlConfig = new UrlConfig();
            String path = String.format(
                    urlConfig.suspendMenuUrl,
                    URLEncoder.encode(AppUtil.getEncryptedImei(this), "UTF-8"),
                    URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this), "UTF-8"),
                    URLEncoder.encode(AppUtil.encrypt(App.getUid()), "UTF-8"),
                    URLEncoder.encode(ParamEncoder.encode(itemInfo.getMenuID()), "UTF-8"));
            if (getNetworkstate()) {
                new SuspendLoadTask().execute(path);
            } else {
                NetworkErrorDialog dialog = new NetworkErrorDialog(this);
                dialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Inner, non-static class, so it can reach the activity's fields. doInBackground hands the
    // work to loadSuspend off the UI thread, and onPostExecute hands the result to applySuspend.
    @SuppressLint("StaticFieldLeak")
    class SuspendLoadTask extends AsyncTask<String, Void, SuspendBean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SuspendBean doInBackground(String... params) {
            return loadSuspend(params);
        }

        @Override
        protected void onPostExecute(SuspendBean result) {
            applySuspend(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onCancelled(SuspendBean result) {
            handleCancel(result);
        }

        /**
         * An empty path returns null without a request, which applySuspend then ignores.
         * ResultParser.parseMoreList3 does the fetch and parse.
         */
        protected SuspendBean loadSuspend(String... params) {
            SuspendBean result = null;
            String path = params[0];
            if (!TextUtils.isEmpty(path)) {
                ResultParser rp = new ResultParser();
                result = rp.parseMoreList3(path);
            }
            return result;
        }

        /**
         * Only IsOk "1" replaces bean. An icon URL wins over a name, which is used only when there
         * is no icon. If both are empty, isShow still becomes true but neither shortcut view is
         * made visible here.
         */
        protected void applySuspend(SuspendBean result) {
            super.onPostExecute(result);
            if (result != null) {
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    bean = result;
                    if (result.getIsShow().equals("Y")) {
                        //showType: TabList 弹框菜单, ToInfo 跳到链接: N对应的界面或者W对应的网页
                        showType = result.getShowType();
                        isShow = true;
                        if (!TextUtils.isEmpty(result.getIconName())) {
                            img_suspend.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(result.getIconName(), img_suspend, options);
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img_suspend.getLayoutParams();
                            // The 25 px right margin is written into the view's existing layout
                            // params object.
                            lp.rightMargin = 25;
                        } else if (!TextUtils.isEmpty(result.getName())) {
                            tv_name_suspend.setVisibility(View.VISIBLE);
                            tv_name_suspend.setText(result.getName());
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams();
                            lp.rightMargin = 25;
                        }
                        if (result.getList() != null && result.getList().size() > 0) {
                            // toClass opens the popup only when this list is non-null and
                            // non-empty.
                            list = result.getList();
                        }
                    }
                }
            }
        }

        /**
         * Left empty, so a cancelled task leaves isShow false and bean at its default.
         */
        protected void handleCancel(SuspendBean result) {

        }
    }

    @Override
    public void onClick(View v) {
        // The back button runs onBackPressed, which also removes this screen from App's list, and
        // then finish. Both shortcut views lead to toClass.
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                finish();
                break;
            case R.id.tv_name_suspend:
            case R.id.img_suspend:
                toClass();
                break;
        }
    }


    @SuppressLint("NewApi")
    private void toClass() {
        if (isShow) {
            if (showType.equals("TabList")) {
                if (list != null && list.size() > 0) {
                    SuspendMenuPopup popupWindow = new SuspendMenuPopup(this);
                    popupWindow.bindProvider(new SuspendMenuPopup.MenuProvider() {
                        @Override
                        public List<SuspendMenuBean> getMenus() {
                            return list;
                        }

                        @Override
                        public void onMenuClick(int position) {

                        }
                    });
                    if (img_suspend.getVisibility() == View.VISIBLE) {
                        popupWindow.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
                    } else if (tv_name_suspend.getVisibility() == View.VISIBLE) {
                        popupWindow.showAsDropDown(findViewById(R.id.tv_name_suspend), 0, 0, Gravity.BOTTOM);
                    }
                }
            } else if (showType.equals("ToInfo")) {
                if (bean.getLinkType().equals("W")) {
                    Intent intent = new Intent(AtyNoticeDeliver.this, AtyWebView.class);
                    GridViewItemInfo item = new GridViewItemInfo();
                    item.setFlag(1);
                    item.setMenuName(bean.getName());
                    item.setWebURL(bean.getLinkUrl());
                    intent.putExtra("itemInfo", item);
                    startActivity(intent);
                } else if (bean.getLinkType().equals("N") && bean.getAndroidClassName() != null) {
                    Intent intent1 = new Intent(AtyNoticeDeliver.this, bean.getAndroidClassName());
                    GridViewItemInfo item1 = new GridViewItemInfo();
                    item1.setFlag(1);
                    item1.setMenuID(bean.getMenuId());
                    intent1.putExtra("itemInfo", item1);
                    startActivity(intent1);
                }
            }
        }
    }

    // Removes this screen from App's activity list after the default back handling.
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        app.removeActivity(this);
    }

    @Override
    protected void onDestroy() {
        // The screen is removed from App's list before the framework teardown in super.onDestroy.
        app.removeActivity(this);
        super.onDestroy();
    }
}
