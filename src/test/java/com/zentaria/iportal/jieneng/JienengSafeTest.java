/*
 * Covers the jieneng copy of the safety screen, with a fresh portal stub for each test. withCopy
 * builds the 安全卫生 menu item with its five tab fragments and factory 21, and article adds a section
 * with one article to a tab. Each test opens the menu with Micro.openMenu, waits for the home web
 * view, switches tabs by index and finds rows through tabView, articles and firstArticle. The
 * checks cover the home page URL, reading and praising articles, two police sections praised
 * apart, and a second factory without sections emptying the lists.
 */
package com.zentaria.iportal.jieneng;

import com.zentaria.iportal.microclass.Micro;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.jieneng.aty.AtySafe;
import com.zentaria.iportal.jieneng.aty.FrgSafeEnvironment;
import com.zentaria.iportal.jieneng.aty.FrgSafeFire;
import com.zentaria.iportal.jieneng.aty.FrgSafeHome;
import com.zentaria.iportal.jieneng.aty.FrgSafePolice;
import com.zentaria.iportal.jieneng.aty.FrgSafeProduce;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * The copy of the safety screen under jieneng.aty (a menu item, 安全卫生, with its five tabs in the
 * order its fragments read them): the home tab's page for the factory; the production, police and
 * fire tabs' articles, read and praised; the environment tab's sections.
 */
@RunWith(RobolectricTestRunner.class)
public class JienengSafeTest {

	@Test
	public void theTabsShowTheFactorysSectionsAndCountReading() throws Exception {
		Store store = withCopy();
		// The home tab's section carries ClickType 1 and a page URL, and the home web view must
		// load that link.
		store.keep("safeMenu", Screens.record("Tab", "home", "FactoryId", "21", "Name", "安全首页", "ClickType", "1",
				"Url", "{base}/safe/21/home", "ChildType", "0"));
		// One section with one article each for the production and fire tabs.
		article(store, "produce", "生产通告", "31", "冲压车间停线检修");
		article(store, "fire", "消防通报", "33", "消防通道清理通知");

		AtySafe screen = Micro.openMenu("5501");
		// Waiting for the home web view ensures the screen is built before any tab is touched.
		Screens.waitUntil(() -> screen.findViewById(R.id.webview_home) != null);
		WebView home = screen.findViewById(R.id.webview_home);
		// The URL is compared through store.link, as every URL check in this file is.
		Screens.waitUntil(() -> store.link("{base}/safe/21/home").equals(shadowOf(home).getLastLoadedUrl()));
		Screens.assertShown(screen, "安全卫生");
		Screens.assertShown(screen, "龙华厂区");
		Screens.save(screen, "jieneng-safe-home");

		// Index 1 is 生产安全, from the order in which withCopy adds the tabs: home 0, production 1,
		// police 2, fire 3, environment 4.
		Micro.tapTab(screen, 1);
		ListView produce = articles(screen, FrgSafeProduce.class, R.id.listview_produce);
		Screens.assertShown(screen, "生产通告");
		Screens.assertShown(screen, "冲压车间停线检修");
		// Production rows are tapped by rl_fire and open AtyWebView, while the fire, police and
		// environment reads here expect AtyWebView02.
		Micro.read(screen, produce.getChildAt(0).findViewById(R.id.rl_fire), AtyWebView.class, store, "{base}/safe/31", "31");

		Micro.tapTab(screen, 3);
		ListView fire = articles(screen, FrgSafeFire.class, R.id.listview_fire);
		Screens.assertShown(screen, "消防通道清理通知");
		// The article's date, 2026-03-09, is shown in brackets.
		Screens.assertShown(screen, "[ 2026-03-09 ]");
		Screens.save(screen, "jieneng-safe-fire");
		Micro.read(screen, fire.getChildAt(0).findViewById(R.id.rl_fire), AtyWebView02.class, store, "{base}/safe/33", "33");
	}

