/*
 * Four tests share opensItsItems. It resets the server, adds a menu entry for a grid screen and
 * one child item whose ParentMenuId is the given group, then logs in and relaunches so the app
 * fetches the menu into its offline database. It then opens the screen with the item as stored and
 * taps the child. The group is the entry's own menu id for AtySecondMenu and a fixed number for
 * the other three. The title is the text each screen must show.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyFeedBack;
import com.zentaria.iportal.aty.AtySecondMenu;
import com.zentaria.iportal.aty.AtySelfService;
import com.zentaria.iportal.aty.AtySpiritFoodService;
import com.zentaria.iportal.aty.AtyTalentPraise;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.dao.OfflineDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import portalstub.PortalServer;

/**
 * The menu screens that show a group of the server's home menu as a grid (AtySecondMenu: the
 * item's own children; AtySelfService, AtyTalentPraise, AtySpiritFoodService: menu groups 2, 4
 * and 5): the items show by name and a tapped one opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GridMenusTest {

	@Test
	public void aSecondMenuShowsItsItems() throws Exception {
		// The group is 6300, the entry's own id, so the child is listed as this item's own child.
		opensItsItems(AtySecondMenu.class, "6300", "综合服务", "6300", "综合服务");
	}

	@Test
	public void theSelfServiceShowsGroupTwo() throws Exception {
		opensItsItems(AtySelfService.class, "6310", "自助服务", "2", "自助服务");
	}

	@Test
	public void theTalentPraiseShowsGroupFour() throws Exception {
		// The expected text 点赞 differs from the menu name 人才表彰, so this check does not pass just
		// because the name is shown.
		opensItsItems(AtyTalentPraise.class, "6320", "人才表彰", "4", "点赞");
	}

	@Test
	public void theSpiritFoodShowsGroupFive() throws Exception {
		opensItsItems(AtySpiritFoodService.class, "6330", "精神食粮", "5", "精神食粮");
	}

	private static void opensItsItems(Class<? extends Activity> type, String menuId, String name, String group,
			String title) throws Exception {
		// Resetting the shared server leaves only its seeded menu plus the two items added below.
		PortalServer.shared().reset();
		ScreenActions.store().addMenuItem(menuId, name, "Native", type.getName(), "");
		Map<String, Object> child = ScreenActions.store().addMenuItem("6399", "问题反馈", "Native", AtyFeedBack.class.getName(), "");
		// Set before logging in and relaunching, which is when the app fetches the menu into the
		// offline database read below.
		child.put("ParentMenuId", group);
		Screens.logInDemoUser();
		Screens.launchAgain();
		OfflineDBHelper db = new OfflineDBHelper(RuntimeEnvironment.getApplication());
		// Reading the item back from the database gives the same GridViewItemInfo a tap on the
		// home menu would pass as "itemInfo".
		GridViewItemInfo item = db.getMenuItemById(menuId);
		assertNotNull("the menu service stored the server's menu", item);
		Activity screen = ScreenActions.open(new Intent(RuntimeEnvironment.getApplication(), type).putExtra("itemInfo", item));
		Screens.assertShown(screen, title);
		Screens.save(screen, "grid-" + menuId);

		// The child is found by its shown name, so the test fails if the grid never lists it under
		// this group.
		ScreenActions.tapItem(ScreenActions.waitShown(screen, "问题反馈"));
		Intent opened = Screens.started(screen, AtyFeedBack.class);
		assertNotNull("the item opens its screen", opened);
		// Id 6399 shows that the tap passed the child's own item on, not the grid screen's item.
		assertEquals("6399", ((GridViewItemInfo) opened.getSerializableExtra("itemInfo")).getMenuID());
	}
}
