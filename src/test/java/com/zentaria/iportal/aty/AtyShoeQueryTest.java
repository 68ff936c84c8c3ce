/*
 * Checks the shoe-locker screen with a kept locker and without one. The guide row opens a web page
 * whose address carries the locker's way, and the 地图 tab switches that page to the map.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyShoeQuery;
import com.zentaria.iportal.aty.AtyWebViewTemporary;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shoe locker (menu item 鞋柜查询): the user's locker, and its guide: the way to it and its map. */
@RunWith(RobolectricTestRunner.class)
public class AtyShoeQueryTest {

	@Test
	public void theUsersLockerShowsAndOpensItsGuide() throws Exception {
		Screens.launchLoggedIn();
		ScreenActions.store().keep("shoeBox", Screens.record("EmpNo", "1001", "Code", "B-0815", "OldCode", "",
				"Area", "C区宿舍", "Floor", "C3栋", "Column", "第2排", "Lock", "密码锁", "Dept", "制造一处",
				"KeyStatus", "未借用", "Start", "2024/01/01", "End", "2025/12/31", "Map", "map1", "Way", "way1"));
		AtyShoeQuery screen = ScreenActions.openFromMenu(AtyShoeQuery.class, "6103", "鞋柜查询");
		ScreenActions.waitShown(screen, "B-0815");
		Screens.assertShown(screen, "C区宿舍");
		Screens.assertShown(screen, "密码锁");
		Screens.assertShown(screen, "2025/12/31");
		View guide = Screens.assertShown(screen, "查看鞋柜导引");
		Screens.save(screen, "shoe");

		// The click goes to the guide text's parent, the row that opens the guide page.
		ScreenActions.click((View) guide.getParent());
		AtyWebViewTemporary page = ScreenActions.open(Screens.started(screen, AtyWebViewTemporary.class));
		Screens.assertShown(page, "鞋柜指引");
		WebView web = page.findViewById(R.id.fl_nwv);
		String base = ScreenActions.store().baseUrl();
		// The guide opens on the way: the Way value way1 is appended as the ShoeBoxWay query
		// parameter to the store's base address.
		assertEquals(base + "/shoeBoxGuideUrl?ShoeBoxWay=way1", shadowOf(web).getLastLoadedUrl());
		Screens.save(page, "shoe-guide");
		ScreenActions.click(Screens.assertShown(page, "地图"));
		// 地图 loads the same address with the Map value map1, while 路线 is still shown.
		assertEquals(base + "/shoeBoxGuideUrl?ShoeBoxWay=map1", shadowOf(web).getLastLoadedUrl());
		Screens.assertShown(page, "路线");
	}

	@Test
	public void withoutALockerTheServersMessageShows() throws Exception {
		Screens.launchLoggedIn();
		AtyShoeQuery screen = ScreenActions.openFromMenu(AtyShoeQuery.class, "6103", "鞋柜查询");
		// No shoeBox record is kept here, so the screen shows the server's message.
		ScreenActions.waitShown(screen, "暂无鞋柜信息");
	}
}
