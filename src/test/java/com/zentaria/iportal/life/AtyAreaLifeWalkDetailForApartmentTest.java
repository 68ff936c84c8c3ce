/*
 * Drives the area life screen's travel tab through two shuttle kinds other than the default and
 * checks the detail screen each one opens. A shared helper adds three car types and two cars to
 * the area life's data: one car of type 1 and one of type 2. Each test opens menu item 7001, taps
 * the travel tab, then the kind, then the car's row, and takes the activity that row started. The
 * tests expect type 1 to open AtyAreaLifeWalkDetailForApartment and type 2 to open
 * AtyAreaLifeWalkDetailForBus.
 */
package com.zentaria.iportal.life;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.life.aty.AtyAreaLife;
import com.zentaria.iportal.life.aty.AtyAreaLifeWalkDetailForApartment;
import com.zentaria.iportal.life.aty.AtyAreaLifeWalkDetailForBus;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portalstub.Store;

/**
 * The pages of the travel tab's other kinds of shuttle: an apartment shuttle's rules and stop, the
 * park bus's page.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyAreaLifeWalkDetailForApartmentTest {

	/**
	 * Both tests need the same types and cars, so they are kept here on top of
	 * AtyAreaLifeTest.areaLife(). The store is returned so that a test can resolve links against
	 * it.
	 */
	private static Store shuttles() throws Exception {
		Store store = AtyAreaLifeTest.areaLife();
		// A car's CarType refers to a CarTypeKey here: C2 carries 1 (公寓班车) and C3 carries 2
		// (园区梭巴).
		store.keep("carType", Screens.record("FactoryID", "121", "CarTypeKey", "0", "CarTypeVal", "厂区班车"));
		store.keep("carType", Screens.record("FactoryID", "121", "CarTypeKey", "1", "CarTypeVal", "公寓班车"));
		store.keep("carType", Screens.record("FactoryID", "121", "CarTypeKey", "2", "CarTypeVal", "园区梭巴"));
		store.keep("car", Screens.record("FactoryID", "121", "CarID", "C2", "CarType", "1", "StartStation", "公寓",
				"EndStation", "东门", "Stations", "公寓@07:00;东门@07:20", "Week", "每天", "TimeSpan", "07:00-07:20",
				"CarRule", "凭工牌乘车", "CarPosition", "公寓北侧候车亭"));
		// C3 has no rule or position, only a CarPic written with {base}, which the bus page is
		// expected to load once resolved.
		store.keep("car", Screens.record("FactoryID", "121", "CarID", "C3", "CarType", "2", "StartStation", "南门",
				"EndStation", "南门", "Stations", "南门@全天;C区@全天", "CarPic", "{base}/page/notice.html"));
		return store;
	}

	@Test
	public void anApartmentShuttleShowsItsRules() throws Exception {
		// The returned store is not needed here, because only texts on screen are checked.
		shuttles();
		AtyAreaLife life = Life.openFromMenu("7001");
		Life.tap(life, "出行");
		Life.tap(life, "公寓班车");
		// The row is found by its start and end stations joined with " - ".
		Life.tap(life, "公寓 - 东门");
		AtyAreaLifeWalkDetailForApartment screen = Life.openStarted(life, AtyAreaLifeWalkDetailForApartment.class);
		// Every shown field of C2 is expected: the kind's name, the row label, Week, TimeSpan,
		// CarRule and CarPosition.
		Life.waitFor(screen, "公寓班车", "公寓 - 东门", "每天", "07:00-07:20", "凭工牌乘车", "公寓北侧候车亭");
		Screens.save(screen, "walk-apartment");
	}

	@Test
	public void theParkBusShowsItsPage() throws Exception {
		Store store = shuttles();
		AtyAreaLife life = Life.openFromMenu("7001");
		Life.tap(life, "出行");
		Life.tap(life, "园区梭巴");
		Life.tap(life, "南门 - 南门");
		AtyAreaLifeWalkDetailForBus screen = Life.openStarted(life, AtyAreaLifeWalkDetailForBus.class);
		Life.waitFor(screen, "园区梭巴");
		WebView page = screen.findViewById(R.id.webview_bus);
		// The web view loads the page after the screen opens, so its last loaded URL is polled
		// until it matches. The assertion below then repeats the check to give a readable failure.
		Screens.waitUntil(() -> store.link("{base}/page/notice.html").equals(shadowOf(page).getLastLoadedUrl()));
		assertEquals(store.link("{base}/page/notice.html"), shadowOf(page).getLastLoadedUrl());
	}
}
