/*
 * Renders one cell per day entry: the week label, the day-of-month cut from the end of workDate,
 * optional icons loaded through Glide, and colours chosen by isFlag and datetype. The current day
 * is shown as "今". Colours for datetype 2 come from the static FrgHome.dateTypeColor. Taps are
 * passed to ItemClickListener together with the group index given at construction. The row must
 * have a workDate of at least five characters, because the month and day are taken by fixed
 * offsets from its end.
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
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarDayAdapter extends BaseAdapter {

    private Context context;

    /**
     * Holds the caller's list itself, not a copy, both from the constructor and from setItems;
     * getCount treats null as empty.
     */
    List<GetMyCalendarBean.ListBeanX> items = new ArrayList<>();

    private ItemClickListener listener;
    /**
     * Identifies which group this adapter serves and is passed back as the first listener
     * argument, so several adapters can share one listener.
     */
    private int groupIndex;

    public CalendarDayAdapter(Context context, int groupIndex, List<GetMyCalendarBean.ListBeanX> data, ItemClickListener listener) {
        this.context = context;
        this.groupIndex = groupIndex;
        items = data;
        this.listener = listener;
    }

    public List<GetMyCalendarBean.ListBeanX> getItems() {
        return items;
    }

    /**
     * Does not notify observers; callers refresh the view themselves after swapping the list.
     */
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

    /**
     * Caches the child views of one inflated cell; it is stored as the cell's tag so recycled
     * cells skip findViewById.
     */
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

        holder.weekText.setText(items.get(position).getWeek());

        // Each optional icon follows the same rule: a non-null, non-empty string is given to Glide
        // as the image source and the icon is shown; otherwise it is set INVISIBLE so it keeps its
        // space and a recycled cell does not keep showing the last row's icon.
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
        // Both branches set dateText to the last two characters of workDate, so for a value ending
        // in MM-dd it shows dd; rmbIcon is always GONE, and rmbNewIcon is shown with the salary
        // image or left INVISIBLE.
        if (items.get(position).getIsSalaryDate() != null && !items.get(position).getIsSalaryDate().isEmpty()) {
            holder.rmbIcon.setVisibility(View.GONE);
            String workDateSalary = items.get(position).getWorkDate();
            holder.dateText.setText(workDateSalary.substring(workDateSalary.length() - 2, workDateSalary.length()));
            holder.dateText.setVisibility(View.VISIBLE);
            holder.rmbNewIcon.setVisibility(View.VISIBLE);
            Glide.with(context).load(items.get(position).getIsSalaryDate()).into(holder.rmbNewIcon);
        } else {
            holder.rmbIcon.setVisibility(View.GONE);
            holder.rmbNewIcon.setVisibility(View.INVISIBLE);
            String workDateSalary = items.get(position).getWorkDate();
            holder.dateText.setText(workDateSalary.substring(workDateSalary.length() - 2, workDateSalary.length()));
            holder.dateText.setVisibility(View.VISIBLE);
        }

        // Flagged rows get a round background: theme fill for today, gray fill otherwise; weekText
        // for datetype 2 uses dateTypeColor.
        if (items.get(position).isFlag()) {
            if (2 == items.get(position).getDatetype()) {
                // An empty FrgHome.dateTypeColor falls back to "#555d78". Any other value must be a
                // colour string Color.parseColor accepts, or it throws IllegalArgumentException.
                holder.weekText.setTextColor(Color.parseColor("".equals(FrgHome.dateTypeColor) ? "#555d78" : FrgHome.dateTypeColor));
            } else {
                holder.weekText.setTextColor(Color.parseColor("#555d78"));
            }
            holder.dateText.setTextColor(Color.parseColor("#555d78"));
            // Calendar.MONTH is zero-based, hence +1; both values are zero-padded to two digits so
            // they compare as strings with the MM and dd taken from workDate, e.g. month 3 becomes
            // "03".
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
            // For a workDate of length L ending in MM-dd, characters L-5 to L-3 are MM; dateStr1
            // reads back the dd that was just written into dateText.
            monthStr1 = time.substring(time.length() - 5, time.length() - 3);
            dateStr1 = holder.dateText.getText().toString();
            if (monthStr.equals(monthStr1) && dateStr1.equals(dateStr)) {
                holder.dateText.setText("今");
                holder.dateText.setBackgroundResource(R.drawable.calendar_tv_today_round_bg);
                // The cast holds only while calendar_tv_today_round_bg is a shape drawable.
                GradientDrawable myGrad = (GradientDrawable) holder.dateText.getBackground();
                myGrad.setColor(context.getResources().getColor(R.color.theme));
                holder.dateText.setBackgroundDrawable(myGrad);
                // This last setTextColor wins over the colours set above in this branch, so a
                // flagged dateText always ends white.
                holder.dateText.setTextColor(context.getResources().getColor(demo.com.fsklibrary.R.color.white));
            } else {
                if (items.get(position).getDatetype() == 1) {
                    holder.weekText.setTextColor(Color.parseColor("#b3b3b3"));
                    holder.dateText.setTextColor(Color.parseColor("#b3b3b3"));
                } else if (items.get(position).getDatetype() == 2) {
                    holder.weekText.setTextColor(Color.parseColor("".equals(FrgHome.dateTypeColor) ? "#b3b3b3" : FrgHome.dateTypeColor));
                    holder.dateText.setTextColor(Color.parseColor("".equals(FrgHome.dateTypeColor) ? "#b3b3b3" : FrgHome.dateTypeColor));
                }
                holder.dateText.setBackgroundResource(R.drawable.calendar_tv_today_round_bg);
                GradientDrawable myGrad = (GradientDrawable) holder.dateText.getBackground();
                myGrad.setColor(context.getResources().getColor(R.color.gray_splitter_bg));
                holder.dateText.setBackgroundDrawable(myGrad);
                holder.dateText.setTextColor(context.getResources().getColor(demo.com.fsklibrary.R.color.white));
            }
        } else {
            // Unflagged rows drop the background so a recycled flagged cell loses its circle; text
            // is gray except for datetype 2, which takes dateTypeColor, or gray if that is empty.
            holder.weekText.setTextColor(Color.parseColor("#b3b3b3"));
            holder.dateText.setTextColor(Color.parseColor("#b3b3b3"));
            holder.dateText.setBackground(null);
            if (items.get(position).getDatetype() == 1) {
                holder.weekText.setTextColor(Color.parseColor("#b3b3b3"));
                holder.dateText.setTextColor(Color.parseColor("#b3b3b3"));
            } else if (items.get(position).getDatetype() == 2) {
                holder.weekText.setTextColor(Color.parseColor("".equals(FrgHome.dateTypeColor) ? "#b3b3b3" : FrgHome.dateTypeColor));
                holder.dateText.setTextColor(Color.parseColor("".equals(FrgHome.dateTypeColor) ? "#b3b3b3" : FrgHome.dateTypeColor));
            }
        }

        // A new listener is bound on every call so it captures this call's position rather than
        // that of the row the view last showed.
        holder.llOnclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(groupIndex, position);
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
        // For a flagged row already showing "今", dateStr1 no longer equals dd, so this step
        // changes nothing and the text stays white; for unflagged rows this is the only place
        // today turns into "今", in theme colour and with no background.
        dateStr1 = holder.dateText.getText().toString();
        if (monthStr.equals(monthStr1) && dateStr1.equals(dateStr)) {
            holder.dateText.setText("今");
            holder.dateText.setTextColor(context.getResources().getColor(R.color.theme));
        }

        return convertView;
    }

    /**
     * Called with the adapter's groupIndex first and the tapped row's position second.
     */
    public interface ItemClickListener {
        void onItemClick(int position, int position1);
    }

}
