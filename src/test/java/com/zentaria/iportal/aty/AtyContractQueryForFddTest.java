/*
 * Checks the contract query through the signing service. Each test stores the user's ID number as
 * the login would, then opens the screen with the menu intent for item 3131. With an econtract
 * record for that number, tapping 查询 starts AtyWebView02 with a URL whose CardTime parameter
 * carries the ID number and a timestamp. Without one, the server's message shows as a toast and no
 * page starts.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyContractQueryForFdd;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.GridViewItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import portalstub.Json;
import portalstub.ParamCodec;
import portalstub.PortalServer;
import portalstub.Store;

/**
 * Contract query through the signing service (menu item 合同查询): the user's ID number goes to the
 * server, and when the service holds the contracts, their page opens with the ID number and the time
 * the time server (the stand-in, by the TIME_SERVER setting) gives.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyContractQueryForFddTest {

	private static AtyContractQueryForFdd open() throws Exception {
		Screens.launchLoggedIn();
		// what the login stores
		AppPrefs.setUserIdCard(RuntimeEnvironment.getApplication(), "110101199001011237");
		return Robolectric.buildActivity(AtyContractQueryForFdd.class,
				Screens.menuIntent(AtyContractQueryForFdd.class, "3131", "合同查询")).setup().get();
	}

	@Test
	public void theContractPageOpensWithTheIdNumberAndTheServerTime() throws Exception {
		final AtyContractQueryForFdd screen = open();
		Store store = PortalServer.shared().store();
		// Kept after the screen is set up, which is enough because the service is only asked once
		// 查询 is tapped.
		store.keep("econtract", Screens.record("IdCard", "110101199001011237", "Channel", "FDD"));
		Screens.assertShown(screen, "110101199001011237");
		Screens.save(screen, "contract-fdd");

		Shown.tap(screen, "查询");
		// A one-element array lets the wait's lambda hand the started intent out, since a local
		// captured by a lambda must be effectively final.
		final Intent[] web = new Intent[1];
		Screens.waitUntil(() -> (web[0] = Screens.started(screen, AtyWebView02.class)) != null);
		GridViewItemInfo item = (GridViewItemInfo) web[0].getSerializableExtra("itemInfo");
		assertEquals("合同查询", item.getMenuName());
		String prefix = store.baseUrl() + "/fddContractUrl?CardTime=";
		assertTrue(item.getWebURL().startsWith(prefix));
		// Everything after the prefix is decoded with ParamCodec.desHex and parsed as a JSON
		// object holding idCard and timestamp.
		Map<String, Object> card = Json.parseObject(ParamCodec.desHex(item.getWebURL().substring(prefix.length())));
		assertEquals("110101199001011237", card.get("idCard"));
		// Requires a four-digit year, two-digit month, day, hour, minute and second, and three
		// digits after the dot.
		assertTrue(String.valueOf(card.get("timestamp")).matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}"));
	}

	@Test
	public void withoutAContractAtTheServiceTheServersWordShowsAndNoPageOpens() throws Exception {
		final AtyContractQueryForFdd screen = open();
		Shown.tap(screen, "查询");
		// No econtract record is kept in this test, so the toast carries the server's message.
		Screens.waitUntil(() -> "您暂无待签订的合同".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(Screens.started(screen, AtyWebView02.class));
	}
}
