/*
 * Reaches AtyHotSongs through the blessing steps and checks the theme's hot singers and songs. It
 * then searches through AtySearchSongs: a name with no match gives a toast, 群星 lists its songs,
 * and tapping one finishes the search with RETURN_SONG and the SearchSongInfo under "song".
 */
package com.zentaria.iportal.send;

import com.zentaria.iportal.livingcircle.CircleScreens;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.send.blessings.aty.AtyHotSongs;
import com.zentaria.iportal.send.blessings.aty.AtySearchSongs;
import com.zentaria.iportal.send.blessings.aty.AtySendBlessings;
import com.zentaria.iportal.send.blessings.bean.SearchSongInfo;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Choosing a song (AtyHotSongs, the music step's add; AtySearchSongs, its search): the theme's
 * singers and songs, the most sent first, the fourth on as a ranked list; the search finds a
 * singer's songs (after one that finds none says so) and hands the one tapped back.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyHotSongsTest {

	private static AtyHotSongs hotSongs() throws Exception {
		Blessings.kept();
		AtySendBlessings send = Blessings.open();
		Blessings.sendTo(send);
		Blessings.tap(send, R.id.btn_next);
		CircleScreens.waitFor(send, "添加歌曲");
		Blessings.tap(send, R.id.ly_add_music_second);
		AtyHotSongs hot = CircleScreens.next(send, AtyHotSongs.class);
		// T1 is the theme kept as 生日祝福, the one on screen when sendTo returns; the music step
		// hands it on as ThemeID.
		assertEquals("T1", hot.getIntent().getStringExtra("ThemeID"));
		// Waiting for a song confirms that the theme's songs have loaded before anything is read.
		CircleScreens.waitFor(hot, "感恩的心");
		return hot;
	}

	@Test
	public void theThemesSingersAndSongsShowMostSentFirst() throws Exception {
		AtyHotSongs hot = hotSongs();
		Screens.assertShown(hot, "热门歌手");
		Screens.assertShown(hot, "周华健");
		Screens.assertShown(hot, "热门歌曲");
		Screens.assertShown(hot, "祝你生日快乐");
		Screens.assertShown(hot, "4");
		Screens.save(hot, "hot-songs");
		// 祝你生日快乐 is the only song that kept() gives earlier cards (OLD1 and OLD2), so it must take
		// the first cell of gView1.
		assertEquals("祝你生日快乐", ((android.widget.TextView) ((android.widget.GridView) hot.findViewById(R.id.gView1))
				.getChildAt(0).findViewById(R.id.main_title)).getText().toString());
	}

	@Test
	public void theSearchFindsASingersSongsAndHandsTheTappedOneBack() throws Exception {
		AtyHotSongs hot = hotSongs();
		hot.findViewById(R.id.search_button).performClick();
		AtySearchSongs search = CircleScreens.next(hot, AtySearchSongs.class);
		((EditText) search.findViewById(R.id.search_bar)).setText("没有这首歌");
		search.findViewById(R.id.search_button).performClick();
		// Toasts come after the search answers, so the test waits for the text rather than
		// asserting it at once.
		Screens.waitUntil(() -> "服务器没有含有没有这首歌为名的歌手或者歌曲".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) search.findViewById(R.id.search_bar)).setText("群星");
		search.findViewById(R.id.search_button).performClick();
		CircleScreens.waitFor(search, "明天会更好");
		Screens.assertShown(search, "祝你生日快乐");
		Screens.save(search, "search-songs");

		ListView results = search.findViewById(R.id.result_list_view);
		android.view.View row = CircleScreens.rowOf(results, "明天会更好");
		// The position is taken from the row view so that the click reports the row's real place
		// in the list.
		results.performItemClick(row, results.getPositionForView(row), 0);
		Screens.waitUntil(search::isFinishing);
		Intent chosen = org.robolectric.Shadows.shadowOf(search).getResultIntent();
		// No caller receives the result here, so its code and intent are read from the finished
		// screen's shadow.
		assertEquals(AtySearchSongs.RETURN_SONG, org.robolectric.Shadows.shadowOf(search).getResultCode());
		// S2 is the id kept for 明天会更好.
		assertEquals("S2", ((SearchSongInfo) chosen.getSerializableExtra("song")).getId());
	}
}
