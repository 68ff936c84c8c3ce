package com.zentaria.iportal.frg;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.aty.AtyWebViewTBS;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.frg.FrgStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import portalstub.PortalServer;

/**
 * The guides (frg.FrgStrategy, 攻略, a main-screen tab): the guides under the tab's menu item
 * (the server's menu group 4), each a block with its title that opens its page (AtyWebViewTBS, as a web item opens).
 */
@RunWith(RobolectricTestRunner.class)
public class FrgStrategyTest {

	@Test
	public void theGuidesShowAndOneOpensItsPage() throws Exception {
		PortalServer.shared().reset();
		guide("7101", "新人入职攻略", "{base}/page/entry-guide.html");
		guide("7102", "宿舍生活攻略", "{base}/page/dorm-guide.html");
		Screens.logInDemoUser();
		AtyMain main = (AtyMain) Screens.launchAgain();
		Tabs.show(main, new FrgStrategy(), "7100", "攻略");

		ServiceScreens.waitFor(main, "攻略", "新人入职攻略", "宿舍生活攻略");
		Screens.save(main, "strategy");
		ServiceScreens.tap(main, "宿舍生活攻略");
		Intent page = Screens.started(main, AtyWebViewTBS.class);
		GridViewItemInfo item = (GridViewItemInfo) page.getSerializableExtra("itemInfo");
		assertEquals(ServiceScreens.store().baseUrl() + "/page/dorm-guide.html", item.getWebURL());
	}

	/** A guide: a web item of menu group 4 under the tab's item, its picture and background in Args. */
	private static void guide(String id, String name, String url) throws Exception {
		Map<String, Object> item = ServiceScreens.store().addMenuItem(id, name, "Web", "", url);
		item.put("GroupId", "4");
		item.put("ParentMenuId", "7100");
		String icons = ServiceScreens.store().baseUrl() + "/icon/";
		item.put("Args", "[{\"content\":\"" + icons + id + ".png," + icons + id + "bg.png\"}]");
	}
}
