package com.zentaria.iportal.aty;

import com.zentaria.iportal.Tap;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.aty.AtySpeak;
import com.zentaria.iportal.frg.FrgHome;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import portalstub.PortalServer;

/**
 * The voice assistant of the home tab (aty.AtySpeak, FrgHome's speak icon, shown when the server
 * gives the employee the assistant): its prompt and hints; holding the button listens, and the
 * speech SDK's stand-in, which recognizes nothing, ends in the server's "not heard" text (so the
 * search for the spoken menu, AppVoiceAssistantManage-GetVoiceList, is never asked).
 */
@RunWith(RobolectricTestRunner.class)
public class AtySpeakTest {

	@Test
	public void theSpeakIconOpensThePromptsAndHoldingTheButtonListens() throws Exception {
		PortalServer.shared().reset();
		PortalServer.shared().store().keep("voiceAssistant", Screens.record("EmpNo", "1001",
				"Title", "您好，想打开哪个应用？", "WarningInfo", "按住说话", "FinishInfo", "松开结束",
				"ErrorInfo", "没听清，请再说一次", "Prompts", "打开请假申请;打开薪资查询"));
		Screens.logInDemoUser();
		AtyMain main = (AtyMain) Screens.launchAgain();
		// the home tab as AtyMain.changeTab adds it (its fixed tab list names FrgWebView for 首页)
		FrgHome home = new FrgHome();
		main.getSupportFragmentManager().beginTransaction()
				.add(R.id.fl_fragment, home, FrgHome.class.getName() + 0).commitNow();
		View icon = main.findViewById(R.id.img_speack_icon);
		// the icon hands on the permission the home has read (GetVoiceLimit)
		Screens.waitUntil(() -> icon.getVisibility() == View.VISIBLE && ReflectionHelpers.getField(home, "speakBean") != null);
		Tap.on(icon);
		Intent speak = Screens.started(main, AtySpeak.class);
		AtySpeak screen = Robolectric.buildActivity(AtySpeak.class, speak).setup().get();
		Tap.settle();
		Screens.assertShown(screen, "您好，想打开哪个应用？");
		Screens.assertShown(screen, "打开请假申请");
		Screens.assertShown(screen, "打开薪资查询");
		Screens.save(screen, "speak");

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		touch(screen, MotionEvent.ACTION_DOWN);
		Screens.assertShown(screen, "松开结束");
		touch(screen, MotionEvent.ACTION_UP);
		Screens.assertShown(screen, "按住说话");
		Screens.waitUntil(() -> Tap.shows(screen, "没听清，请再说一次"));
	}

	/** A finger on the speak button, as on the screen. */
	private static void touch(AtySpeak screen, int action) {
		View button = Tap.onScreen(screen.findViewById(R.id.btn_speak));
		long now = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
		Tap.settle();
	}
}
