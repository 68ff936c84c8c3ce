/*
 * Keeps one unread card C1, opens AtyGreetingCardsReceived, taps its first row and follows the
 * start to AtySendBlessingsShow. It checks the names, the words, the card's own mediaPlayer
 * playing S1's address, a greetingCardViewed record for C1, and that 发送 sets RESULT_OK and
 * finishes the screen.
 */
package com.zentaria.iportal.send;

import com.zentaria.iportal.livingcircle.CircleScreens;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyGreetingCardsReceived;
import com.zentaria.iportal.send.blessings.aty.AtySendBlessingsShow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * A card received (AtySendBlessingsShow, a row of the unread cards, AtyGreetingCardsReceived):
 * the names, the words and the song, which plays; the server hears the card was looked at; 发送
 * closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class AtySendBlessingsShowTest {

	@Test
	public void aReceivedCardShowsItsWordsPlaysItsSongAndIsMarkedSeen() throws Exception {
		CircleScreens.start();
		CircleScreens.keep("greetingCard", "Id", "C1", "From", "1002", "To", "1001", "FromNick", "小红", "ToNick", "王经理",
				"Type", "生日贺卡", "Phone", "13800000000", "Time", "2026/05/01", "Theme", "生日祝福", "Song", "祝你生日快乐",
				"Artist", "群星", "Thoughts", "生日快乐", "SongLinkUrl", CircleScreens.store().baseUrl() + "/song/S1.mp3",
				"BgColor", "", "Status", "已送达", "AuditStatus", "2", "IsView", "0", "ViewStatus", "未读");
		// The provider is set before the card screen prepares its player, so the S1 address can
		// play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		AtyGreetingCardsReceived cards = Robolectric.buildActivity(AtyGreetingCardsReceived.class).setup().get();
		ListView list = cards.findViewById(com.zentaria.iportalandroidspeed.R.id.cardList);
		// Rows appear only after the list loads from the store, so the tap waits for the first
		// child.
		Screens.waitUntil(() -> list.getChildCount() > 0);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// next gives the screen that the received list started for the row.
		AtySendBlessingsShow card = CircleScreens.next(cards, AtySendBlessingsShow.class);

		CircleScreens.waitFor(card, "祝你生日快乐-群星");
		Screens.assertShown(card, "王经理");
		Screens.assertShown(card, "小红");
		Screens.assertShown(card, "生日快乐");
		// The card holds its own player in the mediaPlayer field; playback starts after preparing,
		// so it is waited for.
		Screens.waitUntil(() -> card.mediaPlayer.isPlaying());
		assertEquals(DataSource.toDataSource(CircleScreens.store().baseUrl() + "/song/S1.mp3"),
				shadowOf(card.mediaPlayer).getDataSource());
		Screens.waitUntil(() -> !CircleScreens.store().kept("greetingCardViewed").isEmpty());
		assertEquals("C1", CircleScreens.store().kept("greetingCardViewed").get(0).get("Id"));
		Screens.save(card, "blessing-show");

		Screens.assertShown(card, "发送").performClick();
		// The result code is set within the click, while the finish may follow, so only the finish
		// is waited for.
		assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
		Screens.waitUntil(card::isFinishing);
	}
}
