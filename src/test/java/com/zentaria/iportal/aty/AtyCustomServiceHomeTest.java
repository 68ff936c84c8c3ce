/*
 * Checks the customer-service home built from the blocks the server sends. Blocks are kept as
 * serviceModule records whose Items pack comma-separated entries as name:id or name:id:url. A
 * {base} in kept text stands for the store's base URL, as the assertions on the started intents
 * show. A floatEntry record for the same menu id adds a floating entry to the screen.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyCustomServiceHome;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.custom.aty.AtyCustomServiceAnswer;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * Customer-service home (menu item 客服中心): the service blocks the server sends; a common question
 * opens the automatic answers of its type, the help mark the help page the server names.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyCustomServiceHomeTest {

	@Test
	public void theBlocksShowAndLeadToTheAnswersAndTheHelpPage() throws Exception {
		Screens.launchLoggedIn();
		Store store = PortalServer.shared().store();
		// The page the help mark opens; its Title becomes the started item's menu name.
		store.keep("repairRole", Screens.record("Title", "报修说明", "Content", "{base}/page/repair-help.html"));
		store.keep("serviceModule", Screens.record("Title", "常用服务", "Type", "0",
				"Items", "宿舍报修:11:{base}/page/dorm-repair.html"));
		store.keep("serviceModule", Screens.record("Title", "常见问题", "Type", "1",
				"Items", "薪资问题:21,考勤问题:22"));

		final AtyCustomServiceHome screen = Robolectric.buildActivity(AtyCustomServiceHome.class,
				Screens.menuIntent(AtyCustomServiceHome.class, "3133", "客服中心")).setup().get();
		Shown.waitFor(screen, "客服中心", "常用服务", "宿舍报修", "常见问题", "薪资问题", "考勤问题");
		Screens.save(screen, "custom-service-home");

		// the help mark beside the services' title
		((ListView) screen.findViewById(R.id.menuList)).getChildAt(0).findViewById(R.id.img_question).performClick();
		// Reads the intent the click started, without building the web screen; its itemInfo
		// carries the help page.
		GridViewItemInfo help = (GridViewItemInfo) Screens.started(screen, AtyWebView.class).getSerializableExtra("itemInfo");
		assertEquals("报修说明", help.getMenuName());
		// {base} in the kept Content is replaced by the store's base URL.
		assertEquals(store.baseUrl() + "/page/repair-help.html", help.getWebURL());

		Shown.tap(screen, "考勤问题");
		Intent answers = Screens.started(screen, AtyCustomServiceAnswer.class);
		// The id after 考勤问题 in the Items text, 22, goes out as type_id, and the entry's name goes
		// out as content.
		assertEquals("22", answers.getStringExtra("type_id"));
		assertEquals("考勤问题", answers.getStringExtra("content"));
	}

	@Test
	public void theFloatingEntryTheServerNamesShows() throws Exception {
		Screens.launchLoggedIn();
		// MenuID matches the 3133 of the menu intent used below, which ties the entry to this
		// screen.
		PortalServer.shared().store().keep("floatEntry", Screens.record("MenuID", "3133", "Name", "服务须知", "LinkType", "W",
				"LinkUrl", "{base}/page/notice.html"));
		final AtyCustomServiceHome screen = Robolectric.buildActivity(AtyCustomServiceHome.class,
				Screens.menuIntent(AtyCustomServiceHome.class, "3133", "客服中心")).setup().get();
		Shown.waitFor(screen, "服务须知");
	}
}
