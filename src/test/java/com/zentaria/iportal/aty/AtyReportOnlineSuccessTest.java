package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyReportOnlineSuccess;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The end of the online check-in (the check-in forms open it with the server's message and next
 * page): the message shows, then the next page replaces it.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyReportOnlineSuccessTest {

	@Test
	public void theMessageShowsThenTheNextPage() throws Exception {
		MenuScreens.startFresh();
		String next = MenuScreens.store().baseUrl() + "/page/notice.html";
		// the intent AtyEntryOnlineInputFromSociety and AtyReportOnlineInput build on success
		final AtyReportOnlineSuccess screen = MenuScreens.open(new Intent(MenuScreens.app(), AtyReportOnlineSuccess.class)
				.putExtra("ISOK", "1").putExtra("MSG", "报到成功").putExtra("NEXT_ACTION", next));
		Screens.assertShown(screen, "报到成功");
		Screens.save(screen, "report-online-success");

		final LinearLayout contains = screen.findViewById(R.id.ll_contains);
		Screens.waitUntil(() -> contains.getChildCount() == 1);
		assertEquals(View.GONE, screen.findViewById(R.id.ll_show_success).getVisibility());
		assertEquals(next, shadowOf((WebView) contains.getChildAt(0)).getLastLoadedUrl());
	}
}
