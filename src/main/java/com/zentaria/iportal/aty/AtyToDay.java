/*
 * Shows the daily work-hours screen: two fragments from the layout are toggled by two tab areas,
 * and a floating shortcut in the title bar is set up from server data. onCreate binds the views,
 * reads the "itemInfo" extra, builds image options and then starts SuspendLoadTask if the network
 * is up. The task's onPostExecute fills the shared fields bean, showType, isShow and list, and
 * toClass reads them when the shortcut icon or name is tapped. Until a valid result arrives, taps
 * on the shortcut do nothing.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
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
 * 每日工时ToDay
 */
public class AtyToDay extends AtyBase implements View.OnClickListener {
    /**
     * Bound once in initViewToday; onPostExecute makes at most one of img_suspend and
     * tv_name_suspend visible.
     */
    private TextView title, tv_list, tv_query,tv_name_suspend;
    /**
     * Looked up by id from the layout rather than created here; showing one hides the other.
     */
    private Fragment frgToDayList, frgToDayQuery;
    private Button btn_back;
    private ImageView img_list, img_query,img_suspend;
    private LinearLayout ly_today_list, ly_today_query;
    /**
     * Launch extra whose menu ID is encoded into the shortcut request; if it is null, initDataMore
     * throws inside its try and no request is sent.
     */
    private GridViewItemInfo itemInfo;
    private DisplayImageOptions options;
    /**
     * Assigned only when the server returns a non-empty menu list, so it stays null otherwise.
     */
    private List<SuspendMenuBean> list;
    /**
     * Set to true only by onPostExecute when IsShow is "Y"; toClass returns without acting while
     * it is false.
     */
    private boolean isShow = false;
    /**
     * Server-chosen mode read by toClass: "TabList" opens a popup menu and "ToInfo" opens a linked
     * screen.
     */
    private String showType = "";
    /**
     * Starts as an empty bean and is replaced only by a result whose IsOk is "1".
     */
    private SuspendBean bean = new SuspendBean();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_today);
        app = App.getInstance();
        app.addActivity(this);
        initViewToday();
        itemInfo = (GridViewItemInfo) getIntent()
                .getSerializableExtra("itemInfo");
        // Empty or failed image URIs show the default background; images are disk-cached, decoded
        // as RGB_565 and faded in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.life_default_bg)
                .showImageOnFail(R.drawable.life_default_bg)
                .resetViewBeforeLoading(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        // Runs last because the task result uses img_suspend, tv_name_suspend and options, which
        // are set up above.
        initDataMore();
    }
    private void initViewToday() {
        tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
        img_suspend = (ImageView) findViewById(R.id.img_suspend);
        tv_name_suspend.setOnClickListener(this);
        img_suspend.setOnClickListener(this);
        title = (TextView) findViewById(skin.support.R.id.title);
        tv_list = (TextView) findViewById(R.id.tv_list);
        tv_query = (TextView) findViewById(R.id.tv_query);
        img_list = (ImageView) findViewById(R.id.img_list);
        img_query = (ImageView) findViewById(R.id.img_query);
        btn_back = (Button) findViewById(R.id.btn_back);
        ly_today_list = (LinearLayout) findViewById(R.id.ly_today_list);
        ly_today_query = (LinearLayout) findViewById(R.id.ly_today_query);
        // The layout declares both fragments, so they already exist when setContentView returns.
        frgToDayList = getSupportFragmentManager().findFragmentById(
                R.id.today_fragment1);
        frgToDayQuery = getSupportFragmentManager().findFragmentById(
                R.id.today_fragment2);
        title.setText("每日工时");
        btn_back.setOnClickListener(this);
        ly_today_list.setOnClickListener(this);
        ly_today_query.setOnClickListener(this);
    }

    /**
     * Shows the list fragment and hides the query fragment in two separate commits, then swaps the
     * icons and text colours so the list tab looks selected.
     */
    private void showToDayList() {
        getSupportFragmentManager().beginTransaction().show(frgToDayList)
                .commit();
        getSupportFragmentManager().beginTransaction().hide(frgToDayQuery)
                .commit();
        img_list.setImageDrawable(getResources().getDrawable(
                R.drawable.today_list_pressed));
        img_query.setImageDrawable(getResources().getDrawable(
                R.drawable.today_query_default));
        tv_list.setTextColor(getResources().getColor(R.color.theme));
        tv_query.setTextColor(getResources().getColor(R.color.today_home_default));
    }

    /**
     * Mirrors showToDayList and then calls loadData on the query fragment, so every tap on the
     * query tab reloads it. The cast requires the second layout fragment to be an AtyToDayQuery.
     */
    private void showToDayQuery() {
        getSupportFragmentManager().beginTransaction().show(frgToDayQuery)
                .commit();
        getSupportFragmentManager().beginTransaction().hide(frgToDayList)
                .commit();
        img_list.setImageDrawable(getResources().getDrawable(
                R.drawable.today_list_default));
        img_query.setImageDrawable(getResources().getDrawable(
                R.drawable.today_query_pressed));
        tv_list.setTextColor(getResources().getColor(R.color.today_home_default));
        tv_query.setTextColor(getResources().getColor(R.color.theme));
        ((AtyToDayQuery) frgToDayQuery).loadData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Drops this activity from the App's activity list after the default back handling.
        app.removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        // Calls the base class handler first and then dispatches on the view id; unknown ids fall
        // through to the empty else.
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.btn_back) {
            onBackPressed();

        } else if (i == R.id.ly_today_list) {
            showToDayList();

        } else if (i == R.id.ly_today_query) {
            showToDayQuery();

        } else if(i==R.id.tv_name_suspend){
            // The shortcut icon and the shortcut name both lead to the same action.
            toClass();
        }else if (i==R.id.img_suspend){
            toClass();
        }else {
        }
    }

    @SuppressLint("NewApi")
    private void toClass() {
        // Nothing happens before a shown result arrives, or for a showType other than the two
        // handled.
        if (isShow) {
            if (showType.equals("TabList")) {
                if (list != null && list.size() > 0) {
                    // The provider hands the popup the server list; its onMenuClick does nothing,
                    // so the popup only displays the entries.
                    SuspendMenuPopup menuPopup=new SuspendMenuPopup(AtyToDay.this);
                    menuPopup.bindProvider(new SuspendMenuPopup.MenuProvider() {
                        @Override
                        public void onMenuClick(int menuId) {
                        }

                        @Override
                        public List<SuspendMenuBean> getMenus() {
                            return list;
                        }
                    });
                    // Anchors below whichever shortcut view is visible, checking the icon first,
                    // the same order onPostExecute uses to choose it.
                    if (img_suspend.getVisibility()==View.VISIBLE){
                        menuPopup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
                    }else if (tv_name_suspend.getVisibility()==View.VISIBLE){
                        menuPopup.showAsDropDown(findViewById(R.id.tv_name_suspend), 0, 0, Gravity.BOTTOM);
                    }
                }
            } else if (showType.equals("ToInfo")) {
                // "W" opens AtyWebView with the bean's name and URL, and "N" opens the bean's
                // Android class with its menu ID. Both pass flag 1, and any other link type does
                // nothing.
                if (bean.getLinkType().equals("W")) {
                    Intent intent = new Intent(this, AtyWebView.class);
                    GridViewItemInfo itemInfo = new GridViewItemInfo();
                    itemInfo.setFlag(1);
                    itemInfo.setMenuName(bean.getName());
                    itemInfo.setWebURL(bean.getLinkUrl());
                    intent.putExtra("itemInfo", itemInfo);
                    startActivity(intent);
                } else if (bean.getLinkType().equals("N")) {
                    // Without a class name no Intent can be built, so the tap is ignored.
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
            // Fills the URL format in this order: encrypted IMEI, encrypted app version, encrypted
            // uid and encoded menu ID, each URL-encoded.
            String urlFormat = new UrlConfig().suspendUrl;
            String urlStr = String.format(urlFormat,
                    URLEncoder.encode(AppUtil.getEncryptedImei(this)),
                    URLEncoder.encode(AppUtil
                            .getEncryptedAppVersionNumber(this)),
                    URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),
                    URLEncoder.encode(ParamEncoder.encode(itemInfo.getMenuID())));
            AtyToDay.SuspendLoadTask loadTask;
            // When offline, only the network dialog is shown and the shortcut stays hidden,
            // because nothing retries the request here.
            if (getNetworkstate()) {
                // 提交异步任务请求数据
                loadTask = new AtyToDay.SuspendLoadTask();
                loadTask.execute(urlStr);
            } else {
                // 弹出网络未连接提示框
                new NetworkErrorDialog(this).show();
            }
        } catch (Exception e) {
            // Any failure while building the URL, such as a null itemInfo, is only printed.
            e.printStackTrace();
        }
    }
    /**
     * 异步加载悬浮菜单数据
     */
    class SuspendLoadTask extends
            AsyncTask<String, String, SuspendBean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SuspendBean doInBackground(String... params) {
            // An empty URL yields null, which onPostExecute ignores.
            String url = params[0];
            SuspendBean map;
            if (TextUtils.isEmpty(url)) {
                return null;
            } else {
                // Fetches and parses the shortcut data on the background thread.
                map = new ResultParser().parseMoreList3(url);
            }
            return map;
        }

        @Override
        protected void onPostExecute(SuspendBean result) {
            super.onPostExecute(result);
            // 根据返回的悬浮菜单数据显示图标或名称
            if (result != null && TextUtils.equals(result.getIsOk(),"1")) {
                // Reached only when IsOk is "1"; any other result leaves bean, showType and isShow
                // unchanged.
                bean=result;
                // A valid result with an IsShow other than "Y" replaces bean but keeps the
                // shortcut inactive.
                if (result.getIsShow().equals("Y")){
                    showType=result.getShowType();
                    isShow=true;

                    // An icon URL wins over a name. Either way, a right margin of 25 is written
                    // into the view's existing layout params, which the cast expects to be
                    // RelativeLayout params.
                    if (!TextUtils.isEmpty(result.getIconName())){
                        img_suspend.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(result.getIconName(), img_suspend, options);
                        RelativeLayout.LayoutParams imgLayoutParam = (RelativeLayout.LayoutParams) img_suspend.getLayoutParams();
                        imgLayoutParam.rightMargin = 25;
                    }else if (!TextUtils.isEmpty(result.getName())){
                        tv_name_suspend.setVisibility(View.VISIBLE);
                        tv_name_suspend.setText(result.getName());
                        RelativeLayout.LayoutParams imgLayoutParam = (RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams();
                        imgLayoutParam.rightMargin = 25;
                    }
                    // An empty or missing list leaves list null, so the "TabList" mode then shows
                    // no popup.
                    if (result.getList()!=null&&result.getList().size()>0){
                        list=result.getList();
                    }
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * A cancelled task discards its result without touching the screen.
         */
        @Override
        protected void onCancelled(SuspendBean result) {
        }
    }

}
