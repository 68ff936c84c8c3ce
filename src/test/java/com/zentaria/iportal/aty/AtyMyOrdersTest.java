/*
 * Opens the my-orders screen for the user's kept order and checks that the order number, product
 * name and description are listed. It then checks that the row's detail button starts the web view
 * with the order's page address. A second case opens the screen as a user number the store does
 * not know. It checks that the server's refusal text appears as a toast and that the refresh
 * spinner ends hidden.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyMyOrders;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My orders (menu item 我的订单): the user's orders; an order's detail button opens its page. */
@RunWith(RobolectricTestRunner.class)
public class AtyMyOrdersTest {

	@Test
	public void theUsersOrdersAreListedAndOneOpensItsPage() throws Exception {
		MenuScreens.startWithMenu("5107", "我的订单", AtyMyOrders.class);
		// OrderURL starts with {base}; the page opened below must carry the store's baseUrl in its
		// place.
		MenuScreens.store().keep("order", Screens.record("UserNo", "1001", "OrderNo", "DD20240601001",
				"ProductName", "保温杯", "ProductDesc", "500ml 不锈钢", "PicURL", "", "OrderURL", "{base}/order/DD20240601001"));

		final AtyMyOrders screen = MenuScreens.open(MenuScreens.menuIntent("5107"));
		final ListView list = screen.findViewById(R.id.lv_my_orders);
		// The rows arrive after the screen asks for them, so the test waits for at least one.
		Screens.waitUntil(() -> list.getChildCount() > 0);
		Screens.assertShown(screen, "我的订单");
		Screens.assertShown(screen, "DD20240601001");
		Screens.assertShown(screen, "保温杯");
		Screens.assertShown(screen, "500ml 不锈钢");
		Screens.save(screen, "my-orders");

		// The detail button sits inside the first row, not on the row itself.
		list.getChildAt(0).findViewById(R.id.bt_order_detail).performClick();
		// the adapter opens the page from the application's context
		Intent page = Screens.started(screen, AtyWebView.class);
		// The web view gets the address inside a serialized GridViewItemInfo under the itemInfo
		// extra, not as a plain string.
		assertEquals(MenuScreens.store().baseUrl() + "/order/DD20240601001",
				((GridViewItemInfo) page.getSerializableExtra("itemInfo")).getWebURL());
	}

	@Test
	public void aRefusedListStopsTheSpinner() throws Exception {
		MenuScreens.startWithMenu("5107", "我的订单", AtyMyOrders.class);
		Intent open = MenuScreens.menuIntent("5107");
		// a user number the server does not know: it answers IsOK "0" with its message
		AppPrefs.setUserId(MenuScreens.app(), "1009");

		// The screen opens after the user id is switched to 1009, a number the store does not
		// know.
		AtyMyOrders screen = MenuScreens.open(open);
		Screens.waitUntil(() -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()));
		// The spinner must end hidden on a refused answer as well, since no list will follow to
		// replace it.
		assertEquals(View.GONE, screen.findViewById(R.id.refresh_my_order_progressbar).getVisibility());
	}
}
