/*
 * Tests the e-wallet's opening result screen, opened with an account under PRO_ACCOUNT. 继续 asks
 * the server for the account's bank page. For a known account the screen closes and opens
 * AtyWebView with that page and flag 1; for an unknown account it shows the server's message and
 * stays open. 上传身份证照片 passes the account on to AtyEWalletCardPic and closes the screen.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyEWalletCardPic;
import com.zentaria.iportal.aty.AtyEWalletResult;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.GridViewItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The e-wallet's account-opening result (menu 电子钱包, the opening query answering "00"): go on to
 * the bank's page of the account, or upload the ID card's photos.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyEWalletResultTest {

	/** The screen as AtyGridView's opening query opens it: the account under PRO_ACCOUNT. */
	private static AtyEWalletResult open(String account) throws Exception {
		Core.startLoggedIn();
		return Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyEWalletResult.class)
				.putExtra("PRO_ACCOUNT", account));
	}

	@Test
	public void goingOnOpensTheBanksPageOfTheAccount() throws Exception {
		AtyEWalletResult screen = open("EP9001");
		// The record is seeded after open but before the tap, because the account is looked up
		// only when 继续 is tapped. EP0000 has no such record.
		Core.store().keep("eWalletAccount", Screens.record("ProAccount", "EP9001", "H5Url", "{base}/page/ewallet.html?acc=EP9001"));
		Screens.save(screen, "core-e-wallet-result");
		Core.tap(screen, "继续");
		Screens.waitUntil(screen::isFinishing);
		Intent page = Screens.started(screen, AtyWebView.class);
		GridViewItemInfo item = (GridViewItemInfo) page.getSerializableExtra("itemInfo");
		// The {base} in the kept H5Url comes back as the store's base URL, so the page shown is
		// the record's address with the base filled in.
		assertEquals(Core.store().baseUrl() + "/page/ewallet.html?acc=EP9001", item.getWebURL());
		assertEquals(1, item.getFlag());
	}

	@Test
	public void anAccountTheBankDoesNotKnowShowsTheServersMessage() throws Exception {
		AtyEWalletResult screen = open("EP0000");
		Core.tap(screen, "继续");
		// Nothing is kept for EP0000, so the reply carries the server's message and the screen
		// stays open.
		Screens.waitUntil(() -> "未查询到开户信息，请先上传身份证照片".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		Screens.save(screen, "core-e-wallet-result-unknown");
	}

	@Test
	public void uploadOpensTheCardPhotosWithTheAccount() throws Exception {
		AtyEWalletResult screen = open("EP9001");
		Screens.save(screen, "core-e-wallet-result-upload");
		Core.tap(screen, "上传身份证照片");
		assertEquals("EP9001", Screens.started(screen, AtyEWalletCardPic.class).getStringExtra("PRO_ACCOUNT"));
		assertTrue(screen.isFinishing());
	}
}
