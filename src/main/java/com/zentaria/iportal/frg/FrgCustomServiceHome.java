/*
 * Customer service home tab. Once the view exists it binds views, hides the back button, and takes
 * its title from the "itemInfo" argument. It then starts two independent loads. The first is a
 * POST for the repair role; when its code is "1" it stores content and title and then GETs the
 * custom menu list, which fills the ListView with those values. The second is a floating-button
 * query run in SuspendTask; when that button should show, it reveals an icon or a name label and
 * records how taps are handled. toClass reads that state to drop down a menu or open a web or
 * native screen.
 */
package com.zentaria.iportal.frg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.List;

public class FrgCustomServiceHome extends FrgBase {
    /**
     * Set in onViewCreated and released in onDestroyView. Releasing it nulls the bound fields,
     * which the async callbacks check before touching views.
     */
    private Unbinder unbinder = null;
    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(skin.support.R.id.title)
    TextView tv_title;
    @BindView(R.id.menuList)
    ListView menuList;
    @BindView(R.id.tv_name_suspend)
    TextView tv_name_suspend;
    @BindView(R.id.img_suspend)
    ImageView img_suspend;
    /**
     * content and title come from a successful repair role response, and they are passed on to the
     * menu adapter.
     */
    private String content;
    private String title;
    /**
     * Captured in onViewCreated, before any request starts, because every request and toast reads
     * it.
     */
    private Context context;
    private GridViewItemInfo menuItem;
    /**
     * Filled only when the floating-button response carries a non-empty list.
     */
    private List<SuspendMenuBean> suspendMenus;
    private View rootView;
    /**
     * Stays false until applySuspend accepts a response with isShow "Y", and until then toClass
     * does nothing.
     */
    private boolean hasSuspend = false;

    /**
     * Starts as "" so the equals checks in toClass cannot throw before a response arrives.
     */
    private String showType = "";
    private SuspendBean suspendBean = new SuspendBean();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_cs_homepage, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before any bound field is used, such as btn_back just below.
        unbinder = ButterKnife.bind(this, view);
        btn_back.setVisibility(View.GONE);
        // Set before loadRepairRole, because that method passes context to AppPrefs.uid.
        context = getContext();
        loadRepairRole();
        // getArguments must not be null here, unlike the check FrgBase makes.
        menuItem = (GridViewItemInfo) getArguments().getSerializable("itemInfo");
        if (menuItem == null) {
            tv_title.setText("客服");
        }else {
            tv_title.setText(menuItem.getMenuName());
        }

