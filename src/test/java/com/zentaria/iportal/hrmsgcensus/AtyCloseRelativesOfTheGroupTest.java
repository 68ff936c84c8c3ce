/*
 * Checks, through Robolectric and the shared portal stub, that an edited relative in the group
 * comes back changed when the census screen opens again. The stub gets the relation choices and
 * one kinsfolk record. The row's employee number is retyped, and its relation is picked through
 * AtyHRMSelect, whose result is passed back by hand. The list is then submitted, and the second
 * open reads what the stub kept from that submit.
 */
package com.zentaria.iportal.hrmsgcensus;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyHRMSelect;
import com.zentaria.iportal.hrmsgcensus.atys.AtyCloseRelativesOfTheGroup;
import com.zentaria.iportal.hrmsgcensus.atys.AtyHrMsgCensusMain;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.PortalServer;

/** Information census, relatives in the group: a corrected employee number and a served relation chosen show on the next read. */
@RunWith(RobolectricTestRunner.class)
public class AtyCloseRelativesOfTheGroupTest {

	@Test
	public void aCorrectedRelativeShowsOnTheNextRead() throws Exception {
		Screens.launchLoggedIn();
		// Two choices of type 15: value 2 as 兄弟姐妹 and value 7 as 叔伯. The record's
		// kinsfolkRelationId 2 makes the first screen show 兄弟姐妹.
		Census.choices("15", "2", "兄弟姐妹", "7", "叔伯");
		PortalServer.shared().store().keep("hrmSubmit", Screens.record("EmpNo", "1001", "DataType", "kinsfolk2",
				"Data", "{\"id\":\"K1\",\"kinsfolkEmpNo\":\"2002\",\"kinsfolkName\":\"王五\",\"kinsfolkRelationId\":\"2\","
						+ "\"kinsfolkowncard\":\"\",\"kinsfolkcard\":\"\"}"));
		AtyHrMsgCensusMain census = Census.menu();

		// Three items means the header, the single relative row and the footer.
		AtyCloseRelativesOfTheGroup screen = Census.open(census, "集团内亲属", AtyCloseRelativesOfTheGroup.class,
				R.id.rl_close_relatives_of_the_group, 3);
		Screens.assertShown(screen, "兄弟姐妹");
		View relative = Tap.row(screen, "王五");
		Screens.assertShown(screen, "2002");
		((EditText) relative.findViewById(R.id.et_kinsfolk_emp_no)).setText("2003");
		Tap.on(relative.findViewById(R.id.ll_kinsfolk_relation));
		Intent pick = Screens.started(screen, AtyHRMSelect.class);
		AtyHRMSelect select = Robolectric.buildActivity(AtyHRMSelect.class, pick).setup().get();
		ListView choices = select.findViewById(R.id.listview_select);
		// Both served choices must be listed before 叔伯 can be tapped by its text.
		Screens.waitUntil(() -> choices.getChildCount() == 2);
		Tap.text(select, "叔伯");
		Tap.leave(select);
		// The result the select screen set when it was left is delivered to the census screen
		// under the same intent that started it, which is how the chosen relation reaches the row.
		shadowOf(screen).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		Screens.assertShown(screen, "叔伯");
		Census.submit(screen, R.id.rl_close_relatives_of_the_group);
		Screens.waitUntil(screen::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		Tap.leave(screen);

		// The same menu activity opens the screen again, so this read comes from what the stub
		// kept at the submit.
		AtyCloseRelativesOfTheGroup again = Census.open(census, "集团内亲属", AtyCloseRelativesOfTheGroup.class,
				R.id.rl_close_relatives_of_the_group, 3);
		Screens.assertShown(again, "2003");
		Screens.assertShown(again, "王五");
		Screens.assertShown(again, "叔伯");
		Screens.save(again, "census-relatives");
	}
}
