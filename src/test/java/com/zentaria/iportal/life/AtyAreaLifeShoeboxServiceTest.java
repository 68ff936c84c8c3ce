/*
 * Covers the shoe box service screen, opened through ShoeBoxes, with map records kept per area and
 * floor of base 121. The first test checks the area message on an early search, waits for
 * getMapTask to finish, picks A区 and 二楼, and finds that floor's picture address in the HTML given
 * to the web view. It also checks that a menu item starts its form with the item's text as title.
 * The second test changes the area after a floor was chosen and expects the floor message and no
 * page loaded at all.
 */
package com.zentaria.iportal.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.webkit.WebView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.life.aty.AtyAreaLifeShoeboxService;
import com.zentaria.iportal.life.aty.AtyShoesBoxRepairApply;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import portalstub.Store;

/** The shoe box service (鞋柜服务 on the area life's residence tab): its menu, and the map of a floor. */
@RunWith(RobolectricTestRunner.class)
public class AtyAreaLifeShoeboxServiceTest {

	@Test
	public void theServiceShowsItsMenuAndAFloorsMap() throws Exception {
		// ShoeBoxes.keep returns the store the screen reads; the map records are added to it
		// before the screen opens.
		Store store = ShoeBoxes.keep();
		store.keep("shoeBoxMap", Screens.record("FactoryID", "121", "AreaName", "A区", "FloorName", "一楼", "Url", "{base}/pic/a1.png"));
		store.keep("shoeBoxMap", Screens.record("FactoryID", "121", "AreaName", "A区", "FloorName", "二楼", "Url", "{base}/pic/a2.png"));

		AtyAreaLifeShoeboxService screen = ShoeBoxes.open();
		Life.waitFor(screen, "鞋柜服务", "报修申请", "退还申请", "区域", "楼层");
		Screens.save(screen, "shoebox-service");

		// the map needs an area and a floor
		screen.findViewById(R.id.id_search).performClick();
		// Searching with no area chosen shows the area message.
		assertEquals("请选择区域!", ShadowToast.getTextOfLatestToast());
		// the areas come with the map's answer, which is asked for after the menu
		Screens.waitUntil(() -> ReflectionHelpers.<AsyncTask<?, ?, ?>>getField(screen, "getMapTask").getStatus()
				== AsyncTask.Status.FINISHED);
		Life.tap(screen, "区域");
		Life.tap(screen, "A区");
		Life.tap(screen, "楼层");
		Life.tap(screen, "二楼");
		screen.findViewById(R.id.id_search).performClick();
		String page = shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
		// store.link turns {base} into the served address, the same one the screen received; the
		// page text is passed as the failure message so a miss shows what was loaded.
		assertTrue(page, page.contains(store.link("{base}/pic/a2.png")));

		// a menu item opens its form with its name
		Life.tap(screen, "报修申请");
		Intent form = Screens.started(screen, AtyShoesBoxRepairApply.class);
		// The form gets the tapped menu item's text in its title extra.
		assertEquals("报修申请", form.getStringExtra("title"));
	}

	@Test
	public void anotherAreaNeedsItsOwnFloorBeforeTheMap() throws Exception {
		Store store = ShoeBoxes.keep();
		store.keep("shoeBoxMap", Screens.record("FactoryID", "121", "AreaName", "A区", "FloorName", "二楼", "Url", "{base}/pic/a2.png"));
		store.keep("shoeBoxMap", Screens.record("FactoryID", "121", "AreaName", "B区", "FloorName", "一楼", "Url", "{base}/pic/b1.png"));

		AtyAreaLifeShoeboxService screen = ShoeBoxes.open();
		// The area list is filled from getMapTask's answer, so tapping 区域 before it is FINISHED
		// could find no A区.
		Screens.waitUntil(() -> ReflectionHelpers.<AsyncTask<?, ?, ?>>getField(screen, "getMapTask").getStatus()
				== AsyncTask.Status.FINISHED);
		Life.tap(screen, "区域");
		Life.tap(screen, "A区");
		Life.tap(screen, "楼层");
		Life.tap(screen, "二楼");
		// Reopening the area list by its id and picking B区 after 二楼 was set for A区 must leave no
		// floor chosen, which the floor message below checks.
		screen.findViewById(R.id.fac_area).performClick();
		Life.tap(screen, "B区");
		screen.findViewById(R.id.id_search).performClick();
		assertEquals("请选择楼层!", ShadowToast.getTextOfLatestToast());
		// A null last load means the web view never received HTML, so no map was shown for the old
		// floor.
		assertNull(shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadDataWithBaseURL());
	}
}
