/*
 * One test seeds an overtime record for today and an absence on the first of the month, then opens
 * the older calendar by its own intent. It checks the month's totals, the day's overtime, the
 * absence shown when its day is tapped, and the refusal to show the next month.
 */
package com.zentaria.iportal.aty;

import android.content.Intent;
import android.widget.GridView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyMyCalender;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The older month calendar (nothing in the code opens it: its own intent): this month's days and
 * totals, today's overtime under them; a day with an absence shows it when tapped; the month
 * after this one can't be seen.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyMyCalenderTest {

	@Test
	public void theMonthItsTotalsAndADaysRecordsAreShown() throws Exception {
		Calendar first = Calendar.getInstance();
		// A calendar set to day 1 of the current month; its weekday fixes how many blank cells
		// lead the grid.
		first.set(Calendar.DAY_OF_MONTH, 1);
		String today = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime());
		String firstDay = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(first.getTime());
		MenuScreens.startFresh();
		MenuScreens.store().keep("pzOvertime", Screens.record("UserNo", "1001", "Date", today, "START_TIME", "18:00",
				"END_TIME", "20:00", "OT_HOURS", "2", "OT_TYPE", "G1", "OT_REASON", "盘点", "OT_STATUS", "已核准"));
		MenuScreens.store().keep("absence", Screens.record("UserNo", "1001", "Date", firstDay, "Type", "旷工", "Hours", "4",
				"DataSource", "刷卡", "ConfirmDate", ""));

		final AtyMyCalender screen = MenuScreens.open(new Intent(MenuScreens.app(), AtyMyCalender.class));
		Screens.waitUntil(() -> MenuScreens.shows(screen, "加班 : 2H"));
		Screens.assertShown(screen, "我的班表");
		Screens.assertShown(screen, today.substring(0, 7));
		Screens.assertShown(screen, "旷工 : 4H");
		// 异 marks the day with an absence.
		Screens.assertShown(screen, "异");
		Screens.save(screen, "my-calender");
		// scrollTo is polled until the overtime reason can be brought into view.
		Screens.waitUntil(() -> MenuScreens.scrollTo(screen, "盘点"));
		Screens.assertShown(screen, "盘点");

		// The tap on the first of the month is made only when today is another day.
		if (!today.equals(firstDay)) {
			GridView days = screen.findViewById(R.id.gv_calender);
			// Blank cells before day 1, with weeks starting Monday: DAY_OF_WEEK is 1 for Sunday,
			// giving (1+5)%7 = 6 blanks, and 2 for Monday, giving (2+5)%7 = 0.
			int pad = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7;
			days.getChildAt(pad).performClick();
			Screens.waitUntil(() -> MenuScreens.scrollTo(screen, "考勤异常"));
			Screens.assertShown(screen, "4H");
		}
		MenuScreens.tap(screen, "下月");
		// Tapping 下月 from the current month gives only a toast.
		assertToast("~ 无法查看下个月数据 ~");
	}

	/**
	 * Compares the latest toast's text with the one expected.
	 */
	private static void assertToast(String text) {
		org.junit.Assert.assertEquals(text, ShadowToast.getTextOfLatestToast());
	}
}