	@Test
	public void thePoliceArticleIsPraisedAndReadAndTheEnvironmentSectionsShow() throws Exception {
		Store store = withCopy();
		article(store, "police", "治安常识", "32", "防范电信诈骗");
		article(store, "environment", "环保常识", "34", "废旧电池回收点");

		AtySafe screen = Micro.openMenu("5501");
		Screens.waitUntil(() -> screen.findViewById(R.id.webview_home) != null);
		Micro.tapTab(screen, 2);
		ListView police = articles(screen, FrgSafePolice.class, R.id.listview_fire);
		Screens.assertShown(screen, "治安常识");
		Screens.assertShown(screen, "防范电信诈骗");
		// Praising the article must send its id, which the stub keeps under safePraise.
		police.getChildAt(0).findViewById(R.id.ly_praise).performClick();
		Screens.waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("32", store.kept("safePraise").get(0).get("Id"));
		// The list is looked up again after the praise, so the count is read from the row as it
		// shows now.
		TextView praised = articles(screen, FrgSafePolice.class, R.id.listview_fire).getChildAt(0).findViewById(R.id.tv_praise);
		assertEquals("1", praised.getText().toString());
		ListView read = articles(screen, FrgSafePolice.class, R.id.listview_fire);
		// Tapping the description, not the row, also opens the article.
		Micro.read(screen, read.getChildAt(0).findViewById(R.id.tv_desc), AtyWebView02.class, store, "{base}/safe/32", "32");
		// The read count turns to 1 only after the read, so it is waited on rather than asserted
		// at once.
		Screens.waitUntil(() -> "1".contentEquals(((TextView) articles(screen, FrgSafePolice.class, R.id.listview_fire)
				.getChildAt(0).findViewById(R.id.tv_read)).getText()));
		Screens.save(screen, "jieneng-safe-police");

		Micro.tapTab(screen, 4);
		// Waits for the environment tab's single section and its article. The returned list is not
		// needed.
		articles(screen, FrgSafeEnvironment.class, R.id.listview_produce);
		Screens.assertShown(screen, "环保常识");
		Screens.assertShown(screen, "废旧电池回收点");
	}

	@Test
	public void anEnvironmentArticleCountsItsReading() throws Exception {
		Store store = withCopy();
		article(store, "environment", "环保常识", "34", "废旧电池回收点");

		AtySafe screen = Micro.openMenu("5501");
		Screens.waitUntil(() -> screen.findViewById(R.id.webview_home) != null);
		Micro.tapTab(screen, 4);
		// The environment tab's sections sit in listview_produce, like the production tab's, and
		// its rows are tapped by rl_fire.
		ListView environment = articles(screen, FrgSafeEnvironment.class, R.id.listview_produce);
		Micro.read(screen, environment.getChildAt(0).findViewById(R.id.rl_fire), AtyWebView02.class, store, "{base}/safe/34", "34");
	}

	@Test
	public void eachPoliceSectionPraisesItsOwnArticle() throws Exception {
		Store store = withCopy();
		article(store, "police", "治安常识", "32", "防范电信诈骗");
		article(store, "police", "交通安全", "35", "夜间骑行须知");

		AtySafe screen = Micro.openMenu("5501");
		Screens.waitUntil(() -> screen.findViewById(R.id.webview_home) != null);
		Micro.tapTab(screen, 2);
		// The first article of both police sections must be rendered before either is touched.
		Screens.waitUntil(() -> firstArticle(screen, 0) != null && firstArticle(screen, 1) != null);
		firstArticle(screen, 0).findViewById(R.id.ly_praise).performClick();
		Screens.waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		// Praise counts belong to each article: the praised one in section 0 shows 1.
		Screens.waitUntil(() -> "1".contentEquals(((TextView) firstArticle(screen, 0).findViewById(R.id.tv_praise)).getText()));
		assertTrue(((TextView) firstArticle(screen, 0).findViewById(R.id.tv_desc)).getText().toString().contains("防范电信诈骗"));
		// The other section's article stays at 0, so the praise did not land on it.
		assertEquals("0", ((TextView) firstArticle(screen, 1).findViewById(R.id.tv_praise)).getText().toString());
	}

