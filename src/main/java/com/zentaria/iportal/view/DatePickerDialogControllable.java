/*
 * Shows a dialog with year, month and day wheels, limited by an optional start and end calendar,
 * and passes the picked date to an OnDateSetListener when OK is tapped. onCreate reads the range
 * into fields and builds the wheel adapters from it. It then places the wheels on the start date.
 * As the user scrolls, the year and month listeners rebuild the month and day adapters, so each
 * wheel offers only in-range values that fit the month's length. Wheel positions are zero-based
 * indexes that become dates by adding the range minimum. Each time a scroll stops, the selection
 * is recomputed into the selected* fields that onClick reports.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.zentaria.iportal.aty.AtyLeaveWithPayAttachment;
import com.zentaria.iportal.utils.CalendarParser;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportalandroidspeed.R;
import com.zentaria.lib.widget.whellview.NumericWheelAdapter;
import com.zentaria.lib.widget.whellview.OnWheelChangedListener;
import com.zentaria.lib.widget.whellview.OnWheelStoppedListener;
import com.zentaria.lib.widget.whellview.WheelView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DatePickerDialogControllable extends Dialog implements
		View.OnClickListener {
	/**
	 * These are static, so a range that readDateRange writes from one dialog's calendars stays in
	 * effect for every later instance that passes no calendar of its own.
	 */
	private static int minYear = 1900;
	private static int maxYear = 2100;

	/**
	 * Months are kept as strings and checked with contains(String.valueOf(month)) to choose 31 or
	 * 30 days; February is in neither list and gets 28 or 29 by the leap-year rule.
	 */
	private String[] thirtyOneDayMonths = { "1", "3", "5", "7", "8", "10", "12" };
	private String[] thirtyDayMonths = { "4", "6", "9", "11" };
	final List<String> bigMonthsList = Arrays.asList(thirtyOneDayMonths);
	final List<String> smallMonthsList = Arrays.asList(thirtyDayMonths);
	private Calendar startCalendar, endCalendar;
	/**
	 * minMonth and maxMonth are 1-based (Calendar.MONTH + 1); the defaults 1/1 and 12/31 apply
	 * when no start or end calendar is given.
	 */
	private int selectedYear, selectedMonth, selectedDay, minMonth = 1, minDay = 1,
			maxMonth = 12, maxDay = 31;
	private Button cancelButton, okButton;
	private WheelView monthWheel, dayWheel, yearWheel;
	/**
	 * Only the one-argument constructor stores context; with the other constructors it stays null,
	 * so isLeaveWithPayAttachment(context) is false and clamping never runs.
	 */
	private Context context;
	private OnDateSetListener dateSetListener;

	/**
	 * Wheel indexes are captured at the end of onCreate, and clampSelection snaps the wheels back
	 * against them.
	 */
	private int originYear, originMonth, originDay;

	private boolean isReversed = false;

	/**
	 * Callback for a change of the selected date.
	 */
	public interface OnDateChangedListener {
		void onDateChanged(int selectedYear, int selectedMonth, int selectedDay);
	}

	public DatePickerDialogControllable(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	public DatePickerDialogControllable(Context context, Calendar startCalendar) {
		super(context, R.style.dialog);
		this.startCalendar = startCalendar;
	}

	public DatePickerDialogControllable(Context context,
			Calendar startCalendar, Calendar endCalendar) {
		super(context, R.style.dialog);
		this.startCalendar = startCalendar;
		this.endCalendar = endCalendar;
	}

	/**
	 * readDateRange must run before initViews because the adapters are built from the range
	 * fields, and the wheels must exist before their size, listeners and position are set;
	 * saveCurrentItems runs last so the origin is the start position.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_date_layout);
		readDateRange();
		initViews();
		applyWheelItemSize();
		bindListeners();
		setCalendar(startCalendar);
		updateSelectedDate();
		saveCurrentItems();
	}

	/** 从传入的起止日期读取可选范围 */
	private void readDateRange() {
		// A start of 2024-03-15 gives minYear 2024, minMonth 3 and minDay 15, because
		// Calendar.MONTH is zero-based and needs the +1.
		if (this.startCalendar != null) {
			minYear = this.startCalendar.get(Calendar.YEAR);
			minMonth = this.startCalendar.get(Calendar.MONTH) + 1;
			minDay = this.startCalendar.get(Calendar.DATE);
		}
		if (this.endCalendar != null) {
			maxYear = this.endCalendar.get(Calendar.YEAR);
			maxMonth = this.endCalendar.get(Calendar.MONTH) + 1;
			maxDay = this.endCalendar.get(Calendar.DATE);
		}
	}

	private void saveCurrentItems() {
		originYear = yearWheel.getCurrentItem();
		originMonth = monthWheel.getCurrentItem();
		originDay = dayWheel.getCurrentItem();
	}

	private void applyWheelItemSize() {
		WindowManager windowManager = this.getWindow().getWindowManager();
		int itemSize = computeItemSize(windowManager);
		dayWheel.textSize = itemSize;
		monthWheel.textSize = itemSize;
		yearWheel.textSize = itemSize;
	}

	private void initViews() {
		cancelButton = (Button) findViewById(R.id.alertCancel);
		okButton = (Button) findViewById(R.id.alertOk);

		yearWheel = (WheelView) findViewById(R.id.year);
		yearWheel.setAdapter(new NumericWheelAdapter(minYear, maxYear));
		yearWheel.setCyclic(false);
		yearWheel.setLabel(getContext().getString(R.string.sys_date_year));// 添加文字

		monthWheel = (WheelView) findViewById(R.id.month);
		// When the range lies within one year, the month wheel also stops at maxMonth; otherwise
		// the first year runs from minMonth to December.
		if (minYear == maxYear)
			monthWheel.setAdapter(new NumericWheelAdapter(minMonth, maxMonth));
		else
			monthWheel.setAdapter(new NumericWheelAdapter(minMonth, 12));
		monthWheel.setCyclic(false);
		monthWheel.setLabel(getContext().getString(R.string.sys_date_month));// 添加文字

		dayWheel = (WheelView) findViewById(R.id.day);
		dayWheel.setAdapter(new NumericWheelAdapter(minDay,
				minYear == maxYear && minMonth == maxMonth ? maxDay : 31));
		dayWheel.setCyclic(false);
		dayWheel.setLabel(getContext().getString(R.string.sys_date_day));// 添加文字

	}

	private void bindListeners() {
		yearWheel.addChangingListener(this.yearChangedListener);
		monthWheel.addChangingListener(this.monthChangedListener);
		yearWheel.addScrollingListener(this.wheelStopListener);
		monthWheel.addScrollingListener(this.wheelStopListener);
		dayWheel.addScrollingListener(this.wheelStopListener);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	public boolean isLeaveWithPayAttachment(Context context) {
		return (context instanceof AtyLeaveWithPayAttachment);
	}

	/**
	 * Compares wheel indexes, not dates. In the non-reversed case, a year index above originYear
	 * is pulled back, the month index is capped only in that year, and the day index only in that
	 * year and month, so the wheels cannot pass the onCreate position; the reversed branch mirrors
	 * this as a lower bound.
	 */
	private void clampSelection(int year, int month, int day) {
		if (isReversed) {
			if (year < originYear) {
				year = originYear;
			}
			yearWheel.setCurrentItem(year);
			if (year == originYear && month < originMonth) {
				month = originMonth;
			}
			monthWheel.setCurrentItem(month);
			dayWheel.setCurrentItem(year == originYear && month == originMonth && day < originDay ? originDay : day);
		} else {
			if (year > originYear) {
				year = originYear;
			}
			yearWheel.setCurrentItem(year);
			if (year == originYear && month > originMonth) {
				month = originMonth;
			}
			monthWheel.setCurrentItem(month);
			dayWheel.setCurrentItem(year == originYear && month == originMonth && day > originDay ? originDay : day);
		}
	}

	/**
	 * 在选中日期后记录选中日期到成员变量
	 */
	private void updateSelectedDate() {
		// Index 0 means the first value of the adapter, so minMonth or minDay is added only where
		// the adapter starts there. Example: for a range starting 2024-02-10, indexes (0,0,0) give
		// 2024, 2, 10 and indexes (1,0,4) give 2025, 1, 5.
		selectedYear = yearWheel.getCurrentItem() + minYear;
		if (this.selectedYear == minYear) {
			selectedMonth = monthWheel.getCurrentItem() + 1 + (minMonth - 1);
		} else if (this.selectedYear == maxYear) {
			if (selectedMonth > maxMonth) {
				selectedMonth = maxMonth;
			}
			selectedMonth = monthWheel.getCurrentItem() + 1;
		} else {
			selectedMonth = monthWheel.getCurrentItem() + 1;
		}
		if (selectedMonth == minMonth && selectedYear == minYear) {
			if (selectedDay < minDay) {
				selectedDay = minDay;
			}
			selectedDay = dayWheel.getCurrentItem() + 1 + (minDay - 1);
		} else if (selectedMonth == maxMonth && selectedYear == maxYear) {
			if (selectedDay > maxDay) {
				selectedDay = maxDay;
			}
			selectedDay = dayWheel.getCurrentItem() + 1;
		} else {
			// Outside the range's first and last months, the day is capped at the month's length;
			// for example, 31 becomes 30 in April, 29 in February 2024 and 28 in February 2023.
			selectedDay = dayWheel.getCurrentItem() + 1;
			if (bigMonthsList.contains(String.valueOf(selectedMonth))) {
				if (selectedDay > 31) {
					selectedDay = 31;
				}
			} else if (smallMonthsList.contains(String.valueOf(selectedMonth))) {
				if (selectedDay > 30) {
					selectedDay = 30;
				}
			} else {
				if (selectedYear % 4 == 0 && selectedYear % 100 != 0
						|| selectedYear % 400 == 0) {
					if (selectedDay > 29) {
						selectedDay = 29;
					}
				} else {
					if (selectedDay > 28) {
						selectedDay = 28;
					}
				}
			}
		}
	}

	/**
	 * startCalendar is read only in onCreate, as both the range minimum and the initial position,
	 * so this call has an effect only before the dialog is first shown.
	 */
	public void setDateFromString(String dateTime) {
		startCalendar = CalendarParser.parse(dateTime);
	}

	/**
	 * Reads the wheels directly and returns a zero-based Calendar month, unlike onDateSet's
	 * 1-based month. Example: for a range starting 2024-02-10, indexes (0,0,0) give month
	 * 0+(2-1)=1 and day 0+1+9=10, so set(2024, 1, 10).
	 */
	public Calendar getSelectedCalendar() {
		Calendar calendar = Calendar.getInstance();
		int year = yearWheel.getCurrentItem() + minYear;
		int month = monthWheel.getCurrentItem() + (year == minYear ? minMonth - 1 : 0);
		int day = dayWheel.getCurrentItem() + 1
				+ (year == minYear && month + 1 == minMonth ? minDay - 1 : 0);
		calendar.set(year, month, day);
		return calendar;
	}

	/**
	 * Needs the wheels built in initViews, so it works only from onCreate onward. It moves the
	 * year wheel to the calendar's year but resets the month and day wheels to index 0. It sizes
	 * the day adapter from the calendar's month, with minDay as the lower bound; for a start of
	 * 2024-02-10 the adapter is 10..29.
	 */
	public DatePickerDialogControllable setCalendar(Calendar calendar) {
		if (calendar != null) {
			final int y = calendar.get(Calendar.YEAR);
			final int m = calendar.get(Calendar.MONTH);
			final int d = calendar.get(Calendar.DATE);
			yearWheel.setCurrentItem(y - minYear);
			monthWheel.setCurrentItem(0);
			if (minYear == maxYear && minMonth == maxMonth) {
				dayWheel.setAdapter(new NumericWheelAdapter(minDay, maxDay));
			} else if (bigMonthsList.contains(String.valueOf(m + 1))) {
				dayWheel.setAdapter(new NumericWheelAdapter(minDay, 31));
			} else if (smallMonthsList.contains(String.valueOf(m + 1))) {
				dayWheel.setAdapter(new NumericWheelAdapter(minDay, 30));
			} else {
				if (y % 4 == 0 && y % 100 != 0 || y % 400 == 0) {
					dayWheel.setAdapter(new NumericWheelAdapter(minDay, 29));
				} else {
					dayWheel.setAdapter(new NumericWheelAdapter(minDay, 28));
				}
			}
			dayWheel.setCurrentItem(0);
			updateSelectedDate();
			Logger2.info("555", "" + d);

		}
		return this;
	}

	/** 根据屏幕宽度计算滚轮条目尺寸 */
	public static int computeItemSize(WindowManager windowManager) {
		int itemHeight = 60;

		int displayWidth = windowManager.getDefaultDisplay().getWidth();
		int displayHeight = windowManager.getDefaultDisplay().getHeight();
		if (displayWidth <= 240)
			itemHeight = 20;
		else if (displayWidth <= 320)
			itemHeight = 24;
		else if (displayWidth <= 480)
			itemHeight = 34;
		else if (displayWidth <= 540)
			itemHeight = 36;
		else if (displayWidth <= 800)
			itemHeight = 40;
		else
			itemHeight = 55;

		return itemHeight;
	}

	/**
	 * Rebuilds the month adapter for the new year. minYear is checked first and gets minMonth..12,
	 * even when it equals maxYear; maxYear gets 1..maxMonth. The month index then picks the day
	 * range. Example: with an end of 2025-06-20, scrolling to 2025 with month index 5 gives month
	 * 6 and days 1..20.
	 */
	private final OnWheelChangedListener yearChangedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			Logger2.debug("SAM", "wheelListener_year");
			int newYear = minYear + newValue;
			if (newYear == minYear) {
				monthWheel.setAdapter(new NumericWheelAdapter(minMonth, 12));
			} else if (newYear == maxYear) {
				monthWheel.setAdapter(new NumericWheelAdapter(1, maxMonth));
			} else {
				monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
			}

			int monthText = monthWheel.getCurrentItem() + (newYear == minYear ? minMonth : 1);
			if (bigMonthsList.contains(String.valueOf(monthText))) {
				if (newYear == minYear && minMonth == monthText) {
					dayWheel.setAdapter(new NumericWheelAdapter(minDay, 31));
				} else if (newYear == maxYear && maxMonth == monthText) {
					dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay));
				} else {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
				}
			} else if (smallMonthsList.contains(String.valueOf(monthText))) {
				if (newYear == minYear && minMonth == monthText) {
					dayWheel.setAdapter(new NumericWheelAdapter(minDay, 30));
				} else if (newYear == maxYear && maxMonth == monthText) {
					dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay));
				} else {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
				}
			} else {
				if ((yearWheel.getCurrentItem() + minYear) % 4 == 0 && (yearWheel.getCurrentItem() + minYear) % 100 != 0
						|| (yearWheel.getCurrentItem() + minYear) % 400 == 0) {
					if (newYear == minYear && minMonth == monthText) {
						dayWheel.setAdapter(new NumericWheelAdapter(minDay, 29));
					} else if (newYear == maxYear && maxMonth == monthText) {
						dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay));
					} else {
						dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
					}
				} else {
					if (newYear == minYear && minMonth == monthText) {
						dayWheel.setAdapter(new NumericWheelAdapter(minDay, 28));
					} else if (newYear == maxYear && maxMonth == monthText) {
						dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay));
					} else {
						dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
					}
				}
			}

		}
	};

	/**
	 * Picks the day range the same way as the year listener, but from the new month index; in
	 * minYear the index is offset so that index 0 is minMonth. Only selectedYear is refreshed
	 * here.
	 */
	private final OnWheelChangedListener monthChangedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			Logger2.debug("SAM", "wheelListener_month");
			selectedYear = yearWheel.getCurrentItem() + minYear;
			int monthText;
			if (selectedYear == minYear) {
				monthText = newValue + 1 + (minMonth - 1);
			} else {
				monthText = newValue + 1;
			}
			if (bigMonthsList.contains(String.valueOf(monthText))) {
				if (selectedYear == minYear && minMonth == monthText) {
					dayWheel.setAdapter(new NumericWheelAdapter(minDay, 31));
				} else if (selectedYear == maxYear && maxMonth == monthText) {
					dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay));
				} else {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
				}
			} else if (smallMonthsList.contains(String.valueOf(monthText))) {
				if (selectedYear == minYear && minMonth == monthText) {
					dayWheel.setAdapter(new NumericWheelAdapter(minDay, 30));
				} else if (selectedYear == maxYear && maxMonth == monthText) {
					dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay));
				} else {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
				}
			} else {
				if ((yearWheel.getCurrentItem() + minYear) % 4 == 0 && (yearWheel.getCurrentItem() + minYear) % 100 != 0
						|| (yearWheel.getCurrentItem() + minYear) % 400 == 0) {
					if (selectedYear == minYear && minMonth == monthText) {
						dayWheel.setAdapter(new NumericWheelAdapter(minDay, 29));
					} else if (selectedYear == maxYear && maxMonth == monthText) {
						dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay));
					} else {
						dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
					}
				} else {
					if (selectedYear == minYear && minMonth == monthText) {
						dayWheel.setAdapter(new NumericWheelAdapter(minDay, 28));
					} else if (selectedYear == maxYear && maxMonth == monthText) {
						dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay));
					} else {
						dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
					}
				}
			}
		}
	};

	OnWheelStoppedListener wheelStopListener = new OnWheelStoppedListener() {

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Clamping runs before the recompute, so the stored date reflects the snapped wheels.
			if (isLeaveWithPayAttachment(context)) {
				clampSelection(yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), dayWheel.getCurrentItem());
			}
			// The month and day reported by onClick are recomputed only here, in setCalendar and in
			// onCreate, so they match the wheels as of the last stop.
			updateSelectedDate();
		}

		@Override
		public void onScrollingStarted(WheelView wheel) {
		}
	};

	/**
	 * OK reports the last recomputed date with a 1-based month and then closes; Cancel closes
	 * without calling the listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alertCancel:
			dismiss();
			break;
		case R.id.alertOk:
			if (dateSetListener != null)
				dateSetListener.onDateSet(selectedYear, selectedMonth,
						selectedDay);
			dismiss();
			break;
		default:
			break;
		}
	}

	public interface OnDateSetListener {
		public abstract void onDateSet(int year, int monthOfYear, int dayOfMonth);
	}

	public void setOnDateSetListener(OnDateSetListener dateSetListener) {
		this.dateSetListener = dateSetListener;
	}
}
