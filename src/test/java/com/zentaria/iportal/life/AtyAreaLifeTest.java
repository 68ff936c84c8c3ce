/*
 * Exercises the area life screen opened by home-menu item 7001, whose five tabs come from its
 * submenu items and whose content follows the base picked at the top. Each test sets up the menu
 * and bases with areaLife, keeps the records one tab needs per FactoryID, and checks what the tab
 * shows for one base and then for another. Other tests open the page at a tab with SHOW_POSITION
 * and go back, tear down the food tab while its load is held, and repeat a travel search made
 * without a network. The other area life tests call areaLife as their common setup.
 */
package com.zentaria.iportal.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyWebViewTBS;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.life.aty.AtyAreaLife;
import com.zentaria.iportal.life.aty.AtyAreaLifeWalkDetail;
import com.zentaria.iportal.life.aty.AtyAreaResideDetail;
import com.zentaria.iportal.life.aty.FrgAreaLifeClothes;
import com.zentaria.iportal.life.aty.FrgAreaLifeFood;
import com.zentaria.iportal.life.aty.FrgAreaLifeHome;
import com.zentaria.iportal.life.aty.FrgAreaLifeReside;
import com.zentaria.iportal.life.aty.FrgAreaLifeWalk;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import portalstub.Store;

/**
 * The area life (园区生活, a home-menu item): its tabs are the item's submenu, each showing the
 * server's life of the base picked at the top.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyAreaLifeTest {

	/** The home-menu item with its five tabs, and two bases. */
	static Store areaLife() throws Exception {
		// Item 7001 opens AtyAreaLife; 700101 to 700105 name it as parent, and their order gives
		// the tab positions, so SHOW_POSITION 1 is the food tab and 2 the clothes tab.
		Life.menuItem("7001", "园区生活", AtyAreaLife.class);
		Life.subMenuItem("700101", "7001", "首页", FrgAreaLifeHome.class);
		Life.subMenuItem("700102", "7001", "餐饮", FrgAreaLifeFood.class);
		Life.subMenuItem("700103", "7001", "工服", FrgAreaLifeClothes.class);
		Life.subMenuItem("700104", "7001", "住宿", FrgAreaLifeReside.class);
		Life.subMenuItem("700105", "7001", "出行", FrgAreaLifeWalk.class);
		Store store = Life.store();
		// Two bases, 121 and 300; records of another FactoryID show only once that base is picked.
		store.keep("lifeFactory", Screens.record("FactoryID", "121", "FactoryName", "龙华园区"));
		store.keep("lifeFactory", Screens.record("FactoryID", "300", "FactoryName", "观澜园区"));
		return store;
	}

	@Test
	public void theHomeTabShowsEachBasesSigns() throws Exception {
		Store store = areaLife();
		// For each base, the HomeURL record gives its picture and each IconName record gives one
		// sign.
		store.keep("lifeHome", Screens.record("FactoryID", "121", "HomeURL", "{base}/pic/longhua.png"));
		store.keep("lifeHome", Screens.record("FactoryID", "121", "IconName", "便利超市", "IconURL", "", "MapURL", ""));
		store.keep("lifeHome", Screens.record("FactoryID", "121", "IconName", "员工餐厅", "IconURL", "", "MapURL", ""));
		store.keep("lifeHome", Screens.record("FactoryID", "300", "HomeURL", "{base}/pic/guanlan.png"));
		store.keep("lifeHome", Screens.record("FactoryID", "300", "IconName", "篮球场", "IconURL", "", "MapURL", ""));

		AtyAreaLife screen = Life.openFromMenu("7001");
		// Base 121's signs show without any tap, so it is the base picked when the page opens.
		Life.waitFor(screen, "园区生活", "首页", "餐饮", "出行", "龙华园区", "观澜园区", "便利超市", "员工餐厅");
		Screens.save(screen, "area-life-home");

		Life.tap(screen, "观澜园区");
		Life.waitFor(screen, "篮球场");
		// After switching to 300 the sign container must hold exactly its one sign, so 121's two
		// were replaced, not added to; the null check covers the view not being there yet.
		Screens.waitUntil(() -> screen.findViewById(R.id.ly_sign_life) != null
				&& ((android.view.ViewGroup) screen.findViewById(R.id.ly_sign_life)).getChildCount() == 1);
	}

	@Test
	public void aPageOpenedAtATabGoesBackToTheFirst() throws Exception {
		areaLife();
		// Reuses the intent openFromMenu built and adds SHOW_POSITION 2, so a second page opens at
		// the clothes tab.
		Intent intent = new Intent(Life.<AtyAreaLife>openFromMenu("7001").getIntent()).putExtra(AtyAreaLife.SHOW_POSITION, 2);
		AtyAreaLife screen = Life.open(intent);
		Screens.waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag(FrgAreaLifeClothes.class.getName()) != null);

		// back from the clothes tab shows the first tab, on the page
		screen.findViewById(R.id.btn_back).performClick();
		// Back from a later tab switches tabs instead of finishing the page.
		assertFalse(screen.isFinishing());
		Screens.waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag(FrgAreaLifeHome.class.getName()) != null);
	}

	@Test
	public void theFoodTabListsAndSearchesTheCanteens() throws Exception {
		Store store = areaLife();
		store.keep("restaurant", Screens.record("FactoryID", "121", "RestName", "一食堂", "RestSite", "A区1栋",
				"RestHours", "06:30-21:00", "RestFeature", "川湘菜", "RestDetailURL", "{base}/page/notice.html",
				"ResPercent", "45%", "ResMin_Count", "120", "ResColor", "", "ResStatisticsDate", "12:05"));
		store.keep("restaurant", Screens.record("FactoryID", "121", "RestName", "清真餐厅", "RestSite", "B区3栋",
				"RestHours", "07:00-20:00", "RestFeature", "面食", "RestDetailURL", "",
				"ResPercent", "80%", "ResMin_Count", "30", "ResColor", "FF0000", "ResStatisticsDate", "12:05"));
		store.keep("lifeSurvey", Screens.record("FactoryID", "121", "MsgType", "32770", "Url", "{base}/page/notice.html"));

		AtyAreaLife screen = Life.openFromMenu("7001");
		Life.tap(screen, "餐饮");
		// 满意度调查 comes from base 121's lifeSurvey record.
		Life.waitFor(screen, "一食堂", "A区1栋", "06:30-21:00", "川湘菜", "满意度调查");
		Screens.save(screen, "area-life-food");
		// The second canteen may lie below the visible rows, so it is scrolled into view before it
		// is checked.
		Life.scrollTo(screen, "面食");
		Life.waitFor(screen, "清真餐厅", "面食");

		// a search by name keeps the canteens whose names hold it
		EditText search = screen.findViewById(R.id.edit_food_life);
		search.setText("清真");
		// An Enter key-down on the search field starts the search.
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		Screens.waitUntil(() -> !Screens.shows(screen, "一食堂"));
		Life.waitFor(screen, "清真餐厅");

		// the other base keeps none: the server's message
		search.setText("");
		// Base 300 keeps no restaurant record, so its list is empty.
		Life.tap(screen, "观澜园区");
		Life.waitFor(screen, "暂无符合条件的餐厅");

		// the survey opens in the web view
		Life.tap(screen, "龙华园区");
		Life.tap(screen, "满意度调查，点击参与");
		Intent web = Screens.started(screen, AtyWebViewTBS.class);
		// The survey address reaches the web view screen inside a GridViewItemInfo extra named
		// itemInfo.
		assertEquals(store.link("{base}/page/notice.html"),
				((GridViewItemInfo) web.getSerializableExtra("itemInfo")).getWebURL());
	}

	@Test
	public void theClothesTabShowsTheWorkClothes() throws Exception {
		Store store = areaLife();
		store.keep("clothesPic", Screens.record("FactoryID", "121", "Title", "2026夏季工服", "CloPicURL", "{base}/pic/a.png"));
		store.keep("clothesPic", Screens.record("FactoryID", "121", "Title", "2026夏季工服", "CloPicURL", "{base}/pic/b.png"));

		AtyAreaLife screen = Life.openFromMenu("7001");
		Life.tap(screen, "工服");
		Life.waitFor(screen, "2026夏季工服");
		// Two clothesPic records for 121 give two children in ly_picshow, one per picture.
		assertEquals(2, ((android.view.ViewGroup) screen.findViewById(R.id.ly_picshow)).getChildCount());
		Screens.save(screen, "area-life-clothes");

		Life.tap(screen, "观澜园区");
		// Base 300 keeps no clothesPic record.
		Life.waitFor(screen, "该园区暂无工服信息");
	}

	@Test
	public void theFoodTabShowsEachBasesServices() throws Exception {
		Store store = areaLife();
		store.keep("restaurant", Screens.record("FactoryID", "121", "RestName", "一食堂", "RestSite", "A区1栋",
				"RestHours", "06:30-21:00", "RestFeature", "川湘菜", "RestDetailURL", "",
				"ResPercent", "45%", "ResMin_Count", "120", "ResColor", "", "ResStatisticsDate", "12:05"));
		// Two food-page services of base 121 with different ShowType values; both must appear
		// below the canteen list.
		store.keep("lifeService", Screens.record("Page", "food", "FactoryID", "121", "FunText", "今日菜单", "ShowType", "0",
				"FunType", "1", "FunIconUrl", "", "FunDetailUrl", "{base}/page/notice.html", "AndroidClass", ""));
		store.keep("lifeService", Screens.record("Page", "food", "FactoryID", "121", "FunText", "订餐服务", "ShowType", "1",
				"FunType", "1", "FunIconUrl", "", "FunDetailUrl", "{base}/page/notice.html", "AndroidClass", ""));
		store.keep("lifeService", Screens.record("Page", "food", "FactoryID", "300", "FunText", "观澜食堂公告", "ShowType", "1",
				"FunType", "1", "FunIconUrl", "", "FunDetailUrl", "{base}/page/notice.html", "AndroidClass", ""));
		// Two more bases: 400 with a canteen and one service, 500 with a canteen and no service,
		// the cases the comments below name.
		store.keep("lifeFactory", Screens.record("FactoryID", "400", "FactoryName", "坪山园区"));
		store.keep("restaurant", Screens.record("FactoryID", "400", "RestName", "坪山食堂", "RestSite", "C区",
				"RestHours", "07:00-20:00", "RestFeature", "粤菜", "RestDetailURL", "",
				"ResPercent", "10%", "ResMin_Count", "200", "ResColor", "", "ResStatisticsDate", "12:05"));
		store.keep("lifeService", Screens.record("Page", "food", "FactoryID", "400", "FunText", "坪山夜宵", "ShowType", "1",
				"FunType", "1", "FunIconUrl", "", "FunDetailUrl", "{base}/page/notice.html", "AndroidClass", ""));
		store.keep("lifeFactory", Screens.record("FactoryID", "500", "FactoryName", "光明园区"));
		store.keep("restaurant", Screens.record("FactoryID", "500", "RestName", "光明食堂", "RestSite", "D区",
				"RestHours", "07:00-20:00", "RestFeature", "湘菜", "RestDetailURL", "",
				"ResPercent", "20%", "ResMin_Count", "150", "ResColor", "", "ResStatisticsDate", "12:05"));

		AtyAreaLife screen = Life.openFromMenu("7001");
		Life.tap(screen, "餐饮");
		Life.waitFor(screen, "一食堂");
		Life.scrollTo(screen, "今日菜单");
		Life.waitFor(screen, "今日菜单");
		Life.scrollTo(screen, "订餐服务");
		Life.waitFor(screen, "订餐服务");

		// the other base's own: one without canteens, then one whose service goes in the middle alone
		Life.tap(screen, "观澜园区");
		Life.scrollTo(screen, "观澜食堂公告");
		Life.waitFor(screen, "观澜食堂公告");
		// Switching to 300 replaces 121's services rather than adding to them.
		Screens.waitUntil(() -> !Screens.shows(screen, "订餐服务") && !Screens.shows(screen, "今日菜单"));
		Life.tap(screen, "坪山园区");
		Life.waitFor(screen, "坪山食堂");
		Life.scrollTo(screen, "坪山夜宵");
		Life.waitFor(screen, "坪山夜宵");
		// 300's service must be gone once 400's is shown.
		Screens.waitUntil(() -> !Screens.shows(screen, "观澜食堂公告"));
		// and one with a canteen and no services
		Life.tap(screen, "光明园区");
		Life.waitFor(screen, "光明食堂");
		// Base 500 keeps no service, so 400's service must disappear instead of staying on the
		// page.
		Screens.waitUntil(() -> !Screens.shows(screen, "坪山夜宵"));
	}

	@Test
	public void theFoodTabLeftWhileItsCanteensLoadCrashesNothing() throws Exception {
		Store store = areaLife();
		store.keep("restaurant", Screens.record("FactoryID", "121", "RestName", "一食堂", "RestSite", "A区1栋",
				"RestHours", "06:30-21:00", "RestFeature", "川湘菜", "RestDetailURL", "",
				"ResPercent", "45%", "ResMin_Count", "120", "ResColor", "", "ResStatisticsDate", "12:05"));
		store.keep("lifeService", Screens.record("Page", "food", "FactoryID", "121", "FunText", "订餐服务", "ShowType", "1",
				"FunType", "1", "FunIconUrl", "", "FunDetailUrl", "{base}/page/notice.html", "AndroidClass", ""));
		// The menu's intent plus SHOW_POSITION 1 opens the page at the food tab.
		Intent intent = new Intent(Life.<AtyAreaLife>openFromMenu("7001").getIntent()).putExtra(AtyAreaLife.SHOW_POSITION, 1);

		// the page opened at the food tab; the phone turned, so the page makes way, while the canteens load
		List<Runnable> held = new ArrayList<>();
		// Every AsyncTask started is put in the list instead of run, so the test decides when each
		// load happens; the finally block puts the default executor back.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		try {
			ActivityController<AtyAreaLife> page = Robolectric.buildActivity(AtyAreaLife.class, intent).setup();
			// Runs the tasks held so far, letting the page's first loads go so the food fragment
			// is attached.
			Life.release(held);
			Screens.waitUntil(() -> page.get().getSupportFragmentManager()
					.findFragmentByTag(FrgAreaLifeFood.class.getName()) != null);
			// The page is torn down while the canteen load that the food tab started is still
			// held.
			page.pause().stop().destroy();

			// the canteens come to the page that is gone: nothing is shown on it
			for (Thread task : Life.release(held)) {
				task.join(30000);
			}
			// Idling the main looper delivers whatever the tasks posted to the destroyed page; the
			// test passes if nothing throws.
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			// null puts back the default executor, so later tests run their tasks normally.
			ShadowPausedAsyncTask.overrideExecutor(null);
		}
	}

	@Test
	public void theClothesTabShowsEachBasesServices() throws Exception {
		Store store = areaLife();
		store.keep("clothesPic", Screens.record("FactoryID", "121", "Title", "2026夏季工服", "CloPicURL", "{base}/pic/a.png"));
		// One clothes-page service per base, so switching base must swap the service shown.
		store.keep("lifeService", Screens.record("Page", "clothes", "FactoryID", "121", "FunText", "工服尺码表",
				"FunType", "1", "FunIconUrl", "", "FunDetailUrl", "{base}/page/notice.html", "AndroidClass", ""));
		store.keep("lifeService", Screens.record("Page", "clothes", "FactoryID", "300", "FunText", "观澜工服发放时间",
				"FunType", "1", "FunIconUrl", "", "FunDetailUrl", "{base}/page/notice.html", "AndroidClass", ""));

		AtyAreaLife screen = Life.openFromMenu("7001");
		Life.tap(screen, "工服");
		Life.waitFor(screen, "2026夏季工服");
		Life.scrollTo(screen, "工服尺码表");
		Life.waitFor(screen, "工服尺码表");

		// the other base's own
		Life.tap(screen, "观澜园区");
		// 300's service lies below its clothes area and is scrolled into view first.
		Life.scrollTo(screen, "观澜工服发放时间");
		Life.waitFor(screen, "观澜工服发放时间");
	}

	@Test
	public void theResideTabListsTheDormitoriesAndOpensOne() throws Exception {
		Store store = areaLife();
		// The residence tab gathers three kinds of record for base 121: services, procedure flows
		// and dormitories.
		store.keep("lifeService", Screens.record("Page", "reside", "FactoryID", "121", "FunText", "入住须知",
				"FunType", "1", "FunIconUrl", "", "FunDetailUrl", "{base}/page/notice.html", "AndroidClass", ""));
		// This flow has a FlowPageUrl and no AndroidClass; the flow records in the other area life
		// tests name an activity in AndroidClass instead.
		store.keep("dormFlow", Screens.record("FactoryID", "121", "FlowName", "入住", "FunType", "1",
				"FlowPageUrl", "{base}/page/notice.html", "AndroidClass", "", "Name", "入住", "TypeId", "1"));
		store.keep("dorm", Screens.record("FactoryID", "121", "DormID", "D1", "DormName", "一号宿舍楼",
				"DormSite", "A区东门旁", "DormHours", "全天", "DormProperty", "男生宿舍"));
		store.keep("dorm", Screens.record("FactoryID", "121", "DormID", "D2", "DormName", "二号宿舍楼",
				"DormSite", "B区北门", "DormHours", "全天", "DormProperty", "女生宿舍"));

		AtyAreaLife screen = Life.openFromMenu("7001");
		Life.tap(screen, "住宿");
		Life.waitFor(screen, "入住须知", "入住", "一号宿舍楼", "男生宿舍", "A区东门旁");
		Screens.save(screen, "area-life-reside");
		Life.scrollTo(screen, "女生宿舍");
		Life.waitFor(screen, "二号宿舍楼", "女生宿舍");

		Life.tap(screen, "二号宿舍楼");
		Intent detail = Screens.started(screen, AtyAreaResideDetail.class);
		// The detail gets the dormitory's DormID as DormId and the current base's FactoryID as
		// FACTORYID.
		assertEquals("D2", detail.getStringExtra("DormId"));
		assertEquals("121", detail.getStringExtra("FACTORYID"));
	}

	@Test
	public void theTravelTabListsTheShuttlesOfAKind() throws Exception {
		Store store = areaLife();
		// CarTypeKey matches a shuttle's CarType, so key 0 is 厂区班车 and key 1 is 公寓班车.
		store.keep("carType", Screens.record("FactoryID", "121", "CarTypeKey", "0", "CarTypeVal", "厂区班车"));
		store.keep("carType", Screens.record("FactoryID", "121", "CarTypeKey", "1", "CarTypeVal", "公寓班车"));
		// Stations holds stop@time pairs separated by semicolons; the middle pair C区@07:40 shows
		// as C区 and 07:40 in the list.
		store.keep("car", Screens.record("FactoryID", "121", "CarID", "C1", "CarType", "0", "StartStation", "南门",
				"EndStation", "北门", "Stations", "南门@07:30;C区@07:40;北门@07:50"));
		store.keep("car", Screens.record("FactoryID", "121", "CarID", "C2", "CarType", "1", "StartStation", "公寓",
				"EndStation", "东门", "Stations", "公寓@07:00;东门@07:20"));

		AtyAreaLife screen = Life.openFromMenu("7001");
		Life.tap(screen, "出行");
		// A route shows as start, spaced dash and end, as in 南门 - 北门.
		Life.waitFor(screen, "厂区班车", "公寓班车", "南门 - 北门", "07:40", "C区", "公寓 - 东门");
		Screens.save(screen, "area-life-walk");

		Life.tap(screen, "南门 - 北门");
		Intent detail = Screens.started(screen, AtyAreaLifeWalkDetail.class);
		assertNotNull(detail);
		// The detail gets the shuttle's CarID under STRCARID.
		assertEquals("C1", detail.getStringExtra("STRCARID"));

		// the apartment shuttles alone
		Life.tap(screen, "公寓班车");
		// Picking 公寓班车 keeps only the shuttles whose CarType is 1.
		Screens.waitUntil(() -> !Screens.shows(screen, "南门 - 北门"));
		Life.waitFor(screen, "公寓 - 东门");
	}

	@Test
	public void theTravelTabSearchesAgainAfterASearchWithoutANetwork() throws Exception {
		Store store = areaLife();
		store.keep("car", Screens.record("FactoryID", "121", "CarID", "C1", "CarType", "0", "StartStation", "南门",
				"EndStation", "北门", "Stations", "南门@07:30;北门@07:50"));
		store.keep("car", Screens.record("FactoryID", "121", "CarID", "C2", "CarType", "1", "StartStation", "公寓",
				"EndStation", "东门", "Stations", "公寓@07:00;东门@07:20"));

		AtyAreaLife screen = Life.openFromMenu("7001");
		Life.tap(screen, "出行");
		Life.waitFor(screen, "南门 - 北门", "公寓 - 东门");
		EditText search = screen.findViewById(R.id.edit_walk_life);
		search.setText("公寓");
		// The active network is saved here so it can be put back after the offline Enter.
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// A null active network makes the app see no connection when Enter is pressed.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

		// back online, Enter searches
		shadowOf(connectivity).setActiveNetworkInfo(online);
		// The field still holds 公寓, so the search made online must drop the route without it, even
		// after the failed offline attempt.
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		Screens.waitUntil(() -> !Screens.shows(screen, "南门 - 北门"));
	}
}
