/*
 * Drives the program's start through its own screens: a first run from the package's launch intent
 * through the policy page, the welcome pages and the guide to the login screen, and a later run
 * with a stored user straight to the main screen. Each screen is built from the intent the one
 * before it started, and pictures are saved at the main stops.
 */
package com.zentaria.iportal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zentaria.iportal.aty.AtyLogin;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.aty.AtyUserGuideView;
import com.zentaria.iportal.welcomepager.AtyWelcomePager;
import com.zentaria.iportal.welcomepager.WelcomeFirstPager;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The program's start, as a user meets it on a first run. Also the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstRunGoesFromTheLaunchPageThroughWelcomeAndGuideToLogin() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Checks the manifest's launcher first; getLaunchIntentForPackage gives null when there is
		// none, and the next line then throws NullPointerException.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(WelcomeFirstPager.class.getName(), launch.getComponent().getClassName());

		WelcomeFirstPager first = Robolectric.buildActivity(WelcomeFirstPager.class, launch).setup().get();
		// On a first run no agreement is stored, so the policy page waits for this tap, where
		// Screens.launchAgain stores the agreement itself.
		Screens.assertShown(first, "同意").performClick();

		AtyWelcomePager welcome = next(first, AtyWelcomePager.class);
		Screens.save(welcome, "start-welcome");
		Screens.assertShown(welcome, "立即体验").performClick();

		AtyUserGuideView guide = next(welcome, AtyUserGuideView.class);
		// Three taps move through the guide's pages; after the last, next expects the guide to
		// have started AtyLogin.
		for (int page = 0; page < 3; page++) {
			guide.findViewById(R.id.iv_guide_view).performClick();
		}

		AtyLogin login = next(guide, AtyLogin.class);
		Screens.assertShown(login, "登录");
		Screens.assertShown(login, "个人隐私政策");
		Screens.save(login, "start-login");
	}

	@Test
	public void aStoredUserGoesStraightToTheMainScreen() throws Exception {
		// Unlike Screens.launchLoggedIn, the server store is not reset here; launchAgain adds the
		// agreed policy and the seen version.
		Screens.logInDemoUser();
		Activity main = Screens.launchAgain();
		assertEquals(AtyMain.class, main.getClass());
		Screens.assertShown(main, "口袋应用");
		Screens.save(main, "start-main");
	}

	/**
	 * Takes the oldest started intent not yet taken from that screen, so a screen that started
	 * another activity first fails the check; with none started, intent is null and a
	 * NullPointerException ends the test.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}
}