	@Test
	public void aFactoryWithoutSectionsLeavesNoneOfTheFirstFactorys() throws Exception {
		Store store = withCopy();
		// A second factory, 22, with no sections or articles of its own.
		store.keep("factory", Screens.record("FactoryID", "22", "FactoryName", "观澜厂区"));
		article(store, "produce", "生产通告", "31", "冲压车间停线检修");
		article(store, "fire", "消防通报", "33", "消防通道清理通知");

		AtySafe screen = Micro.openMenu("5501");
		Screens.waitUntil(() -> screen.findViewById(R.id.webview_home) != null);
		Micro.tapTab(screen, 1);
		articles(screen, FrgSafeProduce.class, R.id.listview_produce);
		// Child 1 of the factory list is the second factory. Choosing it must empty the production
		// tab's section list.
		tabView(screen, FrgSafeProduce.class).<ViewGroup>findViewById(R.id.ly_factory_list).getChildAt(1).performClick();
		Screens.waitUntil(() -> tabView(screen, FrgSafeProduce.class).<ListView>findViewById(R.id.listview_produce).getChildCount() == 0);
		Micro.tapTab(screen, 3);
		articles(screen, FrgSafeFire.class, R.id.listview_fire);
		// The same switch on the fire tab must empty its list as well.
		tabView(screen, FrgSafeFire.class).<ViewGroup>findViewById(R.id.ly_factory_list).getChildAt(1).performClick();
		Screens.waitUntil(() -> tabView(screen, FrgSafeFire.class).<ListView>findViewById(R.id.listview_fire).getChildCount() == 0);
	}

	/** The view of that tab's fragment. */
	private static View tabView(AtySafe screen, Class<?> tab) {
		// Finds the tab's fragment by its class name as the tag. findFragmentByTag gives null for
		// a tab not yet added, so callers tap the tab first.
		return screen.getSupportFragmentManager().findFragmentByTag(tab.getName()).getView();
	}

	/** The first article row of the police tab's section at that position. */
	private static View firstArticle(AtySafe screen, int section) {
		// Each police section row holds its articles in a nested listview_child, and row 0 of that
		// list is taken.
		return tabView(screen, FrgSafePolice.class).<ListView>findViewById(R.id.listview_fire).getChildAt(section)
				.<ListView>findViewById(R.id.listview_child).getChildAt(0);
	}

	/** A fresh store whose menu holds the copy (安全卫生) with its five tabs, and the factory 21. */
	private static Store withCopy() throws Exception {
		// Resets first, so records from earlier tests do not leak into the counts waited on.
		PortalServer.shared().reset();
		Store store = Micro.store();
		store.addMenuItem("5501", "安全卫生", "Native", AtySafe.class.getName(), "");
		Micro.tab(store, "550101", "5501", "安全首页", FrgSafeHome.class);
		Micro.tab(store, "550102", "5501", "生产安全", FrgSafeProduce.class);
		Micro.tab(store, "550103", "5501", "治安安全", FrgSafePolice.class);
		Micro.tab(store, "550104", "5501", "消防安全", FrgSafeFire.class);
		Micro.tab(store, "550105", "5501", "环境安全", FrgSafeEnvironment.class);
		// Factory 21 is the one every section and article here belongs to.
		store.keep("factory", Screens.record("FactoryID", "21", "FactoryName", "龙华厂区"));
		return store;
	}

	/** A section of that tab for the factory 21 listing one article. */
	private static void article(Store store, String tab, String section, String id, String desc) {
		// The section record and its article share the tab and the section name (Name here, Parent
		// below), which ties the article to its section.
		store.keep("safeMenu", Screens.record("Tab", tab, "FactoryId", "21", "Name", section, "ClickType", "0", "ChildType", "2"));
		// DetailUrl is {base}/safe/ followed by the id, which is the link the read checks pass.
		// The date 2026-03-09 is the one the fire tab shows.
		store.keep("safeArticle", Screens.record("Tab", tab, "FactoryId", "21", "Parent", section, "Id", id,
				"Desc", desc, "DetailUrl", "{base}/safe/" + id, "Date", "2026-03-09", "Type", "通知"));
	}

	/** The article list of the first section of that tab, once the tab has shown it. */
	private static ListView articles(AtySafe screen, Class<?> tab, int sections) throws Exception {
		// Exactly one section must show. A tab with two sections is handled through firstArticle
		// instead.
		Screens.waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag(tab.getName()).getView()
				.<ListView>findViewById(sections).getChildCount() == 1);
		View section = screen.getSupportFragmentManager().findFragmentByTag(tab.getName()).getView()
				.<ListView>findViewById(sections).getChildAt(0);
		ListView list = section.findViewById(R.id.listview_child);
		// The section's nested list must show its single article before it is returned.
		Screens.waitUntil(() -> list.getChildCount() == 1);
		return list;
	}
}
