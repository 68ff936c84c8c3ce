package com.zentaria.iportal.frg;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.adapter.HumanProductionGroupAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.app.IntentNavigator;
import com.zentaria.iportal.aty.AtyHumanResourcesModularAdjustment;
import com.zentaria.iportal.bean.GetHumanProductionListBean;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.HomeFirstItem;
import com.zentaria.iportal.bean.ViewBean;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.holder.ItemViewBinder;
import com.zentaria.iportal.im.listener.MessageReceiver;
import com.zentaria.iportal.utils.ResourceUtils;
import com.zentaria.iportal.view.MyScrollView03;
import com.zentaria.iportal.view.RoundRectLayout;
import com.zentaria.iportal.view.WrapContentHeightViewPager;
import com.zentaria.iportal.web.assit.ChromeClientCallbacks;
import com.zentaria.iportal.web.assit.JsBridge;
import com.zentaria.iportalandroidspeed.R;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import java.util.ArrayList;
import java.util.List;

/**
 * The main framework of Home page
 */
public class FrgHome extends FrgBase implements View.OnClickListener,
        IntentNavigator, MessageReceiver,MyScrollView03.ScrollListener, MyScrollView03.OnScrollStateListener, JsBridge, ChromeClientCallbacks,PtrClassicDefaultHeader.CurrentPercent {
    List<ViewBean> viewBeans = new ArrayList<>();
    Context context;

    RoundRectLayout roundRectLayout;

    TextView titleView, cutoffText;

    Dialog dialog;

    private View rootView;

    public static final String REFRESH_ACTION = "com.zentaria.iportal.frg.refresh";

    private LinearLayout headerLayout;

    private int screenWidth,screenHeight;

    private ImageView logoImage;

    private ListView listView;

    private WrapContentHeightViewPager bannerPager;
    private LayoutInflater inflater;


    private LinearLayout containerLayout;

    /** Modularity Adjustment Sidebar Variable */
    private List<GetHumanProductionListBean.ListBeanX> humanProductionList = new ArrayList<>();

    private List<GetHumanProductionListBean.ListBeanX> filterItems = new ArrayList<>();

    private List<GetHumanProductionListBean.ListBeanX> cachedItems = new ArrayList<>();

    /** Sidebar option list adapter */
    private HumanProductionGroupAdapter filterAdapter = null;

    private StringBuffer selectedSubBuffer = new StringBuffer("");

    private StringBuffer optionIdBuffer = new StringBuffer("");

    /** human Production在首页标题列表的位置 */
    private int groupIndex = 0;
    /** 当前分组内子类位置 */
    private int calendarIndex = 0;


    private boolean autoRefresh = true;

    private List<GetHumanProductionListBean.ListBeanX.ListBean.ListBeanXX> optionList = new ArrayList<>();

    private int chooseMode = 1;

    private boolean hasChanged =false;

    private int chooseCount = 0;

    private boolean confirmed = false;

    private static final int DEFAULT_POSITION = 0;

    private static final int SIDEBAR_HEIGHT_DP = 220;

    /**
     * Banner holder for local drawable resources. createView must run before bindView, because
     * imageView is only assigned there, and each holder serves one inflated view.
     */
    public static class ResourceBannerHolder implements ItemViewBinder<Integer> {

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            imageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void bindView(Context context, int position, Integer resId) {
            imageView.setImageResource(resId);
        }
    }

    /**
     * 菜单按钮点击监听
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
            // An empty user id means no login, so the menu item is looked up in the local offline
            // database and opened directly. Otherwise the click goes through submitMenu.
            if (App.getInstance().getUserId().isEmpty()) {
                GridViewItemInfo infoMode = new OfflineDBHelper(context).getMenuItemById(itemId);
                gridView.clickStartAty(infoMode, context, 0);
            } else {
                submitMenu(itemId, button);
            }
        }
    }


    /**
     * 主页图标点击列表接口
     */
    private class FirstItemClickListener implements View.OnClickListener {

        private HomeFirstItem item;

        private String menuId;

        public FirstItemClickListener(HomeFirstItem item, String menuId) {
            this.item = item;
            this.menuId = menuId;
        }

        @Override
        public void onClick(View v) {
            GridViewItemInfo infoMode = new OfflineDBHelper(context).getMenuItemById(menuId);
            gridView.inig(infoMode, context, 0, "");
        }
    }


    /**
     * 主页编辑布局初始化
     */
    private void setupManpowerView(View view) {
        // Without a group list there is nothing to build, so the title row, the sidebar and the
        // indicators are all left untouched.
        if (null == humanProductionList) {
            return;
        }
        LinearLayout linearLayout = view.findViewById(R.id.ly_title);
        // Tabs are added again on every setup, so old ones are cleared first to avoid duplicate
        // titles.
        linearLayout.removeAllViews();

        //模块调整最上方水平标题列表
        final List<View> rowViews = new ArrayList<>();
        for (int i = 0; i < humanProductionList.size(); i++) {
            // Inflating against rootView without attaching lets the row's layout_ attributes apply
            // while the row is added to ly_title by hand later.
            View row = LayoutInflater.from(context).inflate(R.layout.view_manpower_item, (ViewGroup) rootView, false);
            rowViews.add(row);
            TextView textView = row.findViewById(R.id.tv_title);
            View view1 = row.findViewById(R.id.v_title);
            textView.setText(humanProductionList.get(i).getParentClassName());
            if (i == groupIndex) {
                textView.setTextColor(context.getResources().getColor(R.color.theme));
                view1.setVisibility(View.VISIBLE);
            }
            final LinearLayout ll = row.findViewById(R.id.ly);
            // Four tabs share the width left after a 30dp margin. For example, 1080 px minus 90 px
            // (30dp at density 3) gives 990, and integer division makes each tab 247 px.
            int width = (screenWidth - ResourceUtils.dpToPx(30.0F)) / 4;
            ViewGroup.LayoutParams layoutParams = ll.getLayoutParams();
            ((RelativeLayout.LayoutParams) layoutParams).width = width;

            // The listener needs an effectively final copy of the loop index.
            final int j = i;

            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switching group resets the per-group counters, so the first subclass becomes
                    // current again.
                    chooseCount = 0;
                    //当前position
                    groupIndex = j;
                    calendarIndex = 0;
                    // Only groups whose isChoice is "1" show the filter icon.
                    if ("1".equals(humanProductionList.get(groupIndex).getIsChoice())) {
                        logoImage.setVisibility(View.VISIBLE);
                    } else {
                        logoImage.setVisibility(View.GONE);
                    }
                    // Every tab is dimmed first and then only the chosen one is highlighted, so
                    // exactly one tab looks selected.
                    for (int k = 0; k < rowViews.size(); k++) {
                        View view = rowViews.get(k);
                        TextView textView = view.findViewById(R.id.tv_title);
                        View view1 = view.findViewById(R.id.v_title);
                        textView.setTextColor(Color.parseColor("#808080"));
                        view1.setVisibility(View.INVISIBLE);
                    }

                    View view = rowViews.get(groupIndex);
                    TextView textView = view.findViewById(R.id.tv_title);
                    View view1 = view.findViewById(R.id.v_title);
                    textView.setTextColor(context.getResources().getColor(R.color.theme));
                    view1.setVisibility(View.VISIBLE);

                    // Only the first cached entry with the same parent class id is used, because
                    // of the break below.
                    for (int i = 0; i < cachedItems.size(); i++) {
                        if (humanProductionList.get(groupIndex).getParentClassId().equals(cachedItems.get(i).getParentClassId())) {

                            // The buffer holds entries of the form "parentClassId,id,code;". With
                            // no saved choices it holds just "parentClassId;" (see below), so it
                            // is never empty when trimmed.
                            optionIdBuffer.delete(0, optionIdBuffer.length());
                            for (int m= 0 ; m < cachedItems.get(i).getChooseBeanList().size() ; m++) {
                                optionIdBuffer.append(cachedItems.get(i).getParentClassId()).append(",").append(cachedItems.get(i).getChooseBeanList().get(m).getId()).append(",").append(cachedItems.get(i).getChooseBeanList().get(m).getCode()).append(";");
                            }
                            if(optionIdBuffer.length() == 0 ){
                                optionIdBuffer.append(cachedItems.get(i).getParentClassId()).append(";");
                            }

                            selectedSubBuffer.delete(0,selectedSubBuffer.length());
                            for(int m = 0 ; m < cachedItems.get(i).getList().size() ; m++){
                                for(int n = 0 ; n < cachedItems.get(i).getList().get(m).getChooseBeanList().size() ; n++){
                                    selectedSubBuffer.append(cachedItems
                                            .get(i).getList().get(m).getSubclassId())
                                            .append(",").append(cachedItems.get(i).getList()
                                            .get(m).getChooseBeanList().get(n).getId()).append(",")
                                            .append(cachedItems.get(i).getList() .get(m).getChooseBeanList().get(n).getCode()).append(";");
                                }
                            }
                            // The last character, a trailing ';', is stripped. For example,
                            // "P1,a,b;" becomes "P1,a,b". An empty subclass buffer is passed as ""
                            // because substring(0, -1) would throw.
                            if (selectedSubBuffer.length() != 0) {
                                requestPocketValue(optionIdBuffer.toString().substring(0, optionIdBuffer.length() - 1), selectedSubBuffer.toString().substring(0, selectedSubBuffer.length() - 1), true);
                            } else {
                                requestPocketValue(optionIdBuffer.toString().substring(0, optionIdBuffer.length() - 1), "", true);
                            }
                            break;
                        }
                    }
                }
            });
            linearLayout.addView(row);
        }

        final ImageView iv_edit = view.findViewById(R.id.iv_edit);
        logoImage = view.findViewById(R.id.iv_screen);

        // Edit visibility comes only from the first group's isEdit flag.
        if (humanProductionList.size() != 0) {
            if ("1".equals(humanProductionList.get(0).getIsEdit())) {
                iv_edit.setVisibility(View.VISIBLE);
            } else {
                iv_edit.setVisibility(View.GONE);
            }
        }

        // The cached selection is requested only on the first setup. The flag is cleared below so
        // later rebuilds do not repeat the request.
        if (autoRefresh) {


            // Indexes groupIndex directly, so the list must have more than groupIndex entries
            // here.
            if ("1".equals(humanProductionList.get(groupIndex).getIsChoice())) {
                logoImage.setVisibility(View.VISIBLE);
            } else {
                logoImage.setVisibility(View.GONE);
            }
            if(cachedItems != null && cachedItems.size() > 0){

                for (int i = 0; i < cachedItems.size(); i++) {
                    if (humanProductionList.get(groupIndex).getParentClassId().equals(cachedItems.get(i).getParentClassId())) {

                        optionIdBuffer.delete(0, optionIdBuffer.length());
                        for (int m= 0 ; m < cachedItems.get(i).getChooseBeanList().size() ; m++) {
                            optionIdBuffer.append(cachedItems.get(i).getParentClassId()).append(",").append(cachedItems.get(i).getChooseBeanList().get(m).getId()).append(",").append(cachedItems.get(i).getChooseBeanList().get(m).getCode()).append(";");
                        }
                        if(optionIdBuffer.length() == 0 ){
                            optionIdBuffer.append(cachedItems.get(i).getParentClassId()).append(";");
                        }

                        selectedSubBuffer.delete(0,selectedSubBuffer.length());
                        for(int m = 0 ; m < cachedItems.get(i).getList().size() ; m++){
                            for(int n = 0 ; n < cachedItems.get(i).getList().get(m).getChooseBeanList().size() ; n++){
                                selectedSubBuffer.append(cachedItems
                                        .get(i).getList().get(m).getSubclassId())
                                        .append(",").append(cachedItems.get(i).getList()
                                        .get(m).getChooseBeanList().get(n).getId()).append(",")
                                        .append(cachedItems.get(i).getList() .get(m).getChooseBeanList().get(n).getCode()).append(";");
                            }
                        }
                        if (selectedSubBuffer.length() != 0) {
                            requestPocketValue(optionIdBuffer.toString().substring(0, optionIdBuffer.length() - 1), selectedSubBuffer.toString().substring(0, selectedSubBuffer.length() - 1), true);
                        } else {
                            requestPocketValue(optionIdBuffer.toString().substring(0, optionIdBuffer.length() - 1), "", true);
                        }
                        break;
                    }
                }

            }
            autoRefresh = false;
        }

        // The sidebar dialog and its adapter are rebuilt on every setup. The adapter starts with
        // whatever optionList holds at this moment.
        View contentView = getLayoutInflater().inflate(R.layout.view_sideslip_manpower_production, null);


        TextView textView = contentView.findViewById(R.id.tv_determine);
        titleView = contentView.findViewById(R.id.tv_Info);
        cutoffText = contentView.findViewById(R.id.tv_Cutoff);
        ImageView imageView = contentView.findViewById(R.id.iv_cancle);
        listView = contentView.findViewById(R.id.lv_sideslip);
        filterAdapter = new HumanProductionGroupAdapter(context, optionList, itemSelectListener);
        listView.setAdapter(filterAdapter);


        dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        // The division happens before the multiplication, so the height is rounded down to a
        // multiple of 2. For example, 1000 px gives 333 * 2 = 666, not 667.
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight / 3 * 2));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.DialogAnimation); // add custom animation
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = screenHeight;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = screenHeight / 3 * 2;
        dialog.onWindowAttributesChanged(lp);
        // Touching outside does not close the sidebar, so it can only be left through the cancel
        // or confirm buttons.
        dialog.setCanceledOnTouchOutside(false);

        //模块调整编辑点击
        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AtyHumanResourcesModularAdjustment.class);
                startActivity(intent);
            }
        });


        //Modular Adjustment Sidebar Filter Button Click
        logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each time the sidebar opens, it loads the option list of the filter entry
                // matching the current group and starts in mode 1. A group without choose options
                // gets reset views instead.
                for (int i = 0; i < filterItems.size(); i++) {

                    if (humanProductionList.get(groupIndex).getParentClassId().equals(filterItems.get(i).getParentClassId())) {
                        if (filterItems == null || filterItems.size() == 0 || filterItems.get(i).getChooseList() == null || filterItems.get(i).getChooseList().size() == 0) {
                            chooseMode = 1;
                            cutoffText.setText("");
                            resetOptionViews(titleView, null);
                        } else {
                            optionList = filterItems.get(i).getChooseList();
                            chooseMode = 1;
                            cutoffText.setText("");
                            updateOptionViews(titleView, null);
                        }
                    }
                }
                dialog.show();
            }
        });

        //Modular Adjustment Sidebar Cancel Button Click
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        //Modular Adjustment Sidebar Confirm Button Click
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm rebuilds both request strings from scratch. The buffers are shared with
                // the group-switch path, so they are cleared before use.
                confirmed = true;
                chooseCount++;
                hasChanged = true;
                dialog.cancel();
                selectedSubBuffer.delete(0, selectedSubBuffer.length());
                optionIdBuffer.delete(0, optionIdBuffer.length());
                List<GetHumanProductionListBean.ListBeanX.ListBean.HomeHumanChooseBean> tempList = new ArrayList<>();
                List<GetHumanProductionListBean.ListBeanX.ListBean.HomeHumanChooseBean> homeHumanChooseBeanList = new ArrayList<>();
                // Mode 1 edits the parent-level options. Checked options become
                // "parentClassId,parentOptionId,suboptionId;" entries, while the subclass part is
                // carried over from the cache.
                if (chooseMode == 1) {
                    hasChanged = true;
                    for (int i = 0; i < cachedItems.size(); i++) {
                        if (humanProductionList.get(groupIndex).getParentClassId().equals(cachedItems.get(i).getParentClassId())) {

                            for (int m = 0; m < cachedItems.get(i).getList().size(); m++) {
                                for (int n = 0; n < cachedItems.get(i).getList().get(m).getChooseBeanList().size(); n++) {
                                    selectedSubBuffer.append(
                                            humanProductionList.get(groupIndex).getList().get(calendarIndex).getSubclassId())
                                            .append(",").append(cachedItems.get(i).getList()
                                            .get(m).getChooseBeanList().get(n).getId()).append(",")
                                            .append(cachedItems.get(i).getList().get(m).getChooseBeanList().get(n).getCode()).append(";");
                                }
                            }
                        }
                    }

                    for (int i = 0; i < optionList.size(); i++) {
                        for (int j = 0; j < optionList.get(i).getList().size(); j++) {
                            if (optionList.get(i).getList().get(j).isChick()) {
                                optionIdBuffer.append(humanProductionList.get(groupIndex).getParentClassId()).append(",").append(optionList.get(i).getParentOptionId()).append(",").append(optionList.get(i).getList().get(j).getSuboptionId()).append(";");

                                homeHumanChooseBeanList.add(new GetHumanProductionListBean.ListBeanX.ListBean.HomeHumanChooseBean(optionList.get(i).getParentOptionId(), optionList.get(i).getList().get(j).getSuboptionId()));
                            }
                        }
                    }
                } else {
                    hasChanged =true;
                    for (int i = 0; i < optionList.size(); i++) {
                        for (int j = 0; j < optionList.get(i).getList().size(); j++) {
                            if (optionList.get(i).getList().get(j).isChick()) {
                                selectedSubBuffer.append(
                                        humanProductionList.get(groupIndex).getList().get(calendarIndex).getSubclassId())
                                        .append(",").append(optionList.get(i).getParentOptionId())
                                        .append(",")
                                        .append(optionList.get(i).getList().get(j).getSuboptionId()).append(";");

                                tempList.add(new GetHumanProductionListBean.ListBeanX.ListBean.HomeHumanChooseBean(optionList.get(i).getParentOptionId(), optionList.get(i).getList().get(j).getSuboptionId()));
                            }
                        }
                    }
                    for (int i = 0; i < cachedItems.size(); i++) {
                        if (humanProductionList.get(groupIndex).getParentClassId().equals(cachedItems.get(i).getParentClassId())) {
                            for (int m = 0; m < cachedItems.get(i).getChooseBeanList().size(); m++) {
                                optionIdBuffer.append(humanProductionList.get(groupIndex).getParentClassId()).append(",")
                                        .append(cachedItems.get(i).getChooseBeanList().get(m).getId())
                                        .append(",")
                                        .append(cachedItems.get(i).getChooseBeanList().get(m).getCode()).append(";");
                            }
                        }
                    }
                }

                // An empty subclass buffer is padded so the one-character trim below cannot fail.
                // In mode 1, ";" trims to "". In mode 2, "S1,null;null;" trims to "S1,null;null",
                // and a matching "null"/"null" choice is stored.
                if(selectedSubBuffer.length() == 0){
                    if(chooseMode == 1){
                        selectedSubBuffer.append(";");
                    }else if(chooseMode == 2){
                        selectedSubBuffer.append(
                                humanProductionList.get(groupIndex).getList().get(calendarIndex).getSubclassId())
                                .append(",").append("null").append(";")
                                .append("null;");

                            tempList.add(new GetHumanProductionListBean.ListBeanX.ListBean.HomeHumanChooseBean("null", "null"));

                    }
                }
                // Falls back to "parentClassId;", which trims to the bare id. This keeps the
                // option buffer non-empty before the trim.
                if (optionIdBuffer.length() == 0) {
                    optionIdBuffer.append(humanProductionList.get(groupIndex).getParentClassId()).append(";");
                }

                // The third argument is true for mode 1 and false for mode 2. Any other chooseMode
                // sends no request.
                if (chooseMode == 1) {
                    hasChanged = true;
                    requestPocketValue(optionIdBuffer.toString().substring(0, optionIdBuffer.length() - 1),
                            selectedSubBuffer.toString().substring(0, selectedSubBuffer.length() - 1), true);
                } else if (chooseMode == 2) {
                    hasChanged = true;
                    requestPocketValue(optionIdBuffer.toString().substring(0, optionIdBuffer.length() - 1),
                            selectedSubBuffer.toString().substring(0, selectedSubBuffer.length() - 1), false);
                }

                // The confirmed choice is saved into the cache and persisted to preferences as
                // JSON. Mode 1 replaces the parent-level choose list. Mode 2 replaces only the
                // list of the subclass at calendarIndex. A cache with no matching entry is left
                // unsaved.
                if (1 == chooseMode) {
                    for (int i = 0; i < cachedItems.size(); i++) {
                        if (humanProductionList.get(groupIndex).getParentClassId().equals(cachedItems.get(i).getParentClassId())) {
                            cachedItems.get(i).setChooseBeanList(homeHumanChooseBeanList);
                            AppPrefs.setAccountChoosePocket(context, JSON.toJSON(cachedItems).toString());
                        }
                    }

                } else {
                    hasChanged = true;
                    for (int i = 0; i < cachedItems.size(); i++) {
                        if (humanProductionList.get(groupIndex).getParentClassId().equals(cachedItems.get(i).getParentClassId())) {

                            for (int k = 0; k < cachedItems.get(i).getList().size(); k++) {
                                if(humanProductionList.get(groupIndex).getList().get(calendarIndex).getSubclassId().
                                        equals(cachedItems.get(i).getList().get(k).getSubclassId())){
                                    cachedItems.get(i).getList().get(k).setChooseBeanList(tempList);
                                    AppPrefs.setAccountChoosePocket(context, JSON.toJSON(cachedItems).toString());

                                }

                            }
                        }
                    }
                }
            }
        });


        bannerPager = view.findViewById(R.id.viewpager);
        containerLayout = view.findViewById(R.id.ll_dot);

        inflater = LayoutInflater.from(context);
        // Indicators start at page 0, once the pager and dot container have been looked up.
        setupPageIndicators(0, true);
    }

}
