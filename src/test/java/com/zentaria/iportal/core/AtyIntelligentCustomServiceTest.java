package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyGridView;
import com.zentaria.iportal.aty.AtyIntelligentCustomService;
import com.zentaria.iportal.aty.AtyUserAdvice;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import portalstub.PortalServer;

/**
 * The customer service (menu item 6004 智能客服, a "Service" item): the server hands out the
 * address, the screen loads the chat page for the user, and the page's links open the feedback
 * and the dialer.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyIntelligentCustomServiceTest {

	@Test
	public void theMenuItemOpensTheChatPageWhoseLinksOpenFeedbackAndTheDialer() throws Exception {
		PortalServer.shared().reset();
		Core.store().addMenuItem("6004", "智能客服", "Service", "", "{base}/robot_iportal/");
		Screens.logInDemoUser();
		Activity main = Screens.launchAgain();
		Screens.waitUntil(() -> new OfflineDBHelper(RuntimeEnvironment.getApplication()).getMenuItemById("6004") != null);
		GridViewItemInfo item = new OfflineDBHelper(RuntimeEnvironment.getApplication()).getMenuItemById("6004");

		// the grid's routing of a "Service" item (it drops a tap at the same place within 0.5 s)
		Thread.sleep(600);
		new AtyGridView() {
			@Override
			protected void initData() {
			}
		}.clickStartAty(item, main, 0);
		Screens.waitUntil(() -> {
			Intent next = shadowOf(main).peekNextStartedActivity();
			return next != null && AtyIntelligentCustomService.class.getName().equals(next.getComponent().getClassName());
		});
		Intent service = Screens.started(main, AtyIntelligentCustomService.class);
		assertTrue(service.getStringExtra("WEBURL").endsWith("/robot_iportal/?EmpNo=1001"));

		AtyIntelligentCustomService screen = Core.open(service);
		Screens.assertShown(screen, "智能客服");
		Screens.save(screen, "core-intelligent-custom-service");
		WebView page = screen.findViewById(R.id.webView);
		String loaded = shadowOf(page).getLastLoadedUrl();
		assertTrue(loaded, loaded.startsWith(PortalServer.shared().baseUrl() + "/robot_iportal/#/index?"));
		assertTrue(loaded, loaded.contains("userid=1001&roleid=1&"));

		// the page's feedback button calls window.android.feedback()
		Object bridge = shadowOf(page).getJavascriptInterface("android");
		Method feedback = bridge.getClass().getMethod("feedback");
		feedback.setAccessible(true);
		feedback.invoke(bridge);
		assertNotNull(Screens.started(screen, AtyUserAdvice.class));
		// a phone number on the page opens the dialer
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:10086"));
		Intent dial = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());
	}
}
