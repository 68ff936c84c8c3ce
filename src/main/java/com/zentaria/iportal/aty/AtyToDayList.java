/*
 * Shows the current user's tasks as a timeline of one week at a time, with two arrow buttons that
 * step the week back or forward. The shown week lives in weekDates as seven yyyy-MM-dd strings.
 * Every path (first creation, either arrow, or a successful return from the detail screen)
 * rebuilds that list and then calls loadData, which redraws the day header and the month title and
 * starts LoadTask. LoadTask fetches the week's tasks off the main thread, keeps those whose span
 * touches the week, and buckets them by the first two characters of their work type. GroupAdapter
 * gives each non-empty bucket a row whose nested list is drawn by ItemAdapter; ItemAdapter shows
 * each task as a colored bar over day columns and opens AtyToDayEveryDay when the bar or its text
 * is tapped.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.ToDayHomeList;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Fragment that also serves as the click listener for both week arrows. Its inner task and
 * adapters read and write the fields below directly, so they all share one week, one set of
 * buckets and one measuring view.
 */
public class AtyToDayList extends FrgBase implements OnClickListener {
    private ListView todayListView;
    private TextView nowTimeTv;
    private TextView emptyTv;
    private TextView dayOneTv, dayTwoTv, dayThreeTv, dayFourTv, dayFiveTv, daySixTv, daySevenTv;
    /**
     * A TextView from the layout that ItemAdapter uses only as a ruler: each subject is set on it
     * and measured to learn its natural one-line width before the real text view is laid out.
     */
    private TextView measureTv;
    private Button leftBtn, rightBtn;
    private View rootView;
    /**
     * Set once when the fragment object is built and never reassigned in this class. The
     * highlighted header day, the week built on a reload and every task-status branch all compare
     * against this one instant, including its time of day.
     */
    private Calendar today = Calendar.getInstance();
    /**
     * First day of the shown week. The week methods reset it and then derive all of weekDates from
     * it by adding 0 to 6 days.
     */
    private Calendar weekStart = Calendar.getInstance();
    /**
     * Written and read only in updateTitle, to supply the year and month shown in the title.
     */
    private Calendar displayDate = Calendar.getInstance();

    /**
     * The shown week as yyyy-MM-dd strings, filled seven at a time starting from weekStart. Index
     * 0 and index 6 bound the server query, the week-overlap tests in showResult and the
     * day-column counts in ItemAdapter.
     */
    private List<String> weekDates = new ArrayList<String>();
    /**
     * Created on the first load that yields at least one bucket and kept afterwards. Later loads
     * only notify it, because it holds the groupedLists object itself rather than a copy.
     */
    private GroupAdapter groupAdapter = null;

    /**
     * The non-empty buckets in display order. It is cleared and refilled in place on every
     * non-empty load, and it is the same instance that GroupAdapter reads.
     */
    List<List<ToDayHomeList>> groupedLists = new ArrayList<List<ToDayHomeList>>();

    /**
     * One bucket per work-type prefix "01" to "11", plus typeListOther for any other prefix.
     * GroupAdapter sorts these lists in place by getOrderBy when it draws them, so their order can
     * change between loads.
     */
    List<ToDayHomeList> typeList01 = new ArrayList<ToDayHomeList>();
    List<ToDayHomeList> typeList02 = new ArrayList<ToDayHomeList>();
    List<ToDayHomeList> typeList03 = new ArrayList<ToDayHomeList>();
    List<ToDayHomeList> typeList04 = new ArrayList<ToDayHomeList>();
    List<ToDayHomeList> typeList05 = new ArrayList<ToDayHomeList>();
    List<ToDayHomeList> typeList06 = new ArrayList<ToDayHomeList>();
    List<ToDayHomeList> typeList07 = new ArrayList<ToDayHomeList>();
    List<ToDayHomeList> typeList08 = new ArrayList<ToDayHomeList>();
    List<ToDayHomeList> typeList09 = new ArrayList<ToDayHomeList>();
    List<ToDayHomeList> typeList10 = new ArrayList<ToDayHomeList>();
    List<ToDayHomeList> typeList11 = new ArrayList<ToDayHomeList>();
    List<ToDayHomeList> typeListOther = new ArrayList<ToDayHomeList>();

    /**
     * Request code used when opening AtyToDayEveryDay; onActivityResult reacts only to this code.
     */
    private static final int REQUEST_CODE = 0x001;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // false leaves attaching to the container, since a fragment hands its view back instead of
        // adding it itself.
        rootView = inflater.inflate(R.layout.aty_today_list, container, false);

