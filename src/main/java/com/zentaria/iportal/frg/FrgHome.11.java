package com.zentaria.iportal.frg;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.adapter.ApplyIconAdapter;
import com.zentaria.iportal.adapter.CalendarDayAdapter;
import com.zentaria.iportal.adapter.ClassRoomAdapter;
import com.zentaria.iportal.adapter.PersonMsgAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.app.IntentNavigator;
import com.zentaria.iportal.aty.AtyGridView;
import com.zentaria.iportal.bean.BannerDetail;
import com.zentaria.iportal.bean.GetApplyIconBean;
import com.zentaria.iportal.bean.GetMyCalendarBean;
import com.zentaria.iportal.bean.GetSalaryWeatherAndMore;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.HomeClassRoomBean;
import com.zentaria.iportal.bean.HomeFirstItem;
import com.zentaria.iportal.bean.HomeSecondItem;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.holder.ItemViewBinder;
import com.zentaria.iportal.im.ImManager;
import com.zentaria.iportal.microclass.bean.MicroDialogBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.ImageLoader2;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.PinyinUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.MyScrollView03;
import com.zentaria.iportal.view.RoundRectLayout;
import com.zentaria.iportal.web.assit.ChromeClientCallbacks;
import com.zentaria.iportal.web.assit.JsBridge;
import com.zentaria.iportalandroidspeed.R;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.WeakHashMap;

