package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.webkit.WebView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.pocketManager.PocketManagerTwoWebActivity;
import com.zentaria.iportal.aty.pocketManager.PocketSettingActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;
import java.util.Map;

/**
 * The pocket steward's web page (pocketManager.PocketManagerTwoWebActivity), opened by the settings'
 * sort icon when the server's moreBtn is 3: it loads the server's page (moreUrl); what the page hands
 * its bridge (the question, its setup and funcs) is mailed to the user by the mail button; the
 * full-screen button turns it sideways; 关闭 closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class PocketMoreWebTest {

	@Test
	public void theServersPageIsShownAndMailedToTheUser() throws Exception {
		String page = DialogActions.store().baseUrl() + "/pocket/more.html";
		PocketSettingActivity settings = PocketSettingTest.openSettings("本月出勤", "3", page, "Y");
		PocketSettingTest.waitFor(settings, "本月出勤");
		DialogActions.click(settings.findViewById(R.id.img_title_paixu));
		Intent intent = Screens.started(settings, PocketManagerTwoWebActivity.class);
		assertNotNull(intent);
		PocketManagerTwoWebActivity web = DialogActions.open(intent);
		WebView view = web.findViewById(R.id.webview);
		assertEquals(page, shadowOf(view).getLastLoadedUrl());

		Object bridge = shadowOf(view).getJavascriptInterface("android");
		ReflectionHelpers.callInstanceMethod(bridge, "getData", ClassParameter.from(String.class,
				"{\"question\":\"本月出勤明细\",\"cfgId\":\"301\",\"funcs\":\"attendance\"}"));
		DialogActions.click(web.findViewById(R.id.web_bottom_img_pocket_open));
		Screens.save(web, "pocket-more-web");
		DialogActions.click(web.findViewById(R.id.web_bottom_img_pocket_email));
		Screens.waitUntil(() -> !DialogActions.store().kept("pocketMail").isEmpty());
		List<Map<String, String>> mailed = DialogActions.store().kept("pocketMail");
		assertEquals("301", mailed.get(0).get("CfgId"));
		assertEquals("本月出勤明细", mailed.get(0).get("Parms"));
		assertEquals("attendance", mailed.get(0).get("Funcs"));
		Screens.waitUntil(() -> "已发送至您的邮箱".equals(ShadowToast.getTextOfLatestToast()));

		// the full-screen button turns the page sideways, shown again with its buttons
		DialogActions.click(web.findViewById(R.id.web_bottom_img_pocket_hengping));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, web.getRequestedOrientation());
		assertEquals(page, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		PocketSettingTest.tap(web, "关闭");
		assertTrue(web.isFinishing());
	}
}
