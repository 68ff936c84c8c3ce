package com.zentaria.iportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.frg.FrgAllFunctions;
import com.zentaria.iportal.frg.FrgWebView;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main screen a logged-in user reaches: its tabs, and the menu the server sends. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void theTabsShowAndThePocketTabListsTheServersMenu() throws Exception {
		final AtyMain main = (AtyMain) Screens.launchLoggedIn();
		GridView tabs = main.findViewById(R.id.gv_tab_bar);
		assertEquals(5, tabs.getAdapter().getCount());
		List<String> shown = texts(tabs);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("首页", "口袋应用", "消息", "我的")));
		// the home tab shows its web page
		Screens.waitUntil(() -> visibleTab(main) instanceof FrgWebView);
		assertTrue(shadowOf((WebView) visibleTab(main).getView()).getLastLoadedUrl().endsWith("/home.html"));

		// the menu service started with the app keeps the server's menu in the offline tables
		Screens.waitUntil(() -> new OfflineDBHelper(main).getMenuItemById("2003") != null);
		assertEquals("意见反馈", new OfflineDBHelper(main).getMenuItemById("2003").getMenuName());

		tabs.performItemClick(tabs.getChildAt(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(FrgAllFunctions.class, visibleTab(main).getClass());
		Screens.save(main, "main-pocket");
	}

	private static android.support.v4.app.Fragment visibleTab(AtyMain main) {
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f.isVisible()) {
				return f;
			}
		}
		return null;
	}

	static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		if (view instanceof TextView && view.isShown()) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}
}
