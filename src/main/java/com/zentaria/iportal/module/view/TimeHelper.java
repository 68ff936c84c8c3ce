/*
 * Forwards every date bar operation to the one DatePickerMode chosen at construction, so callers
 * need not know the unit. format calls formatYear, and shift calls shiftBy.
 */
package com.zentaria.iportal.module.view;

import android.content.Context;

import java.util.Calendar;

/**
 * 这是日期选择的辅助类
 */

public class TimeHelper {

    private DatePickerMode mode;

    /**
     * Given null, as TimeLayout passes for an unregistered type, every method throws
     * NullPointerException.
     */
    public TimeHelper(DatePickerMode mode) {
        this.mode = mode;
    }

    public Calendar getNext(Calendar calendar) {
        return mode.getNext(calendar);
    }

    public Calendar getPrevious(Calendar calendar) {
        return mode.getPrevious(calendar);
    }

    public String format(Calendar calendar) {
        return mode.formatYear(calendar);
    }

    public String getPrevLabel() {
        return mode.getPrevLabel();
    }

    public String getNextLabel() {
        return mode.getNextLabel();
    }

    public void showPicker(Context context, TimeChangeListener listener, int min, int max, Calendar baseTime, Calendar currentTime) {
        mode.showPicker(context, listener, min, max, baseTime, currentTime);
    }

    public Calendar shift(Calendar calendar, int offset) {
        return mode.shiftBy(calendar, offset);
    }
}
