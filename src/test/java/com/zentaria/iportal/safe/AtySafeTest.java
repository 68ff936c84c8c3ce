/*
 * Drives the 安全 menu screen AtySafe through its tabs against the stub portal server. Each test
 * resets the server, then keeps a menu item, its tabs (each bound to a fragment class) and per-tab
 * safeMenu sections and safeArticle records for factory F1, and then opens the menu. Each tab
 * lists only records whose Tab field names it. Tabs are switched through Micro.tapTab, and
 * fragments are found by their class name as tag. The checks cover the home page's URL, a section
 * starting its activity with the factory id, praising, and reads reaching safeRead.
 */
package com.zentaria.iportal.safe;

import com.zentaria.iportal.microclass.Micro;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.safe.aty.AtySafe;
import com.zentaria.iportal.safe.aty.AtySafeFirePromotion;
import com.zentaria.iportal.safe.aty.FrgSafeEnvironment;
import com.zentaria.iportal.safe.aty.FrgSafeFire;
import com.zentaria.iportal.safe.aty.FrgSafeHome;
import com.zentaria.iportal.safe.aty.FrgSafePolice;
import com.zentaria.iportal.safe.aty.FrgSafeProduce;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * Safety (a menu item, 安全, with its tabs): the home tab's page for the factory; the fire tab's
 * sections, one opening its screen; the police tab's articles, praising one; the production tab's
 * notice, read; the fire, police and environment tabs' articles, read.
 */
@RunWith(RobolectricTestRunner.class)
public class AtySafeTest {

