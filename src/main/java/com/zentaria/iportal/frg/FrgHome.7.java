package com.zentaria.iportal.frg;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.app.IntentNavigator;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.holder.ItemViewBinder;
import com.zentaria.iportal.bean.BannerDetail;
import com.zentaria.iportal.bean.GetHumanProductionListBean;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.HomeFirstItem;
import com.zentaria.iportal.config.PocketManagerController;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.im.listener.MessageReceiver;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.IErrorCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ImageLoader2;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.MyScrollView03;
import com.zentaria.iportal.view.RoundRectLayout;
import com.zentaria.iportal.view.WrapContentHeightViewPager;
import com.zentaria.iportal.web.assit.ChromeClientCallbacks;
import com.zentaria.iportal.web.assit.JsBridge;
import com.zentaria.iportalandroidspeed.R;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class FrgHome extends FrgBase implements View.OnClickListener, IntentNavigator, MessageReceiver, MyScrollView03.ScrollListener, MyScrollView03.OnScrollStateListener, JsBridge, ChromeClientCallbacks, PtrClassicDefaultHeader.CurrentPercent {
    public static final String REFRESH_ACTION = "com.zentaria.iportal.frg.refresh";
    Context context;

    private ImageView headerImage;
    private PocketManagerController appEventHelper;
    private WrapContentHeightViewPager bannerPager;//一个自定义的viewpager
    private LinearLayout containerLayout;
    private LinearLayout headerLayout;
    private LayoutInflater inflater;
    private int dotCount;
    private List<GetHumanProductionListBean.ListBeanX> humanProductionList = new ArrayList<>();
    private List<GetHumanProductionListBean.ListBeanX> filterItems = new ArrayList<>();
    private List<GetHumanProductionListBean.ListBeanX> cachedItems = new ArrayList<>();
    private LinearLayout llTitle;
    private int currentDot = 0;
    private int selectedIndex;
    private int locationY;
    public HomeFirstItem homeFirstItem;
    /**
     * The holder keeps the ImageView from createView, so each page needs its own holder, and
     * bindView must run on the same instance after createView.
     */
    public static class ResourceBannerHolder implements ItemViewBinder<Integer> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // Inflating with a null parent discards the layout_ attributes on the root of
            // banner_item.
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            imageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void bindView(Context context, int position, Integer integer) {
            imageView.setImageResource(integer);
        }
    }
    private static class BannerDetailHolder implements ItemViewBinder<BannerDetail> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            imageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void bindView(Context context, int position, BannerDetail detail) {
            ImageLoader2.getInstance().displayImage(context, detail.getPicUrl(), imageView);
        }
    }

    Unbinder unbinder;

    RoundRectLayout roundRectLayout;

    List<RecyclerView> recyclerViews;

    private class ItemClickListener implements View.OnClickListener {

        String itemId;
        Button button;
        public ItemClickListener(String itemId, Button button) {
            this.itemId = itemId;
            this.button = button;
        }

        @Override
        public void onClick(View v) {
            // An empty user id means no login, so the menu item is opened from the offline
            // database instead of being submitted. getUserId must not return null here.
            if (App.getInstance().getUserId().isEmpty()) {
                OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
                GridViewItemInfo viewItemInfo = offlineDBHelper.getMenuItemById(itemId);
                gridView.clickStartAty(viewItemInfo, context, 0);
            } else {
                submitMenu(itemId, button);
            }
        }


    }

    private void loadPocketList(final View view) {
        WeakHashMap<String, Object> param = new WeakHashMap<>();
        param.put("EmpNo", App.getInstance().getUserId());
        param.put("Func", "AppPocketManage-GetPocketListSp2");
        RestClient.builder().params(param).success(new StringCallback() {
            @Override
            public void onSuccess(String result) {
                GetHumanProductionListBean getHumanProductionListBean = JSON.parseObject(AppUtil.getResultField(result), GetHumanProductionListBean.class);
                // An unparseable result field ends the request silently, with no toast and no view
                // update.
                if (getHumanProductionListBean == null) {
                    return;
                }
                if ("1".equals(getHumanProductionListBean.getIsOK())) {
                    Logger2.log(String.format("url: %s\nparams: %s", "AppPocketManage-GetPocketListSp2", companybank.common.Constants.REQUEST_PARAMS));
                    Logger2.log("1111111111111111111111111111", AppUtil.getResultField(result));
                    // Both menu flags are cleared before the empty-list check, so an empty
                    // response still clears them while leaving the stored menus untouched.
                    AppPrefs.setMenuBoolean(AppContants.MenuKey.PocketHouseKeeper.toString(), false);
                    AppPrefs.setMenuBoolean(AppContants.MenuKey.PocketHouseKeeperFilter.toString(), false);

                    if (getHumanProductionListBean.getList() == null || getHumanProductionListBean.getList().size() == 0) {
                        return;
                    }
                    humanProductionList = getHumanProductionListBean.getList();
                    // The top-level edit flag and max count are copied onto every group so they
                    // survive when the groups are serialized into preferences on their own.
                    for (int i = 0; i < humanProductionList.size(); i++) {
                        humanProductionList.get(i).setIsEdit(getHumanProductionListBean.getIsEdit());
                        humanProductionList.get(i).setShowMaxNum(getHumanProductionListBean.getShowMaxNum());
                    }

                    AppPrefs.setMenuValue(AppContants.MenuKey.PocketHouseKeeper.toString(), JSON.toJSON(humanProductionList).toString());
                    if (filterItems.size() == 0) {
                        filterItems = getHumanProductionListBean.getList();
                        AppPrefs.setMenuValue(AppContants.MenuKey.PocketHouseKeeperFilter.toString(), JSON.toJSON(filterItems).toString());

                    } else {
                        for (int i = 0; i < humanProductionList.size(); i++) {
                            // Each response group is matched to a stored group by parent class id.
                            // On a match its subitems are merged and the scan stops; otherwise the
                            // group is appended when the last stored group is reached.
                            for (int j = 0; j < filterItems.size(); j++) {
                                if (humanProductionList.get(i).getParentClassId().equals(filterItems.get(j).getParentClassId())) {
                                    for (int m = 0; m < humanProductionList.get(i).getList().size(); m++) {
                                        //humanProductionList.get(i)  里面找相同的id
                                        boolean idIsTheSame=false;
                                        for (int n = 0; n < filterItems.get(j).getList().size(); n++) {
                                            if(humanProductionList.get(i).getList().get(m).getSubclassId().equals(filterItems.get(j).getList().get(n).getSubclassId())){
                                                //找到重复的id,就不需要添加进去了
                                                idIsTheSame=true;
                                            }
                                            // A subitem is appended only when no subitem id
                                            // matched through the final index. With 3 stored
                                            // subitems and ids that differ, the append happens at
                                            // n == 2. A stored group with an empty list never
                                            // takes new subitems, because this loop does not run.
                                            if(!idIsTheSame&&n==filterItems.get(j).getList().size()-1){
                                                //没有找到重复的id,添加值外层list的最后一层
                                                ((GetHumanProductionListBean.ListBeanX) filterItems.get(j)).getList().add(((GetHumanProductionListBean.ListBeanX) humanProductionList.get(i)).getList().get(m));
                                                // Preferences are rewritten after every single
                                                // append, so the stored filter list always holds the
                                                // merged state so far.
                                                AppPrefs.setMenuValue(AppContants.MenuKey.PocketHouseKeeperFilter.toString(), JSON.toJSON(filterItems).toString());
                                            }
                                        }

                                    }
                                    break;

                                }
                                //没有相同的分类,把整个分类添加到最后
                                if (j == filterItems.size() - 1) {
                                    filterItems.add(humanProductionList.get(i));
                                    AppPrefs.setMenuValue(AppContants.MenuKey.PocketHouseKeeperFilter.toString(), JSON.toJSON(filterItems).toString());
                                }

                            }
                        }


                    }
                    // A stored non-empty selection replaces the in-memory list before merging. If
                    // nothing is stored, the list keeps its previous contents and may be empty,
                    // which reseeds it from the response below.
                    if (!"".equals(AppPrefs.accountChoosePocket(context))) {
                        cachedItems = com.alibaba.fastjson.JSONObject.parseArray(AppPrefs.accountChoosePocket(context), GetHumanProductionListBean.ListBeanX.class);
                    }
                    if (cachedItems.size() == 0) {
                        cachedItems = getHumanProductionListBean.getList();
                        AppPrefs.setAccountChoosePocket(context, JSON.toJSON(cachedItems).toString());


                    } else {
                        for (int i = 0; i < humanProductionList.size(); i++) {
                            // This is the same merge as for the filter list, applied to the
                            // account's chosen pockets. Groups and subitems already chosen are
                            // kept, and only unseen ones from the response are added.
                            for (int j = 0; j < cachedItems.size(); j++) {
                                if (humanProductionList.get(i).getParentClassId().equals(cachedItems.get(j).getParentClassId())) {
                                    for (int m = 0; m < humanProductionList.get(i).getList().size(); m++) {
                                        //humanProductionList.get(i)  里面找相同的id
                                        boolean idIsTheSame=false;
                                        for (int n = 0; n < cachedItems.get(j).getList().size(); n++) {
                                            if(humanProductionList.get(i).getList().get(m).getSubclassId().equals(cachedItems.get(j).getList().get(n).getSubclassId())){
                                                //找到重复的id,就不需要添加进去了
                                                idIsTheSame=true;
                                            }
                                            if(!idIsTheSame&&n==cachedItems.get(j).getList().size()-1){
                                                //没有找到重复的id,添加值外层list的最后一层
                                                ((GetHumanProductionListBean.ListBeanX) cachedItems.get(j)).getList().add(((GetHumanProductionListBean.ListBeanX) humanProductionList.get(i)).getList().get(m));
                                                AppPrefs.setAccountChoosePocket(context, JSON.toJSON(cachedItems).toString());
                                            }
                                        }

                                    }
                                    break;

                                }
                                //没有相同的分类,把整个分类添加到最后
                                if (j == cachedItems.size() - 1) {
                                    cachedItems.add(humanProductionList.get(i));
                                    AppPrefs.setAccountChoosePocket(context, JSON.toJSON(cachedItems).toString());
                                }

                            }
                        }


                    }


                    // The view is rebuilt only after both stored lists have been merged and saved.
                    setupManpowerView(view);


                } else {
                    ToastUtils.show(context, getHumanProductionListBean.getMsg());
                }
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {

            }
        }).error(new IErrorCallback() {
            @Override
            public void onError(int code, String msg) {

            }
        }).build().request();
    }


    public void setupDots() {

        // A single dot is made INVISIBLE rather than GONE, so the indicator row keeps its height.
        if (1 == dotCount) {
            containerLayout.setVisibility(View.INVISIBLE);
        } else {
            containerLayout.setVisibility(View.VISIBLE);
        }

        // Without this, calling again would stack a new set of dots on the old ones.
        containerLayout.removeAllViews();//要移除所有dot
        //设置dots
        for (int i = 0; i < dotCount; i++) {
            containerLayout.addView(inflater.inflate(R.layout.dot, null));
        }

        //添加滚动事件，改变dots的selected状态
        currentDot = 0;
        // dotCount must be at least 1, or there is no child at index 0 to select.
        containerLayout.getChildAt(currentDot).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);

        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // The pager's page count must equal dotCount, or getChildAt returns null for a
                // page without a dot.
                containerLayout.getChildAt(currentDot).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                containerLayout.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
                currentDot = position;
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onScrollChanged2(MyScrollView03 myScrollView, final int i, final int top1, int windows, int vertical) {
        // Only the helper and its title bar are checked. blackView, viewPager and headerImage must
        // already exist when scrolling starts.
        if (appEventHelper == null || appEventHelper.titleBar == null) {
            return;
        }
        final int[] locationOnScreen = new int[2];
        final int[] locationwindow = new int[2];
        final int[] vviewlocation = new int[2];
        final int[] vviewtitlegoneview = new int[2];
        appEventHelper.titleBar.getLocationOnScreen(locationOnScreen);
        appEventHelper.titleBar.getLocationInWindow(locationwindow);
        appEventHelper.blackView.getLocationInWindow(vviewlocation);
        final int koudai_viewPager = appEventHelper.viewPager.gethight();

        headerImage.getLocationOnScreen(vviewtitlegoneview);
        final int vviewtitlegoneviewY = vviewtitlegoneview[1];

        locationY = locationOnScreen[1];

        final int locationwindowY = locationwindow[1];
        final int vview_blackY = vviewlocation[1];
        Log.e("locationY", locationY + "   topHeight的值是：" + selectedIndex);
        Log.e("locationY", locationY + "   locationY的值是：" + locationY);
        Log.e("locationY", locationY + "   koudai_viewPager的值是：" + koudai_viewPager);

        Log.e("locationwindowY", "locationwindowY" + locationwindowY + " ");
        Log.e("vview_blackY", "vview_blackY" + vview_blackY + " ");

        int thirdheight = (AppUtil.getScreenHeight(context) / 3);
        int showMoreheight = (AppUtil.getScreenHeight(context) - thirdheight);
        Log.e("showMoreheight", "showMoreheight" + showMoreheight + " ");
        //显示的控制
        //标题栏显示
        if (locationY <= selectedIndex) {
            if (llTitle.getVisibility() == View.GONE || llTitle.getVisibility() == View.INVISIBLE) {
                llTitle.setVisibility(View.VISIBLE);
            }
        }
        int screenHeight = AppUtil.getScreenHeight(context) / 2;
        //标题栏隐藏
        if (locationwindowY <= screenHeight) {
            if ((locationY > selectedIndex && llTitle.getVisibility() == View.VISIBLE)||(locationY+koudai_viewPager <= selectedIndex && llTitle.getVisibility() == View.VISIBLE)) {
                    llTitle.setVisibility(View.GONE);

            }
        }

        Log.e("screenHeight", "screenHeight" + screenHeight + " ");


    }

    @Override
    public void onDestroyView() {
        // Views are unbound and this fragment is removed from the receiver list before super runs.
        // Otherwise the list held through AtyMain keeps delivering messages to a fragment whose
        // views are gone.
        unbinder.unbind();
        AtyMain.iMessageReceiveCallbacks.remove(this);
        super.onDestroyView();
    }

}
