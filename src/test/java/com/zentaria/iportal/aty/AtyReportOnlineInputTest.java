/*
 * Opens the check-in form directly with the extras of hire F3001 and fills it through fillIn. It
 * then types into the first work experience row before submitting. The first test submits without
 * work dates and sees the missing start date refused. It picks both dates through their date
 * dialogs and submits again, expecting AtyReportOnlineSuccess with ISOK 1 and checkIn and
 * checkInWork records sharing one Batch. The second test picks a leave reason and expects code 2
 * in the kept work record.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyReportOnlineInput;
import com.zentaria.iportal.aty.AtyReportOnlineSuccess;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * The check-in form (AtyReportOnline opens it for a hire of kind 3 with ACCOUNT, NAME, CASE_TYPE,
 * TIPURL, ISTYUSER, ISTRAINER, FLAG): the hire's number and name and the offline tables' first
 * choices; the hire completes it with a work experience, and the check-in reaches the server and
 * opens the end page.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyReportOnlineInputTest {

	@Test
	public void theHireCompletesTheFormAndChecksIn() throws Exception {
		final AtyReportOnlineInput form = openHire();
		Screens.assertShown(form, "F3001");
		Screens.assertShown(form, "李新");
		Screens.assertShown(form, "毕业学校");

		fillIn(form);
		// Work rows are list children, so their fields are looked up inside getChildAt(0), the
		// first row.
		android.widget.ListView works = form.findViewById(R.id.lv_report_work);
		((EditText) works.getChildAt(0).findViewById(R.id.report_company_name)).setText("晋源机械厂");
		((EditText) works.getChildAt(0).findViewById(R.id.report_position)).setText("技术员");
		MenuScreens.scrollTo(form, "工作经历");
		Screens.assertShown(form, "工作经历");
		Screens.save(form, "report-online-input");

		MenuScreens.tap(form, "提交");
		// The first submit is expected to be refused for the missing start date, so the dates are
		// chosen only afterwards.
		Screens.waitUntil(() -> "请填写工作经历开始日期".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		works.getChildAt(0).findViewById(R.id.et_start_date).performClick();
		// 确定 accepts whatever date the dialog presents; no particular date is set.
		MenuScreens.tap(form, "确定");
		works.getChildAt(0).findViewById(R.id.et_end_date).performClick();
		MenuScreens.tap(form, "确定");
		MenuScreens.tap(form, "提交");
		// A one-element array lets the lambda hand back the started intent, since captured locals
		// must be effectively final.
		final Intent[] done = new Intent[1];
		Screens.waitUntil(() -> (done[0] = Screens.started(form, AtyReportOnlineSuccess.class)) != null);
		assertEquals("1", done[0].getStringExtra("ISOK"));
		Map<String, String> kept = MenuScreens.store().kept("checkIn").get(0);
		assertEquals("F3001", kept.get("EmpNo"));
		assertEquals("太原理工大学", kept.get("School"));
		assertEquals("王兰", kept.get("Relative1Name"));
		assertEquals("晋源机械厂", MenuScreens.store().kept("checkInWork").get(0).get("CompanyName"));
		// The work record carries the same Batch value as the checkIn record, tying the two
		// together.
		assertEquals(kept.get("Batch"), MenuScreens.store().kept("checkInWork").get(0).get("Batch"));
	}

	@Test
	public void theLeaveReasonPickedForAWorkExperienceIsSentAsItsCode() throws Exception {
		final AtyReportOnlineInput form = openHire();
		fillIn(form);
		android.widget.ListView works = form.findViewById(R.id.lv_report_work);
		((EditText) works.getChildAt(0).findViewById(R.id.report_company_name)).setText("晋源机械厂");
		works.getChildAt(0).findViewById(R.id.et_start_date).performClick();
		MenuScreens.tap(form, "确定");
		works.getChildAt(0).findViewById(R.id.et_end_date).performClick();
		MenuScreens.tap(form, "确定");

		works.getChildAt(0).findViewById(R.id.report_leave_reason).performClick();
		Dialog reasons = ShadowDialog.getLatestDialog();
		Screens.assertShown(form, "个人原因");
		ListView list = reasons.findViewById(R.id.leave_application_simaple_lv);
		// Picking position 1 is expected to show 个人原因 in the row and send code 2 for it.
		list.performItemClick(list.getChildAt(1), 1, 1);
		MenuScreens.scrollTo(form, "个人原因");
		Screens.assertShown(form, "个人原因");

		MenuScreens.tap(form, "提交");
		Screens.waitUntil(() -> Screens.started(form, AtyReportOnlineSuccess.class) != null);
		assertEquals("2", MenuScreens.store().kept("checkInWork").get(0).get("LeaveReason"));
	}

	/** Opens the form of hire F3001 (李新), kept by the stand-in. */
	private static AtyReportOnlineInput openHire() throws Exception {
		MenuScreens.startFresh();
		MenuScreens.store().keep("checkInHire", Screens.record("IdCard", "140101199901011234", "EmpNo", "F3001",
				"Name", "李新", "Phone", "13900001111", "Case", "3"));
		// The extras match the kind 3 hire: its number and name, CASE_TYPE 3, an empty TIPURL and
		// 0 for the three flags.
		return MenuScreens.open(new Intent(MenuScreens.app(), AtyReportOnlineInput.class)
				.putExtra("ACCOUNT", "F3001").putExtra("NAME", "李新").putExtra("CASE_TYPE", "3").putExtra("TIPURL", "")
				.putExtra("ISTYUSER", "0").putExtra("ISTRAINER", "0").putExtra("FLAG", "0"));
	}

	/** Fills in the school and its date, the speciality and the contacts. */
	private static void fillIn(AtyReportOnlineInput form) throws Exception {
		type(form, R.id.report_graduation_school, "太原理工大学");
		form.findViewById(R.id.report_graduation_time).performClick();
		// 确定 accepts the graduation date dialog as presented.
		MenuScreens.tap(form, "确定");
		type(form, R.id.report_professional, "机械工程");
		type(form, R.id.report_phone_number, "13900001111");
		type(form, R.id.report_emergency_name, "李父");
		type(form, R.id.report_emergency_phonenumber, "13900002222");
		type(form, R.id.report_relatives_one_name, "王兰");
		type(form, R.id.report_relatives_one_phonenumber, "13900003333");
		type(form, R.id.report_relatives_two_name, "李华");
		type(form, R.id.report_relatives_two_phonenumber, "13900004444");
	}

	/**
	 * Replaces the text of the EditText with the given id; a view of any other type fails with a
	 * ClassCastException.
	 */
	private static void type(AtyReportOnlineInput form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}
}
