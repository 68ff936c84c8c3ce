/*
 * Seeds two FAQ topics in the stub server's store and opens the questions screen from its menu
 * intent. Tapping a topic must start the web view with an item named after that topic, whose URL
 * has {base} replaced by the store's base URL.
 */
package com.zentaria.iportal.aty;

import portalstub.PortalServer;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyFAQ;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.GridViewItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Questions (menu item 常见问题): the server's topics, each opening its page. */
@RunWith(RobolectricTestRunner.class)
public class AtyFAQTest {

	@Test
	public void theTopicsAreListedAndOpenTheirPages() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("faqTopic", Screens.record("Type", "账号与登录", "Url", "{base}/page/notice.html"));
		PortalServer.shared().store().keep("faqTopic", Screens.record("Type", "考勤问题", "Url", "{base}/PRIVACY_POLICY_URL"));

		final AtyFAQ screen = Robolectric.buildActivity(AtyFAQ.class,
				Screens.menuIntent(AtyFAQ.class, "3102", "常见问题")).setup().get();
		Shown.waitFor(screen, "账号与登录", "考勤问题");
		Screens.save(screen, "faq");

		// The second topic is tapped so the check shows the item comes from the tapped row and not
		// simply from the first one.
		Shown.tap(screen, "考勤问题");
		Intent page = Screens.started(screen, AtyWebView.class);
		GridViewItemInfo item = (GridViewItemInfo) page.getSerializableExtra("itemInfo");
		assertEquals("考勤问题", item.getMenuName());
		assertEquals(PortalServer.shared().store().baseUrl() + "/PRIVACY_POLICY_URL", item.getWebURL());
	}
}
