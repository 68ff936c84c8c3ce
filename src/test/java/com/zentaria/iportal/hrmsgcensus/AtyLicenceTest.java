/*
 * Checks that a licence number retyped on the census screen shows on the next open. The stub is
 * seeded with the licence choices, the issuing office and one licence record. After the submit,
 * the screen is opened again from the same menu.
 */
package com.zentaria.iportal.hrmsgcensus;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.hrmsgcensus.atys.AtyHrMsgCensusMain;
import com.zentaria.iportal.hrmsgcensus.atys.AtyLicence;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.PortalServer;

/** Information census, licences: a corrected licence number is submitted and shows on the next read. */
@RunWith(RobolectricTestRunner.class)
public class AtyLicenceTest {

	@Test
	public void aCorrectedLicenceShowsOnTheNextRead() throws Exception {
		Screens.launchLoggedIn();
		// Type 4 serves value 41 as 驾驶证 and 411 as C1, matching the record's licenceTypeId and
		// licenceNameId.
		Census.choices("4", "41", "驾驶证", "411", "C1");
		// Type 25 serves 251, the record's authorizeOrgId, as 市公安局交通管理局.
		Census.choices("25", "251", "市公安局交通管理局");
		PortalServer.shared().store().keep("hrmSubmit", Screens.record("EmpNo", "1001", "DataType", "licence",
				"Data", "{\"id\":\"L1\",\"licenceTypeId\":\"41\",\"licenceNameId\":\"411\",\"authorizeOrgId\":\"251\","
						+ "\"licenceNo\":\"A1000\",\"effectDate\":\"2020/1/1\",\"invalidDate\":\"2030/1/1\",\"licenceUrl\":\"\"}"));
		AtyHrMsgCensusMain census = Census.menu();

		// Three items: the header, the one licence row and the footer.
		AtyLicence screen = Census.open(census, "证照信息", AtyLicence.class, R.id.rl_licence, 3);
		Screens.assertShown(screen, "驾驶证");
		Screens.assertShown(screen, "2030/1/1");
		Screens.assertShown(screen, "市公安局交通管理局");
		View licence = Tap.row(screen, "A1000");
		((EditText) licence.findViewById(R.id.et_licence_no)).setText("A2000");
		Census.submit(screen, R.id.rl_licence);
		Screens.waitUntil(screen::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		Tap.leave(screen);

		AtyLicence again = Census.open(census, "证照信息", AtyLicence.class, R.id.rl_licence, 3);
		Screens.assertShown(again, "A2000");
		// C1 was not touched, so its served name must still resolve after the round trip.
		Screens.assertShown(again, "C1");
		Screens.save(again, "census-licence");
	}
}
