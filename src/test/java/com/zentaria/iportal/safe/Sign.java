package com.zentaria.iportal.safe;

import com.zentaria.iportal.microclass.Micro;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportalandroidspeed.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import portalstub.PortalServer;
import portalstub.Store;

/** What the NDA and ARPA signing tests share: the signer, the checks of the first dialog, the signature. */
public final class Sign {

	public static final String ID_CARD = "440301199001011234";

	private Sign() {
	}

	/** A fresh store with the demo user (name and ID card on file), the agreement's page and the form's choices of that kind. */
	public static Store withSigner(String kind) throws Exception {
		Screens.launchLoggedIn();
		AppPrefs.setUserName(RuntimeEnvironment.getApplication(), "演示用户");
		Store store = Micro.store();
		store.account("1001").idCard = ID_CARD;
		store.keep("signPage", Screens.record("Kind", kind, "Url", "{base}/safe/" + kind + "?EmpNo="));
		store.keep("signOption", Screens.record("Kind", kind, "Group", "control", "Id", "K1", "Name", "一般管控"));
		store.keep("signOption", Screens.record("Kind", kind, "Group", "project", "Id", "P1", "Name", "一号项目"));
		store.keep("signOption", Screens.record("Kind", kind, "Group", "project", "Id", "P2", "Name", "二号项目"));
		return store;
	}

	/** The first dialog: the code's message for empty fields, the server's for a wrong password, then the right ones. */
	public static void checkIn(Activity dialog) throws Exception {
		dialog.findViewById(R.id.btn_confirm).performClick();
		assertEquals("信息填写不完整", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.et_pwd)).setText("000000");
		((EditText) dialog.findViewById(R.id.et_idcard)).setText(ID_CARD);
		dialog.findViewById(R.id.btn_confirm).performClick();
		Screens.waitUntil(() -> "密码或身份证号码错误".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) dialog.findViewById(R.id.et_pwd)).setText(Store.DEMO_PASSWORD);
		dialog.findViewById(R.id.btn_confirm).performClick();
	}

	/**
	 * The signing screen: the agreement's page for the user, 同意并签署 opens the form with the first
	 * control type, the second project chosen from its list, 确定 signs; the server's answer shows.
	 */
	public static Map<String, String> sign(Activity screen, Store store, String kind, String optionsCall) throws Exception {
		WebView page = screen.findViewById(R.id.webView);
		assertEquals(store.link("{base}/safe/" + kind + "?EmpNo=") + "1001&strEmp_Name=演示用户", shadowOf(page).getLastLoadedUrl());
		Screens.assertShown(screen, "同意并签署");
		// the form's choices have come a moment after the server answered them
		Screens.waitUntil(() -> PortalServer.shared().calls().stream().anyMatch(c -> c.endsWith(optionsCall)));
		long settled = System.currentTimeMillis() + 300;
		Screens.waitUntil(() -> System.currentTimeMillis() > settled);
		screen.findViewById(R.id.btnAgree).performClick();
		Screens.waitUntil(() -> "一般管控".contentEquals(((android.widget.TextView) Screens.topmost(R.id.control_type)).getText()));
		Screens.topmost(R.id.project_name).performClick();
		ListView projects = (ListView) Screens.topmost(R.id.listView);
		Screens.waitUntil(() -> projects.getChildCount() == 2);
		Screens.assertShown(screen, "二号项目");
		projects.getChildAt(1).findViewById(R.id.item_desc).performClick();
		Screens.topmost(R.id.btn_list_confirm).performClick();
		Screens.assertShown(screen, "二号项目,");
		Screens.save(screen, "sign-" + kind);
		Screens.topmost(R.id.btn_confirm).performClick();
		Screens.waitUntil(() -> !store.kept("signed").isEmpty());
		Screens.assertShown(screen, "签署成功");
		Map<String, String> signed = store.kept("signed").get(0);
		assertEquals(kind, signed.get("Kind"));
		assertEquals(ID_CARD, signed.get("IdCard"));
		assertEquals("K1", signed.get("Control"));
		assertEquals("P2,", signed.get("Projects"));
		return signed;
	}
}
