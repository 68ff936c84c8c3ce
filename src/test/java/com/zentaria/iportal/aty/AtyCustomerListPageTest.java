/*
 * Checks the agents' list. Agents from onlineService records show with a masked name, their Count
 * and their Type, with the serviceTip prompt above them. Tapping an agent starts the chat with the
 * full name as who. With no agent kept, a notice replaces the list.
 */
package com.zentaria.iportal.aty;

import portalstub.PortalServer;
import static org.junit.Assert.assertEquals;

import android.view.View;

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
		// Names are cut to their first two and last two characters around four stars, then the
		// Count is added: kf2001zhang with 3 gives kf****ng3. An agent with Count 0 is still
		// listed.
		Shown.waitFor(screen, "工作日 8:00-20:00 在线", "kf****ng3 人事", "kf****ng0 后勤");
		Screens.save(screen, "customer-list");

		Shown.tap(screen, "kf****ng3 人事");
		// The masked label is only for display; the chat gets the name as it was kept.
		assertEquals("kf2001zhang", Screens.started(screen, AtyCustomServiceOnline.class).getStringExtra("who"));
	}

	@Test
	public void withNoAgentOnlineTheNoticeShows() throws Exception {
		Screens.launchLoggedIn();
		final AtyCustomerListPage screen = Robolectric.buildActivity(AtyCustomerListPage.class,
				Screens.menuIntent(AtyCustomerListPage.class, "3103", "在线客服")).setup().get();
		Shown.waitFor(screen, "当前无客服在线，请稍候重试。");
		// The list itself is hidden, not just left empty.
		assertEquals(View.GONE, screen.findViewById(R.id.cutomer_list).getVisibility());
	}

	@Test
	public void anAgentWithAOneCharacterNameIsListedAsItIs() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("onlineService", Screens.record("Name", "李", "Type", "人事", "Count", "2"));
		final AtyCustomerListPage screen = Robolectric.buildActivity(AtyCustomerListPage.class,
				Screens.menuIntent(AtyCustomerListPage.class, "3103", "在线客服")).setup().get();
		// A one-character name is not masked, so 李 with Count 2 gives 李2.
		Shown.waitFor(screen, "李2 人事");
	}
}
