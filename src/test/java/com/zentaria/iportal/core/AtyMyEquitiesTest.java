/*
 * Robolectric tests of the equities screen reached through the daily sign-in. fromTheSignIn starts
 * the program logged in with menu item 3001 mapped to the sign-in screen, opens it, taps the
 * equities button and returns the intent that tap started, without opening it. Prize records can
 * therefore be kept between building the intent and opening it. With a good and a ticket kept,
 * only one card is listed, and its icon leads to the web screen with the ticket's page address.
 * With nothing kept, the server's empty message shows.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyIntegralSign;
import com.zentaria.iportal.aty.AtyMyEquities;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My equities (我的权益 on the daily sign-in): the cards and tickets the user won, each opening its page. */
@RunWith(RobolectricTestRunner.class)
public class AtyMyEquitiesTest {

	@Test
	public void theCardsAndTicketsTheUserWonOpenTheirPages() throws Exception {
		Intent equities = fromTheSignIn();
		// This is a Good-type prize, and the list below holds only one card, so this record does
		// not become a card.
		Core.store().keep("prizeDraw", Screens.record("UserNo", "1001", "AwardName", "保温杯", "AwardType", "Good"));
		Core.store().keep("prizeDraw", Screens.record("UserNo", "1001", "AwardName", "电影票", "AwardType", "Ticket",
				"PicUrl", "{base}/icon/ticket.png", "ViewUrl", "{base}/page/ticket.html"));
		AtyMyEquities screen = Core.open(equities);
		final ListView cards = screen.findViewById(R.id.listView_card);
		Screens.waitUntil(() -> cards.getAdapter() != null);
		assertEquals(1, cards.getAdapter().getCount());
		Screens.assertShown(screen, "优惠券");
		Screens.save(screen, "core-my-equities");

		// The tap goes to the card's icon view, which is what starts the web screen.
		Core.tap(cards.getChildAt(0).findViewById(R.id.img_icon));
		Intent web = Screens.started(screen, AtyWebView.class);
		assertEquals(Core.store().baseUrl() + "/page/ticket.html",
				((GridViewItemInfo) web.getSerializableExtra("itemInfo")).getWebURL());
	}

	@Test
	public void noCardsShowTheServersMessage() throws Exception {
		AtyMyEquities screen = Core.open(fromTheSignIn());
		final TextView none = screen.findViewById(R.id.tv_card_no_message);
		// With no prizes kept, the empty-message view turns visible once loading ends, so the test
		// waits on its visibility rather than asserting at once.
		Screens.waitUntil(() -> none.getVisibility() == View.VISIBLE);
		Screens.assertShown(screen, "暂无卡券");
		Screens.save(screen, "core-my-equities-none");
	}

	/** Opens the daily sign-in from the menu and taps 我的权益: the screen it starts. */
	private static Intent fromTheSignIn() throws Exception {
		Core.startLoggedIn("3001", "每日签到", AtyIntegralSign.class);
		AtyIntegralSign sign = Core.open(Core.menuIntent("3001"));
		Core.tap(sign, "我的权益");
		// The intent is returned unopened so the caller can keep records before the screen loads.
		return Screens.started(sign, AtyMyEquities.class);
	}
}