        // Calendar numbers Sunday 1 through Saturday 7. Subtracting 1 and remapping Sunday's 0 to
        // 7 gives Monday 1 through Sunday 7, so a Wednesday yields 3 and a Sunday yields 7.
        int dayOfWeek = today.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayOfWeek == 0) {
            dayOfWeek = 7;
        }
        // The offset dayOfWeek - 1 runs from 0 on a Monday to 6 on a Sunday, so this lands on that
        // week's Monday: a Wednesday goes back 2 days and a Sunday goes back 6.
        weekStart = DateUtils.subtractDays(today, dayOfWeek - 1);
        for (int i = 0; i < 7; i++) {
            Calendar weekDay = DateUtils.addDays(weekStart, i);
            // The fixed yyyy-MM-dd layout is relied on later: substring(8) gives the day of month,
            // substring(0, 7) gives year and month, and removing the dashes gives a yyyyMMdd
            // number whose numeric order matches calendar order.
            weekDates.add(DateUtils.formatMillisWithPattern(weekDay.getTimeInMillis(), "yyyy-MM-dd"));
        }
        // Views must be found before loadData, which writes to the day labels, the title and the
        // list.
        initViews();
        loadData();
        return rootView;
    }

    /**
     * Looks up every view this fragment needs and wires both arrow buttons to onClick. After a
     * detail screen returns it runs again on the same rootView, so it finds the same views and
     * sets the same listeners again.
     */
    private void initViews() {
        measureTv = (TextView) rootView.findViewById(R.id.text_test);
        todayListView = (ListView) rootView.findViewById(R.id.today_home_listView);
        nowTimeTv = (TextView) rootView.findViewById(R.id.today_now_time);
        emptyTv = (TextView) rootView.findViewById(R.id.today_list_show_tv);
        dayOneTv = (TextView) rootView.findViewById(R.id.today_one);
        dayTwoTv = (TextView) rootView.findViewById(R.id.today_two);
        dayThreeTv = (TextView) rootView.findViewById(R.id.today_three);
        dayFourTv = (TextView) rootView.findViewById(R.id.today_four);
        dayFiveTv = (TextView) rootView.findViewById(R.id.today_five);
        daySixTv = (TextView) rootView.findViewById(R.id.today_six);
        daySevenTv = (TextView) rootView.findViewById(R.id.today_seven);

        leftBtn = (Button) rootView.findViewById(R.id.today_btn_left);
        rightBtn = (Button) rootView.findViewById(R.id.today_btn_right);

        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    /**
     * Hides both the list and the no-data text, so neither shows until LoadTask reports. The
     * header labels and title are redrawn from weekDates at once, without waiting for data.
     */
    private void loadData() {
        todayListView.setVisibility(View.GONE);
        emptyTv.setVisibility(View.GONE);
        refreshDayLabels();
        updateTitle();
        // If AppPrefs.networkState reports no connection, no task starts: the header shows the new
        // week while the list and the no-data text both stay hidden.
        boolean networkConnected = AppPrefs.networkState(getActivity());
        if (networkConnected) {
            new LoadTask().execute();
        }
    }

    /**
     * Runs when AtyToDayEveryDay, opened by ItemClickListener with REQUEST_CODE, finishes. Only
     * RESULT_SUCCESS_TODAY_HOME causes a rebuild; any other request code or result leaves the
     * screen as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE:
                switch (resultCode) {
                    case AtyToDayEveryDay.RESULT_SUCCESS_TODAY_HOME:
                        // The list must be emptied because the loop below appends seven new dates.
                        // The week is rebuilt around today, so a user who had paged to another
                        // week is brought back to the current one.
                        weekDates.clear();

                        int dayOfWeek = today.get(Calendar.DAY_OF_WEEK) - 1;
                        if (dayOfWeek == 0) {
                            dayOfWeek = 7;
                        }
                        weekStart = DateUtils.subtractDays(today, dayOfWeek - 1);
                        for (int i = 0; i < 7; i++) {
                            Calendar weekDay = DateUtils.addDays(weekStart, i);
                            weekDates.add(DateUtils.formatMillisWithPattern(weekDay.getTimeInMillis(), "yyyy-MM-dd"));
                        }
                        initViews();
                        // Fetches the week again and redraws the header, so what was changed on
                        // the detail screen can show up.
                        loadData();
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    private void updateTitle() {
        // the title shows the month that holds most days of the shown week
        int portion01 = 1;
        int portion02 = 1;
        // Both counters start at 1, so portion01 is 1 plus the days sharing the first date's
        // yyyy-MM (day 0 always matches itself), and portion02 is 1 plus the rest. With only three
        // days in the first month, portion01 = 4 and portion02 = 5.
        for (int i = 0; i < 7; i++) {
            if (weekDates.get(i).substring(0, 7).equals(weekDates.get(0).substring(0, 7))) {
                portion01 += 1;
            } else {
                portion02 += 1;
            }
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date endDay = null;
        Date startDay = null;

        // portion01 < portion02 holds when at most three days share the first month. Then days 3
        // to 6 belong to the next month and day 5 is used. Otherwise days 0 to 3 at least share
        // the first month, so day 1 is used.
        if (portion01 < portion02) {
            try {
                endDay = dateFormat.parse(weekDates.get(5));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            displayDate.setTime(endDay);
        } else {
            try {
                startDay = dateFormat.parse(weekDates.get(1));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            displayDate.setTime(startDay);
        }

        int year = displayDate.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the + 1.
        int month = displayDate.get(Calendar.MONTH) + 1;

        // The title is the year followed by 年 and the month followed by 月, the Chinese characters
        // for year and month.
        nowTimeTv.setText(Integer.toString(year) + "年" + Integer.toString(month) + "月");
    }

    /**
     * Steps back one week: parses the first shown date, moves weekStart 7 days earlier and
     * rebuilds all seven dates before reloading.
     */
    private void showPrevWeek() {
        // goto prev Week
        String startDateByTodayStr = weekDates.get(0);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date nowDate = null;
        try {
            nowDate = dateFormat.parse(startDateByTodayStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // weekStart is reset from the first entry of weekDates, so the step always starts from the
        // week that is actually on screen.
        weekStart.setTime(nowDate);
        weekStart = DateUtils.subtractDays(weekStart, 7);
        weekDates.clear();
        for (int i = 0; i < 7; i++) {
            Calendar weekDay = DateUtils.addDays(weekStart, i);
            String thisWeekDate = DateUtils.formatMillisWithPattern(weekDay.getTimeInMillis(), "yyyy-MM-dd");
            weekDates.add(thisWeekDate);
        }
        loadData();
    }

    /**
     * Steps forward one week starting from the last shown date: one day after it is the first day
     * of the next week, from which seven dates are rebuilt.
     */
    private void showNextWeek() {
        // goto NextWeek
        String startDateByTodayStr = weekDates.get(6);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date nowDate = null;
        try {
            nowDate = dateFormat.parse(startDateByTodayStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        weekStart.setTime(nowDate);
        // Adding 1 day to index 6 reaches the same day as adding 7 days to index 0.
        weekStart = DateUtils.addDays(weekStart, 1);
        weekDates.clear();
        for (int i = 0; i < 7; i++) {
            Calendar weekDay = DateUtils.addDays(weekStart, i);
            String thisWeekDate = DateUtils.formatMillisWithPattern(weekDay.getTimeInMillis(), "yyyy-MM-dd");
            weekDates.add(thisWeekDate);
        }
        loadData();
    }

    /**
     * Writes the day-of-month part of each shown date into the seven header labels in order. Only
     * the label whose date equals today's yyyy-MM-dd gets the highlight colors; every other label
     * is reset to the normal colors, so the highlight disappears when the shown week does not
     * contain today.
     */
    private void refreshDayLabels() {
        long now = today.getTimeInMillis();
        String dateNow = DateUtils.formatMillisWithPattern(now, "yyyy-MM-dd");

        // The index selects the label: 0 writes dayOneTv, 1 dayTwoTv and so on, with the final
        // else writing daySevenTv for index 6.
        for (int i = 0; i < weekDates.size(); i++) {
            if (i == 0) {
                // substring(8) keeps the dd part of yyyy-MM-dd, so a date ending in -05 shows as
                // 05.
                dayOneTv.setText(weekDates.get(0).substring(8));
                if (dateNow.equals(weekDates.get(i))) {
                    // The highlight background comes from this app's resources, and the text color
                    // comes from a library's white.
                    dayOneTv.setBackgroundColor(getResources().getColor(R.color.today_home_now_bg));
                    dayOneTv.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                } else {
                    dayOneTv.setBackgroundColor(getResources().getColor(R.color.today_home_time));
                    dayOneTv.setTextColor(getResources().getColor(R.color.today_home_time_tx));

                }
            } else if (i == 1) {
                dayTwoTv.setText(weekDates.get(1).substring(8));
                if (dateNow.equals(weekDates.get(i))) {
                    dayTwoTv.setBackgroundColor(getResources().getColor(R.color.today_home_now_bg));
                    dayTwoTv.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                } else {
                    dayTwoTv.setBackgroundColor(getResources().getColor(R.color.today_home_time));
                    dayTwoTv.setTextColor(getResources().getColor(R.color.today_home_time_tx));

                }
            } else if (i == 2) {
                dayThreeTv.setText(weekDates.get(2).substring(8));
                if (dateNow.equals(weekDates.get(i))) {
                    dayThreeTv.setBackgroundColor(getResources().getColor(R.color.today_home_now_bg));
                    dayThreeTv.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                } else {
                    dayThreeTv.setBackgroundColor(getResources().getColor(R.color.today_home_time));
                    dayThreeTv.setTextColor(getResources().getColor(R.color.today_home_time_tx));

                }
            } else if (i == 3) {
                dayFourTv.setText(weekDates.get(3).substring(8));
                if (dateNow.equals(weekDates.get(i))) {
                    dayFourTv.setBackgroundColor(getResources().getColor(R.color.today_home_now_bg));
                    dayFourTv.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                } else {
                    dayFourTv.setBackgroundColor(getResources().getColor(R.color.today_home_time));
                    dayFourTv.setTextColor(getResources().getColor(R.color.today_home_time_tx));
                }
            } else if (i == 4) {
                dayFiveTv.setText(weekDates.get(4).substring(8));
                if (dateNow.equals(weekDates.get(i))) {
                    dayFiveTv.setBackgroundColor(getResources().getColor(R.color.today_home_now_bg));
                    dayFiveTv.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                } else {
                    dayFiveTv.setBackgroundColor(getResources().getColor(R.color.today_home_time));
                    dayFiveTv.setTextColor(getResources().getColor(R.color.today_home_time_tx));
                }
            } else if (i == 5) {
                daySixTv.setText(weekDates.get(5).substring(8));
                if (dateNow.equals(weekDates.get(i))) {
                    daySixTv.setBackgroundColor(getResources().getColor(R.color.today_home_now_bg));
                    daySixTv.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                } else {
                    daySixTv.setBackgroundColor(getResources().getColor(R.color.today_home_time));
                    daySixTv.setTextColor(getResources().getColor(R.color.today_home_time_tx));
                }
            } else {
                daySevenTv.setText(weekDates.get(6).substring(8));
                if (dateNow.equals(weekDates.get(i))) {
                    daySevenTv.setBackgroundColor(getResources().getColor(R.color.today_home_now_bg));
                    daySevenTv.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                } else {
                    daySevenTv.setBackgroundColor(getResources().getColor(R.color.today_home_time));
                    daySevenTv.setTextColor(getResources().getColor(R.color.today_home_time_tx));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // FrgBase's own click handling runs first. After that the left arrow shows the previous
        // week and the right arrow the next; other views are ignored here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.today_btn_left:
                showPrevWeek();
                break;
            case R.id.today_btn_right:
                showNextWeek();
                break;

            default:
                break;
        }
    }

    /**
     * Loads one week of tasks. onPreExecute shows a blocking progress dialog and starts a timeout;
     * doInBackground fetches on a worker thread; onPostExecute groups the result on the main
     * thread. If the timeout fires first, the task is cancelled, so onCancelled(result) runs
     * instead of onPostExecute and the fetched data is never shown.
     */
    class LoadTask extends AsyncTask<String, Integer, List<ToDayHomeList>> {
        /**
         * Started in onPreExecute and cancelled in showResult; if it runs out first, it closes the
         * dialog and cancels this task.
         */
        TimeoutTimer timer;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 10 * 60 * 1000 = 600000 ms, a ten-minute limit, ticking once per second.
            timer = new TimeoutTimer(10 * 60 * 1000, 1000);
            timer.start();
            // getActivity() must be non-null here, so a load may start only while the fragment is
            // attached.
            progressDialog = new ProgressDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("正在加载，请稍候……");
            // Not cancelable, so the back key cannot close it; only a result, a cancellation or
            // the timer closes the dialog.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected List<ToDayHomeList> doInBackground(String... params) {
            // Runs on the worker thread and touches no views; the grouping and drawing happen
            // later in showResult.
            return fetchData(params);
        }

        @Override
        protected void onPostExecute(List<ToDayHomeList> result) {
            // Called on the main thread, and only when the task was not cancelled.
            showResult(result);
        }

        @Override
        protected void onCancelled(List<ToDayHomeList> result) {
            // AsyncTask calls this instead of onPostExecute after cancel(), with whatever
            // doInBackground returned. Here it only closes the dialog, so that data is discarded.
            dismissProgress(result);
        }

        /**
         * Asks ResultParser for the current user's tasks between the first and last shown dates,
         * both passed as yyyy-MM-dd. It reads weekDates from the worker thread, so that list must
         * not change while a load is running; the non-cancelable dialog covers the arrow buttons
         * for that time.
         */
        protected List<ToDayHomeList> fetchData(String... arg0) {
            String currentUserId = App.getInstance().getUserId();
            String startTime = weekDates.get(0);
            String endTime = weekDates.get(6);
            ResultParser parser = new ResultParser();
            List<ToDayHomeList> results = parser.fetchMyTasks(currentUserId, startTime, endTime);
            return results;
        }

        /**
         * Closes the dialog and stops the timer, then branches. A null result shows the
         * server-error toast and leaves the list and no-data text hidden; an empty list shows the
         * no-data text; otherwise each task is tested against the shown week and the survivors are
         * regrouped.
         */
        protected void showResult(List<ToDayHomeList> result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            timer.cancel();
            if (result != null) {
                if (result.size() != 0) {
                    // The list is shown as soon as the server returns at least one task, before
                    // any filtering.
                    todayListView.setVisibility(View.VISIBLE);
                    // The buckets are reused across loads and must be cleared first, or tasks from
                    // the previous week would stay in them. groupedLists is cleared too because
                    // the adapter reads that same list.
                    groupedLists.clear();
                    typeList01.clear();
                    typeList02.clear();
                    typeList03.clear();
                    typeList04.clear();
                    typeList05.clear();
                    typeList06.clear();
                    typeList07.clear();
                    typeList08.clear();
                    typeList09.clear();
                    typeList10.clear();
                    typeList11.clear();
                    typeListOther.clear();
                    for (int i = 0; i < result.size(); i++) {
                        String statusCode = result.get(i).getStatusCode();
                        String startDateStr = result.get(i).getExpectStartDt();
                        String endDateStr = result.get(i).getExpectFinishDt();
                        // Only the leading yyyy-MM-dd of each timestamp is kept, so the start and
                        // expected finish values must be at least 10 characters long.
                        startDateStr = startDateStr.substring(0, 10);
                        endDateStr = endDateStr.substring(0, 10);

                        Calendar startDate = Calendar.getInstance();
                        Calendar endDate = Calendar.getInstance();
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date date1 = null;
                        Date date2 = null;
                        try {
                            date1 = dateFormat.parse(startDateStr);
                            date2 = dateFormat.parse(endDateStr);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Parsing yields midnight of each date, while today carries the time of
                        // day it was captured; the branch tests below depend on that difference.
                        startDate.setTime(date1);
                        endDate.setTime(date2);
                        // Tasks with status E, F or G are judged by their actual finish date in
                        // the final else. Every other status is placed by comparing today with its
                        // expected start and finish.
                        if (!statusCode.equalsIgnoreCase("E") && !statusCode.equalsIgnoreCase("F") && !statusCode.equalsIgnoreCase("G")) {
                            // Start lies after now. A task starting today has a midnight start
                            // that is earlier than now, so it does not land here but in the next
                            // branch.
                            if (today.getTimeInMillis() < startDate.getTimeInMillis()) {
                                // Overlap test on yyyyMMdd numbers: the task is kept when the
                                // week's first day is on or before its expected finish and the
                                // week's last day is on or after its start. A task starting two
                                // days after the shown last day fails the second half.
                                if (Integer.parseInt(weekDates.get(0).replace("-", "")) <= Integer.parseInt(endDateStr.replace("-", "")) && Integer.parseInt(weekDates.get(6).replace("-", "")) >= Integer.parseInt(startDateStr.replace("-", ""))) {
                                    ToDayHomeList tempHomeList = new ToDayHomeList();
                                    tempHomeList = result.get(i);
                                    // Bucketed by the first two characters of the work type: "01"
                                    // to "11" each have their own list and anything else goes to
                                    // typeListOther. The work type must have at least two
                                    // characters.
                                    if (result.get(i).getWorkType().substring(0, 2).equals("01")) {
                                        typeList01.add(tempHomeList);
                                    } else if (result.get(i).getWorkType().substring(0, 2).equals("02")) {
                                        typeList02.add(tempHomeList);
                                    } else if (result.get(i).getWorkType().substring(0, 2).equals("03")) {
                                        typeList03.add(tempHomeList);
                                    } else if (result.get(i).getWorkType().substring(0, 2).equals("04")) {
                                        typeList04.add(tempHomeList);
                                    } else if (result.get(i).getWorkType().substring(0, 2).equals("05")) {
                                        typeList05.add(tempHomeList);
                                    } else if (result.get(i).getWorkType().substring(0, 2).equals("06")) {
                                        typeList06.add(tempHomeList);
                                    } else if (result.get(i).getWorkType().substring(0, 2).equals("07")) {
                                        typeList07.add(tempHomeList);
                                    } else if (result.get(i).getWorkType().substring(0, 2).equals("08")) {
                                        typeList08.add(tempHomeList);
                                    } else if (result.get(i).getWorkType().substring(0, 2).equals("09")) {
                                        typeList09.add(tempHomeList);
                                    } else if (result.get(i).getWorkType().substring(0, 2).equals("10")) {
                                        typeList10.add(tempHomeList);
                                    } else if (result.get(i).getWorkType().substring(0, 2).equals("11")) {
                                        typeList11.add(tempHomeList);
                                    } else {
                                        typeListOther.add(tempHomeList);
                                    }
                                }
                            } else if (today.getTimeInMillis() >= startDate.getTimeInMillis() && endDate.getTimeInMillis() >= today.getTimeInMillis()) {
                                // Same overlap test as for future tasks, using the expected finish
                                // as the end of the span.
                                if (Integer.parseInt(weekDates.get(0).replace("-", "")) <= Integer.parseInt(endDateStr.replace("-", "")) && Integer.parseInt(weekDates.get(6).replace("-", "")) >= Integer.parseInt(startDateStr.replace("-", ""))) {
                                    ToDayHomeList tempHomeList = new ToDayHomeList();
                                    tempHomeList = result.get(i);
                                    if (result.get(i).getWorkType().substring(0, 2).equals("01")) {
                                        typeList01.add(tempHomeList);
                                    } else if (result.get(i).getWorkType().substring(0, 2).equals("02")) {
                                        typeList02.add(tempHomeList);
                                    } else if (result.get(i).getWorkType().substring(0, 2).equals("03")) {
                                        typeList03.add(tempHomeList);
                                    } else if (result.get(i).getWorkType().substring(0, 2).equals("04")) {
                                        typeList04.add(tempHomeList);
                                    } else if (result.get(i).getWorkType().substring(0, 2).equals("05")) {
                                        typeList05.add(tempHomeList);
                                    } else if (result.get(i).getWorkType().substring(0, 2).equals("06")) {
                                        typeList06.add(tempHomeList);
                                    } else if (result.get(i).getWorkType().substring(0, 2).equals("07")) {
                                        typeList07.add(tempHomeList);
                                    } else if (result.get(i).getWorkType().substring(0, 2).equals("08")) {
                                        typeList08.add(tempHomeList);
                                    } else if (result.get(i).getWorkType().substring(0, 2).equals("09")) {
                                        typeList09.add(tempHomeList);
                                    } else if (result.get(i).getWorkType().substring(0, 2).equals("10")) {
                                        typeList10.add(tempHomeList);
                                    } else if (result.get(i).getWorkType().substring(0, 2).equals("11")) {
                                        typeList11.add(tempHomeList);
                                    } else {
                                        typeListOther.add(tempHomeList);
                                    }
                                }
                            } else {
                                // Neither future nor in progress: not done by its expected finish,
                                // so the span considered runs from its start up to today.
                                String todayStr = DateUtils.formatMillisWithPattern(today.getTimeInMillis(), "yyyyMMdd");
                                // Kept when the week starts on or before today and ends on or
                                // after the task's start. A task that started in an earlier week
                                // therefore shows in every week from its start up to the current
                                // one.
                                if (Integer.parseInt(weekDates.get(0).replace("-", "")) <= Integer.parseInt(todayStr) && Integer.parseInt(weekDates.get(6).replace("-", "")) >= Integer.parseInt(startDateStr.replace("-", ""))) {
                                    ToDayHomeList tempHomeList = new ToDayHomeList();
                                    tempHomeList = result.get(i);
                                    if (result.get(i).getWorkType().substring(0, 2).equals("01")) {
                                        typeList01.add(tempHomeList);
                                    } else if (result.get(i).getWorkType().substring(0, 2).equals("02")) {
                                        typeList02.add(tempHomeList);
                                    } else if (result.get(i).getWorkType().substring(0, 2).equals("03")) {
                                        typeList03.add(tempHomeList);
                                    } else if (result.get(i).getWorkType().substring(0, 2).equals("04")) {
                                        typeList04.add(tempHomeList);
                                    } else if (result.get(i).getWorkType().substring(0, 2).equals("05")) {
                                        typeList05.add(tempHomeList);
                                    } else if (result.get(i).getWorkType().substring(0, 2).equals("06")) {
                                        typeList06.add(tempHomeList);
                                    } else if (result.get(i).getWorkType().substring(0, 2).equals("07")) {
                                        typeList07.add(tempHomeList);
                                    } else if (result.get(i).getWorkType().substring(0, 2).equals("08")) {
                                        typeList08.add(tempHomeList);
                                    } else if (result.get(i).getWorkType().substring(0, 2).equals("09")) {
                                        typeList09.add(tempHomeList);
                                    } else if (result.get(i).getWorkType().substring(0, 2).equals("10")) {
                                        typeList10.add(tempHomeList);
                                    } else if (result.get(i).getWorkType().substring(0, 2).equals("11")) {
                                        typeList11.add(tempHomeList);
                                    } else {
                                        typeListOther.add(tempHomeList);
                                    }
                                }
                            }
                        } else {
                            // For status E, F or G the actual finish date replaces the expected
                            // one as the end of the span; it must also be at least 10 characters
                            // long.
                            String finishDateStr = result.get(i).getActualFinishDt();
                            finishDateStr = finishDateStr.substring(0, 10);
                            // Same overlap test as above, with the actual finish as the end of the
                            // span.
                            if (Integer.parseInt(weekDates.get(0).replace("-", "")) <= Integer.parseInt(finishDateStr.replace("-", "")) && Integer.parseInt(weekDates.get(6).replace("-", "")) >= Integer.parseInt(startDateStr.replace("-", ""))) {
                                ToDayHomeList tempHomeList = new ToDayHomeList();
                                tempHomeList = result.get(i);
                                if (result.get(i).getWorkType().substring(0, 2).equals("01")) {
                                    typeList01.add(tempHomeList);
                                } else if (result.get(i).getWorkType().substring(0, 2).equals("02")) {
                                    typeList02.add(tempHomeList);
                                } else if (result.get(i).getWorkType().substring(0, 2).equals("03")) {
                                    typeList03.add(tempHomeList);
                                } else if (result.get(i).getWorkType().substring(0, 2).equals("04")) {
                                    typeList04.add(tempHomeList);
                                } else if (result.get(i).getWorkType().substring(0, 2).equals("05")) {
                                    typeList05.add(tempHomeList);
                                } else if (result.get(i).getWorkType().substring(0, 2).equals("06")) {
                                    typeList06.add(tempHomeList);
                                } else if (result.get(i).getWorkType().substring(0, 2).equals("07")) {
                                    typeList07.add(tempHomeList);
                                } else if (result.get(i).getWorkType().substring(0, 2).equals("08")) {
                                    typeList08.add(tempHomeList);
                                } else if (result.get(i).getWorkType().substring(0, 2).equals("09")) {
                                    typeList09.add(tempHomeList);
                                } else if (result.get(i).getWorkType().substring(0, 2).equals("10")) {
                                    typeList10.add(tempHomeList);
                                } else if (result.get(i).getWorkType().substring(0, 2).equals("11")) {
                                    typeList11.add(tempHomeList);
                                } else {
                                    typeListOther.add(tempHomeList);
                                }
                            }
                        }
                    }

                    // Non-empty buckets are appended in the fixed order 01 to 11 and then other,
                    // which becomes the row order on screen; empty buckets get no row.
                    if (typeList01.size() != 0) {
                        groupedLists.add(typeList01);
                    }
                    if (typeList02.size() != 0) {
                        groupedLists.add(typeList02);
                    }
                    if (typeList03.size() != 0) {
                        groupedLists.add(typeList03);
                    }
                    if (typeList04.size() != 0) {
                        groupedLists.add(typeList04);
                    }
                    if (typeList05.size() != 0) {
                        groupedLists.add(typeList05);
                    }
                    if (typeList06.size() != 0) {
                        groupedLists.add(typeList06);
                    }
                    if (typeList07.size() != 0) {
                        groupedLists.add(typeList07);
                    }
                    if (typeList08.size() != 0) {
                        groupedLists.add(typeList08);
                    }
                    if (typeList09.size() != 0) {
                        groupedLists.add(typeList09);
                    }
                    if (typeList10.size() != 0) {
                        groupedLists.add(typeList10);
                    }
                    if (typeList11.size() != 0) {
                        groupedLists.add(typeList11);
                    }
                    if (typeListOther.size() != 0) {
                        groupedLists.add(typeListOther);
                    }

                    // The server returned tasks, but none overlapped the shown week.
                    if (groupedLists.size() == 0) {
                        emptyTv.setVisibility(View.VISIBLE);
                        emptyTv.setText("暂无数据");

                    } else {
                        // The adapter is built once around groupedLists. Later loads refill that
                        // same list above, so notifying the existing adapter is enough.
                        if (groupAdapter == null) {
                            groupAdapter = new GroupAdapter(getActivity(), groupedLists);
                            todayListView.setAdapter(groupAdapter);
                        } else {
                            groupAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // The server returned an empty list.
                    emptyTv.setVisibility(View.VISIBLE);
                    emptyTv.setText("暂无数据");

                }
            } else {
                // A null result is treated as a server failure and reported with a short toast.
                ToastUtils.show(getActivity(), getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * Closes the dialog if it is still showing; the result passed in is not used.
         */
        protected void dismissProgress(List<ToDayHomeList> result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        /**
         * Counts down the load timeout on the main thread. Each tick only logs, and reaching zero
         * closes the dialog and cancels the enclosing LoadTask.
         */
        class TimeoutTimer extends CountDownTimer {

            public TimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Logs whole seconds left; for example 599500 ms logs 599.
                Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // cancel(false) lets a running fetch finish without being interrupted; its result
                // then goes to onCancelled(result) and never reaches showResult.
                LoadTask.this.cancel(false);
            }
        }

    }

    /**
     * One list row per non-empty work-type bucket, in groupedLists order. Each row holds a nested
     * MyListView filled by a new ItemAdapter and an icon whose color depends on the row position.
     */
    protected class GroupAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        List<List<ToDayHomeList>> groups;
        private Context context;

        public GroupAdapter(Context context, List<List<ToDayHomeList>> todayHomeLists) {
            this.context = context;
            // Keeps the caller's list rather than a copy, so refilling groupedLists and calling
            // notifyDataSetChanged is reflected here.
            groups = todayHomeLists;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int position) {
            return groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyListView typeListView;
            ImageView iconView;
            // New rows are inflated and their two views stored in a GroupHolder tag; recycled rows
            // take them from the tag instead of searching the layout again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.aty_today_list_item_one, null);
                typeListView = (MyListView) convertView.findViewById(R.id.today_home_type_listView);
                iconView = (ImageView) convertView.findViewById(R.id.one_img);
                convertView.setTag(new GroupHolder(typeListView, iconView));

            } else {
                GroupHolder holder = (GroupHolder) convertView.getTag();
                typeListView = holder.typeListView;
                iconView = holder.iconView;
            }

            // Sorts the bucket in place by ascending getOrderBy. The shared typeList order changes
            // as well, and the positions ItemAdapter and ItemClickListener use refer to this
            // sorted order.
            List<ToDayHomeList> lists = groups.get(position);
            Collections.sort(lists, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    ToDayHomeList a = (ToDayHomeList) lhs;
                    ToDayHomeList b = (ToDayHomeList) rhs;
                    // The difference is negative, zero or positive like a normal comparison; for 3
                    // and 5 it is -2, so the item with 3 comes first.
                    return a.getOrderBy() - b.getOrderBy();
                }
            });

            // A new ItemAdapter is made every time the row is drawn, so the nested list always
            // reflects the bucket's current contents.
            ItemAdapter adapter = new ItemAdapter(getActivity(), lists);
            typeListView.setAdapter(adapter);

            // Eight entries cycling through three colors; position % 8 picks one, so row 9 uses
            // index 1, the same color as row 1.
            int[] colors = new int[]{R.color.today_home_subject, R.color.today_home_ticket, R.color.today_home_now_bg, R.color.today_home_subject, R.color.today_home_ticket, R.color.today_home_now_bg, R.color.today_home_subject, R.color.today_home_ticket};
            iconView.setBackgroundColor(getResources().getColor(colors[position % colors.length]));

            return convertView;
        }

        class GroupHolder {
            MyListView typeListView = null;
            ImageView iconView = null;

            public GroupHolder(MyListView typeListView, ImageView iconView) {
                this.typeListView = typeListView;
                this.iconView = iconView;
            }
        }

    }

    /**
     * Draws each task of one bucket as a bar over seven equal day columns. The column width is the
     * first entry of App.getInstance().getIndexList() divided by 7 with integer division, so a
     * value of 700 gives 100 per day, and 720 gives 102, leaving seven columns 714 wide. The bar's
     * color and span depend on the task's status and on today.
     */
    protected class ItemAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        List<ToDayHomeList> items;
        private Context context;

        public ItemAdapter(Context context, List<ToDayHomeList> lists) {
            this.context = context;
            items = lists;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextView subjectView = null;
            TextView textView = null;
            // New rows are inflated and their two text views stored in an ItemHolder tag; recycled
            // rows take them from the tag and are reset just below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.aty_today_list_item_two, null);
                subjectView = (TextView) convertView.findViewById(R.id.today_home_subject);
                textView = (TextView) convertView.findViewById(R.id.today_home_tx);
                convertView.setTag(new ItemHolder(subjectView, textView));

            } else {
                ItemHolder holder = (ItemHolder) convertView.getTag();
                subjectView = holder.subjectView;
                textView = holder.textView;
            }

            // A recycled row may still carry the shift, visibility and listeners of another task.
            subjectView.setVisibility(View.VISIBLE);
            subjectView.setTranslationX(0);
            subjectView.setOnClickListener(null);
            textView.setTranslationX(0);
            textView.setOnClickListener(null);

            ToDayHomeList listItem = items.get(position);
            String status = listItem.getStatusCode();

            String startDate = listItem.getExpectStartDt();
            String endDate = listItem.getExpectFinishDt();

            // Start and expected finish are cut to yyyy-MM-dd; the branch choice and the day
            // counts below both use these strings.
            startDate = startDate.substring(0, 10);
            endDate = endDate.substring(0, 10);

            Calendar startDateCal = Calendar.getInstance();
            Calendar endDateCal = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = null;
            Date date2 = null;
            try {
                date1 = dateFormat.parse(startDate);
                date2 = dateFormat.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            startDateCal.setTime(date1);
            endDateCal.setTime(date2);

            // Status E, F or G: a green bar from the start to the actual finish, whose click opens
            // the detail screen with flag NO.
            if (status.equalsIgnoreCase("E") || status.equalsIgnoreCase("F") || status.equalsIgnoreCase("G")) {
                int offSetNum = 0;
                int itemWidth = 0;
                int noAchieveNum = 0;
                String finishDateStr = listItem.getActualFinishDt();
                finishDateStr = finishDateStr.substring(0, 10);
                // Counts the week's days before the start (offSetNum), within start to actual
                // finish (itemWidth), and after it (noAchieveNum); each date adds to exactly one
                // counter. With a start on the third shown day and a finish on the fifth, the
                // counts are 2, 3 and 2.
                for (int j = 0; j < weekDates.size(); j++) {
                    if (Integer.parseInt(weekDates.get(j).replace("-", "")) < Integer.parseInt(startDate.replace("-", ""))) {
                        offSetNum++;
                    } else if (Integer.parseInt(weekDates.get(j).replace("-", "")) >= Integer.parseInt(startDate.replace("-", "")) && Integer.parseInt(weekDates.get(j).replace("-", "")) <= Integer.parseInt(finishDateStr.replace("-", ""))) {
                        itemWidth++;
                    } else {
                        noAchieveNum++;
                    }
                }

                // None of the task's days falls in this week, so the bar is hidden.
                if (itemWidth == 0) {
                    subjectView.setVisibility(View.GONE);
                } else {
                    // Bar width is the column width times the days covered, and its shift is the
                    // column width times the days before. With 100 per column and the counts 2, 3,
                    // 2, the bar is 300 wide and starts 200 from the left.
                    FrameLayout.LayoutParams fragmentLayout = new FrameLayout.LayoutParams((App.getInstance().getIndexList().get(0) / 7) * itemWidth, LayoutParams.MATCH_PARENT);
                    subjectView.setTranslationX((App.getInstance().getIndexList().get(0) / 7) * offSetNum);
                    subjectView.setLayoutParams(fragmentLayout);
                    subjectView.setBackgroundColor(getResources().getColor(R.color.today_home_item_green));

                    if (listItem.getSubject() != null) {
                        textView.setText(listItem.getSubject());
                        textView.setTextSize(14);

                        measureTv.setText("");
                        // The measuring view gets the subject at the same size 14 as textView.
                        // Measuring with an unspecified width returns the width the subject needs
                        // on a single line.
                        measureTv.setText(listItem.getSubject());
                        measureTv.setTextSize(14);
                        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                        measureTv.measure(w, 0);
                        int textSizeLong = measureTv.getMeasuredWidth();
                        // The subject fits inside the bar: the text box exactly covers the bar
                        // with centered text, and the bar itself takes the click.
                        if (textSizeLong <= (App.getInstance().getIndexList().get(0) / 7) * itemWidth) {
                            subjectView.setOnClickListener(new ItemClickListener(position, "NO"));
                            textView.setLayoutParams(new FrameLayout.LayoutParams((App.getInstance().getIndexList().get(0) / 7) * itemWidth, LayoutParams.MATCH_PARENT));
                            textView.setGravity(Gravity.CENTER_HORIZONTAL);
                            textView.setPadding(0, 20, 0, 20);
                            textView.setTranslationX((App.getInstance().getIndexList().get(0) / 7) * offSetNum);
                        } else if (textSizeLong > App.getInstance().getIndexList().get(0)) {
                            textView.setOnClickListener(new ItemClickListener(position, "NO"));
                            textView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                            textView.setGravity(Gravity.LEFT);
                            textView.setPadding(7, 20, 7, 20);
                            textView.setTranslationX((App.getInstance().getIndexList().get(0) / 7) * 0);
                        } else {
                            textView.setOnClickListener(new ItemClickListener(position, "NO"));
                            // The bar starts on the first shown day: full-width text aligned left,
                            // starting where the bar starts.
                            if (offSetNum == 0) {
                                textView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                                textView.setGravity(Gravity.LEFT);
                                textView.setPadding(7, 20, 0, 20);
                            } else if (noAchieveNum == 0) {
                                textView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                                textView.setGravity(Gravity.RIGHT);
                                textView.setPadding(0, 20, 7, 20);
                            } else if (offSetNum <= noAchieveNum) {
                                textView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                                textView.setGravity(Gravity.LEFT);
                                textView.setPadding(0, 20, 7, 20);
                                textView.setTranslationX((App.getInstance().getIndexList().get(0) / 7) * offSetNum);
                            } else {
                                textView.setLayoutParams(new FrameLayout.LayoutParams((App.getInstance().getIndexList().get(0) / 7) * (offSetNum + itemWidth), LayoutParams.MATCH_PARENT));
                                textView.setGravity(Gravity.RIGHT);
                                textView.setPadding(7, 20, 0, 20);
                            }
                        }
                    }
                }

            } else {
                // Not done and starting after now: a gray bar from the start to the expected
                // finish, opening details with flag NO.
                if (today.getTimeInMillis() < startDateCal.getTimeInMillis()) {
                    int offSetNum = 0;
                    int itemWidth = 0;
                    int noAchieveNum = 0;

                    // Same three counts as above, with the expected finish as the end of the
                    // covered span.
                    for (int k = 0; k < weekDates.size(); k++) {
                        if (Integer.parseInt(weekDates.get(k).replace("-", "")) < Integer.parseInt(startDate.replace("-", ""))) {
                            offSetNum++;
                        } else if (Integer.parseInt(weekDates.get(k).replace("-", "")) >= Integer.parseInt(startDate.replace("-", "")) && Integer.parseInt(weekDates.get(k).replace("-", "")) <= Integer.parseInt(endDate.replace("-", ""))) {
                            itemWidth++;
                        } else {
                            noAchieveNum++;
                        }
                    }
                    if (itemWidth == 0) {
                        subjectView.setVisibility(View.GONE);
                    } else {
                        FrameLayout.LayoutParams fragmentLayout = new FrameLayout.LayoutParams((App.getInstance().getIndexList().get(0) / 7) * itemWidth, LayoutParams.MATCH_PARENT);

                        subjectView.setTranslationX((App.getInstance().getIndexList().get(0) / 7) * offSetNum);
                        subjectView.setLayoutParams(fragmentLayout);
                        // Gray marks a task that has not started yet; the text placement below
                        // follows the same rules as for green bars.
                        subjectView.setBackgroundColor(getResources().getColor(R.color.today_home_item_gray));

                        if (listItem.getSubject() != null) {
                            textView.setText(listItem.getSubject());
                            textView.setTextSize(14);

                            measureTv.setText("");
                            measureTv.setText(listItem.getSubject());
                            measureTv.setTextSize(14);
                            int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                            measureTv.measure(w, 0);
                            int textSizeLong = measureTv.getMeasuredWidth();
                            if (textSizeLong <= (App.getInstance().getIndexList().get(0) / 7) * itemWidth) {
                                subjectView.setOnClickListener(new ItemClickListener(position, "NO"));
                                textView.setLayoutParams(new FrameLayout.LayoutParams((App.getInstance().getIndexList().get(0) / 7) * itemWidth, LayoutParams.MATCH_PARENT));
                                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                                textView.setPadding(0, 20, 0, 20);
                                textView.setTranslationX((App.getInstance().getIndexList().get(0) / 7) * offSetNum);
                            } else if (textSizeLong > App.getInstance().getIndexList().get(0)) {
                                textView.setOnClickListener(new ItemClickListener(position, "NO"));
                                textView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                                textView.setGravity(Gravity.LEFT);
                                textView.setPadding(7, 20, 7, 20);
                                textView.setTranslationX((App.getInstance().getIndexList().get(0) / 7) * 0);
                            } else {
                                textView.setOnClickListener(new ItemClickListener(position, "NO"));
                                if (offSetNum == 0) {
                                    textView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                                    textView.setGravity(Gravity.LEFT);
                                    textView.setPadding(7, 20, 0, 20);
                                } else if (noAchieveNum == 0) {
                                    textView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                                    textView.setGravity(Gravity.RIGHT);
                                    textView.setPadding(0, 20, 7, 20);
                                } else if (offSetNum <= noAchieveNum) {
                                    textView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                                    textView.setGravity(Gravity.LEFT);
                                    textView.setPadding(0, 20, 7, 20);
                                    textView.setTranslationX((App.getInstance().getIndexList().get(0) / 7) * offSetNum);
                                } else {
                                    textView.setLayoutParams(new FrameLayout.LayoutParams((App.getInstance().getIndexList().get(0) / 7) * (offSetNum + itemWidth), LayoutParams.MATCH_PARENT));
                                    textView.setGravity(Gravity.RIGHT);
                                    textView.setPadding(7, 20, 0, 20);
                                }
                            }
                        }

                    }
                } else if (today.getTimeInMillis() >= startDateCal.getTimeInMillis() && Integer.parseInt(endDate.replace("-", "")) >= Integer.parseInt(DateUtils.formatMillisWithPattern(today.getTimeInMillis(), "yyyyMMdd"))) {
                    // In progress: the start midnight is not after now and the expected finish as
                    // yyyyMMdd is not before today, so a task due today counts here. It gets a
                    // yellow bar from the start to the expected finish and flag YES.
                    int offSetNum = 0;
                    int itemWidth = 0;
                    // achieveNum counts the days after the expected finish, the same role
                    // noAchieveNum plays in the other branches.
                    int achieveNum = 0;
                    for (int m = 0; m < weekDates.size(); m++) {
                        if (Integer.parseInt(weekDates.get(m).replace("-", "")) < Integer.parseInt(startDate.replace("-", ""))) {
                            offSetNum++;
                        } else if (Integer.parseInt(weekDates.get(m).replace("-", "")) >= Integer.parseInt(startDate.replace("-", "")) && Integer.parseInt(weekDates.get(m).replace("-", "")) <= Integer.parseInt(endDate.replace("-", ""))) {
                            itemWidth++;
                        } else {
                            achieveNum++;
                        }
                    }
                    if (itemWidth == 0) {
                        subjectView.setVisibility(View.GONE);
                    } else {
                        FrameLayout.LayoutParams fragmentLayout = new FrameLayout.LayoutParams((App.getInstance().getIndexList().get(0) / 7) * itemWidth, LayoutParams.MATCH_PARENT);
                        subjectView.setTranslationX((App.getInstance().getIndexList().get(0) / 7) * offSetNum);
                        subjectView.setLayoutParams(fragmentLayout);
                        // Yellow marks an in-progress task; the text placement below follows the
                        // same rules as in the other branches.
                        subjectView.setBackgroundColor(getResources().getColor(R.color.today_home_item_yellow));

                        if (listItem.getSubject() != null) {
                            textView.setText(listItem.getSubject());
                            textView.setTextSize(14);

                            measureTv.setText("");
                            measureTv.setText(listItem.getSubject());
                            measureTv.setTextSize(14);
                            int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                            measureTv.measure(w, 0);
                            int textSizeLong = measureTv.getMeasuredWidth();
                            if (textSizeLong <= (App.getInstance().getIndexList().get(0) / 7) * itemWidth) {
                                // Tasks in progress and overdue tasks pass YES to the detail
                                // screen, while done and future tasks pass NO.
                                subjectView.setOnClickListener(new ItemClickListener(position, "YES"));
                                textView.setLayoutParams(new FrameLayout.LayoutParams((App.getInstance().getIndexList().get(0) / 7) * itemWidth, LayoutParams.MATCH_PARENT));
                                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                                textView.setPadding(0, 20, 0, 20);
                                textView.setTranslationX((App.getInstance().getIndexList().get(0) / 7) * offSetNum);
                            } else if (textSizeLong > App.getInstance().getIndexList().get(0)) {
                                textView.setOnClickListener(new ItemClickListener(position, "YES"));
                                textView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                                textView.setGravity(Gravity.LEFT);
                                textView.setPadding(7, 20, 7, 20);
                                textView.setTranslationX((App.getInstance().getIndexList().get(0) / 7) * 0);
                            } else {
                                textView.setOnClickListener(new ItemClickListener(position, "YES"));
                                if (offSetNum == 0) {
                                    textView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                                    textView.setGravity(Gravity.LEFT);
                                    textView.setPadding(7, 20, 0, 20);
                                } else if (achieveNum == 0) {
                                    textView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                                    textView.setGravity(Gravity.RIGHT);
                                    textView.setPadding(0, 20, 7, 20);
                                } else if (offSetNum <= achieveNum) {
                                    textView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                                    textView.setGravity(Gravity.LEFT);
                                    textView.setPadding(0, 20, 7, 20);
                                    textView.setTranslationX((App.getInstance().getIndexList().get(0) / 7) * offSetNum);
                                } else {
                                    textView.setLayoutParams(new FrameLayout.LayoutParams((App.getInstance().getIndexList().get(0) / 7) * (offSetNum + itemWidth), LayoutParams.MATCH_PARENT));
                                    textView.setGravity(Gravity.RIGHT);
                                    textView.setPadding(7, 20, 0, 20);
                                }
                            }
                        }

                    }
                } else {
                    // Not done and past its expected finish: a red bar from the start to today,
                    // opening details with flag YES.
                    int offSetNum = 0;
                    int itemWidth = 0;
                    int noAchieveNum = 0;
                    // Today as yyyyMMdd is the end of the covered span, so days after today count
                    // as free days. With today on the fourth shown day and the start on the
                    // second, the counts are 1, 3 and 3.
                    String todayStr = DateUtils.formatMillisWithPattern(today.getTimeInMillis(), "yyyyMMdd");
                    for (int n = 0; n < weekDates.size(); n++) {
                        if (Integer.parseInt(weekDates.get(n).replace("-", "")) < Integer.parseInt(startDate.replace("-", ""))) {
                            offSetNum++;
                        } else if (Integer.parseInt(weekDates.get(n).replace("-", "")) >= Integer.parseInt(startDate.replace("-", "")) && Integer.parseInt(weekDates.get(n).replace("-", "")) <= Integer.parseInt(todayStr)) {
                            itemWidth++;
                        } else {
                            noAchieveNum++;
                        }
                    }
                    if (itemWidth == 0) {
                        subjectView.setVisibility(View.GONE);
                    } else {
                        FrameLayout.LayoutParams fragmentLayout = new FrameLayout.LayoutParams((App.getInstance().getIndexList().get(0) / 7) * itemWidth, LayoutParams.MATCH_PARENT);
                        subjectView.setTranslationX((App.getInstance().getIndexList().get(0) / 7) * offSetNum);
                        subjectView.setLayoutParams(fragmentLayout);
                        // Red marks an overdue task; the text placement below follows the same
                        // rules as in the other branches.
                        subjectView.setBackgroundColor(getResources().getColor(R.color.today_home_item_red));
                        if (listItem.getSubject() != null) {
                            textView.setText(listItem.getSubject());
                            textView.setTextSize(14);

                            measureTv.setText("");
                            measureTv.setText(listItem.getSubject());
                            measureTv.setTextSize(14);
                            int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                            measureTv.measure(w, 0);
                            int textSizeLong = measureTv.getMeasuredWidth();
                            if (textSizeLong <= (App.getInstance().getIndexList().get(0) / 7) * itemWidth) {
                                subjectView.setOnClickListener(new ItemClickListener(position, "YES"));
                                textView.setLayoutParams(new FrameLayout.LayoutParams((App.getInstance().getIndexList().get(0) / 7) * itemWidth, LayoutParams.MATCH_PARENT));
                                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                                textView.setPadding(0, 20, 0, 20);
                                textView.setTranslationX((App.getInstance().getIndexList().get(0) / 7) * offSetNum);
                            } else if (textSizeLong > App.getInstance().getIndexList().get(0)) {
                                textView.setOnClickListener(new ItemClickListener(position, "YES"));
                                textView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                                textView.setGravity(Gravity.LEFT);
                                textView.setPadding(7, 20, 7, 20);
                                textView.setTranslationX((App.getInstance().getIndexList().get(0) / 7) * 0);
                            } else {
                                textView.setOnClickListener(new ItemClickListener(position, "YES"));
                                if (offSetNum == 0) {
                                    textView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                                    textView.setGravity(Gravity.LEFT);
                                    textView.setPadding(7, 20, 0, 20);
                                } else if (noAchieveNum == 0) {
                                    textView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                                    textView.setGravity(Gravity.RIGHT);
                                    textView.setPadding(0, 20, 7, 20);
                                } else if (offSetNum <= noAchieveNum) {
                                    textView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                                    textView.setGravity(Gravity.LEFT);
                                    textView.setPadding(0, 20, 7, 20);
                                    textView.setTranslationX((App.getInstance().getIndexList().get(0) / 7) * offSetNum);
                                } else {
                                    textView.setLayoutParams(new FrameLayout.LayoutParams((App.getInstance().getIndexList().get(0) / 7) * (offSetNum + itemWidth), LayoutParams.MATCH_PARENT));
                                    textView.setGravity(Gravity.RIGHT);
                                    textView.setPadding(7, 20, 0, 20);
                                }
                            }
                        }

                    }
                }

            }
            return convertView;
        }

        class ItemHolder {
            TextView subjectView = null;
            TextView textView = null;

            public ItemHolder(TextView subjectView, TextView textView) {
                this.subjectView = subjectView;
                this.textView = textView;
            }
        }

        /**
         * Opens AtyToDayEveryDay for the task at position in this adapter's sorted list. The task
         * goes in as a serializable extra under "TODAY" and the flag under "CLICKYESORNO". The
         * activity is started from this fragment with REQUEST_CODE, so its result returns to
         * onActivityResult above.
         */
        private class ItemClickListener implements OnClickListener {
            private int position = 0;
            private String flag;

            public ItemClickListener(int clickPosition, String flag1) {
                this.position = clickPosition;
                this.flag = flag1;
            }

            @Override
            public void onClick(View v) {
                // The position was captured when the row was drawn and indexes this adapter's
                // list, which GroupAdapter sorted before creating the adapter.
                ToDayHomeList temp = items.get(position);
                Intent intent = new Intent(getActivity(), AtyToDayEveryDay.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("TODAY", temp);
                intent.putExtra("CLICKYESORNO", flag);
                intent.putExtras(mBundle);
                startActivityForResult(intent, REQUEST_CODE);
            }
        }

    }

}
