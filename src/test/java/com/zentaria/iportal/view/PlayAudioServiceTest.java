package com.zentaria.iportal.view;

import com.zentaria.iportal.frg.ServiceScreens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.pocketManager.PocketManagerTwoWebActivity;
import com.zentaria.iportal.view.FloatingView.FloatingViewManager;
import com.zentaria.iportal.view.FloatingView.PlayAudioService;
import com.zentaria.iportalandroidspeed.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

/**
 * The audio of a pocket page (view.FloatingView.PlayAudioService): the page's script hands the app
 * a broadcast to play (its bridge's getData with voicetitle and voiceurl, PocketManagerTwoWebActivity
 * as the pocket steward's "more" opens it); the floating music button shows, the service plays the
 * audio, its panel shows the title, and its pause mark pauses the player.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayAudioServiceTest {

	@Test
	public void thePagesAudioPlaysUnderTheFloatingButtonAndPauses() throws Exception {
		Screens.launchLoggedIn();
		// the device plays the audio; Robolectric's player needs to be told its length
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		String page = ServiceScreens.store().baseUrl() + "/page/notice.html";
		PocketManagerTwoWebActivity web = ServiceScreens.open(new Intent(RuntimeEnvironment.getApplication(), PocketManagerTwoWebActivity.class)
				.putExtra("url", page).putExtra("FullsrcBtn", "N").putExtra("ScreenShotBtn", "N").putExtra("MailBtn", "N"));

		// the page's script: android.getData('{"voicetitle": ..., "voiceurl": ...}')
		String audio = ServiceScreens.store().baseUrl() + "/audio/safety.mp3";
		Object bridge = shadowOf((WebView) web.findViewById(R.id.webview)).getJavascriptInterface("android");
		Method getData = bridge.getClass().getMethod("getData", String.class);
		getData.setAccessible(true);
		getData.invoke(bridge, new JSONObject().put("voicetitle", "今日安全播报").put("voiceurl", audio).toString());
		shadowOf(Looper.getMainLooper()).idle();

		PlayAudioService service = ServiceScreens.runStarted(PlayAudioService.class);
		MediaPlayer player = ReflectionHelpers.getField(service, "mediaPlayer");
		Screens.waitUntil(() -> shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED);
		assertEquals(DataSource.toDataSource(audio), shadowOf(player).getDataSource());

		// the floating button over the page; a tap opens its panel with the title
		View button = FloatingViewManager.getInstance().getMagnetView();
		assertNotNull(button);
		tap(button);
		Screens.assertShown(web, "今日安全播报");
		Screens.save(web, "floating-audio");

		web.findViewById(R.id.pause_play).performClick();
		Screens.waitUntil(() -> shadowOf(player).getState() == ShadowMediaPlayer.State.PAUSED);
	}

	/** A finger's quick tap: down and up at the view's middle. */
	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
