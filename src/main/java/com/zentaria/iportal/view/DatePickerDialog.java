/*
 * Shows a dialog with year (1900 to 2100), month and day wheels and reports the chosen date to a
 * DateSelectedListener when OK is pressed. onCreate inflates the layout, sizes the wheel text from
 * the screen width, binds listeners, moves the wheels to the given calendar or to now, and records
 * those starting positions. Changing the year or month rebuilds the day wheel with 28, 29, 30 or
 * 31 entries. Each scroll end copies the wheel positions into year, month and day. Before that
 * copy, it clamps them against the starting positions when the owning screen is one of two
 * activities. setDateFromString only takes effect if called before the dialog is created, and
 * setDate needs the wheels that onCreate builds.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;

import com.zentaria.iportal.aty.AtyCertificateChange;
import com.zentaria.iportal.food.aty.AtyHelpMeDoThings;
import com.zentaria.iportal.utils.CalendarParser;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportalandroidspeed.R;
import com.zentaria.lib.widget.whellview.WheelView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DatePickerDialog extends Dialog implements OnClickListener {
	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	private Button cancelButton, okButton;
	/**
	 * Year wheel indices are offsets from minYear, so index 0 is 1900 and 2024 sits at index 124.
	 */
	private static int minYear = 1900;
	private static int maxYear = 2100;
	private Calendar calendar;

	/**
	 * Months are listed 1-based as strings because the lookups use String.valueOf on a 0-based
	 * index plus one. February is in neither list, so it falls to the leap-year branch.
	 */
	private String[] month31 = { "1", "3", "5", "7", "8", "10", "12" };
	private String[] month30 = { "4", "6", "9", "11" };
	final List<String> list31 = Arrays.asList(month31);
	final List<String> list30 = Arrays.asList(month30);

	/**
	 * Refreshed in onCreate, in setDate and when a wheel stops scrolling, so onClick reports the
	 * last settled position.
	 */
	private int year = 0;
	/**
	 * Unlike Calendar.MONTH and the month wheel index, this holds 1 to 12.
	 */
	private int month = 0;
	private int day = 0;
	private DateSelectedListener listener;
	/**
	 * Kept so checkHelpContext can test which activity opened the dialog on each scroll end.
	 */
	private Context context;

	/**
	 * Wheel indices captured right after the first setDate, and clampSelection compares against
	 * them. Each wheel is ordered, so comparing indices orders dates the same way.
	 */
	private int initialYearIndex;
	private int initialMonthIndex;
	private int initialDayIndex;
	private boolean limitMin = false;

	public DatePickerDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	public DatePickerDialog(Context context, Calendar calendar) {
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
		// calendar is non-null here because initViews replaced a missing one with the current
		// time.
		setDate(calendar);
		updateSelectedValues();
		// Must follow setDate, otherwise the bounds would be the wheels' default positions rather
		// than the date shown.
		saveInitialPositions();
	}

	private void saveInitialPositions() {
		initialYearIndex = yearWheel.getCurrentItem();
		initialMonthIndex = monthWheel.getCurrentItem();
		initialDayIndex = dayWheel.getCurrentItem();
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

		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		yearWheel = (WheelView) findViewById(R.id.year);
		yearWheel.setAdapter(new com.zentaria.lib.widget.whellview.NumericWheelAdapter(minYear, maxYear));
		// Cyclic, so scrolling past 2100 wraps to 1900.
		yearWheel.setCyclic(true);
		yearWheel.setLabel(getContext().getString(R.string.sys_date_year));

		monthWheel = (WheelView) findViewById(R.id.month);
		monthWheel.setAdapter(new com.zentaria.lib.widget.whellview.NumericWheelAdapter(1, 12));
		monthWheel.setCyclic(true);
		monthWheel.setLabel(getContext().getString(R.string.sys_date_month));

		dayWheel = (WheelView) findViewById(R.id.day);
		// No adapter yet; setDate or a change listener gives it one sized to the month.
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
			Logger2.debug("JOE", "wheelListener_year");
			// Uses newValue rather than reading the wheel. For example, newValue 100 gives 2000,
			// which is divisible by 400, so February gets 29 days. 1900 is divisible by 100 but
			// not by 400 and gets 28.
			int currentYear = minYear + newValue;
			// The month wheel index is 0-based, so adding one matches the list entries; index 1
			// becomes "2" and reaches the February branch.
			if (list31.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
				dayWheel.setAdapter(new com.zentaria.lib.widget.whellview.NumericWheelAdapter(1, 31));
			} else if (list30.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
				dayWheel.setAdapter(new com.zentaria.lib.widget.whellview.NumericWheelAdapter(1, 30));
			} else {
				if ((currentYear % 4 == 0 && currentYear % 100 != 0) || (currentYear % 400 == 0)) {
					dayWheel.setAdapter(new com.zentaria.lib.widget.whellview.NumericWheelAdapter(1, 29));
				} else {
					dayWheel.setAdapter(new com.zentaria.lib.widget.whellview.NumericWheelAdapter(1, 28));
				}
			}
		}

	};

	private final com.zentaria.lib.widget.whellview.OnWheelChangedListener monthChangeListener = new com.zentaria.lib.widget.whellview.OnWheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			Logger2.debug("JOE", "wheelListener_month");
			// Same rule as the year listener, but the year comes from the year wheel's current
			// item because only the month changed.
			int currentMonth = newValue + 1;
			if (list31.contains(String.valueOf(currentMonth))) {
				dayWheel.setAdapter(new com.zentaria.lib.widget.whellview.NumericWheelAdapter(1, 31));
			} else if (list30.contains(String.valueOf(currentMonth))) {
				dayWheel.setAdapter(new com.zentaria.lib.widget.whellview.NumericWheelAdapter(1, 30));
			} else {
				if (((yearWheel.getCurrentItem() + minYear) % 4 == 0 && (yearWheel.getCurrentItem() + minYear) % 100 != 0)
						|| (yearWheel.getCurrentItem() + minYear) % 400 == 0) {
					dayWheel.setAdapter(new com.zentaria.lib.widget.whellview.NumericWheelAdapter(1, 29));
				} else {
					dayWheel.setAdapter(new com.zentaria.lib.widget.whellview.NumericWheelAdapter(1, 28));
				}
			}
		}
	};

	com.zentaria.lib.widget.whellview.OnWheelScrollListener scrollListener = new com.zentaria.lib.widget.whellview.OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// checkHelpContext also sets limitMin, which clampSelection reads, so it must run
			// first.
			if (checkHelpContext(context)) {
				clampSelection(yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), dayWheel.getCurrentItem());
			}

			// Runs after any clamping so the stored values match what the wheels show.
			updateSelectedValues();
		}
	};

	// Only these screens restrict the selectable range; limitMin decides the direction.
	private boolean checkHelpContext(Context con) {

		if (con instanceof AtyHelpMeDoThings) {
			limitMin = true;
		} else if (con instanceof AtyCertificateChange) {
			limitMin = true;
		} else {
			limitMin = false;
		}
		return limitMin;
	}

	// Keeps the selection on or after (limitMin) or on or before the initially shown date.
	private void clampSelection(int currentYear, int currentMonth, int currentDay) {
		if (limitMin) {
			if (currentYear < initialYearIndex) {
				currentYear = initialYearIndex;
			}
			yearWheel.setCurrentItem(currentYear);
			if (currentYear == initialYearIndex && currentMonth < initialMonthIndex) {
				currentMonth = initialMonthIndex;
			}
			monthWheel.setCurrentItem(currentMonth);
			// The day is only clamped when year and month both equal the start. Starting at
			// 2024-06-10 (indices 124, 5, 9), scrolling to 2024-06-03 gives day index 2, which is
			// raised to 9. Scrolling to 2024-07-03 keeps day 3 because the month differs.
			dayWheel.setCurrentItem(((currentYear != initialYearIndex || currentMonth != initialMonthIndex) || currentDay >= initialDayIndex) ? currentDay : initialDayIndex);
		} else {
			if (currentYear > initialYearIndex) {
				currentYear = initialYearIndex;
			}
			yearWheel.setCurrentItem(currentYear);
			if (currentYear == initialYearIndex && currentMonth > initialMonthIndex) {
				currentMonth = initialMonthIndex;
			}
			monthWheel.setCurrentItem(currentMonth);
			dayWheel.setCurrentItem(((currentYear != initialYearIndex || currentMonth != initialMonthIndex) || currentDay <= initialDayIndex) ? currentDay : initialDayIndex);
		}
	}

	private void updateSelectedValues() {
		// Converts indices to calendar values: year index 124 is 2024, month index 5 is 6 (June),
		// day index 9 is 10.
		year = yearWheel.getCurrentItem() + minYear;
		month = monthWheel.getCurrentItem() + 1;
		day = dayWheel.getCurrentItem() + 1;
	}

	/**
	 * Only sets the field that onCreate passes to setDate, so it must be called before the dialog
	 * is first shown.
	 */
	public void setDateFromString(String dateStr) {
		calendar = CalendarParser.parse(dateStr);
	}

	/**
	 * Reads the wheels directly, so it reflects their position even if no scroll has ended since
	 * they moved. The month index goes to Calendar.set unchanged because both are 0-based, and the
	 * time of day stays at now.
	 */
	public Calendar getSelectedDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(yearWheel.getCurrentItem() + minYear, monthWheel.getCurrentItem(), dayWheel.getCurrentItem() + 1);
		return calendar;
	}

	public DatePickerDialog setDate(Calendar calendar) {
		if (calendar != null) {
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			// The year needs the minYear offset, while the 0-based Calendar.MONTH already matches
			// the month wheel index.
			yearWheel.setCurrentItem(year - minYear);
			monthWheel.setCurrentItem(month);

			// The day adapter is replaced before the day is selected so that index day - 1 fits
			// the month's length.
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
			Logger2.info("555", day + "");
		}
		return this;
	}

	public static int calcWheelTextSize(WindowManager windowManager) {

		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();

		// Width is read in pixels from the default display and mapped by band. For example, 720
		// falls in the 541 to 800 band and gives 40, while 1080 exceeds 800 and gives 55.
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
			return 55;
		}
	}

	public interface DateSelectedListener {
		public void onDateSelected(int year, int monthOfYear, int dayOfMonth);
	}

	public interface DateChangedListener {

		public void onDateChanged(int year, int monthOfYear, int dayOfMonth);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.alertCancel:
			this.dismiss();
			break;
		// Sends the values stored at the last scroll end or setDate, not a fresh read of the wheels.
		case R.id.alertOk:
			if (listener != null) {
				// month is 1-based here, unlike the Calendar built by getSelectedDate.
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
