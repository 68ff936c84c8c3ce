/*
 * Follows the travel tab's search icon into AtyAreaLifeWalkSearch and back. The test keeps three
 * cars of two types and waits for the tab's rows before clicking the icon. It skips any other
 * activity the tab started for a result until it reaches the search one, then builds that activity
 * from the captured intent. After a start station is picked and confirmed, the page's result code
 * and intent are handed back to the tab by hand. The tab is expected to drop rows that start
 * elsewhere and keep the picked station's row with its time.
 */
package com.zentaria.iportal.life;

import static org.robolectric.Shadows.shadowOf;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.life.aty.AtyAreaLife;
import com.zentaria.iportal.life.aty.AtyAreaLifeWalkSearch;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import portalstub.Store;

/**
 * The travel tab's search page (its search icon): the start and end stations of the base's
 * shuttles to pick, the tab then listing the shuttles from the one picked.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyAreaLifeWalkSearchTest {

	@Test
	public void theShuttlesFromAPickedStationAreListed() throws Exception {
		Store store = AtyAreaLifeTest.areaLife();
		store.keep("carType", Screens.record("FactoryID", "121", "CarTypeKey", "0", "CarTypeVal", "厂区班车"));
		store.keep("carType", Screens.record("FactoryID", "121", "CarTypeKey", "1", "CarTypeVal", "公寓班车"));
		store.keep("car", Screens.record("FactoryID", "121", "CarID", "C1", "CarType", "0", "StartStation", "南门",
				"EndStation", "北门", "Stations", "南门@07:30;北门@07:50"));
		store.keep("car", Screens.record("FactoryID", "121", "CarID", "C2", "CarType", "0", "StartStation", "西门",
				"EndStation", "北门", "Stations", "西门@07:35;北门@07:55"));
		store.keep("car", Screens.record("FactoryID", "121", "CarID", "C3", "CarType", "1", "StartStation", "公寓",
				"EndStation", "东门", "Stations", "公寓@07:00;东门@07:20"));

		AtyAreaLife screen = Life.openFromMenu("7001");
		Life.tap(screen, "出行");
		Life.waitFor(screen, "南门 - 北门", "西门 - 北门");
		screen.findViewById(R.id.img_search_walk).performClick();
		ShadowActivity.IntentForResult request;
		// Any activity started for a result before the search page is skipped. If none is left,
		// the call returns null and the loop fails on request.intent.
		do {
			request = shadowOf(screen).getNextStartedActivityForResult();
		} while (!AtyAreaLifeWalkSearch.class.getName().equals(request.intent.getComponent().getClassName()));
		ActivityController<AtyAreaLifeWalkSearch> page = Robolectric.buildActivity(AtyAreaLifeWalkSearch.class,
				request.intent).setup();
		AtyAreaLifeWalkSearch search = page.get();
		// Stations of both types are offered, 公寓 included, although C3 is of type 1 and is not
		// among the rows waited for above.
		Life.waitFor(search, "始发站", "南门", "西门", "公寓", "终点站", "北门", "东门");
		Life.tap(search, "西门");
		Screens.save(search, "area-life-walk-search");
		Life.tap(search, "确定");
		// Results do not travel between these activities by themselves here, so the search page's
		// result goes to the tab with the original request intent.
		shadowOf(screen).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		// the page closed itself: gone from above the tab
		page.pause().stop().destroy();

		// The tab reloads its list after the result. The wait ends once 南门 - 北门, which does not
		// start at the picked station, is no longer shown.
		Screens.waitUntil(() -> {
			try {
				Screens.assertShown(screen, "南门 - 北门");
				return false;
			} catch (AssertionError gone) {
				return true;
			}
		});
		// 07:35 is C2's time at 西门, taken from its Stations string.
		Life.waitFor(screen, "西门 - 北门", "07:35");
		Screens.save(screen, "area-life-walk-picked");
	}
}
