/*
 * Two tests start from the personnel information screen and its modify button, which openModify
 * reaches. The first saves a new extension, mobile number and email. It answers the verification
 * dialog with the code the stub sent to the new mobile, then opens the information screen again
 * and finds all three values. The second sets the mobile to a single space and checks that the
 * save is refused with a toast and that no save request reaches the server.
 */
package com.zentaria.iportal.pz;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.pz.aty.AtyPZUserInfo;
import com.zentaria.iportal.pz.aty.AtyPZUserInfoModify;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import portalstub.PortalServer;

/** Changing the personnel information (人事信息, its modify button): contact details and a new mobile number. */
@RunWith(RobolectricTestRunner.class)
public class AtyPZUserInfoModifyTest {

	@Test
	public void theSavedDetailsAndTheConfirmedMobileShowOnTheNextRead() throws Exception {
		AtyPZUserInfoModify modify = openModify();
		Screens.assertShown(modify, "13800000000");
		field(modify, R.id.modify_extension).setText("4321");
		field(modify, R.id.modify_phone).setText("13900000000");
		field(modify, R.id.modify_notes).setText("new@portal.example");
		Tap.text(modify, "保存");

		// a new mobile number: the code the server sent to it, typed into the verification dialog
		Screens.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.userinfo_modify_edit) != null);
		// The dialog is taken only after the wait has seen it showing with its code field, so it
		// is the verification dialog and not an earlier one.
		Dialog verify = ShadowDialog.getLatestDialog();
		List<Map<String, String>> sent = PortalServer.shared().store().kept("pzEmpInfoCode");
		// The stub keeps each code it sends together with the number. The test reads the code from
		// there and types it in as a user would.
		assertEquals("13900000000", sent.get(0).get("Phone"));
		((EditText) verify.findViewById(R.id.userinfo_modify_edit)).setText(sent.get(0).get("Code"));
		Screens.save(modify, "user-info-verify");
		Tap.text(modify, "确认");
		Screens.waitUntil(() -> "保存信息成功".equals(ShadowToast.getTextOfLatestToast()));

		AtyPZUserInfo again = Robolectric.buildActivity(AtyPZUserInfo.class,
				Screens.menuIntent(AtyPZUserInfo.class, "1303", "人事信息")).setup().get();
		Screens.waitUntil(() -> Tap.shows(again, "4321"));
		Screens.assertShown(again, "13900000000");
		// Reading all three values again from a fresh screen shows that they were stored by the
		// server, not just left on the modify form.
		Screens.assertShown(again, "new@portal.example");
	}

	@Test
	public void anEmptyMobileNumberIsRefused() throws Exception {
		AtyPZUserInfoModify modify = openModify();
		long saves = saves();
		// A single space counts as empty, so the number is trimmed before the check.
		field(modify, R.id.modify_phone).setText(" ");
		Tap.text(modify, "保存");
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		// Comparing the count of save calls before and after shows that the refusal happens before
		// any request.
		assertEquals(saves, saves());
	}

	/** The personnel information as the menu opens it, once loaded, and its modify button. */
	private static AtyPZUserInfoModify openModify() throws Exception {
		// The information screen must load its data before modify, so each test goes through it
		// rather than opening the modify screen directly.
		Screens.launchLoggedIn();
		final AtyPZUserInfo info = Robolectric.buildActivity(AtyPZUserInfo.class,
				Screens.menuIntent(AtyPZUserInfo.class, "1303", "人事信息")).setup().get();
		// Waiting for the stub's mobile number makes sure modify is tapped only once the loaded
		// data is on screen.
		Screens.waitUntil(() -> Tap.shows(info, "13800000000"));
		Tap.text(info, "修改");
		// The modify screen is built from the exact intent the information screen started, so it
		// gets whatever that screen passed on.
		Intent intent = Screens.started(info, AtyPZUserInfoModify.class);
		return Robolectric.buildActivity(AtyPZUserInfoModify.class, intent).setup().get();
	}

	private static long saves() throws Exception {
		// Counts every recorded call whose text contains CUEI. Callers compare two counts rather
		// than test for zero, so calls made earlier in the run do not matter.
		return PortalServer.shared().calls().stream().filter(c -> c.contains("CUEI")).count();
	}

	private static EditText field(AtyPZUserInfoModify screen, int id) {
		return screen.findViewById(id);
	}
}
