/*
 * Shows a dialog that picks a year (1900 to 2100) and a month on two wheels and reports them to a
 * DateSelectedListener when OK is pressed. onCreate inflates the shared date layout, sizes text by
 * screen width, binds listeners and moves the wheels to the given calendar or to now. The day
 * wheel is still built and resized to the month's length, but it is hidden. As a result, the
 * reported day comes from setDate and the user cannot change it. There is no range clamping; each
 * scroll end just copies the wheel positions into year, month and day.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;

import com.zentaria.iportal.utils.CalendarParser;
import com.zentaria.iportalandroidspeed.R;
import com.zentaria.lib.widget.whellview.WheelView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DatePickerDialogByYearMonth extends Dialog implements OnClickListener {
	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	private Button cancelButton, okButton;
	/**
	 * The year wheel index is an offset from minYear, so index 124 is 2024.
	 */
	private static int minYear = 1900;
	private static int maxYear = 2100;
	private Calendar calendar;

	/**
	 * 1-based month numbers as strings. February is in neither list and is sized by the leap-year
	 * rule.
	 */
	private String[] month31 = { "1", "3", "5", "7", "8", "10", "12" };
	private String[] month30 = { "4", "6", "9", "11" };
	final List<String> list31 = Arrays.asList(month31);
	final List<String> list30 = Arrays.asList(month30);

	/**
	 * Filled by onCreate, setDate and each scroll end, and onClick sends these rather than a fresh
	 * read of the wheels. month holds 1 to 12.
	 */
	private int year = 0;
	private int month = 0;
	private int day = 0;
	private DateSelectedListener listener;

	public DatePickerDialogByYearMonth(Context context) {
		super(context, R.style.dialog);
	}

	public DatePickerDialogByYearMonth(Context context, Calendar calendar) {
		super(context, R.style.dialog);
		this.calendar = calendar;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_date_layout);
		initViews();
		reSetWheelTextSize();
		bindListeners();
		// calendar cannot be null here because initViews defaulted it to the current time.
		setDate(calendar);
		updateSelectedValues();

	}

	private void reSetWheelTextSize() {
		WindowManager windowManager = getWindow().getWindowManager();

		int textSize = calcWheelTextSize(windowManager);
		dayWheel.textSize = textSize;
		monthWheel.textSize = textSize;
		yearWheel.textSize = textSize;
	}

	private void initViews() {
		cancelButton = (Button) findViewById(R.id.alertCancel);
		okButton = (Button) findViewById(R.id.alertOk);
		// Replacing a missing calendar with now makes the wheels open on today.
		if (calendar == null)
			calendar = Calendar.getInstance();
		yearWheel = (WheelView) findViewById(R.id.year);
		yearWheel.setAdapter(new com.zentaria.lib.widget.whellview.NumericWheelAdapter(minYear, maxYear));
		yearWheel.setCyclic(true);
		yearWheel.setLabel(getContext().getString(R.string.sys_date_year));

		monthWheel = (WheelView) findViewById(R.id.month);
		monthWheel.setAdapter(new com.zentaria.lib.widget.whellview.NumericWheelAdapter(1, 12));
		monthWheel.setCyclic(true);
		monthWheel.setLabel(getContext().getString(R.string.sys_date_month));

		dayWheel = (WheelView) findViewById(R.id.day);

		// Only year and month are picked here; the day wheel stays hidden.
		dayWheel.setVisibility(View.GONE);
		// Still configured and given adapters, so setDate can place it on the calendar's day.
		dayWheel.setCyclic(true);
		dayWheel.setLabel(getContext().getString(R.string.sys_date_day));

	}

	private void bindListeners() {
		yearWheel.addChangingListener(yearChangeListener);
		monthWheel.addChangingListener(monthChangeListener);
		yearWheel.addScrollingListener(scrollListener);
		monthWheel.addScrollingListener(scrollListener);
		dayWheel.addScrollingListener(scrollListener);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	private final com.zentaria.lib.widget.whellview.OnWheelChangedListener yearChangeListener = new com.zentaria.lib.widget.whellview.OnWheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// newValue 100 is 2000, a leap year by the 400 rule, so February gets 29 days, while
			// 2100 gets 28.
			int currentYear = minYear + newValue;
			// The month index plus one matches the list entries; for example, index 1 becomes "2",
			// which reaches the February branch.
			if (list31.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
				dayWheel.setAdapter(new com.zentaria.lib.widget.whellview.NumericWheelAdapter(1, 31));
			} else if (list30.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
				dayWheel.setAdapter(new com.zentaria.lib.widget.whellview.NumericWheelAdapter(1, 30));
			} else {
				if ((currentYear % 4 == 0 && currentYear % 100 != 0) || (currentYear % 400 == 0))
					dayWheel.setAdapter(new com.zentaria.lib.widget.whellview.NumericWheelAdapter(1, 29));
				else
					dayWheel.setAdapter(new com.zentaria.lib.widget.whellview.NumericWheelAdapter(1, 28));
			}
		}

	};

	private final com.zentaria.lib.widget.whellview.OnWheelChangedListener monthChangeListener = new com.zentaria.lib.widget.whellview.OnWheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			int currentMonth = newValue + 1;
			if (list31.contains(String.valueOf(currentMonth))) {
				dayWheel.setAdapter(new com.zentaria.lib.widget.whellview.NumericWheelAdapter(1, 31));
			} else if (list30.contains(String.valueOf(currentMonth))) {
				dayWheel.setAdapter(new com.zentaria.lib.widget.whellview.NumericWheelAdapter(1, 30));
			} else {
				// The year comes from the year wheel's current item since only the month moved.
				if (((yearWheel.getCurrentItem() + minYear) % 4 == 0 && (yearWheel.getCurrentItem() + minYear) % 100 != 0)
						|| (yearWheel.getCurrentItem() + minYear) % 400 == 0)
					dayWheel.setAdapter(new com.zentaria.lib.widget.whellview.NumericWheelAdapter(1, 29));
				else
					dayWheel.setAdapter(new com.zentaria.lib.widget.whellview.NumericWheelAdapter(1, 28));
			}
		}
	};

	com.zentaria.lib.widget.whellview.OnWheelScrollListener scrollListener = new com.zentaria.lib.widget.whellview.OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Keeps the stored fields in step with the wheels after each scroll ends.
			updateSelectedValues();
		}
	};

	private void updateSelectedValues() {
		year = yearWheel.getCurrentItem() + minYear;
		month = monthWheel.getCurrentItem() + 1;
		day = dayWheel.getCurrentItem() + 1;
	}

	/**
	 * Only replaces the field onCreate reads, so it must be called before the dialog is created.
	 */
	public void setDateFromString(String dateStr) {
		calendar = CalendarParser.parse(dateStr);
	}

	/**
	 * Reads the wheels directly. The month index goes to Calendar.set unchanged since both are
	 * 0-based.
	 */
	public Calendar getSelectedDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(yearWheel.getCurrentItem() + minYear, monthWheel.getCurrentItem(), dayWheel.getCurrentItem() + 1);
		return calendar;
	}

	public DatePickerDialogByYearMonth setDate(Calendar calendar) {
		if (calendar != null) {
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			// The year is offset by minYear, so 2024 becomes index 124, while the 0-based
			// Calendar.MONTH already matches the month wheel.
			yearWheel.setCurrentItem(year - minYear);
			monthWheel.setCurrentItem(month);

			// The day adapter is set before selecting day - 1 so the index fits the month's
			// length.
			if (list31.contains(String.valueOf(month + 1))) {
				dayWheel.setAdapter(new com.zentaria.lib.widget.whellview.NumericWheelAdapter(1, 31));
			} else if (list30.contains(String.valueOf(month + 1))) {
				dayWheel.setAdapter(new com.zentaria.lib.widget.whellview.NumericWheelAdapter(1, 30));
			} else {
				if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0))
					dayWheel.setAdapter(new com.zentaria.lib.widget.whellview.NumericWheelAdapter(1, 29));
				else
					dayWheel.setAdapter(new com.zentaria.lib.widget.whellview.NumericWheelAdapter(1, 28));
			}
			dayWheel.setCurrentItem(day - 1);
			updateSelectedValues();
			Log.i("555", day + "");
		}
		return this;
	}

	public interface DateSelectedListener {
		public void onDateSelected(int year, int monthOfYear, int dayOfMonth);
	}

	public interface DateChangedListener {

		public void onDateChanged(int year, int monthOfYear, int dayOfMonth);
	}

	public static int calcWheelTextSize(WindowManager windowManager) {

		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();

		// Width in pixels maps by band; for example, 480 gives 34, and 1080, being above 800,
		// gives 50.
		if (screenWidth <= 240) {
			return 20;
		} else if (screenWidth <= 320) {
			return 24;
		} else if (screenWidth <= 480) {
			return 34;
		} else if (screenWidth <= 540) {
			return 36;
		} else if (screenWidth <= 800) {
			return 40;

		} else {
			return 50;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alertCancel:
			this.dismiss();
			break;
		// Reports year, 1-based month and the hidden day as of the last scroll end or setDate.
		case R.id.alertOk:
			if (listener != null) {
				// The 1-based month is passed, unlike getSelectedDate, which uses Calendar's
				// 0-based month.
				listener.onDateSelected(year, month, day);
			}
			this.dismiss();
			break;
		default:
			break;
		}
	}

	public void setOnDateSelectedListener(DateSelectedListener listener) {
		this.listener = listener;
	}

}
