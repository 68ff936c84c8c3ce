/*
 * Checks that a family member edited on the census screen comes back changed. The stub is seeded
 * with relation choices and one family record, the member's phone is retyped and the list is
 * submitted. Opening the screen again must show the new number under the same name.
 */
package com.zentaria.iportal.hrmsgcensus;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.hrmsgcensus.atys.AtyFamily;
import com.zentaria.iportal.hrmsgcensus.atys.AtyHrMsgCensusMain;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.PortalServer;

/** Information census, family members: a changed phone number is submitted and shows on the next read, the relation named as served. */
@RunWith(RobolectricTestRunner.class)
public class AtyFamilyTest {

	@Test
	public void aChangedMemberShowsOnTheNextRead() throws Exception {
		Screens.launchLoggedIn();
		// Type 13 serves value 3 as 配偶 and 5 as 祖父母. The record's memberShipId 5 is why the row
		// shows 祖父母.
		Census.choices("13", "3", "配偶", "5", "祖父母");
		PortalServer.shared().store().keep("hrmSubmit", Screens.record("EmpNo", "1001", "DataType", "family",
				"Data", "{\"id\":\"F1\",\"memberShipId\":\"5\",\"memberName\":\"李四\",\"contactTel\":\"13700000000\"}"));
		AtyHrMsgCensusMain census = Census.menu();

		// Three items: the header, the single member row and the footer.
		AtyFamily screen = Census.open(census, "家庭成员", AtyFamily.class, R.id.rl_family, 3);
		Screens.assertShown(screen, "祖父母");
		View member = Tap.row(screen, "李四");
		Screens.assertShown(screen, "13700000000");
		((EditText) member.findViewById(R.id.et_contact_tel)).setText("13911112222");
		Census.submit(screen, R.id.rl_family);
		Screens.waitUntil(screen::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		Tap.leave(screen);

		AtyFamily again = Census.open(census, "家庭成员", AtyFamily.class, R.id.rl_family, 3);
		// The retyped number must come back from the stub, not the seeded 13700000000.
		Screens.assertShown(again, "13911112222");
		Screens.assertShown(again, "李四");
		Screens.save(again, "census-family");
	}
}
