/*
 * Renders day cells like those of a day list, with a few differences. The week label can be
 * hidden. Its colour depends on whether the label is a weekend day, and highlightColor also
 * colours unflagged datetype 2 dates. The adapter shares state with the FrgHome it is given. A tap
 * writes frgHome.currentMonth from the shared calendar, and every getView copies
 * frgHome.calendar's time into frgHome.otherCalendar. As in the day cells, workDate must be at
 * least five characters long, because the month and day are cut from its end.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.bean.GetMyCalendarBean;
import com.zentaria.iportal.frg.FrgHome;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarMonthAdapter extends BaseAdapter {

    private Context context;
    private boolean showWeek;//是否显示周
    /**
     * Must be a string Color.parseColor accepts, since it is parsed on every bind for weekend
     * labels and for datetype 2 dates; otherwise it throws IllegalArgumentException.
     */
    private String highlightColor;//周末颜色

    List<GetMyCalendarBean.ListBeanX> items = new ArrayList<>();

    private ItemClickListener listener;
    private int groupIndex;

    private FrgHome frgHome;
    /**
     * Kept by reference and read only when a cell is tapped, so currentMonth reflects whatever
     * time this calendar holds at that moment, not when the cell was drawn.
     */
    private Calendar calendar;

    /**
     * 构造函数
     *
     * @param showWeek       是否显示周
     * @param highlightColor 周末颜色
     */
    public CalendarMonthAdapter(boolean showWeek, Context context, int groupIndex, List<GetMyCalendarBean.ListBeanX> data, ItemClickListener listener, String highlightColor, Calendar calendar, FrgHome frgHome) {
        this.context = context;
        this.showWeek = showWeek;
        this.groupIndex = groupIndex;
        // Uses the caller's list directly; getCount treats a null list as empty.
        this.items = data;
        this.listener = listener;
        this.highlightColor = highlightColor;
        this.calendar = calendar;
        this.frgHome = frgHome;
    }

    public List<GetMyCalendarBean.ListBeanX> getItems() {
        return items;
    }

    public void setItems(List<GetMyCalendarBean.ListBeanX> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        LinearLayout llOnclick;
        TextView weekText, dateText;
        ImageView addIcon, minusIcon, rmbIcon, calendarIcon, birthdayIcon, rmbNewIcon;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_person_msg_page, null);
            holder.llOnclick = (LinearLayout) convertView.findViewById(R.id.ll_onclick);
            holder.weekText = (TextView) convertView.findViewById(R.id.tv_week);
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
            holder.addIcon = (ImageView) convertView.findViewById(R.id.iv_add);
            holder.minusIcon = (ImageView) convertView.findViewById(R.id.iv_minus);
            holder.rmbIcon = (ImageView) convertView.findViewById(R.id.iv_rmb);
            holder.calendarIcon = (ImageView) convertView.findViewById(R.id.iv_calendar);
            holder.birthdayIcon = (ImageView) convertView.findViewById(R.id.iv_birthday);
            holder.rmbNewIcon = (ImageView) convertView.findViewById(R.id.iv_rmb_new);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set both ways because a recycled cell keeps the visibility of the row it last showed.
        if (showWeek) {
            holder.weekText.setVisibility(View.VISIBLE);
        } else {
            holder.weekText.setVisibility(View.GONE);
        }
        holder.weekText.setText(items.get(position).getWeek());

        // Each icon string that is non-null and non-empty is loaded through Glide and shown;
        // otherwise it is set INVISIBLE so the icon keeps its space.
        if (items.get(position).getIsOvertime() != null && !items.get(position).getIsOvertime().isEmpty()) {
            Glide.with(context).load(items.get(position).getIsOvertime()).into(holder.addIcon);
            holder.addIcon.setVisibility(View.VISIBLE);
        } else {
            holder.addIcon.setVisibility(View.INVISIBLE);
        }
        if (items.get(position).getIsException() != null && !items.get(position).getIsException().isEmpty()) {
            Glide.with(context).load(items.get(position).getIsException()).into(holder.minusIcon);
            holder.minusIcon.setVisibility(View.VISIBLE);
        } else {
            holder.minusIcon.setVisibility(View.INVISIBLE);
        }
        if (items.get(position).getIsMemo() != null && !items.get(position).getIsMemo().isEmpty()) {
            Glide.with(context).load(items.get(position).getIsMemo()).into(holder.calendarIcon);
            holder.calendarIcon.setVisibility(View.VISIBLE);
        } else {
            holder.calendarIcon.setVisibility(View.INVISIBLE);
        }
        if (items.get(position).getIsBirthday() != null && !items.get(position).getIsBirthday().isEmpty()) {
            Glide.with(context).load(items.get(position).getIsBirthday()).into(holder.birthdayIcon);
            holder.birthdayIcon.setVisibility(View.VISIBLE);
        } else {
            holder.birthdayIcon.setVisibility(View.INVISIBLE);
        }
        // dateText gets the last two characters of workDate in both branches; without a salary
        // image rmbNewIcon is GONE here, so it gives up its space.
        if (items.get(position).getIsSalaryDate() != null && !items.get(position).getIsSalaryDate().isEmpty()) {
            holder.rmbIcon.setVisibility(View.GONE);
            String workDateSalary = items.get(position).getWorkDate();
            holder.dateText.setText(workDateSalary.substring(workDateSalary.length() - 2, workDateSalary.length()));
            holder.dateText.setVisibility(View.VISIBLE);
            holder.rmbNewIcon.setVisibility(View.VISIBLE);
            Glide.with(context).load(items.get(position).getIsSalaryDate()).into(holder.rmbNewIcon);
        } else {
            holder.rmbIcon.setVisibility(View.GONE);
            String workDateSalary = items.get(position).getWorkDate();
            holder.dateText.setText(workDateSalary.substring(workDateSalary.length() - 2, workDateSalary.length()));
            //没有数据显示日期
            holder.dateText.setVisibility(View.VISIBLE);
            holder.rmbNewIcon.setVisibility(View.GONE);
        }

        // weekText colour is not set in this branch; the weekend check further down decides it for
        // every row.
        if (items.get(position).isFlag()) {
            holder.dateText.setTextColor(Color.parseColor("#555d78"));
            int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
            int date = Calendar.getInstance().get(Calendar.DATE);
            String monthStr, dateStr, monthStr1, dateStr1;
            if (month < 10) {
                monthStr = "0" + month;
            } else {
                monthStr = "" + month;
            }
            if (date < 10) {
                dateStr = "0" + date;
            } else {
                dateStr = "" + date;
            }
            String time = items.get(position).getWorkDate();
            monthStr1 = time.substring(time.length() - 5, time.length() - 3);
            dateStr1 = holder.dateText.getText().toString();
            if (monthStr.equals(monthStr1) && dateStr1.equals(dateStr)) {
                holder.dateText.setText("今");
                holder.dateText.setBackgroundResource(R.drawable.calendar_tv_today_round_bg);
                // mutate() gives this view its own copy of the drawable's state, so setColor does
                // not recolour other views inflated from the same resource.
                GradientDrawable myGrad = (GradientDrawable) holder.dateText.getBackground().mutate();
                myGrad.setColor(context.getResources().getColor(R.color.theme));
                holder.dateText.setBackgroundDrawable(myGrad);
                holder.dateText.setTextColor(context.getResources().getColor(demo.com.fsklibrary.R.color.white));
            } else {
                holder.dateText.setBackgroundResource(R.drawable.calendar_tv_today_round_bg);
                GradientDrawable myGrad = (GradientDrawable) holder.dateText.getBackground().mutate();
                myGrad.setColor(context.getResources().getColor(R.color.gray_splitter_bg));
                holder.dateText.setBackgroundDrawable(myGrad);
                // In both flagged cases dateText ends with white text on the filled circle,
                // theme-coloured for today and gray otherwise.
                holder.dateText.setTextColor(context.getResources().getColor(demo.com.fsklibrary.R.color.white));
            }
        } else {
            // The background is cleared so a recycled flagged cell loses its circle; datetype 1
            // and any value other than 2 stay gray, and datetype 2 takes highlightColor.
            holder.dateText.setTextColor(Color.parseColor("#b3b3b3"));
            holder.dateText.setBackground(null);
            if (items.get(position).getDatetype() == 1) {
                holder.dateText.setTextColor(Color.parseColor("#B3B3B3"));
            } else if (items.get(position).getDatetype() == 2) {
                holder.dateText.setTextColor(Color.parseColor(highlightColor));
            }
        }
        // The label colour depends only on its text: "六" and "日" (Saturday and Sunday) take
        // highlightColor and every other label is gray, so getWeek must return these single
        // characters for the highlight to apply.
        if (!"六".equals(holder.weekText.getText().toString()) && !"日".equals(holder.weekText.getText().toString())) {
            holder.weekText.setTextColor(Color.parseColor("#B3B3B3"));
        } else {
            holder.weekText.setTextColor(Color.parseColor(highlightColor));
        }

        // A tap first notifies the listener with groupIndex and position, then stores the shared
        // calendar's current time in frgHome.currentMonth, formatted with the pattern "yyyy-MM".
        holder.llOnclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(groupIndex, position);
                //获取点击的时间，然后存起来
                frgHome.currentMonth = DateUtils.formatMillisWithPattern(calendar.getTimeInMillis(),
                        "yyyy-MM");
            }
        });

        //总当前日期显示"今"
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int date = Calendar.getInstance().get(Calendar.DATE);
        String monthStr, dateStr, monthStr1, dateStr1;
        if (month < 10) {
            monthStr = "0" + month;
        } else {
            monthStr = "" + month;
        }
        if (date < 10) {
            dateStr = "0" + date;
        } else {
            dateStr = "" + date;
        }
        String time = items.get(position).getWorkDate();
        monthStr1 = time.substring(time.length() - 5, time.length() - 3);
        dateStr1 = holder.dateText.getText().toString();
        // A flagged row already reading "今" no longer matches dd, so it keeps its white text;
        // unflagged rows get "今" only here, in theme colour and without a background.
        if (monthStr.equals(monthStr1) && dateStr1.equals(dateStr)) {
            holder.dateText.setText("今");
            holder.dateText.setTextColor(context.getResources().getColor(R.color.theme));
        }

        //同步otherCalendar与fragment的calendar
        frgHome.otherCalendar.setTimeInMillis(frgHome.calendar.getTimeInMillis());

        // By this point frgHome.otherCalendar has been set to frgHome.calendar's time, which
        // happens on every bind, so drawing cells keeps the two in step.
        return convertView;
    }

    /**
     * Receives the adapter's groupIndex first and the tapped row's position second.
     */
    public interface ItemClickListener {
        void onItemClick(int position, int position1);
    }

}
