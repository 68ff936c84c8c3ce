/*
 * Walks to the words step with 祝你生日快乐 and a ready-made blessing, then taps 预览. The song is read
 * out of the intent, and playerFor registers a PlayMp3Service for it before the preview opens, so
 * the preview's bind gets that service. The test checks the names and words, the service start,
 * playback of S1's address, and pausing and resuming by btn_play. Finally it checks that words
 * edited and saved on the preview come back to et_message once returnResult hands over the result.
 */
package com.zentaria.iportal.send;

import com.zentaria.iportal.livingcircle.CircleScreens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.send.blessings.aty.AtySendBlessings;
import com.zentaria.iportal.send.blessings.aty.AtySendBlessingsPreview;
import com.zentaria.iportal.send.blessings.bean.SearchSongInfo;
import com.zentaria.iportal.send.blessings.delegate.SendMusicData;
import com.zentaria.iportal.service.PlayMp3Service;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;

/**
 * The card's preview (AtySendBlessingsPreview, the words step's 预览): the names and words on the
 * card, the chosen song played by the player service (PlayMp3Service, which the preview starts
 * and binds with the song), paused and played again by its button; the words and names edited
 * there come back to the words step.
 */
@RunWith(RobolectricTestRunner.class)
public class AtySendBlessingsPreviewTest {

	@Test
	public void theCardShowsItsWordsPlaysTheSongAndHandsEditsBack() throws Exception {
		AtySendBlessings send = Blessings.wordsFromTemplate("祝你生日快乐", "愿你岁岁平安", 1);
		Blessings.tap(send, R.id.btn_preview);

		Intent intent = Screens.started(send, AtySendBlessingsPreview.class);
		// The extra is a HashMap whose entry under the same name is the list of songs chosen, and
		// element 0 is the song picked at the music step; the cast is unchecked because a
		// serialized map carries no type arguments.
		@SuppressWarnings("unchecked")
		SearchSongInfo song = ((List<SearchSongInfo>) ((HashMap<String, Object>) intent
				.getSerializableExtra(SendMusicData.SEND_MUSIC_DATA.name())).get(SendMusicData.SEND_MUSIC_DATA.name())).get(0);
		// The binder must be registered before the preview opens, since the shadow bindService
		// hands the preview whatever playerFor registered.
		ServiceController<PlayMp3Service> player = Blessings.playerFor(song);
		AtySendBlessingsPreview preview = CircleScreens.open(intent);
		// The header joins the song's name and singer with a hyphen; waiting for it means the song
		// has reached the screen.
		CircleScreens.waitFor(preview, "祝你生日快乐-群星");
		Screens.assertShown(preview, "小李");
		Screens.assertShown(preview, "老王");
		Screens.assertShown(preview, "愿你岁岁平安");
		// The shadow application only records started services; this checks that one start was
		// aimed at PlayMp3Service.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
				.anyMatch(started -> PlayMp3Service.class.getName().equals(started.getComponent().getClassName())));
		// mediaPlayer is a field of the service, read by reflection from the instance the
		// controller built.
		MediaPlayer playing = ReflectionHelpers.getField(player.get(), "mediaPlayer");
		// Playback begins only after the player prepares; kept() set a media info provider so that
		// any address can prepare.
		Screens.waitUntil(playing::isPlaying);
		// toDataSource builds the same key that the shadow player stored for the address it was
		// given.
		assertEquals(DataSource.toDataSource(CircleScreens.store().baseUrl() + "/song/S1.mp3"),
				shadowOf(playing).getDataSource());
		assertTrue(preview.findViewById(R.id.btn_play).isSelected());
		Screens.save(preview, "blessing-preview");
		preview.findViewById(R.id.btn_play).performClick();
		// Pausing happens within the click, so it is asserted right away.
		assertFalse(playing.isPlaying());
		assertFalse(preview.findViewById(R.id.btn_play).isSelected());
		// the button takes the next tap once the main thread has run on
		shadowOf(android.os.Looper.getMainLooper()).idle();
		preview.findViewById(R.id.btn_play).performClick();
		assertTrue(playing.isPlaying());

		// assertShown returns the view it found, so the button can be clicked straight from it.
		Screens.assertShown(preview, "修改").performClick();
		((EditText) preview.findViewById(R.id.tv_content)).setText("愿你岁岁平安，年年有今日");
		Screens.assertShown(preview, "保存").performClick();
		Screens.assertShown(preview, "返回").performClick();
		// returnResult waits for the preview to finish and hands its result to the words step.
		Blessings.returnResult(preview, send);
		// The service controller is unbound and destroyed only after the preview has closed.
		player.unbind().destroy();
		assertEquals("愿你岁岁平安，年年有今日",
				((EditText) Blessings.step(send).findViewById(R.id.et_message)).getText().toString());
		Screens.assertShown(send, "愿你岁岁平安，年年有今日");
	}
}
