/*
 * Day-level strategy for the date bar: the arrows step one day, the text shows year, month and
 * day, and the picker lists only those three columns. showPicker limits choices to a window around
 * baseTime and reports the chosen day, with its day count from baseTime, through
 * TimeChangeListener.
 */
package com.zentaria.iportal.module.view;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.zentaria.iportal.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期
 */

public class DayTimeStrategy implements DatePickerMode {

    @Override
    public Calendar getPrevious(Calendar calendar) {
        return DateUtils.subtractDays(calendar, 1);
    }

    @Override
    public Calendar getNext(Calendar calendar) {
        return DateUtils.addDays(calendar, 1);
    }

    @Override
    public String formatYear(Calendar calendar) {
        return DateUtils.formatMillisWithPattern(calendar.getTimeInMillis(), "yyyy/MM/dd");
    }

    @Override
    public String getPrevLabel() {
        return "上一天";
    }

    @Override
    public String getNextLabel() {
        return "下一天";
    }

    @Override
    public void showPicker(Context context, final TimeChangeListener listener, int min, int max, final Calendar baseTime, Calendar currentTime) {

        // min and max are day counts. With min 7 and max 3, the picker spans from seven days
        // before baseTime to three days after it.
        Calendar minDate = DateUtils.subtractDays(baseTime, min);
        Calendar maxDate = DateUtils.addDays(baseTime, max);

        TimePickerView pickerView = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Calendar calendar = DateUtils.dateToCalendar(date, "yyyy/MM/dd");
                // The day count is measured from baseTime, not from currentTime, so it can replace
                // the caller's running offset directly.
                listener.onTimeChanged(calendar, DateUtils.daysBetween(baseTime, calendar));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false}) // 只显示年月日
                .setRangDate(minDate, maxDate)
                .build();

        pickerView.setDate(currentTime);
        pickerView.show();
    }

    @Override
    public Calendar shiftBy(Calendar calendar, int offset) {
        // A negative offset is flipped for subtractDays: offset -3 becomes subtractDays(calendar,
        // 3), while 0 goes through addDays.
        return offset < 0 ? DateUtils.subtractDays(calendar, -offset) : DateUtils.addDays(calendar, offset);
    }
}
