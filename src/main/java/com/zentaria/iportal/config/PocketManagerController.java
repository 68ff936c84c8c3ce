/*
 * Drives a paged tab screen from a server JSON response. applyPocketData parses the response,
 * stores the button flags, sets view visibilities and filters each tab's items to those marked
 * shown. It then either calls showTabs or, when a section and type were preselected, openSettings.
 * showTabs keeps in listAll only the tabs that still have items, builds a pager adapter over them
 * and wires both tab strips to the same pager. Header icon clicks launch other screens, toggle an
 * animated button tray, or post the current item's action through RestClient. currentTab and
 * itemPosition are shared indexes that later lookups into listAll rely on, and many flags are
 * static, so every instance shares them.
 */
package com.zentaria.iportal.config;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.adapter.PocketManagerPagerAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.pocketManager.PaixuDrawlayoutDialogFragment;
import com.zentaria.iportal.aty.pocketManager.PocketLovelyActivity;
import com.zentaria.iportal.aty.pocketManager.PocketManagerTwoWebActivity;
import com.zentaria.iportal.aty.pocketManager.PocketSettingActivity;
import com.zentaria.iportal.aty.pocketManager.PocketTitlePaixuActivity2;
import com.zentaria.iportal.event.CloseEvent;
import com.zentaria.iportal.bean.BaseBean;
import com.zentaria.iportal.bean.PocketManagerMessageBean;
import com.zentaria.iportal.frg.pocketManager.PocketMangerViewpageFragment;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.view.AllFillPicDialogFragment;
import com.zentaria.iportal.view.MyScrollView03;
import com.zentaria.iportal.view.MyViewPagerScrollview;
import com.zentaria.iportalandroidspeed.R;
import com.google.gson.Gson;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 口袋展示数据类
 */
public class PocketManagerController implements View.OnClickListener {
    /**
     * Host activity, used as the Context for inflating, loading animations, toasts, starting
     * screens and reaching the support fragment manager.
     */
    private FragmentActivity activity;

    /**
     * Main tab strip, found in bindViews; tapping it only changes the page.
     */
    public SmartTabLayout tabLayout;
    /**
     * Passed in by the caller; tapping it also hides overlayLayout and scrolls the page to the
     * title bar.
     */
    public SmartTabLayout secondaryTabLayout;
    /**
     * Pager shared by both tab strips; bindViews makes it non-swipeable, so pages change only
     * through tab taps and code.
     */
    public MyViewPagerScrollview viewPager;
    /**
     * Both are rebuilt on every showTabs call that receives a non-empty list.
     */
    public PocketMangerViewpageFragment pageFragment;
    public PocketManagerPagerAdapter pagerAdapter;
    public MyScrollView03 scrollView;
    public LinearLayout overlayLayout;
    public LinearLayout titleBar;
    public RelativeLayout noEditLayout, editLayout, mailLayout, fullsrcLayout;
    public ImageView moreBgIcon;
    public ImageView collectIcon, addIcon, closeIcon, confirmIcon, sortIcon,blackView;
    private ImageView fullsrcIcon, mailIcon;
    /**
     * Static, so the constructor's assignment writes a field that every instance shares, and the
     * last controller constructed sets the view.
     */
    public static ImageView screenshotBtnView;
    private ImageView moreIcon;
    private LinearLayout expandLayout;

    /**
     * Tabs actually shown: the tabs of tabItems whose item list is non-empty, in the same order;
     * pager pages and tab views index into this list.
     */
    public List<PocketManagerMessageBean.ListBeanX> listAll = new ArrayList<>();
    /**
     * Titles matching listAll one to one by index, handed to the adapter.
     */
    public List<String> tabNames = new ArrayList<>();
    /**
     * Every tab from the last successful response, including tabs left with no shown items; its
     * indexes can differ from pager indexes, which pageIndexOf converts.
     */
    public List<PocketManagerMessageBean.ListBeanX> tabItems = new ArrayList<>();
    /**
     * Tab list of the last response before items are filtered by IsShow.
     */
    public List<PocketManagerMessageBean.ListBeanX> responseTabs = new ArrayList<>();

