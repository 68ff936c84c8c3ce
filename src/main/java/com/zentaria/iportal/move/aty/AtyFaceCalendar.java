/*
 * Shows the signed-in employee's work schedule for one month, with a day grid, a legend, and a
 * detail list for the selected day. initData requests the month shown in tv_time. On success it
 * hands the day list to loadCalendar and the legend entries to loadPlacard, and may call
 * loadDetail for the per-day breakdown that DetailAdapter renders. Shared fields tie these steps
 * together: newCalendar is the displayed month, timeForDay is the date at creation, nowDate is the
 * selected date, and pressedPos is the selected grid cell, which DayAdapter reads to choose
 * highlights. The month arrows clear pressedPos and reload, and tapping a day updates the
 * selection and calls loadDetail. The add button opens AtyFaceLog, and a "refresh" result reloads
 * the month.
 */
package com.zentaria.iportal.move.aty;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.adapter.AbstractItemBinder;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.holder.ViewHolder;
import com.zentaria.iportal.move.bean.CalendarBean;
import com.zentaria.iportal.move.bean.CalendarDay;
import com.zentaria.iportal.move.bean.CalendarDetail;
import com.zentaria.iportal.move.bean.CalendarDetailItem;
import com.zentaria.iportal.move.bean.CalendarDetailItemBean;
import com.zentaria.iportal.move.bean.CalendarInfo;
import com.zentaria.iportal.move.view.FacePhotoDialog;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.ImageLoader2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.NestFullListView;
import com.zentaria.iportalandroidspeed.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 我的班表
 *
 */
public class AtyFaceCalendar extends AtyBase {

    private Button btn_back;
    private TextView title;

    private TextView tv_time;
    private ImageView btn_last;
    private ImageView btn_next;
    private ImageView img_menu_add;
    private MyGridView gv_week;
    private MyGridView gv_calender;

    private NestFullListView lv_placard;
    private NestFullListView lv_detail_list;

    /**
     * Bound to dayFlagList; loadPlacard clears and refills that same list, so this adapter keeps
     * the reference it was created with.
     */
    private AbstractItemBinder<CalendarInfo> placardAdapter;
    private List<CalendarInfo> dayFlagList;

    private List<CalendarDay> calendarDayList;
    /**
     * Grid cells in display order: blank padding cells, the server's days, then trailing blanks.
     * DayAdapter holds this same list, so loadCalendar changes it in place instead of replacing
     * it.
     */
    private List<CalendarDay> calenderList;
    private DayAdapter calenderAdapter;

    private DetailAdapter detailAdapter;

    /**
     * Last successful month response. DayAdapter looks up legend icon images in its getList2
     * entries by icon type when drawing day flags.
     */
    private CalendarBean calendarBean;

    private LinearLayout ly_info;

    private TextView tv_show_result;

    /**
     * Moment the screen was created. It is used once to derive timeForDay and again in initData to
     * tell whether the displayed month is the creation month.
     */
    private long curMonth;

    /**
     * Labels run Monday to Sunday, matching loadCalendar's padding, which puts Monday in the first
     * column.
     */
    private String[] weekInfo = new String[]{"一", "二", "三", "四", "五", "六", "日"};

    /**
     * Creation date formatted as "yyyy/MM/dd". DayAdapter matches it against each day's work date
     * by exact string equality, so the "today" styling appears only when the server uses the same
     * slash form.
     */
    private String timeForDay;

    /**
     * Selected date, starting at the creation date. It is sent to loadDetail and passed to
     * AtyFaceLog as "NOWDATE". The month arrows do not change it.
     */
    private String nowDate;

    /**
     * Non-null only between showDialog and closeDialog, so a second showDialog call while loading
     * does not stack another dialog.
     */
    private ProgressDialog pDialog;

    /**
     * Grid index of the tapped cell, or -1 when nothing has been tapped in the current month. At
     * -1, DayAdapter highlights the creation date instead.
     */
    private int pressedPos = -1;

    /**
     * Month being displayed. The arrows replace it with the period start returned by DateUtils,
     * and initData formats it into tv_time.
     */
    private Calendar newCalendar = Calendar.getInstance();

    /**
     * 日历详情相关
     */
    private List<CalendarDetailItem> detailItems = new ArrayList<CalendarDetailItem>();

