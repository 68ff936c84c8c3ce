package com.zentaria.iportal.frg;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.adapter.PocketAssisantAdapter;
import com.zentaria.iportal.adapter.RecyclerPagerAdapter;
import com.zentaria.iportal.adapter.ViewPagerAdapter;
import com.zentaria.iportal.adapter.WorkPlaceGridAdapter;
import com.zentaria.iportal.adapter.WorkPlaceRecyclerAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.app.IntentNavigator;
import com.zentaria.iportal.aty.AtyGridView;
import com.zentaria.iportal.aty.AtyWebViewTBS;
import com.zentaria.iportal.bean.BannerDetail;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.HomeFirstItem;
import com.zentaria.iportal.bean.PocketAssistantItem;
import com.zentaria.iportal.bean.PocketAssistantResult;
import com.zentaria.iportal.bean.TaskList;
import com.zentaria.iportal.bean.WorkPlaceItem;
import com.zentaria.iportal.bean.WorkPlaceTitleItem;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.holder.ItemViewBinder;
import com.zentaria.iportal.im.listener.MessageReceiver;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ImageLoader2;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.callback.CallbackManager;
import com.zentaria.iportal.utils.callback.CallbackType;
import com.zentaria.iportal.utils.callback.ValueCallback2;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.MyScrollView03;
import com.zentaria.iportal.view.RoundRectLayout;
import com.zentaria.iportal.view.homework.TabLayout;
import com.zentaria.iportal.web.assit.ChromeClientCallbacks;
import com.zentaria.iportal.web.assit.JsBridge;
import com.zentaria.iportalandroidspeed.R;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import java.util.ArrayList;
import java.util.List;

/**
 * 主页面Fragment
 */
public class FrgHome extends FrgBase implements View.OnClickListener, IntentNavigator, MessageReceiver, MyScrollView03.ScrollListener, MyScrollView03.OnScrollStateListener, JsBridge, ChromeClientCallbacks, PtrClassicDefaultHeader.CurrentPercent {
    Unbinder unbinder;
    public static final String REFRESH_ACTION = "com.zentaria.iportal.frg.refresh";

    private ImageView imageView;

    private LinearLayout linearLayout;

    private TextView textView;

    private TabLayout tabLayout2;

    private ViewPager viewPager;

    private AtyGridView gridView;

    private RecyclerPagerAdapter humanProductionAdapter;

    /**
     * 模块数量
     */
    private int workPlaceCount = 0;

    /**
     * 加载的模块数量
     */
    private int loadedCount = 0;
    Context context;
    private int currentPage = 0;
    public HomeFirstItem firstItem2;
    /**
     * 页面宽度
     */
    private int screenWidth;
    /**
     * 所有的viewpager滚动容器
     */
    List<RecyclerView> recyclerViews;

    private View pendingClickView;

    RoundRectLayout roundRectLayout;