    /**
     * Static list from the response, handed to the adapter and to the settings screen.
     */
    public static List<PocketManagerMessageBean.ListBean2> list2 = new ArrayList<>();
    /**
     * Index of the selected page in listAll, set by tab taps, openSettings and
     * requestSectionCollapse.
     */
    public int currentTab;
    /**
     * Screen y of scrollView, measured on first use in scrollToOffset; zero means not yet
     * measured.
     */
    private int screenTopOffset;
    /**
     * Item index within the current tab; static, set by openSettings and read by submitH5Action
     * and the adapter.
     */
    public static int itemPosition=0;
    public static int maxBtnCnt;
    private ImageView extraIcon;

    public static ProgressDialog progressDialog;
    /**
     * Flags copied from the last successful response, static so other classes can read them;
     * visibility checks compare with "Y" and "N", and moreBtn is compared with "0" to "3".
     */
    public static String editableFlag, debugFlag, screenshotBtn, mailBtn, moreBtn, moreUrl,fullsrcBtn,addBtn,isCache;
    public String autoFullsrc;
    public boolean expandAll = false;
    // 标签类型
    public static String selectedType;
    // 标签项ID
    public static String selectedSectionId;

    /**
     * Whether the button tray is shown; flipped on each tap of moreIcon.
     */
    private boolean animationOpen=false;

    /**
     * Stores views from the caller's layout; the rest are found in bindViews, which must run
     * before any click, showTabs or applyPocketData call touches them.
     */
    public PocketManagerController(FragmentActivity activity,
                                   ImageView moreBgIcon,
                                   SmartTabLayout secondaryTabLayout,
                                   MyScrollView03 scrollView,
                                   LinearLayout overlayLayout, LinearLayout expandLayout,
                                   ImageView fullsrcIcon, ImageView mailIcon, ImageView screenshotBtnView, ImageView moreIcon,
                                   ImageView extraIcon) {
        this.activity = activity;
        this.moreBgIcon = moreBgIcon;
        this.secondaryTabLayout = secondaryTabLayout;
        this.scrollView = scrollView;
        this.overlayLayout = overlayLayout;
        this.fullsrcIcon=fullsrcIcon;
        this.mailIcon=mailIcon;
        this.screenshotBtnView=screenshotBtnView;
        this.moreIcon=moreIcon;
        this.expandLayout=expandLayout;
        this.extraIcon=extraIcon;
    }

    /**
     * Writes a static field, so every controller sees the value; applyPocketData routes to
     * openSettings when this or the section id is non-empty.
     */
    public void setSelectedType(String selectedType) {
        this.selectedType = selectedType;
    }

    /**
     * Also static; cleared again at the end of openSettings.
     */
    public void setSelectedSection(String selectedSectionId) {
        this.selectedSectionId = selectedSectionId;
    }

