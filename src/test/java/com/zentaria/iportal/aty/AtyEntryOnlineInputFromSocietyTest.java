/*
 * Opens the outside-hire check-in form with the bundle the induction login would pass, then fills
 * it in as the hire would. The first test picks a date and a relative from the pickers and
 * submits. It then checks the success screen's message and the fields the server kept, including
 * the codes sent for the chosen relatives. The second test shows that a form with only the birth
 * place typed keeps nothing, and the third checks which leave reason the form shows first.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyEntryOnlineInputFromSociety;
import com.zentaria.iportal.aty.AtyReportOnlineSuccess;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * Online check-in of a hire from outside: the induction login (AtyInductionIn, server answer 2)
 * opens the form with what the server knows of the hire; the hire completes it and checks in.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyEntryOnlineInputFromSocietyTest {

	/** The intent AtyInductionIn builds from the server's JSON answer about the hire. */
	private static Intent fromInduction() {
		// The test later finds ACCOUNT, NAME and EDU_BG on screen and COMPANY_NAME and WORK_ADDR
		// in their fields, so these keys feed the form's prefilled data.
		Bundle bundle = new Bundle();
		bundle.putString("ACCOUNT", "F2001");
		bundle.putString("NAME", "张新");
		bundle.putString("EDU_BG", "本科");
		bundle.putString("GRADUATE_SCHOOL", "太原理工大学");
		bundle.putString("GRADUATE_TIME", "2020/07");
		bundle.putString("MAJOR", "机械工程");
		bundle.putString("COMPANY_NAME", "晋源机械厂");
		bundle.putString("JOB", "技术员");
		bundle.putString("JOIN_TIME", "2020/08");
		bundle.putString("END_TIME", "2024/12");
		bundle.putString("WORK_ADDR", "太原");
		bundle.putString("WORK_EXPERENCE", "设备维护四年");
		bundle.putString("FLAG", "0");
		return new Intent(RuntimeEnvironment.getApplication(), AtyEntryOnlineInputFromSociety.class)
				.putExtra("BUNDLE", bundle);
	}

	private static void type(AtyEntryOnlineInputFromSociety form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	private static String text(AtyEntryOnlineInputFromSociety form, int id) {
		return ((TextView) form.findViewById(id)).getText().toString();
	}

	@Test
	public void theHireCompletesTheFormAndChecksIn() throws Exception {
		Screens.launchLoggedIn();
		Store store = PortalServer.shared().store();
		final AtyEntryOnlineInputFromSociety form = Robolectric.buildActivity(AtyEntryOnlineInputFromSociety.class,
				fromInduction()).setup().get();
		Shown.waitFor(form, "F2001", "张新", "本科");
		// the offline tables' first choices
		Shown.scrollTo(form, R.id.report_marital_status);
		Screens.assertShown(form, "未婚");
		Shown.scrollTo(form, R.id.report_relatives_two);
		Screens.assertShown(form, "母亲");

		type(form, R.id.id_birth_place, "山西太原");
		type(form, R.id.id_signed_organization, "太原市公安局");
		type(form, R.id.minority_group_name, "汉族");
		// Clicking the date field opens a picker and 确定 accepts what it offers, so the value sent
		// is whatever the field then shows, which is read back at the end.
		form.findViewById(R.id.validation_date).performClick();
		Shown.tap(form, "确定");
		type(form, R.id.report_phone_number, "13900000001");
		type(form, R.id.report_emergency_name, "张父");
		type(form, R.id.report_emergency_phonenumber, "13900000002");
		type(form, R.id.report_relatives_one_name, "李兰");
		type(form, R.id.report_relatives_one_phonenumber, "13900000003");
		type(form, R.id.report_relatives_two_name, "张华");
		type(form, R.id.report_relatives_two_phonenumber, "13900000004");
		Shown.scrollTo(form, R.id.report_relatives_one);
		// Choosing 配偶 for the first relative replaces its default, and the kept Relative1 is then
		// 3; Relative2 keeps the second relative's default 母亲 and is kept as 2.
		form.findViewById(R.id.report_relatives_one).performClick();
		Shown.tap(form, "配偶");
		Shown.waitFor(form, "配偶");
		Screens.save(form, "entry-society");
		Shown.scrollTo(form, R.id.report_worked_company);
		Screens.assertShown(form, "晋源机械厂");

		Shown.tap(form, "提交");
		final Intent[] done = new Intent[1];
		// The success screen is started after the server's answer, so its intent is polled into a
		// one-element array.
		Screens.waitUntil(() -> (done[0] = Screens.started(form, AtyReportOnlineSuccess.class)) != null);
		assertEquals("报到成功", done[0].getStringExtra("MSG"));
		Map<String, String> kept = store.kept("societyCheckIn").get(0);
		assertEquals("F2001", kept.get("Account"));
		assertEquals("山西太原", kept.get("BirthPlace"));
		// The validity is compared with the field's text rather than a fixed value, so the check
		// holds for whatever date the picker offered.
		assertEquals(text(form, R.id.validation_date), kept.get("Validity"));
		assertEquals("3", kept.get("Relative1"));
		assertEquals("李兰", kept.get("Relative1Name"));
		assertEquals("2", kept.get("Relative2"));
	}

	@Test
	public void anIncompleteFormIsNotSent() throws Exception {
		Screens.launchLoggedIn();
		AtyEntryOnlineInputFromSociety form = Robolectric.buildActivity(AtyEntryOnlineInputFromSociety.class,
				fromInduction()).setup().get();
		type(form, R.id.id_birth_place, "山西太原");
		Shown.tap(form, "提交");
		// Idling the main looper runs any work the tap posted before the test checks that nothing
		// reached the server.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(PortalServer.shared().store().kept("societyCheckIn").isEmpty());
	}

	@Test
	public void theWorkAddressLeavesTheLeaveReasonAlone() throws Exception {
		Screens.launchLoggedIn();
		AtyEntryOnlineInputFromSociety form = Robolectric.buildActivity(AtyEntryOnlineInputFromSociety.class,
				fromInduction()).setup().get();
		assertEquals("太原", text(form, R.id.work_addr));
		// the first reason of the offline table, whose id the form sends
		assertEquals(new OfflineDBHelper(form).loadLeaveReasons().get(0).getLRName(), text(form, R.id.report_out_reason));
	}
}
