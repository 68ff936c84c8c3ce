/*
 * Opens a good's detail through open(), which builds the same GoodsId intent the goods lists
 * build, for a good kept on the stub server by Market.keepGood. In the first test another account
 * sells the good. Collecting it there keeps a marketCollect entry for U1001, and a reopened detail
 * reads the collected state back. In the second test U1001 sells the good. Its shelf button reads
 * 下架, and a tap sets the good's Status to "3" and switches the label to 上架, which a reopened
 * detail still shows.
 */
package com.zentaria.iportal.secondhandmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.secondhandmarket.CommodityDetailAty;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import portalstub.PortalServer;

/** A good's detail (from a list of goods): what the seller published, collecting it, the seller taking it off the shelf. */
@RunWith(RobolectricTestRunner.class)
public class CommodityDetailTest {

	private static CommodityDetailAty open(String goodsId) {
		// the intent the goods lists build (CommodityFragment, SearchAty, ...)
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityDetailAty.class).putExtra("GoodsId", goodsId);
		return Robolectric.buildActivity(CommodityDetailAty.class, intent).setup().get();
	}

	@Test
	public void detailShowsAndCollectingReachesTheServer() throws Exception {
		Screens.launchLoggedIn();
		Market.keepGood("G1", "U1002", "索尼耳机", "120", "10", "2");
		CommodityDetailAty screen = open("G1");
		final View sections = screen.findViewById(R.id.sl);
		final TextView collect = screen.findViewById(R.id.tv_collect);
		// The collect label is filled in with the good's details, so the wait ensures the sections
		// are loaded before their texts are read.
		Screens.waitUntil(() -> "收藏".equals(collect.getText().toString()));
		List<String> shown = Market.texts(sections);
		// The list of shown texts is passed as the failure message, so a failure prints everything
		// that was on screen.
		assertTrue(shown.toString(), shown.contains("索尼耳机") && shown.contains("120") && shown.contains("一厂区"));
		Screens.assertShown(screen, "索尼耳机");
		Screens.assertShown(screen, "120");
		Screens.assertShown(screen, "一厂区");
		Screens.assertShown(screen, "收藏");
		Screens.save(screen, "market-detail");

		Market.click(screen.findViewById(R.id.ll_collect));
		Screens.waitUntil(() -> "已收藏".equals(collect.getText().toString()));
		Screens.assertShown(screen, "已收藏");
		List<Map<String, String>> kept = PortalServer.shared().store().kept("marketCollect");
		// The last kept entry is checked, since it is the one this tap just wrote.
		assertEquals("1", kept.get(kept.size() - 1).get("TypeId"));
		assertEquals("U1001", kept.get(kept.size() - 1).get("AccountId"));

		// A fresh screen shows the collected state only if it comes back from the server, not from
		// the first screen's memory.
		CommodityDetailAty reopened = open("G1");
		final TextView again = reopened.findViewById(R.id.tv_collect);
		Screens.waitUntil(() -> "已收藏".equals(again.getText().toString()));
		Screens.assertShown(reopened, "已收藏");
	}

	@Test
	public void theSellerTakesAGoodOffTheShelf() throws Exception {
		Screens.launchLoggedIn();
		Market.keepGood("G1", "U1001", "索尼耳机", "120", "10", "2");
		CommodityDetailAty screen = open("G1");
		final TextView shelf = screen.findViewById(R.id.shelf);
		Screens.waitUntil(() -> "下架".equals(shelf.getText().toString()));
		Screens.assertShown(screen, "下架");

		Market.click(shelf);
		Screens.waitUntil(() -> "上架".equals(shelf.getText().toString()));
		Screens.assertShown(screen, "上架");
		Screens.save(screen, "market-detail-off-shelf");
		// The toast confirms the change, and the kept good's last record must now hold Status "3".
		assertEquals("下架成功", ShadowToast.getTextOfLatestToast());
		List<Map<String, String>> goods = PortalServer.shared().store().kept("marketGoods");
		assertEquals("3", goods.get(goods.size() - 1).get("Status"));
		// Reopening shows that the off-shelf state is read back from the server.
		CommodityDetailAty reopened = open("G1");
		final TextView again = reopened.findViewById(R.id.shelf);
		Screens.waitUntil(() -> "上架".equals(again.getText().toString()));
		Screens.assertShown(reopened, "上架");
	}
}
