/*
 * Tests the compelled notice screen, opened with a MalfeasanceAgreeBean under COMPEL as the salary
 * login opens it. open builds the notice, and notice finds the dialog that holds the agree button.
 * Each test advances the main looper eleven seconds so that the agree button, disabled at first,
 * becomes enabled. A correct password closes the screen, and the sign request is kept with the
 * notice id and the user number. An empty password is refused by the screen itself; a wrong one is
 * refused by the server, and nothing is kept.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyCompelTest;
import com.zentaria.iportal.bean.MalfeasanceAgreeBean;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The compelled notice the salary login opens (HasPaScreen "1"): after ten seconds of reading, the
 * user signs it with the password, and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyCompelTestTest {

	/** The screen as SalaryPwdLoginActivity opens it, with the reply's notice under "COMPEL". */
	private static AtyCompelTest open() throws Exception {
		Core.startLoggedIn();
		MalfeasanceAgreeBean notice = new MalfeasanceAgreeBean();
		notice.setId("PA7");
		notice.setShowTitle("廉洁承诺书");
		notice.setButtonText("我已阅读并同意");
		notice.setContentUrl(Core.store().baseUrl() + "/page/notice.html");
		notice.setHasPaScreen("1");
		Bundle extras = new Bundle();
		extras.putSerializable("COMPEL", notice);
		return Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyCompelTest.class).putExtras(extras));
	}

	@Test
	public void afterReadingThePasswordSignsTheNoticeAndTheScreenCloses() throws Exception {
		final AtyCompelTest screen = open();
		Dialog dialog = notice();
		Screens.assertShown(screen, "廉洁承诺书");
		Button agree = dialog.findViewById(R.id.btn_compel_agree);
		assertFalse(agree.isEnabled());
		// Idling 11 seconds runs the ten-second reading time out. Idling for less would leave the
		// button disabled, and the tap would do nothing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertTrue(agree.isEnabled());
		Screens.assertShown(screen, "我已阅读并同意");

		((TextView) dialog.findViewById(R.id.edit_compel_pwd)).setText("123456");
		Screens.save(screen, "core-compel-notice");
		Core.tap(screen, "我已阅读并同意");
		Screens.waitUntil(screen::isFinishing);
		assertEquals("PA7", Core.store().kept("paScreenSign").get(0).get("Id"));
		assertEquals("1001", Core.store().kept("paScreenSign").get(0).get("UserNo"));
	}

	@Test
	public void anEmptyPasswordShowsTheCodesMessageAndAWrongOneTheServers() throws Exception {
		final AtyCompelTest screen = open();
		Dialog dialog = notice();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		Core.tap(screen, "我已阅读并同意");
		// With the field empty, the screen shows its own toast at once, with no request.
		assertEquals("请输入口令密码!", ShadowToast.getTextOfLatestToast());

		((TextView) dialog.findViewById(R.id.edit_compel_pwd)).setText("000000");
		Core.tap(screen, "我已阅读并同意");
		// The reply to the wrong password arrives later, so the test waits for its toast. No sign
		// is kept, and the screen stays open.
		Screens.waitUntil(() -> "口令密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		assertTrue(Core.store().kept("paScreenSign").isEmpty());
		Screens.save(screen, "core-compel-refused");
	}

	private static Dialog notice() {
		// Goes through every dialog shown so far and picks the one that is still showing and
		// contains btn_compel_agree. Dismissed dialogs, and dialogs without that button, are
		// passed over.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.btn_compel_agree) != null) {
				return d;
			}
		}
		// If no dialog matches, the test fails here instead of returning null.
		throw new AssertionError("the notice is not shown");
	}
}
