package com.zentaria.iportal.frg;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.adapter.ManpowerProductionAdapter;
import com.zentaria.iportal.adapter.ManpowerProductionAdapter2;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.app.IntentNavigator;
import com.zentaria.iportal.aty.AtyGridView;
import com.zentaria.iportal.bean.BannerDetail;
import com.zentaria.iportal.bean.GetChooseConditionListBean;
import com.zentaria.iportal.bean.GetHumanProductionListBean;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.HomeFirstItem;
import com.zentaria.iportal.holder.ItemViewBinder;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.im.ImClient.MessageReceiver;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ImageLoader2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.view.MyScrollView03;
import com.zentaria.iportal.view.RoundRectLayout;
import com.zentaria.iportal.view.WrapContentHeightViewPager;
import com.zentaria.iportal.web.assit.ChromeClientCallbacks;
import com.zentaria.iportal.web.assit.JsBridge;
import com.zentaria.iportalandroidspeed.R;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.WeakHashMap;

public class FrgHome extends FrgBase implements View.OnClickListener, 
        IntentNavigator, MessageReceiver, MyScrollView03.ScrollListener,
        MyScrollView03.OnScrollStateListener, JsBridge, ChromeClientCallbacks, PtrClassicDefaultHeader.CurrentPercent {

    public static final String REFRESH_ACTION = "com.zentaria.iportal.frg.refresh";
    Context context;
    public HomeFirstItem firstItem;

    private AtyGridView gridView;
    private LinearLayout linearLayout;
    private LayoutInflater inflater;

    Unbinder unbinder;
    RoundRectLayout roundRectLayout;
    TextView titleView;
    TextView cutoffText;
    Dialog dialog;
    List<RecyclerView> recyclerViews;

    private List<View> pageViews;
    private int dotCount;
    private int currentDotIndex = 0;
    private BannerPagerAdapter bannerPagerAdapter;

    private boolean eyeOpen = false;

    private List<GetHumanProductionListBean.ListBeanX> humanProductionList = new ArrayList<>();

    private List<GetHumanProductionListBean.ListBeanX> filterItems = new ArrayList<>();

    private StringBuffer selectedSubBuffer = new StringBuffer("");

    private int groupIndex = 0;
    private int calendarIndex = 0;

    private List<GetHumanProductionListBean.ListBeanX.ListBean.ListBeanXX> optionList = new ArrayList<>();
    private int chooseMode = 1;

    /**
     * This default is overwritten by ShowMaxNum each time a group is bound.
     */
    private int pageSize = 2;

    private boolean confirmed = false;

    /**
     * The month is fixed in "yyyy-MM" form when the fragment is constructed and is not updated
     * afterwards.
     */
    public String currentMonth = DateUtils.formatDate(Calendar.getInstance().getTimeInMillis(), "yyyy-MM");


    /**
     * The clicked menu id and its button are kept so the click can be submitted or opened offline.
     */
    private class ItemClickListener implements View.OnClickListener {

        String itemId;
        Button button;

        public ItemClickListener(String itemId, Button button) {
            this.itemId = itemId;
            this.button = button;
        }

        @Override
        public void onClick(View v) {
            // An empty user id takes the offline path, which opens the menu item read from the
            // local database. Otherwise the click is submitted. getUserId must not return null
            // here.
            if (App.getInstance().getUserId().isEmpty()) {
                GridViewItemInfo info = new OfflineDBHelper(context).getMenuItemById(itemId);
                gridView.clickStartAty(info ,context,0);
            } else {
                submitMenu(itemId, button);
            }
        }
    }

    /**
     * Opens the menu item looked up in the local database for the given id. The HomeFirstItem is
     * stored but not read here.
     */
    private class FirstItemClickListener implements View.OnClickListener{
        private HomeFirstItem item;
        private String menuId;

        public FirstItemClickListener(HomeFirstItem item,String menuId){
            this.item = item;
            this.menuId = menuId;
        }

        @Override
        public void onClick(View view) {
            GridViewItemInfo info = new OfflineDBHelper(context).getMenuItemById(menuId);
            gridView.inig(info, context, 0, "");
        }
    }

    public class BannerPagerAdapter extends PagerAdapter {

        private List<View> views;

        public BannerPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (null != container) {
                container.removeView(views.get(position));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view object is added and returned as the page key. It must not already have
            // a parent when it is added.
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The stored page views are also the keys returned from instantiateItem, so identity
            // comparison is enough.
            return arg0 == arg1;
        }


        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes ViewPager destroy and re-instantiate every page on
            // notifyDataSetChanged, so a rebound page list is actually redrawn.
            return POSITION_NONE; //刷新
        }
    }
    

    private WrapContentHeightViewPager bannerPager;
    private TypedArray styleAttrs;

    /**
     * A holder keeps the single ImageView found in createView. bindView must run on the same
     * instance after createView.
     */
    public static class ResourceBannerHolder implements ItemViewBinder<Integer> {

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // Inflating with a null root means the layout_ attributes on the root of banner_item
            // are not applied.
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            imageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void bindView(Context context, int position, Integer Integer) {
            imageView.setImageResource(Integer);
        }
    }

    /**
     * Each image is loaded from the banner's picture URL into the view created by this holder.
     */
    private static class BannerDetailHolder implements ItemViewBinder<BannerDetail> {

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            imageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void bindView(Context context, int position, BannerDetail Integer) {
            ImageLoader2.getInstance().displayImage(context, Integer.getPicUrl(), imageView);
        }
    }

    /**
     * Builds one two-column GridView page per ShowMaxNum-sized slice of the chosen group's items.
     * Each page gets a choice listener that opens the filter dialog and an item click listener
     * that opens the menu with the selected filter parameters.
     */
    private void bindGridPages(int groupPosition, boolean isRefresh) {

        pageSize = Integer.parseInt(humanProductionList.get(groupPosition).getShowMaxNum());
        // Pages per group are derived from the group's item count and its ShowMaxNum. For example,
        // 5 items with ShowMaxNum "2" give ceil(5 / 2.0) = 3 pages. A non-numeric ShowMaxNum makes
        // parseInt throw NumberFormatException.
        dotCount = (int) Math.ceil(humanProductionList.get(groupPosition).getList().size() * 1.0 / pageSize);
        pageViews = new ArrayList<>();
        for (int i = 0; i < dotCount; i++) {
            final GridView view = (GridView) inflater.inflate(R.layout.gridview, bannerPager, false);
            view.setNumColumns(2);
            view.setVerticalSpacing(AppUtil.dp2px(context,(float) 8));
            view.setHorizontalSpacing(AppUtil.dp2px(context,(float) 8));
            view.setPadding(AppUtil.dp2px(context,(float) 10), AppUtil.dp2px(context,(float) 10),
                    AppUtil.dp2px(context,(float) 10), AppUtil.dp2px(context,(float) 10));
            // Every page adapter receives the whole group list together with its page index and
            // the page size.
            ManpowerProductionAdapter adapter = new ManpowerProductionAdapter(context,
                    humanProductionList.get(groupPosition).getList(), i, pageSize);
            adapter.setListener(new ManpowerProductionAdapter2.ItemChoiceListener() {
                @Override
                public void onItemChoice(int position) {
                    // This index selects the subclass that loadChooseOptions sends and matches
                    // against.
                    calendarIndex = position;
                    for (int j = 0; j < filterItems.size(); j++) {
                        if (humanProductionList.get(groupIndex).getParentClassId()
                                .equals(filterItems.get(j).getParentClassId())) {
                            for (int k = 0; k < filterItems.get(j).getList().size(); k++) {
                                if (humanProductionList.get(groupIndex).getList().get(calendarIndex)
                                        .getSubclassId()
                                        .equals(filterItems.get(j).getList().get(k).getSubclassId())) {
                                    // Options are fetched from the server only when this subclass
                                    // has no cached choose list in filterItems. Otherwise the
                                    // cached list is shown directly.
                                    if (filterItems == null || filterItems.size() == 0
                                            || filterItems.get(j).getList().get(k).getChooseList() == null
                                            || filterItems.get(j).getList().get(k).getChooseList().size() == 0) {
                                        //未选择过则加载选项
                                        chooseMode = 2;
                                        loadChooseOptions(titleView, cutoffText);
                                    } else {
                                        //选择过则直接获取选择过的选项
                                        optionList = filterItems.get(j).getList().get(k).getChooseList();
                                        chooseMode = 2;
                                        updateOptionViews(titleView, cutoffText);
                                    }
                                }
                            }
                        }
                    }
                    // The dialog opens even when no filter entry matches. In the loading case its
                    // contents are filled in later by the response callback.
                    dialog.show();
                }
            });
            view.setAdapter(adapter);
            pageViews.add(view);
            view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    int index = currentDotIndex * pageSize + position;
                    GridViewItemInfo info = new OfflineDBHelper(context).getMenuItemById(humanProductionList.get(groupIndex)
                            .getList().get(position).getMenuId());
                    if (info != null) {
                        //拼接webview链接参数
                        if (!TextUtils.isEmpty(info.getWebURL())) {
                            String para = info.getWebURL()
                                    + "?MenuId=" + humanProductionList.get(groupIndex).getList().get(position).getMenuId();

                            // The buffer is a field reused across clicks, so it is emptied first
                            // to keep earlier selections from piling up.
                            selectedSubBuffer.delete(0,selectedSubBuffer.length());
                            for (int k = 0; k < optionList.size(); k++) {
                                for (int m = 0; m < optionList.get(k).getList().size(); m++) {
                                    if(optionList.get(k).getList().get(m).isChick()){
                                        // Each checked option adds
                                        // "parentClassId,parentOptionId,optionName;". For example,
                                        // two checked options give "P,O1,A;P,O2,B;".
                                        selectedSubBuffer.append(humanProductionList.get(groupIndex).getParentClassId()).append(",")
                                                .append(optionList.get(k).getParentOptionId()).append(",")
                                                .append(optionList.get(k).getList().get(m).getOptionName())
                                                .append(";");
                                    }
                                }
                            }
                            if (selectedSubBuffer.length() != 0) {
                                // The trailing ';' is dropped, so the example above is sent as
                                // "&Para=P,O1,A;P,O2,B". When nothing is checked, no Para
                                // parameter is added at all.
                                para = para + "&Para=" + selectedSubBuffer.toString().substring(0, selectedSubBuffer.length() - 1);
                            }
                            info.setWebURL(para);
                        }

                        gridView.inig(info, context, 0, "");
                    }
                }
            });
        }
        // The adapter is created and attached only on a first, unconfirmed bind. Refreshes and
        // confirmed rebinds keep the existing adapter.
        if (!isRefresh && !confirmed) {
            bannerPagerAdapter = new BannerPagerAdapter(pageViews);
            bannerPager.setAdapter(bannerPagerAdapter);
        }

        // A confirmed rebind only notifies the adapter and clears the flag without rebuilding the
        // dots. The next bind then goes through setupDots again.
        if (confirmed) {
            bannerPagerAdapter.notifyDataSetChanged();
            confirmed = false;
        } else {
            setupDots();
        }
    }

    /**
     * Loads the choose options for the whole parent class rather than a single subclass.
     */
    private void loadParentChooseOptions(final TextView titleView, final TextView cutoffText) {
        // The keys are string literals, which stay strongly reachable, so this weak map does not
        // lose entries before the request is built.
        WeakHashMap<String, Object> parameters = new WeakHashMap<>();
        parameters.put("EmpNo", App.getInstance().getUserId());
        parameters.put("ParentClassId", humanProductionList.get(groupIndex).getParentClassId());
        parameters.put("Func", "AppPocketManage-GetParentChooseSp2");
        RestClient.builder()
                .params(parameters)
                .stringCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        GetChooseConditionListBean getChooseConditionListBean
                                = JSON.parseObject(AppUtil.getResultField(response), GetChooseConditionListBean.class);
                        // A null parse result is ignored. A result whose IsOK is not "1" only
                        // shows its message as a toast.
                        if (getChooseConditionListBean != null) {
                            if ("1".equals(getChooseConditionListBean.getIsOK())) {
                                if (getChooseConditionListBean.getList() != null) {
                                    optionList = getChooseConditionListBean.getList();
                                    // 设置 filterItems 值
                                    for (int i = 0; i < filterItems.size(); i++) {
                                        if (humanProductionList.get(groupIndex).getParentClassId()
                                                .equals(filterItems.get(i).getParentClassId())) {
                                            filterItems.get(i).setInfo(getChooseConditionListBean.getInfo());
                                            filterItems.get(i).setChooseList(optionList);
                                            updateOptionViews(titleView, cutoffText);
                                            AppPrefs.setMenuValue(AppContants.MenuKey.PocketHouseKeeperFilter.toString(),
                                                    JSON.toJSON(filterItems).toString());
                                            break;
                                        }
                                    }
                                }
                            } else {
                                ToastUtils.showToast(context,getChooseConditionListBean.getMsg());
                            }
                        }
                    }
                })
                .failureCallback(new FailureCallback() {
                    // Network failures are ignored, so the option views and filter cache stay as
                    // they were.
                    @Override
                    public void onFailure() {
                    }
                })
                .errorCallback(new ErrorCallback() {
                    // Server errors are also ignored and leave state unchanged.
                    @Override
                    public void onError(int code, String msg) {
                    }
                })
                .build()
                .post();
    }

    /**
     * Loads the choose options for the selected subclass and caches them on its filter entry.
     */
    private void loadChooseOptions(final TextView titleView, final TextView cutoffText) {

        WeakHashMap<String, Object> parameters = new WeakHashMap<>();
        parameters.put("EmpNo", App.getInstance().getUserId());
        // Para is sent as "parentClassId,subclassId" for the selected subclass.
        parameters.put("Para", humanProductionList.get(groupIndex).getParentClassId()+","
                +humanProductionList.get(groupIndex).getList().get(calendarIndex).getSubclassId());
        parameters.put("Func", "AppPocketManage-GetChooseList");
        RestClient.builder()
                .params(parameters)
                .stringCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        GetChooseConditionListBean getChooseConditionListBean
                                = JSON.parseObject(AppUtil.getResultField(response), GetChooseConditionListBean.class);
                        if (getChooseConditionListBean != null) {
                            if ("1".equals(getChooseConditionListBean.getIsOK())) {
                                if (getChooseConditionListBean.getList() != null) {
                                    optionList = getChooseConditionListBean.getList();
                                    for (int i = 0; i < filterItems.size(); i++) {
                                        if (humanProductionList.get(groupIndex).getParentClassId()
                                                .equals(filterItems.get(i).getParentClassId())) {
                                            // This break leaves only the subclass loop. The outer
                                            // loop still checks the remaining filter entries.
                                            for (int j = 0; j< filterItems.get(i).getList().size(); j++ ) {
                                                if (humanProductionList.get(groupIndex).getList().get(calendarIndex)
                                                        .getSubclassId()
                                                        .equals(filterItems.get(i).getList().get(j).getSubclassId())) {
                                                    // Cutoff, info and the choose list are cached on the
                                                    // matching subclass entry. Later item choices for it
                                                    // then skip the request.
                                                    filterItems.get(i).getList().get(j).setCutoff(getChooseConditionListBean.getCutoff());
                                                    filterItems.get(i).getList().get(j).setInfo(getChooseConditionListBean.getInfo());
                                                    filterItems.get(i).getList().get(j).setChooseList(optionList);
                                                    updateOptionViews(titleView, cutoffText);
                                                    // The full filter list is persisted after each
                                                    // update so cached choices survive a restart.
                                                    AppPrefs.setMenuValue(AppContants.MenuKey.PocketHouseKeeperFilter.toString(),
                                                            JSON.toJSON(filterItems).toString());
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                ToastUtils.showToast(context,getChooseConditionListBean.getMsg());
                            }
                        }
                    }
                })
                .failureCallback(new FailureCallback() {
                    // Failures leave optionList set only when a previous response set it.
                    @Override
                    public void onFailure() {
                    }
                })
                .errorCallback(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                    }
                })
                .build()
                .post();
    }
}
