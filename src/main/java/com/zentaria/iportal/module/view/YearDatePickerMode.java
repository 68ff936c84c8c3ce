/*
 * A DatePickerMode that works one year at a time. Stepping and shifting move between year starts
 * through DateUtils, and the value shown is just the year number. showPicker opens a wheel with
 * only a year column, bounded by a window around baseTime, and reports the chosen year along with
 * its year offset from baseTime.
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
 * 年日历模式
 */

public class YearDatePickerMode implements DatePickerMode {

    @Override
    public Calendar getPrevious(Calendar calendar) {
        return DateUtils.getStartOfPreviousYear(calendar);
    }

    @Override
    public Calendar getNext(Calendar calendar) {
        return DateUtils.getStartOfNextYear(calendar);
    }

    @Override
    public String formatYear(Calendar calendar) {
        // The year field is joined to an empty string, so a Calendar in 2023 formats as "2023".
        return calendar.get(Calendar.YEAR) + "";
    }

    @Override
    public String getPrevLabel() {
        return "上一年";
    }

    @Override
    public String getNextLabel() {
        return "下一年";
    }

    @Override
    public void showPicker(final Context context,
                           final TimeChangeListener listener,
                           int leftYearRanges,
                           int rightYearRanges,
                           final Calendar baseTime,
                           Calendar showTime) {
        // The picker range runs from leftYearRanges years before baseTime to rightYearRanges years
        // after it. Both bounds come from DateUtils year-start helpers.
        Calendar minCalendar = DateUtils.yearStartMinusYears(baseTime, leftYearRanges);
        Calendar maxCalendar = DateUtils.yearStartPlusYears(baseTime, rightYearRanges);

        TimePickerView pvCustomTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The selected date is reparsed with the "yyyy" pattern, so only its year is kept.
                // The offset passed to the listener is measured from baseTime, not from showTime.
                Calendar currentTime = DateUtils.dateToCalendar(date, "yyyy");
                listener.onTimeChanged(currentTime, DateUtils.yearsBetween(baseTime, currentTime));
            }
        })
                .setType(new boolean[]{true, false, false, false, false, false})
                .setRangDate(minCalendar, maxCalendar)
                .build();
        pvCustomTime.setDate(showTime);
        pvCustomTime.show();
    }

    @Override
    public Calendar shiftBy(Calendar calendar, int step) {
        // A negative step goes to the minus helper with its magnitude, so -3 becomes
        // yearStartMinusYears(calendar, 3). A step of zero takes the plus branch with 0.
        if (step < 0) {
            return DateUtils.yearStartMinusYears(calendar, Math.abs(step));
        } else {
            return DateUtils.yearStartPlusYears(calendar, step);
        }
    }
}
