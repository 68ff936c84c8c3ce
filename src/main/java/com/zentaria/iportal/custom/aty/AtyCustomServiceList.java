/*
 * Shows a customer-service menu screen whose title comes from the launching intent's itemInfo,
 * falling back to a fixed text. Two request chains start in onCreate. First, a role lookup is
 * posted for the stored account, and only when it returns isOk "1" are the role content and title
 * kept and the menu list fetched with a GET; the list's modules and site then go into a
 * CustomerServiceHomeAdapter together with that role data. Second, a background task fetches a
 * floating button configuration keyed by the incoming menu ID; when it is enabled, a tap opens a
 * sub-menu dropdown, a web view or a native screen. mUnbinder also acts as a liveness flag:
 * onDestroy nulls it, and the menu success handler and showSuspendBean check it before touching
 * views.
 */
package com.zentaria.iportal.custom.aty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ListView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.adapter.CustomerServiceHomeAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.CustomMenuListResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.repair.bean.RepairRole;
import com.zentaria.iportal.utils.AppUtil;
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
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.List;

public class AtyCustomServiceList extends AtyBase {
    /**
     * Set by ButterKnife.bind in onCreate and nulled in onDestroy; the getData success handler and
     * showSuspendBean treat null as "screen gone" and return early.
     */
    private Unbinder mUnbinder = null;

    /**
     * The title view id comes from the skin.support R class, not the app's own R.
     */
    @BindView(skin.support.R.id.title)
    TextView tv_title;

    @BindView(R.id.btn_back)
    Button btn_back;

    @BindView(R.id.menuList)
    ListView menuList;

