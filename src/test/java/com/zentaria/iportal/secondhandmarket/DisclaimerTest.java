/*
 * Drives the goods detail screen through the market disclaimer before a chat opens. The test puts
 * the disclaimer text and one good in the PortalServer store, builds the detail screen for that
 * good, and taps 我想要 once the seller's details have arrived. The popup is then confirmed twice.
 * The first confirm, with the box unticked, must leave no agreement record and start no chat. The
 * second, with the box ticked, must start ChatAty for the seller and record the agreement.
 */
package com.zentaria.iportal.secondhandmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.secondhandmarket.CommodityDetailAty;
import com.zentaria.iportal.secondhandmarket.message.ChatAty;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portalstub.PortalServer;
import portalstub.Store;

/** The market's disclaimer: asked once before the first chat with a seller (我想要 on a good's page). */
@RunWith(RobolectricTestRunner.class)
public class DisclaimerTest {

	@Test
	public void theChatOpensOnlyAfterTheDisclaimerIsAgreed() throws Exception {
		Screens.launchLoggedIn();
		Store store = PortalServer.shared().store();
		store.keep("marketDisclaimer", Screens.record("Content", "交易风险由买卖双方自行承担"));
		Market.keepGood("G1", "U1002", "索尼耳机", "120", "10", "2");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityDetailAty.class).putExtra("GoodsId", "G1");
		CommodityDetailAty detail = Robolectric.buildActivity(CommodityDetailAty.class, intent).setup().get();
		// 我想要 names the seller, whose details come in after the good's (收藏 is set with them)
		Screens.waitUntil(() -> Market.texts(detail.findViewById(R.id.sl)).contains("索尼耳机")
				&& "收藏".equals(((TextView) detail.findViewById(R.id.tv_collect)).getText().toString()));
		Market.click(detail.findViewById(R.id.tv_i_want));
		// The popup lives in a window of its own. Market.topmost throws AssertionError while no
		// window holds the check box, so the wait treats that error as not shown yet instead of
		// letting it fail the test.
		Screens.waitUntil(() -> {
			try {
				return Market.topmost(R.id.check_box_statement) != null;
			} catch (AssertionError notYet) {
				return false;
			}
		});

		Screens.assertShown(detail, "免责声明");
		Screens.assertShown(detail, "我已阅读并同意以上声明");
		Screens.save(detail, "market-disclaimer");

		// confirming without ticking the box does nothing
		Market.click(Market.topmost(R.id.btn_confirm));
		// An empty marketDisclaimerAgree list shows the unticked confirm sent nothing to the
		// server.
		assertTrue(store.kept("marketDisclaimerAgree").isEmpty());
		assertNull(Screens.started(detail, ChatAty.class));

		((CheckBox) Market.topmost(R.id.check_box_statement)).setChecked(true);
		Market.click(Market.topmost(R.id.btn_confirm));
		// A one-element array lets the lambda below hand out the started intent, since lambdas
		// capture only effectively final locals.
		final Intent[] chat = new Intent[1];
		Screens.waitUntil(() -> (chat[0] = Screens.started(detail, ChatAty.class)) != null);
		assertEquals("U1002", chat[0].getStringExtra("OtherAccountId"));
		// The agreement is kept under U1001, not under the seller U1002 the chat was opened with.
		assertEquals("U1001", store.kept("marketDisclaimerAgree").get(0).get("AccountId"));
	}
}