    /**
     * The date fields must be set before initView and initData, because the first load and the
     * first grid rendering both read timeForDay and nowDate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_face_calendar);
        curMonth = newCalendar.getTimeInMillis();
        timeForDay = DateUtils.formatMillisWithPattern(curMonth, "yyyy/MM/dd");
        nowDate = timeForDay;
        // initView has to run first because initData writes into the views it looks up.
        initView();
        initData();
    }

    /**
     * Looks up the views, routes the back, arrow and add clicks to this activity's onClick, and
     * fills the fixed weekday header.
     */
    private void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        title = (TextView) findViewById(skin.support.R.id.title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        btn_last = (ImageView) findViewById(R.id.btn_last);
        btn_next = (ImageView) findViewById(R.id.btn_next);
        gv_week = (MyGridView) findViewById(R.id.gv_week);
        gv_calender = (MyGridView) findViewById(R.id.gv_calender);
        lv_placard = (NestFullListView) findViewById(R.id.lv_placard);
        lv_detail_list = (NestFullListView) findViewById(R.id.lv_detail_list);
        img_menu_add = (ImageView) findViewById(R.id.img_menu_add);
        ly_info = (LinearLayout) findViewById(R.id.ly_info);

        tv_show_result = (TextView) findViewById(R.id.tv_show_result);

        title.setText("我的班表");
        btn_back.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        btn_last.setOnClickListener(this);
        img_menu_add.setOnClickListener(this);

        gv_week.setAdapter(new WeekAdapter());

    }

