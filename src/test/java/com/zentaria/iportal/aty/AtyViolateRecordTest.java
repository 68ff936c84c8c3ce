/*
 * A Robolectric test of the discipline-rules screen. Tapping 我已阅读并确认 starts a password screen for
 * a result. The test types a password, feeds that screen's result back to the rules screen, then
 * waits for a "violateRead" record. Its time and Way value must match what the screen shows and
 * what was sent.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyViolateRecord;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The discipline rules (menu item 违纪处理规定): the user reads them and confirms with the login
 * password (the password screen the code opens); the time of reading then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyViolateRecordTest {

	@Test
	public void theReadingIsConfirmedWithThePassword() throws Exception {
		Screens.launchLoggedIn();
		// A single rule text is enough for the screen to have something to show.
		ScreenActions.store().keep("violateRule", Screens.record("Text", "第一条 上班时间不得擅离岗位。"));
		AtyViolateRecord screen = ScreenActions.openFromMenu(AtyViolateRecord.class, "6901", "违纪处理规定");
		Screens.assertShown(screen, "违纪处理规定");
		ScreenActions.click(ScreenActions.waitShown(screen, "我已阅读并确认"));
		Screens.save(screen, "violate");

		// The confirm tap must have started the password screen for a result, not as a plain
		// start.
		ShadowActivity.IntentForResult check = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(SalaryPwdLoginActivity.class.getName(), check.intent.getComponent().getClassName());
		SalaryPwdLoginActivity password = ScreenActions.open(check.intent);
		((EditText) password.findViewById(R.id.salary_pwd_login_content)).setText("123456");
		ScreenActions.click(password.findViewById(R.id.bt_salary_pwd_login_confirm));
		Screens.waitUntil(password::isFinishing);
		Intent result = shadowOf(password).getResultIntent();
		// The result the password screen set is delivered to the rules screen by hand, as the
		// system would when it closes.
		shadowOf(screen).receiveResult(check.intent, shadowOf(password).getResultCode(), result);

		// The reading is recorded only after the password result arrives, so the test waits for
		// the first kept record.
		Screens.waitUntil(() -> !ScreenActions.store().kept("violateRead").isEmpty());
		ScreenActions.waitShown(screen, "阅读时间：" + ScreenActions.store().kept("violateRead").get(0).get("Time"));
		Screens.assertShown(screen, "阅读人：");
		// The confirmation is sent with Way "1".
		assertEquals("1", ScreenActions.store().kept("violateRead").get(0).get("Way"));
	}
}
