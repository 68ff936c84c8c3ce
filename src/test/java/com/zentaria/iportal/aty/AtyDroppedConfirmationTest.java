/*
 * Runs the transfer-confirmation screen under Robolectric against the stub portal server.
 * openWithNotice logs in, seeds a notice in the server's store and waits for its title to show.
 * Each test then checks the page loaded for that notice and what signing with the password leaves
 * in the store.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyDroppedConfirmation;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * The transfer confirmation: a message of the notifications whose menu id is 9901 opens it
 * (AtySearchMessagesByType, AtyNotification); the user reads the notice and signs it with the login
 * password.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyDroppedConfirmationTest {

	/** The intent the notifications open for a message of menu 9901. */
	private static Intent fromMessage() {
		return new Intent(RuntimeEnvironment.getApplication(), AtyDroppedConfirmation.class)
				.putExtra("FLAG", "SalaryManualSignPersonMain");
	}

	private static AtyDroppedConfirmation openWithNotice() throws Exception {
		Screens.launchLoggedIn();
		// UserNo 1001 and ID 3 reappear below, in the page URL and in the signed record, so
		// changing one here means changing it there too.
		PortalServer.shared().store().keep("transferNotice", Screens.record("UserNo", "1001", "ID", "3",
				"Title", "薪资转储确认", "Text", "本月起薪资转入新的工资卡。", "Button", "确认转储"));
		final AtyDroppedConfirmation screen = Robolectric.buildActivity(AtyDroppedConfirmation.class, fromMessage())
				.setup().get();
		Shown.waitFor(screen, "薪资转储确认");
		return screen;
	}

	@Test
	public void theUserSignsTheNoticeWithThePassword() throws Exception {
		AtyDroppedConfirmation screen = openWithNotice();
		Store store = PortalServer.shared().store();
		Shown.waitFor(screen, "确认转储", "1001");
		// The page's query joins the user number with the notice ID seeded in openWithNotice.
		assertEquals(store.baseUrl() + "/transferPage?Account=1001&ID=3",
				shadowOf((WebView) screen.findViewById(R.id.id_webView)).getLastLoadedUrl());
		Screens.save(screen, "dropped-confirmation");

		((EditText) screen.findViewById(R.id.edit_compel_pwd)).setText("123456");
		Shown.tap(screen, "确认转储");
		Shown.waitFor(screen, screen.getString(R.string.submit_success));
		assertEquals(1, store.kept("transferSigned").size());
		assertEquals("3", store.kept("transferSigned").get(0).get("ID"));
	}

	@Test
	public void aWrongOrEmptyPasswordSignsNothingAndASignedNoticeIsNotOfferedAgain() throws Exception {
		AtyDroppedConfirmation screen = openWithNotice();
		Store store = PortalServer.shared().store();
		Shown.tap(screen, "确认转储");
		// The empty-password refusal is checked right after the tap with no wait, while the wrong
		// password needs the server's answer and so is polled.
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.edit_compel_pwd)).setText("654321");
		Shown.tap(screen, "确认转储");
		Screens.waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(store.kept("transferSigned").isEmpty());

		// A signed record for the same user and notice makes a freshly built screen report it as
		// already signed rather than offer it again.
		store.keep("transferSigned", Screens.record("UserNo", "1001", "ID", "3"));
		Shown.waitFor(Robolectric.buildActivity(AtyDroppedConfirmation.class, fromMessage()).setup().get(), "您已经签核过了");
	}
}
