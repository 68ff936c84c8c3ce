/*
 * Opens the check-in screen through a menu intent with one survey kept in the stub. Asking for a
 * code with an empty ID card is refused at once. With the card and phone filled in, the request
 * reaches the stub, which keeps the phone, and the button text turns into a countdown. Tapping
 * check-in starts the questionnaire list with the card number as CARDID, and the list built from
 * that intent must show the kept survey.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyInduction;
import com.zentaria.iportal.aty.AtyInductionIn;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * A new hire's check-in (a menu item, 上线报到): a missing ID card gets the code's message; a code
 * is sent to the phone and the button counts down; 报到 opens the questionnaires for that ID card.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyInductionInTest {

	@Test
	public void aCodeIsSentAndTheCheckInOpensTheQuestionnaires() throws Exception {
		Screens.launchLoggedIn();
		Store store = PortalServer.shared().store();
		store.keep("survey", Screens.record("Id", "S1", "ShowName", "新员工岗前调研", "IsShowTitle", "1", "LimitTimes", "10"));
		final AtyInductionIn checkIn = Robolectric.buildActivity(AtyInductionIn.class,
				Screens.menuIntent(AtyInductionIn.class, "4700", "上线报到")).setup().get();
		Screens.assertShown(checkIn, "上线报到");

		checkIn.findViewById(R.id.report_getauthcode_tx).performClick();
		// The toast is read synchronously: the empty card is caught on the device before any
		// request.
		assertEquals("输入的身份证号不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) checkIn.findViewById(R.id.report_password_et)).setText("410101199901011234");
		((EditText) checkIn.findViewById(R.id.report_p_et)).setText("13911112222");
		checkIn.findViewById(R.id.report_getauthcode_tx).performClick();
		final TextView countDown = checkIn.findViewById(R.id.report_getauthcode_tx);
		// The button's text ending in "s" marks a running countdown, which appears only after the
		// code request has been made.
		Screens.waitUntil(() -> countDown.getText().toString().endsWith("s"));
		assertEquals("13911112222", store.kept("inductionCode").get(0).get("Phone"));
		Screens.assertShown(checkIn, "410101199901011234");
		Screens.save(checkIn, "induction-in");

		checkIn.findViewById(R.id.report_login_bt).performClick();
		// The intent the check-in screen fired is the only link to the list; it must carry the
		// card typed above.
		Intent open = Screens.started(checkIn, AtyInduction.class);
		assertNotNull(open);
		assertEquals("410101199901011234", open.getStringExtra("CARDID"));
		final AtyInduction surveys = Robolectric.buildActivity(AtyInduction.class, open).setup().get();
		final ListView items = surveys.findViewById(R.id.lv_induction);
		Screens.waitUntil(() -> items.getAdapter() != null && items.getChildCount() > 0);
		Screens.assertShown(surveys, "新员工岗前调研");
	}
}