    @RequiresApi(api = 18)
    private void setupWorkPlaceTabs(View view, List<WorkPlaceTitleItem> firstItem) {
        //计数是否所有的模块都已经请求！！
        view.setTag(R.id.tag_second, 0);
        //重置已经加载的模块的数量
        loadedCount = 0;
        workPlaceCount = firstItem.size();
        tabLayout2 = view.findViewById(R.id.tbl_center);
        viewPager = view.findViewById(R.id.home_work_vp);
        // The pager is 0.62 of one card width, where a card is (screen − 35dp) / 2.1. For example,
        // at 1080px with 35dp as 105px: 975 / 2.1 × 0.62 ≈ 287px, just above the 283px card height
        // set in bindSectionView.
        viewPager.getLayoutParams().height = (int) ((double) (screenWidth - AppUtil.dpToPx(context, 35F)) / 2.1 * 0.62);

        recyclerViews = new ArrayList<>();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (final WorkPlaceTitleItem workPlaceTitleItem :
                firstItem) {
            final RecyclerView recyclerView = new RecyclerView(this.context);
            recyclerView.setLayoutParams(layoutParams);
            recyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
            recyclerViews.add(recyclerView);
            // indexOf returns the first equal element, so equal items share one position.
            loadWorkPlaceSection(view, recyclerView, workPlaceTitleItem, workPlaceCount, firstItem.indexOf(workPlaceTitleItem));
        }
        // The adapter is created after the loop, but the requests answer later. bindWorkPlaceList
        // checks humanProductionAdapter for null before removing a page, so an empty reply
        // arriving first leaves its page in place.
        humanProductionAdapter = new RecyclerPagerAdapter(recyclerViews);
        viewPager.setAdapter(humanProductionAdapter);
        tabLayout2.addOnTabSelectedListener(new TabLayout.TabSelectListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The custom view is created on first use so text1 can be styled.
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.tab_item);
                }
                TextView textView = tab.getCustomView().findViewById(android.R.id.text1);
                textView.setBackgroundResource(R.drawable.home_tab_bg_selected);
                textView.setTextAppearance(context, R.style.TabLayoutTextSelected);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.tab_item);
                }
                TextView textView = tab.getCustomView().findViewById(android.R.id.text1);
                textView.setTextAppearance(context, R.style.TabLayoutTextUnSelected);
                textView.setBackgroundResource(R.drawable.home_tab_bg_default);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void buildWorkPlaceTitles(View view, List<WorkPlaceTitleItem> firstItem) {
        //计数一轮加载完成多少项title
        view.setTag(R.id.tag_second, 0);
        LinearLayout ll_work_place = view.findViewById(R.id.ly);
        // Cleared first so a rebuild does not add titles a second time.
        ll_work_place.removeAllViews();
        //需要加载的数量
        workPlaceCount = firstItem.size();
        for (WorkPlaceTitleItem workPlaceTitleItem :
                firstItem) {
            final View titleItem = LayoutInflater.from(this.context).inflate(R.layout.home_work_place_title_item, ll_work_place, false);
            loadWorkPlaceTitle(view, titleItem, workPlaceTitleItem, workPlaceCount);
            ll_work_place.addView(titleItem);
        }

    }

    /**
     * 封装title处理逻辑
     */
    private void loadWorkPlaceTitle(final View view, final View titleItem, final WorkPlaceTitleItem workPlaceTitleItem, final int loadTimes) {
        //callback用以传递WorkPlaceItem数据
        workPlaceTitleItem.setId(view.getTag(R.id.tag_first) + workPlaceTitleItem.getId());
        // The callback is keyed by the prefixed id set just above. fetchWorkPlaceItem looks it up
        // again by item.getId(), so the id must be set before the request goes out; a reply with
        // no registration is dropped.
        CallbackManager.getInstance().register(workPlaceTitleItem.getId(), new ValueCallback2<WorkPlaceItem>() {
            @Override
            public void onResult(@NonNull WorkPlaceItem workPlaceItem) {
                if (workPlaceItem.getList() != null && workPlaceItem.getList().size() != 0) {
                    //绑定数据
                    bindSectionView(view, titleItem, workPlaceItem, workPlaceTitleItem);
                } else {
                    // An empty title is hidden and counted toward hiding the whole module.
                    titleItem.setVisibility(View.GONE);
                    //总计数器
                    view.setTag(R.id.tag_second, (Integer) view.getTag(R.id.tag_second) + 1);
                    if ((Integer) view.getTag(R.id.tag_second) == loadTimes) {
                        //标题为空的数量与需要加载的数量相等，表示全部都为空,则不再显示整个模块
                        view.setVisibility(View.GONE);
                    }
                }
            }
        });
        //请求数据
        fetchWorkPlaceItem(workPlaceTitleItem);

    }


    /**
     * 根据传进来的参数获得服务器的数据
     */
    private void fetchWorkPlaceItem(final WorkPlaceTitleItem item) {
        RestClient.builder()
                .addParam("EmpNo", App.getInstance().getUserId())
                .addParam("Func", item.getFuncApi())
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        WorkPlaceItem workPlaceItem = JSON.parseObject(AppUtil.getResultField(response), WorkPlaceItem.class);
                        // Only "1" and "0" are handled. Other values, errors and failures change
                        // nothing on screen.
                        if (workPlaceItem.getIsOk().equals("1")) {
                            ValueCallback2 valueCallback2 = CallbackManager.getInstance().get(item.getId());
                            if (valueCallback2 != null) {
                                valueCallback2.onResult(workPlaceItem);
                            }
                        } else if (workPlaceItem.getIsOk().equals("0")) {
                            ToastUtils.show(context, workPlaceItem.getMsg());
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                    }
                })
                .build()
                .post();
    }

    /**
     * 异步加载布局中的服务列表数据
     */
    private void loadWorkPlaceSection(final View view, final RecyclerView recyclerView, final WorkPlaceTitleItem item, final int loadTimes, final int position) {
        RestClient.builder()
                .addParam("EmpNo", App.getInstance().getUserId())
                .addParam("Func", item.getFuncApi())
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        WorkPlaceItem workPlaceItem = JSON.parseObject(AppUtil.getResultField(response), WorkPlaceItem.class);
                        if (workPlaceItem.getIsOk().equals("1")) {
                            // Counted before binding so the last reply sees loadedCount equal to
                            // loadTimes.
                            loadedCount++;
                            bindWorkPlaceList(workPlaceItem, view, recyclerView, item, loadTimes, position);
                        } else if (workPlaceItem.getIsOk().equals("0")) {
                            ToastUtils.show(context, workPlaceItem.getMsg());
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                    }
                })
                .build()
                .post();
    }

    private void loadPocketAssistant(final RelativeLayout relativeLayout) {
        //发送请求，获取口袋助手数据
        RestClient.builder()
                .addParam("EmpNo", App.getInstance().getUserId())
                .addParam("AccountId", App.getUid())
                .addParam("Func", "AppPocketAssistant-GetDetailList")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String str) {
                        // The raw reply is cached before it is parsed, so "0" replies are cached
                        // too.
                        AppPrefs.setMenuValue(AppContants.CacheMenuKey.PocketAssistant.toString(), str);
                        PocketAssistantResult result = JSON.parseObject(AppUtil.getResultField(str), PocketAssistantResult.class);
                        if (result.getIsOk().equals("1")) {
                            showPocketAssistant(relativeLayout, result.getList());
                        } else if (result.getIsOk().equals("0")) {
                            ToastUtils.show(context, result.getMsg());
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                    }
                })
                .build()
                .post();
    }

    /**
     * 绑定服务列表数据
     */
    private void bindWorkPlaceList(WorkPlaceItem workPlaceItem, final View view, final RecyclerView recyclerView, final WorkPlaceTitleItem workPlaceTitleItem, final int loadTimes, final int position) {
        // The id gets the tag_first value put in front of it on every call, so a reload through
        // RELOAD adds it to the already prefixed id.
        workPlaceTitleItem.setId(view.getTag(R.id.tag_first) + workPlaceTitleItem.getId());

        if (workPlaceItem.getList() != null && workPlaceItem.getList().size() != 0) {
            recyclerView.setTag(workPlaceTitleItem.getTitleText());
            // On reload the existing adapter only gets the new tasks, which keeps the click
            // listener registered the first time.
            if (recyclerView.getAdapter() != null) {
                ((WorkPlaceRecyclerAdapter) recyclerView.getAdapter()).setTasks(workPlaceItem.getList());
            } else {
                WorkPlaceRecyclerAdapter adapter = new WorkPlaceRecyclerAdapter(this.context, workPlaceItem.getList(), screenWidth, workPlaceTitleItem);
                adapter.setOnItemClickListener(new WorkPlaceRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick() {
                        // Tapping an item replaces any earlier RELOAD callback, so only the last
                        // tapped section is reloaded, 100 ms after RELOAD fires. The Handler is
                        // bound to the looper of the thread that fires it.
                        pendingClickView = view;
                        // view's tag must be a HomeFirstItem, or the cast throws.
                        App.getInstance().setOwnerId(((HomeFirstItem) view.getTag()).getSectionId());
                        CallbackManager.getInstance().remove(CallbackType.RELOAD);
                        CallbackManager.getInstance().register(CallbackType.RELOAD, new ValueCallback2() {
                            @Override
                            public void onResult(@NonNull Object o) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Logger2.debug("homeWorkPlace", "homeWorkPlace RELOAD");
                                        loadWorkPlaceSection(view, recyclerView, workPlaceTitleItem, workPlaceCount, position);
                                    }
                                }, 100);
                            }
                        });
                    }
                });
                recyclerView.setAdapter(adapter);
            }
        } else {
            if (humanProductionAdapter != null && viewPager != null) {
                // An empty section's page is taken out of the pager so no blank tab remains.
                humanProductionAdapter.removePage(viewPager, recyclerView);
            }
            // tag_second must already hold an Integer, set by setupWorkPlaceTabs; unboxing a
            // missing tag throws. Each empty section adds one, and when all loadTimes sections are
            // empty the whole module is hidden.
            view.setTag(R.id.tag_second, (Integer) view.getTag(R.id.tag_second) + 1);
            if ((Integer) view.getTag(R.id.tag_second) == loadTimes) {
                //列表为空的数量与需要加载的数量相等，表示全部都为空,则不再显示整个模块
                view.setVisibility(View.GONE);
            }
        }
        //tablayout 、viewpage显示
        if (tabLayout2.getVisibility() == View.GONE) {
            tabLayout2.setVisibility(View.VISIBLE);
        }
        if (viewPager.getVisibility() == View.GONE) {
            viewPager.setVisibility(View.VISIBLE);
        }
        // Tabs are linked to the pager only once loadedCount reaches loadTimes. loadedCount rises
        // only on an isOk "1" reply, so an error, a failure or a "0" reply from any section keeps
        // the tabs unlinked.
        if (loadedCount >= loadTimes) {
            tabLayout2.setupWithViewPager(viewPager);
            tabLayout2.setIndicatorWidthWrapContent(true);
        }
    }

    private void showPocketAssistant(RelativeLayout view, List<PocketAssistantItem> assistantItems) {
        if (assistantItems != null && assistantItems.size() > 0) {
            view.setVisibility(View.VISIBLE);
            int count = assistantItems.size();
            int num = 3;
            // Three items per page, rounded up: 7 items give 3 pages. Every page gets the full
            // list with its page index and size 3.
            int pagerCount = (int) Math.ceil((double) count * 1.0 / num);
            List<View> views = new ArrayList<View>();
            ViewPager viewPager = view.findViewById(R.id.viewpager);
            for (int i = 0; i < pagerCount; i++) {
                //初始化ViewPage需要展示的内容
                MyGridView gridView = (MyGridView) LayoutInflater.from(this.context).inflate(R.layout.gridview, viewPager, false);
                gridView.setNumColumns(3);
                PocketAssisantAdapter adapter = new PocketAssisantAdapter(this.context, assistantItems, i, 3);
                gridView.setAdapter(adapter);
                views.add(gridView);
            }
            //口袋助手 ViewPager及Dots高度

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            // Height is one third of (screen − 20dp), scaled by 1.3 / 2.3, plus 50dp for the dots.
            // For example, at 1080px with 20dp as 60px and 50dp as 150px: 340 / 2.3 × 1.3 = 192,
            // plus 150 gives 342px.
            int itemWidthTemp = (int) ((AppUtil.getScreenWidth(this.context) - AppUtil.dpToPx(this.context, 20F)) / 3.0);
            params.height = (int) (itemWidthTemp / 2.3 * 1.3) + AppUtil.dpToPx(this.context, 50F);
            //绑定适配器
            viewPager.setAdapter(new ViewPagerAdapter(views));
            // Dots are shown only when there is more than one page.
            if (pagerCount > 1) {
                LinearLayout ll_dot = view.findViewById(R.id.ll_dot);
                ll_dot.setVisibility(View.VISIBLE);
                setupPageDots(ll_dot,viewPager,pagerCount);
            } else {
                LinearLayout ll_dot = view.findViewById(R.id.ll_dot);
                ll_dot.setVisibility(View.GONE);
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void bindSectionView(final View view, final View sectionView, final WorkPlaceItem workPlaceItem, final WorkPlaceTitleItem item) {
        ImageView iconView = sectionView.findViewById(R.id.img_sub_title);
        TextView titleView = sectionView.findViewById(R.id.tv_sub_title);
        titleView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);
        //绑定title相关数据
        titleView.setText(item.getTitleText());
        //title字体颜色
        titleView.setTextColor(AppUtil.parseColor(item.getTitleTextColor(), titleView.getCurrentTextColor()));
        //titleText的字体大小
        titleView.setTextSize(AppUtil.parseSizeOrDp(this.context, item.getTitleTextFontSize(), titleView.getTextSize()));
        ImageLoader2.getInstance().loadImage(getActivity(), item.getTitle(), iconView);
        // The image request is made before this check, and the icon is hidden afterwards when the
        // URL is empty.
        if (item.getTitle().isEmpty()) {
            iconView.setVisibility(View.GONE);
        }
        if (item.getTitleText().isEmpty()) {
            titleView.setVisibility(View.GONE);
        }
        //根本模块类型判断加载收缩或者横排模块
        final MyGridView gvItem = sectionView.findViewById(R.id.gv_item);
        //横版模块的滑动层hsv水平滚动控件和线性布局ly_item
        HorizontalScrollView hsv = sectionView.findViewById(R.id.hsv);
        LinearLayout ly_item = sectionView.findViewById(R.id.ly_item);

        // "1" selects the vertical grid. LineMaxNum must be a decimal integer string, or
        // Integer.valueOf throws NumberFormatException.
        if (item.getIsLengthways().equals("1")) {
            gvItem.setVisibility(View.VISIBLE);
            hsv.setVisibility(View.GONE);
            //根据LineMaxNum设置GridView的列数
            gvItem.setNumColumns(Integer.valueOf(item.getLineMaxNum()));
            WorkPlaceGridAdapter workPlaceGridAdapter = new WorkPlaceGridAdapter(this.context, workPlaceItem.getList(), ((HomeFirstItem) view.getTag()).getSectionId(), Integer.valueOf(item.getLineMaxNum()));
            gvItem.setAdapter(workPlaceGridAdapter);
        } else {
            hsv.setVisibility(View.VISIBLE);
            gvItem.setVisibility(View.GONE);
            ly_item.removeAllViews();
            for (final TaskList taskList : workPlaceItem.getList()) {
                final View layout = LayoutInflater.from(this.context).inflate(R.layout.home_work_place_item, ly_item, false);
                final TextView textView = layout.findViewById(R.id.tv_title);
                textView.setText(taskList.getTitle());
                //标题自动适应大小如果行数大于两行自动缩小标题字体
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (textView.getLineCount() > 2) {
                            textView.setTextSize(12);
                        }
                    }
                });
                ImageView imageView = layout.findViewById(R.id.iv_bg);
                ImageLoader2.getInstance().loadImage(getActivity(), taskList.getBgPic(), imageView);
                final TextView countTextView = layout.findViewById(R.id.tv_count);
                if (!TextUtils.isEmpty(taskList.getValue())) {
                    countTextView.setVisibility(View.VISIBLE);
                    countTextView.setText(taskList.getValue());
                } else {
                    countTextView.setVisibility(View.GONE);
                }
                final RelativeLayout rl = layout.findViewById(demo.com.fsklibrary.R.id.rl);
                //设置每个底界面图片长宽比为0.61
                int itemWidth = (int) ((screenWidth - AppUtil.dpToPx(context, 35F)) / 2.1);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rl.getLayoutParams();
                layoutParams.width = itemWidth;
                layoutParams.height = (int) (itemWidth * 0.61);
                //设置最后一item右边距为15f
                LinearLayout.LayoutParams params_Layout = (LinearLayout.LayoutParams) layout.getLayoutParams();
                // indexOf finds the first equal task, so the extra right margin goes only to a
                // last task that has no equal earlier in the list.
                if (workPlaceItem.getList().indexOf(taskList) == workPlaceItem.getList().size() - 1) {
                    params_Layout.rightMargin = AppUtil.dpToPx(context, 15F);
                }
                countTextView.setTag(taskList);
                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This registers RELOAD without removing an earlier callback first. The
                        // callback rebuilds this title by registering and fetching again.
                        CallbackManager.getInstance().register(CallbackType.RELOAD, new ValueCallback2() {
                            @Override
                            public void onResult(@NonNull Object o) {
                                loadWorkPlaceTitle(view, sectionView, item, workPlaceCount);
                            }
                        });
                        pendingClickView = sectionView;
                        App.getInstance().setOwnerId(((HomeFirstItem) view.getTag()).getSectionId());
                        // The task is read back from the tag set above rather than from the loop
                        // variable.
                        TaskList taskList = (TaskList) countTextView.getTag();
                        // "M" links go to a menu item read from the offline database. Any other
                        // link type is opened as a URL in AtyWebViewTBS under the "itemInfo"
                        // extra.
                        if (taskList.getLinkType().equals("M")) {
                            GridViewItemInfo i = new OfflineDBHelper(context).getMenuItemById(taskList.getLinkTo());
                            gridView.clickStartAty(i, context, 0, taskList);
                        } else {
                            GridViewItemInfo menuItem = new GridViewItemInfo();
                            Intent intent = new Intent(context, AtyWebViewTBS.class);
                            menuItem.setWebURL(taskList.getLinkTo());
                            intent.putExtra("itemInfo", menuItem);
                            startActivity(intent);
                        }
                    }
                });

                ly_item.addView(layout);
            }
        }
    }

    /**
     * Holds a drawable resource id per page. Only the ImageView from the latest createView is
     * kept, and bindView writes to that one.
     */
    public static class ResourceBannerHolder implements ItemViewBinder<Integer> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // With a null parent, the root layout parameters from banner_item are not applied.
            final View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            imageView = view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void bindView(Context context, int position, Integer data) {
            imageView.setImageResource(data);
        }
    }

    /**
     * Same single-ImageView pattern as ResourceBannerHolder, loading the picture from its URL.
     */
    private static class BannerDetailHolder implements ItemViewBinder<BannerDetail> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            final View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            imageView = view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void bindView(Context context, final int position, final BannerDetail data) {
            ImageLoader2.getInstance().displayImage(context, data.getPicUrl(), imageView);
        }
    }

    private class ItemClickListener implements View.OnClickListener {

        String menuItemId;
        Button button;

        public ItemClickListener(String menuItemId, Button button) {
            this.menuItemId = menuItemId;
            this.button = button;
        }

        @Override
        public void onClick(View v) {
            // With no user id the offline menu item is opened directly; otherwise the menu is
            // submitted.
            if (App.getInstance().getUserId().isEmpty()) {
                GridViewItemInfo menuItem = new OfflineDBHelper(context).getMenuItemById(menuItemId);
                gridView.clickStartAty(menuItem, context, 0);
            } else {
                submitMenu(menuItemId, button);
            }
        }
    }
}
