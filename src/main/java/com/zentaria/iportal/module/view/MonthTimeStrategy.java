/*
 * Month-level strategy for the date bar: the arrows move between periods through DateUtils'
 * period-start helpers, the text shows year and month, and the picker shows only those two
 * columns. Both the picker's range and the offset it reports are counted in months from baseTime.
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
 * 月
 */

public class MonthTimeStrategy implements DatePickerMode {

    @Override
    public Calendar getPrevious(Calendar calendar) {
        // The arrow step uses previousPeriodStart, while shiftBy below uses subtractMonths.
        return DateUtils.previousPeriodStart(calendar);
    }

    @Override
    public Calendar getNext(Calendar calendar) {
        return DateUtils.nextPeriodStart(calendar);
    }

    @Override
    public String formatYear(Calendar calendar) {
        return DateUtils.formatMillisWithPattern(calendar.getTimeInMillis(), "yyyy/MM");
    }

    @Override
    public String getPrevLabel() {
        return "上一月";
    }

    @Override
    public String getNextLabel() {
        return "下一月";
    }

    @Override
    public void showPicker(Context context, final TimeChangeListener listener, int offsetMin, int offsetMax, final Calendar baseTime, Calendar currentTime) {

        // With offsetMin 6 and offsetMax 0, the picker runs from six months before baseTime up to
        // baseTime.
        final Calendar min = DateUtils.subtractMonths(baseTime, offsetMin);
        Calendar max = DateUtils.addMonths(baseTime, offsetMax);

        TimePickerView pickerView = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Calendar calendar = DateUtils.dateToCalendar(date, "yyyy/MM");
                // monthsBetween from baseTime gives the offset that TimeLayout then uses for its
                // arrow bounds.
                listener.onTimeChanged(calendar, DateUtils.monthsBetween(baseTime, calendar));
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false}) // 只显示年月
                .setRangDate(min, max)
                .build();

        pickerView.setDate(currentTime);
        pickerView.show();
    }

    @Override
    public Calendar shiftBy(Calendar calendar, int offset) {
        // Negative offsets are negated for subtractMonths, so offset -2 calls
        // subtractMonths(calendar, 2).
        return offset < 0 ? DateUtils.subtractMonths(calendar, -offset) : DateUtils.addMonths(calendar, offset);
    }
}
