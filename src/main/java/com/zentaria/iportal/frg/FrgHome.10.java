package com.zentaria.iportal.frg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.adapter.HumanProductionGroupAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.app.IntentNavigator;
import com.zentaria.iportal.bean.BannerDetail;
import com.zentaria.iportal.bean.GetHumanProductionListBean;
import com.zentaria.iportal.bean.GetPocketValueBean;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.HomeFirstItem;
import com.zentaria.iportal.bean.ViewBean;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.holder.ItemViewBinder;
import com.zentaria.iportal.im.listener.MessageReceiver;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ImageLoader2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.MyScrollView03;
import com.zentaria.iportal.view.RoundRectLayout;
import com.zentaria.iportal.web.assit.ChromeClientCallbacks;
import com.zentaria.iportal.web.assit.JsBridge;
import com.zentaria.iportalandroidspeed.R;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 首页FrgHome
 */
public class FrgHome
        extends FrgBase
        implements View.OnClickListener, IntentNavigator
        , MessageReceiver, MyScrollView03.ScrollListener, MyScrollView03.OnScrollStateListener, JsBridge
        , ChromeClientCallbacks
        , PtrClassicDefaultHeader.CurrentPercent {
    public static final String REFRESH_ACTION = "com.zentaria.iportal.frg.refresh";
    Context context;
    private ListView listView;
    Unbinder unbinder;
    RoundRectLayout roundRectLayout;
    List<RecyclerView> recyclerViews;
    public HomeFirstItem homeFirstItem;
    List<ViewBean> viewBeans = new ArrayList<>();
    private List<GetHumanProductionListBean.ListBeanX> humanProductionList = new ArrayList<>();
    private List<GetHumanProductionListBean.ListBeanX> filterItems = new ArrayList<>();
    /**
     * Per-group and per-item chosen filter options. They are saved as JSON to prefs whenever
     * defaults are filled in.
     */
    private List<GetHumanProductionListBean.ListBeanX> cachedItems = new ArrayList<>();
    private HumanProductionGroupAdapter filterAdapter = null;
    /**
     * Index of the selected group in humanProductionList. calendarIndex is the selected item
     * within that group.
     */
    private int groupIndex = 0;
    private int calendarIndex = 0;
    /**
     * Option groups shown in the filter list. Each suboption's check flag holds the current
     * selection.
     */
    private List<GetHumanProductionListBean.ListBeanX.ListBean.ListBeanXX> optionList = new ArrayList<>();

    /**
     * banner 轮播图片数据持有者
     */
    public static class ResourceBannerHolder implements ItemViewBinder<Integer> {
        /**
         * Each holder keeps one view reference, so one holder instance is needed per created
         * banner view.
         */
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // Inflated with no parent, so the layout's root layout params are not applied here.
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            imageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void bindView(Context context, int position, Integer data) {
            // data is a drawable resource id, shown from local resources with no network load.
            imageView.setImageResource(data);
        }
    }

    /**
     * banner 轮播图片数据持有者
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
        public void bindView(Context context, int position, BannerDetail bannerDetail) {
            // The picture is loaded from the banner's URL via ImageLoader2 into the view made by
            // createView.
            ImageLoader2.getInstance().displayImage(context, bannerDetail.getPicUrl(), imageView);
        }
    }

    /**
     * Click handler for one menu entry. The button is kept so submitMenu can act on the view that
     * was clicked.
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
            // With an empty user id the menu item is read from the offline database and opened
            // directly, without submitMenu.
            if (App.getInstance().getUserId().isEmpty()) {
                GridViewItemInfo menuItem = new OfflineDBHelper(context).getMenuItemById(itemId);
                gridView.clickStartAty(menuItem, context, 0);
            } else {
                submitMenu(itemId, button);
            }
        }
    }

    /**
     * 刷新filter中的item 通过parentClassId判断是滤网的第几个位/选中状态的第几个位
     */
    private void updateOptionViews(TextView tvFilterTitle, TextView tvFilterTime) {
        // A non-null time view selects per-item mode: title, cutoff and cached choices are keyed
        // by both parentClassId and the subclassId of the current calendar item. With a null time
        // view, only the group level (parentClassId) is used.
        if (tvFilterTime != null) {
            for (int i = 0; i < filterItems.size(); i++) {
                // Only the first filter entry with the current parentClassId and subclassId is
                // used; the breaks stop at the first match.
                if (humanProductionList.get(groupIndex).getParentClassId().equals(filterItems.get(i).getParentClassId())) {
                    for (int j = 0; j < filterItems.get(i).getList().size(); j++) {
                        if (humanProductionList.get(groupIndex).getList().get(calendarIndex).getSubclassId().equals(filterItems.get(i).getList().get(j).getSubclassId())) {
                            if (tvFilterTitle != null) {
                                tvFilterTitle.setText(filterItems.get(i).getList().get(j).getInfo());
                            }
                            if (tvFilterTime != null) {
                                tvFilterTime.setText(filterItems.get(i).getList().get(j).getCutoff());
                            }
                            break;
                        }
                    }
                    break;
                }
            }
            // All check flags are cleared before restoring, otherwise choices from the previously
            // shown group or calendar item would stay checked in the rebuilt filter.
            for (int i = 0; i < optionList.size(); i++) {
                for (int j = 0; j < optionList.get(i).getList().size(); j++) {
                    optionList.get(i).getList().get(j).setChick(false);
                }
            }
            for (int i = 0; i < cachedItems.size(); i++) {
                if (humanProductionList.get(groupIndex).getParentClassId().equals(cachedItems.get(i).getParentClassId())) {
                    for (int j = 0; j < cachedItems.get(i).getList().size(); j++) {
                        if (humanProductionList.get(groupIndex).getList().get(calendarIndex).getSubclassId().equals(cachedItems.get(i).getList().get(j).getSubclassId())) {
                            List<GetHumanProductionListBean.ListBeanX.ListBean.HomeHumanChooseBean> chooseBeans = cachedItems.get(i).getList().get(j).getChooseBeanList();
                            // Saved choices are matched by both parentOptionId and suboptionId.
                            // Pairs with no matching option are simply not checked.
                            if (chooseBeans.size() != 0) {
                                for (int k = 0; k < optionList.size(); k++) {
                                    for (int l = 0; l < optionList.get(k).getList().size(); l++) {
                                        for (int n = 0; n < chooseBeans.size(); n++) {
                                            if (optionList.get(k).getParentOptionId().equals(chooseBeans.get(n).getId()) && optionList.get(k).getList().get(l).getSuboptionId().equals(chooseBeans.get(n).getCode())) {
                                                optionList.get(k).getList().get(l).setChick(true);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // No saved choice for this item, so defaults come from each option
                                // group's comma-separated requiredValue. For example,
                                // requiredValue "A,C" over suboptions A, B, C checks A and C.
                                // Groups whose requiredValue is empty get no default.
                                for (int k = 0; k < optionList.size(); k++) {
                                    if (!"".equals(optionList.get(k).getRequiredValue())) {
                                        String[] split = optionList.get(k).getRequiredValue().split(",");
                                        for (int l = 0; l < optionList.get(k).getList().size(); l++) {
                                            for (int m = 0; m < split.length; m++) {
                                                if (split[m].equals(optionList.get(k).getList().get(l).getSuboptionId())) {
                                                    optionList.get(k).getList().get(l).setChick(true);
                                                }
                                            }
                                        }
                                    }
                                }
                                // This local list shadows the field optionList, so inside this
                                // block "this.optionList" is the option table and the local holds
                                // the chosen pairs about to be cached.
                                List<GetHumanProductionListBean.ListBeanX.ListBean.HomeHumanChooseBean> optionList = new ArrayList<>();
                                for (int k = 0; k < this.optionList.size(); k++) {
                                    for (int l = 0; l < this.optionList.get(k).getList().size(); l++) {
                                        if (this.optionList.get(k).getList().get(l).isChick()) {
                                            optionList.add(new GetHumanProductionListBean.ListBeanX.ListBean.HomeHumanChooseBean(this.optionList.get(k).getParentOptionId(), this.optionList.get(k).getList().get(l).getSuboptionId()));
                                        }
                                    }
                                }
                                // The defaults are stored as if the user had chosen them, so the
                                // next call restores them from chooseBeans instead of recomputing
                                // them. The whole cachedItems list is saved to prefs again on each
                                // such write.
                                cachedItems.get(i).getList().get(j).setChooseBeanList(optionList);
                                AppPrefs.setAccountChoosePocket(context, JSON.toJSON(cachedItems).toString());
                            }
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < filterItems.size(); i++) {
                if (humanProductionList.get(groupIndex).getParentClassId().equals(filterItems.get(i).getParentClassId())) {
                    if (tvFilterTitle != null) {
                        tvFilterTitle.setText(filterItems.get(i).getInfo());
                    }
                    break;
                }
            }
            for (int i = 0; i < optionList.size(); i++) {
                for (int j = 0; j < optionList.get(i).getList().size(); j++) {
                    optionList.get(i).getList().get(j).setChick(false);
                }
            }
            for (int i = 0; i < cachedItems.size(); i++) {
                if (humanProductionList.get(groupIndex).getParentClassId().equals(cachedItems.get(i).getParentClassId())) {
                    List<GetHumanProductionListBean.ListBeanX.ListBean.HomeHumanChooseBean> chooseBeans = cachedItems.get(i).getChooseBeanList();
                    if (chooseBeans.size() != 0) {
                        for (int k = 0; k < optionList.size(); k++) {
                            for (int l = 0; l < optionList.get(k).getList().size(); l++) {
                                for (int n = 0; n < chooseBeans.size(); n++) {
                                    if (optionList.get(k).getParentOptionId().equals(chooseBeans.get(n).getId()) && optionList.get(k).getList().get(l).getSuboptionId().equals(chooseBeans.get(n).getCode())) {
                                        optionList.get(k).getList().get(l).setChick(true);
                                    }
                                }
                            }
                        }
                    } else {
                        for (int k = 0; k < optionList.size(); k++) {
                            if (!"".equals(optionList.get(k).getRequiredValue())) {
                                String[] split = optionList.get(k).getRequiredValue().split(",");
                                for (int l = 0; l < optionList.get(k).getList().size(); l++) {
                                    for (int m = 0; m < split.length; m++) {
                                        if (split[m].equals(optionList.get(k).getList().get(l).getSuboptionId())) {
                                            optionList.get(k).getList().get(l).setChick(true);
                                        }
                                    }
                                }
                            }
                        }
                        // Same shadowing as in the per-item branch: the local list collects the
                        // checked (parentOptionId, suboptionId) pairs for the group.
                        List<GetHumanProductionListBean.ListBeanX.ListBean.HomeHumanChooseBean> optionList = new ArrayList<>();
                        for (int k = 0; k < this.optionList.size(); k++) {
                            for (int l = 0; l < this.optionList.get(k).getList().size(); l++) {
                                if (this.optionList.get(k).getList().get(l).isChick()) {
                                    optionList.add(new GetHumanProductionListBean.ListBeanX.ListBean.HomeHumanChooseBean(this.optionList.get(k).getParentOptionId(), this.optionList.get(k).getList().get(l).getSuboptionId()));
                                }
                            }
                        }
                        // In group mode the defaults are cached on the group entry itself, not on
                        // one of its calendar items.
                        cachedItems.get(i).setChooseBeanList(optionList);
                        AppPrefs.setAccountChoosePocket(context, JSON.toJSON(cachedItems).toString());
                    }
                }
            }
        }
        // A new adapter is built on every call over the field optionList, whose check flags were
        // just set above.
        filterAdapter = new HumanProductionGroupAdapter(context, optionList, itemSelectListener);
        listView.setAdapter(filterAdapter);
    }

    /**
     * Fetches values for the human-production cards. para1 and para2 are passed through unchanged
     * as Para1 and Para2, and the employee number comes from the logged-in user id.
     */
    private void requestPocketValue(String para1, String para2, final boolean isHouse) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("EmpNo", App.getInstance().getUserId());
        params.put("Para1", para1);
        params.put("Para2", para2);
        params.put("Func", "AppPocketManage-GetPocketValueSp2");
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        GetPocketValueBean getPocketValueBean = JSON.parseObject(AppUtil.getResultField(response), GetPocketValueBean.class);
                        if (getPocketValueBean != null) {
                            // Only IsOK "1" counts as success; any other value shows the server's
                            // message. A null bean or null list changes nothing and triggers no
                            // refresh.
                            if ("1".equals(getPocketValueBean.getIsOK())) {
                                if (getPocketValueBean.getList() != null) {
                                    List<GetPocketValueBean.ListBean> list = getPocketValueBean.getList();
                                    // Single-item mode: only the currently selected calendar item
                                    // is updated, from the first returned entry with its
                                    // subclassId.
                                    if (!isHouse) {
                                        for (int i = 0; i < list.size(); i++) {
                                            // groupIndex and calendarIndex are read when the
                                            // response arrives, not when the request was sent. If
                                            // the selection changes in between, the values go to
                                            // whatever is selected by then.
                                            if (humanProductionList.get(groupIndex).getList().get(calendarIndex).getSubclassId().equals(list.get(i).getSubclassId())) {
                                                humanProductionList.get(groupIndex).getList().get(calendarIndex).setNum(list.get(i).getValue());
                                                humanProductionList.get(groupIndex).getList().get(calendarIndex).setTitle(list.get(i).getTitle());
                                                humanProductionList.get(groupIndex).getList().get(calendarIndex).setTitleColor(list.get(i).getTitleColor());
                                                humanProductionList.get(groupIndex).getList().get(calendarIndex).setTitleIndex(list.get(i).getTitleIndex());
                                                humanProductionList.get(groupIndex).getList().get(calendarIndex).setNumColor(list.get(i).getValueColor());
                                                humanProductionList.get(groupIndex).getList().get(calendarIndex).setNumIndex(list.get(i).getValueIndex());
                                                humanProductionList.get(groupIndex).getList().get(calendarIndex).setValueHighColor(list.get(i).getValueHighColor());
                                                humanProductionList.get(groupIndex).getList().get(calendarIndex).setValueHighIndex(list.get(i).getValueHighIndex());
                                                // The cutoff time is copied into filterItems so that
                                                // updateOptionViews can show it, and it is persisted
                                                // below.
                                                for (int j = 0; j < filterItems.size(); j++) {
                                                    if (humanProductionList.get(groupIndex).getParentClassId().equals(filterItems.get(j).getParentClassId())) {
                                                        for (int k = 0; k < filterItems.get(j).getList().size(); k++) {
                                                            if (humanProductionList.get(groupIndex).getList().get(calendarIndex).getSubclassId().equals(filterItems.get(j).getList().get(k).getSubclassId())) {
                                                                filterItems.get(j).getList().get(k).setCutoff(list.get(i).getCutoffTime());
                                                            }
                                                        }
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                        refreshHumanProduction(groupIndex, false);
                                        // The filter list with the new cutoff times is saved after
                                        // the view refresh, under the PocketHouseKeeperFilter key.
                                        AppPrefs.setMenuValue(AppContants.MenuKey.PocketHouseKeeperFilter.toString(), JSON.toJSON(filterItems).toString());
                                    } else {
                                        // House mode: every item of the current group is matched
                                        // against every returned entry. There is no break, so if
                                        // two entries share a subclassId, the later one wins.
                                        for (int i = 0; i < list.size(); i++) {
                                            for (int j = 0; j < humanProductionList.get(groupIndex).getList().size(); j++) {
                                                if (humanProductionList.get(groupIndex).getList().get(j).getSubclassId().equals(list.get(i).getSubclassId())) {
                                                    humanProductionList.get(groupIndex).getList().get(j).setNum(list.get(i).getValue());
                                                    humanProductionList.get(groupIndex).getList().get(j).setTitle(list.get(i).getTitle());
                                                    humanProductionList.get(groupIndex).getList().get(j).setTitleColor(list.get(i).getTitleColor());
                                                    humanProductionList.get(groupIndex).getList().get(j).setTitleIndex(list.get(i).getTitleIndex());
                                                    humanProductionList.get(groupIndex).getList().get(j).setNumColor(list.get(i).getValueColor());
                                                    humanProductionList.get(groupIndex).getList().get(j).setNumIndex(list.get(i).getValueIndex());
                                                    humanProductionList.get(groupIndex).getList().get(j).setValueHighColor(list.get(i).getValueHighColor());
                                                    humanProductionList.get(groupIndex).getList().get(j).setValueHighIndex(list.get(i).getValueHighIndex());
                                                    for (int k = 0; k < filterItems.size(); k++) {
                                                        if (humanProductionList.get(groupIndex).getParentClassId().equals(filterItems.get(k).getParentClassId())) {
                                                            for (int l = 0; l < filterItems.get(k).getList().size(); l++) {
                                                                if (humanProductionList.get(groupIndex).getList().get(j).getSubclassId().equals(filterItems.get(k).getList().get(l).getSubclassId())) {
                                                                    filterItems.get(k).getList().get(l).setCutoff(list.get(i).getCutoffTime());
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        refreshHumanProduction(groupIndex, false);
                                        AppPrefs.setMenuValue(AppContants.MenuKey.PocketHouseKeeperFilter.toString(), JSON.toJSON(filterItems).toString());
                                    }
                                }
                            } else {
                                ToastUtils.showToast(context, getPocketValueBean.getMsg());
                            }
                        }
                    }
                })
                .failure(new FailureCallback() {
                    // Network failures and error codes are ignored, so the home view keeps its
                    // previous values.
                    @Override
                    public void onFailure() {
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                    }
                })
                .builder()
                .post();
    }

}
