/*
 * Shows a month of work-calendar days as a popup, with one seven-column grid per week, and keeps
 * the home fragment in step with the chosen day. initCalendar builds a CalendarMonthAdapter for
 * each week. Clicking a day moves the selection flag, refreshes every week adapter and pushes that
 * day's entries into both the popup's detail grid and the home fragment. The arrows step
 * selectedCalendar by one period and call loadMonth; on success showCalendar regroups the reply
 * into weeks and rebuilds the grids through initCalendar, while any failure steps selectedCalendar
 * back. needsSync carries a month change into home.calendar on the next day click.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.adapter.CalendarDayAdapter;
import com.zentaria.iportal.adapter.CalendarMonthAdapter;
import com.zentaria.iportal.adapter.PersonMsgAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.GetMyCalendarBean;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.frg.FrgHome;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 按月显示工作日历的弹窗
 */
public class CalendarPopup extends NougatFixPopwindow implements View.OnClickListener {

    private Context context;
    private ImageView prevMonthButton, nextMonthButton, dismissButton;
    private TextView yearMonthView;
    private LinearLayout calendarContainer;
    /**
     * Day entries grouped by week, replaced by showCalendar after each loaded month; their flag
     * fields mark the selected day.
     */
    private List<List<GetMyCalendarBean.ListBeanX>> weeks;
    private FrgHome home;
    private CalendarDayAdapter[] weekAdapters;
    private String monthLabel, weekTitle, datetypeColor;
    /**
     * Both start as the same Calendar object as home.calendar; selectedCalendar is then reassigned
     * with whatever previousPeriodStart or nextPeriodStart returns on each arrow click.
     */
    private Calendar displayCalendar, selectedCalendar;
    /**
     * True after construction and after each arrow click; the next day click copies
     * selectedCalendar's time into home.calendar and clears it.
     */
    private boolean needsSync;
    private MyGridView gridView;
    private PersonMsgAdapter detailAdapter;
    /**
     * One adapter per week, with indexes matching weeks; rebuilt on every initCalendar call.
     */
    private CalendarMonthAdapter[] dayAdapters = null;
    private View popupView;
    private ViewPager viewPager;

    public CalendarPopup(Context context, List<List<GetMyCalendarBean.ListBeanX>> weeks, MyGridView gridView, PersonMsgAdapter detailAdapter,
                         ViewPager viewPager, FrgHome home, CalendarDayAdapter[] weekAdapters, String weekTitle, String monthLabel) {
        super(context);
        this.context = context;
        this.weeks = weeks;
        this.gridView = gridView;
        this.home = home;
        this.weekAdapters = weekAdapters;
        this.detailAdapter = detailAdapter;
        this.viewPager = viewPager;
        this.weekTitle = weekTitle;
        this.monthLabel = monthLabel;
        this.displayCalendar = home.calendar;
        this.selectedCalendar = home.calendar;
        this.needsSync = true;

        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // The transparent background, together with outside-touchable and focusable, lets a tap
        // outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        popupView = LayoutInflater.from(context).inflate(R.layout.pop_calendar_by_month, null, false);
        setContentView(popupView);
        initCalendar(this.monthLabel);
    }

