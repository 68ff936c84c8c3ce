/*
 * Checks the home's two ways of narrowing the goods list. The goods lie in area F1 (through
 * Market.keepGood) and F2 (through the local keepGood), with different types and prices. The first
 * test opens the 筛选 drawer, taps the second area and second type rows, sets a 10 to 100 price
 * range and confirms; only the F2 good priced 30 may remain. The second test drops the 厂区 tab's
 * grid and picks its second row, after which the F2 good shows, the F1 good is gone and the tab
 * label reads 二厂区.
 */
package com.zentaria.iportal.secondhandmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.secondhandmarket.Home;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The market home's filter drawer (筛选): a factory area, a goods type and a price range narrow the goods list. */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {

	@Test
	public void theChosenAreaTypeAndPricesNarrowTheList() throws Exception {
		Screens.launchLoggedIn();
		Market.keepGood("G1", "U1002", "索尼耳机", "120", "10", "2");
		// G2 and G3 share area F2 and type 20 and differ only in price, 30 against 300, so the
		// price range alone must drop G3.
		keepGood("G2", "旧书一套", "F2", "20", "30");
		keepGood("G3", "精装辞典", "F2", "20", "300");
		Home home = Market.openHome();
		final View pages = home.findViewById(R.id.viewpager_commodity);
		// the pages of the other types may list them before the page on the screen does
		Screens.waitUntil(() -> Screens.shows(home, "索尼耳机") && Screens.shows(home, "精装辞典"));
		Screens.assertShown(home, "索尼耳机");
		Screens.assertShown(home, "精装辞典");

		Market.click(home.findViewById(R.id.tv_select));
		// The drawer's lists sit in a window above the home, so they are found through
		// Market.topmost rather than home.findViewById.
		final RecyclerView areas = (RecyclerView) Market.topmost(R.id.recyler_changqu);
		final RecyclerView types = (RecyclerView) Market.topmost(R.id.recyler_goods);
		Screens.waitUntil(() -> Market.texts(areas).contains("二厂区") && Market.texts(types).contains("图书"));
		Screens.assertShown(home, "二厂区");
		Screens.assertShown(home, "图书");
		Screens.save(home, "market-filter");
		// These lists react to touches, not clicks, so rows are picked with Market.tap. Index 1 is
		// the second row, which the label checks below show is 二厂区 and 图书.
		Market.tap(areas, areas.getChildAt(1));
		Market.tap(types, types.getChildAt(1));
		((EditText) Market.topmost(R.id.et_min_jiage)).setText("10");
		((EditText) Market.topmost(R.id.et_max_jiage)).setText("100");
		Market.click(Market.topmost(R.id.btn_ok));

		Screens.waitUntil(() -> Screens.shows(home, "旧书一套"));
		assertFalse("another area", Market.texts(pages).contains("索尼耳机"));
		assertFalse("dearer than the highest price", Market.texts(pages).contains("精装辞典"));
		// The chosen area and type are written back into the home's tab labels.
		assertEquals("二厂区", ((TextView) home.findViewById(R.id.tv_changqu)).getText().toString());
		assertEquals("图书", ((TextView) home.findViewById(R.id.tv_goods)).getText().toString());
		Screens.assertShown(home, "二厂区");
		Screens.assertShown(home, "图书");
	}

	@Test
	public void theAreaTabListsTheAreasAndNarrowsTheList() throws Exception {
		Screens.launchLoggedIn();
		Market.keepGood("G1", "U1002", "索尼耳机", "120", "10", "2");
		keepGood("G2", "旧书一套", "F2", "20", "30");
		Home home = Market.openHome();
		final View pages = home.findViewById(R.id.viewpager_commodity);
		// the tab's grid takes the areas the home has read when it drops
		Screens.waitUntil(() -> Market.texts(pages).contains("旧书一套") && !ReflectionHelpers.<java.util.List<?>>getField(
				ReflectionHelpers.getField(home, "mCurrentFrgment"), "areaList").isEmpty());

		// 厂区 drops a one-column grid of the areas below the tab
		Market.click(home.findViewById(R.id.lin_changqu));
		final GridView areas = (GridView) Screens.topmost(R.id.mGridView);
		// The grid is expected to hold three rows. Index 1 is picked, which the label check below
		// shows is 二厂区.
		Screens.waitUntil(() -> areas.getChildCount() == 3);
		Screens.assertShown(home, "一厂区");
		Screens.assertShown(home, "二厂区");
		Screens.save(home, "market-area-tab");
		areas.performItemClick(areas.getChildAt(1), 1, 1);

		// Both conditions are needed because the page can still hold the F1 good while the
		// narrowed list loads.
		Screens.waitUntil(() -> Screens.shows(home, "旧书一套") && !Market.texts(pages).contains("索尼耳机"));
		Screens.assertShown(home, "旧书一套");
		assertEquals("二厂区", ((TextView) home.findViewById(R.id.tv_changqu)).getText().toString());
		Screens.assertShown(home, "二厂区");
	}

	/**
	 * Unlike Market.keepGood, this lets FactoryId vary, which the area filters need. The title
	 * doubles as the content, and any IOException from the store propagates instead of being
	 * wrapped.
	 */
	private static void keepGood(String id, String title, String area, String type, String price) throws Exception {
		portalstub.PortalServer.shared().store().keep("marketGoods", Screens.record("GoodsId", id, "AccountId", "U1002",
				"GoodsTitle", title, "GoodsContent", title, "GoodsPic", "m1.jpg", "GoodsShowPic", "m1.jpg",
				"FactoryId", area, "TypeId", type, "Price", price, "OldPrice", "999", "Status", "2"));
	}
}
