/*
 * Hosts a tabbed screen whose bottom tabs are menu rows read from the offline database under the
 * launching item's menu id, with one Fragment per row created by class name. onCreate builds the
 * views and the fragment list, then starts two requests: the menu-list response fills factoryList
 * and shows the first tab, and an AsyncTask fetches the floating-button config that decides
 * whether a top-right icon or text appears and what tapping it does. clickPosition is shared by
 * the grid adapter for highlighting and by the back button, which returns to the first tab before
 * leaving. listTab, frgList and the grid all use the same index for a tab.
 */
package com.zentaria.iportal.jieneng.aty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.bean.jieneng.FactoryBean;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.microclass.aty.FrgMicroClassHome;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.ImageLoader3;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class AtySafe extends AtyBase implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Screen density of the default display, written in every onCreate; being static, it holds the
     * value from the most recently created instance.
     */
    public static float density;
    private Button btn_back;
    private GridView gv_tab_bar;
    int fragId;
    private String menuId;// 栏目Id()
    public String getMenuId() {
        return menuId==null?"":menuId;
    }
    private List<Fragment> frgList;// 主界面Fragment集合
    private Fragment mCurrentFrgment;// 记录当前显示的Fragment
    /**
     * Replaced by the menu-list response only when it reports IsOK 1 with a non-empty list;
     * otherwise it stays this empty list.
     */
    private List<FactoryBean.ListBean> factoryList = new ArrayList<>();

    public List<FactoryBean.ListBean> getFactoryList() {
        return factoryList;
    }

    public void setFactoryList(List<FactoryBean.ListBean> factoryList) {
        this.factoryList = factoryList;
    }
    /**
     * Index of the highlighted tab. The adapter compares each row with it, and the back button
     * treats 0 as already being on the first tab.
     */
    private int clickPosition = 0;// 第一次进入默认选择首页
    private TabGridAdapter gridViewAdapter = null;
    private List<GridViewItemInfo> listTab;// 底部导航栏表数据
    public List<GridViewItemInfo> getListTab() {
        return listTab==null?new ArrayList<GridViewItemInfo>():listTab;
    }

    public void setListTab(List<GridViewItemInfo> listTab) {
        this.listTab = listTab;
    }
    private TextView title;

    private TextView tv_name_suspend;

    private ImageView img_suspend;

    /**
     * Set to true only by the suspend task when the config says Y; toClass does nothing while it
     * is false.
     */
    private boolean isShow = false;

    /**
     * Either TabList or ToInfo selects a branch in toClass; the empty default matches neither.
     */
    private String showType = "";

    private List<SuspendMenuBean> listSuspend;

    /**
     * Default instance until a response with isOk 1 replaces it; toClass reads its link type,
     * name, URL, class and menu id.
     */
    private SuspendBean bean = new SuspendBean();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aty_safe);

        app.addActivity(this);
        menuId = itemInfo.getMenuID();
        // listTab must be loaded before initView and initFrgList, which size the grid columns and
        // the fragment list from it.
        listTab = new OfflineDBHelper(this).getMenuItemsByGroupAndParent("0",itemInfo.getMenuID());

        // 获取手机屏幕信息
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        density = displayMetrics.density;

        // The counter is decremented only while it is 0 or more, so it stops at -1: for example 2
        // becomes 1, then 0, then -1 and stays there.
        if (AppPrefs.microClassStartCount(this) >= 0)
            AppPrefs.setMicroClassStartCount(this, AppPrefs.microClassStartCount(this) - 1);

        initView();
        // frgList must exist before initData, because a successful menu response calls
        // changeTab(0), which reads it.
        initFrgList();
        initData();

        Intent intent = getIntent();
        fragId = intent.getIntExtra("fragId", 0);
        initDataMore();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the screen restarts with the micro-class home showing, its user-visible hint is set
        // to true again.
        if (mCurrentFrgment instanceof FrgMicroClassHome) {
            mCurrentFrgment.setUserVisibleHint(true);
        }
    }

    private void initView() {
        tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
        img_suspend = (ImageView) findViewById(R.id.img_suspend);
        tv_name_suspend.setOnClickListener(this);
        img_suspend.setOnClickListener(this);


        gv_tab_bar = (GridView) findViewById(R.id.gv_tab_bar);
        // One column per tab, so every tab sits in a single row; three menu rows give three
        // columns.
        gv_tab_bar.setNumColumns(listTab.size());
        // The adapter is created once; a repeated call only refreshes the existing one.
        if (gridViewAdapter == null) {
            gridViewAdapter = new TabGridAdapter();
            gv_tab_bar.setAdapter(gridViewAdapter);
        } else {
            gridViewAdapter.notifyDataSetChanged();
        }
        gv_tab_bar.setOnItemClickListener(this);
        btn_back = (Button) findViewById(R.id.btn_back);
        title = (TextView) findViewById(skin.support.R.id.title);
        title.setText(itemInfo.getMenuName());
        btn_back.setOnClickListener(this);
    }


    /**
     * Hides the shown fragment and shows the one for position, adding it on first use under its
     * class name. The lookup uses the tab's androidClass as the tag; when that differs from the
     * added tag, as for a placeholder Fragment, the frgList instance is used instead, and if it
     * was added earlier it is shown rather than added again.
     */
    private void changeTab(int position) {
        // 替换当前Fragment Ui
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 隐藏当前fragment
        if (mCurrentFrgment != null) {
            transaction.hide(mCurrentFrgment);
        }
        // 获取Fragemnt
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(listTab.get(position).getAndroidClass());
        if (currentFragment == null) {
            currentFragment = frgList.get(position);
        }
        mCurrentFrgment = currentFragment;
        // Fragment 未被添加,则添加改变
        if (!currentFragment.isAdded()) {
            transaction.add(R.id.fragment, currentFragment, currentFragment.getClass().getName());
        } else {
            transaction.show(currentFragment);
        }

        transaction.commit();
    }

    /**
     * Entries are appended in listTab order and changeTab indexes frgList by tab position. A class
     * that fails to instantiate is replaced by an empty Fragment, so every later fragment keeps
     * the position of its tab.
     */
    private void initFrgList() {
        frgList = new ArrayList<>();
        for (int i = 0; i < listTab.size(); i++)
            try {
                frgList.add((Fragment) AppUtil.loadClass(listTab.get(i).getAndroidClass()).newInstance());
            } catch (InstantiationException e) {
                e.printStackTrace();
                frgList.add(new Fragment());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                frgList.add(new Fragment());
            }
    }

    /**
     * Posts the menu-list request with the user's id. Only a success with IsOK 1 and a non-empty
     * list stores the list and shows the first tab, so until such a response arrives no fragment
     * is visible.
     */
    private void initData() {
        ApiEndpoints api = new ApiEndpoints();
        final WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("Func", api.getMenuListFunc);
        params.put("AppId", "1");
        params.put("UserNo", App.getInstance().getUserId());
        RestClient.builder().params(params).success(new StringCallback() {
            @Override
            public void onSuccess(String response) {
                String result = AppUtil.getResultField(response);
                Logger2.log("PARAMS", params.toString());
                Logger2.log("URL=GetMenuList", result);
                FactoryBean bean = JSON.parseObject(AppUtil.getResultField(response), FactoryBean.class);
                if (bean != null && bean.getIsOK().equals("1") && !CollectionUtils.isEmpty(bean.getList())) {

                    factoryList = bean.getList();
                    changeTab(0);
                }
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                // Transport failures show the generic server-error text, while server-reported
                // errors show the message they carry.
                ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.show(mContext, msg);
            }
        }).builder().post();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                // Back leaves the screen only from the first tab. From any other tab it resets the
                // highlight to 0 and switches to the first tab.
                if (clickPosition == 0) {
                    onBackPressed();
                } else {
                    clickPosition = 0;
                    gridViewAdapter.notifyDataSetChanged();
                    changeTab(0);
                }
                break;
            case R.id.tv_name_suspend:
            case R.id.img_suspend:
                toClass();
                break;
            default:
                // Any other clicked view must carry its tab index as an Integer tag, or the cast
                // fails.
                changeTab((int) v.getTag());
                break;
        }
    }

    @Override
    public boolean getNetworkstate() {
        return super.getNetworkstate();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // clickPosition is updated before the refresh so that rebinding highlights the newly
        // chosen tab.
        clickPosition = position;
        gridViewAdapter.notifyDataSetChanged();
        changeTab(position);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The activity is removed from the app's list after the superclass has handled back.
        app.removeActivity(this);
    }

    private class TabGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listTab.size();
        }

        @Override
        public Object getItem(int position) {
            return listTab.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused, so each call resets both icon and color, because a
            // recycled row may have been the selected one.
            if (convertView == null)
                convertView = LayoutInflater.from(AtySafe.this).inflate(R.layout.safe_tab_bar_item, null);
            ImageView img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            String iconName;
            if (position == clickPosition) {
                // The selected tab uses the prefixed icon: an icon name of home loads alt_home in
                // the theme color, while the other tabs load home in the default color.
                iconName = "alt_" + listTab.get(position).getIconName();
                tv_title.setTextColor(getResources().getColor(R.color.safe_theme));
            } else {
                iconName = listTab.get(position).getIconName();
                tv_title.setTextColor(getResources().getColor(R.color.safe_tx_default));
            }
            ImageLoader3.load(AtySafe.this, iconName, img_icon);
            tv_title.setText(listTab.get(position).getMenuName());
            return convertView;
        }
    }

    @SuppressLint("NewApi")
    private void toClass() {
        // Does nothing until applySuspend has set isShow from a config whose isShow is Y.
        if (isShow) {
            if (showType.equals("TabList")) {
                // 显示多功能的Menu菜单
                if (listSuspend != null && listSuspend.size() > 0) {
                    SuspendMenuPopup suspendMenuPopup = new SuspendMenuPopup(AtySafe.this);
                    suspendMenuPopup.bindProvider(new SuspendMenuPopup.MenuProvider() {

                        @Override
                        public void onMenuClick(int pos) {
                        }

                        @Override
                        public List<SuspendMenuBean> getMenus() {
                            return listSuspend;
                        }
                    });
                    // The popup is anchored to whichever of the two suspend views applySuspend
                    // made visible, and the icon is checked first.
                    if (img_suspend.getVisibility() == View.VISIBLE) {
                        suspendMenuPopup.showAsDropDown(findViewById(R.id.img_suspend),
                                0, 0, Gravity.BOTTOM);
                    } else if (tv_name_suspend.getVisibility() == View.VISIBLE) {
                        suspendMenuPopup.showAsDropDown(findViewById(R.id.tv_name_suspend),
                                0, 0, Gravity.BOTTOM);
                    }
                }
            } else if (showType.equals("ToInfo")) {
                // 根据链接类型执行跳转
                if (bean.getLinkType().equals("W")) {
                    Intent intent = new Intent(AtySafe.this, AtyWebView.class);
                    GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
                    gridViewItemInfo.setFlag(1);
                    gridViewItemInfo.setMenuName(bean.getName());
                    gridViewItemInfo.setWebURL(bean.getLinkUrl());
                    intent.putExtra("itemInfo", gridViewItemInfo);
                    startActivity(intent);
                } else if (bean.getLinkType().equals("N")) {
                    if (bean.getAndroidClassName() != null) {
                        Intent intent = new Intent(AtySafe.this, bean.getAndroidClassName());
                        GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
                        gridViewItemInfo.setFlag(1);
                        gridViewItemInfo.setMenuID(bean.getMenuId());
                        intent.putExtra("itemInfo", gridViewItemInfo);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * 请求悬浮菜单配置
     */
    private void initDataMore() {
        ApiEndpoints mApi = new ApiEndpoints();
        // Four values, each encrypted and then URL-encoded, are formatted into the suspend-menu
        // URL in this order: device IMEI, app version, user id and menu id.
        String url = String.format(mApi.suspendMenuUrl, URLEncoder.encode(AppUtil.getEncryptedImei(this)),
                URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)),
                URLEncoder.encode(AppUtil.encrypt(App.getUid())),
                URLEncoder.encode(AppUtil.encrypt(itemInfo.getMenuID())));
        // Without a network only the dialog is shown; the task never runs, so the floating button
        // stays hidden.
        if (getNetworkstate()) {
            new AtySafe.SuspendLoadTask().execute(new String[]{url});
        } else {

            new NetworkErrorDialog(this).show();
        }
    }

    @SuppressLint("NewApi")
    class SuspendLoadTask extends AsyncTask<String, Void, SuspendBean> {
        @Override
        protected SuspendBean doInBackground(String... params) {
            return this.parseSuspend(params);
        }


        protected void onCancelledResult(SuspendBean suspendBean) {
        }

        @Override
        protected void onCancelled(SuspendBean suspendBean) {
            this.onCancelledResult(suspendBean);
        }

        @Override
        protected void onPostExecute(SuspendBean result) {
            this.applySuspend(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected SuspendBean parseSuspend(String... params) {
            // The only parameter is the URL built in initDataMore. An empty value returns null,
            // which applySuspend ignores.
            String result = params[0];
            if (TextUtils.isEmpty(result)) {
                return null;
            }

            // The URL is handed to ResultParser.parseMoreList3, still on the background thread.
            return new ResultParser().parseMoreList3(result);
        }


        protected void applySuspend(SuspendBean result) {
            super.onPostExecute(result);
            // A null result or an isOk other than 1 leaves bean, isShow and both views untouched.
            if (result != null && TextUtils.equals(result.getIsOk(), "1")) {
                bean = result;
                if (result.getIsShow().equals("Y")) {// 判断是否显示出来
                    isShow = true;
                    showType = result.getShowType();
                    // A non-empty icon takes priority over the name: if both are set, only the
                    // icon is shown. The right margin of 25 is in pixels.
                    if (!TextUtils.isEmpty(result.getIconName())) {
                        img_suspend.setVisibility(View.VISIBLE);
                        Glide.with(AtySafe.this).
                                load(result.getIconName()).
                                into(img_suspend);
                        ((RelativeLayout.LayoutParams) img_suspend.getLayoutParams()).rightMargin = 25;
                    } else if (!TextUtils.isEmpty(result.getName())) {
                        tv_name_suspend.setVisibility(View.VISIBLE);
                        tv_name_suspend.setText(result.getName());
                        ((RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams()).rightMargin = 25;
                    }
                    // An empty or missing list keeps any earlier listSuspend, and toClass then
                    // shows no popup if none was ever set.
                    if (result.getList() != null && result.getList().size() > 0) {
                        listSuspend = result.getList();
                    }
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
}