    private void initCalendar(String monthLabel) {
        prevMonthButton = popupView.findViewById(R.id.iv_switch_month_before);
        nextMonthButton = popupView.findViewById(R.id.iv_switch_month_next);
        prevMonthButton.setOnClickListener(this);
        nextMonthButton.setOnClickListener(this);

        yearMonthView = popupView.findViewById(R.id.tv_titile_year_month);
        yearMonthView.setText(monthLabel);

        dismissButton = popupView.findViewById(R.id.iv_dismiss);
        dismissButton.setOnClickListener(this);

        calendarContainer = popupView.findViewById(R.id.ll_calendar);

        // Sized from the current weeks so each week index maps to one adapter; a reloaded month
        // with a different week count gets a fresh array.
        dayAdapters = new CalendarMonthAdapter[weeks.size()];

        for (int week = 0; week < weeks.size(); week++) {

            // Each week gets its own seven-column grid appended to calendarContainer, so the
            // number of weeks sets the popup's height.
            MyGridView gridView = (MyGridView) LayoutInflater.from(context).inflate(R.layout.gridview, calendarContainer, false);
            gridView.setNumColumns(7);

            boolean firstWeek = week == 0;

            dayAdapters[week] = new CalendarMonthAdapter(firstWeek, context, week, weeks.get(week), new CalendarMonthAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int mWeek, int mRow) {

                    // The column count follows the day's entry count up to four: 3 entries give 3
                    // columns, while 6 entries give 4 columns and wrap to a second row.
                    if (weeks.get(mWeek).get(mRow).getList().size() <= 4) {
                        CalendarPopup.this.gridView.setNumColumns(weeks.get(mWeek).get(mRow).getList().size());
                    } else {
                        CalendarPopup.this.gridView.setNumColumns(4);
                    }
                    detailAdapter.setData(weeks.get(mWeek).get(mRow).getList());
                    detailAdapter.notifyDataSetChanged();

                    // Clearing every flag before setting one keeps exactly one day marked across
                    // all weeks.
                    for (int c = 0; c < weeks.size(); c++) {
                        for (int r = 0; r < weeks.get(c).size(); r++) {
                            weeks.get(c).get(r).setFlag(false);
                        }
                    }

                    weeks.get(mWeek).get(mRow).setFlag(true);

                    // Every week adapter is refreshed, not just the clicked one, because the
                    // previously selected day may sit in another week.
                    for (int i = 0; i < dayAdapters.length; i++) {
                        dayAdapters[i].setItems(weeks.get(i));
                        dayAdapters[i].notifyDataSetChanged();
                    }

                    home.setSelectedDate(weeks.get(mWeek).get(mRow).getWorkDate());
                    // currentMonth is read from home.calendar before the sync below, so on the
                    // first click after a month change it reflects the month home.calendar held
                    // until then.
                    home.currentMonth = DateUtils.formatMillisWithPattern(home.calendar.getTimeInMillis(), "yyyy-MM");
                    // Uses the color string from the last successful loadMonth, which stays null
                    // until one has succeeded.
                    home.bindWeekPages(weeks,datetypeColor);

                    // Runs once per month change, so home.calendar takes the newly loaded month;
                    // later clicks in the same month leave it alone.
                    if (needsSync) {
                        home.calendar.setTimeInMillis(selectedCalendar.getTimeInMillis());
                        needsSync = false;
                    }

                    // Same four-column cap as above, applied to the home fragment's grid.
                    if (weeks.get(mWeek).get(mRow).getList().size() <= 4) {
                        home.dateGrid.setNumColumns(weeks.get(mWeek).get(mRow).getList().size());
                    }else {
                        home.dateGrid.setNumColumns(4);
                    }
                    home.choiceAdapter.setData(weeks.get(mWeek).get(mRow).getList());
                    home.choiceAdapter.notifyDataSetChanged();

                }
            }, weekTitle, home.calendar, home);
            //绑定adapter
            gridView.setAdapter(dayAdapters[week]);
            calendarContainer.addView(gridView);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.iv_dismiss:
                dismiss();
                break;
            case R.id.iv_switch_month_before:
                needsSync = true;
                // The step comes first and the request follows; loadMonth steps back if the
                // request does not produce a month.
                selectedCalendar = DateUtils.previousPeriodStart(selectedCalendar);
                loadMonth(false);
                break;
            case R.id.iv_switch_month_next:
                needsSync = true;
                selectedCalendar = DateUtils.nextPeriodStart(selectedCalendar);
                loadMonth(true);
                break;
        }

    }

    private void loadMonth(final boolean from_next_ic) {
        KeyUrl k0 = null;
        List<KeyUrl> keyUrls;
        // picUrl holds a JSON array of KeyUrl, and its first entry serves as both the request
        // target and the key used to read the reply; with an empty picUrl, k0 stays null.
        if (!TextUtils.isEmpty(home.firstItem2.getPicUrl())) {
            keyUrls = JSON.parseArray(home.firstItem2.getPicUrl(), KeyUrl.class);
            k0 = keyUrls.get(0);
        }
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("EmpNo", App.getInstance().getUserId());
        // Month is sent as six digits: the four-digit year followed by the two-digit month.
        params.put("Month", DateUtils.formatMillisWithPattern(selectedCalendar.getTimeInMillis(), "yyyyMM"));
        if (home.firstItem2.getFuncName() != null && !"".equals(home.firstItem2.getFuncName()) && !"NULL".equals(home.firstItem2.getFuncName())) {
            params.put("Func", "AppHomePage-GetMyCalendar3");
        } else {
            params.put("Func", "AppHomePage-GetMyCalendar3");
        }

        final KeyUrl finalK0 = k0;
        RestClient.builder()
                .setUrl(k0)
                .setParams(params)
                .setStringCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // Reads the result field with the KeyUrl's key, or with 0 when picUrl had
                        // no entry, then parses it as the calendar bean.
                        String data = AppUtil.getResultFieldWithType(response, (finalK0 == null ? 0 : finalK0.getKey()));
                        GetMyCalendarBean currCalendar = JSON.parseObject(data,GetMyCalendarBean.class);

                        if (currCalendar != null) {
                            if ("1".equals(currCalendar.getIsOK())) {
                                // A good reply is cached under the WorkCalander menu key before
                                // the grids are rebuilt.
                                AppPrefs.setMenuValue(AppContants.MenuKey.WorkCalander.toString(), data);
                                AppPrefs.setMenuBoolean(AppContants.MenuKey.WorkCalander.toString(), false);
                                datetypeColor = currCalendar.getDatetypeColor();
                                showCalendar(currCalendar);
                            } else {
                                try {
                                    // Exceptions from the toast are swallowed, so the step-back
                                    // below still runs.
                                    ToastUtils.showToast(context,currCalendar.getMsg());
                                } catch (Exception e) {
                                }
                            }

                            // Any IsOK other than "1" undoes the month step, so selectedCalendar
                            // stays on the month that is still displayed.
                            if (!"1".equals(currCalendar.getIsOK())) {
                                if (from_next_ic) {
                                    selectedCalendar = DateUtils.previousPeriodStart(selectedCalendar);
                                } else {
                                    selectedCalendar = DateUtils.nextPeriodStart(selectedCalendar);
                                }
                            }
                        } else {
                            // When no bean could be parsed, this takes the same step-back as a
                            // rejected reply, so selectedCalendar matches the month still
                            // displayed.
                            ToastUtils.showToast(context,context.getResources().getString(R.string.server_error));
                            if (from_next_ic) {
                                selectedCalendar = DateUtils.previousPeriodStart(selectedCalendar);
                            } else {
                                selectedCalendar = DateUtils.nextPeriodStart(selectedCalendar);
                            }
                        }
                    }
                }).setFailureCallback(new FailureCallback() {
            @Override
            public void onFailure() {
                // Transport failures and error codes both undo the month step in the direction it
                // was taken: a next click steps back one period, and a previous click steps
                // forward one.
                ToastUtils.showToast(context,context.getResources().getString(R.string.server_error));
                if (from_next_ic) {
                    selectedCalendar = DateUtils.previousPeriodStart(selectedCalendar);
                } else {
                    selectedCalendar = DateUtils.nextPeriodStart(selectedCalendar);
                }
            }
        }).setErrorCallback(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.showToast(context,context.getResources().getString(R.string.server_error));
                if (from_next_ic) {
                    selectedCalendar = DateUtils.previousPeriodStart(selectedCalendar);
                } else {
                    selectedCalendar = DateUtils.nextPeriodStart(selectedCalendar);
                }
            }
        }).build().post();
    }

    private void showCalendar(GetMyCalendarBean currCalendar) {
        // Cuts the flat day list into weeks of seven; entries after the last full seven are not
        // added, so 38 entries give 5 weeks and leave 3 out.
        List<List<GetMyCalendarBean.ListBeanX>> newWeeks = new ArrayList<>();
        List<GetMyCalendarBean.ListBeanX> subWeek = new ArrayList<>();
        for (int i = 0; i < currCalendar.getList().size(); i++) {
            subWeek.add(currCalendar.getList().get(i));
            if (subWeek.size() == 7) {
                newWeeks.add(subWeek);
                subWeek = new ArrayList<>();
            }
        }
        final int[] selectedItem = new int[]{0, 0};
        // Marks the day whose workDate equals the reply's defaultDate as selected; selectedItem
        // records its week and column.
        for (int j = 0; j < newWeeks.size(); j++) {
            for (int k = 0; k < newWeeks.get(j).size(); k++) {
                String defDate = currCalendar.getDefaultDate();
                String workDate = newWeeks.get(j).get(k).getWorkDate();
                if (defDate.equals(workDate)) {
                    selectedItem[0] = j;
                    selectedItem[1] = k;
                    newWeeks.get(j).get(k).setFlag(true);
                }
            }
        }
        // The new weeks replace the old ones and the grids are rebuilt from scratch, titled with
        // selectedCalendar formatted as yyyy-MM.
        this.weeks = newWeeks;
        calendarContainer.removeAllViews();
        initCalendar(DateUtils.formatMillisWithPattern(selectedCalendar.getTimeInMillis(), "yyyy-MM"));
    }
}
