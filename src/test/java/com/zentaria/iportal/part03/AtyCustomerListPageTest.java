package com.zentaria.iportal.part03;

import portalstub.PortalServer;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyCustomServiceOnline;
import com.zentaria.iportal.aty.AtyCustomerListPage;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Customer service list (menu item 在线客服): the agents online, each opening a chat with them. */
@RunWith(RobolectricTestRunner.class)
public class AtyCustomerListPageTest {

	@Test
	public void theAgentsOnlineAreListedAndOpenAChat() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("onlineService", Screens.record("Name", "kf2001zhang", "Type", "人事", "Count", "3"));
		PortalServer.shared().store().keep("onlineService", Screens.record("Name", "kf2002wang", "Type", "后勤", "Count", "0"));
		PortalServer.shared().store().keep("serviceTip", Screens.record("Prompt", "工作日 8:00-20:00 在线"));

		final AtyCustomerListPage screen = Robolectric.buildActivity(AtyCustomerListPage.class,
				Screens.menuIntent(AtyCustomerListPage.class, "3103", "在线客服")).setup().get();
		final ListView list = screen.findViewById(R.id.cutomer_list);
		Screens.waitUntil(() -> list.getAdapter().getCount() > 0);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("工作日 8:00-20:00 在线", ((TextView) screen.findViewById(R.id.tips)).getText().toString());
		TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.textView);
		assertEquals("kf****ng3 人事", row.getText().toString());

		row.performClick();
		assertEquals("kf2001zhang", Screens.started(screen, AtyCustomServiceOnline.class).getStringExtra("who"));
		Screens.save(screen, "p03-customer-list");
	}

	@Test
	public void withNoAgentOnlineTheNoticeShows() throws Exception {
		Screens.launchLoggedIn();
		final AtyCustomerListPage screen = Robolectric.buildActivity(AtyCustomerListPage.class,
				Screens.menuIntent(AtyCustomerListPage.class, "3103", "在线客服")).setup().get();
		final View none = screen.findViewById(R.id.no_customer_service_tips);
		Screens.waitUntil(() -> none.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, screen.findViewById(R.id.cutomer_list).getVisibility());
	}
}
