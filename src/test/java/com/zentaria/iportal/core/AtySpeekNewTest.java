/*
 * Robolectric tests of the voice assistant, opened from the main screen's bottom icon. open() logs
 * in and clicks that icon. The tests then advance the main looper to reach the delayed suggestion
 * list, drive the speak button with synthetic touch events through touch(), and answer permission
 * requests by hand through refuse(). Suggestions are counted against the server menu's items of
 * type Native. A picked suggestion is checked both by the activity it starts and by the
 * voiceQueryLog entry the server keeps.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.aty.AtySetting;
import com.zentaria.iportal.aty.AtySpeekNew;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The voice assistant (the microphone of the main screen's bottom bar): the server's prompts and
 * suggestions; holding the button listens (with the microphone allowed, AtyPermissionCheck), and
 * the speech SDK's stand-in, which recognizes nothing, ends in the code's "not heard" prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class AtySpeekNewTest {

	@Test
	public void thePromptsShowAndHoldingTheButtonListens() throws Exception {
		AtySpeekNew screen = open();
		final TextView prompt = screen.findViewById(R.id.tv_title);
		Screens.waitUntil(() -> "你好，我是语音助手小小".equals(prompt.getText().toString()));
		Screens.assertShown(screen, "你好，我是语音助手小小");
		Screens.assertShown(screen, "按住说话");
		// after DelayTime1, the suggestions: the home menu's native items
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Screens.assertShown(screen, "试试这样说：");
		ListView suggestions = screen.findViewById(R.id.listview);
		// There is one row per Native menu item, as counted by menuNativeItems.
		assertEquals(menuNativeItems(), suggestions.getAdapter().getCount());
		Screens.assertShown(screen, "打开“设置”");
		Screens.assertShown(screen, "打开“意见反馈”");
		Screens.save(screen, "core-speek-new");

		// With the microphone granted, pressing the button starts listening instead of asking for
		// the permission.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		touch(screen, MotionEvent.ACTION_DOWN);
		Screens.assertShown(screen, "请说，小小在听");
		Screens.assertShown(screen, "松开结束");
		touch(screen, MotionEvent.ACTION_UP);
		// With nothing recognized after release, the prompt changes to the not-heard text later,
		// which is why the test waits for it.
		Screens.waitUntil(() -> "没听清，请再说一次".equals(prompt.getText().toString()));
		Screens.assertShown(screen, "没听清，请再说一次");
	}

	@Test
	public void aSuggestionOpensItsScreen() throws Exception {
		AtySpeekNew screen = open();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		((android.view.View) Screens.assertShown(screen, "打开“设置”").getParent()).performClick();
		// getNextStartedActivity takes the intent off the shadow's queue, so it is read only once
		// here.
		assertEquals(AtySetting.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
		// the assistant logs the item it opened
		Screens.waitUntil(() -> !Core.store().kept("voiceQueryLog").isEmpty());
		// The logged MenuId is the settings item just clicked, and EmpNo is the logged-in user's
		// number, 1001.
		assertEquals("2002", Core.store().kept("voiceQueryLog").get(0).get("MenuId"));
		assertEquals("1001", Core.store().kept("voiceQueryLog").get(0).get("EmpNo"));
	}

	@Test
	public void aRefusedMicrophoneShowsTheCodesMessages() throws Exception {
		AtySpeekNew screen = open();
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// While a rationale should be shown, the denial is taken as temporary and the not-allowed
		// toast appears.
		packages.setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
		refuse(screen);
		assertEquals("不允许获取麦克风权限", ShadowToast.getTextOfLatestToast());

		// refused for good
		packages.setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, false);
		// With the rationale flag now false, the same denial is read as permanent and the toast
		// changes.
		refuse(screen);
		assertEquals("获取麦克风权限已被永久拒绝", ShadowToast.getTextOfLatestToast());
	}

	/** Holds the button and refuses the microphone when asked. */
	private static void refuse(AtySpeekNew screen) {
		touch(screen, MotionEvent.ACTION_DOWN);
		touch(screen, MotionEvent.ACTION_UP);
		// The press and release made the screen request the permission; the last recorded request
		// gives its permissions and its code to send back.
		String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
		assertEquals(Manifest.permission.RECORD_AUDIO, asked[0]);
		// The result is delivered by calling the callback directly, because no system dialog
		// answers under Robolectric.
		screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, asked,
				new int[] {PackageManager.PERMISSION_DENIED});
	}

	private static AtySpeekNew open() throws Exception {
		AtyMain main = (AtyMain) Core.startLoggedIn();
		main.findViewById(R.id.img_bottom_icon).performClick();
		Intent speak = Screens.started(main, AtySpeekNew.class);
		return Core.open(speak);
	}

	private static int menuNativeItems() throws Exception {
		int n = 0;
		// Only menu rows whose Type is exactly "Native" are counted, matching the suggestions the
		// screen lists.
		for (java.util.Map<String, Object> m : Core.store().menu()) {
			if ("Native".equals(m.get("Type"))) {
				n++;
			}
		}
		return n;
	}

	private static void touch(AtySpeekNew screen, int action) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, at point (10, 10), with no meta state.
		MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
		screen.findViewById(R.id.btn_speak).dispatchTouchEvent(event);
		// Idling after each event runs what the touch handler posted, so the prompts are updated
		// before the next assertion.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