	@Test
	public void theTabsShowTheFactorysSections() throws Exception {
		// Resetting the shared server first leaves only what this test keeps, which the exact row
		// counts below rely on.
		PortalServer.shared().reset();
		Store store = Micro.store();
		store.addMenuItem("5401", "安全", "Native", AtySafe.class.getName(), "");
		Micro.tab(store, "540101", "5401", "安全首页", FrgSafeHome.class);
		Micro.tab(store, "540102", "5401", "消防安全", FrgSafeFire.class);
		Micro.tab(store, "540103", "5401", "治安安全", FrgSafePolice.class);
		store.keep("factory", Screens.record("FactoryID", "F1", "FactoryName", "龙华厂区"));
		// ClickType 1 with a Url is the home tab's page; its WebView must load this record's
		// resolved link.
		store.keep("safeMenu", Screens.record("Tab", "home", "FactoryId", "F1", "Name", "安全首页", "ClickType", "1",
				"Url", "{base}/safe/F1/home", "ChildType", "0"));
		store.keep("safeMenu", Screens.record("Tab", "fire", "FactoryId", "F1", "Name", "消防宣传", "ClickType", "2",
				"AndroidClass", AtySafeFirePromotion.class.getName(), "ChildType", "0"));
		// ClickType 0 with ChildType 2 is a section whose articles, the safeArticle records whose
		// Parent names it, are listed inside its row.
		store.keep("safeMenu", Screens.record("Tab", "fire", "FactoryId", "F1", "Name", "消防通报", "ClickType", "0", "ChildType", "2"));
		store.keep("safeArticle", Screens.record("Tab", "fire", "FactoryId", "F1", "Parent", "消防通报", "Id", "N1",
				"Desc", "三号宿舍消防演练通知", "DetailUrl", "{base}/safe/N1", "Date", "2026-03-01", "Type", "通知"));
		store.keep("safeMenu", Screens.record("Tab", "police", "FactoryId", "F1", "Name", "治安常识", "ClickType", "0", "ChildType", "2"));
		store.keep("safeArticle", Screens.record("Tab", "police", "FactoryId", "F1", "Parent", "治安常识", "Id", "P1",
				"Desc", "防范电信诈骗", "DetailUrl", "{base}/safe/P1", "Date", "2026-03-02", "Type", "防骗"));

		AtySafe screen = Micro.openMenu("5401");
		// The home fragment's view comes after the activity, so the WebView is looked up only once
		// it exists.
		Screens.waitUntil(() -> screen.findViewById(R.id.webview_home) != null);
		WebView home = screen.findViewById(R.id.webview_home);
		// The URL is compared through store.link, as every URL in these tests is, and not in the
		// raw {base} form kept in the record.
		Screens.waitUntil(() -> store.link("{base}/safe/F1/home").equals(shadowOf(home).getLastLoadedUrl()));
		Screens.assertShown(screen, "安全");
		Screens.assertShown(screen, "龙华厂区");
		Screens.assertShown(screen, "治安安全");
		Screens.save(screen, "safe-home");

		// Index 1 is the fire tab, the second one kept.
		Micro.tapTab(screen, 1);
		Screens.waitUntil(() -> screen.findViewById(R.id.listview_fire) != null);
		ListView fire = screen.findViewById(R.id.listview_fire);
		// The two rows are the promotion section and the notice section, each one row of
		// listview_fire.
		Screens.waitUntil(() -> fire.getAdapter() != null && fire.getChildCount() == 2);
		Screens.assertShown(screen, "消防宣传");
		Screens.assertShown(screen, "消防通报");
		Screens.assertShown(screen, "三号宿舍消防演练通知");
		Screens.assertShown(screen, "2026-03-01");
		Screens.save(screen, "safe-fire");
		fire.getChildAt(0).findViewById(R.id.rl_parent).performClick();
		Intent promotion = Screens.started(screen, AtySafeFirePromotion.class);
		// The tapped section passes the factory's id on as FACTORYID, the extra the section
		// screens in the other tests are given.
		assertEquals("F1", promotion.getStringExtra("FACTORYID"));

		Micro.tapTab(screen, 2);
		// The wait needs both the fragment and its view, because getView returns null until the
		// fragment's view is created.
		Screens.waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag(FrgSafePolice.class.getName()) != null
				&& screen.getSupportFragmentManager().findFragmentByTag(FrgSafePolice.class.getName()).getView() != null);
		// The police fragment also uses listview_fire as its list id, so the list is searched
		// within the police fragment's view and not the activity's.
		ListView police = screen.getSupportFragmentManager().findFragmentByTag(FrgSafePolice.class.getName()).getView()
				.findViewById(R.id.listview_fire);
		Screens.waitUntil(() -> police.getAdapter() != null && police.getChildCount() == 1);
		Screens.assertShown(screen, "治安常识");
		Screens.assertShown(screen, "防范电信诈骗");
		// Each section row nests its articles in listview_child, and row 0 there is P1.
		ListView articles = police.getChildAt(0).findViewById(R.id.listview_child);
		articles.getChildAt(0).findViewById(R.id.ly_praise).performClick();
		Screens.waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("P1", store.kept("safePraise").get(0).get("Id"));
	}

	@Test
	public void theProductionAndEnvironmentTabsListTheirSections() throws Exception {
		PortalServer.shared().reset();
		Store store = Micro.store();
		store.addMenuItem("5401", "安全", "Native", AtySafe.class.getName(), "");
		Micro.tab(store, "540101", "5401", "生产安全", FrgSafeProduce.class);
		Micro.tab(store, "540102", "5401", "环境安全", FrgSafeEnvironment.class);
		store.keep("factory", Screens.record("FactoryID", "F1", "FactoryName", "龙华厂区"));
		store.keep("safeMenu", Screens.record("Tab", "produce", "FactoryId", "F1", "Name", "生产通告", "ClickType", "0", "ChildType", "2"));
		store.keep("safeArticle", Screens.record("Tab", "produce", "FactoryId", "F1", "Parent", "生产通告", "Id", "R1",
				"Desc", "冲压车间停线检修", "DetailUrl", "{base}/safe/R1", "Date", "2026-03-03", "Type", "通告"));
		store.keep("safeMenu", Screens.record("Tab", "environment", "FactoryId", "F1", "Name", "环保常识", "ClickType", "0", "ChildType", "2"));
		store.keep("safeArticle", Screens.record("Tab", "environment", "FactoryId", "F1", "Parent", "环保常识", "Id", "E1",
				"Desc", "废旧电池回收点", "DetailUrl", "{base}/safe/E1", "Date", "2026-03-04", "Type", "环保"));

		AtySafe screen = Micro.openMenu("5401");
		// Production is the first tab here, so its list appears without a tap.
		Screens.waitUntil(() -> screen.findViewById(R.id.listview_produce) != null);
		ListView produce = screen.findViewById(R.id.listview_produce);
		Screens.waitUntil(() -> produce.getAdapter() != null && produce.getChildCount() == 1);
		Screens.assertShown(screen, "生产通告");
		Screens.assertShown(screen, "冲压车间停线检修");
		Screens.save(screen, "safe-produce");
		// the notice opens as a page, and its reading reaches the server under the notice's id
		produce.getChildAt(0).findViewById(R.id.rl_fire).performClick();
		// The started AtyWebView gets the article as a serialized GridViewItemInfo under itemInfo,
		// and its web URL must be the resolved DetailUrl.
		assertEquals(store.link("{base}/safe/R1"), ((GridViewItemInfo) Screens.started(screen, AtyWebView.class)
				.getSerializableExtra("itemInfo")).getWebURL());
		// The read is sent in the background, so the wait polls for the first safeRead record
		// before its fields are checked.
		Screens.waitUntil(() -> !store.kept("safeRead").isEmpty());
		assertEquals("R1", store.kept("safeRead").get(0).get("Id"));
		// 1001 is the user id the reading must carry.
		assertEquals("1001", store.kept("safeRead").get(0).get("UserId"));

		Micro.tapTab(screen, 1);
		Screens.waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag(FrgSafeEnvironment.class.getName()) != null
				&& screen.getSupportFragmentManager().findFragmentByTag(FrgSafeEnvironment.class.getName()).getView() != null);
		// The environment fragment uses listview_produce for its list, so the list is searched
		// within that fragment's view.
		ListView environment = screen.getSupportFragmentManager().findFragmentByTag(FrgSafeEnvironment.class.getName()).getView()
				.findViewById(R.id.listview_produce);
		Screens.waitUntil(() -> environment.getAdapter() != null && environment.getChildCount() == 1);
		Screens.assertShown(screen, "环保常识");
		Screens.assertShown(screen, "废旧电池回收点");
	}

	@Test
	public void theTabsArticlesOpenAndTheirReadingIsCounted() throws Exception {
		PortalServer.shared().reset();
		Store store = Micro.store();
		store.addMenuItem("5401", "安全", "Native", AtySafe.class.getName(), "");
		Micro.tab(store, "540101", "5401", "消防安全", FrgSafeFire.class);
		Micro.tab(store, "540102", "5401", "治安安全", FrgSafePolice.class);
		Micro.tab(store, "540103", "5401", "环境安全", FrgSafeEnvironment.class);
		store.keep("factory", Screens.record("FactoryID", "F1", "FactoryName", "龙华厂区"));
		// Each triple is a tab, an article id and its text; each tab gets one section named 通报
		// holding that one article, whose DetailUrl ends in the id.
		for (String[] a : new String[][] {{"fire", "N2", "消防通道清理通知"}, {"police", "P2", "夜班巡逻安排"}, {"environment", "E2", "危废暂存规定"}}) {
			store.keep("safeMenu", Screens.record("Tab", a[0], "FactoryId", "F1", "Name", "通报", "ClickType", "0", "ChildType", "2"));
			store.keep("safeArticle", Screens.record("Tab", a[0], "FactoryId", "F1", "Parent", "通报", "Id", a[1],
					"Desc", a[2], "DetailUrl", "{base}/safe/" + a[1], "Date", "2026-03-08", "Type", "通知"));
		}

		AtySafe screen = Micro.openMenu("5401");
		// Fire is the first tab, so its single section row is waited on without a tap.
		Screens.waitUntil(() -> ((ListView) screen.findViewById(R.id.listview_fire)).getChildCount() == 1);
		Screens.assertShown(screen, "消防通道清理通知");
		// The article row sits in the section's nested listview_child, not in listview_fire
		// itself.
		ListView fire = ((ListView) screen.findViewById(R.id.listview_fire)).getChildAt(0).findViewById(R.id.listview_child);
		Micro.read(screen, fire.getChildAt(0).findViewById(R.id.rl_fire), AtyWebView02.class, store, "{base}/safe/N2", "N2");

		// the police tab's article shows its reading counted
		Micro.tapTab(screen, 1);
		Screens.waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag(FrgSafePolice.class.getName()).getView()
				.<ListView>findViewById(R.id.listview_fire).getChildCount() == 1);
		ListView police = screen.getSupportFragmentManager().findFragmentByTag(FrgSafePolice.class.getName()).getView()
				.<ListView>findViewById(R.id.listview_fire).getChildAt(0).findViewById(R.id.listview_child);
		Screens.assertShown(screen, "夜班巡逻安排");
		TextView readCount = police.getChildAt(0).findViewById(R.id.tv_read);
		// The count must show 0 before reading, so the 1 checked later comes from this read.
		assertEquals("0", readCount.getText().toString());
		Micro.read(screen, police.getChildAt(0).findViewById(R.id.tv_desc), AtyWebView02.class, store, "{base}/safe/P2", "P2");
		// The count text is polled, as it changes only after the reading reaches the server.
		Screens.waitUntil(() -> "1".contentEquals(((TextView) police.getChildAt(0).findViewById(R.id.tv_read)).getText()));
		Screens.save(screen, "safe-police-read");

		Micro.tapTab(screen, 2);
		// Index 2 is the environment tab, whose fragment lists into listview_produce.
		Screens.waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag(FrgSafeEnvironment.class.getName()).getView()
				.<ListView>findViewById(R.id.listview_produce).getChildCount() == 1);
		Screens.assertShown(screen, "危废暂存规定");
		ListView environment = screen.getSupportFragmentManager().findFragmentByTag(FrgSafeEnvironment.class.getName()).getView()
				.<ListView>findViewById(R.id.listview_produce).getChildAt(0).findViewById(R.id.listview_child);
		// The environment article opens from rl_fire like the fire one, and in AtyWebView02, not
		// the AtyWebView that the production notice used.
		Micro.read(screen, environment.getChildAt(0).findViewById(R.id.rl_fire), AtyWebView02.class, store, "{base}/safe/E2", "E2");
	}
}
