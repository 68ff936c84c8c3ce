package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.aty.OneIDLogIn;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import portalstub.Store;

/**
 * Logging a PC in by scanning its code (OneIDLogIn, which nothing in the app opens: opened by its
 * own intent with the scanned request's extras): the user agrees and the PC's session is logged in;
 * a code used already is refused with the server's message; the agreements it names open as pages.
 */
@RunWith(RobolectricTestRunner.class)
public class OneIDLogInTest {

	private static OneIDLogIn open(String param) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneIDLogIn.class)
				.putExtra("Icon", "").putExtra("Name", "iPortal 电脑版").putExtra("NeedFace", "0")
				.putExtra("PUBLIC_PARAM", "pclogin," + param + ",web");
		return Robolectric.buildActivity(OneIDLogIn.class, intent).setup().get();
	}

	@Test
	public void theUserAgreesAndThePcIsLoggedIn() throws Exception {
		Screens.launchLoggedIn();
		Store store = DialogActions.store();
		store.keep("pcSession", Screens.record("Param", "S123"));

		OneIDLogIn consent = open("S123");
		Screens.assertShown(consent, "iPortal 电脑版");
		Screens.assertShown(consent, "(获得头像、工号、姓名)");
		Screens.save(consent, "pc-login");
		DialogActions.click(consent.findViewById(R.id.btn_agree));
		Screens.waitUntil(() -> !store.kept("pcScanLogin").isEmpty() && !consent.findViewById(R.id.btn_agree).isClickable());
		Screens.assertShown(consent, "登录成功");
		assertEquals("1001", store.kept("pcScanLogin").get(0).get("User"));

		// the same code scanned again
		OneIDLogIn again = open("S123");
		DialogActions.click(again.findViewById(R.id.btn_agree));
		Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().contains("二维码已失效"));
		assertFalse(again.isFinishing());
	}

	@Test
	public void theAgreementsOpenAsPages() throws Exception {
		Screens.launchLoggedIn();
		OneIDLogIn consent = open("S124");
		DialogActions.click(Screens.assertShown(consent, "《用户协议》"));
		GridViewItemInfo page = (GridViewItemInfo) Screens.started(consent, AtyWebView02.class).getSerializableExtra("itemInfo");
		assertEquals(UrlConfig.userAgreement, page.getWebURL());
		assertEquals("用户协议", page.getMenuName());
		DialogActions.click(Screens.assertShown(consent, "《个人隐私协议》"));
		page = (GridViewItemInfo) Screens.started(consent, AtyWebView02.class).getSerializableExtra("itemInfo");
		assertEquals(UrlConfig.privacyAgreement, page.getWebURL());
		assertEquals("个人隐私协议", page.getMenuName());
	}
}
