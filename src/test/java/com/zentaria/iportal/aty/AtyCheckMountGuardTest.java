/*
 * Checks the on-duty query: today's station record shows, stepping back a day shows that date with
 * the screen's empty message, and the licences tab lists the user's licences. The dates are built
 * at run time, so the kept record always falls on the day the test runs.
 */
package com.zentaria.iportal.aty;

import portalstub.PortalServer;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyCheckMountGuard;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** On-duty query (menu item 上岗查询): today's line and work station, the day before, and the licences tab. */
@RunWith(RobolectricTestRunner.class)
public class AtyCheckMountGuardTest {

	@Test
	public void todaysStationShowsTheDayBeforeHasNoneAndTheLicencesTabLists() throws Exception {
		Screens.launchLoggedIn();
		// Same yyyy/MM/dd form as the record's Date field and the text the screen shows.
		String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		Calendar before = Calendar.getInstance();
		// Calendar.add rolls the month and year over, so the 1st of a month goes back to the last
		// day of the month before.
		before.add(Calendar.DAY_OF_MONTH, -1);
		PortalServer.shared().store().keep("dutyStation", Screens.record("UserNo", "1001", "Date", today,
				"Line", "SMT-03", "LineFloor", "C3-2F", "Station", "贴片", "KeyStation", "Y", "Skill", "B"));
		PortalServer.shared().store().keep("license", Screens.record("UserNo", "1001", "Name", "叉车证",
				"From", "2024/01/01", "To", "2099/12/31", "Station", "仓库", "StationType", "特种"));

		final AtyCheckMountGuard screen = Robolectric.buildActivity(AtyCheckMountGuard.class,
				Screens.menuIntent(AtyCheckMountGuard.class, "3112", "上岗查询")).setup().get();
		Shown.waitFor(screen, "SMT-03", "C3-2F", "贴片");
		Screens.save(screen, "mount-guard");

		Shown.tap(screen, "前一天");
		// Nothing is kept for yesterday, so the screen must show that date followed by 暂无上岗信息.
		Shown.waitFor(screen, new SimpleDateFormat("yyyy/MM/dd").format(before.getTime()) + " 暂无上岗信息");

		Shown.tap(screen, "认证查询");
		Shown.waitFor(screen, "叉车证", "仓库");
		// Only one licence record is kept, so the tab's list holds exactly one row.
		assertEquals(1, ((ListView) screen.findViewById(R.id.li_certificate_list)).getChildCount());
	}
}
