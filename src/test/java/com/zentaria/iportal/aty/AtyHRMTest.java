/*
 * Drives the survey page end to end under Robolectric. It keeps one survey record and two
 * political-status codes in the PortalServer store, opens the page from a menu intent, then edits
 * two fields through their child screens. Each child screen is built from the intent the page
 * started. Its result code and intent are then fed back to the page with receiveResult, so the
 * page's own result handling, not the test, puts the new value on screen.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyHRM;
import com.zentaria.iportal.aty.AtyHRMSelect;
import com.zentaria.iportal.aty.AtyHRMText;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * The information survey's first page (a menu item, 信息普查): the kept values show; a political
 * status picked from the server's list and an office extension typed in show on the page.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyHRMTest {

	@Test
	public void theValuesShowAndEditsComeBack() throws Exception {
		Screens.launchLoggedIn();
		Store store = PortalServer.shared().store();
		// Political status value 1 matches the first hrmCode entry, so the page opens showing 群众
		// before anything is picked.
		store.keep("hrmOne", Screens.record("UserNo", "1001", "Name", "演示用户", "IDCard", "110101199001011237",
				"PoliticalStatusVal", "1", "PoliticalStatusText", "群众", "DormStatus", "住宿", "DormAddress", "A区3栋",
				"DormAddressCtrl", "1", "OfficeTel", "5566", "OfficeEmail", "demo@example.com",
				"MarriageStatusVal", "646", "MarriageStatusText", "未婚", "MarriageStatusCtrl", "1",
				"CheckStatus", "待审核", "CheckStatusIcon", "0"));
		store.keep("hrmCode", Screens.record("Type", "9", "TypeValue", "9", "Value", "1", "Text", "群众"));
		store.keep("hrmCode", Screens.record("Type", "9", "TypeValue", "9", "Value", "2", "Text", "共青团员"));

		final AtyHRM page = Robolectric.buildActivity(AtyHRM.class,
				Screens.menuIntent(AtyHRM.class, "4501", "信息普查")).setup().get();
		final TextView name = page.findViewById(R.id.tv_name);
		// The record loads asynchronously, so the assertions wait until the name field has text.
		Screens.waitUntil(() -> name.getText().length() > 0);
		Screens.assertShown(page, "信息普查");
		Screens.assertShown(page, "演示用户");
		Screens.assertShown(page, "群众");
		Screens.assertShown(page, "A区3栋");
		Screens.assertShown(page, "5566");
		Screens.save(page, "hrm");

		page.findViewById(R.id.rl_political).performClick();
		Intent pick = Screens.started(page, AtyHRMSelect.class);
		assertNotNull(pick);
		final AtyHRMSelect select = Robolectric.buildActivity(AtyHRMSelect.class, pick).setup().get();
		final ListView choices = select.findViewById(R.id.listview_select);
		// Both type 9 codes must be listed before a row is tapped; row 1 is the second kept code,
		// 共青团员.
		Screens.waitUntil(() -> choices.getChildCount() == 2);
		Screens.assertShown(select, "政治面貌");
		Screens.assertShown(select, "共青团员");
		Screens.save(select, "hrm-select");
		choices.getChildAt(1).findViewById(R.id.rl_01).performClick();
		// Robolectric does not route an activity result by itself, so it is taken from the select
		// screen's shadow and delivered here.
		shadowOf(page).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		Screens.assertShown(page, "共青团员");

		page.findViewById(R.id.rl_office_tel).performClick();
		Intent edit = Screens.started(page, AtyHRMText.class);
		AtyHRMText text = Robolectric.buildActivity(AtyHRMText.class, edit).setup().get();
		Screens.assertShown(text, "5566");
		((EditText) text.findViewById(R.id.edit_content)).setText("6677");
		// Tapping back is what sets the result from the edited text, so 6677 has to be typed
		// before this tap.
		text.findViewById(R.id.btn_back).performClick();
		shadowOf(page).receiveResult(edit, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
		Screens.assertShown(page, "6677");
	}
}
