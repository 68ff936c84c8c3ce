// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry): only the members this app calls.
// One-letter methods are the decompiled callers' names: a(boolean[]) = setType, a(Calendar, Calendar) = setRangDate,
// b(int) / c(int) = submit / cancel text colour, c(boolean) / e(boolean) = display options kept as given, a() = build.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    public final Context context;
    public final OnTimeSelectListener listener;
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar startDate;
    public Calendar endDate;
    public int submitColor;
    public int cancelColor;
    public boolean cyclic;
    public boolean showLabel;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerBuilder a(boolean[] type) {
        return setType(type);
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerBuilder a(Calendar startDate, Calendar endDate) {
        return setRangDate(startDate, endDate);
    }

    public TimePickerBuilder b(int submitColor) {
        this.submitColor = submitColor;
        return this;
    }

    public TimePickerBuilder c(int cancelColor) {
        this.cancelColor = cancelColor;
        return this;
    }

    public TimePickerBuilder c(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    public TimePickerBuilder e(boolean showLabel) {
        this.showLabel = showLabel;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(this);
    }

    public TimePickerView a() {
        return build();
    }
}
