/*
 * Shows a tabbed pager of section groups passed in through intent extras, and tells the server to
 * flip a section's collapsed flag whenever a section is opened. onCreate reads listAll, list2,
 * maxBtnCnt and the starting tab and item positions. showView then keeps only the groups that have
 * sections, putting them in mlist and titles, builds the tab provider and PagerFragmentAdapter,
 * and attaches both to the pager. Tab clicks and the first load go through openWebview, which
 * posts the flipped flag and changes the item's own flag only when the server answers IsOK "1".
 * The positions, maxBtnCnt and the adapter are public statics, and the adapter reads itemposition
 * each time it builds or rebinds a page.
 */
package com.zentaria.iportal.aty.pocketManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.transition.Slide;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.BaseBean;
import com.zentaria.iportal.bean.PocketManagerMessageBean;
import com.zentaria.iportal.config.PocketManagerController;
import com.zentaria.iportal.event.CountHolder;
import com.zentaria.iportal.frg.pocketManager.PocketMangerTwoFragment;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.NoScrollViewPager;
import com.zentaria.iportalandroidspeed.R;
import com.google.gson.Gson;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class PocketSettingActivity extends AtyBase {

    @BindView(R.id.tab_settin)
    SmartTabLayout tabSettin;
    @BindView(R.id.viewpager_setting)
    NoScrollViewPager viewpagerSetting;
    @BindView(R.id.img_title_paixu)
    ImageView imgTitlePaixu;
    @BindView(R.id.rel_title)
    LinearLayout relTitle;

    private PocketMangerTwoFragment pocketSetFragment;
    /**
     * Index of the tab being shown. It is set from the extras, from tab clicks and from swipes,
     * and onBackPressed posts it.
     */
    public static int currentPosition;
    /**
     * Set each time showView builds a new adapter. It holds the most recent one.
     */
    public static PagerFragmentAdapter fragmentAdapter;
    public static int maxBtnCnt;
    /**
     * Section index inside the current group. A tab click resets it to 0, and every page the
     * adapter creates receives it.
     */
    public static int itemposition;
    /**
     * Index-aligned with mlist: entry i is the type name of mlist.get(i).
     */
    private List<String> titles = new ArrayList<>();
    private List<PocketManagerMessageBean.ListBeanX> listAll = new ArrayList<>();
    /**
     * The groups that have at least one section, in their listAll order. The tab provider and the
     * adapter both hold this same list object.
     */
    private List<PocketManagerMessageBean.ListBeanX> mlist = new ArrayList<>();
    private List<PocketManagerMessageBean.ListBean2> list2 = new ArrayList<>();

    @SuppressLint("WrongConstant")
    @RequiresApi(api = 21)
    private void setupWindowAnimations() {
        // Builds one 200 ms Slide and uses it for both the enter and the exit transition of the
        // window.
        Slide slide = new Slide();
        slide.setDuration(200);
        slide.setSlideEdge(Gravity.CENTER);
        getWindow().setEnterTransition(slide);   // 控制Activity 进入时的状态
        getWindow().setExitTransition(slide);    // 控制Activity 退出时的状态
    }

    @Override
    @RequiresApi(api = 21)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content transitions must be requested before setContentView; requesting a window feature
        // after the content is set throws.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        setContentView(R.layout.activity_pocket_setting);
        ButterKnife.bind(this);

        listAll = getIntent().getParcelableArrayListExtra("listAll");
        list2 = getIntent().getParcelableArrayListExtra("list2");
        maxBtnCnt = getIntent().getIntExtra("maxBtnCnt", 0);
        // Both position extras must be present as decimal strings. Integer.valueOf throws
        // NumberFormatException on null or non-numeric text.
        currentPosition = Integer.valueOf(getIntent().getStringExtra("ListPosition"));
        itemposition = Integer.valueOf(getIntent().getStringExtra("itemposition"));

        // ViewPager raises any limit below 1 to 1, so the neighbouring pages are still kept alive.
        viewpagerSetting.setOffscreenPageLimit(0);
        viewpagerSetting.setNoScroll(false);
        //展示界面 标题
        showView(listAll);
        //title点击 时间
        tabSettin.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int i) {
                //当前的 标题互动 内容互动 关闭
                PocketManagerMessageBean.ListBeanX.ListBean listBeanX = mlist.get(PocketMangerTwoFragment.currentIndex).getList().get(PocketMangerTwoFragment.subIndex);
                openWebview(listBeanX);

                currentPosition = i;
                itemposition = 0;
                viewpagerSetting.setCurrentItem(currentPosition);
                relTitle.setVisibility(View.VISIBLE);

                PocketManagerMessageBean.ListBeanX.ListBean listBeanXX = mlist.get(currentPosition).getList().get(itemposition);
                openWebview(listBeanXX);
            }
        });
        //viewpager滑动时间
        viewpagerSetting.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPosition in step with swipes as well as clicks, so the position
                // posted on back press is the page actually shown.
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // On first load the section is looked up in the unfiltered listAll, using the positions
        // exactly as the extras gave them.
        PocketManagerMessageBean.ListBeanX.ListBean listBeanXX = listAll.get(currentPosition).getList().get(itemposition);
        openWebview(listBeanXX);
    }

    /**
     * Rebuilds the tabs and the pager from the given groups. If the list is null or empty, only
     * the icon visibility and the tab provider are updated, and the pager keeps whatever adapter
     * it already had.
     */
    public void showView(List<PocketManagerMessageBean.ListBeanX> listAll) {

        // moreBtn "0" hides the icon and any other non-empty value shows it. An empty value leaves
        // the visibility from the layout.
        if (!StringUtils.isEmpty(PocketManagerController.moreBtn)) {
            if ("0".equals(PocketManagerController.moreBtn)) {
                imgTitlePaixu.setVisibility(View.GONE);
            } else {
                imgTitlePaixu.setVisibility(View.VISIBLE);
            }
        }

        //标题适配器
        TabViewAdapter tabAdapter = new TabViewAdapter(mContext, R.layout.view_tab_text1, mlist);
        tabSettin.setCustomTabView(tabAdapter);

        if (!CollectionUtils.isEmpty(listAll)) {
            mlist.clear();
            titles.clear();
            // Example: groups A with 3 sections, B with 0 and C with 2 give titles [A, C] and
            // mlist [A, C], so there are two tabs and B is skipped.
            for (int i = 0; i < listAll.size(); i++) {
                //1:除去List1下面的记录不显示
                if (!CollectionUtils.isEmpty(listAll.get(i).getList())) {
                    titles.add(listAll.get(i).getTypeName());
                    mlist.add(listAll.get(i));//返回有数据的List1
                }
            }

            // A single fragment instance is handed to the adapter, which calls its createInstance
            // for every page.
            pocketSetFragment = new PocketMangerTwoFragment(viewpagerSetting, relTitle, tabSettin);
            fragmentAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), pocketSetFragment, titles, mlist, list2);
            viewpagerSetting.setAdapter(fragmentAdapter);
            viewpagerSetting.setCurrentItem(currentPosition);
            // Attaching the pager is what makes SmartTabLayout build one tab per page, through the
            // provider set above.
            tabSettin.setViewPager(viewpagerSetting);
        }
    }

    @OnClick(R.id.img_title_paixu)
    public void onClick() {
        // For every moreBtn value except "2" the activity finishes first. The "1" and "3" branches
        // then start their screen from an activity that is already finishing, and "2" keeps this
        // screen open.
        if (!"2".equals(PocketManagerController.moreBtn)) {
            finish();
        }

        if ("1".equals(PocketManagerController.moreBtn)) {
            //标题排序
            Intent intent = new Intent(this, PocketTitlePaixuActivity2.class);
            // The cast holds when listAll came from getParcelableArrayListExtra, which returns an
            // ArrayList.
            intent.putParcelableArrayListExtra("titleList", (ArrayList<? extends Parcelable>) listAll);
            startActivity(intent);
        } else if ("2".equals(PocketManagerController.moreBtn)) {
            //抽屉
            PaixuDrawlayoutDialogFragment.newInstance(currentPosition).show(getSupportFragmentManager(), getClass().getSimpleName());
        } else if ("3".equals(PocketManagerController.moreBtn)) {
            Intent intent = new Intent(mContext, PocketManagerTwoWebActivity.class);
            intent.putExtra("url", PocketManagerController.moreUrl);
            intent.putExtra("FullsrcBtn", PocketManagerController.fullsrcBtn);
            intent.putExtra("ScreenShotBtn", PocketManagerController.screenshotBtn);
            intent.putExtra("MailBtn", PocketManagerController.mailBtn);
            startActivity(intent);
        }
    }


    /**
     * Builds each tab from a layout, with the page title and a red dot. items is the same mlist
     * that the adapter pages come from, so position i refers to the same group in both.
     */
    private static class TabViewAdapter implements SmartTabLayout.TabProvider {
        private final LayoutInflater inflater;
        private final int layoutRes;
        private List<PocketManagerMessageBean.ListBeanX> items;

        private TabViewAdapter(Context context, int layoutRes, List<PocketManagerMessageBean.ListBeanX> inflates) {
            this.inflater = LayoutInflater.from(context);
            this.layoutRes = layoutRes;
            this.items = inflates;
        }

        @Override
        public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
            View tabView = null;
            TextView textView = null;
            ImageView imageView = null;

            if (layoutRes != -1) {
                tabView = inflater.inflate(layoutRes, container, false);
                textView = (TextView) tabView.findViewById(R.id.tab_text);
                imageView = (ImageView) tabView.findViewById(R.id.img_red);
            }

            // hasDot "Y" shows the dot and "N" hides it. Any other value leaves the visibility set
            // in the layout.
            if (items.get(position).getHasDot().equals("Y")) {
                imageView.setVisibility(View.VISIBLE);
            } else if (items.get(position).getHasDot().equals("N")) {
                imageView.setVisibility(View.GONE);
            }

            // Fallback for a layout whose root view is itself the TextView.
            if (textView == null && TextView.class.isInstance(tabView)) {
                textView = (TextView) tabView;
            }

            if (textView != null) {
                // The title comes from adapter.getPageTitle, which reads titles. showView fills
                // titles and mlist in the same loop, so the text and the dot belong to the same
                // group.
                textView.setText(adapter.getPageTitle(position));
            }

            return tabView;
        }
    }

    @Override
    @RequiresApi(api = 21)
    public void onBackPressed() {
        super.onBackPressed();
        // Posts the last shown tab on the default EventBus so subscribers learn where the user
        // left off, and only then plays the exit transition.
        CountHolder holder = new CountHolder(currentPosition);
        EventBus.getDefault().post(holder);
        finishAfterTransition();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    /**
     * Sends the section's id together with the opposite of its current IsCollapsed flag. Example:
     * for an item with "Y" the request carries "N", and after IsOK "1" the item itself becomes
     * "N". An empty flag, or one that is neither Y nor N, sends null and leaves the item
     * unchanged.
     */
    public void openWebview(PocketManagerMessageBean.ListBeanX.ListBean item) {
        String IsCollapsed = null;
        if (!StringUtils.isEmpty(item.getIsCollapsed())) {
            if (item.getIsCollapsed().equals("Y")) {
                IsCollapsed = "N";
            } else if (item.getIsCollapsed().equals("N")) {
                IsCollapsed = "Y";
            }
        }
        // The keys are string literals, which stay strongly reachable, so no entry drops out of
        // the weak map before the request is built.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        final String func = new UrlConfig().setSectionCollapsed;
        params.put("AccountId", App.getUid());
        params.put("PageType", "Home");
        params.put("SectionId", item.getSectionId());
        params.put("IsCollapsed", IsCollapsed);
        params.put("Func", func);
        RestClient
                .builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String result = AppUtil.getResultField(response);
                        Logger2.info(func, result);
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(AppUtil.getResultField(response), BaseBean.class);
                        if (baseBean != null) {
                            // IsOK "1" counts as success. Any other value shows the server's
                            // message and leaves the local flag alone.
                            if ("1".equals(baseBean.getIsOK())) {
                                if ("Y".equals(item.getIsCollapsed())) {
                                    item.setIsCollapsed("N");
                                } else if ("N".equals(item.getIsCollapsed())) {
                                    item.setIsCollapsed("Y");
                                }
                                Logger2.verbose("折叠展开==", item.getTitle() + item.getIsCollapsed());
                            } else {
                                ToastUtils.show(mContext, baseBean.getMsg());
                            }
                        } else {
                            ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                })
                .build()
                .post();
    }

    /**
     * Fetches list2 and maxBtnCnt for the account. On success it appends the returned list2
     * entries, stores the new count and rebuilds the tabs and the pager from listAll.
     */
    public void GetHumanProductionList2() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        final String func = new UrlConfig().getHumanProductionList2;
        params.put("AccountId", App.getUid());
        params.put("Func", func);
        RestClient
                .builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String result = AppUtil.getResultField(response);
                        Logger2.debug(func, result);
                        Gson gson = new Gson();
                        PocketManagerMessageBean message = gson.fromJson(AppUtil.getResultField(response), PocketManagerMessageBean.class);
                        if (message != null) {
                            if ("1".equals(message.getIsOK())) {
                                list2.addAll(message.getList2());
                                maxBtnCnt = message.getMaxBtnCnt();
                                showView(listAll);
                            } else {
                                ToastUtils.show(mContext, message.getMsg());
                            }
                        } else {
                            ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                })
                .build()
                .post();
    }

    /**
     * Inner class that serves one page per title. It holds the activity's own titles, mlist and
     * list2 objects, and takes itemposition from the static field each time a page is made.
     */
    public class PagerFragmentAdapter extends FragmentStatePagerAdapter {

        private PocketMangerTwoFragment fragment;
        private List<String> titles;
        private List<PocketManagerMessageBean.ListBeanX> listAll;
        private List<PocketManagerMessageBean.ListBean2> list2;

        public PagerFragmentAdapter(FragmentManager fm, PocketMangerTwoFragment fragment, List<String> titles, List<PocketManagerMessageBean.ListBeanX> listAll, List<PocketManagerMessageBean.ListBean2> list2) {
            super(fm);
            this.fragment = fragment;
            this.titles = titles;
            this.listAll = listAll;
            this.list2 = list2;
        }

        @Override
        public int getCount() {
            // The page count follows titles, which showView fills in step with mlist.
            return titles.size();
        }


        public void updateList(List<PocketManagerMessageBean.ListBeanX> listAll) {
            // Only swaps the reference. Pages that already exist get the new list the next time
            // instantiateItem runs for them.
            this.listAll = listAll;
        }

        @Override
        public Fragment getItem(int position) {
            return fragment.createInstance(position, listAll, list2, itemposition);
        }

        //刷新adapter
        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every page makes notifyDataSetChanged drop and rebuild
            // all pages instead of keeping the old ones.
            return POSITION_NONE;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem can hand back a fragment it already holds or has restored
            // without calling getItem. updateArguments therefore pushes the current lists and
            // positions to new and reused fragments alike.
            PocketMangerTwoFragment f =
                    (PocketMangerTwoFragment) super.instantiateItem(container, position);
            f.updateArguments(position, listAll, list2, itemposition);
            return f;
        }


        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
