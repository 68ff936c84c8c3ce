/*
 * Dialog with two cyclic wheels for picking an hour (0–23) and a minute (0–59). onCreate builds
 * the wheels, sizes their text from the screen width, attaches listeners, applies the initial time
 * and copies the wheel positions into selectedHour and selectedMinute. Those fields are refreshed
 * whenever a wheel stops scrolling, and OK hands them to TimeSelectedListener before dismissing.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.zentaria.iportalandroidspeed.R;
import com.zentaria.lib.widget.whellview.NumericWheelAdapter;
import com.zentaria.lib.widget.whellview.OnWheelScrollListener;
import com.zentaria.lib.widget.whellview.WheelView;

import java.util.Calendar;

/**
 * 时间选择
 */
public class TimeWheelDialog extends Dialog implements View.OnClickListener {

	private Button cancelButton;
	private Button okButton;

	private WheelView hoursWheel; // 小时
	private WheelView minuteWheel; // 分钟

	private TimeSelectedListener listener;
	private int selectedHour, selectedMinute;
	/**
	 * A view id that setTime compares against the time fields to choose a fixed default; the
	 * Calendar constructor leaves it at 0.
	 */
	private int mode; // 模式

	/**
	 * setTime acts only when this is non-null, and only the Calendar constructor sets it.
	 */
	private Calendar calendar;

	public TimeWheelDialog(Context context, int mode) {
		super(context, R.style.dialog);
		this.mode = mode;
	}

	public TimeWheelDialog(Context context, Calendar calendar) {
		super(context, R.style.dialog);
		this.calendar = calendar;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_time_layout);
		initViews();
		applyItemWidth();
		bindListeners();
		setTime(calendar);
		// Copying here means OK reports the shown time even if the user never scrolls.
		saveCurrentItems();
	}

	private void initViews() {
		cancelButton = (Button) findViewById(R.id.alertCancel);
		okButton = (Button) findViewById(R.id.alertOk);
		hoursWheel = (WheelView) findViewById(R.id.hours);
		// The item index equals the value, so setCurrentItem(8) shows 08; "%1$02d" zero-pads, e.g.
		// 5 appears as 05.
		hoursWheel.setAdapter(new NumericWheelAdapter(0, 23, "%1$02d"));
		hoursWheel.setCyclic(true);// 可循环滚动
		hoursWheel.setLabel(getContext().getString(R.string.sys_date_hours));
		minuteWheel = (WheelView) findViewById(R.id.minute);
		minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%1$02d"));
		minuteWheel.setCyclic(true);// 可循环滚动
		minuteWheel.setLabel(getContext().getString(R.string.sys_date_minute));
	}

	private void applyItemWidth() {
		WindowManager manager = getWindow().getWindowManager();
		int width = screenItemWidth(manager);
		hoursWheel.textSize = width;
		minuteWheel.textSize = width;
	}

	public static int screenItemWidth(WindowManager manager) {
		// 获得屏幕的宽度
		int width = manager.getDefaultDisplay().getWidth();
		int height = manager.getDefaultDisplay().getHeight();
		int itemWidth = 0;
		// Buckets the width in pixels: 720 falls under 800 and gives 40, while 1080 exceeds 800
		// and gives 50.
		if (width <= 240) {
			itemWidth = 20;
		} else if (width <= 320) {
			itemWidth = 24;
		} else if (width <= 480) {
			itemWidth = 34;
		} else if (width <= 540) {
			itemWidth = 36;
		} else if (width <= 800) {
			itemWidth = 40;
		} else {
			itemWidth = 50;
		}
		return itemWidth;
	}

	private void bindListeners() {
		hoursWheel.addScrollingListener(wheelListener);
		minuteWheel.addScrollingListener(wheelListener);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	OnWheelScrollListener wheelListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Saving only when scrolling ends keeps the fields at the last settled position rather
			// than a value mid-fling.
			saveCurrentItems();
		}
	};

	private void saveCurrentItems() {
		selectedHour = hoursWheel.getCurrentItem();
		selectedMinute = minuteWheel.getCurrentItem();
	}

	public Calendar getSelectedTime() {
		// Reads the wheels directly rather than the saved fields, and keeps today's date and the
		// current seconds from getInstance().
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hoursWheel.getCurrentItem());
		calendar.set(Calendar.MINUTE, minuteWheel.getCurrentItem());
		return calendar;
	}

	/**
	 * 设置时间
	 * 
	 * @param calendar
	 *            显示的时间(按模式使用默认时间)
	 */
	public TimeWheelDialog setTime(Calendar calendar) {
		// Must run after onCreate, since it uses the wheels. Start-field ids give 08:00 and
		// end-field ids give 17:30. Any other mode, such as 0 from the Calendar constructor, uses
		// the calendar's own hour and minute.
		if (calendar != null) {
			switch (mode) {
			case R.id.tv_start_time:
				hoursWheel.setCurrentItem(8);
				minuteWheel.setCurrentItem(0);
				break;
			case R.id.tv_end_time:
				hoursWheel.setCurrentItem(17);
				minuteWheel.setCurrentItem(30);
				break;
			case R.id.vacate_form_textView2:
				hoursWheel.setCurrentItem(8);
				minuteWheel.setCurrentItem(0);
				break;
			case R.id.vacate_form_textView4:
				hoursWheel.setCurrentItem(17);
				minuteWheel.setCurrentItem(30);
				break;
			default:
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				int minute = calendar.get(Calendar.MINUTE);
				hoursWheel.setCurrentItem(hour);
				minuteWheel.setCurrentItem(minute);
				break;
			}
			saveCurrentItems();
		}
		return this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alertCancel:
			this.dismiss();
			break;
		case R.id.alertOk:
			if (listener != null) {
				listener.onTimeSelected(selectedHour, selectedMinute);
			}
			this.dismiss();
			break;
		}
	}

	public void setListener(TimeSelectedListener listener) {
		this.listener = listener;
	}

	public interface TimeSelectedListener {
		void onTimeSelected(int hour, int minute);
	}

}
