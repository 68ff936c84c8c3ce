/*
 * Checks the customer-service list tab. One online agent and a notice are kept in the server
 * store, and the tab is shown through Tabs. The tab then lists the agent under a masked name, and
 * tapping it starts the chat screen with the full name as "who".
 */
package com.zentaria.iportal.frg;

import static org.junit.Assert.assertEquals;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyCustomServiceOnline;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.frg.FrgCustomerListPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The customer-service list as a main-screen tab (frg.FrgCustomerListPage): the agents online
 * with the service's notice, each opening a chat with them.
 */
@RunWith(RobolectricTestRunner.class)
public class FrgCustomerListPageTest {

	@Test
	public void theAgentsOnlineAreListedAndOpenAChat() throws Exception {
		AtyMain main = (AtyMain) Screens.launchLoggedIn();
		ServiceScreens.store().keep("onlineService", Screens.record("Name", "kf2001zhang", "Type", "人事", "Count", "3"));
		ServiceScreens.store().keep("serviceTip", Screens.record("Prompt", "工作日 8:00-20:00 在线"));
		Tabs.show(main, new FrgCustomerListPage(), "10009", "在线客服");

		// The agent "kf2001zhang" with count 3 is expected as "kf****ng3 人事": the middle of the
		// name is masked, then the count and type follow.
		ServiceScreens.waitFor(main, "客服列表", "工作日 8:00-20:00 在线", "kf****ng3 人事");
		Screens.save(main, "customer-list-tab");
		ServiceScreens.tap(main, "kf****ng3 人事");
		assertEquals("kf2001zhang", Screens.started(main, AtyCustomServiceOnline.class).getStringExtra("who"));
	}
}