    /**
     * Each call hides the result areas, shows the progress dialog and requests the displayed
     * month. Every success, error and failure path closes the dialog again.
     */
    private void initData() {
        // tv_time also feeds the request: its "yyyy-MM" text is sent as the Month parameter with
        // the hyphen removed, giving "yyyyMM".
        tv_time.setText(DateUtils.formatMillisWithPattern(newCalendar.getTimeInMillis(), "yyyy-MM"));
        showDialog();
        // Info block, message text and detail list start hidden, so only what this response
        // supports becomes visible.
        ly_info.setVisibility(View.GONE);
        tv_show_result.setVisibility(View.GONE);
        lv_detail_list.setVisibility(View.GONE);

        RestClient.builder()
                .url(null)
                .apiCode("ffff-1629881108225-10195227226-0430")
                .params("Func", "MobileCard-GetCalendar")
                .params("AccountId", AppPrefs.uid(this))
                .params("EmpNo", app.getEmpNo())
                .params("Month", tv_time.getText().toString().replace("-", ""))
                .keyUrl(keyUrl)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        closeDialog();
                        // The payload is extracted using keyUrl's key, or key 0 when keyUrl is
                        // null, before it is parsed as JSON.
                        String result = AppUtil.getResultFieldWithType(response,keyUrl == null ? 0 : keyUrl.getKey());
                        CalendarBean calendarBean = JSON.parseObject(result, CalendarBean.class);
                        // IsOk must equal "1" exactly. Any other value shows the server's message
                        // in tv_show_result and leaves the grid and legend untouched.
                        if (TextUtils.equals(calendarBean.getIsOk(), "1")) {
                            ly_info.setVisibility(View.VISIBLE);
                            // Stored before the grid is rebuilt, so the redraw triggered by
                            // loadCalendar reads this month's legend icons.
                            AtyFaceCalendar.this.calendarBean = calendarBean;
                            // An empty or missing day list hides the grid but leaves calenderList
                            // as it was.
                            if (calendarBean.getList() != null && calendarBean.getList().size() > 0) {
                                gv_calender.setVisibility(View.VISIBLE);
                                loadCalendar(calendarBean.getList());
                            } else {
                                gv_calender.setVisibility(View.GONE);
                            }

                            if (calendarBean.getList2() != null && calendarBean.getList2().size() > 0) {
                                lv_placard.setVisibility(View.VISIBLE);
                                loadPlacard(calendarBean.getList2());
                            } else {
                                lv_placard.setVisibility(View.GONE);
                            }

                            // In the creation month the selected date's details always load. In
                            // any other month they load only when a cell is selected, and the
                            // arrows clear that selection. A refresh from AtyFaceLog keeps
                            // pressedPos, so details reload there.
                            if (tv_time.getText().toString().equals(DateUtils.formatMillisWithPattern(curMonth, "yyyy-MM"))) {
                                loadDetail(nowDate.replace("/", ""));
                            } else {
                                if (pressedPos != -1) {
                                    loadDetail(nowDate.replace("/", ""));
                                }
                            }
                        } else {
                            tv_show_result.setVisibility(View.VISIBLE);
                            tv_show_result.setText(calendarBean.getMsg());
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(final int code, final String msg) {
                        // Error responses show the generic server error in place of the content.
                        // Network failures show it as a long toast instead and leave the text view
                        // hidden.
                        closeDialog();
                        tv_show_result.setText(getResources().getString(R.string.server_error));
                        tv_show_result.setVisibility(View.VISIBLE);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        closeDialog();
                        ToastUtils.showToast(AtyFaceCalendar.this, R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .build()
                .request();
    }

    /**
     * 日历详情
     * @param date 日期
     */
    private void loadDetail(String date) {
        // Hidden first so the previous day's details are not shown while the new request is
        // pending.
        lv_detail_list.setVisibility(View.GONE);

        RestClient.builder()
                .url(null)
                .apiCode("ffff-1629881277179-10195227226-0437")
                .params("Func", "MobileCard-GetDetailInfoByDay")
                .params("AccountId", AppPrefs.uid(this))
                .params("EmpNo", app.getEmpNo())
                .params("WorkDate", date.replace("/", ""))
                .keyUrl(keyUrl)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // Also called after a day tap, when no dialog is open, in which case
                        // closeDialog does nothing.
                        closeDialog();
                        String result = AppUtil.getResultFieldWithType(response, keyUrl == null ? 0 : keyUrl.getKey());
                        CalendarDetail calendarDetail = JSON.parseObject(result, CalendarDetail.class);
                        if (TextUtils.equals(calendarDetail.getIsOk(), "1")) {
                            lv_detail_list.setVisibility(View.VISIBLE);
                            // detailItems is the list given to DetailAdapter. It is cleared and
                            // refilled so the adapter's reference stays valid, and later loads
                            // only need setItems plus refreshItems.
                            detailItems.clear();
                            detailItems.addAll(calendarDetail.getList());
                            if(detailAdapter == null){
                                detailAdapter = new DetailAdapter(R.layout.aty_face_calendar_detail,detailItems);
                                lv_detail_list.setAdapter(detailAdapter);
                            }else {
                                detailAdapter.setItems(detailItems);
                                lv_detail_list.refreshItems();
                            }
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(final int code, final String msg) {

                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                    }
                })
                .build()
                .request();
    }

    /**
     * Builds a Monday-first grid that always has a multiple of seven cells. The first entry's date
     * fixes the starting column, and every later entry takes the next cell in list order, so the
     * list is expected to be consecutive dates. Example: the first day falls on a Thursday, so
     * there are 3 leading blanks; with 30 days that gives 33 cells, and 33 % 7 = 5 adds 2 trailing
     * blanks for 35 cells.
     */
    private void loadCalendar(List<CalendarDay> calender2) {
        String workDate = calender2.get(0).getWorkDate();
        Calendar calendar = Calendar.getInstance();

        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
        int addCount = 0;
        try {
            // Slashes are removed and the rest is parsed as yyyyMMdd. A ParseException skips the
            // whole rebuild, so the grid keeps its previous contents.
            calendar.setTime(sdf2.parse(workDate.replace("/", "")));
            // Calendar numbers Sunday as 1 and Monday as 2 through Saturday as 7. Monday therefore
            // needs 0 blanks (week - 2), while Sunday wraps to the last column and needs 6.
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            if (week == 1) {
                addCount = 6;
            } else {
                addCount = week - 2;
            }
            // Reused rather than reallocated because DayAdapter holds this list, which is what
            // makes notifyDataSetChanged sufficient on later months.
            if (calenderList == null) {
                calenderList = new ArrayList<CalendarDay>();
            } else {
                calenderList.clear();
            }

            for (int i = 0; i < addCount; i++) {
                CalendarDay calendarDay = new CalendarDay();
                calendarDay.setDay(false);
                calenderList.add(calendarDay);
            }
            calenderList.addAll(calender2);

            // When the count is already a multiple of seven, 7 - 0 gives 7, which is mapped to 0
            // so no empty extra row is added.
            addCount = 7 - (calenderList.size() % 7) == 7 ? 0 : 7 - (calenderList.size() % 7);

            for (int i = 0; i < addCount; i++) {
                CalendarDay calendarDay = new CalendarDay();
                calendarDay.setDay(false);
                calenderList.add(calendarDay);
            }
            if (calenderAdapter == null) {
                calenderAdapter = new DayAdapter(this, calenderList);
                gv_calender.setAdapter(calenderAdapter);
            } else {
                calenderAdapter.notifyDataSetChanged();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the legend entries into dayFlagList, creating the adapter on the first call and
     * swapping in the refilled list afterwards.
     */
    private void loadPlacard(List<CalendarInfo> list) {
        if (dayFlagList == null) {
            dayFlagList = new ArrayList<CalendarInfo>();
        } else {
            dayFlagList.clear();
        }
        dayFlagList.addAll(list);
        if (placardAdapter == null) {
            placardAdapter = new AbstractItemBinder<CalendarInfo>(R.layout.aty_face_calendar_placard, dayFlagList) {
                // Each row shows the entry's icon name and image. Every row except the first gets
                // a 20-pixel left margin, and the first keeps its layout parameters from the
                // layout file.
                @Override
                public void bindItem(int position, CalendarInfo item, ViewHolder holder) {
                    holder.setText2(R.id.tv_type, item.getIconname());
                    LinearLayout ll_placard_container = (LinearLayout) holder.findView(R.id.ll_placard_container);
                    ImageView img_type = (ImageView) holder.findView(R.id.img_type);
                    ImageLoader2.getInstance().displayImage(AtyFaceCalendar.this, item.getIconimg(), img_type);
                    if (position != 0) {
                        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        lp2.leftMargin = 20;
                        ll_placard_container.setLayoutParams(lp2);
                    }
                }
            };
            lv_placard.setAdapter(placardAdapter);
        } else {
            placardAdapter.setItems(dayFlagList);
            lv_placard.refreshItems();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showDialog() {
        if (this.pDialog == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                this.pDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            } else {
                this.pDialog = new ProgressDialog(this);
            }
            this.pDialog.setMessage("努力加载中，请稍后");
            this.pDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (data != null) {
                    String refresh = data.getStringExtra("refresh");
                    if ("refresh".equals(refresh)) {
                        initData();
                    }
                }
            }
        }
    }

    /**
     * Clearing the field lets the next showDialog build a fresh dialog. Calls made when no dialog
     * is open do nothing.
     */
    private void closeDialog() {
        if (this.pDialog != null) {
            this.pDialog.dismiss();
            this.pDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_last:
                newCalendar = DateUtils.previousPeriodStart(newCalendar);
                pressedPos = -1;
                initData();
                break;
            case R.id.btn_next:
                newCalendar = DateUtils.nextPeriodStart(newCalendar);
                pressedPos = -1;
                initData();
                break;
            case R.id.img_menu_add:
                // AtyFaceLog receives the selected date and keyUrl, and its result comes back to
                // onActivityResult under request code 1.
                Intent intent = new Intent(this,AtyFaceLog.class);
                intent.putExtra("NOWDATE",nowDate);
                intent.putExtra("keyUrl",keyUrl);
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * Fixed seven-cell weekday header. Positions 0 to 4 (Monday to Friday) use calendar_day_color,
     * and positions 5 and 6 use the theme color.
     */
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
            WeekHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(AtyFaceCalendar.this).inflate(R.layout.aty_face_calender_week_item, null);
                holder = new WeekHolder();
                holder.weekText = (TextView) convertView.findViewById(R.id.tv_week_item);
                convertView.setTag(holder);
            } else {
                holder = (WeekHolder) convertView.getTag();
            }

            holder.weekText.setTextColor(position < 5 ? getResources().getColor(R.color.calendar_day_color) : getResources().getColor(R.color.theme));
            holder.weekText.setText(weekInfo[position]);

            return convertView;
        }

        class WeekHolder {
            TextView weekText;
        }
    }

    /**
     * Renders calenderList, which is the same list object, so changes made by loadCalendar show
     * after notifyDataSetChanged.
     */
    class DayAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<CalendarDay> days;

        public DayAdapter(final Context context, List<CalendarDay> days) {
            inflater = LayoutInflater.from(context);
            this.days = days;
        }

        @Override
        public int getCount() {
            return days.size();
        }

        @Override
        public Object getItem(int position) {
            return days.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DayHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.aty_face_calender_day, null);
                holder = new DayHolder();
                holder.dayLayout = (RelativeLayout) convertView.findViewById(R.id.rl_day);
                holder.dayText = (TextView) convertView.findViewById(R.id.tv_day);
                holder.overtimeIcon = (ImageView) convertView.findViewById(R.id.iv_over_time);
                holder.absentIcon = (ImageView) convertView.findViewById(R.id.iv_absent_time);
                holder.birthIcon = (ImageView) convertView.findViewById(R.id.iv_birth_time);
                holder.noteIcon = (ImageView) convertView.findViewById(R.id.iv_note_time);
                convertView.setTag(holder);

            } else {
                holder = (DayHolder) convertView.getTag();
            }

            CalendarDay calendarDay = days.get(position);
            if (calendarDay.isDay()) {
                // The day number is the last "/"-separated part of the work date, so "yyyy/MM/dd"
                // displays "dd".
                String day = calendarDay.getWorkDate().split("/")[calendarDay.getWorkDate().split("/").length - 1];
                holder.dayText.setText(day);
                // Precedence: with no selection, the creation date gets the face_calendar_day_y
                // style. The selected cell gets the _y style if the selected date is the creation
                // date, otherwise _n. Remaining cells are styled by datatype, and the creation
                // date keeps the theme text color.
                if (pressedPos == -1 && TextUtils.equals(calendarDay.getWorkDate(), timeForDay)) {
                    holder.dayText.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                    holder.dayText.setBackgroundResource(R.drawable.face_calendar_day_y);
                } else {
                    if (pressedPos == position) {
                        if (TextUtils.equals(nowDate,timeForDay)){
                            holder.dayText.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                            holder.dayText.setBackgroundResource(R.drawable.face_calendar_day_y);
                        } else {
                            holder.dayText.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                            holder.dayText.setBackgroundResource(R.drawable.face_calendar_day_n);
                        }
                    } else {
                        // Datatype "1" draws the day in calendar_day_color on white. Any other
                        // value, including null, uses the theme color on calender_01.
                        if (TextUtils.equals(calendarDay.getDatatype(), "1")) {
                            holder.dayText.setTextColor(getResources().getColor(R.color.calendar_day_color));
                            holder.dayText.setBackgroundResource(demo.com.fsklibrary.R.color.white);
                        } else {
                            holder.dayText.setTextColor(getResources().getColor(R.color.theme));
                            holder.dayText.setBackgroundResource(R.color.calender_01);

                        }
                        if (TextUtils.equals(calendarDay.getWorkDate(), timeForDay)) {
                            holder.dayText.setTextColor(getResources().getColor(R.color.theme));
                        }
                    }

                }
                // The whole cell's background follows the same datatype rule as the number's
                // background.
                if (TextUtils.equals(calendarDay.getDatatype(), "1")) {
                    holder.dayLayout.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                } else {
                    holder.dayLayout.setBackgroundColor(getResources().getColor(R.color.calender_01));
                }

                // Cleared on every bind because a recycled view may still show icons from another
                // date.
                holder.absentIcon.setVisibility(View.INVISIBLE);
                holder.birthIcon.setVisibility(View.INVISIBLE);
                holder.overtimeIcon.setVisibility(View.INVISIBLE);
                // An exception flag of "1" shows absentIcon with the image of the legend entry
                // whose icon type is "1". If several entries match, the last one's image is the
                // one left. If none match, the icon stays hidden.
                if (TextUtils.equals(days.get(position).getIsexception(), "1")) { //absent 有异常 显示异常图标
                    for (int i = 0; i < calendarBean.getList2().size(); i++) {
                        if (TextUtils.equals(calendarBean.getList2().get(i).getIconType(), "1")) {
                            ImageLoader2.getInstance().displayImage(AtyFaceCalendar.this,calendarBean.getList2().get(i).getIconimg(), holder.absentIcon);
                            holder.absentIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // A leave flag of "1" takes the image of icon type "2" into birthIcon, with the
                // same last-match rule.
                if (TextUtils.equals(days.get(position).getIsLeave(), "1")) { //birthIcon 有请假
                    for (int i = 0; i < calendarBean.getList2().size(); i++) {
                        if (TextUtils.equals(calendarBean.getList2().get(i).getIconType(), "2")) {
                            ImageLoader2.getInstance().displayImage(AtyFaceCalendar.this,calendarBean.getList2().get(i).getIconimg(), holder.birthIcon);
                            holder.birthIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // A record flag of "1" takes the image of icon type "3" into overtimeIcon, with
                // the same last-match rule.
                if (TextUtils.equals(days.get(position).getIsRecord(), "1")) { //allow record 有备注
                    for (int i = 0; i < calendarBean.getList2().size(); i++) {
                        if (TextUtils.equals(calendarBean.getList2().get(i).getIconType(), "3")) {
                            ImageLoader2.getInstance().displayImage(AtyFaceCalendar.this,calendarBean.getList2().get(i).getIconimg(), holder.overtimeIcon);
                            holder.overtimeIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // A new listener is attached on every bind, carrying this cell's position and day.
                holder.dayLayout.setOnClickListener(new DayClickListener(position, calendarDay));
                holder.dayLayout.setClickable(true);

            } else {
                holder.overtimeIcon.setVisibility(View.INVISIBLE);
                holder.absentIcon.setVisibility(View.INVISIBLE);
                holder.birthIcon.setVisibility(View.INVISIBLE);
                holder.noteIcon.setVisibility(View.INVISIBLE);
                holder.dayText.setText("");
                holder.dayText.setBackgroundResource(R.color.transparent);
                // The listener is removed as well as clickability being turned off, because the
                // recycled view may carry a previous day's listener.
                holder.dayLayout.setClickable(false);

                holder.dayLayout.setOnClickListener(null);

                holder.dayLayout.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
            }

            return convertView;
        }

        class DayHolder {
            RelativeLayout dayLayout;
            TextView dayText;
            ImageView overtimeIcon;
            ImageView absentIcon;
            ImageView birthIcon;
            ImageView noteIcon;
        }

        class DayClickListener implements View.OnClickListener {

            private int position;
            private CalendarDay calendarDay;

            public DayClickListener(int position, CalendarDay calendarDay) {
                this.position = position;
                this.calendarDay = calendarDay;
            }

            /**
             * Tapping the already selected cell does nothing. Otherwise the selection and nowDate
             * move to this cell, the grid redraws so the highlight follows, and that date's
             * details load.
             */
            @Override
            public void onClick(View v) {
                if (calendarDay.isDay()) {
                    if (position != pressedPos) {
                        pressedPos = position;
                        nowDate = calenderList.get(position).getWorkDate();
                        calenderAdapter.notifyDataSetChanged();
                        loadDetail(calenderList.get(position).getWorkDate());
                    }
                }
            }
        }
    }

    // 文字提示
    class TextDialogListener implements View.OnClickListener {

        private String link;

        public TextDialogListener(String link) {
            this.link = link;
        }

        /**
         * Opens FacePhotoDialog with the link captured when the detail row was bound.
         */
        @Override
        public void onClick(View v) {
            new FacePhotoDialog(AtyFaceCalendar.this,link).show();
        }
    }

    // 展开和收缩子item
    class ToggleListListener implements View.OnClickListener {

        private ImageView arrow;

        private NestFullListView view;

        public ToggleListListener(ImageView arrow,NestFullListView view) {
            this.arrow = arrow;
            this.view = view;
        }

        /**
         * Toggles the nested list. The arrow points right while the list is collapsed and down
         * while it is expanded. The starting state comes from the layout.
         */
        @Override
        public void onClick(View v) {
            if(view.getVisibility() == View.VISIBLE){
                view.setVisibility(View.GONE);
                arrow.setImageResource(R.drawable.calendar_to_right_gray);
            }else{
                view.setVisibility(View.VISIBLE);
                arrow.setImageResource(R.drawable.calendar_to_down_gray);
            }
        }
    }

    /**
     * 详情
     */
    private class DetailAdapter extends AbstractItemBinder<CalendarDetailItem> {

        public DetailAdapter(int resId, List<CalendarDetailItem> datas) {
            super(resId, datas);
        }

        /**
         * Each group row shows its type name, a divider only when it has child entries, an arrow
         * that toggles the child list, and a color swatch. The child adapter is rebuilt on every
         * bind.
         */
        @Override
        public void bindItem(int position, CalendarDetailItem item, ViewHolder holder) {
            TextView  tv_title  = (TextView) holder.findView(R.id.tv_title);
            View  view = holder.findView(R.id.colorView);
            NestFullListView  lv_per  = (NestFullListView) holder.findView(R.id.lv_per);
            View line = holder.findView(R.id.view_01);
            ImageView  iv_arrow  = (ImageView) holder.findView(R.id.iv_arrow);

            tv_title.setText(item.getTypeName());

            if(item.getList()!=null && item.getList().size()>0){
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }

            iv_arrow.setOnClickListener(new ToggleListListener(iv_arrow,lv_per));

            lv_per.setAdapter(new AbstractItemBinder<CalendarDetailItemBean>(R.layout.aty_face_calender_detail_item,item.getList()) {
                @Override
                public void bindItem(int position, CalendarDetailItemBean item, ViewHolder holder) {

                    TextView tv_title = (TextView) holder.findView(R.id.tv_title);
                    TextView tv_value = (TextView) holder.findView(R.id.tv_value);
                    TextView tv_desc = (TextView) holder.findView(R.id.tv_desc);
                    TextView tv_status = (TextView) holder.findView(R.id.tv_status);
                    TextView tv_content = (TextView) holder.findView(R.id.tv_content);
                    TextView tv_content_value = (TextView) holder.findView(R.id.tv_content_value);
                    TextView tv_content_value_01 = (TextView) holder.findView(R.id.tv_content_value_01);

                    LinearLayout ly_content = (LinearLayout) holder.findView(R.id.ly_content);
                    

                    // The content block is hidden only when both the content title and the work
                    // content are empty.
                    if (TextUtils.isEmpty(item.getContentTitle()) && TextUtils.isEmpty(item.getWorkContent())){
                        ly_content.setVisibility(View.GONE);
                    }else {
                        ly_content.setVisibility(View.VISIBLE);

                    }
                    tv_title.setText(item.getTitle());
                    tv_value.setText(item.getValue());
                    tv_desc.setText(item.getOtherDesc());
                    tv_status.setText(item.getStatus());
                    tv_content.setText(item.getContentTitle());

                    // Work content for the group named "工作日志" goes into tv_content_value_01. For
                    // every other group it goes into tv_content_value.
                    if (TextUtils.equals(item.getGroupName(),"工作日志")){
                        tv_content_value_01.setText(item.getWorkContent());
                    } else {
                        tv_content_value.setText(item.getWorkContent());
                    }
                    
                    // Both branches set the fake-bold flag explicitly so a reused row does not
                    // keep bold text from another entry.
                    if (TextUtils.equals(item.getIsBold(), "1")) {
                        tv_title.getPaint().setFakeBoldText(true);
                        tv_value.getPaint().setFakeBoldText(true);
                        tv_desc.getPaint().setFakeBoldText(true);
                        tv_status.getPaint().setFakeBoldText(true);
                    } else {
                        tv_title.getPaint().setFakeBoldText(false);
                        tv_value.getPaint().setFakeBoldText(false);
                        tv_desc.getPaint().setFakeBoldText(false);
                        tv_status.getPaint().setFakeBoldText(false);
                    }
                    
                    // Custom colors are applied only when given, otherwise the text color from the
                    // layout is kept.
                    if (!TextUtils.isEmpty(item.getOtherColor())) {
                        tv_desc.setTextColor(AppUtil.parseColorDefault(item.getOtherColor()));
                    }

                    if (!TextUtils.isEmpty(item.getStatusColor())) {
                        tv_status.setTextColor(AppUtil.parseColorDefault(item.getStatusColor()));
                    }

                    tv_desc.setOnClickListener(new TextDialogListener(item.getOtherLink()));

                }
            });

            // mutate gives this view its own copy of the drawable, so setting the swatch color
            // does not recolor other rows that share the same background resource. The color value
            // is trimmed before it is parsed.
            GradientDrawable myGrad = (GradientDrawable) view.getBackground().mutate();
            myGrad.setColor(AppUtil.parseColorDefault(item.getColorValue().trim()));
            view.setBackgroundDrawable(myGrad);
        }
    }
}
