/*
 * Seeds a safety menu with an environment tab, one factory and its 环保文宣 entry, then follows that
 * entry into the promotion list. It checks the pieces, the empty-search message, the type filter
 * and the reading count. Pieces are kept by Kind and FactoryId, so of the three seeded pieces only
 * V1 and V2 belong to this list.
 */
package com.zentaria.iportal.safe;

import com.zentaria.iportal.microclass.Micro;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.safe.aty.AtySafe;
import com.zentaria.iportal.safe.aty.AtySafeEnvironmentPromotion;
import com.zentaria.iportal.safe.aty.FrgSafeEnvironment;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * The environment promotion (环保文宣, an environment tab's section with the factory): the factory's
 * pieces; the code's message for a search without conditions; a type chosen narrows them.
 */
@RunWith(RobolectricTestRunner.class)
public class AtySafeEnvironmentPromotionTest {

	@Test
	public void theFactorysPiecesShowAndATypeNarrowsThem() throws Exception {
		// Resets the shared server so that records kept by earlier tests do not show up;
		// everything this test needs is kept below.
		PortalServer.shared().reset();
		Store store = Micro.store();
		store.addMenuItem("5401", "安全", "Native", AtySafe.class.getName(), "");
		Micro.tab(store, "540101", "5401", "环境安全", FrgSafeEnvironment.class);
		store.keep("factory", Screens.record("FactoryID", "F1", "FactoryName", "龙华厂区"));
		// The menu record names AtySafeEnvironmentPromotion in AndroidClass, and tapping its row
		// on the tab starts that screen.
		store.keep("safeMenu", Screens.record("Tab", "environment", "FactoryId", "F1", "Name", "环保文宣", "ClickType", "2",
				"AndroidClass", AtySafeEnvironmentPromotion.class.getName(), "ChildType", "0"));
		store.keep("safePromotion", Screens.record("Kind", "environment", "FactoryId", "F1", "Id", "V1", "Title", "垃圾分类指引",
				"Type", "E1", "Date", "2026-03-05", "Url", "{base}/safe/V1"));
		store.keep("safePromotion", Screens.record("Kind", "environment", "FactoryId", "F1", "Id", "V2", "Title", "废水排放标准",
				"Type", "E2", "Date", "2026-03-06", "Url", "{base}/safe/V2"));
		// Same factory and type E1 but kind fire, so the count of 2 below relies on the list
		// filtering by kind.
		store.keep("safePromotion", Screens.record("Kind", "fire", "FactoryId", "F1", "Id", "V3", "Title", "消防的文宣",
				"Type", "E1", "Date", "2026-03-07", "Url", "{base}/safe/V3"));
		store.keep("safePromotionType", Screens.record("Kind", "environment", "FactoryId", "F1", "Item", "E1", "Name", "固废"));
		store.keep("safePromotionType", Screens.record("Kind", "environment", "FactoryId", "F1", "Item", "E2", "Name", "水污染"));

		AtySafe safe = Micro.openMenu("5401");
		// The tab's list view is absent until the fragment is created, hence the null check before
		// counting its single row.
		Screens.waitUntil(() -> safe.findViewById(R.id.listview_produce) != null
				&& ((ListView) safe.findViewById(R.id.listview_produce)).getChildCount() == 1);
		((ListView) safe.findViewById(R.id.listview_produce)).getChildAt(0).findViewById(R.id.rl_parent).performClick();
		AtySafeEnvironmentPromotion screen = Robolectric.buildActivity(AtySafeEnvironmentPromotion.class,
				Screens.started(safe, AtySafeEnvironmentPromotion.class)).setup().get();
		ListView list = screen.findViewById(R.id.listview_promotion);
		// Two rows for V1 and V2; each date is shown inside square brackets with spaces.
		Screens.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 2);
		Screens.assertShown(screen, "环保文宣");
		Screens.assertShown(screen, "垃圾分类指引");
		Screens.assertShown(screen, "[ 2026-03-06 ]");
		Screens.save(screen, "safe-environment-promotion");

		// Searching before any condition is chosen only shows 请选择搜索条件.
		screen.findViewById(R.id.tv_search).performClick();
		assertEquals("请选择搜索条件", ShadowToast.getTextOfLatestToast());

		// the kinds load apart from the pieces, and the picker opens only once they have come
		Screens.waitUntil(() -> !ReflectionHelpers.<List<?>>getField(screen, "typeList").isEmpty());
		screen.findViewById(R.id.rl_type).performClick();
		ListView types = (ListView) Screens.topmost(R.id.leave_application_simaple_lv);
		Screens.waitUntil(() -> types.getChildCount() == 2);
		Screens.assertShown(screen, "水污染");
		// Position 1 is the second type, 水污染 (E2), so the list narrows to V2 alone.
		types.performItemClick(types.getChildAt(1), 1, 1);
		Screens.waitUntil(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
		Screens.assertShown(screen, "水污染");
		Screens.assertShown(screen, "废水排放标准");

		// the piece opens, and its reading is counted
		Micro.read(screen, list.getChildAt(0).findViewById(R.id.rl_promotion), AtyWebView02.class, store, "{base}/safe/V2", "V2");
	}
}