public class FrgHome extends FrgBase implements View.OnClickListener, IntentNavigator, ImManager.MessageReceiver,
        MyScrollView03.ScrollListener, MyScrollView03.OnScrollStateListener, JsBridge, ChromeClientCallbacks,
        PtrClassicDefaultHeader.CurrentPercent {
    public final static String REFRESH_ACTION = "com.zentaria.iportal.frg.refresh";
    private static final int REQUEST_CODE = 110;
    private boolean autoRefresh = true;
    private int currentPosition = 0;
    Unbinder unbinder;
    RoundRectLayout roundRectLayout;
    private LinearLayout contentLayout;
    private ImageView calendarIcon;
    private TypedArray typedArray;
    private AtyGridView gridView;
    public HomeFirstItem firstItem2;
    Dialog dialog;
    Context context;
    private CalendarDayAdapter[] dateAdapters = null;
    List<RecyclerView> recyclerViews;
    private View classRoomView = null;
    private ClassRoomAdapter classRoomAdapter = null;
    private List<HomeClassRoomBean.ListBean> classRoomList = new ArrayList<>();
    private View lastClickedView;
    /**
     * Fixed when the fragment is created, in yyyy-MM form. It does not roll over while the
     * fragment lives.
     */
    public String currentMonth = DateUtils.formatMillisWithPattern(Calendar.getInstance().getTimeInMillis(), "yyyy-MM");

    private void setupLayout(LinearLayout itemViewLayout) {
    }

    private class ItemClickListener implements View.OnClickListener {
        String itemId;
        Button button;

        public ItemClickListener(String itemId, Button button) {
            this.itemId = itemId;
            this.button = button;
        }

        @Override
        public void onClick(View v) {
            // An empty user id takes the menu entry from the offline database and starts it
            // directly. Any other id goes through submitMenu. getUserId() must not return null
            // here.
            if (App.getInstance().getUserId().isEmpty()) {
                OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
                GridViewItemInfo gridViewItemInfo = offlineDBHelper.getMenuItemById(itemId);
                gridView.clickStartAty(gridViewItemInfo, context, 0);
            } else {
                submitMenu(itemId, button);
            }
        }
    }

    private class SecondItemClickListener implements View.OnClickListener {
        HomeSecondItem item;
        String menuId;

        public SecondItemClickListener(HomeSecondItem item, String menuId) {
            this.item = item;
            this.menuId = menuId;
        }

        @Override
        public void onClick(View v) {
            openSection(item, menuId);
        }
    }

    private class FirstItemClickListener implements View.OnClickListener {

        private HomeFirstItem item;
        private String menuId;

        public FirstItemClickListener(HomeFirstItem item, String menuId) {
            this.item = item;
            this.menuId = menuId;
        }

        @Override
        public void onClick(View v) {
            OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
            GridViewItemInfo gridViewItemInfo = offlineDBHelper.getMenuItemById(menuId);
            // Opens the first-level item with position 0 and no selected date.
            gridView.inig(gridViewItemInfo, context, 0, "");
        }
    }

    public class BannerPagerAdapter extends PagerAdapter {

        private List<View> views;

        public BannerPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (container != null) {
                // Views come from the list passed in and are only detached here, never recreated.
                // The same view is added again on the next instantiateItem.
                container.removeView(views.get(position));
            }
        }

        /**
         * 实例化页卡
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is returned as the page key, so isViewFromObject can compare by
            // identity.
            container.addView(views.get(position));
            return views.get(position);
        }

        /**
         * 返回页卡的数量
         */
        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        /**
         * 页卡视图与instantiateItem中创建的视图进行关联
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager drop and rebuild every page on notifyDataSetChanged,
            // instead of keeping pages by position.
            return POSITION_NONE;
        }
    }

    //寻找个人工作日历
    private void loadCalendar(View view, HomeFirstItem homeFirstItem) {
        KeyUrl keyUrl = null;
        // picUrl is a JSON array of KeyUrl. Only the first entry is used as the endpoint, so a
        // non-empty picUrl must hold at least one element.
        if (!TextUtils.isEmpty(homeFirstItem.getPicUrl())) {
            List<KeyUrl> keyUrlList = JSON.parseArray(homeFirstItem.getPicUrl(), KeyUrl.class);
            keyUrl = keyUrlList.get(0);
        }
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("EmpNo", App.getInstance().getUserId());
        map.put("BeginDate", "");
        map.put("EndDate", "");
        // Falls back to the default calendar function when the name is null, empty or the literal
        // text "NULL".
        if (homeFirstItem.getFuncName() != null && !"".equals(homeFirstItem.getFuncName()) && !"NULL".equals(homeFirstItem.getFuncName())) {
            map.put("Func", homeFirstItem.getFuncName());
        } else {
            map.put("Func", "AppHomePage-GetMyCalendar");
        }
        final KeyUrl finalKeyUrl = keyUrl;
        RestClient.builder()
                .setUrl(keyUrl)
                .setParams(map)
                .setCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The KeyUrl key selects how the result field is pulled from the response.
                        // Key 0 is used when picUrl gave no KeyUrl.
                        String resultField = AppUtil.getResultFieldWithType(response, finalKeyUrl == null ? 0 : finalKeyUrl.getKey());
                        GetMyCalendarBean getMyCalendarBean = JSON.parseObject(resultField, GetMyCalendarBean.class);
                        if (getMyCalendarBean != null) {
                            // The result is cached and the menu flag is set to false only for IsOK
                            // "1". Other codes just show the server message. A null bean is
                            // ignored.
                            if ("1".equals(getMyCalendarBean.getIsOK())) {
                                AppPrefs.setMenuValue(AppContants.MenuKey.WorkCalander.toString(), resultField);
                                AppPrefs.setMenuBoolean(AppContants.MenuKey.WorkCalander.toString(), false);
                                bindCalendar(view, getMyCalendarBean);
                            } else {
                                ToastUtils.show(context, getMyCalendarBean.getMsg());
                            }
                        }
                    }
                })
                .setFailureCallback(new FailureCallback() {
                    // Failure and error leave the section as it was, with no message.
                    @Override
                    public void onFailure() {

                    }
                })
                .setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {

                    }
                })
                .builder()
                .post();
    }

    private String selectedDate = "";

    private void bindCalendar(View view, GetMyCalendarBean getMyCalendarBean) {
        MyGridView gvDate = view.findViewById(R.id.gv_date);
        //根据返回值来填充工作日历的数据
        final List<List<GetMyCalendarBean.ListBeanX>> weeks = new ArrayList<>();
        List<GetMyCalendarBean.ListBeanX> listBeanXList = new ArrayList<>();
        for (int j = 0; j < getMyCalendarBean.getList().size(); j++) {
            listBeanXList.add(getMyCalendarBean.getList().get(j));
            // Days are grouped into weeks of exactly 7 in server order. A trailing group of fewer
            // than 7 days is never added to weeks, so its days get no page.
            if (listBeanXList.size() == 7) {
                weeks.add(listBeanXList);
                listBeanXList = new ArrayList<>();
            }
        }
        //遍历所有的数据，选中默认日期；若没有默认日期，显示第一个日期的数据
        int[] defaultpos = new int[]{0, 0};
        for (int i = 0; i < weeks.size(); i++) {
            for (int j = 0; j < weeks.get(i).size(); j++) {
                String date = getMyCalendarBean.getDefaultDate();
                String workDate = weeks.get(i).get(j).getWorkDate();
                if (date.equals(workDate)) {
                    defaultpos[0] = i;
                    defaultpos[1] = j;
                    weeks.get(i).get(j).setFlag(true);
                    selectedDate = weeks.get(i).get(j).getWorkDate();
                }
            }
        }
        // Requires at least one full week and a non-null default date. If no day matches the
        // default date, defaultpos stays {0, 0} and the first day of the first week is shown. If
        // several days match, the last one wins.
        final PersonMsgAdapter personMsgAdapter = new PersonMsgAdapter(context, weeks.get(defaultpos[0]).get(defaultpos[1]).getList());
        //给个人日期下方的图标注册点击事件，去显示度部分详细的数据。
        personMsgAdapter.setListener(new PersonMsgAdapter.OnMenuClickListener() {
            @Override
            public void onMenuClick(GridViewItemInfo gridViewItemInfo, int position) {
                // The section view's tag must be a HomeFirstItem. Its section id becomes the owner
                // id before the menu opens.
                App.getInstance().setOwnerId(((HomeFirstItem) view.getTag()).getSectionId());
                // Remembers which section was opened, so that section can be found again later.
                lastClickedView = view;
                gridView.inig(gridViewItemInfo, context, position, selectedDate);
            }
        });
        // Uses one column per item, capped at 4. For example, 3 items give 3 columns and 6 items
        // give 4 columns, wrapping to 2 rows.
        if (weeks.get(defaultpos[0]).get(defaultpos[1]).getList().size() <= 4) {
            gvDate.setNumColumns(weeks.get(defaultpos[0]).get(defaultpos[1]).getList().size());
        } else {
            gvDate.setNumColumns(4);
        }
        gvDate.setAdapter(personMsgAdapter);
        ImageView ivPrevious = view.findViewById(R.id.iv_previous);
        ImageView ivNext = view.findViewById(R.id.iv_next);
        final ViewPager pager = view.findViewById(R.id.viewpager_date);
        List<View> list = new ArrayList<>();
        // One adapter per week page, indexed like weeks.
        dateAdapters = new CalendarDayAdapter[weeks.size()];//内嵌的每个GridView的adapter
        for (int i = 0; i < weeks.size(); i++) {
            //获取页卡的view,并初始化相关控件
            MyGridView gridView = (MyGridView) LayoutInflater.from(context).inflate(R.layout.gridview, pager, false);
            gridView.setNumColumns(7);
            dateAdapters[i] = new CalendarDayAdapter(context, i, weeks.get(i),
                    new CalendarDayAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(int weekItemPos, int datePos) {
                            if (weeks.get(weekItemPos).get(datePos).getList().size() <= 4) {
                                gvDate.setNumColumns(weeks.get(weekItemPos).get(datePos).getList().size());
                            } else {
                                gvDate.setNumColumns(4);
                            }
                            //刷新
                            personMsgAdapter.setData(weeks.get(weekItemPos).get(datePos).getList());
                            personMsgAdapter.notifyDataSetChanged();
                            // Every flag is cleared before the tapped day is set, so exactly one
                            // day stays highlighted across all week pages.
                            for (int i = 0; i < weeks.size(); i++) {
                                for (int j = 0; j < weeks.get(i).size(); j++) {
                                    weeks.get(i).get(j).setFlag(false);
                                }
                            }
                            weeks.get(weekItemPos).get(datePos).setFlag(true);
                            // Each page has its own adapter over its own week, so all of them are
                            // refreshed to drop the old highlight on other pages.
                            for (int i = 0; i < dateAdapters.length; i++) {
                                dateAdapters[i].setItems(weeks.get(i));
                                dateAdapters[i].notifyDataSetChanged();
                            }
                            // selectedDate is read later by menu clicks and passed on to
                            // gridView.inig, so it must follow the highlighted day.
                            selectedDate = weeks.get(weekItemPos).get(datePos).getWorkDate();

                        }
                    });
            gridView.setAdapter(dateAdapters[i]);
            list.add(gridView);
        }
        BannerPagerAdapter adapter = new BannerPagerAdapter(list);
        pager.setAdapter(adapter);
        // Opens on the week that holds the default or first day.
        pager.setCurrentItem(defaultpos[0]);
        ivPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int prePos = pager.getCurrentItem();
                // Previous stops at the first page.
                if (prePos > 0) {
                    prePos--;
                    pager.setCurrentItem(prePos);
                }
            }
        });

        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int nextPos = pager.getCurrentItem();
                // Next only moves up to page index 4, so this button reaches at most five week
                // pages. With fewer pages, ViewPager clamps to the last one.
                if (nextPos < 4) {
                    nextPos++;
                    pager.setCurrentItem(nextPos);
                }
            }
        });
    }

    private void loadApplyButtons(View view, HomeFirstItem homeFirstItem) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("EmpNo", App.getInstance().getUserId());
        // The function name is sent as is, with no fallback.
        map.put("Func", homeFirstItem.getFuncName());
        RestClient.builder()
                .setParams(map)
                .setCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // Unlike the other sections, this result field is read without a KeyUrl
                        // key.
                        String resultField = AppUtil.getResultField(response);
                        GetApplyIconBean getApplyIconBean = JSON.parseObject(resultField, GetApplyIconBean.class);
                        if (getApplyIconBean != null) {
                            if ("1".equals(getApplyIconBean.getIsOK())) {
                                AppPrefs.setMenuValue(AppContants.MenuKey.ApplyBtn.toString(), resultField);
                                AppPrefs.setMenuBoolean(AppContants.MenuKey.ApplyBtn.toString(), false);
                                bindApplyButtons(view, getApplyIconBean);
                            } else {
                                ToastUtils.show(context, getApplyIconBean.getMsg());
                            }
                        }
                    }
                })
                .setFailureCallback(new FailureCallback() {
                    @Override
                    public void onFailure() {
                    }
                })
                .setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                    }
                })
                .builder()
                .post();
    }

    private void bindApplyButtons(View view, GetApplyIconBean getApplyIconBean) {
        Logger2.log("homeWorkPlace" + " + " + "ApplyBtn");
        MyGridView gvFunction = view.findViewById(R.id.gv_function_menu);
        gvFunction.setAdapter(new ApplyIconAdapter(context, getApplyIconBean.getList()));
        gvFunction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                lastClickedView = view;
                App.getInstance().setOwnerId(((HomeFirstItem) (view.getTag())).getSectionId());
                OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
                // The menu is looked up by the tapped icon's MenuId. Icons with no offline
                // database entry do nothing.
                GridViewItemInfo gridViewItemInfo = offlineDBHelper.getMenuItemById(getApplyIconBean.getList().get(position).getMenuId());
                if (gridViewItemInfo != null) {
                    gridView.inig(gridViewItemInfo, context, 0, selectedDate);
                }
            }
        });
    }

    private void initPlaceholder() {
    }

    private void bindClassRoom(HomeClassRoomBean homeClassRoomBean) {
        // Binding is a no-op until the class room view exists.
        if (classRoomView != null) {
            MyListView lvClassRoom = classRoomView.findViewById(R.id.lv_class_room);
            // classRoomList is replaced by the response list. enrollClassRoom later indexes into
            // this list by position.
            classRoomList = homeClassRoomBean.getList();
            // The title and divider are hidden when the list is null or empty, and shown again
            // otherwise. The adapter is still rebuilt either way.
            if (classRoomList == null || classRoomList.size() == 0) {
                LinearLayout viewById = classRoomView.findViewById(R.id.ll_title);
                viewById.setVisibility(View.GONE);
                classRoomView.findViewById(R.id.v_view).setVisibility(View.GONE);
            } else {
                LinearLayout viewById = classRoomView.findViewById(R.id.ll_title);
                viewById.setVisibility(View.VISIBLE);
                classRoomView.findViewById(R.id.v_view).setVisibility(View.VISIBLE);
            }
            classRoomAdapter = new ClassRoomAdapter(context, classRoomList, classRoomItemListener);
            lvClassRoom.setAdapter(classRoomAdapter);
        }
    }

    private void enrollClassRoom(final int position, String schId) {
        RestClient.builder()
                .param("Func", "Train-setCourseApply")
                .param("EmpNo", App.getInstance().getUserId())
                .param("AccountId", AppPrefs.uid(getContext()))
                .param("AppId", "1")
                .param("SchId", schId)
                .param("PhaseNo", "")
                .param("PackageNo", "")
                .setCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String resultField = AppUtil.getResultField(response);
                        MicroDialogBean microDialogBean = JSON.parseObject(resultField, MicroDialogBean.class);
                        // IsOk "1" marks the course as enrolled and no longer clickable ("N").
                        // IsOk "5" asks the user to log out. Any other code only shows the
                        // message.
                        if (TextUtils.equals(microDialogBean.getIsOk(), "1")) {
                            // position must still index classRoomList when the response arrives. A
                            // rebind in between replaces the list.
                            classRoomList.get(position).setClickStatus("N");
                            classRoomList.get(position).setEnrollStatus("已报名");
                            classRoomAdapter.setItems(classRoomList);
                            classRoomAdapter.notifyDataSetChanged();
                            ToastUtils.show(context, microDialogBean.getMsg(), 1);
                        } else if (TextUtils.equals(microDialogBean.getIsOk(), "5")) {
                            LogoutDialog logoutDialog = LogoutDialog.getInstance(context, microDialogBean.getMsg());
                            logoutDialog.setListener(new LogoutDialog.LogoutListener() {
                                @Override
                                public void onConfirm() {
                                    // Confirming the dialog closes every activity of the app.
                                    App.getInstance().finishAllActivities();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            logoutDialog.show();
                        } else {
                            ToastUtils.show(context, microDialogBean.getMsg(), 1);
                        }
                    }
                })
                .setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                    }
                })
                .setFailureCallback(new FailureCallback() {
                    @Override
                    public void onFailure() {

                    }
                })
                .builder()
                .post();

    }

    private void loadQuickShow(final View view, String funcName, String picUrl) {
        // WorkDate is always today in yyyy/MM/dd.
        String currentTime = DateUtils.formatMillisWithPattern(System.currentTimeMillis(), "yyyy/MM/dd");
        // Uses the stored weather city. When that is empty, it uses the pinyin of a fixed default
        // city.
        String city = ((TextUtils.isEmpty(AppPrefs.weatherCity(context))) ? PinyinUtil.toPinyin(context, "郑州", net.sourceforge.pinyin4j.format.a_2.b) : AppPrefs.weatherCity(context));

        KeyUrl keyUrl = null;
        if (!TextUtils.isEmpty(picUrl)) {
            List<KeyUrl> keyUrlList = JSON.parseArray(picUrl, KeyUrl.class);
            keyUrl = keyUrlList.get(0);
        }
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("EmpNo", App.getInstance().getUserId());
        map.put("WorkDate", currentTime);
        map.put("City", city);
        map.put("Func", funcName);
        final KeyUrl finalKeyUrl = keyUrl;
        RestClient.builder()
                .setUrl(keyUrl)
                .setParams(map)
                .setCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String resultField = AppUtil.getResultFieldWithType(response, finalKeyUrl == null ? 0 : finalKeyUrl.getKey());
                        // Unlike the calendar and apply sections, the quick-show result is cached
                        // before parsing, whatever its IsOK value.
                        AppPrefs.setMenuValue(AppContants.MenuKey.QuickShow.toString(), resultField);
                        AppPrefs.setMenuBoolean(AppContants.MenuKey.QuickShow.toString(), false);
                        GetSalaryWeatherAndMore getSalaryWeatherAndMore = JSON.parseObject(resultField, GetSalaryWeatherAndMore.class);
                        bindSalary(view, getSalaryWeatherAndMore);
                    }
                })
                .setFailureCallback(new FailureCallback() {
                    @Override
                    public void onFailure() {

                    }
                })
                .setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {

                    }
                })
                .builder()
                .post();
    }

    //设置图片的view
    private static class BannerDetailHolder implements ItemViewBinder<BannerDetail> {

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            imageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void bindView(final Context context, int position, BannerDetail o) {
            ImageLoader2.getInstance().displayImage(context, o.getPicUrl(), imageView);
        }
    }

    public static class ResourceBannerHolder implements ItemViewBinder<Integer> {

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            //资源文件夹
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            imageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void bindView(final Context context, int position, Integer data) {
            // data is a drawable resource id.
            imageView.setImageResource(data);
        }
    }
}
