package com.zentaria.iportal.food;

import com.zentaria.iportal.life.Life;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.food.aty.AtyPersonalTailor;
import com.zentaria.iportalandroidspeed.R;

import portalstub.Store;

/**
 * The personal tailor's errands (私人定制, a home-menu item) in the demo user's city (郑州, 0371):
 * what its home shows, the errand form's notes, the runners and their errands.
 */
final class Tailor {

	static final String CITY = "0371";

	private Tailor() {
	}

	static Store keep() throws Exception {
		Life.menuItem("7202", "私人定制", AtyPersonalTailor.class);
		Store store = Life.store();
		store.keep("tailorBlock", Screens.record("CityCode", CITY, "Part", "Banner", "Mode", "", "Text", "", "Value", "", "URL", ""));
		for (int i = 0; i < 3; i++) {
			store.keep("tailorBlock", Screens.record("CityCode", CITY, "Part", "Passingly", "Mode", "", "Text", "", "Value", "", "URL", ""));
		}
		for (int i = 0; i < 4; i++) {
			store.keep("tailorBlock", Screens.record("CityCode", CITY, "Part", "View", "Mode", "", "Text", "", "Value", "", "URL", ""));
		}
		store.keep("tailorBlock", Screens.record("CityCode", CITY, "Part", "Food", "Mode", "", "Text", "胡辣汤", "Value", "", "URL", ""));
		store.keep("tailorBlock", Screens.record("CityCode", CITY, "Part", "Food", "Mode", "", "Text", "烩面", "Value", "", "URL", ""));
		store.keep("tailorHint", Screens.record("Theme", "例如：帮我取快递", "Detail", "写清地点和要求", "Notes", "跑腿费在发单时支付"));
		return store;
	}

	/** A paid errand of that sender at that step (0 waiting for a runner ... 5 closed), with its runner. */
	static void order(Store store, String orderNo, String sender, String title, String cost, String status, String runner) {
		store.keep("tailorOrder", Screens.record("OrderNO", orderNo, "UserNO", sender, "Title", title, "Descn", title + "的详情",
				"Time", "2026-08-01 18:00", "Cost", cost, "Tel", "13800000000", "Type", "1", "Place", CITY, "Paid", "Y",
				"PayNO", "P" + orderNo, "Status", status, "Runner", runner));
		store.keep("tailorOrderLog", Screens.record("OrderNO", orderNo, "Cont", "订单已支付，等待跑客接单", "Time", "2026/08/01 09:00:00"));
	}

	/** The demo user as an approved runner with that deposit. */
	static void runner(Store store, String deposit) {
		store.keep("tailorRunner", Screens.record("UserNo", "1001", "Name", "演示用户", "Place", "郑州航空港", "Alipay", "demo@example.com",
				"Status", "已通过"));
		if (deposit != null) {
			store.keep("tailorBond", Screens.record("UserNo", "1001", "Cont", "缴纳保证金", "Bond", deposit, "Time", "2026/07/01 10:00:00"));
		}
	}

	static AtyPersonalTailor open() throws Exception {
		AtyPersonalTailor screen = Life.openFromMenu("7202");
		// the home's foods, at the foot of its scroll, once the server has answered
		Screens.waitUntil(() -> ((ViewGroup) screen.findViewById(R.id.ll_everywhere_food)).getChildCount() > 0);
		Life.waitFor(screen, "私人定制", "帮我办");
		return screen;
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** The address the web page the screen has opened (AtyWebView) loads; the page is then left with 返回. */
	static String pageOpened(Activity from) throws Exception {
		AtyWebView page = Life.openStarted(from, AtyWebView.class);
		String url = shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl();
		page.onBackPressed();
		return url;
	}
}
