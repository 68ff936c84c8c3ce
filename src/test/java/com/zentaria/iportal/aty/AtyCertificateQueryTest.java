/*
 * Checks that the licence query lists only the logged-in user's licences and marks each one as
 * valid or expired by its end date. Three licence records are kept at the portal server, two for
 * 1001 and one for 1002. The screen is then opened with the menu intent for item 3108, and the
 * test waits for the rows before counting the list's children and reading the second row's state.
 */
package com.zentaria.iportal.aty;

import portalstub.PortalServer;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyCertificateQuery;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Licence query (menu item 证照查询): the user's work licences, valid or expired. */
@RunWith(RobolectricTestRunner.class)
public class AtyCertificateQueryTest {

	@Test
	public void theUsersLicencesAreListed() throws Exception {
		Screens.launchLoggedIn();
		// Its end date has already passed, so this row is expected with the 已失效 state and its end
		// date shown.
		PortalServer.shared().store().keep("license", Screens.record("UserNo", "1001", "Name", "电工证",
				"From", "2020/01/01", "To", "2022/12/31", "Station", "配电房", "StationType", "特种"));
		PortalServer.shared().store().keep("license", Screens.record("UserNo", "1001", "Name", "叉车证",
				"From", "2024/01/01", "To", "2099/12/31", "Station", "仓库", "StationType", "特种"));
		// Belongs to 1002, so this is the one record the list must leave out.
		PortalServer.shared().store().keep("license", Screens.record("UserNo", "1002", "Name", "焊工证",
				"From", "2024/01/01", "To", "2099/12/31", "Station", "焊接线", "StationType", "特种"));

		final AtyCertificateQuery screen = Robolectric.buildActivity(AtyCertificateQuery.class,
				Screens.menuIntent(AtyCertificateQuery.class, "3108", "证照查询")).setup().get();
		Shown.waitFor(screen, "电工证", "已失效", "2022/12/31", "叉车证", "配电房");
		// the other user's licence is not listed
		assertEquals(2, ((ListView) screen.findViewById(R.id.li_certificate_list)).getChildCount());
		// Row 1 is the forklift licence, whose end date lies far ahead, so its state view reads
		// 有效.
		assertEquals("有效", ((TextView) ((ListView) screen.findViewById(R.id.li_certificate_list)).getChildAt(1)
				.findViewById(R.id.tv_certificate_state)).getText().toString());
		Screens.save(screen, "certificate");
	}
}
