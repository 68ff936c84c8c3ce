/*
 * Date bar with a previous button, a time text and a next button, whose unit comes from the
 * strategy chosen by setTimeType. setTime fixes a base time, and offset counts arrow steps away
 * from it within -minOffset..maxOffset. The picker opened from the text uses the same bounds and
 * resets offset to its own count. Each change updates the text and calls the registered
 * OnTimeSelectListener. Call setTimeType, then setTime, then setOnTimeSelectListener, all before
 * any click.
 */
package com.zentaria.iportal.module.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

import java.util.Calendar;

/**
 * 时间选择栏的自定义View
 */
public class TimeLayout extends LinearLayout implements View.OnClickListener, TimeChangeListener {

    /**
     * TYPE_1 maps to YearDatePickerMode in initView, and TYPE_4 hides the bar.
     */
    public static final String TYPE_1 = "1";
    public static final String TYPE_2 = "2";    //年月
    public static final String TYPE_3 = "3";    //年月日
    public static final String TYPE_4 = "4";    //空

    /**
     * Both come from strings and count steps in the strategy's unit. minOffset is how far back the
     * bar may go, so the lower bound is its negative.
     */
    private int minOffset = 0;
    private int maxOffset = 0;

    private OnTimeSelectListener timeListener;
    TimeHelper timeHelper;

    private View rootView;
    private Button leftButton;
    private Button rightButton;
    private TextView timeText;

    private Calendar baseTime;
    private Calendar currentTime;

    private SparseArray<DatePickerMode> strategies = new SparseArray<>();

    public TimeLayout(Context context) {
        this(context, null);
    }

    public TimeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {

        rootView = LayoutInflater.from(getContext()).inflate(R.layout.time_layout, this);

        leftButton = rootView.findViewById(R.id.attendance_btn_left);
        timeText = rootView.findViewById(R.id.attendance_now_time);
        rightButton = rootView.findViewById(R.id.attendance_btn_right);

        leftButton.setOnClickListener(this);
        timeText.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // Keys are the type strings' hash codes: "1" to "4" give 49 to 52, so an unknown type
        // string finds no strategy.
        strategies.put(TYPE_1.hashCode(), new YearDatePickerMode());
        strategies.put(TYPE_2.hashCode(), new MonthTimeStrategy());
        strategies.put(TYPE_3.hashCode(), new DayTimeStrategy());
        strategies.put(TYPE_4.hashCode(), new EmptyDatePickerMode());
    }

    private int offset = 0;

    public void setTimeType(String timeType) {
        // An unregistered type leaves a helper with no mode, and setTime would then throw on
        // format.
        timeHelper = new TimeHelper(strategies.get(timeType.hashCode()));
        if (TYPE_4.equals(timeType)) {
            setVisibility(GONE);
        }
    }

    public void setTimeMin(String timeMin) {
        // Integer.valueOf throws NumberFormatException on null or non-numeric text.
        this.minOffset = Integer.valueOf(timeMin);
    }

    public void setTimeMax(String timeMax) {
        this.maxOffset = Integer.valueOf(timeMax);
    }

    public void setTime(Calendar calendar) {

        currentTime = calendar;
        baseTime = calendar;

        // Without a type set, the times are stored but the text and labels stay as they were.
        if (timeHelper == null) {
            return;
        }

        timeText.setText(timeHelper.format(currentTime));

        leftButton.setText(timeHelper.getPrevLabel());
        rightButton.setText(timeHelper.getNextLabel());
    }

    public void setTime(Calendar calendar, String offset) {
        currentTime = calendar;
        baseTime = calendar;

        if (timeHelper == null) {
            return;
        }

        // The shifted time becomes the new base, so the arrow bounds and picker range are measured
        // from it. For example, offset "-1" on the month type moves the base back one month.
        currentTime = timeHelper.shift(currentTime, Integer.valueOf(offset));
        baseTime = currentTime;
        timeText.setText(timeHelper.format(currentTime));

        leftButton.setText(timeHelper.getPrevLabel());
        rightButton.setText(timeHelper.getNextLabel());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attendance_btn_left:
                onPrevClicked();
                break;
            case R.id.attendance_btn_right:
                onNextClicked();
                break;
            case R.id.attendance_now_time:
                showPicker();
                break;
        }
    }

    private void onPrevClicked() {

        offset--;

        // offset is moved first and restored if it leaves the range. With minOffset 2 it goes 0,
        // -1, -2, and a third press tries -3, rolls back and changes nothing.
        if (offset >= -minOffset && offset <= maxOffset) {
            currentTime = timeHelper.getPrevious(currentTime);
            timeText.setText(timeHelper.format(currentTime));
            // timeListener must be set before the arrows are used, because it is called without a
            // check.
            timeListener.onPrevious(currentTime);
        } else {
            offset++;
        }
    }

    public String getTimeText() {
        return timeText.getText().toString();
    }

    private void onNextClicked() {

        offset++;

        if (offset >= -minOffset && offset <= maxOffset) {
            currentTime = timeHelper.getNext(currentTime);
            timeText.setText(timeHelper.format(currentTime));
            timeListener.onNext(currentTime);
        } else {
            offset--;
        }
    }

    private void showPicker() {
        timeHelper.showPicker(getContext(), this, minOffset, maxOffset, baseTime, currentTime);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        timeListener = listener;
        // The listener is called at once with baseTime, which is null unless setTime ran first.
        listener.onSelected(baseTime);
    }


    @Override
    public void onTimeChanged(Calendar time, int offset) {
        currentTime = time;
        timeText.setText(timeHelper.format(time));
        timeListener.onSelected(time);
        // Taking the picker's count keeps later arrow steps bounded relative to the same base.
        this.offset = offset;
    }

    public interface OnTimeSelectListener {
        void onPrevious(Calendar time);

        void onNext(Calendar time);

        void onSelected(Calendar time);
    }
}
