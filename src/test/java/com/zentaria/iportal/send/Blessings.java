package com.zentaria.iportal.send;

import com.zentaria.iportal.livingcircle.CircleScreens;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.send.blessings.aty.AtyHotSongs;
import com.zentaria.iportal.send.blessings.aty.AtySearchSongs;
import com.zentaria.iportal.send.blessings.aty.AtySendBlessings;
import com.zentaria.iportal.send.blessings.bean.SearchSongInfo;
import com.zentaria.iportal.send.blessings.delegate.SendMusicData;
import com.zentaria.iportal.service.PlayMp3Service;
import com.zentaria.iportalandroidspeed.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** What the tests of sending blessings share: the themes, songs and cards kept, and the steps. */
final class Blessings {

	private Blessings() {
	}

	/**
	 * The app started with the menu item 送祝福; the themes 生日祝福 (T1) and 节日问候 (T2); the songs
	 * of 生日祝福 (祝你生日快乐 by 群星 sent twice before, 明天会更好, 朋友, 感恩的心); a card and two
	 * ready-made blessings of it.
	 */
	static void kept() throws Exception {
		CircleScreens.startWithMenu("6201", "送祝福", AtySendBlessings.class);
		CircleScreens.keep("blessingTheme", "Id", "T1", "Name", "生日祝福", "PicUrl", "");
		CircleScreens.keep("blessingTheme", "Id", "T2", "Name", "节日问候", "PicUrl", "");
		String[][] songs = {{"S1", "祝你生日快乐", "群星"}, {"S2", "明天会更好", "群星"}, {"S3", "朋友", "周华健"},
				{"S4", "感恩的心", "欧阳菲菲"}};
		for (String[] s : songs) {
			CircleScreens.keep("song", "Id", s[0], "Name", s[1], "Singer", s[2], "ThemeIds", "T1", "LinkUrl", "{base}/song/" + s[0] + ".mp3",
					"PicUrl", "", "SingerPicUrl", "", "Source", "portal", "SourceId", s[0]);
		}
		CircleScreens.keep("greetingCard", "Id", "OLD1", "From", "1002", "Song", "祝你生日快乐");
		CircleScreens.keep("greetingCard", "Id", "OLD2", "From", "1003", "Song", "祝你生日快乐");
		CircleScreens.keep("blessingCard", "Id", "K1", "ThemeId", "T1", "Name", "粉色气球", "Color", "E91E63", "PicUrl", "", "TipPicUrl", "");
		CircleScreens.keep("blessingWords", "ThemeId", "T1", "Content", "生日快乐，天天开心", "PicUrl", "");
		CircleScreens.keep("blessingWords", "ThemeId", "T1", "Content", "愿你岁岁平安", "PicUrl", "");
		// the device plays any address: Robolectric's player needs to be told it can
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	/** Sending blessings, opened from the home menu, on its first step. */
	static AtySendBlessings open() throws Exception {
		AtySendBlessings send = CircleScreens.open(CircleScreens.menuIntent("6201"));
		CircleScreens.waitFor(send, "Ta的手机号");
		return send;
	}

	/** The view of the step on the screen (the delegate shown). */
	static View step(FragmentActivity screen) {
		Fragment shown = null;
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (f.isAdded() && !f.isHidden() && f.getView() != null) {
				shown = f;
			}
		}
		return shown.getView();
	}

	/**
	 * Taps the view with the id on the step shown, and lets the app answer (the steps' buttons
	 * take the next tap only once the main thread has run on).
	 */
	static void tap(FragmentActivity screen, int id) {
		step(screen).findViewById(id).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** The first step filled in: to 13900000000 (小李), today, from 老王; then the theme step. */
	static void sendTo(AtySendBlessings send) throws Exception {
		View step = step(send);
		((EditText) step.findViewById(R.id.et_send_to_tel)).setText("13900000000");
		((EditText) step.findViewById(R.id.et_send_to_name)).setText("小李");
		tap(send, R.id.et_send_time);
		AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		((EditText) step.findViewById(R.id.et_send_name)).setText("老王");
		tap(send, R.id.btn_next);
		CircleScreens.waitFor(send, "生日祝福");
	}

	/** The music step's first song chosen: hot songs, the song's picture, its search row. */
	static void firstSong(AtySendBlessings send, String song) throws Exception {
		tap(send, R.id.ly_add_music_first);
		AtyHotSongs hot = CircleScreens.next(send, AtyHotSongs.class);
		CircleScreens.waitFor(hot, song);
		GridView songs = hot.findViewById(R.id.gView1);
		CircleScreens.rowOf(songs, song).findViewById(R.id.topImage).performClick();
		AtySearchSongs search = CircleScreens.next(hot, AtySearchSongs.class);
		ListView results = search.findViewById(R.id.result_list_view);
		Screens.waitUntil(() -> results.getChildCount() > 0);
		View row = CircleScreens.rowOf(results, song);
		results.performItemClick(row, results.getPositionForView(row), 0);
		returnResult(search, hot);
		returnResult(hot, send);
	}

	/**
	 * Opened with the blessings kept, and walked to the words step: the first step filled in, the
	 * song chosen, the card 粉色气球, and the ready-made words at the position tapped.
	 */
	static AtySendBlessings wordsFromTemplate(String song, String words, int position) throws Exception {
		kept();
		AtySendBlessings send = open();
		sendTo(send);
		tap(send, R.id.btn_next);
		CircleScreens.waitFor(send, "添加歌曲");
		firstSong(send, song);
		tap(send, R.id.btn_next);
		CircleScreens.waitFor(send, "粉色气球");
		tap(send, R.id.btn_next);
		tap(send, R.id.ly_add_messgae);
		CircleScreens.waitFor(send, words);
		ListView list = step(send).findViewById(R.id.lv_message);
		list.performItemClick(CircleScreens.rowOf(list, words), position, position);
		return send;
	}

	/** What a finished screen sets is handed to the screen that started it, as the system does. */
	static void returnResult(Activity finished, Activity caller) throws Exception {
		Screens.waitUntil(finished::isFinishing);
		CircleScreens.close(finished);
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/**
	 * The player service as the system runs it for a screen that binds it with the song (the
	 * intent the screen builds: the service with the song under SEND_MUSIC_DATA): created, bound,
	 * its binder handed to the screen's connection.
	 */
	static ServiceController<PlayMp3Service> playerFor(SearchSongInfo song) {
		Intent bind = new Intent(RuntimeEnvironment.getApplication(), PlayMp3Service.class)
				.putExtra(SendMusicData.SEND_MUSIC_DATA.name(), song);
		ServiceController<PlayMp3Service> service = Robolectric.buildService(PlayMp3Service.class, bind).create();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), PlayMp3Service.class), service.get().onBind(bind));
		return service;
	}

	/** A song as the screens carry it. */
	static SearchSongInfo song(String id, String name, String singer) throws Exception {
		SearchSongInfo song = new SearchSongInfo();
		song.setId(id);
		song.setSongName(name);
		song.setSonger(singer);
		song.setLinkUrl(CircleScreens.store().baseUrl() + "/song/" + id + ".mp3");
		return song;
	}
}
