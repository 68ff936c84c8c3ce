/*
 * Seeds this year's annual-leave balance, one annual leave taken and the floating entry for menu
 * item 4102, then opens the annual-leave screen. It checks the hours shown and that tapping the
 * floating entry starts the web view with the entry's address. The year comes from the device
 * clock, so the seeded leave always falls in the current year.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyLeaveYear;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import portalstub.PortalServer;
import portalstub.Store;

/** Annual leave (a menu item, 年休假): the year's hours, those taken counted from the leaves; the menu's floating entry. */
@RunWith(RobolectricTestRunner.class)
public class AtyLeaveYearTest {

	@Test
	public void theYearsAnnualLeaveHoursShow() throws Exception {
		Screens.launchLoggedIn();
		String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		Store store = PortalServer.shared().store();
		store.keep("annualLeave", Screens.record("UserNo", "1001", "Year", year, "LastRest", "16", "Rest", "40",
				"DescTitle", "年休假说明", "DescUrl", "{base}/page/notice.html"));
		store.keep("leaveRecord", Screens.record("UserNo", "1001", "Type", "年休假", "Hours", "24",
				"Start", year + "/01/05 08:00", "End", year + "/01/07 17:00", "Status", "已核准", "Reason", "旅游"));
		// the floating entry the server keeps for this menu item (suspendMenuUrl's MenuID)
		store.keep("floatEntry", Screens.record("MenuID", "4102", "Name", "休假规定", "LinkType", "W",
				"LinkUrl", "{base}/page/notice.html"));

		final AtyLeaveYear screen = Robolectric.buildActivity(AtyLeaveYear.class,
				Screens.menuIntent(AtyLeaveYear.class, "4102", "年休假")).setup().get();
		final TextView remain = screen.findViewById(R.id.tv_leave_value4);
		// The fourth value is filled only after the server answers, so an empty text means the
		// data has not arrived yet.
		Screens.waitUntil(() -> remain.getText().length() > 0);
		Screens.assertShown(screen, "16H");
		Screens.assertShown(screen, "40H");
		Screens.assertShown(screen, "24H");
		// 32H is the hours left: 16 + 40 - 24, the two balances minus the 24 hours of the seeded
		// annual leave.
		Screens.assertShown(screen, "32H");
		Screens.assertShown(screen, "年休假说明");
		// The floating entry loads separately from the hours, so it has a wait of its own before
		// it is tapped.
		Screens.waitUntil(() -> screen.findViewById(R.id.tv_name_suspend).isShown());
		Screens.assertShown(screen, "休假规定").performClick();
		// The expected address is the same template resolved by the store, not the raw "{base}"
		// string.
		assertEquals(store.link("{base}/page/notice.html"), ((GridViewItemInfo) Screens.started(screen, AtyWebView.class)
				.getSerializableExtra("itemInfo")).getWebURL());
		Screens.save(screen, "leave-year");
	}
}
