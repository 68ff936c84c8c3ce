/*
 * A do-nothing DatePickerMode, visible only inside this package: stepping hands back the same
 * Calendar, formatting and both labels give empty strings, and showPicker shows nothing.
 */
package com.zentaria.iportal.module.view;

import android.content.Context;

import java.util.Calendar;

class EmptyDatePickerMode implements DatePickerMode {
    @Override
    public Calendar getPrevious(Calendar calendar) {
        return calendar;
    }

    @Override
    public Calendar getNext(Calendar calendar) {
        return calendar;
    }

    @Override
    public String formatYear(Calendar calendar) {
        return "";
    }

    @Override
    public String getPrevLabel() {
        return "";
    }

    @Override
    public String getNextLabel() {
        return "";
    }

    @Override
    public void showPicker(Context context,
                           TimeChangeListener listener,
                           int leftYearRanges,
                           int rightYearRanges,
                           Calendar baseTime,
                           Calendar showTime) {
    }

    /**
     * Unlike getPrevious and getNext, this returns null rather than the input, so a caller
     * shifting through this mode gets null back.
     */
    @Override
    public Calendar shiftBy(Calendar calendar, int step) {
        return null;
    }
}
