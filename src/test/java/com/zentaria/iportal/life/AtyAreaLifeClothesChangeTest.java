/*
 * Tests the work clothes exchange under Robolectric. The openChange method keeps the clothes tab
 * records for factory 121: a block whose FunType 2 and AndroidClass name the exchange screen, the
 * notice and one site. It then opens the area life from menu 7001, taps the 工服 tab and the block,
 * and builds the screen that tap started. Goods records grouped by TypeID feed the type and goods
 * pickers. A sent exchange is read back as a clothChangeApply record, and a clothChangeScan record
 * naming its Id hides the code on the record page.
 */
package com.zentaria.iportal.life;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.life.aty.AtyAreaLife;
import com.zentaria.iportal.life.aty.AtyAreaLifeClothesChange;
import com.zentaria.iportal.life.aty.AtyAreaLifeClothesChangeMsg;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.Store;

/**
 * Exchanging work clothes (工衣置换, a service of the area life's clothes tab): the exchange sent after
 * the password, then on its record (领取记录) the code shown to the clerk until they scan it.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyAreaLifeClothesChangeTest {

	@Test
	public void anExchangeSentShowsItsCodeUntilScanned() throws Exception {
		Store store = AtyAreaLifeTest.areaLife();
		store.keep("clothChangeGoods", Screens.record("FactoryID", "121", "TypeID", "T1", "TypeName", "夏季工衣",
				"GoodsID", "G1", "GoodsName", "短袖上衣"));
		store.keep("clothChangeGoods", Screens.record("FactoryID", "121", "TypeID", "T1", "TypeName", "夏季工衣",
				"GoodsID", "G2", "GoodsName", "工装裤"));
		AtyAreaLifeClothesChange screen = openChange(store, "{base}/page/notice.html");
		Life.waitFor(screen, "工衣置换", "演示用户", "破损工衣可凭旧衣置换新衣", "夏季工衣", "短袖上衣", "A区服务中心", "领取记录");

		// The goods picker opens from its button; the type's first goods is shown until another is
		// tapped.
		screen.findViewById(R.id.btn_goods).performClick();
		Life.tap(screen, "工装裤");
		Life.waitFor(screen, "工装裤");
		Screens.save(screen, "clothes-change");
		Life.tap(screen, "提交");
		// Submitting asks for the password before anything is sent.
		Life.enterPassword(screen, "123456");
		Screens.waitUntil(() -> "提报成功".equals(ShadowToast.getTextOfLatestToast()));
		// The exchange sent names the chosen goods by its name, not by its GoodsID.
		assertEquals("工装裤", store.kept("clothChangeApply").get(0).get("Goods"));

		Life.tap(screen, "领取记录");
		AtyAreaLifeClothesChangeMsg record = Life.openStarted(screen, AtyAreaLifeClothesChangeMsg.class);
		Life.waitFor(record, "夏季工衣", "工装裤", "A区服务中心", "出示领取码");
		Life.tap(record, "出示领取码");
		ListView list = record.findViewById(R.id.listview_change);
		// This is the code view of the first record row; it must be visible and laid out before
		// the screenshot.
		View code = list.getChildAt(0).findViewById(R.id.img_qrcode);
		Screens.waitUntil(() -> code.getVisibility() == View.VISIBLE && code.getHeight() > 0);
		Screens.save(record, "clothes-change-code");

		// the clerk scans it: the code is put away
		store.keep("clothChangeScan", Screens.record("Id", store.kept("clothChangeApply").get(0).get("Id")));
		// The page reacts to the kept scan without any tap. The row is looked up anew each time,
		// and its code view must become GONE.
		Screens.waitUntil(() -> list.getChildAt(0).findViewById(R.id.img_qrcode).getVisibility() == View.GONE);
	}

	@Test
	public void aTypeWhoseIdAnEarlierOneHoldsKeepsItsGoods() throws Exception {
		Store store = AtyAreaLifeTest.areaLife();
		store.keep("clothChangeGoods", Screens.record("FactoryID", "121", "TypeID", "T12", "TypeName", "冬季工衣",
				"GoodsID", "G3", "GoodsName", "棉外套"));
		store.keep("clothChangeGoods", Screens.record("FactoryID", "121", "TypeID", "T1", "TypeName", "夏季工衣",
				"GoodsID", "G1", "GoodsName", "短袖上衣"));
		AtyAreaLifeClothesChange screen = openChange(store, "");
		Life.waitFor(screen, "冬季工衣", "棉外套");
		screen.findViewById(R.id.btn_cloth_type).performClick();
		Life.tap(screen, "夏季工衣");
		// Picking 夏季工衣 (T1) must show 短袖上衣, not the 棉外套 of T12, whose id starts with T1 and is
		// listed first.
		Life.waitFor(screen, "夏季工衣", "短袖上衣");
	}

	/**
	 * The clothes tab's exchange block, its notice page at that address and its site A区服务中心; the
	 * area life opened, the block tapped and the exchange screen opened.
	 */
	private static AtyAreaLifeClothesChange openChange(Store store, String noticeUrl) throws Exception {
		// All four records share FactoryID 121. The block's FunType 2 with AndroidClass makes
		// tapping it start the named activity.
		store.keep("clothesPic", Screens.record("FactoryID", "121", "Title", "2026夏季工服", "CloPicURL", ""));
		store.keep("clothesBlock", Screens.record("FactoryID", "121", "CloName", "工衣置换", "CloIcon", "", "CloURL", "",
				"FunType", "2", "AndroidClass", AtyAreaLifeClothesChange.class.getName()));
		store.keep("clothChange", Screens.record("FactoryID", "121", "Desc", "破损工衣可凭旧衣置换新衣", "Url", noticeUrl));
		store.keep("clothChangeSite", Screens.record("FactoryID", "121", "Key", "S1", "Value", "A区服务中心"));

		AtyAreaLife life = Life.openFromMenu("7001");
		Life.tap(life, "工服");
		Life.tap(life, "工衣置换");
		return Life.openStarted(life, AtyAreaLifeClothesChange.class);
	}
}
