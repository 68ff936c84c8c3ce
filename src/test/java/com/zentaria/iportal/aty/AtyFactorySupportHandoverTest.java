package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyFactorySupportHandover;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import portalstub.PortalServer;
import portalstub.Store;

/** Handing a support group over (支援交接, from the roll-call statistics): the receiver's name fills in, the phone is checked with a code, the handover reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class AtyFactorySupportHandoverTest {

	/** A tap; the buttons take one tap at a time (ButterKnife's debouncing listener lets the next one through on the main looper). */
	private static void tap(AtyFactorySupportHandover screen, String text) throws Exception {
		Shown.tap(screen, text);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void theHandoverIsKeptAfterThePhoneCode() throws Exception {
		Screens.launchLoggedIn();
		final Store store = PortalServer.shared().store();
		store.addAccount(new Store.Account("20230817", "20230817", "123456", "王五", "U2023"));
		// the intent AtyFactorySupportRollCallAnalysis builds for its CONNECT action
		Intent open = new Intent(RuntimeEnvironment.getApplication(), AtyFactorySupportHandover.class).putExtra("RollNo", "R20");
		final AtyFactorySupportHandover screen = Robolectric.buildActivity(AtyFactorySupportHandover.class, open).setup().get();

		((EditText) screen.findViewById(R.id.user_id)).setText("20230817");
		Shown.waitFor(screen, "王五");
		tap(screen, "确认交接");
		assertEquals("请填写完整交接信息", ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.user_phone)).setText("13800138000");
		tap(screen, "获取验证码");
		Screens.waitUntil(() -> !store.kept("dynamicCode").isEmpty());
		Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("验证码已发送"));
		String code = store.kept("dynamicCode").get(0).get("Code");

		((EditText) screen.findViewById(R.id.user_code)).setText(code.equals("000000") ? "111111" : "000000");
		Screens.save(screen, "support-handover");
		tap(screen, "确认交接");
		Screens.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());

		((EditText) screen.findViewById(R.id.user_code)).setText(code);
		tap(screen, "确认交接");
		Screens.waitUntil(screen::isFinishing);
		Map<String, String> kept = store.kept("supportHandover").get(0);
		assertEquals("1001", kept.get("EmpNo"));
		assertEquals("R20", kept.get("RollNo"));
		assertEquals("20230817", kept.get("ReceiveEmpno"));
		assertEquals("王五", kept.get("ReceiveName"));
		assertEquals("13800138000", kept.get("ReceivePhone"));
	}
}
