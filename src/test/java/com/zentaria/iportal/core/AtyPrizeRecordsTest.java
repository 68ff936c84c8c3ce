/*
 * Robolectric tests of the prize records screen for the logged-in user 1001. The first test keeps
 * three prizeDraw records: a good and a ticket for 1001 with different dates, and one prize for
 * 1002. It expects two rows with the later ticket first, each drawn as its PicUrl picture.
 * Clicking the ticket opens its ViewUrl, and clicking the good opens GiftAddress with a PrizeID
 * query. The second test keeps nothing and waits for the server's 暂无中奖记录 message. page() reads the
 * address from each click's web screen intent.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyPrizeRecords;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.LuckyTurntablePrizeRecordsItem;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The prizes a user won (the 中奖记录 button of the golden-egg and turntable draws): newest first;
 * a good opens the page telling how to collect it, a ticket its own page.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyPrizeRecordsTest {

	@Test
	public void theUsersPrizesShowNewestFirstAndOpenTheirPages() throws Exception {
		Core.startLoggedIn();
		Core.store().keep("prizeDraw", Screens.record("UserNo", "1001", "Title", "砸金蛋", "AwardName", "保温杯",
				"AwardType", "Good", "AwardId", "A1", "Date", "2026/12/01", "PicUrl", "{base}/icon/cup.png",
				"GiftAddress", "{base}/page/gift.html"));
		Core.store().keep("prizeDraw", Screens.record("UserNo", "1001", "Title", "幸运转盘", "AwardName", "电影票",
				"AwardType", "Ticket", "AwardId", "A2", "Date", "2026/12/02", "PicUrl", "{base}/icon/ticket.png",
				"ViewUrl", "{base}/page/ticket.html"));
		// This prize belongs to another user and must not be listed.
		Core.store().keep("prizeDraw", Screens.record("UserNo", "1002", "Title", "砸金蛋", "AwardName", "雨伞",
				"AwardType", "Good", "AwardId", "A3"));

		AtyPrizeRecords screen = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyPrizeRecords.class));
		final ListView list = screen.findViewById(R.id.lv_luckyturntable_title_list);
		Screens.waitUntil(() -> list.getAdapter() != null);
		// Only user 1001's two prizes appear.
		assertEquals(2, list.getAdapter().getCount());
		// The ticket is item 0 though kept second, because its date is the later one.
		assertEquals("电影票", ((LuckyTurntablePrizeRecordsItem) list.getAdapter().getItem(0)).getPrizeName());
		assertEquals("保温杯", ((LuckyTurntablePrizeRecordsItem) list.getAdapter().getItem(1)).getPrizeName());
		// each prize shows as the server's picture of it (the rows' texts stay hidden by the code)
		shadowOf(Looper.getMainLooper()).idle();
		ImageView ticket = list.getChildAt(0).findViewById(R.id.card_img);
		ImageView cup = list.getChildAt(1).findViewById(R.id.card_img);
		// The pictures arrive after the rows are built, so both drawables are awaited.
		Screens.waitUntil(() -> ticket.getDrawable() != null && cup.getDrawable() != null);
		// A positive height shows each picture actually takes space in its row.
		assertTrue(ticket.isShown() && ticket.getHeight() > 0 && cup.isShown() && cup.getHeight() > 0);
		Screens.save(screen, "core-prize-records");

		String base = Core.store().baseUrl();
		ticket.performClick();
		// A ticket opens its ViewUrl unchanged.
		assertEquals(base + "/page/ticket.html", page(screen));
		cup.performClick();
		// A good opens GiftAddress with a PrizeID parameter added; only the prefix is checked.
		assertTrue(page(screen).startsWith(base + "/page/gift.html?PrizeID="));
	}

	@Test
	public void noPrizesShowTheServersMessage() throws Exception {
		Core.startLoggedIn();
		AtyPrizeRecords screen = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyPrizeRecords.class));
		final TextView none = screen.findViewById(R.id.tv_luckyturntable_list_show_nomessage);
		// The test waits until the message view is both visible and filled with text.
		Screens.waitUntil(() -> none.getVisibility() == View.VISIBLE && none.getText().length() > 0);
		Screens.assertShown(screen, "暂无中奖记录");
	}

	/**
	 * Returns the URL held in the GridViewItemInfo that the last web screen started from the
	 * records received as itemInfo.
	 */
	private static String page(AtyPrizeRecords screen) {
		Intent web = Screens.started(screen, AtyWebView02.class);
		return ((GridViewItemInfo) web.getSerializableExtra("itemInfo")).getWebURL();
	}
}
