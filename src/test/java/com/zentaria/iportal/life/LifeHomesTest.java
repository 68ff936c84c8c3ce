/*
 * Tests the life screens reached through the area life and the home menu, each against the shared
 * portal server's store. A test first adds its menu items, which resets that store, and then keeps
 * the records its screens fetch. It opens the item with Life.openFromMenu and follows the screens
 * each tap starts, waiting for their texts and saving screenshots. areas() supplies base 121's
 * areas, sites and site services. asked() counts the server's calls, so one test can show that a
 * page left while its data loads asks for nothing more.
 */
package com.zentaria.iportal.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.life.aty.AtyAreaLife;
import com.zentaria.iportal.life.aty.AtyAreaLifeHomeAmap;
import com.zentaria.iportal.life.aty.AtyAreaLifeHomeNew;
import com.zentaria.iportal.life.aty.AtyAreaLifeHomeNewBig;
import com.zentaria.iportal.life.aty.AtyAreaLifeHomeNewBig_S;
import com.zentaria.iportal.life.aty.AtyAreaLifeHomeNewSmoll;
import com.zentaria.iportal.life.aty.AtyAreaLifeHomeNewSmoll_S;
import com.zentaria.iportal.life.aty.AtyAreaLifeWebView;
import com.zentaria.iportal.life.aty.FrgAreaLifeHomeNew;
import com.zentaria.iportal.life.aty.FrgAreaLifeHomeWeb;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * The other life homes: the area life's web and areas tabs, the factory view (厂区风貌, a menu
 * item), the park map a life home's service opens, and the life web page (a menu item, its page for the
 * user verified by the password); an area's
 * row opens its sites, a site its services.
 */
@RunWith(RobolectricTestRunner.class)
public class LifeHomesTest {

	/** Base 121 with its picture and two areas, the first with two sites, the first site offering two services. */
	static Store areas() throws Exception {
		// Life.store() is the shared server's store, so these records add to whatever the caller
		// set up; menuItem resets that store, so areas() must be called after it.
		Store store = Life.store();
		store.keep("lifeFactory", Screens.record("FactoryID", "121", "FactoryName", "龙华园区"));
		store.keep("lifeHome", Screens.record("FactoryID", "121", "HomeURL", "{base}/pic/longhua.png"));
		// Two areas give the area list the two rows that tapFirstArea(screen, 2) waits for.
		store.keep("lifeArea", Screens.record("FactoryID", "121", "AreaID", "A1", "AreaPic", "{base}/pic/a1.png",
				"MapName", "生活区", "MapUrl", "{base}/pic/a1-map.png", "ShowNum", ""));
		store.keep("lifeArea", Screens.record("FactoryID", "121", "AreaID", "A2", "AreaPic", "{base}/pic/a2.png",
				"MapName", "办公区", "MapUrl", "{base}/pic/a2-map.png", "ShowNum", ""));
		store.keep("lifeSite", Screens.record("AreaID", "A1", "SiteID", "S1", "SiteName", "一号食堂", "SiteIcon", "",
				"MapName", "一号食堂平面图", "MapUrl", "{base}/pic/s1-map.png", "ShowNum", "2"));
		store.keep("lifeSite", Screens.record("AreaID", "A1", "SiteID", "S2", "SiteName", "健身房", "SiteIcon", "",
				"MapName", "健身房平面图", "MapUrl", "{base}/pic/s2-map.png", "ShowNum", ""));
		store.keep("lifeSiteIcon", Screens.record("SiteID", "S1", "IconName", "早餐", "IconUrl", ""));
		store.keep("lifeSiteIcon", Screens.record("SiteID", "S1", "IconName", "夜宵", "IconUrl", ""));
		store.keep("lifeSiteIcon", Screens.record("SiteID", "S2", "IconName", "跑步机", "IconUrl", ""));
		return store;
	}

