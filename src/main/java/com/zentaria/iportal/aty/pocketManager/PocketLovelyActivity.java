/*
 * Shows a tabbed favourites screen. getDate posts a request with PageType "Fav"; on success it
 * stores the returned groups in listAll along with several flags, and showView then builds one tab
 * per group and a FragmentStatePagerAdapter whose pages come from createInstance on a single
 * PocketMangerTwoFragment that is passed listAll. An EventBus "edit" event shows the editing bar.
 * tv_queding joins the current order into a string and saves it, tv_quxiao reloads from the
 * server, and img_title_paixu opens a reordering screen whose result replaces listAll. An
 * OrientationEventListener, enabled in onResume and disabled in onPause, opens AtyHorizontalChart
 * on a sideways turn when AutoFullsrc is "Y". The static flags mIsHorizontalChart and mIsShuPing
 * are shared by every instance and gate that jump.
 */
package com.zentaria.iportal.aty.pocketManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyHorizontalChart;
import com.zentaria.iportal.event.CloseEvent;
import com.zentaria.iportal.bean.BaseBean;
import com.zentaria.iportal.bean.PocketManagerMessageBean;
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
import com.zentaria.iportal.view.MyScrollView03;
import com.zentaria.iportal.view.NoScrollViewPager;
import com.zentaria.iportalandroidspeed.R;
import com.google.gson.Gson;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class PocketLovelyActivity extends AtyBase
{

    @BindView(skin.support.R.id.title)
    TextView title;

    @BindView(R.id.tab_lovely)
    SmartTabLayout tabLovely;
    @BindView(R.id.viewpager)
    NoScrollViewPager viewpager;
    /**
     * One title per group, rebuilt by showView. Each adapter holds this same list object, so
     * getCount follows any change made to it.
     */
    private List<String> titles = new ArrayList<>();
    private PocketMangerTwoFragment pocketMangerTwoFragment;
    private FragmentAdapter myFragmentAdapter;
    /**
     * Static, so every instance shares it. It is only read in this class; while it is false, a
     * sideways turn never opens the chart screen.
     */
    public static boolean mIsHorizontalChart = true; // 是否可以全屏
    private OrientationDetector myOrientationDetector; //用来感测手机屏幕是否旋转
    /**
     * Set to false when the chart screen is opened and back to true when the detector reports 0 or
     * 180. This means a sideways turn opens the chart only once until the phone is held upright
     * again.
     */
    public static boolean mIsShuPing = true; // 用于记录屏幕是否是竖屏

    @BindView(skin.support.R.id.scrollView)
    MyScrollView03 scrollView;
    @BindView(R.id.tv_quxiao)
    TextView tvQuxiao;
    @BindView(R.id.tv_queding)
    TextView tvQueding;
    @BindView(R.id.img_title_paixu)
    ImageView imgTitlePaixu;
    @BindView(R.id.lin_bianji)
    LinearLayout linBianji;


    /**
     * Edit-mode flag: true after an "edit" event, and false after tv_quxiao or tv_queding. Each
     * new adapter receives its value.
     */
    private boolean islongonclick;
    private List<PocketManagerMessageBean.ListBeanX> listAll = new ArrayList<>();
    /**
     * Passed to every page alongside listAll; nothing in this class adds to it.
     */
    private List<PocketManagerMessageBean.ListBean2> list2 = new ArrayList<>();
    /**
     * Index of the selected tab. Tab clicks set it, every adapter swap restores it so the pager
     * stays on the same group, and the orientation detector reads it to choose the group for the
     * chart.
     */
    private int currentPosition;
    /**
     * Screen y of the scroll view. It is measured on the first scroll and then cached; 0 means it
     * has not been measured yet.
     */
    private int nestedScrollViewTop;

    /**
     * Flags copied from the last successful list response. FullsrcBtn and IsEditable go to each
     * adapter, AutoFullsrc gates the sideways jump to the chart, and IsCache is only stored.
     */
    public String FullsrcBtn, AutoFullsrc, IsEditable, IsCache;
    @BindView(R.id.lin)
    LinearLayout lin;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_lovely);
        ButterKnife.bind(this);
        // Registered before any request so that getLovelyMessage and getShouYeDianJi receive
        // events; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // The detector reports nothing until onResume enables it.
        myOrientationDetector = new OrientationDetector(this);

        title.setText("\u6536\u85cf\u5939");

        // Keeps two pages on each side of the current one alive, so nearby groups are not rebuilt
        // on every switch.
        viewpager.setOffscreenPageLimit(2);

        // 获取数据
        getDate();

        tabLovely.setOnTabClickListener(new SmartTabLayout.OnTabClickListener()
        {

            @Override
            public void onTabClicked(int position)
            {
                // A tab click selects its page, then scrolls the outer scroll view so the pager's
                // top lines up with the scroll view's top.
                currentPosition = position;
                viewpager.setCurrentItem(currentPosition);
                int[] location = new int[2];
                // location[1] is the pager's current y on screen, which is what scrollByDistance
                // compares against.
                viewpager.getLocationOnScreen(location);
                scrollByDistance(location[1]);
            }
        });
    }

    /**
     * 滑动距离
     *
     * @param distance
     */
    public void scrollByDistance(int distance)
    {
        // The scroll view's top is measured once, on the first call. For example, a top of 200 and
        // a pager at 650 give dif 450, which scrolls down by 450 px; if the pager sits above the
        // top, dif is negative and the view scrolls up.
        if (nestedScrollViewTop == 0)
        {
            int[] location = new int[2];
            scrollView.getLocationOnScreen(location);
            nestedScrollViewTop = location[1];
        }
        int dif = distance - nestedScrollViewTop;
        // The same dif is passed both as the fling argument and as the smoothScrollBy offset.
        scrollView.fling(dif);
        scrollView.smoothScrollBy(0, dif);
    }

    // 获取收藏更多
    private void getDate()
    {
        // The request sends the account id, PageType "Fav" and the function name from UrlConfig;
        // func is also used as the log key for the reply.
        WeakHashMap<String, Object> mRestParams = new WeakHashMap<>();
        String func = new UrlConfig().pocketListFunc;
        mRestParams.put("AccountId", App.getUid());
        mRestParams.put("PageType", "Fav");
        mRestParams.put("Func", func);

        RestClient.builder()
                .params(mRestParams)
                .success(new StringCallback()
                {
                    @Override
                    public void onSuccess(String response)
                    {
                        String resultField = AppUtil.getResultField(response);
                        Logger2.write(func, resultField);
                        Gson gson = new Gson();
                        // The result field is extracted again and parsed into the list bean; a
                        // null bean shows the generic server error.
                        PocketManagerMessageBean bean = gson.fromJson(AppUtil.getResultField(response), PocketManagerMessageBean.class);
                        if (bean != null)
                        {
                            // IsOK "1" means success. listAll is then replaced by the bean's own
                            // list rather than a copy, so later in-place changes affect that list.
                            // Any other value shows the server's message instead.
                            if ("1".equals(bean.getIsOK()))
                            {
                                listAll = bean.getList();
                                FullsrcBtn = bean.getFullsrcBtn();
                                AutoFullsrc = bean.getAutoFullsrc();
                                IsCache = bean.getIsCache();
                                IsEditable = bean.getIsEditable();
                                showView(listAll);
                            }
                            else
                            {
                                ToastUtils.show(mContext, bean.getMsg());
                            }
                        }
                        else
                        {
                            ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                        }
                    }
                }).failure(new FailureCallback()
        {
            // Failure and error callbacks show the same server_error text, leaving the current
            // tabs and pages unchanged.
            @Override
            public void onFailure()
            {
                ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));

            }
        }).error(new ErrorCallback()
        {
            @Override
            public void onError(int code, String msg)
            {
                ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
            }
        }).builder().post();

    }

    /**
     * 展示收藏夹的界面;
     */
    public void showView(List<PocketManagerMessageBean.ListBeanX> listT)
    {
        // When CollectionUtils reports the list empty, no new adapter is set and the tabs are
        // simply rebound to whatever adapter the pager already has.
        List<PocketManagerMessageBean.ListBeanX> list3 = new ArrayList<>();
        if (!CollectionUtils.isEmpty(listT))
        {
            list3.clear();
            list3.addAll(listT);
            titles.clear();
            for (int i = 0; i < list3.size(); i++)
            {
                titles.add(list3.get(i).getTypeName());
            }
            // Every call builds a new fragment and adapter from the current titles and flags, then
            // reselects currentPosition so the visible group stays the same.
            pocketMangerTwoFragment = new PocketMangerTwoFragment(viewpager, null, null);
            myFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
                    pocketMangerTwoFragment, titles, FullsrcBtn, IsEditable, islongonclick);
            viewpager.setAdapter(myFragmentAdapter);
            viewpager.setCurrentItem(currentPosition);
        }
        // The tabs are rebound on every call so they match the newest titles.
        tabLovely.setViewPager(viewpager);
    }

    @OnClick({R.id.btn_back, R.id.tv_quxiao, R.id.tv_queding,
            R.id.img_title_paixu})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_quxiao:
                // Leaves edit mode without saving. The adapter is rebuilt at once from the current
                // listAll and titles, and showView rebuilds it again if the refetch succeeds.
                islongonclick = false;
                // 获取数据
                getDate();
                linBianji.setVisibility(View.GONE);
                imgTitlePaixu.setVisibility(View.GONE);
                pocketMangerTwoFragment = new PocketMangerTwoFragment(viewpager, null, null);
                myFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
                        pocketMangerTwoFragment, titles, FullsrcBtn, IsEditable, islongonclick);
                viewpager.setAdapter(myFragmentAdapter);
                viewpager.setCurrentItem(currentPosition);
                break;
            case R.id.tv_queding:
                islongonclick = false;
                // Builds the order string as type:ids; for each group. For example, type A with
                // sections 3 and 7 and type B with none give "A:3,7;B:;".
                String sectionIdAll = "";
                for (int i = 0; i < listAll.size(); i++)
                {
                    List<PocketManagerMessageBean.ListBeanX.ListBean> list = listAll.get(i).getList();
                    String sectionId = "";
                    for (int k = 0; k < list.size(); k++)
                    {
                        sectionId = sectionId + list.get(k).getSectionId() + ",";
                    }
                    // Drops the trailing comma left by the inner loop; an empty group stays "".
                    if (sectionId.endsWith(","))
                    {
                        sectionId = sectionId.substring(0, sectionId.length() - 1);
                    }
                    sectionIdAll = sectionIdAll + listAll.get(i).getType() + ":" + sectionId + ";";
                }
                // islongonclick is already false before the save; the edit bars are hidden only
                // when the save succeeds.
                _SvcPocketII_HomeSaveSectionOrder(sectionIdAll);
                break;
            case R.id.img_title_paixu:
                Intent intent = new Intent(mContext, PocketTitlePaixuActivity.class);
                intent.putParcelableArrayListExtra("titleList", (ArrayList<? extends Parcelable>) listAll);
                // onActivityResult matches request code 400 to read the reordered list back.
                startActivityForResult(intent, 400);
                break;
        }

    }


    /**
     * A new adapter is created on every rebuild. Each page comes from the single fragment passed
     * in, and listAll and list2 are read from the outer activity each time, not copied.
     */
    public class FragmentAdapter extends FragmentStatePagerAdapter
    {

        private PocketMangerTwoFragment fragment;
        private List<String> titles;
        private String fullsrcBtn;
        private String isEditable;
        private boolean isLongOnClick;

        public FragmentAdapter(FragmentManager fm, PocketMangerTwoFragment fragments, List<String> titles, String fullsrcBtn, String IsEditable, boolean isLongonclick)
        {
            super(fm);
            this.fragment = fragments;
            this.titles = titles;

            this.fullsrcBtn = fullsrcBtn;
            this.isEditable = IsEditable;
            this.isLongOnClick = isLongonclick;
        }

        @Override
        public int getCount()
        {
            // The page count equals the number of titles, so titles and listAll must have the same
            // length for the pages to match their groups.
            return titles.size();
        }

        @Override
        public Fragment getItem(int position)
        {

            // Asks the shared fragment for the page at this position, using listAll as it is at
            // the time of the call.
            return fragment.createInstance(position, listAll, list2, 0);
        }

        @Override
        public int getItemPosition(Object object)
        {
            // With POSITION_NONE, every existing page is treated as removed on a data change and
            // rebuilt, so the current listAll is shown.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // The base class may return a fragment restored from saved state instead of calling
            // getItem, so updateArguments pushes the current data into it either way. The cast
            // requires every page to be a PocketMangerTwoFragment.
            PocketMangerTwoFragment fragment1 = (PocketMangerTwoFragment) super.instantiateItem(container, position);
            fragment1.updateArguments(position, listAll, list2, 0);
            return fragment1;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position)
        {
            return titles.get(position);
        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Matches the register call in onCreate, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
        Glide.with(getApplicationContext()).pauseRequests();
    }

    @Subscribe
    public void getLovelyMessage(CloseEvent closeEvent)
    {
        // Both subscribers receive every CloseEvent and each one checks the type. "edit" shows the
        // edit bars and rebuilds the adapter with islongonclick set to true.
        if (closeEvent != null)
        {
            if (closeEvent.type.equals("edit"))
            {
                imgTitlePaixu.setVisibility(View.VISIBLE);
                linBianji.setVisibility(View.VISIBLE);
                islongonclick = true;
                pocketMangerTwoFragment = new PocketMangerTwoFragment(viewpager, null, null);
                myFragmentAdapter = new FragmentAdapter(
                        getSupportFragmentManager(), pocketMangerTwoFragment, titles, FullsrcBtn, IsEditable, islongonclick);
                viewpager.setAdapter(myFragmentAdapter);
                viewpager.setCurrentItem(currentPosition);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 400)
        {
            // Only request 400 is handled, and resultCode is not checked. A missing or empty list
            // keeps the current order. Otherwise listAll is refilled in place and the tabs and
            // pages are rebuilt.
            if (data != null)
            {
                ArrayList<PocketManagerMessageBean.ListBeanX> allList = data.getParcelableArrayListExtra("allList");
                if (!CollectionUtils.isEmpty(allList))
                {
                    listAll.clear();
                    listAll.addAll(allList);
                    showView(listAll);
                }

            }
        }
    }

    @Subscribe
    public void getShouYeDianJi(CloseEvent closeEvent)
    {
        if (closeEvent != null)
        {
            // "shouyedianji" stops orientation sensing and "shouyekaiqi" restarts it. The next
            // onResume re-enables the detector regardless of the last event.
            if (closeEvent.type.equals("shouyedianji"))
            {
                myOrientationDetector.disable();
            }
            else if (closeEvent.type.equals("shouyekaiqi"))
            {
                myOrientationDetector.enable();
            }
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Sensing runs only while the activity is in the foreground, which pairs with the enable
        // call in onResume.
        myOrientationDetector.disable();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        myOrientationDetector.enable();
    }

    /**
     * An inner class, so it reads the activity's fields (AutoFullsrc, listAll, currentPosition)
     * directly.
     */
    class OrientationDetector extends OrientationEventListener
    {
        public OrientationDetector(Context context)
        {
            super(context);
        }

        /**
         * 可以根据具体的需求订阅不同的orientation方向的事件，做相应的处理
         */
        @Override
        public void onOrientationChanged(int orientation)
        {
            // ORIENTATION_UNKNOWN is reported for example when the device lies flat.
            if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN)
            {
                return;
            }
            int r;
            // Snaps the reading to a right angle only within about 10 degrees. For example, 355
            // becomes 0, 95 becomes 90, and 45 is ignored. Boundary values such as 10 or 80 fall
            // through to the final return.
            if (orientation > 350 || orientation < 10)
            {//如果是0就是竖屏
                r = 0;
            }
            else if (orientation > 80 && orientation < 100)
            {//屏幕转到90度
                r = 90;
            }
            else if (orientation > 170 && orientation < 190)
            {//屏幕转到180度
                r = 180;
            }
            else if (orientation > 260 && orientation < 280)
            {//屏幕转到270度
                r = 270;
            }
            else
            {
                return;
            }

            //侧屏
            if ((r == 270 || r == 90) && mIsHorizontalChart && mIsShuPing)
            {
                if (!StringUtils.isEmpty(AutoFullsrc) && AutoFullsrc.equals("Y"))
                {
                    // The tab index must be inside listAll and that group must have items;
                    // otherwise the turn is ignored.
                    if (currentPosition < listAll.size() && !CollectionUtils.isEmpty(listAll.get(currentPosition).getList()))
                    {
                        // Disabling the detector first and clearing mIsShuPing keep further
                        // sideways readings from opening a second chart screen.
                        myOrientationDetector.disable();
                        mIsShuPing = false;
                        Intent intent = new Intent(mContext, AtyHorizontalChart.class);
                        // All three extras are strings: itemposition "0", ListPosition set to the
                        // selected tab, and type "2".
                        intent.putExtra("itemposition", 0 + "");
                        intent.putExtra("ListPosition", "" + currentPosition);
                        intent.putExtra("type", "2");
                        intent.putParcelableArrayListExtra("listAll", (ArrayList<? extends Parcelable>) listAll);
                        startActivity(intent);
                    }
                }
            }

            //竖屏
            if (r == 0 || r == 180)
            {
                // An upright or upside-down reading re-arms the sideways jump.
                mIsShuPing = true;
            }
        }
    }


    /**
     * Posts the order string under "Order" with PageType "Fav". On success it hides the edit bars,
     * posts "queding" and rebuilds the pages; on failure the edit bars stay visible.
     */
    public void _SvcPocketII_HomeSaveSectionOrder(String sectionId)
    {

        WeakHashMap<String, Object> mRestParams = new WeakHashMap<>();
        String func = new UrlConfig().saveSectionOrderFunc;
        mRestParams.put("AccountId", App.getUid());
        mRestParams.put("PageType", "Fav");
        mRestParams.put("Order", sectionId);
        mRestParams.put("Func", func);

        RestClient.builder()
                .params(mRestParams)
                .success(new StringCallback()
                {
                    @Override
                    public void onSuccess(String response)
                    {
                        String resultField = AppUtil.getResultField(response);
                        Logger2.write(func, resultField);
                        Gson gson = new Gson();
                        BaseBean bean = gson.fromJson(AppUtil.getResultField(response), BaseBean.class);
                        if (bean != null)
                        {
                            if ("1".equals(bean.getIsOK()))
                            {
                                linBianji.setVisibility(View.GONE);
                                imgTitlePaixu.setVisibility(View.GONE);
                                // Neither handler in this class reacts to "queding", so it only
                                // reaches other subscribers.
                                CloseEvent closeEvent = new CloseEvent("queding");
                                EventBus.getDefault().post(closeEvent);
                                pocketMangerTwoFragment = new PocketMangerTwoFragment(viewpager, null, null);

                                // islongonclick was set to false by the caller, so the rebuilt
                                // pages leave edit mode.
                                myFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
                                        pocketMangerTwoFragment, titles, FullsrcBtn, IsEditable, islongonclick);
                                viewpager.setAdapter(myFragmentAdapter);
                                viewpager.setCurrentItem(currentPosition);

                            }
                            else
                            {
                                ToastUtils.show(mContext, bean.getMsg());
                            }
                        }
                        else
                        {
                            ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                        }
                    }
                }).failure(new FailureCallback()
        {
            @Override
            public void onFailure()
            {
                ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));

            }
        }).error(new ErrorCallback()
        {
            @Override
            public void onError(int code, String msg)
            {
                ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
            }
        }).builder().post();

    }
}
