/*
 * Drives the refused-passes screen the way users reach it: through the door-permission screen's
 * exceptions entry, whose started intent builds the screen. One test seeds two refused passes
 * dated in the current year and checks their list, their count and the switch to the previous
 * year. The other test seeds a floating entry for the menu and follows it to the web view it
 * opens.
 */
package com.zentaria.iportal.aty;

import portalstub.PortalServer;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyEntranceException;
import com.zentaria.iportal.aty.AtyEntranceGuard;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * Refused passes (门禁权限 -> 过门异常): this year's refused passes and their count per kind; the arrow
 * shows the year before. The floating entry the server names for the menu opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyEntranceExceptionTest {

	@Test
	public void thisYearsRefusedPassesShowAndTheArrowGoesBack() throws Exception {
		Screens.launchLoggedIn();
		// The records are dated in the current year so that the screen's default year shows them,
		// whatever year the test runs in.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		PortalServer.shared().store().keep("guardException", Screens.record("UserNo", "1001", "CardTime", year + "/03/02 08:01",
				"Gate", "A1西门", "Floor", "1F", "Kind", "无权限"));
		PortalServer.shared().store().keep("guardException", Screens.record("UserNo", "1001", "CardTime", year + "/04/11 19:20",
				"Gate", "A1西门", "Floor", "1F", "Kind", "无权限"));
		AtyEntranceGuard guard = Robolectric.buildActivity(AtyEntranceGuard.class,
				Screens.menuIntent(AtyEntranceGuard.class, "3110", "门禁权限")).setup().get();
		Shown.tap(guard, "过门异常");
		Intent open = Screens.started(guard, AtyEntranceException.class);

		final AtyEntranceException screen = Robolectric.buildActivity(AtyEntranceException.class, open).setup().get();
		Shown.waitFor(screen, "无权限", "A1西门", year + "/03/02 08:01");
		// The count 2 is the two records seeded above, both of the same kind.
		assertEquals("2", Shown.text(screen, R.id.exception_total_record));
		Screens.save(screen, "entrance-exception");

		Shown.tap(screen, "上一年");
		// The previous year has no seeded records, so the empty message for that year appears
		// along with the year itself.
		Shown.waitFor(screen, (year - 1) + "年暂无过门异常记录", String.valueOf(year - 1));
	}

	@Test
	public void theFloatingEntryTheServerNamesOpensItsPage() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("floatEntry", Screens.record("MenuID", "3110", "Name", "门禁说明", "LinkType", "W",
				"LinkUrl", "{base}/page/notice.html"));
		AtyEntranceGuard guard = Robolectric.buildActivity(AtyEntranceGuard.class,
				Screens.menuIntent(AtyEntranceGuard.class, "3110", "门禁权限")).setup().get();
		Shown.tap(guard, "过门异常");
		AtyEntranceException screen = Robolectric.buildActivity(AtyEntranceException.class,
				Screens.started(guard, AtyEntranceException.class)).setup().get();
		Shown.waitFor(screen, "门禁说明");
		Screens.save(screen, "entrance-exception-floating-entry");
		Shown.tap(screen, "门禁说明");
		Intent page = Screens.started(screen, AtyWebView.class);
		// The seeded {base}/page/notice.html arrives as the store's base URL followed by
		// /page/notice.html.
		assertEquals(PortalServer.shared().store().baseUrl() + "/page/notice.html",
				((GridViewItemInfo) page.getSerializableExtra("itemInfo")).getWebURL());
	}
}