	/** Taps the picture of the area list's first row, once the list shows that many rows with their pictures. */
	static void tapFirstArea(Activity screen, int rows) throws Exception {
		// Counting rows alone is not enough: the wait also needs the last row's picture drawable,
		// and only then is the first row's picture, not the row itself, clicked.
		ListView list = screen.findViewById(R.id.listview_home);
		Screens.waitUntil(() -> list.getChildCount() == rows
				&& ((ImageView) list.getChildAt(rows - 1).findViewById(R.id.img_new)).getDrawable() != null);
		list.getChildAt(0).findViewById(R.id.img_new).performClick();
	}

	/** The colour in the middle of the picture a row of the area list shows. */
	private static int rowPicture(ListView list, int row) {
		Bitmap shown = ((BitmapDrawable) ((ImageView) list.getChildAt(row).findViewById(R.id.img_new)).getDrawable()).getBitmap();
		return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
	}

	/** Whether a colour is the stand-in's picture's blue. */
	private static boolean blue(int colour) {
		// Only pure blue (red 0, green 0, blue 255) passes, so a default or partly loaded picture
		// of another colour reads as not yet loaded.
		return Color.red(colour) == 0 && Color.green(colour) == 0 && Color.blue(colour) == 255;
	}

	@Test
	public void theWebTabLoadsTheTabsPage() throws Exception {
		Life.menuItem("7101", "乐享生活", AtyAreaLife.class);
		// The Url is put into the map the store returned for the submenu item, the same way
		// subMenuItem sets ParentMenuId, so the web tab loads that address.
		Life.subMenuItem("710101", "7101", "首页", FrgAreaLifeHomeWeb.class).put("Url", "{base}/page/notice.html");
		Store store = Life.store();
		store.keep("lifeFactory", Screens.record("FactoryID", "121", "FactoryName", "龙华园区"));

		AtyAreaLife screen = Life.openFromMenu("7101");
		Life.waitFor(screen, "乐享生活", "首页");
		// The web view exists only once the tab's fragment is in, and its last loaded URL stays
		// null until the page loads, so both are awaited.
		Screens.waitUntil(() -> screen.findViewById(R.id.webview_life) != null
				&& shadowOf((WebView) screen.findViewById(R.id.webview_life)).getLastLoadedUrl() != null);
		assertEquals(store.link("{base}/page/notice.html"),
				shadowOf((WebView) screen.findViewById(R.id.webview_life)).getLastLoadedUrl());
		Screens.save(screen, "life-home-web");
	}