    /**
     * Looks up views inside the given root, registers this controller as click listener for the
     * header and tray icons, and makes both tab strips select pages by tap; the views passed to
     * the constructor must be non-null, since listeners are set on them here.
     */
    public void bindViews(View view) {
        blackView=(ImageView) view.findViewById(R.id.view_black);
        tabLayout = (SmartTabLayout) view.findViewById(R.id.tab_id);
        titleBar = (LinearLayout) view.findViewById(R.id.rel_title);
        collectIcon = (ImageView) view.findViewById(R.id.img_collect);
        addIcon = (ImageView) view.findViewById(R.id.img_add);
        noEditLayout = (RelativeLayout) view.findViewById(R.id.rel_nobianji);
        editLayout = (RelativeLayout) view.findViewById(R.id.rel_bianji);
        closeIcon = (ImageView) view.findViewById(R.id.img_chahao);
        confirmIcon = (ImageView) view.findViewById(R.id.img_duihao);
        sortIcon = (ImageView) view.findViewById(R.id.img_title_paixu);
        closeIcon.setOnClickListener(this);
        confirmIcon.setOnClickListener(this);
        sortIcon.setOnClickListener(this);
        collectIcon.setOnClickListener(this);
        addIcon.setOnClickListener(this);
        mailIcon.setOnClickListener(this);
        fullsrcIcon.setOnClickListener(this);
        screenshotBtnView.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        viewPager = (MyViewPagerScrollview) view.findViewById(R.id.viewpager_newpocket);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setScrollble(false); //设置viewpager 是否可滑动
        viewPager.setCurrentPage(0);
        //设置指示条颜色
        tabLayout.setSelectedIndicatorColors(ContextCompat.getColor(activity, R.color.theme));
        secondaryTabLayout.setSelectedIndicatorColors(ContextCompat.getColor(activity, R.color.theme));

        // The tapped position is a listAll index; both the custom page marker and the pager item
        // follow it.
        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                currentTab = position;
                viewPager.setCurrentPage(position);
                viewPager.setCurrentItem(currentTab);
            }
        });
        // Same page change as the main strip, then the overlay is hidden and the page scrolls so
        // the title bar reaches the scroll view's top.
        secondaryTabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                currentTab = position;
                viewPager.setCurrentPage(position);
                overlayLayout.setVisibility(View.GONE);
                viewPager.setCurrentItem(currentTab);
                // The title bar's current screen y goes to scrollToOffset, which scrolls by its
                // distance from the scroll view's top.
                int[] location = new int[2];
                titleBar.getLocationOnScreen(location);
                scrollToOffset(location[1]);
            }
        });

    }

    /**
     * 页面上滑
     */
    public void scrollToOffset(final int offset) {
        // Measured once and cached; a scroll view at screen y 0 is remeasured on every call, with
        // the same result.
        if (screenTopOffset == 0) {
            int[] location = new int[2];
            scrollView.getLocationOnScreen(location);
            screenTopOffset = location[1];
        }
        // Distance from the scroll view's top to the target, e.g. a target at screen y 900 and a
        // view top at 200 give dy 700, which scrolls the content so the target moves 700 px up; a
        // negative dy scrolls the other way.
        final int dy = offset - screenTopOffset;
        scrollView.fling(dy);
        scrollView.smoothScrollBy(0, dy);

    }

    //显示页签
    public void showTabs(List<PocketManagerMessageBean.ListBeanX> list, String url) {
        // The factory builds each tab view from listAll by position, the same list the pager shows.
        // Both tab layouts share this one factory and the same pager.
        PocketTabViewFactory viewFactory = new PocketTabViewFactory(activity, R.layout.view_tab_text1, listAll);
        tabLayout.setCustomTabView(viewFactory);
        secondaryTabLayout.setCustomTabView(viewFactory);
        // A non-empty url shows a full-screen picture dialog tagged with this class's simple name;
        // openSettings and requestSectionCollapse pass "", so no dialog opens from them.
        if (!StringUtils.isEmpty(url)) {
            AllFillPicDialogFragment.newInstance(url).show(activity.getSupportFragmentManager(), this.getClass().getSimpleName());
        }
        // A null or empty list leaves listAll, tabNames and the pager as they were and only hides
        // the black view.
        if (!CollectionUtils.isEmpty(list)) {
            listAll.clear();
            tabNames.clear();
            // Tabs with no shown items are dropped, so listAll indexes shift, e.g. tabs A (empty),
            // B, C give listAll B, C with B at 0.
            for (int i = 0; i < list.size(); i++) {
                if (!CollectionUtils.isEmpty(list.get(i).getList())) {
                    tabNames.add(list.get(i).getTypeName());
                    listAll.add(list.get(i));
                }
            }
            // INVISIBLE keeps the black view's space in the layout, while GONE removes it; GONE is
            // used when every tab was dropped.
            if (!CollectionUtils.isEmpty(listAll)){
                blackView.setVisibility(View.INVISIBLE);
            }else {
                blackView.setVisibility(View.GONE);
            }
            // A new fragment and adapter are built on every call from the current static flags and
            // itemPosition, so applyPocketData must set those first.
            pageFragment = new PocketMangerViewpageFragment(viewPager, scrollView);
            //页签标题自定义
            pagerAdapter = new PocketManagerPagerAdapter(activity.getSupportFragmentManager(), pageFragment, tabNames, itemPosition, listAll, list2,fullsrcBtn,addBtn,isCache,editableFlag,expandAll);
            viewPager.setAdapter(pagerAdapter);
            // currentTab is kept from earlier calls and must be a valid listAll index;
            // openSettings converts it with pageIndexOf.
            viewPager.setCurrentItem(currentTab);
            pagerAdapter.notifyDataSetChanged();
            // Both strips bind to the pager only after the adapter exists, and each builds its
            // tabs through the factory over listAll.
            tabLayout.setViewPager(viewPager);
            secondaryTabLayout.setViewPager(viewPager);
        } else {
            blackView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; the add, close and confirm icons, bound in
        // bindViews, match no case and do nothing here.
        switch (v.getId()) {
            case R.id.img_collect: //收藏
                activity.startActivity(new Intent(activity, PocketLovelyActivity.class));
                break;
            case R.id.img_pocket_email: //邮件
                // The mail action needs at least one shown tab. submitH5Action then reads the item
                // at currentTab and itemPosition in listAll.
                if (!CollectionUtils.isEmpty(listAll)) {
                    submitH5Action(activity);
                }
                break;
            case R.id.img_pocket_open://打开
                // Opening shows the tray and starts the three buttons' animations: full screen,
                // then mail, then screenshot, with start offsets of 0, 20 and 40 ms.
                if (!animationOpen) {
                    expandLayout.setVisibility(View.VISIBLE);
                    moreIcon.setBackgroundResource(R.drawable.pocket_icon_close);
                    animationOpen=true;

                    Animation animation1 = AnimationUtils.loadAnimation(activity,R.anim.transparent_out);
                    Animation animation2 = AnimationUtils.loadAnimation(activity,R.anim.transparent_out2);
                    Animation animation3 = AnimationUtils.loadAnimation(activity,R.anim.transparent_out3);
                    fullsrcIcon.setAnimation(animation1);
                    animation2.setStartOffset(20);
                    mailIcon.setAnimation(animation2);
                    animation3.setStartOffset(40);
                    screenshotBtnView.setAnimation(animation3);
                    fullsrcIcon.startAnimation(animation1);
                    mailIcon.startAnimation(animation2);
                    screenshotBtnView.startAnimation(animation3);

                }
                else {
                    // Closing runs the reverse animations in the opposite order, screenshot first;
                    // the tray stays visible until an animation ends.
                    moreIcon.setBackgroundResource(R.drawable.pocket_icon_open);
                    animationOpen=false;

                    final Animation animation1 = AnimationUtils.loadAnimation(activity,R.anim.transparent_in);
                    final Animation animation2 = AnimationUtils.loadAnimation(activity,R.anim.transparent_in2);
                    final Animation animation3 = AnimationUtils.loadAnimation(activity,R.anim.transparent_in3);
                    screenshotBtnView.setAnimation(animation1);
                    animation2.setStartOffset(20);
                    mailIcon.setAnimation(animation2);
                    animation3.setStartOffset(40);
                    fullsrcIcon.setAnimation(animation3);
                    screenshotBtnView.startAnimation(animation1);
                    mailIcon.startAnimation(animation2);
                    fullsrcIcon.startAnimation(animation3);
                    // Each of the three listeners hides the tray, so it goes as soon as any one
                    // animation ends, and the later ends set GONE again.
                    animation1.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) { }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            expandLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) { }
                    });
                    animation2.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) { }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            expandLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) { }
                    });
                    animation3.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) { }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            expandLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) { }
                    });

                }
                break;
            case R.id.img_title_paixu://编辑
                // moreBtn picks the target: "1" opens PocketTitlePaixuActivity2 with every tab in
                // tabItems, "2" a dialog for the current pager index, "3" a web screen with
                // moreUrl and the button flags; other values do nothing.
                if ("1".equals(moreBtn)){
                    Intent intent = new Intent(activity, PocketTitlePaixuActivity2.class);
                    // tabItems is never reassigned, so it stays the ArrayList from its
                    // initializer, which this cast needs.
                    intent.putParcelableArrayListExtra("titleList", (ArrayList<? extends Parcelable>) tabItems);
                    activity.startActivity(intent);
                }
                else if ("2".equals(moreBtn)){
                    PaixuDrawlayoutDialogFragment paixuDrawlayoutDialogFragment = PaixuDrawlayoutDialogFragment.newInstance(currentTab);
                    paixuDrawlayoutDialogFragment.show(activity.getSupportFragmentManager(), this.getClass().getSimpleName());
                }
                else if ("3".equals(moreBtn)){
                    Intent intent2 = new Intent(activity, PocketManagerTwoWebActivity.class);
                    intent2.putExtra("url",moreUrl);
                    intent2.putExtra("FullsrcBtn",fullsrcBtn);
                    intent2.putExtra("ScreenShotBtn",screenshotBtn);
                    intent2.putExtra("MailBtn",mailBtn);
                    activity.startActivity(intent2);
                }
                break;
        }
    }

    /**
     * Parses the result field of a server response. When IsOK is "1" it stores the flags, sets
     * icon visibility, rebuilds tabItems and then shows the tabs or opens settings. Otherwise it
     * toasts the server message, or a generic error when parsing yields null. collectHead and
     * addHead follow collectIcon and addIcon.
     */
    public void applyPocketData(String result, ImageView collectHead, ImageView addHead) {
        Gson gson = new Gson();
        //解析数据
        PocketManagerMessageBean bean = gson.fromJson(AppUtil.getResultField(result), PocketManagerMessageBean.class);
        if (bean != null) {
            if ("1".equals(bean.getIsOK())) {
                fullsrcBtn=bean.getFullsrcBtn();
                autoFullsrc=bean.getAutoFullsrc();
                addBtn=bean.getAddBtn();
                isCache=bean.getIsCache();
                editableFlag = bean.getIsEditable();
                debugFlag = bean.getIsDebug();
                screenshotBtn= bean.getScreenshotBtn();
                mailBtn= bean.getMailBtn();
                moreBtn= bean.getMoreBtn();
                moreUrl=bean.getMoreUrl();
                list2 = bean.getList2();
                maxBtnCnt= bean.getMaxBtnCnt();
                //获取各种按钮可显示不显示
                if ("N".equals(mailBtn) && "N".equals(screenshotBtn) && "N".equals(fullsrcBtn)){
                    moreIcon.setVisibility(View.GONE);
                }else {
                    moreIcon.setVisibility(View.VISIBLE);
                }
                // "Y" and "N" set both views; an empty or other value leaves their visibility
                // unchanged, and the same rule holds for the checks below.
                if (!StringUtils.isEmpty(bean.getAddBtn())) {
                    if (bean.getAddBtn().equals("N")) {
                        addIcon.setVisibility(View.GONE);
                        addHead.setVisibility(View.GONE);
                    } else if (bean.getAddBtn().equals("Y")) {
                        addIcon.setVisibility(View.VISIBLE);
                        addHead.setVisibility(View.VISIBLE);
                    }
                }
                if (!StringUtils.isEmpty(bean.getFavBtn())) {
                    if (bean.getFavBtn().equals("N")) {
                        collectIcon.setVisibility(View.GONE);
                        collectHead.setVisibility(View.GONE);
                    } else if (bean.getFavBtn().equals("Y")) {
                        collectIcon.setVisibility(View.VISIBLE);
                        collectHead.setVisibility(View.VISIBLE);
                    }
                }
                // Any non-empty moreBtn other than "0" shows sortIcon and its background,
                // including values that onClick does not handle.
                if (!StringUtils.isEmpty(bean.getMoreBtn())) {
                    if ("0".equals(moreBtn)) {
                        sortIcon.setVisibility(View.GONE);
                        moreBgIcon.setVisibility(View.GONE);
                    } else {
                        sortIcon.setVisibility(View.VISIBLE);
                        moreBgIcon.setVisibility(View.VISIBLE);
                    }
                }
                if (!StringUtils.isEmpty(fullsrcBtn)) {
                    if (fullsrcBtn.equals("N")) {
                        fullsrcIcon.setVisibility(View.GONE);
                    } else if (fullsrcBtn.equals("Y")) {
                        fullsrcIcon.setVisibility(View.VISIBLE);
                    }
                }
                if (!StringUtils.isEmpty(screenshotBtn)) {
                    if (screenshotBtn.equals("N")) {
                        screenshotBtnView.setVisibility(View.GONE);
                    } else if (screenshotBtn.equals("Y")) {
                        screenshotBtnView.setVisibility(View.VISIBLE);
                    }
                }
                if (!StringUtils.isEmpty(mailBtn)) {
                    if (mailBtn.equals("N")) {
                        mailIcon.setVisibility(View.GONE);
                    } else if (mailBtn.equals("Y")) {
                        mailIcon.setVisibility(View.VISIBLE);
                    }
                }
                //每个标签页的数据
                responseTabs = bean.getList();
                //引导提示图片
                String showUrl = bean.getGuidePic();
                tabItems.clear();
                for (int i = 0; i < responseTabs.size(); i++) {
                    // Each tab is copied into a new item, so responseTabs keeps its unfiltered
                    // item lists.
                    PocketManagerMessageBean.ListBeanX tabItem = new PocketManagerMessageBean.ListBeanX();
                    tabItem.setTypeName(responseTabs.get(i).getTypeName());
                    tabItem.setType(responseTabs.get(i).getType());
                    tabItem.setNoExpand(responseTabs.get(i).getNoExpand());
                    tabItem.setHasDot(responseTabs.get(i).getHasDot());
                    //每个标签页下标签项ListxxBean数据list集合
                    List<PocketManagerMessageBean.ListBeanX.ListBean> beanList = responseTabs.get(i).getList();
                    //只保留IsShow为Y的数据
                    List<PocketManagerMessageBean.ListBeanX.ListBean> newBeanList = new ArrayList<>();
                    if (!CollectionUtils.isEmpty(beanList)) {
                        for (int j = 0; j < beanList.size(); j++) {
                            // Only an exact "Y" passes, so null or any other value drops the item;
                            // a tab whose items all drop stays in tabItems with an empty list.
                            if ("Y".equals(beanList.get(j).getIsShow())) {
                                newBeanList.add(beanList.get(j));
                            }
                        }
                    }
                    tabItem.setList(newBeanList);
                    // New tabs are appended to tabItems, which is cleared before the loop.
                    tabItems.add(tabItem);
                }
                // Posted on the default EventBus before the tabs are built.
                EventBus.getDefault().post(new CloseEvent("pocket_load_finish")); // 发送请求message完成事件
                // Both ids empty means a normal load, and either one set means the screen opens
                // for a specific section; the single & evaluates both calls, with the same result
                // as && here.
                if (StringUtils.isEmpty(selectedSectionId)&StringUtils.isEmpty(selectedType)) {
                    showTabs(tabItems, showUrl);
                } else { // 如果是从消息跳转到口袋设置的，直接进入口袋设置
                    openSettings();
                }
            } else {
                ToastUtils.show(activity, bean.getMsg());
            }
        } else {
            ToastUtils.show(activity, activity.getResources().getString(R.string.server_error));
        }
    }

    /**
     * Converts a tabItems index to a listAll index by counting earlier tabs that kept items, e.g.
     * list sizes 0, 3, 2 map index 2 to page 1; tabIndex must not exceed tabItems.size().
     */
    private int pageIndexOf(int tabIndex) {
        int page = 0;
        for (int k = 0; k < tabIndex; k++) {
            if (!CollectionUtils.isEmpty(tabItems.get(k).getList())) {
                page++;
            }
        }
        return page;
    }

    /**
     * Finds the tab whose type matches selectedType and its item whose section id matches, expands
     * that item, selects its page, shows the tabs, scrolls to the pager and opens the settings
     * screen; the static ids are cleared at the end, so the next load shows tabs normally.
     */
    public void openSettings() {
        // Stays the current tab when nothing matches; on a match it holds the tabItems index,
        // while currentTab gets the listAll index.
        int settingsTab = currentTab;
        for (int i = 0; i < tabItems.size(); i++) {
            // Every tab's getType() is called, so each needs a non-null type.
            if (tabItems.get(i).getType().equals(selectedType)) {
                for (int j = 0; j < tabItems.get(i).getList().size(); j++) {
                    // The + "" turns the section id into text to compare with the string id; when
                    // several items match, the last match wins.
                    String tempSelectedSectionId = tabItems.get(i).getList().get(j).getSectionId() + "";
                    if (tempSelectedSectionId.equals(selectedSectionId)) {
                        tabItems.get(i).getList().get(j).setIsCollapsed("N");
                        settingsTab = i;
                        currentTab = pageIndexOf(i);
                        itemPosition=j;
                    }
                }
            }
        }
        viewPager.setCurrentPage(currentTab);
        showTabs(tabItems, "");
        int[] location = new int[2];
        viewPager.getLocationOnScreen(location);
        scrollToOffset(location[1]);
        // The settings screen gets the unfiltered tabItems, so ListPosition is a tabItems index;
        // both positions are sent as strings.
        Intent intent = new Intent(activity, PocketSettingActivity.class);
        intent.putParcelableArrayListExtra("listAll", (ArrayList<? extends Parcelable>) tabItems);
        intent.putParcelableArrayListExtra("list2", (ArrayList<? extends Parcelable>) list2);
        intent.putParcelableArrayListExtra("list2", (ArrayList<? extends Parcelable>) list2);
        intent.putExtra("maxBtnCnt",maxBtnCnt);
        intent.putExtra("itemposition",itemPosition+"");
        intent.putExtra("ListPosition",settingsTab+"");
        activity.startActivity(intent);
        // Cleared after use, so setSelectedType and setSelectedSection must be called again to
        // route another load here.
        selectedType = null;
        selectedSectionId = null;
    }

    /**
     * Posts a request that marks selectedSectionId as not collapsed on the Home page. When IsOK is
     * "1" it expands the matching item locally, shows the tabs again and scrolls to the pager.
     * selectedType and selectedSectionId must be set, and openSettings clears them.
     */
    public void requestSectionCollapse() {
        WeakHashMap<String, Object> params = new WeakHashMap<>(); //HashMap的key是WeakReference
        final String func = new UrlConfig().sectionCollapseFunc;
        params.put("AccountId", App.getUid());
        params.put("PageType", "Home");
        params.put("SectionId", selectedSectionId);
        params.put("IsCollapsed", "N");
        params.put("Func", func);
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String result) {
                        String info = AppUtil.getResultField(result);
                        Logger2.debug(func, info);
                        Gson gson = new Gson();
                        BaseBean bean = gson.fromJson(AppUtil.getResultField(result), BaseBean.class);
                        if (bean != null) {
                            if ("1".equals(bean.getIsOK())) {
                                for (int i = 0; i < tabItems.size(); i++) {
                                    if (tabItems.get(i).getType().equals(selectedType)) {
                                        for (int j = 0; j < tabItems.get(i).getList().size(); j++) {
                                            String tempSelectedSectionId = tabItems.get(i).getList().get(j).getSectionId() + "";
                                            if (tempSelectedSectionId.equals(selectedSectionId)) {
                                                tabItems.get(i).getList().get(j).setIsCollapsed("N");
                                                // currentTab takes the tabItems index i as it is.
                                                currentTab = i;
                                            }
                                        }
                                    }
                                }
                                viewPager.setCurrentPage(currentTab);
                                showTabs(tabItems, "");
                                int[] location = new int[2];
                                viewPager.getLocationOnScreen(location);
                                scrollToOffset(location[1]);
                            } else {
                                ToastUtils.show(activity, bean.getMsg());
                            }
                        } else {
                            ToastUtils.show(activity, activity.getResources().getString(R.string.server_error));
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(activity, activity.getResources().getString(R.string.server_error));
                    }
                }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.show(activity, activity.getResources().getString(R.string.server_error));
            }
        }).builder().post();
    }


    /**
     * 触发标签项点击动作
     */
    public void submitH5Action(final Context context) {
        WeakHashMap<String, Object> params = new WeakHashMap<>(); //HashMap的key是WeakReference
        final String func = new UrlConfig().h5MessageFunc;
        params.put("AccountId", App.getUid());
        // currentTab and itemPosition must point at an existing tab and item in listAll, or these
        // lookups throw. The + "" sends the config id as text.
        params.put("CfgId",listAll.get(currentTab).getList().get(itemPosition).getCfgId() + "");
        params.put("Parms", listAll.get(currentTab).getList().get(itemPosition).getH5tomessage());
        params.put("Funcs", listAll.get(currentTab).getList().get(itemPosition).getFuncs());
        params.put("Func", func);
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String result) {
                        String info = AppUtil.getResultField(result);
                        Logger2.debug(func, info);
                        Gson gson = new Gson();
                        BaseBean bean = gson.fromJson(AppUtil.getResultField(result), BaseBean.class);
                        if (bean != null) {
                            if ("1".equals(bean.getIsOK())) {
                                ToastUtils.show(context, bean.getMsg());
                            } else {
                                ToastUtils.show(context, bean.getMsg());
                            }
                        } else {
                            ToastUtils.show(context, context.getResources().getString(R.string.server_error));
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(context, context.getResources().getString(R.string.server_error));
                    }
                }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.show(context, context.getResources().getString(R.string.server_error));
            }
        }).builder().post();
    }

    /**
     * Builds each tab's view by inflating layoutId, taking the title from the adapter and setting
     * the dot view from the HasDot flag of the tab at the same position.
     */
    private static class PocketTabViewFactory implements SmartTabLayout.TabProvider {
        private final LayoutInflater inflater;
        private final int layoutId;
        /**
         * Holds the list reference itself, so later changes to listAll are seen when tabs are
         * built.
         */
        private List<PocketManagerMessageBean.ListBeanX> tabs;
        private PocketTabViewFactory(Context context, int resourceId, List<PocketManagerMessageBean.ListBeanX> tabItems) {
            this.inflater = LayoutInflater.from(context);
            this.layoutId = resourceId;
            this.tabs = tabItems;
        }
        @Override
        public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
            View tabView = null;
            TextView tv = null;
            ImageView img=null;
            // With layoutId -1 nothing is inflated, and tabView, tv and img stay null.
            if (layoutId != -1) {
                tabView = inflater.inflate(layoutId, container, false);
                tv = (TextView) tabView.findViewById(R.id.tab_text);
                img=(ImageView) tabView.findViewById(R.id.img_red);
            }

            // HasDot must be non-null for each tab; "Y" shows the img_red view, "N" hides it, and
            // other values keep the layout's default.
            if (tabs.get(position).getHasDot().equals("Y")){
                img.setVisibility(View.VISIBLE);
            } else if (tabs.get(position).getHasDot().equals("N")){
                img.setVisibility(View.GONE);
            }
            // Uses the root view as the title when the layout has no tab_text child but is itself
            // a TextView.
            if (tv == null && TextView.class.isInstance(tabView)) {
                tv = (TextView) tabView;
            }
            if (tv != null) {
                // The title comes from the adapter's getPageTitle, not from the tab list.
                tv.setText(adapter.getPageTitle(position));
            }
            return tabView;
        }

    }

}
