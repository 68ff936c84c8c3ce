package com.zentaria.iportal.aty;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.GridView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyManagementZone;
import com.zentaria.iportal.aty.AtyNewsNotice;
import com.zentaria.iportal.aty.AtyPersonnelChanges;
import com.zentaria.iportal.aty.AtyPocketTreasure;
import com.zentaria.iportal.aty.AtyReservedFundsQuery;
import com.zentaria.iportal.aty.AtyNewsAttention;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The menu groups that open as a grid of their own (AtyGridView): each shows the items the
 * server's menu lists under its group, and an item opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuGroupsTest {

	@Test
	public void theManagementZoneShowsGroup10AndOpensAnItem() throws Exception {
		Activity zone = openGroup("5001", "管理专区", AtyManagementZone.class, "10",
				"人事异动", AtyPersonnelChanges.class);
		Screens.assertShown(zone, "管理专区");
		Screens.save(zone, "management-zone");
		tapFirst(zone, AtyPersonnelChanges.class);
	}

	@Test
	public void thePocketTreasureShowsGroup8UnderItsMenuName() throws Exception {
		Activity treasure = openGroup("5002", "口袋宝", AtyPocketTreasure.class, "8",
				"公积金查询", AtyReservedFundsQuery.class);
		Screens.assertShown(treasure, "口袋宝");
		Screens.save(treasure, "pocket-treasure");
		tapFirst(treasure, AtyReservedFundsQuery.class);
	}

	@Test
	public void theNewsGroupShowsGroup27() throws Exception {
		Activity news = openGroup("5003", "新闻", AtyNewsNotice.class, "27",
				"新闻订阅", AtyNewsAttention.class);
		Screens.assertShown(news, "新闻关注");
		Screens.save(news, "news-notice");
		tapFirst(news, AtyNewsAttention.class);
	}

	/** Starts the app with the group and one item under it on the server's menu, and opens the group. */
	private static Activity openGroup(String menuId, String name, Class<? extends Activity> group, String parent,
			String itemName, Class<? extends Activity> itemScreen) throws Exception {
		MenuScreens.menuOnly(menuId, name, group);
		MenuScreens.subItem(parent, menuId + "1", itemName, itemScreen);
		MenuScreens.start();
		Activity screen = MenuScreens.open(MenuScreens.menuIntent(menuId));
		Screens.assertShown(screen, itemName);
		return screen;
	}

	private static void tapFirst(Activity group, Class<? extends Activity> screen) {
		GridView grid = group.findViewById(R.id.gridview);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertNotNull(Screens.started(group, screen));
	}
}
