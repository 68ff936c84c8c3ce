/*
 * Opens AtySendBlessingsShow2 with a plain intent after cards() keeps song S2 and two unviewed
 * cards, C1 addressed to 1001 and C2 to 1002. Without an extra the screen shows C1, plays S2
 * through the bound PlayMp3Service and stores a greetingCardViewed record for C1. With VALUE "C2"
 * it shows C2. Once C1 is recorded as viewed, a plain open ends in the toast 暂无待收听的祝福.
 */
package com.zentaria.iportal.send;

import com.zentaria.iportal.livingcircle.CircleScreens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.send.blessings.aty.AtySendBlessingsShow2;
import com.zentaria.iportal.service.PlayMp3Service;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The card waiting for the user (AtySendBlessingsShow2; nothing in the code opens it, so it is
 * opened by its own intent): the latest card sent to them that they have not seen, its song
 * played by the player service (PlayMp3Service, bound with the card's song), reported seen; with
 * extra VALUE, the card of that id; with none waiting, the server's words.
 */
@RunWith(RobolectricTestRunner.class)
public class AtySendBlessingsShow2Test {

	private static void cards() throws Exception {
		CircleScreens.start();
		// Without a media info provider the shadow player cannot prepare the song's address.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// The cards carry S2's full address as SongLinkUrl, while the song record keeps its
		// address in the {base} form.
		String link = CircleScreens.store().baseUrl() + "/song/S2.mp3";
		CircleScreens.keep("song", "Id", "S2", "Name", "明天会更好", "Singer", "群星", "LinkUrl", "{base}/song/S2.mp3");
		CircleScreens.keep("greetingCard", "Id", "C1", "From", "1002", "To", "1001", "FromNick", "小红", "ToNick", "王经理",
				"Theme", "节日问候", "Song", "明天会更好", "Artist", "群星", "Thoughts", "节日快乐", "SongLinkUrl", link,
				"BgColor", "", "AuditStatus", "2", "IsView", "0");
		CircleScreens.keep("greetingCard", "Id", "C2", "From", "1001", "To", "1002", "FromNick", "王经理", "ToNick", "小红",
				"Theme", "生日祝福", "Song", "明天会更好", "Artist", "群星", "Thoughts", "天天开心", "SongLinkUrl", link,
				"BgColor", "", "AuditStatus", "2", "IsView", "0");
	}

	@Test
	public void theCardWaitingPlaysItsSongThroughThePlayerService() throws Exception {
		cards();
		// The service is registered before the card opens, so the card's bind receives it.
		ServiceController<PlayMp3Service> player = Blessings.playerFor(Blessings.song("S2", "明天会更好", "群星"));
		AtySendBlessingsShow2 card = CircleScreens.open(new Intent(RuntimeEnvironment.getApplication(), AtySendBlessingsShow2.class));
		CircleScreens.waitFor(card, "明天会更好-群星");
		Screens.assertShown(card, "节日快乐");
		Screens.assertShown(card, "小红");
		MediaPlayer playing = ReflectionHelpers.getField(player.get(), "mediaPlayer");
		Screens.waitUntil(playing::isPlaying);
		assertEquals(DataSource.toDataSource(CircleScreens.store().baseUrl() + "/song/S2.mp3"),
				shadowOf(playing).getDataSource());
		assertTrue(card.findViewById(R.id.btn_play).isSelected());
		// The viewed report arrives asynchronously, so the test waits until the store holds a
		// record before reading it.
		Screens.waitUntil(() -> !CircleScreens.store().kept("greetingCardViewed").isEmpty());
		// C1 is the card shown when no id is given, and it is the one reported.
		assertEquals("C1", CircleScreens.store().kept("greetingCardViewed").get(0).get("Id"));
		Screens.save(card, "blessing-show2");

		card.findViewById(R.id.btn_play).performClick();
		// Stopping is waited for rather than asserted at once.
		Screens.waitUntil(() -> !playing.isPlaying());
		player.unbind().destroy();
	}

	@Test
	public void theCardOfAnIdShowsAndNoneWaitingIsSaidSo() throws Exception {
		cards();
		ServiceController<PlayMp3Service> player = Blessings.playerFor(Blessings.song("S2", "明天会更好", "群星"));
		// VALUE picks the card by id; C2's words 天天开心 and the name 小红 on it must show.
		AtySendBlessingsShow2 card = CircleScreens.open(new Intent(RuntimeEnvironment.getApplication(), AtySendBlessingsShow2.class)
				.putExtra("VALUE", "C2"));
		CircleScreens.waitFor(card, "天天开心");
		Screens.assertShown(card, "小红");
		// The first card's service is released before the second screen opens.
		player.unbind().destroy();

		// With C1 recorded as viewed, no kept card addressed to 1001 is left unviewed.
		CircleScreens.keep("greetingCardViewed", "Id", "C1", "Account", "U1001");
		CircleScreens.open(new Intent(RuntimeEnvironment.getApplication(), AtySendBlessingsShow2.class));
		// The toast follows the server's answer, so the test waits for it.
		Screens.waitUntil(() -> "暂无待收听的祝福".equals(ShadowToast.getTextOfLatestToast()));
	}
}
