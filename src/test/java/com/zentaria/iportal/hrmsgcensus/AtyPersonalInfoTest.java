/*
 * Checks the census personal data form through a full round trip. The form is opened from the menu
 * and waits for the served mobile number. A department and an emergency contact are then typed in
 * and the form is submitted. A second open must show what the stub kept. The private open helper
 * taps the menu entry and builds the activity from the intent the menu started.
 */
package com.zentaria.iportal.hrmsgcensus;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.hrmsgcensus.atys.AtyHrMsgCensusMain;
import com.zentaria.iportal.hrmsgcensus.atys.AtyPersonalInfo;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.PortalServer;

/** Information census (menu item 信息普查), its personal data: what is submitted shows on the next read. */
@RunWith(RobolectricTestRunner.class)
public class AtyPersonalInfoTest {

	@Test
	public void theSubmittedPersonalDataShowsOnTheNextRead() throws Exception {
		Screens.launchLoggedIn();
		AtyHrMsgCensusMain census = Census.menu();

		AtyPersonalInfo info = open(census);
		final EditText mobile = info.findViewById(R.id.et_emp_mobile_telno);
		// The form fills in after its read returns, so the test waits for the mobile number before
		// touching any field.
		Screens.waitUntil(() -> "13800000000".equals(mobile.getText().toString()));
		Tap.settle();
		Screens.assertShown(info, "13800000000");
		((EditText) info.findViewById(R.id.et_work_depart)).setText("研发部");
		((EditText) info.findViewById(R.id.et_urgent_man)).setText(" 张三 ");
		((EditText) info.findViewById(R.id.et_urgent_tel)).setText("13700000000");
		Tap.text(info, "提交");
		Screens.waitUntil(info::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		Tap.leave(info);
		// The name was typed with a space on each side, and the stub kept it without them, so the
		// form trims it before sending.
		assertEquals("张三", PortalServer.shared().store().kept("hrmBasicInfo").get(0).get("UrgentMan"));

		AtyPersonalInfo again = open(census);
		final EditText urgent = again.findViewById(R.id.et_urgent_man);
		// Waiting on the kept name ensures the second read has landed before anything is checked.
		Screens.waitUntil(() -> "张三".equals(urgent.getText().toString()));
		Tap.settle();
		Screens.assertShown(again, "张三");
		Screens.assertShown(again, "研发部");
		// the urgent number is at the foot of the form: the user scrolls to it
		again.findViewById(R.id.et_urgent_tel).requestRectangleOnScreen(new Rect(0, 0, 10, 10));
		Tap.settle();
		Screens.assertShown(again, "13700000000");
		Screens.save(again, "census-personal-info");
	}

	private static AtyPersonalInfo open(AtyHrMsgCensusMain census) {
		Tap.text(census, "个人信息");
		// Screens.started gives the intent the menu launched, so the form gets the same extras as
		// an open from the menu.
		return Robolectric.buildActivity(AtyPersonalInfo.class, Screens.started(census, AtyPersonalInfo.class))
				.setup().get();
	}
}
