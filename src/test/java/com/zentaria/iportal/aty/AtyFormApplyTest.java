package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyFeedBack;
import com.zentaria.iportal.aty.AtyFormApply;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * The form menu (表单申请, the server's menu item 10201): its groups of forms from the server's
 * menu, a form opened from them, and the upload notice the menu shows first.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyFormApplyTest {

	/** A menu entry of the form menu (GroupId 4) under the given parent. */
	private static void formMenuItem(Store store, String menuId, String parent, String name, String type, String screen) {
		Map<String, Object> item = store.addMenuItem(menuId, name, type, screen, "");
		item.put("ParentMenuId", parent);
		item.put("GroupId", "4");
	}

	/** The web view of the topmost window that has one: the notice's popup. */
	private static WebView popupWebView() {
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		for (int i = windows.size() - 1; i >= 0; i--) {
			View view = windows.get(i).findViewById(R.id.webView);
			if (view != null) {
				return (WebView) view;
			}
		}
		return null;
	}

	@Test
	public void theGroupsOfFormsOpenAFormAfterTheNotice() throws Exception {
		PortalServer.shared().reset();
		Store store = PortalServer.shared().store();
		store.addMenuItem("10201", "表单申请", "Native", AtyFormApply.class.getName(), "");
		formMenuItem(store, "1020101", "10201", "行政类", "Group", "");
		formMenuItem(store, "102010101", "1020101", "意见反馈", "Native", AtyFeedBack.class.getName());
		store.keep("formNotice", Screens.record("ReId", "10201", "MessageUrl", "{base}/page/notice.html", "IsShow", "1"));
		Screens.logInDemoUser();
		final Activity main = Screens.launchAgain();

		// the home menu's item as the menu service stored it from the server
		Screens.waitUntil(() -> new OfflineDBHelper(main).getMenuItemById("10201") != null);
		GridViewItemInfo item = new OfflineDBHelper(main).getMenuItemById("10201");
		final AtyFormApply screen = Robolectric.buildActivity(AtyFormApply.class,
				new Intent(main, AtyFormApply.class).putExtra("itemInfo", item)).setup().get();
		Shown.waitFor(screen, "表单申请", "行政类", "意见反馈");

		// the notice pops up with the server's page
		Screens.waitUntil(() -> popupWebView() != null);
		assertEquals(store.link("{base}/page/notice.html"), shadowOf(popupWebView()).getLastLoadedUrl());
		Screens.save(screen, "form-apply");
		Shown.tap(screen, "我知道了");
		ShadowLooper.idleMainLooper();
		Shown.tap(screen, "上传须知");
		Intent notice = Screens.started(screen, AtyWebView02.class);
		assertEquals(store.link("{base}/page/notice.html"),
				((GridViewItemInfo) notice.getSerializableExtra("itemInfo")).getWebURL());

		Shown.tap(screen, "意见反馈");
		Intent opened = Screens.started(screen, AtyFeedBack.class);
		assertNotNull(opened);
		assertEquals("102010101", ((GridViewItemInfo) opened.getSerializableExtra("itemInfo")).getMenuID());
	}
}