    @BindView(R.id.img_suspend)
    ImageView img_suspend;
    @BindView(R.id.tv_name_suspend)
    TextView tv_name_suspend;
    /**
     * isShow and showType are set only by showSuspendBean after a successful response with isShow
     * "Y"; until then toClass ignores every tap.
     */
    private boolean isShow = false;
    private String showType = "";
    /**
     * Starts as an empty bean and is replaced by the server result whenever isOk is "1"; toClass
     * reads its link type, name, URL, class name and menu ID.
     */
    private SuspendBean bean = new SuspendBean();
    /**
     * Sub-menus for the "TabList" dropdown; stays null unless a response carries a non-empty list.
     */
    private List<SuspendMenuBean> list;
    private GridViewItemInfo itemInfo;
    /**
     * Role content and title from the role lookup, handed to the menu adapter; both are assigned
     * before getData is called.
     */
    private String roleContent;
    private String roltTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_custom_service_list);
        mUnbinder = ButterKnife.bind(this);

        initData();

        itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
        // Without an itemInfo extra the screen uses a fixed title.
        if (itemInfo == null) {
            tv_title.setText("客服");
        } else {
            tv_title.setText(itemInfo.getMenuName());
        }
        // Must come after itemInfo is assigned, because the floating-button URL is built from its
        // menu ID.
        initDataMore();
    }

    /**
     * Fills the menu URL template with the encoded uid and app version name and GETs it; it is
     * only reached from the role lookup's isOk "1" path, so roleContent and roltTitle are already
     * set when the adapter is built.
     */
    private void getData() {
        try {
            String IPortalInfo = new UrlConfig().customMenuUrl;
            // Each value is passed through ParamEncoder first and then URL-encoded, so any
            // reserved characters in the encoded output are percent-escaped before they enter the
            // query string.
            IPortalInfo = String.format(IPortalInfo, URLEncoder.encode(ParamEncoder.encode(App.getUid())),
                    URLEncoder.encode(ParamEncoder.encode(AppUtil.getAppVersionName(this))));
            RestClient.builder()
                    .url(IPortalInfo)
                    .success(new StringCallback() {
                        @Override
                        public void onSuccess(String response) {
                            // A response that arrives after onDestroy finds the views unbound, so
                            // nothing is updated.
                            if (mUnbinder == null) {
                                return;
                            }
                            CustomMenuListResult customMenuListResult = new ResultParser().parseCustomMenuList(response);
                            if (customMenuListResult != null) {
                                // An isOk other than "1" leaves the list without an adapter and
                                // shows no message; only a null parse result shows the server
                                // error toast.
                                if ("1".equals(customMenuListResult.getIsOk())) {
                                    menuList.setAdapter(new CustomerServiceHomeAdapter(AtyCustomServiceList.this, customMenuListResult.getModuleList(), customMenuListResult.getSite(),
                                            roleContent, roltTitle));
                                }
                            } else {
                                Toast.makeText(AtyCustomServiceList.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .failure(new FailureCallback() {
                        @Override
                        public void onFailure() {
                            Toast.makeText(AtyCustomServiceList.this, getResources().getString(R.string.server_timeout), Toast.LENGTH_SHORT).show();
                        }
                    })
                    .error(new ErrorCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            Toast.makeText(AtyCustomServiceList.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    })
                    .build().get();
        } catch (Exception e) {
            // Exceptions while building the URL or the request are only logged, so the list stays
            // empty.
            e.printStackTrace();
        }
    }

    /**
     * Posts the role lookup for the account id stored in preferences. isOk "1" stores the role
     * content and title and chains into getData. "5" shows a logout dialog whose confirm closes
     * every activity through App. Any other value shows the server's message in a long toast.
     */
    private void initData() {
        RestClient.builder()
                .param("Func", "Repair-GetRepaireRole")
                .param("AccountId", AppPrefs.uid(this))
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // getResultField pulls out the payload that fastjson then maps onto
                        // RepairRole.
                        RepairRole role = JSON.parseObject(AppUtil.getResultField(response), RepairRole.class);
                        if (TextUtils.equals(role.getIsOk(), "1")) {
                            roleContent = role.getContent();
                            roltTitle = role.getTitle();
                            getData();

                        } else if (TextUtils.equals(role.getIsOk(), "5")) {
                            LogoutDialog logoutDialog = new LogoutDialog(AtyCustomServiceList.this, role.getMsg());
                            logoutDialog.setListener(new LogoutDialog.LogoutListener() {
                                @Override
                                public void onConfirm() {
                                    App.getInstance().finishAllActivities();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            logoutDialog.show();
                        } else {
                            ToastUtils.show(AtyCustomServiceList.this, role.getMsg(), Toast.LENGTH_LONG);
                        }
                    }

                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        // The error and failure paths show the same message and never reach
                        // getData, so the menu list stays empty.
                        ToastUtils.show(AtyCustomServiceList.this, R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(AtyCustomServiceList.this, R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .build()
                .post();

    }

    @OnClick(R.id.btn_back)
    public void onBackClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Nulling right after unbind is what the network callbacks check to know the views are
        // gone.
        mUnbinder.unbind();
        mUnbinder = null;
    }

    /**
     * Handles taps on either floating view. For "TabList" it anchors the sub-menu popup under
     * whichever view is visible, checking the icon first. For "ToInfo" with link type "W" it opens
     * AtyWebView with the bean's name and URL; with "N" it starts the activity class the bean
     * names, passing the bean's menu ID.
     */
    @SuppressLint("NewApi")
    @OnClick({R.id.img_suspend, R.id.tv_name_suspend})
    public void toClass() {
        if (isShow) {
            if (showType.equals("TabList")) {
                // With no sub-menus, a "TabList" tap does nothing.
                if (list != null && list.size() > 0) {
                    SuspendMenuPopup menuPopup = new SuspendMenuPopup(this);
                    menuPopup.bindProvider(new SuspendMenuPopup.MenuProvider() {
                        // Taps on popup entries are not handled by this screen.
                        @Override
                        public void onMenuClick(int index) {
                        }

                        @Override
                        public List<SuspendMenuBean> getMenus() {
                            return list;
                        }
                    });

                    // If neither floating view is visible, the popup is built but never shown.
                    if (img_suspend.getVisibility() == View.VISIBLE) {
                        menuPopup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
                    } else if (tv_name_suspend.getVisibility() == View.VISIBLE) {
                        menuPopup.showAsDropDown(findViewById(R.id.tv_name_suspend), 0, 0, Gravity.BOTTOM);
                    }

                }
            } else if (showType.equals("ToInfo")) {
                if (bean.getLinkType().equals("W")) {
                    Intent mIntent = new Intent(this, AtyWebView.class);
                    GridViewItemInfo itemInfo = new GridViewItemInfo();
                    // Both branches build a fresh GridViewItemInfo with flag 1 and pass it under
                    // the same "itemInfo" key that this screen itself reads in onCreate.
                    itemInfo.setFlag(1);
                    itemInfo.setMenuName(bean.getName());
                    itemInfo.setWebURL(bean.getLinkUrl());
                    mIntent.putExtra("itemInfo", itemInfo);
                    startActivity(mIntent);
                } else if (bean.getLinkType().equals("N")) {
                    // A null class name means there is no native target, so the tap is ignored.
                    if (bean.getAndroidClassName() != null) {
                        Intent mIntent = new Intent(this, bean.getAndroidClassName());
                        GridViewItemInfo itemInfo = new GridViewItemInfo();
                        itemInfo.setFlag(1);
                        itemInfo.setMenuID(bean.getMenuId());
                        mIntent.putExtra("itemInfo", itemInfo);
                        startActivity(mIntent);
                    }
                }
            }
        }
    }

    /**
     * 加载悬浮菜单数据
     */
    private void initDataMore() {
        // Builds the floating-button URL from the encrypted IMEI, the encrypted app version, the
        // encrypted uid and the ParamEncoder-encoded menu ID, each URL-encoded. It then starts
        // SuspendLoadTask only when getNetworkstate reports a connection, otherwise showing a
        // network error dialog.
        try {
            String shadeUrl = new UrlConfig().suspendUrl;
            shadeUrl = String.format(shadeUrl, URLEncoder.encode(AppUtil.getEncryptedImei(this)),
                    URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)),
                    URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),
                    URLEncoder.encode(ParamEncoder.encode(itemInfo.getMenuID())));
            if (getNetworkstate()) {
                new SuspendLoadTask().execute(shadeUrl);
            } else {
                new NetworkErrorDialog(this).show();
            }

        } catch (Exception e) {
            // Any exception while building the URL is only logged, no task starts, and the
            // floating button keeps its initial state.
            e.printStackTrace();
        }
    }

    /**
     * Runs the floating-button request off the main thread: doInBackground passes the URL to
     * loadSuspendBean, and onPostExecute applies the result on the main thread through
     * showSuspendBean. As an inner class, it reads and writes the activity's fields directly.
     */
    class SuspendLoadTask extends android.os.AsyncTask<String, Integer, SuspendBean> {

        @Override
        protected void onCancelled(SuspendBean result) {
            onCancelledBean(result);
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected SuspendBean doInBackground(String... params) {
            return loadSuspendBean(params);
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(SuspendBean result) {
            showSuspendBean(result);
        }

        protected SuspendBean loadSuspendBean(String... params) {
            String shadeUrl = params[0];
            SuspendBean suspend = null;
            // An empty URL yields null, which showSuspendBean ignores.
            if (!TextUtils.isEmpty(shadeUrl)) {
                ResultParser parser = new ResultParser();
                suspend = parser.parseMoreList3(shadeUrl);
            }
            return suspend;
        }

        protected void onCancelledBean(SuspendBean result) {
        }

        protected void showSuspendBean(SuspendBean result) {
            super.onPostExecute(result);
            // The activity may have been destroyed while the request was running.
            if (mUnbinder == null) {
                return;
            }
            if (result != null) {
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    // bean is replaced on every isOk "1" response, even when isShow is not "Y",
                    // but toClass only reads it once isShow is true.
                    bean = result;
                    if (result.getIsShow().equals("Y")) {
                        showType = result.getShowType();
                        isShow = true;
                        // An icon URL takes priority, so only the image view is shown. Otherwise a
                        // non-empty name is shown as text. With neither, isShow is still true but
                        // neither view is made visible here.
                        if (!TextUtils.isEmpty(result.getIconName())) {
                            img_suspend.setVisibility(View.VISIBLE);
                            DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheOnDisk(true)
                                    .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_8888)
                                    .considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
                            ImageLoader imageLoader = ImageLoader.getInstance();
                            imageLoader.displayImage(result.getIconName(), img_suspend, displayImageOptions);
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_suspend.getLayoutParams();
                            params.rightMargin = 25;
                        } else if (!TextUtils.isEmpty(result.getName())) {
                            tv_name_suspend.setVisibility(View.VISIBLE);
                            tv_name_suspend.setText(result.getName());
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams();
                            params.rightMargin = 25;
                        }
                        // An empty or missing list leaves list as it was, so on first load it
                        // stays null and toClass shows no popup.
                        if (result.getList() != null && result.getList().size() > 0) {
                            list = result.getList();
                        }
                    }
                }
            }
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#onCancelled()
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

    }
}
