/*
 * Checks the credit query for the current year and the arrow to the year before. The first test
 * keeps credits for this year and last, plus this year's required-course target. It checks the
 * total, the row count and the percentage, then taps 上一年. The second test removes the active
 * network before one tap and restores it before the next, and the shown year must step back each
 * time.
 */
package com.zentaria.iportal.aty;

import portalstub.PortalServer;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyCreditQuery;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** Credit query (menu item 学分查询): the year's course credits and targets; the arrow shows the year before. */
@RunWith(RobolectricTestRunner.class)
public class AtyCreditQueryTest {

	@Test
	public void theYearsCreditsShowAndTheArrowShowsTheYearBefore() throws Exception {
		Screens.launchLoggedIn();
		// Years come from the clock, so the records always match the year the screen opens on.
		final String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		final String before = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1);
		PortalServer.shared().store().keep("credit", Screens.record("UserNo", "1001", "Year", year, "Class", "安全生产",
				"Type", "必修", "Score", "2", "Date", year + "/03/02", "Teacher", "N"));
		PortalServer.shared().store().keep("credit", Screens.record("UserNo", "1001", "Year", year, "Class", "质量管理",
				"Type", "必修", "Score", "1.5", "Date", year + "/04/10", "Teacher", "N"));
		PortalServer.shared().store().keep("credit", Screens.record("UserNo", "1001", "Year", before, "Class", "新人培训",
				"Type", "选修", "Score", "1", "Date", before + "/09/01", "Teacher", "Y"));
		// A Plan of 7 against the 3.5 earned this year matches the 50% waited for below.
		PortalServer.shared().store().keep("creditTarget", Screens.record("UserNo", "1001", "Year", year, "Type", "必修",
				"Plan", "7", "Min", "4"));

		final AtyCreditQuery screen = Robolectric.buildActivity(AtyCreditQuery.class,
				Screens.menuIntent(AtyCreditQuery.class, "3104", "学分查询")).setup().get();
		Shown.waitFor(screen, "安全生产", "质量管理", "50%");
		// 2 plus 1.5; last year's single credit only counts after 上一年 is tapped.
		assertEquals("3.5", Shown.text(screen, R.id.credit_result_count));
		assertEquals(2, ((ListView) screen.findViewById(R.id.credit_listView)).getChildCount());
		Screens.save(screen, "credit");

		Shown.tap(screen, "上一年");
		Shown.waitFor(screen, before, "新人培训");
		// After the tap, only the year-before record, worth 1, is counted.
		assertEquals("1", Shown.text(screen, R.id.credit_result_count));
	}

	@Test
	public void aYearTappedWithoutANetworkLeavesTheArrowsWorking() throws Exception {
		Screens.launchLoggedIn();
		final int year = Calendar.getInstance().get(Calendar.YEAR);
		final AtyCreditQuery screen = Robolectric.buildActivity(AtyCreditQuery.class,
				Screens.menuIntent(AtyCreditQuery.class, "3104", "学分查询")).setup().get();
		Shown.waitFor(screen, String.valueOf(year));

		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// Clears the active network so the next tap runs with no connection; the saved NetworkInfo
		// is put back afterwards.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Shown.tap(screen, "上一年");
		Shown.waitFor(screen, String.valueOf(year - 1));

		shadowOf(connectivity).setActiveNetworkInfo(online);
		Shown.tap(screen, "上一年");
		// Two steps back from the start, which shows the arrow still moves the year after a tap
		// made offline.
		Shown.waitFor(screen, String.valueOf(year - 2));
	}
}
