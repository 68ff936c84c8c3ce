/*
 * Exercises the environment promotion screen of the jieneng safety menu against a fresh portal
 * stub. The first test builds the safety menu with its five tabs, opens the environment tab's 环保文宣
 * section to reach the screen, narrows its two pieces by type and reads the remaining one through
 * Micro.read. The second test starts the screen directly with its factory, item and title extras
 * and searches for a word that no piece holds.
 */
package com.zentaria.iportal.jieneng;

import com.zentaria.iportal.microclass.Micro;
import android.widget.EditText;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.jieneng.aty.AtySafe;
import com.zentaria.iportal.jieneng.aty.AtySafeEnvironmentPromotion;
import com.zentaria.iportal.jieneng.aty.FrgSafeEnvironment;
import com.zentaria.iportal.jieneng.aty.FrgSafeFire;
import com.zentaria.iportal.jieneng.aty.FrgSafeHome;
import com.zentaria.iportal.jieneng.aty.FrgSafePolice;
import com.zentaria.iportal.jieneng.aty.FrgSafeProduce;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * The environment promotion of the jieneng.aty copy (环保文宣, its environment tab's section with
 * the factory): the factory's pieces; a type chosen narrows them; a piece opened is counted as read.
 */
@RunWith(RobolectricTestRunner.class)
public class JienengSafeEnvironmentPromotionTest {

	@Test
	public void theFactorysPiecesShowATypeNarrowsThemAndOneIsRead() throws Exception {
		// Clears what earlier tests kept, so the counts waited on below come only from these
		// records.
		PortalServer.shared().reset();
		Store store = Micro.store();
		store.addMenuItem("5501", "安全卫生", "Native", AtySafe.class.getName(), "");
		// The tabs are added in order, and the environment tab is the fifth, tapped as index 4
		// below.
		Micro.tab(store, "550101", "5501", "安全首页", FrgSafeHome.class);
		Micro.tab(store, "550102", "5501", "生产安全", FrgSafeProduce.class);
		Micro.tab(store, "550103", "5501", "治安安全", FrgSafePolice.class);
		Micro.tab(store, "550104", "5501", "消防安全", FrgSafeFire.class);
		Micro.tab(store, "550105", "5501", "环境安全", FrgSafeEnvironment.class);
		store.keep("factory", Screens.record("FactoryID", "21", "FactoryName", "龙华厂区"));
		// A section of the environment tab for factory 21 whose AndroidClass names the promotion
		// screen. Tapping its row starts that screen below.
		store.keep("safeMenu", Screens.record("Tab", "environment", "FactoryId", "21", "Name", "环保文宣", "ClickType", "2",
				"AndroidClass", AtySafeEnvironmentPromotion.class.getName(), "ChildType", "0"));
		// Two pieces for factory 21, of types E1 and E2. Their dates are shown in brackets in the
		// list.
		store.keep("safePromotion", Screens.record("Kind", "environment", "FactoryId", "21", "Id", "41", "Title", "垃圾分类指引",
				"Type", "E1", "Date", "2026-03-05", "Url", "{base}/safe/41"));
		store.keep("safePromotion", Screens.record("Kind", "environment", "FactoryId", "21", "Id", "42", "Title", "废水排放标准",
				"Type", "E2", "Date", "2026-03-06", "Url", "{base}/safe/42"));
		// The type names offered by the filter: E1 is 固废 and E2 is 水污染.
		store.keep("safePromotionType", Screens.record("Kind", "environment", "FactoryId", "21", "Item", "E1", "Name", "固废"));
		store.keep("safePromotionType", Screens.record("Kind", "environment", "FactoryId", "21", "Item", "E2", "Name", "水污染"));

		AtySafe safe = Micro.openMenu("5501");
		Screens.waitUntil(() -> safe.findViewById(R.id.webview_home) != null);
		Micro.tapTab(safe, 4);
		// The tab's list must hold exactly one row, the 环保文宣 section, before row 0 is tapped.
		Screens.waitUntil(() -> safe.getSupportFragmentManager().findFragmentByTag(FrgSafeEnvironment.class.getName()).getView()
				.<ListView>findViewById(R.id.listview_produce).getChildCount() == 1);
		safe.getSupportFragmentManager().findFragmentByTag(FrgSafeEnvironment.class.getName()).getView()
				.<ListView>findViewById(R.id.listview_produce).getChildAt(0).findViewById(R.id.rl_parent).performClick();
		AtySafeEnvironmentPromotion screen = Robolectric.buildActivity(AtySafeEnvironmentPromotion.class,
				Screens.started(safe, AtySafeEnvironmentPromotion.class)).setup().get();
		ListView list = screen.findViewById(R.id.listview_promotion);
		// Both pieces must be rendered before any text is checked.
		Screens.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 2);
		Screens.assertShown(screen, "环保文宣");
		Screens.assertShown(screen, "垃圾分类指引");
		Screens.assertShown(screen, "[ 2026-03-06 ]");
		Screens.save(screen, "jieneng-environment-promotion");

		screen.findViewById(R.id.rl_type).performClick();
		// The type choice opens in a window on top of the screen, so it is found through
		// Screens.topmost.
		ListView types = (ListView) Screens.topmost(R.id.leave_application_simaple_lv);
		Screens.waitUntil(() -> types.getChildCount() == 2);
		Screens.assertShown(screen, "水污染");
		// Row 1 is 水污染 (E2), so only 废水排放标准 should remain.
		types.performItemClick(types.getChildAt(1), 1, 1);
		// Both the adapter's count and the rendered rows must drop to one.
		Screens.waitUntil(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
		Screens.assertShown(screen, "水污染");
		Screens.assertShown(screen, "废水排放标准");

		// Taps the remaining piece. Micro.read is given AtyWebView02, the link {base}/safe/42 and
		// the id 42 to check against.
		Micro.read(screen, list.getChildAt(0).findViewById(R.id.rl_promotion), AtyWebView02.class, store, "{base}/safe/42", "42");
	}

	@Test
	public void aSearchWithoutHitsLeavesNoPieces() throws Exception {
		// No menu is built here: the screen is started from its own intent, so only one piece and
		// a logged-in demo user are needed.
		PortalServer.shared().reset();
		Store store = Micro.store();
		store.keep("safePromotion", Screens.record("Kind", "environment", "FactoryId", "21", "Id", "41", "Title", "垃圾分类指引",
				"Type", "E1", "Date", "2026-03-05", "Url", "{base}/safe/41"));
		Screens.logInDemoUser();
		AtySafeEnvironmentPromotion screen = Robolectric.buildActivity(AtySafeEnvironmentPromotion.class, Micro.intent(AtySafeEnvironmentPromotion.class)
				.putExtra("FACTORYID", "21").putExtra("itemId", "1").putExtra("TITLE_NAME", "环保文宣")).setup().get();
		ListView list = screen.findViewById(R.id.listview_promotion);
		// One piece is listed before the search, so an empty list afterwards comes from the
		// search.
		Screens.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 1);
		((EditText) screen.findViewById(R.id.edt_content)).setText("噪声");
		screen.findViewById(R.id.tv_search).performClick();
		// 噪声 appears in no title, so both the adapter and the list must end empty.
		Screens.waitUntil(() -> list.getAdapter().getCount() == 0 && list.getChildCount() == 0);
	}
}
