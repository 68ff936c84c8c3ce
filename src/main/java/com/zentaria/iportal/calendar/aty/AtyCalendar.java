/*
 * Shows an employee's monthly schedule calendar. initData asks the server for the month shown in
 * tv_time and lays the days out in a Monday-first seven-column grid. It also fills a row of
 * per-type summary chips, an icon legend and up to four bottom action buttons. Tapping a day calls
 * loadDetail for that day, tapping a chip calls initTotalType for that type, and the action
 * buttons and detail icons open form popups. The selection state is shared through str_date,
 * newCalendar, pressedPos and dayTypeList. When the screen is opened from a menu item, AsyncTasks
 * also load a banner and a floating entry.
 */
package com.zentaria.iportal.calendar.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.felipecsl.gifimageview.library.GifImageView;
import com.zentaria.iportal.adapter.AbstractItemBinder;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyGridView;
import com.zentaria.iportal.aty.AtyMemorandumList;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.BannerDetail;
import com.zentaria.iportal.bean.BannerListResult;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.calendar.bean.CalendarBase;
import com.zentaria.iportal.calendar.bean.CalendarBaseDay;
import com.zentaria.iportal.calendar.bean.CalendarBaseDayFlag;
import com.zentaria.iportal.calendar.bean.CalendarBaseDayType;
import com.zentaria.iportal.calendar.bean.DayDetail;
import com.zentaria.iportal.calendar.bean.DayDetailTotal;
import com.zentaria.iportal.calendar.bean.DayDetailTotalItem;
import com.zentaria.iportal.calendar.bean.Job;
import com.zentaria.iportal.calendar.bean.JobItem;
import com.zentaria.iportal.calendar.bean.Total;
import com.zentaria.iportal.calendar.bean.TotalHead;
import com.zentaria.iportal.calendar.bean.TotalHeadItem;
import com.zentaria.iportal.calendar.bean.TotalItem;
import com.zentaria.iportal.calendar.popup.AbnormalAttendancePopup;
import com.zentaria.iportal.calendar.popup.AbnormalReplyPopup;
import com.zentaria.iportal.calendar.popup.CalendarCardPopup;
import com.zentaria.iportal.calendar.popup.CalendarNearPopup;
import com.zentaria.iportal.calendar.popup.JobListPopup;
import com.zentaria.iportal.calendar.popup.LeaveApplyPopup;
import com.zentaria.iportal.calendar.popup.OutForWorkPopup;
import com.zentaria.iportal.calendar.popup.OutSubmitPopup;
import com.zentaria.iportal.calendar.popup.OvertimeApplyPopup;
import com.zentaria.iportal.calendar.popup.SignLogPopup;
import com.zentaria.iportal.calendar.popup.VacatePopupWindow;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.holder.ViewHolder;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.ImageLoader2;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.NestFullListView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportal.view.WaterMarkRotate;
import com.zentaria.iportal.view.WatermarkView;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AtyCalendar extends AtyBase {
    private Button btn_back;
    private TextView tv_title;
    private TextView tv_to_do_thing;
    private ImageView btn_last;
    private ImageView btn_next;
    private TextView tv_time;
    private LinearLayout ll_info;
    private MyGridView gv_week;
    private MyGridView gv_calender;
    private MyGridView gv_sum;
    private LinearLayout ll_tip;
    private TextView tv_tip;
    private TextView tv_detail_tip;
    private NestFullListView lv_detail_list;
    private FrameLayout ly_total;
    private MyGridView gridview_total_head;
    private NestFullListView lv_total_item;
    private TextView tv_total_tips;
    private View view_total_line;
    private View view_total;
    private LinearLayout ly_01;
    private LinearLayout ly_02;
    private LinearLayout ly_03;
    private LinearLayout ly_04;
    private LinearLayout ly_bottom_bar;
    private ImageView img_bottom_01;
    private ImageView img_bottom_02;
    private ImageView img_bottom_03;
    private ImageView img_bottom_04;
    private TextView tv_botton_01;
    private TextView tv_botton_02;
    private TextView tv_botton_03;
    private TextView tv_botton_04;

    /**
     * Grid index of the day cell the user tapped, or -1 when none has been tapped in the month
     * shown. While it is -1, CalendarDayAdapter highlights str_date or today instead. initData
     * resets it on every month change.
     */
    private int pressedPos = -1;
    /**
     * Millisecond snapshot taken in onCreate. timeForDay is derived from it, and initData compares
     * its yyyy-MM form with tv_time to tell whether the current month is on screen.
     */
    private long curMonth;
    private Context context;
    /**
     * Last response from HR-GetCalendar whose isOk was "1". showOne to showFour read getList4() at
     * positions 0 to 3. Their buttons are only made visible when that list has more than three
     * entries, so those indexes exist whenever a button can be tapped.
     */
    private CalendarBase calendarBase;
    /**
     * Cells of the day grid, with padding cells (isDay false) before and after the real days. It
     * is refilled in place on each load, and DayClickListener reads the tapped cell's date from it
     * by position.
     */
    private List<CalendarBaseDay> calenderList;    //日历数据List
    private List<CalendarBaseDayFlag> dayFlagList;    //表情显示List
    /**
     * Today in yyyy/MM/dd. This is the same slash format as the server's work dates, because
     * CalendarDayAdapter matches today's cell by plain string equality.
     */
    private String timeForDay;
    private List<DayDetailTotal> detailList;    //明细数据List
    /**
     * Selected date in yyyy/MM/dd. It starts as the intent's VALUE extra or today, and a day tap
     * replaces it. It is sent to the memorandum list as is, and to each form popup with the
     * slashes turned into dashes.
     */
    private String str_date;
    /**
     * Summary chips of the month. A chip's flag marks it as selected. MonthTotalAdapter and its
     * click listener share this list, and DayClickListener clears every flag when a day is tapped.
     */
    private List<CalendarBaseDayType> dayTypeList = new ArrayList<CalendarBaseDayType>();
    private MonthTotalAdapter monthTotalAdapter;
    private CalendarDayAdapter calenderAdapter;
    private DayDetailAdapter detailAdapter;
    private WatermarkView watermarkView;
    private App app;
    /**
     * Last successful HR-GetTotalByType response. Its HoriNum value sets the column count of the
     * total header grid.
     */
    private Total totalType;
    /**
     * Header and row lists shown by TotalHeadAdapter and TotalItemAdapter. The adapters keep these
     * same list objects, so initTotalType clears and refills them rather than replacing them.
     */
    private List<TotalHead> totalHeadList = new ArrayList<TotalHead>();
    private List<TotalItem> totalItemList = new ArrayList<TotalItem>();
    private TotalHeadAdapter totalHeadAdapter;
    private TotalItemAdapter totalItemAdapter;
    private ProgressDialog pDialog;
    /**
     * Adapter for the icon legend. It is created on the first load and later only gets its items
     * re-set.
     */
    private AbstractItemBinder<CalendarBaseDayFlag> placardAdapter;
    private NestFullListView ll_placard;
    private WaterMarkRotate waterMarkRotate;
    /**
     * Weekday header labels starting on Monday, matching the Monday-first alignment that
     * loadCalendar gives the day grid.
     */
    private String[] weekInfo = new String[]{"一", "二", "三", "四", "五", "六", "日"};
    /**
     * Any instant inside the month being shown. btn_last and btn_next move it through DateUtils,
     * and initData formats it as yyyy-MM into tv_time, whose text becomes the Month parameter of
     * each request.
     */
    private Calendar newCalendar = Calendar.getInstance();
    private ImageView img_menu_add;
    private GifImageView gifImageView;
    private BannerDetail bannerDetail;
    private TextView tv_name_suspend;
    private ImageView img_suspend;
    /**
     * Set by SuspendLoadTask when the floating entry's IsShow is "Y". Until then toClass does
     * nothing. showType picks between the TabList and ToInfo behaviours.
     */
    private boolean isShow = false;
    private String showType = "";
    /**
     * Floating entry and ad settings. The constructor gives it an empty instance, so tapping
     * rl_close before SuspendLoadTask finishes can still call getaDUrl.
     */
    private SuspendBean bean;
    /**
     * Menu entries for the TabList floating menu. It is only set when the server sends a non-empty
     * list.
     */
    private List<SuspendMenuBean> list;
    private RelativeLayout rl_close;
    private ImageView img_pic;
    private ImageView img_close;
    /**
     * Maps an original function name to its replacement name, and apiIDMap maps the same key to an
     * API id, both taken from keyUrl. Once a map has any entry, every request looks its name up
     * there, so a name with no entry sends a null value.
     */
    private Map<String, String> funcMap = new HashMap<String, String>();
    private Map<String, String> apiIDMap = new HashMap<String, String>();
    /**
     * Job items shared with the JobListPopup callbacks. It is cleared and refilled in place, so a
     * popup reading getJobItems always sees the latest list.
     */
    private List<JobItem> jobItems = new ArrayList<JobItem>();
    /**
     * Helper instance used only for its menu-launching methods, clickStartAty and inig. Its
     * initData is overridden to do nothing.
     */
    private AtyGridView atyGridView;

    public AtyCalendar() {
        // Placeholder settings object, so that click handlers can read bean before the server
        // response has arrived.
        bean = new SuspendBean();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_calendar);
        // An AtyGridView is built here, not started as an activity. The empty initData override
        // keeps its own loading from running.
        atyGridView = new AtyGridView() {

            @Override
            protected void initData() {
            }
        };
        Intent intent = getIntent();
        // One snapshot drives both the today string and the current-month checks, so all of them
        // agree on the same instant.
        curMonth = newCalendar.getTimeInMillis();
        timeForDay = DateUtils.formatMillisWithPattern(curMonth, "yyyy/MM/dd");
        // The VALUE extra is used only when present and non-empty, and otherwise today is used. It
        // is expected in yyyy/MM/dd, because it is compared with timeForDay and parsed by
        // parseSlashDate.
        str_date = intent.getStringExtra("VALUE") != null && !TextUtils.isEmpty(intent.getStringExtra("VALUE")) ? intent.getStringExtra("VALUE") : timeForDay;
        // The date is only re-parsed when it differs from today, so opening on today keeps the
        // Calendar instance created with the field.
        if (!str_date.equals(timeForDay)) {
            newCalendar = DateUtils.parseSlashDate(str_date);
        }
        this.context = this;
        app = App.getInstance();
        app.addActivity(this);

        // The remapping maps are filled before any request is built, because each request decides
        // its Func name and API id from them.
        if (keyUrl != null && keyUrl.getFuncSwitch() != null && keyUrl.getFuncSwitch().size() > 0)
            for (KeyUrl.FuncSwitch fs : keyUrl.getFuncSwitch()) {
                funcMap.put(fs.getoFunc(), fs.getnFunc());
                apiIDMap.put(fs.getoFunc(), fs.getApiId());
            }

        // The order matters here. initView binds tv_time, initData writes the month into it, and
        // initJobList then reads that month for its own Month parameter.
        initView();
        initData();
        initJobList();
        // itemInfo is present when the screen was opened from a menu item. The banner URL is
        // formatted with the encrypted user id, the encrypted device IMEI and the menu id.
        if (itemInfo != null) {
            String urlString = String.format(new UrlConfig().advertUrlFormat, URLEncoder.encode(AppUtil.encrypt(app.getUserId())),
                    URLEncoder.encode(AppUtil.getEncryptedImei(this)), itemInfo.getMenuID());
            // Without a network connection a NetworkErrorDialog is shown instead of starting
            // BannerLoadTask. initDataMore still runs and makes the same check itself.
            if (getNetworkstate()) {
                new BannerLoadTask().execute(urlString);
            } else {
                NetworkErrorDialog dialog = new NetworkErrorDialog(this);
                dialog.show();
            }
            initDataMore();
        }
    }

    private void initView() {
        // Binds every view from aty_calendar and registers this activity as the click listener,
        // and onClick then dispatches by view id.
        watermarkView = (WatermarkView) findViewById(R.id.water_view4);
        tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
        img_suspend = (ImageView) findViewById(R.id.img_suspend);
        tv_name_suspend.setOnClickListener(this);
        img_suspend.setOnClickListener(this);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        btn_back = (Button) findViewById(R.id.btn_back);
        // The title view's id comes from the skin library's R class rather than the app's own R.
        tv_title = (TextView) findViewById(skin.support.R.id.title);
        ll_tip = (LinearLayout) findViewById(R.id.ll_tip);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        btn_last = (ImageView) findViewById(R.id.btn_last);
        btn_next = (ImageView) findViewById(R.id.btn_next);
        tv_time = (TextView) findViewById(R.id.tv_time);
        ll_info = (LinearLayout) findViewById(R.id.ll_info);
        gv_week = (MyGridView) findViewById(R.id.gv_week);
        gv_calender = (MyGridView) findViewById(R.id.gv_calender);
        gv_sum = (MyGridView) findViewById(R.id.gv_sum);
        tv_detail_tip = (TextView) findViewById(R.id.tv_detail_tip);
        lv_detail_list = (NestFullListView) findViewById(R.id.lv_detail_list);
        gridview_total_head = (MyGridView) findViewById(R.id.gridview_total_head);
        ll_placard = (NestFullListView) findViewById(R.id.lv_placard);
        waterMarkRotate = (WaterMarkRotate) findViewById(R.id.water_mark);
        lv_total_item = (NestFullListView) findViewById(R.id.lv_total_item);
        tv_total_tips = (TextView) findViewById(R.id.tv_total_tips);
        ly_total = (FrameLayout) findViewById(R.id.ly_total);
        view_total = findViewById(R.id.view_total);
        view_total_line = findViewById(R.id.view_total_line);
        img_menu_add = (ImageView) findViewById(R.id.img_menu_add);
        tv_to_do_thing = (TextView) findViewById(R.id.tv_to_do_thing);

        ly_01 = (LinearLayout) findViewById(R.id.ly_01);
        ly_02 = (LinearLayout) findViewById(R.id.ly_02);
        ly_03 = (LinearLayout) findViewById(R.id.ly_03);
        ly_04 = (LinearLayout) findViewById(R.id.ly_04);
        ly_bottom_bar = (LinearLayout) findViewById(R.id.ly_bottom_bar);

        img_bottom_01 = (ImageView) findViewById(R.id.img_bottom_01);
        img_bottom_02 = (ImageView) findViewById(R.id.img_bottom_02);
        img_bottom_03 = (ImageView) findViewById(R.id.img_bottom_03);
        img_bottom_04 = (ImageView) findViewById(R.id.img_bottom_04);

        tv_botton_01 = (TextView) findViewById(R.id.tv_botton_01);
        tv_botton_02 = (TextView) findViewById(R.id.tv_botton_02);
        tv_botton_03 = (TextView) findViewById(R.id.tv_botton_03);
        tv_botton_04 = (TextView) findViewById(R.id.tv_botton_04);

        // The menu item's name becomes the title when one was passed in, and otherwise the fixed
        // default title is used.
        if (itemInfo != null) {
            tv_title.setText(itemInfo.getMenuName());
        } else {
            tv_title.setText("我的班表");
        }
        btn_back.setOnClickListener(this);
        btn_last.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        img_menu_add.setOnClickListener(this);
        tv_to_do_thing.setOnClickListener(this);

        ly_01.setOnClickListener(this);
        ly_02.setOnClickListener(this);
        ly_03.setOnClickListener(this);
        ly_04.setOnClickListener(this);

        // The tip bar stays hidden until a calendar request fails or the server returns a message.
        ll_tip.setVisibility(View.GONE);
        img_close = (ImageView) findViewById(R.id.img_close);
        img_pic = (ImageView) findViewById(R.id.img_pic);
        rl_close = (RelativeLayout) findViewById(R.id.rl_close);
        rl_close.setOnClickListener(this);
        img_close.setOnClickListener(this);

        List<Integer> sizes = AppUtil.getScreenSize(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sizes.get(1) / 4);
        params.gravity = Gravity.BOTTOM;

        // The weekday header is fixed, so its adapter is set once here and never refreshed.
        gv_week.setAdapter(new WeekAdapter());
    }

    private void initJobList() {
        // Posts HR-GetJobList with the account id, the employee number and the month from tv_time
        // with its dash removed, so yyyy-MM becomes yyyyMM.
        RestClient.builder().param("Func", funcMap.size() > 0 ? funcMap.get("HR-GetJobList") : "HR-GetJobList")
                .param("AccountId", AppPrefs.uid(this))
                .param("EmpNo", app.getUserId())
                .param("Month", tv_time.getText().toString().replace("-", ""))
                .withKeyUrl(keyUrl).apiId(apiIDMap.size() > 0 ? apiIDMap.get("HR-GetJobList") : null)
                .onSuccess(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        closeDialog();
                        // Every response in this class is unwrapped by
                        // AppUtil.getResultFieldWithType with keyUrl's key, or with 0 when keyUrl
                        // is null, before it is parsed as JSON.
                        String newJson = AppUtil.getResultFieldWithType(response, keyUrl == null ? 0 : keyUrl.getKey());
                        final Job job = JSON.parseObject(newJson, Job.class);
                        // An isOk of "1" means success and "5" means the session must end. Any
                        // other value is ignored by this request.
                        if (TextUtils.equals("1", job.getIsOk())) {
                            jobItems.clear();
                            // The shared list is refilled in place, so a popup opened later from
                            // tv_to_do_thing shows these same items.
                            jobItems.addAll(job.getList());
                            if (jobItems.size() > 0) {
                                // A non-empty list opens the popup straight away. Its callback
                                // hides the tv_to_do_thing entry when the popup reports it is
                                // empty, and shows it otherwise so the user can reopen the list.
                                final JobListPopup listPopup = new JobListPopup(AtyCalendar.this);
                                listPopup.show(new JobListPopup.JobListCallback() {
                                    @Override
                                    public List<JobItem> getJobItems() {
                                        return jobItems;
                                    }

                                    @Override
                                    public void onItemClicked(boolean isEmpty) {
                                        if (isEmpty)
                                            tv_to_do_thing.setVisibility(View.GONE);
                                        else
                                            tv_to_do_thing.setVisibility(View.VISIBLE);

                                    }
                                });
                                // The response can arrive after the activity has started
                                // finishing, so the popup is not attached to the window then.
                                if (!isFinishing())
                                    listPopup.showAtLocation(findViewById(R.id.frame_parent), Gravity.BOTTOM, 0, 0);
                            } else {
                                tv_to_do_thing.setVisibility(View.GONE);
                            }

                        } else if (TextUtils.equals(job.getIsOk(), "5")) {
                            // LogoutDialog's confirm button finishes every activity tracked by
                            // App, and its cancel button does nothing.
                            LogoutDialog dialog = new LogoutDialog(AtyCalendar.this, job.getMsg());
                            dialog.setListener(new LogoutDialog.LogoutListener() {

                                @Override
                                public void onConfirm() {
                                    App.getInstance().finishAllActivities();
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                            dialog.show();

                        }
                    }
                }).onError(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                closeDialog();
            }
        }).onFailure(new FailureCallback() {
            @Override
            public void onFailure() {

            }
        }).builder().post();
    }

    private void initData() {
        // tv_time is written first because this request, initJobList and initTotalType all take
        // their Month value from its text.
        tv_time.setText(DateUtils.formatMillisWithPattern(newCalendar.getTimeInMillis(), "yyyy-MM"));
        // Hides every content area and shows the progress dialog, so stale data from the previous
        // month is not visible while loading.
        showDialog();
        ll_info.setVisibility(View.GONE);
        ll_tip.setVisibility(View.GONE);
        tv_detail_tip.setVisibility(View.GONE);
        lv_detail_list.setVisibility(View.GONE);
        ly_total.setVisibility(View.GONE);
        // Clearing the tapped cell makes the new grid highlight str_date or today instead of a
        // position from the previous month.
        pressedPos = -1;

        // Posts HR-GetCalendar with the employee number and the yyyyMM month. The response carries
        // the days (list), the summary chips (list2), the icon legend (list3) and the bottom
        // buttons (list4).
        RestClient.builder().param("Func", funcMap.size() > 0 ? funcMap.get("HR-GetCalendar") : "HR-GetCalendar")
                .param("EmpNo", app.getUserId())
                .param("Month", tv_time.getText().toString().replace("-", ""))
                .withKeyUrl(keyUrl).apiId(apiIDMap.size() > 0 ? apiIDMap.get("HR-GetCalendar") : null)
                .onSuccess(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        closeDialog();
                        String newJson = AppUtil.getResultFieldWithType(response, keyUrl == null ? 0 : keyUrl.getKey());

                        CalendarBase base = JSON.parseObject(newJson, CalendarBase.class);
                        if (TextUtils.equals("1", base.getIsOk())) {
                            // The field is set before loadCalendar runs, because loadCalendar
                            // passes calendarBase.getList3() into the new day adapter for the icon
                            // URLs.
                            calendarBase = base;

                            // An empty or missing list leaves the previous grid or legend in
                            // place. Each section is updated only when its list has entries.
                            if (calendarBase.getList() != null && calendarBase.getList().size() > 0) {
                                loadCalendar(calendarBase.getList());
                            }
                            if (calendarBase.getList3() != null && calendarBase.getList3().size() > 0) {
                                loadPlacard(calendarBase.getList3());
                            }
                            if (calendarBase.getList2() != null && calendarBase.getList2().size() > 0) {
                                dayTypeList.clear();
                                dayTypeList.addAll(calendarBase.getList2());
                                // One column per chip keeps all chips on a single row. For
                                // example, five types give five columns.
                                gv_sum.setNumColumns(dayTypeList.size());
                                // The adapter is created once and bound to dayTypeList. Later
                                // months refill that list and only notify the adapter.
                                if (monthTotalAdapter == null) {
                                    monthTotalAdapter = new MonthTotalAdapter(context, dayTypeList);
                                    gv_sum.setAdapter(monthTotalAdapter);
                                } else {
                                    monthTotalAdapter.notifyDataSetChanged();
                                }

                            }
                            // The bottom buttons are shown only when BottomShow is "Y" and list4
                            // has more than three entries. In every other case all four slots are
                            // made INVISIBLE, which keeps their space and stops them from taking
                            // clicks.
                            if (TextUtils.equals("Y", calendarBase.getBottomShow())) {
                                if (calendarBase.getList4() != null) {
                                    if (calendarBase.getList4().size() > 3) {
                                        // Each entry goes into the slot named by its BtnType, "1"
                                        // to "4", whatever its position in the list. showOne to
                                        // showFour, however, read the verification mode by list
                                        // position 0 to 3.
                                        for (int i = 0; i < calendarBase.getList4().size(); i++) {
                                            if (TextUtils.equals("1", calendarBase.getList4().get(i).getBtnType())) {
                                                ImageLoader2.getInstance().display(AtyCalendar.this, calendarBase.getList4().get(i).getIconImg(), img_bottom_01);
                                                tv_botton_01.setText(calendarBase.getList4().get(i).getBtnName());
                                            } else if (TextUtils.equals("2", calendarBase.getList4().get(i).getBtnType())) {
                                                ImageLoader2.getInstance().display(AtyCalendar.this, calendarBase.getList4().get(i).getIconImg(), img_bottom_02);
                                                tv_botton_02.setText(calendarBase.getList4().get(i).getBtnName());
                                            } else if (TextUtils.equals("3", calendarBase.getList4().get(i).getBtnType())) {
                                                ImageLoader2.getInstance().display(AtyCalendar.this, calendarBase.getList4().get(i).getIconImg(), img_bottom_03);
                                                tv_botton_03.setText(calendarBase.getList4().get(i).getBtnName());
                                            } else if (TextUtils.equals("4", calendarBase.getList4().get(i).getBtnType())) {
                                                ImageLoader2.getInstance().display(AtyCalendar.this, calendarBase.getList4().get(i).getIconImg(), img_bottom_04);
                                                tv_botton_04.setText(calendarBase.getList4().get(i).getBtnName());
                                            }
                                        }
                                        ly_01.setVisibility(View.VISIBLE);
                                        ly_02.setVisibility(View.VISIBLE);
                                        ly_03.setVisibility(View.VISIBLE);
                                        ly_04.setVisibility(View.VISIBLE);
                                    } else {
                                        ly_01.setVisibility(View.INVISIBLE);
                                        ly_02.setVisibility(View.INVISIBLE);
                                        ly_03.setVisibility(View.INVISIBLE);
                                        ly_04.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    ly_01.setVisibility(View.INVISIBLE);
                                    ly_02.setVisibility(View.INVISIBLE);
                                    ly_03.setVisibility(View.INVISIBLE);
                                    ly_04.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                ly_01.setVisibility(View.INVISIBLE);
                                ly_02.setVisibility(View.INVISIBLE);
                                ly_03.setVisibility(View.INVISIBLE);
                                ly_04.setVisibility(View.INVISIBLE);
                            }

                            // Detail is skipped when another month is on screen and str_date lies
                            // in the current month. For example, after opening on today and
                            // pressing next, tv_time holds next month while str_date still holds
                            // today, so the dialog is closed and no detail is requested. Otherwise
                            // the detail for str_date is loaded.
                            if (!tv_time.getText().toString().equals(DateUtils.formatMillisWithPattern(curMonth, "yyyy-MM"))
                                    && str_date.contains(DateUtils.formatMillisWithPattern(curMonth, "yyyy/MM"))) {
                                closeDialog();
                            } else {
                                // str_date uses slashes, so this dash removal changes nothing, and
                                // loadDetail strips the slashes itself.
                                loadDetail(str_date.replace("-", ""));
                            }
                            // The info area is made visible only after a successful response.
                            ll_info.setVisibility(View.VISIBLE);
                        } else if (TextUtils.equals(base.getIsOk(), "5")) {
                            LogoutDialog dialog = new LogoutDialog(AtyCalendar.this, base.getMsg());
                            dialog.setListener(new LogoutDialog.LogoutListener() {
                                @Override
                                public void onConfirm() {
                                    App.getInstance().finishAllActivities();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            dialog.show();
                        } else {
                            // Any other isOk value shows the server's own message in the tip bar.
                            tv_tip.setText(base.getMsg());
                            ll_tip.setVisibility(View.VISIBLE);
                        }
                    }
                }).onError(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                closeDialog();
                // An HTTP error shows the generic server error text in the tip bar, while a
                // transport failure shows it as a long toast.
                tv_tip.setText(getResources().getString(R.string.server_error));
                ll_tip.setVisibility(View.VISIBLE);
            }
        }).onFailure(new FailureCallback() {
            @Override
            public void onFailure() {
                closeDialog();
                ToastUtils.show(AtyCalendar.this, R.string.server_error, Toast.LENGTH_LONG);
            }
        }).builder().post();
    }

    /**
     * Loads the totals of one summary type. id is the chip's TypeId, and colorValue is the chip's
     * background colour, which is reused for the header bar view_total.
     */
    private void initTotalType(String id, final String colorValue) {
        showDialog();
        tv_detail_tip.setVisibility(View.GONE);
        lv_detail_list.setVisibility(View.GONE);
        ly_total.setVisibility(View.GONE);
        // The lists are cleared before the request, so the adapters that hold them draw nothing
        // stale if they are refreshed while the request runs.
        totalHeadList.clear();
        totalItemList.clear();
        // Posts HR-GetTotalByType with the employee number, the yyyyMM month from tv_time and the
        // type id.
        RestClient.builder().param("Func", funcMap.size() > 0 ? funcMap.get("HR-GetTotalByType") : "HR-GetTotalByType")
                .param("EmpNo", app.getUserId())
                .param("Month", tv_time.getText().toString().replace("-", ""))
                .param("TypeId", id)
                .withKeyUrl(keyUrl).apiId(apiIDMap.size() > 0 ? apiIDMap.get("HR-GetTotalByType") : null)
                .onSuccess(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        closeDialog();
                        String newJson = AppUtil.getResultFieldWithType(response, keyUrl == null ? 0 : keyUrl.getKey());

                        final Total total = JSON.parseObject(newJson, Total.class);
                        if (TextUtils.equals("1", total.getIsOk())) {
                            totalType = total;
                            ly_total.setVisibility(View.VISIBLE);
                            if (total.getList() != null && total.getList().size() > 0) {
                                totalHeadList.addAll(total.getList());
                                // HoriNum is parsed with Integer.parseInt, so a missing or
                                // non-numeric value throws NumberFormatException instead of
                                // falling back to a default column count.
                                gridview_total_head.setNumColumns(Integer.parseInt(totalType.getHoriNum()));
                                if (totalHeadAdapter == null) {
                                    totalHeadAdapter = new TotalHeadAdapter(AtyCalendar.this, totalHeadList);
                                    gridview_total_head.setAdapter(totalHeadAdapter);
                                } else {
                                    totalHeadAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty header list still notifies the existing adapter, so it
                                // redraws from the list that was cleared above.
                                if (totalHeadAdapter != null)
                                    totalHeadAdapter.notifyDataSetChanged();
                            }
                            // Rows, the divider line and the rotated watermark are shown together
                            // only when list2 has rows, and are hidden together otherwise.
                            if (total.getList2() != null && total.getList2().size() > 0) {
                                lv_total_item.setVisibility(View.VISIBLE);
                                view_total_line.setVisibility(View.VISIBLE);
                                waterMarkRotate.setVisibility(View.VISIBLE);
                                totalItemList.addAll(total.getList2());
                                if (totalItemAdapter == null) {
                                    totalItemAdapter = new TotalItemAdapter(R.layout.aty_calender_total_item, totalItemList);
                                    lv_total_item.setAdapter(totalItemAdapter);
                                } else {
                                    // The existing adapter gets the same list object again, and
                                    // refreshItems makes the nested list rebuild its rows.
                                    totalItemAdapter.setItems(totalItemList);
                                    lv_total_item.refreshItems();
                                }
                            } else {
                                lv_total_item.setVisibility(View.GONE);
                                view_total_line.setVisibility(View.GONE);
                                waterMarkRotate.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(total.getTips())) {
                                tv_total_tips.setVisibility(View.VISIBLE);
                                // Color.parseColor throws IllegalArgumentException for a string it
                                // cannot read, unlike AppUtil.parseColorDefault, which is used for
                                // the other colours here.
                                tv_total_tips.setTextColor(Color.parseColor(total.getTipsColor()));
                                //特殊文字颜色处理
                                if (total.getList3() != null && total.getList3().size() > 0) {
                                    // StrIndex holds "start,length". For example, "3,4" makes
                                    // characters 3 to 6 clickable, with an exclusive end of 3 + 4
                                    // = 7. Only the first list3 entry is used.
                                    String strGroup[] = total.getList3().get(0).getStrIndex().split(",");
                                    SpannableStringBuilder style = new SpannableStringBuilder(total.getTips());
                                    ClickableSpan clickableSpan = new ClickableSpan() {
                                        @Override
                                        public void onClick(View widget) {
                                            // A tap looks up the menu item whose id is the entry's
                                            // MenuId in the offline menu database, and opens it
                                            // through the helper AtyGridView.
                                            OfflineDBHelper dao = new OfflineDBHelper(context);
                                            GridViewItemInfo menu = dao.getMenuItemById(total.getList3().get(0).getMenuId());
                                            atyGridView.clickStartAty(menu, context, 0);
                                        }

                                        @Override
                                        public void updateDrawState(TextPaint ds) {
                                            super.updateDrawState(ds);
                                            // The clickable part takes the entry's own colour and
                                            // drops the default link underline.
                                            ds.setColor(AppUtil.parseColorDefault(total.getList3().get(0).getColor()));
                                            // 去掉下划线
                                            ds.setUnderlineText(false);
                                        }
                                    };
                                    //设置部分文字点击事件
                                    style.setSpan(clickableSpan, Integer.parseInt(strGroup[0]), Integer.parseInt(strGroup[0]) + Integer.parseInt(strGroup[1]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    tv_total_tips.setText(style);
                                    // LinkMovementMethod is what passes taps to the ClickableSpan.
                                    // Without it the styled text would not react to touches.
                                    tv_total_tips.setMovementMethod(LinkMovementMethod.getInstance());
                                } else {
                                    tv_total_tips.setText(total.getTips());
                                }
                            } else {
                                tv_total_tips.setVisibility(View.GONE);
                            }
                            // The header bar's background must be a GradientDrawable, because it
                            // is recoloured to the colour of the chip that was tapped.
                            GradientDrawable myGrad = (GradientDrawable) view_total.getBackground();
                            myGrad.setColor(AppUtil.parseColorDefault(colorValue));   //要更换的颜色
                            view_total.setBackgroundDrawable(myGrad);
                        } else if (TextUtils.equals(total.getIsOk(), "5")) {
                            LogoutDialog dialog = new LogoutDialog(AtyCalendar.this, total.getMsg());
                            dialog.setListener(new LogoutDialog.LogoutListener() {

                                @Override
                                public void onConfirm() {
                                    App.getInstance().finishAllActivities();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            dialog.show();

                        } else {
                            tv_detail_tip.setText(total.getMsg());
                            tv_detail_tip.setVisibility(View.VISIBLE);
                        }
                    }
                }).onError(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                closeDialog();
                tv_detail_tip.setText(getResources().getString(R.string.server_error));
                tv_detail_tip.setVisibility(View.VISIBLE);
            }
        }).onFailure(new FailureCallback() {
            @Override
            public void onFailure() {
                closeDialog();
                ToastUtils.show(AtyCalendar.this, R.string.server_error, Toast.LENGTH_LONG);

            }
        }).builder().post();
    }

    private void loadCalendar(List<CalendarBaseDay> list) {
        // The first day's WorkDate decides the weekday of day one, so the list must start with the
        // first of the month in yyyy/MM/dd.
        String currDate = list.get(0).getWorkDate();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Calendar now = Calendar.getInstance();
        try {
            now.setTime(sdf.parse(currDate.replace("/", "")));
            // Calendar.DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, and this turns it into
            // the number of blank cells in a Monday-first row. Monday gives 0, Wednesday gives 4 -
            // 2 = 2, and Sunday is mapped to 6.
            int day = now.get(Calendar.DAY_OF_WEEK) == 1 ? 6 : now.get(Calendar.DAY_OF_WEEK) - 2;
            // The grid list is reused and cleared, but a new CalendarDayAdapter is set on every
            // load.
            if (calenderList == null) {
                calenderList = new ArrayList<CalendarBaseDay>();
            } else {
                calenderList.clear();
            }
            //使第一天对齐
            for (int i = 0; i < day; i++) {
                CalendarBaseDay bean = new CalendarBaseDay();
                bean.isDay = false;
                calenderList.add(bean);
            }
            calenderList.addAll(list);
            //使最后一天对齐
            int num = (7 - calenderList.size() % 7) == 7 ? 0 : (7 - calenderList.size() % 7);
            for (int i = 0; i < num; i++) {
                CalendarBaseDay bean = new CalendarBaseDay();
                bean.isDay = false;
                calenderList.add(bean);
            }
            calenderAdapter = new CalendarDayAdapter(context, calenderList, calendarBase.getList3());
            gv_calender.setAdapter(calenderAdapter);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the icon legend from list3. The list object is reused, and the adapter is created only
     * on the first call.
     */
    private void loadPlacard(List<CalendarBaseDayFlag> list) {
        if (dayFlagList == null) {
            dayFlagList = new ArrayList<CalendarBaseDayFlag>();
        } else {
            dayFlagList.clear();
        }
        dayFlagList.addAll(list);
        if (placardAdapter == null) {

            // The legend images fade in over 300 ms, use the banner_default drawable while
            // loading, for an empty URI and on failure, and are decoded as ARGB_4444.
            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(context.getResources().getDrawable(R.drawable.banner_default))
                    .showImageForEmptyUri(R.drawable.banner_default).showImageOnFail(R.drawable.banner_default).resetViewBeforeLoading(true)
                    .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_4444).considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300)).build();
            placardAdapter = new AbstractItemBinder<CalendarBaseDayFlag>(R.layout.aty_calendar_placard, dayFlagList) {

                @Override
                public void bindItem(int position, CalendarBaseDayFlag item, ViewHolder holder) {
                    holder.setText2(R.id.tv_type, item.getIconName());
                    LinearLayout ll_container = (LinearLayout) holder.findView(R.id.ll_placard_container);
                    ImageView image = (ImageView) holder.findView(R.id.img_type);
                    ImageLoader.getInstance().displayImage(item.getIconImg(), image, options);
                    // Every legend item after the first gets a 20-pixel left margin to space it
                    // from the one before, and the first keeps its layout margin.
                    if (position != 0) {

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        params.leftMargin = 20;
                        ll_container.setLayoutParams(params);
                    }
                }
            };
            ll_placard.setAdapter(placardAdapter);
        } else {
            placardAdapter.setItems(dayFlagList);
            ll_placard.refreshItems();
        }
    }

    /**
     * The parameter shadows the str_date field. The WorkDate is sent with its slashes removed, so
     * yyyy/MM/dd becomes yyyyMMdd.
     */
    private void loadDetail(String str_date) {
        // Hides both the day detail and the type totals, since the lower area shows one of them at
        // a time.
        tv_detail_tip.setVisibility(View.GONE);
        lv_detail_list.setVisibility(View.GONE);
        ly_total.setVisibility(View.GONE);
        RestClient.builder().param("Func", funcMap.size() > 0 ? funcMap.get("HR-GetCalendarDetail") : "HR-GetCalendarDetail")
                .param("EmpNo", app.getUserId())
                .param("WorkDate", str_date.replace("/", ""))
                .withKeyUrl(keyUrl).apiId(apiIDMap.size() > 0 ? apiIDMap.get("HR-GetCalendarDetail") : null)
                .onSuccess(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String newJson = AppUtil.getResultFieldWithType(response, keyUrl == null ? 0 : keyUrl.getKey());

                        DayDetail detail = JSON.parseObject(newJson, DayDetail.class);
                        if (TextUtils.equals("1", detail.getIsOk())) {
                            if (detailList == null) {
                                detailList = new ArrayList<DayDetailTotal>();
                            } else {
                                detailList.clear();
                            }
                            // The detail groups are refilled in place, and a new adapter is only
                            // created the first time.
                            detailList.addAll(detail.getList());
                            if (detailAdapter == null) {
                                detailAdapter = new DayDetailAdapter(R.layout.aty_calender_detail, detailList);
                                lv_detail_list.setAdapter(detailAdapter);
                            } else {
                                detailAdapter.setItems(detailList);
                                lv_detail_list.refreshItems();
                            }
                            lv_detail_list.setVisibility(View.VISIBLE);
                        } else if (TextUtils.equals(detail.getIsOk(), "5")) {
                            // isOK5 shows the same logout dialog as the other requests.
                            isOK5(detail.getMsg());
                        } else {
                            tv_detail_tip.setText(detail.getMsg());
                            tv_detail_tip.setVisibility(View.VISIBLE);
                        }
                    }
                }).onError(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                closeDialog();
                tv_detail_tip.setText(getResources().getString(R.string.server_error));
                tv_detail_tip.setVisibility(View.VISIBLE);
            }
        }).onFailure(new FailureCallback() {
            @Override
            public void onFailure() {
                ToastUtils.show(AtyCalendar.this, R.string.server_error, Toast.LENGTH_LONG);

            }
        }).builder().post();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_last:
                // The arrows move newCalendar by one period through DateUtils, and initData then
                // reloads the month shown. The job list is not requested again.
                newCalendar = DateUtils.previousPeriodStart(newCalendar);
                initData();
                break;
            case R.id.btn_next:
                newCalendar = DateUtils.nextPeriodStart(newCalendar);
                initData();
                break;
            case R.id.img_menu_add:
                // The memorandum list gets the selected date. Request code 1 is matched in
                // onActivityResult to reload the month.
                Intent intent = new Intent(context, AtyMemorandumList.class);
                intent.putExtra("str_date", str_date);
                startActivityForResult(intent, 1);
                break;
            case R.id.ly_01:
                showOne();
                break;
            case R.id.ly_02:
                showTwo();
                break;
            case R.id.ly_03:
                showThree();
                break;
            case R.id.ly_04:
                showFour();
                break;
            case R.id.tv_to_do_thing:
                // The entry hides itself and the popup is posted to run after this click has been
                // handled. It reuses the jobItems already loaded, with no new request.
                tv_to_do_thing.setVisibility(View.GONE);

                tv_to_do_thing.post(new Runnable() {
                    @Override
                    public void run() {
                        final JobListPopup listPopup = new JobListPopup(AtyCalendar.this);
                        listPopup.show(new JobListPopup.JobListCallback() {
                            @Override
                            public List<JobItem> getJobItems() {
                                return jobItems;
                            }

                            @Override
                            public void onItemClicked(boolean isEmpty) {
                                if (isEmpty)
                                    tv_to_do_thing.setVisibility(View.GONE);
                                else
                                    tv_to_do_thing.setVisibility(View.VISIBLE);

                            }
                        });
                        if (!isFinishing())
                            listPopup.showAtLocation(findViewById(R.id.frame_parent), Gravity.BOTTOM, 0, 0);
                    }
                });
                break;
            case R.id.gifImageView:
                // gifImageView only gets this activity as its listener once BannerLoadTask has
                // shown a banner, so bannerDetail is set by then.
                clickImgAD();
                break;
            case R.id.img_close:
                // Closing only hides the ad panel, and nothing is saved about it being dismissed.
                rl_close.setVisibility(View.GONE);
                break;
            case R.id.rl_close:
                // Tapping the ad opens its URL in AtyWebView02, titled with the entry name, only
                // when the settings carry a non-empty ad URL.
                if (!TextUtils.isEmpty(bean.getaDUrl())) {
                    intent = new Intent(AtyCalendar.this, AtyWebView02.class);
                    GridViewItemInfo menu = new GridViewItemInfo();
                    menu.setFlag(1);
                    menu.setMenuName(bean.getName());
                    menu.setWebURL(bean.getaDUrl());
                    intent.putExtra("itemInfo", menu);
                    startActivity(intent);
                }
                break;
            case R.id.tv_name_suspend:
            case R.id.img_suspend:
                // Both the icon form and the text form of the floating entry lead to toClass.
                toClass();
                break;
        }
    }

    private void showOne() {
        // Opens the overtime form, using the verification mode from list4 position 0. The data
        // source fixes the mode at 0, ignores setMode and passes the selected date with dashes.
        final OvertimeApplyPopup overtimeApplyPopup = new OvertimeApplyPopup(AtyCalendar.this, keyUrl, calendarBase.getList4().get(0).getVerficationMode());
        overtimeApplyPopup.setDataSource(new OvertimeApplyPopup.OvertimeDataSource() {
            @Override
            public void setMode(int mode) {

            }

            @Override
            public int getMode() {
                return 0;
            }

            @Override
            public String getDefaultDate() {
                return str_date.replaceAll("/", "-");
            }
        });
        // The popup accepts keyboard input and resizes when the soft keyboard opens, so its form
        // fields stay reachable.
        overtimeApplyPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        overtimeApplyPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (!isFinishing())
            overtimeApplyPopup.showAtLocation(findViewById(R.id.frame_parent), Gravity.BOTTOM, 0, 0);
    }

    private void showTwo() {
        // The stored user type is compared with a fixed value to choose between two forms. Either
        // one takes its verification mode from list4 position 1.
        if (TextUtils.equals(AppPrefs.userType(this), "30568")) {
            final AbnormalReplyPopup abnormalReplyPopup = new AbnormalReplyPopup(AtyCalendar.this, keyUrl, calendarBase.getList4().get(1).getVerficationMode());
            abnormalReplyPopup.bind(new AbnormalReplyPopup.AbnormalDataSource() {
                @Override
                public void onFormTypeChanged(int i) {

                }

                @Override
                public int getFormType() {
                    return 0;
                }

                @Override
                public String getWorkDate() {
                    return str_date.replaceAll("/", "-");
                }
            });
            abnormalReplyPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            abnormalReplyPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (!isFinishing()) {
                abnormalReplyPopup.showAtLocation(findViewById(R.id.frame_parent), Gravity.BOTTOM, 0, 0);
            }
        } else {
            final AbnormalAttendancePopup abnormalAttendancePopup = new AbnormalAttendancePopup(AtyCalendar.this, keyUrl, calendarBase.getList4().get(1).getVerficationMode());
            abnormalAttendancePopup.setDataSource(new AbnormalAttendancePopup.AbnormalDataSource() {
                @Override
                public void setPickMode(int mode) {

                }

                @Override
                public int getPickMode() {
                    return 0;
                }

                @Override
                public String getSelectedDate() {
                    return str_date.replaceAll("/", "-");
                }
            });
            abnormalAttendancePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            abnormalAttendancePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (!isFinishing())
                abnormalAttendancePopup.showAtLocation(findViewById(R.id.frame_parent), Gravity.BOTTOM, 0, 0);
        }
    }

    private void showThree() {
        // Uses the same user-type test as showTwo to pick the leave form or the vacate form. Both
        // read list4 position 2, and getAccount returns the selected date with dashes.
        if (TextUtils.equals(AppPrefs.userType(this), "30568")) {
            final LeaveApplyPopup leaveApplyPopup = new LeaveApplyPopup(AtyCalendar.this, keyUrl, calendarBase.getList4().get(2).getVerficationMode());
            leaveApplyPopup.setup(new LeaveApplyPopup.FormCallback() {
                @Override
                public void setMode(int mode) {

                }

                @Override
                public int getMode() {
                    return 0;
                }

                @Override
                public String getAccount() {
                    return str_date.replaceAll("/", "-");
                }
            });
            leaveApplyPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            leaveApplyPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (!isFinishing()) {
                leaveApplyPopup.showAtLocation(findViewById(R.id.frame_parent), Gravity.BOTTOM, 0, 0);
            }
        } else {

            final VacatePopupWindow vacatePopupWindow = new VacatePopupWindow(AtyCalendar.this, keyUrl, calendarBase.getList4().get(2).getVerficationMode());
            vacatePopupWindow.setup(new VacatePopupWindow.VacateCallback() {
                @Override
                public void setSelectedIndex(int i) {

                }

                @Override
                public int getSelectedIndex() {
                    return 0;
                }

                @Override
                public String getAccount() {
                    return str_date.replaceAll("/", "-");
                }
            });
            vacatePopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            vacatePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (!isFinishing())
                vacatePopupWindow.showAtLocation(findViewById(R.id.frame_parent), Gravity.BOTTOM, 0, 0);
        }
    }

    private void showFour() {
        // Uses the same user-type test to pick between the two out-of-office forms. Both read
        // list4 position 3 and receive the selected date with dashes.
        if (TextUtils.equals(AppPrefs.userType(this), "30568")) {
            final OutForWorkPopup outForWorkPopup = new OutForWorkPopup(AtyCalendar.this, keyUrl, calendarBase.getList4().get(3).getVerficationMode());
            outForWorkPopup.bind(new OutForWorkPopup.FormHost() {
                @Override
                public void setMode(int mode) {

                }

                @Override
                public int getMode() {
                    return 0;
                }

                @Override
                public String getWorkDate() {
                    return str_date.replaceAll("/", "-");
                }
            });
            outForWorkPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            outForWorkPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (!isFinishing())
                outForWorkPopup.showAtLocation(findViewById(R.id.frame_parent), Gravity.BOTTOM, 0, 0);
        } else {

            final OutSubmitPopup outSubmitPopup = new OutSubmitPopup(AtyCalendar.this, keyUrl, calendarBase.getList4().get(3).getVerficationMode());
            outSubmitPopup.setHost(new OutSubmitPopup.OutFormHost() {

                @Override
                public void setMode(int mode) {

                }

                @Override
                public int getMode() {
                    return 0;
                }

                @Override
                public String getDate() {
                    return str_date.replaceAll("/", "-");
                }
            });
            outSubmitPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            outSubmitPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (!isFinishing())
                outSubmitPopup.showAtLocation(findViewById(R.id.frame_parent), Gravity.BOTTOM, 0, 0);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The month is reloaded only when the memorandum list returns RESULT_OK for request code 1
        // with the extra "refresh" equal to "refresh".
        if (resultCode == RESULT_OK && requestCode == 1 && data != null) {
            if ("refresh".equals(data.getStringExtra("refresh"))) {
                initData();
            }
        }
    }

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    private void isOK5(String msg) {
        // Logout dialog for isOk "5" results. Confirming finishes every activity that App tracks.
        LogoutDialog dialog = new LogoutDialog(context, msg);

        dialog.setListener(new LogoutDialog.LogoutListener() {

            @Override
            public void onConfirm() {
                App.getInstance().finishAllActivities();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showDialog() {
        // A dialog is created and shown only when none exists. closeDialog drops the reference
        // after dismissing it, so the next call builds a fresh one. The Holo light theme is used
        // from API 11 on.
        if (pDialog == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                pDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            } else
                pDialog = new ProgressDialog(context);
            pDialog.setMessage("努力加载中，请稍后");
            pDialog.show();
        }
    }

    private void closeDialog() {
        // While the activity is finishing, the dialog is left alone.
        if (isFinishing())
            return;
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * Draws the summary chips from dayTypeList. Tapping a chip selects it and loads the totals for
     * its type.
     */
    private class MonthTotalAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<CalendarBaseDayType> list;

        public MonthTotalAdapter(Context context, List<CalendarBaseDayType> list) {
            inflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextView tv_week_item = null;
            TextView tv_week_item_time = null;
            LinearLayout ly_week_item = null;
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.aty_calender_week_item, null);
                tv_week_item = (TextView) convertView.findViewById(R.id.tv_week_item);
                tv_week_item_time = (TextView) convertView.findViewById(R.id.tv_week_item_time);
                ly_week_item = (LinearLayout) convertView.findViewById(R.id.ly_week_item);

                MonthTotalHolder holder = new MonthTotalHolder(tv_week_item, tv_week_item_time, ly_week_item);
                convertView.setTag(holder);
            } else {
                MonthTotalHolder holder = (MonthTotalHolder) convertView.getTag();
                tv_week_item = holder.nameView;
                tv_week_item_time = holder.timeView;
                ly_week_item = holder.layout;
            }

            CalendarBaseDayType bean = list.get(position);
            // With more than four chips, names of 4 or 5 characters use 12sp and names of 6 or
            // more use 10sp. Everything else uses 13sp. For example, five chips with a 4-character
            // name give 12sp.
            if (getCount() > 4 && bean.getTypeName().length() > 3 && bean.getTypeName().length() < 6) {
                tv_week_item.setTextSize(12);
            } else if (getCount() > 4 && bean.getTypeName().length() > 5) {
                tv_week_item.setTextSize(10);
            } else {

                tv_week_item.setTextSize(13);
            }

            tv_week_item.setText(bean.getTypeName());
            tv_week_item_time.setText(bean.getTypeValue());

            // A selected chip is drawn inverted, with a white background and text in the type's
            // colour. An unselected chip has the colour as its background and white text. mutate()
            // gives each chip its own drawable state, so recolouring one does not recolour the
            // others.
            if (bean.isFlag()) {
                GradientDrawable myGrad = (GradientDrawable) ly_week_item.getBackground().mutate();
                myGrad.setColor(getResources().getColor(demo.com.fsklibrary.R.color.white));   //要更换的颜色
                ly_week_item.setBackgroundDrawable(myGrad);
                tv_week_item.setTextColor(AppUtil.parseColorDefault(bean.getBgColor()));
                tv_week_item_time.setTextColor(AppUtil.parseColorDefault(bean.getBgColor()));
            } else {
                GradientDrawable myGrad = (GradientDrawable) ly_week_item.getBackground().mutate();
                myGrad.setColor(AppUtil.parseColorDefault(bean.getBgColor()));   //要更换的颜色
                ly_week_item.setBackgroundDrawable(myGrad);
                tv_week_item.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                tv_week_item_time.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
            }

            // A new listener bound to this position is set on every bind, so recycled views never
            // keep a stale position.
            ly_week_item.setOnClickListener(new MonthTypeClickListener(position));
            return convertView;
        }

        class MonthTotalHolder {
            TextView nameView = null;
            TextView timeView = null;
            LinearLayout layout = null;

            public MonthTotalHolder(TextView nameView, TextView timeView, LinearLayout layout) {
                this.nameView = nameView;
                this.timeView = timeView;
                this.layout = layout;
            }
        }

        private class MonthTypeClickListener implements View.OnClickListener {
            private int pos;

            public MonthTypeClickListener(int pos) {
                this.pos = pos;
            }

            public void onClick(View v) {
                // Leaves exactly one chip flagged, the tapped one, then redraws the chips and
                // requests that type's totals with its colour.
                for (int i = 0; i < dayTypeList.size(); i++) {
                    if (i == pos) {
                        dayTypeList.get(i).setFlag(true);
                    } else {
                        dayTypeList.get(i).setFlag(false);
                    }
                }
                monthTotalAdapter.notifyDataSetChanged();
                initTotalType(dayTypeList.get(pos).getTypeId(), dayTypeList.get(pos).getBgColor());
            }
        }
    }

    /**
     * Draws one grid cell per entry of calenderList. Padding cells are blank and not clickable,
     * while real days show the date or today's mark, up to five indicator icons and the selection
     * highlight.
     */
    class CalendarDayAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<CalendarBaseDay> list;
        private List<CalendarBaseDayFlag> flaglist;

        public CalendarDayAdapter(Context context, List<CalendarBaseDay> list, List<CalendarBaseDayFlag> flaglist) {
            inflater = LayoutInflater.from(context);
            this.list = list;
            // A null icon list is replaced with an empty one, so the icon lookup loop below still
            // runs safely.
            this.flaglist = flaglist != null ? flaglist : new ArrayList<CalendarBaseDayFlag>();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            DayHolder hold = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.aty_calender_day, null);
                hold = new DayHolder();
                hold.rowLayout = (RelativeLayout) convertView.findViewById(R.id.rl_day);
                hold.dayText = (TextView) convertView.findViewById(R.id.tv_day);
                hold.overTimeIcon = (ImageView) convertView.findViewById(R.id.iv_over_time);
                hold.absentIcon = (ImageView) convertView.findViewById(R.id.iv_absent_time);
                hold.birthIcon = (ImageView) convertView.findViewById(R.id.iv_birth_time);
                hold.salaryIcon = (ImageView) convertView.findViewById(R.id.iv_salary_time);
                hold.noteIcon = (ImageView) convertView.findViewById(R.id.iv_note_time);
                convertView.setTag(hold);
            } else {
                hold = (DayHolder) convertView.getTag();
            }
            CalendarBaseDay bean = list.get(position);
            if (bean.isDay) {
                // Today's cell shows the fixed today character on the round background instead of
                // its day number.
                if (TextUtils.equals(bean.getWorkDate(), timeForDay)) {
                    hold.dayText.setBackgroundResource(R.drawable.calendar_tv_today_round_bg);
                    hold.dayText.setText("今");
                    hold.dayText.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                } else {
                    // The day number is the last slash-separated part, exactly as the server sent
                    // it. For example, a WorkDate ending in /07 shows "07".
                    String[] array = bean.getWorkDate().split("/");
                    String day = array[array.length - 1];
                    hold.dayText.setText(day);
                    hold.dayText.setBackgroundResource(R.color.transparent);
                    hold.dayText.setTextColor(getResources().getColor(R.color.calendar_day_color));

                }
                ImageLoader imageLoader = ImageLoader.getInstance();
                String iconUrl1 = null;
                String iconUrl2 = null;
                String iconUrl3 = null;
                String iconUrl4 = null;
                String iconUrl5 = null;
                // Icon types "1" to "5" map to the salary, overtime, exception, memo and birthday
                // icons. If a type appears more than once, the last entry wins.
                for (CalendarBaseDayFlag flagItem : flaglist) {
                    if ("1".equals(flagItem.getIconType())) {                        //薪资
                        iconUrl1 = flagItem.getIconImg();
                    } else if ("2".equals(flagItem.getIconType())) {                    //加班
                        iconUrl2 = flagItem.getIconImg();
                    } else if ("3".equals(flagItem.getIconType())) {                    //例外
                        iconUrl3 = flagItem.getIconImg();
                    } else if ("4".equals(flagItem.getIconType())) {                    //备忘
                        iconUrl4 = flagItem.getIconImg();
                    } else if ("5".equals(flagItem.getIconType())) {                    //生日
                        iconUrl5 = flagItem.getIconImg();
                    }
                }
                // Each indicator set to "1" loads its icon and makes it visible, even when no URL
                // was found for that type. Otherwise the icon is hidden but keeps its space.
                if ("1".equals(bean.getIsOvertime())) {
                    loadIcon(hold.overTimeIcon, iconUrl2);
                } else {
                    hold.overTimeIcon.setVisibility(View.INVISIBLE);
                }
                if ("1".equals(bean.getIsException())) {
                    loadIcon(hold.absentIcon, iconUrl3);
                } else {
                    hold.absentIcon.setVisibility(View.INVISIBLE);
                }
                if ("1".equals(bean.getIsBirthday())) {
                    loadIcon(hold.birthIcon, iconUrl5);
                } else {
                    hold.birthIcon.setVisibility(View.INVISIBLE);
                }
                if ("1".equals(bean.getIsSalaryDate())) {
                    loadIcon(hold.salaryIcon, iconUrl1);
                } else {
                    hold.salaryIcon.setVisibility(View.INVISIBLE);
                }
                if ("1".equals(bean.getIsMemo())) {
                    loadIcon(hold.noteIcon, iconUrl4);
                } else {
                    hold.noteIcon.setVisibility(View.INVISIBLE);
                }

                hold.rowLayout.setOnClickListener(new DayClickListener(position, bean));
                hold.rowLayout.setClickable(true);
            } else {

                hold.overTimeIcon.setVisibility(View.INVISIBLE);
                hold.absentIcon.setVisibility(View.INVISIBLE);
                hold.birthIcon.setVisibility(View.INVISIBLE);
                hold.salaryIcon.setVisibility(View.INVISIBLE);
                hold.noteIcon.setVisibility(View.INVISIBLE);
                hold.dayText.setText("");
                hold.dayText.setBackgroundResource(R.color.transparent);
                // Padding cells drop their click listener as well as clickability, because
                // recycled views may still carry one from a real day.
                hold.rowLayout.setClickable(false);
                hold.rowLayout.setOnClickListener(null);
            }
            // Once a cell has been tapped, only that cell gets the round background: the theme
            // colour if it is today, grey otherwise. Every other cell gets a transparent
            // background, with theme-coloured text for today and for DateType "2".
            if (pressedPos >= 0) {
                if (pressedPos == position) {
                    if (timeForDay.equals(bean.getWorkDate())) {
                        hold.dayText.setBackgroundResource(R.drawable.calendar_tv_today_round_bg);
                        GradientDrawable myGrad = (GradientDrawable) hold.dayText.getBackground();
                        myGrad.setColor(getResources().getColor(R.color.theme));   //要更换的颜色
                        hold.dayText.setBackgroundDrawable(myGrad);
                        hold.dayText.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                    } else {
                        hold.dayText.setBackgroundResource(R.drawable.calendar_tv_today_round_bg);
                        GradientDrawable myGrad = (GradientDrawable) hold.dayText.getBackground();
                        myGrad.setColor(getResources().getColor(R.color.gray_splitter_bg));   //要更换的颜色
                        hold.dayText.setBackgroundDrawable(myGrad);
                        hold.dayText.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                    }
                } else {
                    if (timeForDay.equals(bean.getWorkDate())) {
                        hold.dayText.setTextColor(getResources().getColor(R.color.theme));
                    } else if ("2".equals(bean.getDateType())) {
                        hold.dayText.setTextColor(getResources().getColor(R.color.theme));
                    } else {
                        hold.dayText.setTextColor(getResources().getColor(R.color.calendar_day_color));
                    }

                    hold.dayText.setBackgroundResource(R.color.transparent);
                }
            } else {
                // When nothing has been tapped, the highlight follows str_date. If str_date is
                // today, today's cell gets the theme-coloured round background. Otherwise
                // str_date's cell gets the grey one.
                if (timeForDay.equals(str_date)) {
                    if (timeForDay.equals(bean.getWorkDate())) {
                        hold.dayText.setBackgroundResource(R.drawable.calendar_tv_today_round_bg);
                        GradientDrawable myGrad = (GradientDrawable) hold.dayText.getBackground();
                        myGrad.setColor(getResources().getColor(R.color.theme));   //要更换的颜色
                        hold.dayText.setBackgroundDrawable(myGrad);
                        hold.dayText.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                    } else {
                        if (timeForDay.equals(bean.getWorkDate())) {
                            hold.dayText.setTextColor(getResources().getColor(R.color.theme));
                        } else if ("2".equals(bean.getDateType())) {
                            hold.dayText.setTextColor(getResources().getColor(R.color.theme));
                        } else {
                            hold.dayText.setTextColor(getResources().getColor(R.color.calendar_day_color));
                        }
                        hold.dayText.setBackgroundResource(R.color.transparent);
                    }
                } else {
                    if (str_date.equals(bean.getWorkDate())) {
                        hold.dayText.setBackgroundResource(R.drawable.calendar_tv_today_round_bg);
                        GradientDrawable myGrad = (GradientDrawable) hold.dayText.getBackground();
                        myGrad.setColor(getResources().getColor(R.color.gray_splitter_bg));   //要更换的颜色
                        hold.dayText.setBackgroundDrawable(myGrad);
                        hold.dayText.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                    } else {
                        if (timeForDay.equals(bean.getWorkDate())) {
                            hold.dayText.setTextColor(getResources().getColor(R.color.theme));
                        } else if ("2".equals(bean.getDateType())) {
                            hold.dayText.setTextColor(getResources().getColor(R.color.theme));
                        } else {
                            hold.dayText.setTextColor(getResources().getColor(R.color.calendar_day_color));
                        }
                        hold.dayText.setBackgroundResource(R.color.transparent);
                    }
                }
            }
            // DateType "2" cells get the calender_01 row background, and all others are white. The
            // same type also turns the day text to the theme colour above.
            if ("2".equals(bean.getDateType())) {
                hold.rowLayout.setBackgroundColor(getResources().getColor(R.color.calender_01));
            } else {
                hold.rowLayout.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
            }
            return convertView;
        }

        class DayHolder {
            RelativeLayout rowLayout;
            TextView dayText;
            ImageView overTimeIcon, absentIcon, birthIcon, salaryIcon, noteIcon;
        }

        private void loadIcon(ImageView aImageView, String iconUrl) {
            // Loads the icon from its URL and makes the view visible. A null URL is still passed
            // to ImageLoader2.
            ImageLoader2.getInstance().display(context, iconUrl, aImageView);
            aImageView.setVisibility(View.VISIBLE);
        }

        class DayClickListener implements View.OnClickListener {
            private int position;
            private CalendarBaseDay bean;

            public DayClickListener(int position, CalendarBaseDay bean) {
                this.position = position;
                this.bean = bean;
            }

            @Override
            public void onClick(View v) {
                if (bean.isDay) {
                    // A repeated tap on the selected cell does nothing. A new tap redraws the
                    // highlight, makes this day the new str_date, loads its detail and clears the
                    // chip selection, because the lower area now shows the day rather than a type.
                    if (position != pressedPos) {
                        pressedPos = position;
                        calenderAdapter.notifyDataSetChanged();
                        str_date = calenderList.get(position).getWorkDate();
                        loadDetail(str_date);
                        for (int i = 0; i < dayTypeList.size(); i++) {
                            dayTypeList.get(i).setFlag(false);
                        }
                        if (monthTotalAdapter != null)
                            monthTotalAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Handles taps on a detail row's icon. Groups with typeId "0" get a small choice popup, and
     * every other group opens the sign log for the row's form code.
     */
    class DetailItemClickListener implements View.OnClickListener {
        private ImageView imageView;
        private DayDetailTotalItem detail;
        private String typeId;

        public DetailItemClickListener(ImageView imageView, DayDetailTotalItem detail, String typeId) {
            this.imageView = imageView;
            this.detail = detail;
            this.typeId = typeId;
        }

        @Override
        public void onClick(View v) {

            if (TextUtils.equals(typeId, "0")) {
                CalendarCardPopup cardPopup = new CalendarCardPopup(AtyCalendar.this);
                cardPopup.setCallback(new CalendarCardPopup.CardSelectListener() {
                    @Override
                    public void onValueSelected(String value) {
                        // Choice "1" opens the out-of-office form, "2" the leave form and "3" the
                        // exception form. Any other value does nothing.
                        if (TextUtils.equals(value, "1")) {
                            showFour();
                        } else if (TextUtils.equals(value, "2")) {
                            showThree();
                        } else if (TextUtils.equals(value, "3")) {
                            showTwo();
                        }
                    }

                    @Override
                    public String getSelectedValue() {
                        return null;
                    }
                });
                android.view.View contentView = cardPopup.getContentView();
                // The content is measured at its natural size before it is shown, so that its
                // width and height can be used as offsets.
                contentView.measure(android.view.View.MeasureSpec.UNSPECIFIED, android.view.View.MeasureSpec.UNSPECIFIED);
                int width = contentView.getMeasuredWidth();
                int height = contentView.getMeasuredHeight();

                // Negative offsets place the popup above and to the left of the icon. Raising it
                // by its height minus 15 pixels leaves a 15-pixel overlap with the anchor.
                cardPopup.showAsDropDown(imageView, -width, -height + 15);

            } else {
                final SignLogPopup signLogPopup = new SignLogPopup(AtyCalendar.this, keyUrl);
                signLogPopup.setProvider(new SignLogPopup.FormCodeProvider() {
                    @Override
                    public String getFormCode() {
                        return detail.getFormCode();
                    }
                });
                if (!isFinishing())
                    signLogPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }

        }
    }

    class WeekAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return weekInfo.length;
        }

        @Override
        public Object getItem(int position) {
            return weekInfo[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WeekHolder hold = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.aty_my_calender_week_item, null);
                hold = new WeekHolder();
                hold.textView = (TextView) convertView.findViewById(R.id.tv_week_item);
                convertView.setTag(hold);
            } else {
                hold = (WeekHolder) convertView.getTag();
            }
            // Positions 0 to 4 (Monday to Friday) use the normal day colour, and 5 and 6 (the
            // weekend) use the theme colour.
            if (position < 5) {
                hold.textView.setTextColor(getResources().getColor(R.color.calendar_day_color));
            } else {
                hold.textView.setTextColor(getResources().getColor(R.color.theme));
            }
            hold.textView.setText(weekInfo[position]);
            return convertView;
        }

        class WeekHolder {
            TextView textView;
        }
    }

    /**
     * Binds the rows of a type total. The bold flag "1" gives a 14sp key in the default colour,
     * otherwise the key takes the row colour at 13sp. A row with an icon URL shows its status in
     * red.
     */
    private class TotalItemAdapter extends AbstractItemBinder<TotalItem> {
        public TotalItemAdapter(int layoutResourceId, List<TotalItem> items) {
            super(layoutResourceId, items);
        }

        @Override
        public void bindItem(int position, TotalItem item, ViewHolder holder) {
            FrameLayout fl_water_mark1 = (FrameLayout) holder.findView(R.id.fl_water_mark1);
            TextView tv_water_mark1 = (TextView) holder.findView(R.id.tv_water_mark1);
            TextView tv_water_mark2 = (TextView) holder.findView(R.id.tv_water_mark2);
            TextView tv_key = (TextView) holder.findView(R.id.tv_key);
            TextView tv_value = (TextView) holder.findView(R.id.tv_value);
            TextView tv_status = (TextView) holder.findView(R.id.tv_status);
            ImageView img_pic = (ImageView) holder.findView(R.id.img_pic);
            tv_key.setText(item.getTitle());
            tv_value.setText(item.getValue());
            tv_status.setText(item.getStatus());
            if (TextUtils.equals(item.getIsBold(), "1")) {

                tv_key.setTextColor(getResources().getColor(R.color.calendar_day_color));
                tv_key.setTextSize(14);
                tv_value.setTextSize(14);
                tv_status.setTextSize(14);

            } else {
                tv_key.setTextColor(AppUtil.parseColorDefault(item.getFontColor()));
                tv_key.setTextSize(13);
                tv_value.setTextSize(13);
                tv_status.setTextSize(13);
            }
            // Rows 0, 2, 4 and so on show a watermark with the user id and name, and odd rows hide
            // it.
            if (position % 2 == 0) {
                fl_water_mark1.setVisibility(View.VISIBLE);
                tv_water_mark1.setText(App.getInstance().getUserId() + " " + App.getInstance().getUserName());
                tv_water_mark2.setText(App.getInstance().getUserId() + " " + App.getInstance().getUserName());

            } else {
                fl_water_mark1.setVisibility(View.GONE);
            }
            tv_value.setTextColor(AppUtil.parseColorDefault(item.getFontColor()));
            // Glide is not called once the activity has been destroyed, since it cannot load into
            // a dead activity.
            if (!AppUtil.isActivityDestroyed(AtyCalendar.this)) {
                Glide.with(AtyCalendar.this).load(item.getIconUrl()).into(img_pic);
            }
            if (!TextUtils.isEmpty(item.getIconUrl())) {
                tv_status.setTextColor(getResources().getColor(R.color.red));
            } else {
                tv_status.setTextColor(AppUtil.parseColorDefault(item.getFontColor()));
            }
            // Tapping the row icon opens the sign log for the row's form code.
            img_pic.setOnClickListener(new FormOpenListener(img_pic, item.getFormCode()));
        }

    }

    /**
     * Binds one group per detail type. Each group holds a nested list of its items, a colour bar,
     * and a title and arrow that collapse or expand the items.
     */
    private class DayDetailAdapter extends AbstractItemBinder<DayDetailTotal> {
        public DayDetailAdapter(int layoutResourceId, List<DayDetailTotal> items) {
            super(layoutResourceId, items);
        }

        @Override
        public void bindItem(int position, DayDetailTotal item, ViewHolder holder) {
            WatermarkView water_view = (WatermarkView) holder.findView(R.id.water_view);
            TextView tv_title = (TextView) holder.findView(R.id.tv_title);
            WaterMarkRotate water_mark = (WaterMarkRotate) holder.findView(R.id.water_mark);
            View colorView = holder.findView(R.id.colorView);
            ImageView iv_arrow = (ImageView) holder.findView(R.id.iv_arrow);
            NestFullListView lv_per = (NestFullListView) holder.findView(R.id.lv_per);
            View view_01 = holder.findView(R.id.view_01);
            tv_title.setText(item.getTypeName());
            // The divider and the watermark appear only when the group has items. Each group
            // starts expanded.
            if (item.getList() != null && item.getList().size() > 0) {
                view_01.setVisibility(View.VISIBLE);
                water_view.setVisibility(View.VISIBLE);
            } else {
                view_01.setVisibility(View.GONE);
                water_view.setVisibility(View.GONE);
            }
            // The group's type id is captured so each item's icon listener can choose between the
            // choice popup and the sign log.
            final String typeId = item.getTypeId();
            AbstractItemBinder<DayDetailTotalItem> abstractItemBinder = new AbstractItemBinder<DayDetailTotalItem>(R.layout.aty_calender_detail_item, item.getList()) {

                @Override
                public void bindItem(int position, final DayDetailTotalItem item, ViewHolder holder) {
                    FrameLayout fl_water_mark = (FrameLayout) holder.findView(R.id.fl_water_mark1);
                    TextView tv_water_mark1 = (TextView) holder.findView(R.id.tv_water_mark1);
                    TextView tv_water_mark2 = (TextView) holder.findView(R.id.tv_water_mark2);
                    TextView tv_key = (TextView) holder.findView(R.id.tv_key);
                    TextView tv_value = (TextView) holder.findView(R.id.tv_value);
                    TextView tv_status = (TextView) holder.findView(R.id.tv_status);
                    ImageView img_pic = (ImageView) holder.findView(R.id.img_pic);
                    tv_key.setText(item.getTitle());
                    tv_value.setText(item.getValue());
                    tv_status.setText(item.getStatus());
                    if (TextUtils.equals(item.getIsBold(), "1")) {

                        tv_key.setTextColor(getResources().getColor(R.color.calendar_day_color));
                        tv_key.setTextSize(14);
                        tv_value.setTextSize(14);
                        tv_status.setTextSize(14);

                    } else {
                        tv_key.setTextColor(AppUtil.parseColorDefault(item.getFontColor()));
                        tv_key.setTextSize(13);
                        tv_value.setTextSize(13);
                        tv_status.setTextSize(13);
                    }

                    if (position % 2 == 0) {
                        fl_water_mark.setVisibility(View.VISIBLE);
                        tv_water_mark1.setText(App.getInstance().getUserId() + " " + App.getInstance().getUserName());
                        tv_water_mark2.setText(App.getInstance().getUserId() + " " + App.getInstance().getUserName());
                    } else {
                        fl_water_mark.setVisibility(View.GONE);
                    }
                    tv_value.setTextColor(AppUtil.parseColorDefault(item.getFontColor()));
                    ImageLoader2.getInstance().display(AtyCalendar.this, item.getIconUrl(), img_pic);
                    if (!TextUtils.isEmpty(item.getIconUrl())) {
                        tv_status.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        tv_status.setTextColor(AppUtil.parseColorDefault(item.getFontColor()));
                    }
                    img_pic.setOnClickListener(new DetailItemClickListener(img_pic, item, typeId));
                }
            };
            lv_per.setAdapter(abstractItemBinder);
            lv_per.setVisibility(View.VISIBLE);
            water_mark.setVisibility(View.VISIBLE);
            GradientDrawable myGrad = (GradientDrawable) colorView.getBackground();
            // ColorValue is trimmed before parsing, so surrounding spaces from the server do not
            // break the colour.
            myGrad.setColor(AppUtil.parseColorDefault(item.getColorValue().trim()));
            colorView.setBackgroundDrawable(myGrad);
            // One listener instance serves both the title and the arrow, so either of them toggles
            // the same group.
            ExpandToggleListener l = new ExpandToggleListener(lv_per, iv_arrow, water_view, item, water_mark);
            iv_arrow.setOnClickListener(l);
            tv_title.setOnClickListener(l);
        }
    }

    /**
     * Draws the key and value cells inside a total header, both in the item's value colour.
     */
    class TotalHeadItemAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<TotalHeadItem> list;

        public TotalHeadItemAdapter(Context context, List<TotalHeadItem> list) {
            inflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv_title = null;
            TextView tv_content = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.aty_calender_total_head_item, null);
                tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                tv_content = (TextView) convertView.findViewById(R.id.tv_content);

                TotalHeadItemHolder hold = new TotalHeadItemHolder(tv_title, tv_content);
                convertView.setTag(hold);
            } else {
                TotalHeadItemHolder hold = (TotalHeadItemHolder) convertView.getTag();
                tv_title = hold.titleView;
                tv_content = hold.valueView;
            }
            TotalHeadItem item = list.get(position);
            tv_title.setText(item.getItemKey());
            tv_content.setText(item.getItemValue());
            tv_title.setTextColor(AppUtil.parseColorDefault(item.getItemValueColor()));
            tv_content.setTextColor(AppUtil.parseColorDefault(item.getItemValueColor()));
            return convertView;
        }

        class TotalHeadItemHolder {
            TextView titleView = null;
            TextView valueView = null;

            public TotalHeadItemHolder(TextView titleView, TextView valueView) {
                this.titleView = titleView;
                this.valueView = valueView;
            }
        }

    }

    /**
     * Draws each total header with its title, value and info line. A header whose item list is
     * non-empty gets a nested grid with one column per item.
     */
    class TotalHeadAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<TotalHead> list;

        public TotalHeadAdapter(Context context, List<TotalHead> list) {
            inflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv_title = null;
            TextView tv_content = null;
            MyGridView gridview_head_item = null;
            TextView tv_info = null;
            ImageView img_info = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.aty_calender_total_head, null);
                tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                gridview_head_item = (MyGridView) convertView.findViewById(R.id.gridview_head_item);
                tv_info = (TextView) convertView.findViewById(R.id.tv_info);
                img_info = (ImageView) convertView.findViewById(R.id.img_info);
                TotalHeadHolder hold = new TotalHeadHolder(tv_title, tv_content, gridview_head_item, tv_info, img_info);
                convertView.setTag(hold);
            } else {
                TotalHeadHolder hold = (TotalHeadHolder) convertView.getTag();
                tv_title = hold.titleView;
                tv_content = hold.contentView;
                gridview_head_item = hold.gridView;
                tv_info = hold.infoView;
                img_info = hold.iconView;
            }
            TotalHead item = list.get(position);
            tv_title.setText(item.getTitle());
            tv_content.setText(item.getTitleValue());
            tv_info.setText(item.getInfo());
            tv_title.setTextSize(14);
            tv_content.setTextSize(14);
            tv_info.setTextSize(14);
            tv_title.setTextColor(getResources().getColor(R.color.calendar_day_color));
            // The value and info colours change only when the server sends a colour. Otherwise the
            // recycled view keeps whatever colour it had before.
            if (!TextUtils.isEmpty(item.getTitleValueColor())) {
                tv_content.setTextColor(AppUtil.parseColorDefault(item.getTitleValueColor()));
                tv_info.setTextColor(AppUtil.parseColorDefault(item.getTitleValueColor()));
            }
            Glide.with(AtyCalendar.this).load(item.getInfoIcon()).into(img_info);
            if (item.getList() != null && item.getList().size() > 0) {
                gridview_head_item.setVisibility(View.VISIBLE);
                TotalHeadItemAdapter adapter = new TotalHeadItemAdapter(context, item.getList());
                gridview_head_item.setNumColumns(item.getList().size());
                gridview_head_item.setAdapter(adapter);
            } else {
                gridview_head_item.setVisibility(View.GONE);
            }
            // Both the info text and its icon open CalendarNearPopup with this header's info URL.
            InfoClickListener infoClickListener = new InfoClickListener(item.getInfoUrl());
            tv_info.setOnClickListener(infoClickListener);
            img_info.setOnClickListener(infoClickListener);

            return convertView;
        }

        class TotalHeadHolder {
            TextView titleView = null;
            TextView contentView = null;
            MyGridView gridView = null;
            TextView infoView = null;
            ImageView iconView = null;

            public TotalHeadHolder(TextView titleView, TextView contentView, MyGridView gridView, TextView infoView, ImageView iconView) {
                this.titleView = titleView;
                this.contentView = contentView;
                this.gridView = gridView;
                this.infoView = infoView;
                this.iconView = iconView;
            }
        }

        class InfoClickListener implements View.OnClickListener {
            private String url;

            public InfoClickListener(String url) {
                this.url = url;
            }


            @Override
            public void onClick(View v) {
                CalendarNearPopup nearPopup = new CalendarNearPopup(AtyCalendar.this, keyUrl);
                nearPopup.setCallback(new CalendarNearPopup.UrlSource() {
                    @Override
                    public String getUrl() {
                        return url;
                    }
                });
                if (!isFinishing())
                    nearPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        }

    }

    /**
     * Opens the sign log popup for the form code captured when the row was bound.
     */
    class FormOpenListener implements View.OnClickListener {
        private ImageView img_pic;
        private String formCode;

        public FormOpenListener(ImageView img_pic, String formCode) {
            this.img_pic = img_pic;
            this.formCode = formCode;
        }

        @Override
        public void onClick(View v) {
            SignLogPopup logPopup = new SignLogPopup(AtyCalendar.this, keyUrl);
            logPopup.setProvider(new SignLogPopup.FormCodeProvider() {
                @Override
                public String getFormCode() {
                    return formCode;
                }
            });
            if (!isFinishing())
                logPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    /***
     * 点击标题或箭头时展开或收起明细
     */
    class ExpandToggleListener implements View.OnClickListener {
        private ImageView arrowView;
        private MyListView listView;
        private NestFullListView detailList;
        private DayDetailTotal dayDetailTotal;
        private WatermarkView watermarkView;
        private WaterMarkRotate rotateView;

        public ExpandToggleListener(MyListView listView, ImageView arrowView) {
            this.listView = listView;
            this.arrowView = arrowView;
        }

        /**
         * This constructor is the one DayDetailAdapter uses. It supplies every view that onClick
         * toggles.
         */
        public ExpandToggleListener(NestFullListView detailList, ImageView arrowView, WatermarkView watermarkView, DayDetailTotal dayDetailTotal, WaterMarkRotate water_mark) {
            this.detailList = detailList;
            this.arrowView = arrowView;
            this.watermarkView = watermarkView;
            this.rotateView = water_mark;
            this.dayDetailTotal = dayDetailTotal;
        }

        @Override
        public void onClick(View v) {
            // Collapsing hides the items and both watermarks and points the arrow right. Expanding
            // shows them, with the grid watermark only when items exist, and points the arrow
            // down.
            if (detailList.getVisibility() == View.VISIBLE) {
                detailList.setVisibility(View.GONE);
                watermarkView.setVisibility(View.GONE);
                rotateView.setVisibility(View.GONE);
                arrowView.setImageResource(R.drawable.calendar_to_right_gray);
            } else {
                if (dayDetailTotal.getList() != null && dayDetailTotal.getList().size() > 0) {
                    watermarkView.setVisibility(View.VISIBLE);
                } else {
                    watermarkView.setVisibility(View.GONE);
                }
                detailList.setVisibility(View.VISIBLE);
                rotateView.setVisibility(View.VISIBLE);
                arrowView.setImageResource(R.drawable.calendar_to_down_gray);
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Clears the static listener on SalaryPwdLoginActivity and removes this activity from
        // App's list before the normal back handling.
        SalaryPwdLoginActivity.calendarListener = null;
        app.removeActivity(this);
        super.onBackPressed();
    }

    /**
     * The four-argument showAsDropDown overload used here is newer than some supported API levels,
     * so lint's new-API check is suppressed.
     */
    @SuppressLint("NewApi")
    private void toClass() {
        if (isShow) {
            // TabList opens a drop-down menu under the icon, and only when menu entries were
            // loaded. Menu clicks are handed to a callback that does nothing.
            if (showType.equals("TabList")) {
                if (list != null && list.size() > 0) {
                    final SuspendMenuPopup menuPopup = new SuspendMenuPopup(AtyCalendar.this);
                    menuPopup.bindProvider(new SuspendMenuPopup.MenuProvider() {
                        @Override
                        public List<SuspendMenuBean> getMenus() {
                            return list;
                        }

                        @Override
                        public void onMenuClick(int menuClass) {

                        }
                    });
                    menuPopup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
                }
            } else if (showType.equals("ToInfo")) {
                // ToInfo with LinkType "W" opens LinkUrl in AtyWebView02. With "N" it starts the
                // activity class given by getAndroidClassName, passing the menu id.
                if (bean.getLinkType().equals("W")) {
                    Intent intent = new Intent(this, AtyWebView02.class);
                    GridViewItemInfo menu = new GridViewItemInfo();
                    menu.setFlag(1);
                    menu.setMenuName(bean.getName());
                    menu.setWebURL(bean.getLinkUrl());
                    intent.putExtra("itemInfo", menu);
                    startActivity(intent);

                } else {
                    if (bean.getLinkType().equals("N") && bean.getAndroidClassName() != null) {
                        Intent intent = new Intent(this, bean.getAndroidClassName());
                        GridViewItemInfo menu = new GridViewItemInfo();
                        menu.setFlag(1);
                        menu.setMenuID(bean.getMenuId());
                        intent.putExtra("itemInfo", menu);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    private void initDataMore() {
        // The floating-entry URL is formatted with the encrypted IMEI, the encrypted app version,
        // the encrypted user id and the encrypted menu id, each URL-encoded.
        String urlString = new UrlConfig().suspendUrlFormat;
        String params = String.format(urlString, URLEncoder.encode(AppUtil.getEncryptedImei(this)), URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)), URLEncoder.encode(AppUtil.encrypt(App.getUid())), URLEncoder.encode(AppUtil.encrypt(itemInfo.getMenuID())));
        if (getNetworkstate()) {
            new SuspendLoadTask().execute(params);
        } else {
            NetworkErrorDialog dialog = new NetworkErrorDialog(this);
            dialog.show();
        }
    }

    /**
     * Fetches the floating entry and ad settings with ResultParser on a background thread, and
     * applies them on the main thread.
     */
    class SuspendLoadTask extends AsyncTask<String, String, SuspendBean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SuspendBean doInBackground(String... params) {
            return fetchSuspend(params);
        }

        @Override
        protected void onPostExecute(SuspendBean bean) {
            showSuspend(bean);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onCancelled(SuspendBean suspendBean) {
            handleCancelled(suspendBean);
        }


        protected void handleCancelled(SuspendBean bean) {

        }

        protected SuspendBean fetchSuspend(String... params) {
            String urlString = params[0];
            SuspendBean bean = null;
            // An empty URL skips the request and returns null, and showSuspend then changes
            // nothing.
            if (!TextUtils.isEmpty(urlString)) {
                ResultParser parser = new ResultParser();
                bean = parser.parseMoreList3(urlString);
            }
            return bean;
        }

        protected void showSuspend(SuspendBean bean) {
            super.onPostExecute(bean);
            if (bean != null) {
                // Only an isOk of "1" replaces the shared settings. A non-empty ad image shows the
                // ad panel, and an empty one hides it.
                if (TextUtils.equals("1", bean.getIsOk())) {
                    AtyCalendar.this.bean = bean;
                    if (!TextUtils.isEmpty(AtyCalendar.this.bean.getaDImg())) {
                        rl_close.setVisibility(View.VISIBLE);
                        ImageLoader2.getInstance().display(AtyCalendar.this, bean.getaDImg(), img_pic);
                    } else {
                        rl_close.setVisibility(View.GONE);
                    }
                    // IsShow "Y" turns the floating entry on. An icon is preferred over the text
                    // name, and whichever is shown gets a 25-pixel right margin.
                    if (bean.getIsShow().equals("Y")) {
                        showType = bean.getShowType();
                        isShow = true;
                        if (!TextUtils.isEmpty(bean.getIconName())) {
                            img_suspend.setVisibility(View.VISIBLE);
                            ImageLoader2.getInstance().display(AtyCalendar.this, bean.getIconName(), img_suspend);
                            ((RelativeLayout.LayoutParams) img_suspend.getLayoutParams()).rightMargin = 25;
                        } else if (!TextUtils.isEmpty(bean.getName())) {
                            tv_name_suspend.setVisibility(View.VISIBLE);
                            tv_name_suspend.setText(bean.getName());
                            ((RelativeLayout.LayoutParams) (tv_name_suspend
                                    .getLayoutParams())).rightMargin = 25;
                        }
                        if (bean.getList() != null && bean.getList().size() > 0) {
                            list = bean.getList();
                        }
                    }

                }
            }
        }
    }

    private void clickImgAD() {
        // IsCount "1" reports the click in the background before handling the banner type.
        if (bannerDetail.getIsCount().equals("1"))
            new ClickCountTask().execute(bannerDetail.getId());
        // Type "1" makes the banner unclickable. Type "2" opens LinkUrl in AtyWebView. Type "3"
        // with IsJumpin "1" opens the menu item whose id is LinkUrl, passing Key as the function
        // id.
        if (bannerDetail.getType().equals("1")) {
            gifImageView.setClickable(false);
        } else if (bannerDetail.getType().equals("2")) {
            gifImageView.setClickable(true);
            Intent nextIntent = new Intent(this, AtyWebView.class);
            GridViewItemInfo menuItem = new GridViewItemInfo();
            menuItem.setFlag(1);
            menuItem.setMenuName("公告详情");
            menuItem.setWebURL(bannerDetail.getLinkUrl());
            Intent i = new Intent(this, AtyWebView.class);
            i.putExtra("itemInfo", menuItem);
            startActivity(i);
        } else if (bannerDetail.getType().equals("3")) {
            if (bannerDetail.getIsJumpin().equals("1")) {
                gifImageView.setClickable(true);
                String classUrl = bannerDetail.getLinkUrl();
                String funcID = bannerDetail.getKey();
                OfflineDBHelper dao = new OfflineDBHelper(this);
                GridViewItemInfo menu = dao.getMenuItemById(classUrl);
                atyGridView.inig(menu, this, 0, funcID);
            }
        }


    }

    /**
     * Fetches the menu's banner list by the GetAdvertistInfoResult key in the background, then
     * shows the first banner or a message.
     */
    protected class BannerLoadTask extends AsyncTask<String, String, BannerListResult> {

        @Override
        protected BannerListResult doInBackground(String... params) {
            return fetchBanner(params);
        }

        @Override
        protected void onPostExecute(BannerListResult bannerDetailList) {

            showBanner(bannerDetailList);
        }

        protected BannerListResult fetchBanner(String... params) {
            ResultParser parser = new ResultParser();
            return parser.getBannerListByKey(params[0], "GetAdvertistInfoResult");
        }

        protected void showBanner(BannerListResult bannerDetailList) {
            super.onPostExecute(bannerDetailList);
            // The banner is hidden first, so it only becomes visible when a usable result arrives.
            gifImageView.setVisibility(View.GONE);
            if (bannerDetailList != null) {
                // isOk "0" toasts the server message, "1" shows the first banner and makes it
                // clickable, and "2" leaves it hidden. A null result toasts the generic server
                // error.
                if (bannerDetailList.getIsOk().equals("0")) {
                    ToastUtils.show(AtyCalendar.this, bannerDetailList.getMsg());
                } else if ("1".equals(bannerDetailList.getIsOk())) {
                    ImageLoader2.getInstance().display(AtyCalendar.this, bannerDetailList.getList().get(0).getPicUrl(), gifImageView);
                    gifImageView.setVisibility(View.VISIBLE);
                    gifImageView.setOnClickListener(AtyCalendar.this);
                    bannerDetail = bannerDetailList.getList().get(0);
                } else if (bannerDetailList.getIsOk().equals("2")) {

                }
            } else {

                ToastUtils.show(AtyCalendar.this, getResources().getString(R.string.server_error));
            }
        }
    }

    /**
     * Reports one banner click to the server while TickTimer logs the time left. onPostExecute
     * only stops the timer, so the task's result is never read.
     */
    class ClickCountTask extends AsyncTask<String, String, CommonResult> {

        private TickTimer tickTimer;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The timer is created here on the main thread. It logs the remaining seconds once per
            // second until the request returns, for at most 10 minutes (10 * 60 * 1000 = 600000 ms),
            // and then cancels the task without interrupting it.
            tickTimer = new TickTimer(10 * 60 * 1000L, 1000);
            tickTimer.start();

        }

        @Override
        protected void onPostExecute(CommonResult result) {
            tickTimer.cancel();
        }

        @Override
        protected CommonResult doInBackground(String... params) {
            return sendClick(params);
        }

        protected CommonResult sendClick(String... params) {
            CommonResult result = null;
            try {
                UrlConfig urlConfig = new UrlConfig();
                // The click URL is formatted with the encrypted user id, the banner id, the
                // encrypted IMEI and the menu id. Any exception is printed and the task still
                // finishes normally.
                String url = String.format(urlConfig.clickCountUrlFormat, URLEncoder.encode(AppUtil.encrypt(AppPrefs.userId(AtyCalendar.this))), params[0], URLEncoder.encode(AppUtil.getEncryptedImei(AtyCalendar.this)),
                        itemInfo.getMenuID());
                System.out.println("---" + url);
                String jsonResult = new ResultParser().requestServer(url);
                Logger2.log(getClass(), jsonResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        class TickTimer extends CountDownTimer {

            public TickTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // Passing false cancels the task without interrupting a request that is still
                // running.
                ClickCountTask.this.cancel(false);
            }

        }
    }
}
