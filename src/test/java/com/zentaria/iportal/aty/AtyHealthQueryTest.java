/*
 * Seeds the stub server's store with one year's health-check record and three items of different
 * kinds, then opens the health query screen through a menu intent. It checks that the result,
 * advice and every item value appear, then steps back one year, where nothing is kept, and checks
 * the no-record text. A second test keeps a floating entry under the same menu id and checks that
 * its name shows. Each test logs in first and writes to the shared server's store, which the
 * screen then reads.
 */
package com.zentaria.iportal.aty;

import android.view.View;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyHealthQuery;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import portalstub.PortalServer;
import portalstub.Store;

/** Health checks (a menu item, 体检信息): the year's result and items; a year without one shows the server's word. */
@RunWith(RobolectricTestRunner.class)
public class AtyHealthQueryTest {

	@Test
	public void theYearsCheckShowsAndAnEarlierYearHasNone() throws Exception {
		Screens.launchLoggedIn();
		// Both years come from the clock when the test runs, so the kept records always fall in
		// the year the screen opens on and the year before has none; for a run in year Y, records
		// are kept for Y and the empty year is Y-1.
		String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		String before = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1);
		Store store = PortalServer.shared().store();
		store.keep("healthCheck", Screens.record("UserNo", "1001", "Year", year, "Result", "基本健康",
				"Type", "年度体检", "Advice", "注意低盐饮食"));
		// The three items differ only by Kind (indicator, abnormal, normal), so each section of
		// the screen gets one value to assert on.
		store.keep("healthItem", Screens.record("UserNo", "1001", "Year", year, "Kind", "indicator",
				"Item", "血压", "Value", "145/95", "Limits", "90-140/60-90"));
		store.keep("healthItem", Screens.record("UserNo", "1001", "Year", year, "Kind", "abnormal",
				"Item", "心电图", "Value", "窦性心律不齐"));
		store.keep("healthItem", Screens.record("UserNo", "1001", "Year", year, "Kind", "normal",
				"Item", "胸部X光", "Value", "未见异常"));

		final AtyHealthQuery screen = Robolectric.buildActivity(AtyHealthQuery.class,
				Screens.menuIntent(AtyHealthQuery.class, "4302", "体检信息")).setup().get();
		final View shown = screen.findViewById(R.id.ll_have_message);
		// The panel becomes visible only once the records have loaded, so the assertions below
		// wait for it rather than running right after setup.
		Screens.waitUntil(() -> shown.getVisibility() == View.VISIBLE);
		Screens.assertShown(screen, "基本健康");
		Screens.assertShown(screen, "注意低盐饮食");
		Screens.assertShown(screen, "145/95");
		Screens.assertShown(screen, "90-140/60-90");
		Screens.assertShown(screen, "窦性心律不齐");
		Screens.assertShown(screen, "未见异常");
		Screens.save(screen, "health-query");

		// The button asks for the year before the one shown; since only the current year has
		// records, the no-message view appears and its text carries that earlier year.
		screen.findViewById(R.id.bt_up_year_health).performClick();
		final View none = screen.findViewById(R.id.tv_no_message);
		Screens.waitUntil(() -> none.getVisibility() == View.VISIBLE);
		Screens.assertShown(screen, before + "年暂无体检信息");
	}

	@Test
	public void theFloatingEntryKeptForTheMenuItemShows() throws Exception {
		Screens.launchLoggedIn();
		// The floating entry is keyed by MenuID, and it shows here because "4302" is also the menu
		// id passed in the intent.
		PortalServer.shared().store().keep("floatEntry", Screens.record("MenuID", "4302", "Name", "体检须知",
				"LinkType", "W", "LinkUrl", "{base}/page/notice.html"));

		final AtyHealthQuery screen = Robolectric.buildActivity(AtyHealthQuery.class,
				Screens.menuIntent(AtyHealthQuery.class, "4302", "体检信息")).setup().get();
		Screens.waitUntil(() -> screen.findViewById(R.id.tv_name_suspend).isShown());
		Screens.assertShown(screen, "体检须知");
	}
}
