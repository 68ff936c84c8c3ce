// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry): only the members this app calls.
// show() (d()) opens a dialog with a number wheel for each field the type enables (year, month, day, hour, minute,
// second), kept within the range; OK reports the chosen date to the listener. a(Calendar) = setDate.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final TimePickerBuilder b;
    private Calendar date = Calendar.getInstance();
    private boolean dialogMode;

    public TimePickerView(TimePickerBuilder builder) {
        b = builder;
    }

    public void setDate(Calendar date) {
        if (date != null) {
            this.date = (Calendar) date.clone();
        }
    }

    public void a(Calendar date) {
        setDate(date);
    }

    /** Kept as given: this picker is always shown as a dialog. */
    public void b(boolean dialogMode) {
        this.dialogMode = dialogMode;
    }

    public void d() {
        show();
    }

    public void show() {
        final Calendar value = clamp((Calendar) date.clone());
        LinearLayout row = new LinearLayout(b.context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            if (i >= b.type.length || !b.type[i]) {
                continue;
            }
            final int field = FIELDS[i];
            NumberPicker p = new NumberPicker(b.context);
            int offset = field == Calendar.MONTH ? 1 : 0;
            if (field == Calendar.YEAR) {
                p.setMinValue(b.startDate != null ? b.startDate.get(Calendar.YEAR) : 1900);
                p.setMaxValue(b.endDate != null ? b.endDate.get(Calendar.YEAR) : 2100);
            } else {
                p.setMinValue(value.getActualMinimum(field) + offset);
                // The day wheel always runs to getMaximum (31) whatever month is chosen, where the
                // library's day wheel follows the chosen year and month; here the OK handler caps
                // the day instead, so day 31 with February of a non-leap year gives the 28th.
                p.setMaxValue(value.getMaximum(field) + offset);
            }
            p.setValue(value.get(field) + offset);
            p.setWrapSelectorWheel(b.cyclic);
            pickers[i] = p;
            row.addView(p, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        new AlertDialog.Builder(b.context)
                .setView(row)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar c = (Calendar) value.clone();
                        c.set(Calendar.DAY_OF_MONTH, 1);
                        int day = value.get(Calendar.DAY_OF_MONTH);
                        for (int i = 0; i < FIELDS.length; i++) {
                            if (pickers[i] != null) {
                                int v = pickers[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0);
                                if (FIELDS[i] == Calendar.DAY_OF_MONTH) {
                                    day = v;
                                } else {
                                    c.set(FIELDS[i], v);
                                }
                            }
                        }
                        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
                        date = clamp(c);
                        if (b.listener != null) {
                            // The View argument is always null in this stub, unlike the library,
                            // which passes the view that was clicked.
                            b.listener.onTimeSelect(date.getTime(), null);
                        }
                    }
                })
                .show();
    }

    private Calendar clamp(Calendar c) {
        if (b.startDate != null && c.before(b.startDate)) {
            return (Calendar) b.startDate.clone();
        }
        if (b.endDate != null && c.after(b.endDate)) {
            return (Calendar) b.endDate.clone();
        }
        return c;
    }
}