        // Runs after menuItem is read, because loadSuspendInfo returns early when menuItem is
        // null.
        loadSuspendInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Runs whenever the tab becomes visible, whether through hide/show or through a pager,
            // so App's owner name follows the visible tab.
            App.getInstance().setOwnerName("59959");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            App.getInstance().setOwnerName("59959");
        }

    }

    private void loadMenuList() {
        // The URL template gets two values, each encrypted and then URL-encoded: the user id, then
        // the app version name.
        RestClient.builder()
                .url(String.format(new UrlConfig().customMenuListUrl,
                        URLEncoder.encode(AppUtil.encrypt(App.getUid())),
                        URLEncoder.encode(AppUtil.encrypt(AppUtil.getAppVersionName(context)))))
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        ResultParser parser = new ResultParser();
                        CustomMenuListResult listResult = parser.parseCustomMenuList(response);
                        if (listResult != null) {
                            // The adapter is set only when the code is "1" and the view is still
                            // bound. Other codes are dropped without a message.
                            if ("1".equals(listResult.getIsOk()) && menuList != null) {
                                menuList.setAdapter(new CustomerServiceHomeAdapter(context, listResult.getModuleList(), listResult.getSite(),content,title));
                            }
                        } else {
                            // A response that the parser cannot turn into a result shows the
                            // generic server error.
                            Toast.makeText(context, context.getResources().getString(R.string.server_error),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        Toast.makeText(context, context.getResources().getString(R.string.server_timeout),
                                Toast.LENGTH_SHORT).show();
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        // The error callback shows the server's own message.
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                })
                .build()
                .get();
    }

    private void loadRepairRole() {
        final String func = "Repair-GetRepaireRole";
        // The request names its server function through the "Func" parameter and identifies the
        // user by the stored account id.
        RestClient.builder().params("Func", func)
                .params("AccountId", AppPrefs.uid(context))
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The result field is pulled out of the response and then mapped to
                        // RepairRole with fastjson.
                        String field = AppUtil.getResultField(response);
                        RepairRole repairRole = JSON.parseObject(field, RepairRole.class);
                        // Only the code "1" chains into loadMenuList, so the menu list never loads
                        // without content and title.
                        if (TextUtils.equals(repairRole.getIsOk(), "1")) {
                            content = repairRole.getContent();
                            title = repairRole.getTitle();
                            loadMenuList();
                        } else if (TextUtils.equals(repairRole.getIsOk(), "5")) {
                            LogoutDialog forceDialog = new LogoutDialog(context, repairRole.getMsg());
                            forceDialog.setListener(new LogoutDialog.LogoutListener() {
                                @Override
                                public void onConfirm() {
                                    App.getInstance().finishAllActivities();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            forceDialog.show();
                        } else {
                            // Any other code shows the server message as a long toast.
                            ToastUtils.show(context, repairRole.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(context, R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(context, R.string.server_error, Toast.LENGTH_LONG);
                    }
                }).build()
                .post();
    }



    @SuppressLint("NewApi")
    @OnClick({R.id.tv_name_suspend, R.id.img_suspend})
    public void toClass() {
        // The floating button can be tapped before its data arrives, so nothing happens until
        // applySuspend has accepted a response.
        if (hasSuspend) {
            // "TabList" opens a popup built from suspendMenus, and an empty or missing list shows
            // nothing.
            if (showType.equals("TabList")) {
                if (suspendMenus != null && suspendMenus.size() > 0) {
                    SuspendMenuPopup menuPopup = new SuspendMenuPopup(getActivity());
                    menuPopup.bindProvider(new SuspendMenuPopup.MenuProvider() {

                        @Override
                        public void onMenuClick(int index) {

                        }

                        @Override
                        public List<SuspendMenuBean> getMenus() {
                            return suspendMenus;
                        }
                    });
                    // The popup anchors under the icon when the icon is visible, otherwise under
                    // the name label, with zero offsets.
                    if (img_suspend.getVisibility() == View.VISIBLE) {
                        menuPopup.showAsDropDown(rootView.findViewById(R.id.img_suspend), 0, 0,
                                Gravity.BOTTOM);
                    } else if (tv_name_suspend.getVisibility() == View.VISIBLE) {
                        menuPopup.showAsDropDown(rootView.findViewById(R.id.tv_name_suspend), 0, 0,
                                Gravity.BOTTOM);
                    }

                }
            } else if (showType.equals("ToInfo")) {
                // "ToInfo" with link type "W" opens AtyWebView on the button's URL, titled with
                // its name. Type "N" opens the activity class given by the response and passes its
                // menu id. In both cases the item carries flag 1.
                if (suspendBean.getLinkType().equals("W")) {
                    Intent intent = new Intent(context, AtyWebView.class);
                    GridViewItemInfo item = new GridViewItemInfo();
                    item.setFlag(1);
                    item.setMenuName(suspendBean.getName());
                    item.setWebURL(suspendBean.getLinkUrl());
                    intent.putExtra("itemInfo", item);
                    startActivity(intent);
                } else if (suspendBean.getLinkType().equals("N")) {
                    if (suspendBean.getAndroidClassName() != null) {
                        Intent intent = new Intent(context, suspendBean.getAndroidClassName());
                        GridViewItemInfo item = new GridViewItemInfo();
                        item.setFlag(1);
                        item.setMenuID(suspendBean.getMenuId());
                        intent.putExtra("itemInfo", item);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    private void loadSuspendInfo() {
        // Without an "itemInfo" menu there is no menu id to query, so no floating button is
        // requested.
        if (menuItem == null) return;
        // The four values, each encrypted and then URL-encoded, fill the template in this order:
        // device IMEI, app version number, user id, menu id.
        String url = String.format(new UrlConfig().suspendMenuUrl, URLEncoder.encode(AppUtil.getEncryptedImei(context)), URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(context))
                , URLEncoder.encode(AppUtil.encrypt(App.getUid())),
                URLEncoder.encode(AppUtil.encrypt(menuItem.getMenuID())));
        // The task is not stored in currentTask, so FrgBase.onStop does not cancel it.
        // applySuspend's null check on img_suspend covers a view that has been unbound.
        new SuspendTask().execute(new String[]{url});
    }

    /**
     * Raw AsyncTask whose single parameter is the request URL and whose result is a SuspendBean or
     * null.
     */
    class SuspendTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The Object[] passed in is the String[] given to execute, so the cast holds.
            return parseSuspend((String[]) params);
        }

        protected SuspendBean parseSuspend(String... params) {
            String url = params[0];
            // An empty URL yields null, and applySuspend then does nothing.
            if (TextUtils.isEmpty(url)) return null;
            ResultParser parser = new ResultParser();
            SuspendBean result = parser.parseMoreList3(url);
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {

            applySuspend((SuspendBean) o);
        }

        protected void applySuspend(SuspendBean result) {
            super.onPostExecute(result);
            // Returns unless there is a result, the view is still bound and the code is "1"; a
            // rejected response leaves the earlier state as it was.
            if (result == null || img_suspend == null || (!TextUtils.equals(result.getIsOk(), "1")))
                return;
            suspendBean = result;
            // Only the exact value "Y" makes the button active, and only then is showType
            // recorded.
            if (suspendBean.getIsShow().equals("Y")) {
                showType = suspendBean.getShowType();
                hasSuspend = true;
                // An icon wins over a name. When both are empty, nothing becomes visible, but
                // hasSuspend is still true.
                if (!TextUtils.isEmpty(suspendBean.getIconName())) {
                    img_suspend.setVisibility(View.VISIBLE);
                    // The view is reset before loading, the image is cached on disk and scaled
                    // exactly, it is decoded as ARGB_8888 with EXIF orientation applied, and it
                    // fades in over 300 ms.
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .resetViewBeforeLoading(true)
                            .cacheOnDisk(true)
                            .imageScaleType(ImageScaleType.EXACTLY)
                            .bitmapConfig(Bitmap.Config.ARGB_8888)
                            .considerExifParams(true)
                            .displayer(new FadeInBitmapDisplayer(300))
                            .build();
                    ImageLoader.getInstance().displayImage(result.getIconName(), img_suspend, options);
                    ((RelativeLayout.LayoutParams) img_suspend.getLayoutParams()).rightMargin = 25;
                } else if (!TextUtils.isEmpty(suspendBean.getName())) {
                    tv_name_suspend.setVisibility(View.VISIBLE);
                    tv_name_suspend.setText(suspendBean.getName());
                    ((RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams()).rightMargin = 25;
                }
                // An empty or null list leaves suspendMenus unchanged, and toClass then shows no
                // popup.
                if (result.getList() != null && result.getList().size() > 0) {
                    suspendMenus = result.getList();
                }
            }
        }

        @Override
        protected void onCancelled(Object o) {
            // The result handed to onCancelled goes to an empty hook, so a cancelled load changes
            // no state.
            onLoadCancelled((SuspendBean) o);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

        }

        protected void onLoadCancelled(SuspendBean o) {

        }
    }

}