	@Test
	public void theAreasTabOpensAnAreaAndItsSite() throws Exception {
		Life.menuItem("7102", "园区生活", AtyAreaLife.class);
		Life.subMenuItem("710201", "7102", "园区", FrgAreaLifeHomeNew.class);
		Store store = areas();
		// the tab's bases are the factory list's (factoryListUrl)
		store.keep("factory", Screens.record("FactoryID", "121", "FactoryName", "龙华园区"));
		store.keep("factory", Screens.record("FactoryID", "300", "FactoryName", "观澜园区"));

		AtyAreaLife screen = Life.openFromMenu("7102");
		Life.waitFor(screen, "园区生活", "龙华园区", "观澜园区");
		// each area's row shows its own picture, fetched from the address the server sent (not the grey default)
		ListView list = screen.findViewById(R.id.listview_home);
		Screens.waitUntil(() -> list.getChildCount() == 2 && blue(rowPicture(list, 0)) && blue(rowPicture(list, 1)));
		assertTrue(PortalServer.shared().calls().containsAll(List.of("GET /pic/a1.png", "GET /pic/a2.png")));
		tapFirstArea(screen, 2);
		Screens.save(screen, "life-home-areas");

		AtyAreaLifeHomeNewBig area = Life.openStarted(screen, AtyAreaLifeHomeNewBig.class);
		// The area screen's img_show is clicked before its texts are awaited; the wait then
		// expects A1's map name and both of its sites.
		area.findViewById(R.id.img_show).performClick();
		Life.waitFor(area, "生活区", "一号食堂", "健身房");
		Screens.save(area, "life-home-area");
		Life.tap(area, "一号食堂");

		AtyAreaLifeHomeNewSmoll site = Life.openStarted(area, AtyAreaLifeHomeNewSmoll.class);
		Life.waitFor(site, "一号食堂平面图", "早餐", "夜宵");
		Screens.save(site, "life-home-site");

		// a base without areas: the server's message
		Life.tap(screen, "观澜园区");
		// Base 300 has no lifeArea records, so tapping it is answered with a toast and no area
		// screen is awaited.
		Screens.waitUntil(() -> "该园区暂无区域".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void leavingTheAreasTabWhileItsBasesLoadCrashesNothing() throws Exception {
		Life.menuItem("7102", "园区生活", AtyAreaLife.class);
		Life.subMenuItem("710201", "7102", "园区", FrgAreaLifeHomeNew.class);
		areas().keep("factory", Screens.record("FactoryID", "121", "FactoryName", "龙华园区"));
		AtyAreaLife first = Life.openFromMenu("7102");
		ListView list = first.findViewById(R.id.listview_home);
		Screens.waitUntil(() -> list.getChildCount() == 2);
		// The number of lifeHomeUrl calls made once the first page's two rows are in is the
		// baseline that the end of the test compares with.
		int areas = asked("lifeHomeUrl");

		// the page opened again, and left with the back button while the tab's bases are on their way
		List<Runnable> held = new ArrayList<>();
		// From here on, each AsyncTask's work goes into held instead of running, so the test
		// decides when the page's loads run.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		try {
			ActivityController<AtyAreaLife> again = Robolectric.buildActivity(AtyAreaLife.class,
					new Intent(first.getIntent())).setup();
			// Releasing the tasks queued during setup lets the page load far enough for the areas
			// tab's fragment to be added; back and destroy then follow before the tab's own loads
			// run.
			Life.release(held);
			Screens.waitUntil(() -> again.get().getSupportFragmentManager()
					.findFragmentByTag(FrgAreaLifeHomeNew.class.getName()) != null);
			again.get().findViewById(R.id.btn_back).performClick();
			again.pause().stop().destroy();

			// the answer comes to the page that is gone: nothing more is shown or asked
			for (Thread task : Life.release(held)) {
				// Each load runs on its own thread, with a 30-second limit per join. Idling the
				// main looper afterwards delivers any answer to the destroyed page before the
				// count is taken again.
				task.join(30000);
			}
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(areas, asked("lifeHomeUrl"));
		} finally {
			// Resetting the executor in finally keeps later tests from having their tasks held in
			// a list that nobody releases.
			ShadowPausedAsyncTask.overrideExecutor(null);
		}
	}

	/** How many calls to that address the stand-in has had. */
	private static int asked(String address) throws Exception {
		int n = 0;
		// Matching is by substring, so asked("lifeHomeUrl") counts every call whose recorded text
		// contains that word anywhere, and returns 0 when none does.
		for (String call : PortalServer.shared().calls()) {
			if (call.contains(address)) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void theFactoryViewOpensFromTheMenuWithItsAreas() throws Exception {
		Life.menuItem("7103", "厂区风貌", AtyAreaLifeHomeNew.class);
		// The records areas() keeps stay in the shared store after menuItem has reset it, so its
		// return value is not needed.
		areas();

		AtyAreaLifeHomeNew screen = Life.openFromMenu("7103");
		Life.waitFor(screen, "厂区风貌");
		tapFirstArea(screen, 2);
		Screens.save(screen, "factory-view");

		AtyAreaLifeHomeNewBig_S area = Life.openStarted(screen, AtyAreaLifeHomeNewBig_S.class);
		Life.waitFor(area, "生活区", "一号食堂", "健身房");
		Life.tap(area, "健身房");

		AtyAreaLifeHomeNewSmoll_S site = Life.openStarted(area, AtyAreaLifeHomeNewSmoll_S.class);
		Life.waitFor(site, "健身房平面图", "跑步机");
		Screens.save(site, "factory-view-site");
	}

	@Test
	public void theHomeTabListsEachBasesServicesAndOneOpensTheParkMap() throws Exception {
		Store store = AtyAreaLifeTest.areaLife();
		store.keep("lifeHome", Screens.record("FactoryID", "121", "HomeURL", "{base}/pic/longhua.png"));
		// A second lifeHome record for base 121 carries the icon name 便利超市, which the park map is
		// later expected to show.
		store.keep("lifeHome", Screens.record("FactoryID", "121", "IconName", "便利超市", "IconURL", "", "MapURL", ""));
		store.keep("lifeService", Screens.record("Page", "home", "FactoryID", "121", "FunText", "园区地图",
				"FunType", "2", "FunIconUrl", "", "FunDetailUrl", "", "AndroidClass", AtyAreaLifeHomeAmap.class.getName()));
		// Base 300's entry is a page entry (FunType 1) with an address and no Android class, while
		// base 121's names the map's class (FunType 2); each base should list only its own.
		store.keep("lifeService", Screens.record("Page", "home", "FactoryID", "300", "FunText", "观澜班车时刻",
				"FunType", "1", "FunIconUrl", "", "FunDetailUrl", "{base}/page/notice.html", "AndroidClass", ""));

		AtyAreaLife screen = Life.openFromMenu("7001");
		Life.waitFor(screen, "龙华园区");
		// The services may lie below the fold, and tap only finds views inside the window, so each
		// entry is scrolled to before it is awaited or tapped.
		Life.scrollTo(screen, "园区地图");
		Life.waitFor(screen, "园区地图");
		Screens.save(screen, "life-home-services");

		Life.tap(screen, "观澜园区");
		Life.scrollTo(screen, "观澜班车时刻");
		Life.waitFor(screen, "观澜班车时刻");

		Life.tap(screen, "龙华园区");
		Life.scrollTo(screen, "园区地图");
		Life.tap(screen, "园区地图");
		AtyAreaLifeHomeAmap map = Life.openStarted(screen, AtyAreaLifeHomeAmap.class);
		Life.waitFor(map, "园区生活", "便利超市");
		Screens.save(map, "life-park-map");
	}

	@Test
	public void theLifeWebPageLoadsTheItemsAddressWithTheUserAndItsVerifiedPageAfterThePassword() throws Exception {
		// The item's Url ends in an empty UserId parameter; the screen is expected to append the
		// user's number, e.g. the link followed by 1001 for the demo user.
		Life.menuItem("7104", "生活服务", AtyAreaLifeWebView.class).put("Url", "{base}/page/notice.html?UserId=");

		AtyAreaLifeWebView screen = Life.openFromMenu("7104");
		Life.waitFor(screen, "生活服务");
		WebView page = screen.findViewById(R.id.webView1);
		assertEquals(Life.store().link("{base}/page/notice.html?UserId=") + "1001", shadowOf(page).getLastLoadedUrl());
		Screens.save(screen, "life-web");

		// the page asks to end the contract: the password checked, its page for the user verified
		((AtyAreaLifeWebView.JsBridge) shadowOf(page).getJavascriptInterface("android")).TerminateTheContract();
		// enterPassword fills in the password page that TerminateTheContract opened and hands its
		// result back; the web view should then load the verified page with the same user number.
		Life.enterPassword(screen, "123456");
		assertEquals(Life.store().link("{base}/verifiedUrl?UserId=1001"), shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void theLifeWebPagesLinkToAnotherSiteOpensInTheBrowserNotUnderTheBridge() throws Exception {
		Life.menuItem("7104", "生活服务", AtyAreaLifeWebView.class).put("Url", "{base}/page/notice.html?UserId=");

		AtyAreaLifeWebView screen = Life.openFromMenu("7104");
		Life.waitFor(screen, "生活服务");
		WebView page = screen.findViewById(R.id.webView1);
		String shown = shadowOf(page).getLastLoadedUrl();

		// The client returning true keeps the web view from following the outside address, so the
		// last loaded URL must still be the one shown before.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://outside.example/x.html"));
		assertEquals(shown, shadowOf(page).getLastLoadedUrl());
		// Instead, the next started activity is a plain ACTION_VIEW intent carrying exactly that
		// address.
		Intent browser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://outside.example/x.html", browser.getDataString());
	}
}
