/*
 * Drives the online check-in pages under Robolectric, opening each with the extras a previous page
 * would build and checking what the page shows and what it puts on the intent for the next page.
 * pages() supplies the common extras, including one serialized speciality. speciality() and
 * choose() walk the add-speciality dialogs, reading their lists from the records that codes()
 * keeps in the store. Each test calls MenuScreens.startFresh() first, and keeps any records it
 * needs before opening the page that reads them.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyReportOnlineInputBaseInfoSociety;
import com.zentaria.iportal.aty.AtyReportOnlineInputGroupRelatives;
import com.zentaria.iportal.aty.AtyReportOnlineInputGroupRelativesSociety;
import com.zentaria.iportal.aty.AtyReportOnlineInputRelationshipSociety;
import com.zentaria.iportal.aty.AtyReportOnlineInputSkillExpertise;
import com.zentaria.iportal.aty.AtyReportOnlineInputSkillExpertiseSociety;
import com.zentaria.iportal.aty.AtyReportOnlineInputWorkInfo;
import com.zentaria.iportal.aty.AtyReportOnlineInputWorkInfoSociety;
import com.zentaria.iportal.aty.AtyReportOnlineSuccess;
import com.zentaria.iportal.bean.ReportOnlineBean;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Map;

/**
 * The online check-in's pages, each opened with the extras the page before builds: the basic
 * details of a hire from outside (AtyReportOnlineInputBaseInfoSociety, from AtyReportOnline's kind
 * 2) handed on; a speciality chosen from the server's lists (AtyReportOnlineInputSkillExpertise
 * and its outside variant) handed on; the work experience, the last page, sending what the pages
 * collected (AtyReportOnlineInputWorkInfo and its outside variant).
 */
@RunWith(RobolectricTestRunner.class)
public class CheckInPagesTest {

	@Test
	public void theBasicDetailsOfAHireFromOutsideAreHandedOn() throws Exception {
		MenuScreens.startFresh();
		// The first page takes its details as one Bundle under the "BUNDLE" extra, while the later
		// pages take the flat string extras built by pages().
		Bundle hire = new Bundle();
		hire.putString("ACCOUNT", "F3002");
		hire.putString("NAME", "赵新");
		hire.putString("EDU_BG", "本科");
		hire.putString("GRADUATE_SCHOOL", "中北大学");
		hire.putString("GRADUATE_TIME", "2021/07");
		hire.putString("MAJOR", "电气工程");
		hire.putString("COMPANY_NAME", "晋源机械厂");
		hire.putString("FLAG", "0");
		hire.putString("TIPURL", "");
		hire.putString("ISTYUSER", "0");
		final AtyReportOnlineInputBaseInfoSociety page = MenuScreens.open(new Intent(MenuScreens.app(),
				AtyReportOnlineInputBaseInfoSociety.class).putExtra("BUNDLE", hire));
		// The bundle's values must appear on the page itself, not only be carried through to the
		// next page.
		Screens.assertShown(page, "基本信息");
		Screens.assertShown(page, "F3002");
		Screens.assertShown(page, "赵新");
		Screens.assertShown(page, "中北大学");
		// These two values are set only here, so finding them on the next intent shows that the
		// page reads its fields when 下一步 is tapped.
		type(page, R.id.id_birth_place, "山西太原");
		type(page, R.id.report_phone_number, "13900005555");
		Screens.save(page, "check-in-base-society");
		MenuScreens.tap(page, "下一步");
		// The page hands values on under its own keys: the account goes out as base_account and
		// the phone as base_phone_number, while COMPANY_NAME keeps its key.
		Intent next = Screens.started(page, AtyReportOnlineInputRelationshipSociety.class);
		assertEquals("F3002", next.getStringExtra("base_account"));
		assertEquals("山西太原", next.getStringExtra("id_birth_place"));
		assertEquals("13900005555", next.getStringExtra("base_phone_number"));
		assertEquals("晋源机械厂", next.getStringExtra("COMPANY_NAME"));
	}

	@Test
	public void aSpecialityIsChosenAndHandedOn() throws Exception {
		MenuScreens.startFresh();
		// The codes must be kept before speciality() opens any page, because the dialogs list the
		// kinds and levels from these records.
		codes();
		ReportOnlineBean chosen = speciality(AtyReportOnlineInputSkillExpertise.class, AtyReportOnlineInputGroupRelatives.class);
		// The inside page's hand-on is checked by the name id and the outside page's by the
		// description id; 11 and 31 are the Values of the codes() records for 钳工 and 熟练.
		assertEquals("11", chosen.getMajorFieldBeans_list().get(0).getMajorNameId());
		chosen = speciality(AtyReportOnlineInputSkillExpertiseSociety.class, AtyReportOnlineInputGroupRelativesSociety.class);
		assertEquals("31", chosen.getMajorFieldBeans_list().get(0).getMajorDescId());
	}

	@Test
	public void theLastPageSendsTheCheckIn() throws Exception {
		MenuScreens.startFresh();
		// The hire record is kept once and serves both pages submitted in the loop.
		MenuScreens.store().keep("checkInHire", Screens.record("IdCard", "140101199901015678", "EmpNo", "F3002",
				"Name", "赵新", "Case", "2"));
		// The order matters: the inside page submits first, so its record is index 0 in
		// checkInPages and the outside page's record is index 1.
		for (Class<? extends Activity> last : java.util.Arrays.asList(AtyReportOnlineInputWorkInfo.class,
				AtyReportOnlineInputWorkInfoSociety.class)) {
			final Activity page = MenuScreens.open(pages(new Intent(MenuScreens.app(), last)));
			Screens.assertShown(page, "晋源机械厂");
			Screens.assertShown(page, "技术员");
			Screens.save(page, "check-in-" + last.getSimpleName());
			MenuScreens.tap(page, "提交");
			// started() is polled until it returns an intent, so the loop goes on only after the
			// success page has been opened.
			Screens.waitUntil(() -> Screens.started(page, AtyReportOnlineSuccess.class) != null);
		}
		Map<String, String> group = MenuScreens.store().kept("checkInPages").get(0);
		// The Case values differ by page, not by the hire record (Case 2) or the caseType extra
		// (2): the inside page's record says 1, the outside page's says 2.
		assertEquals("1", group.get("Case"));
		assertEquals("F3002", group.get("EmpNo"));
		assertEquals("晋源机械厂", group.get("CompanyName"));
		assertEquals("1", group.get("Spetype"));
		Map<String, String> outside = MenuScreens.store().kept("checkInPages").get(1);
		assertEquals("2", outside.get("Case"));
		// IdCardAddress receives the id_birth_place extra from pages().
		assertEquals("山西太原", outside.get("IdCardAddress"));
	}

	@Test
	public void theEducationIsChosenFromTheList() throws Exception {
		MenuScreens.startFresh();
		Bundle hire = new Bundle();
		hire.putString("EDU_BG", "本科");
		hire.putString("ISTYUSER", "0");
		final AtyReportOnlineInputBaseInfoSociety page = MenuScreens.open(new Intent(MenuScreens.app(),
				AtyReportOnlineInputBaseInfoSociety.class).putExtra("BUNDLE", hire));
		// Tapping the shown education value opens a list dialog, and topmost() finds its list by
		// id.
		MenuScreens.tap(page, "本科");
		final ListView choices = (ListView) Screens.topmost(R.id.leave_application_simaple_lv);
		// Row 1 is picked, so at least two rows must be laid out first.
		Screens.waitUntil(() -> choices.getChildCount() > 1);
		choices.performItemClick(choices.getChildAt(1), 1, 1);
		Screens.assertShown(page, "大专");
	}

	@Test
	public void theLeaveReasonHandedBackIsKept() throws Exception {
		MenuScreens.startFresh();
		// The leave reason and its id are added beside the pages() extras, the way a reason page
		// hands them back.
		final Activity page = MenuScreens.open(pages(new Intent(MenuScreens.app(), AtyReportOnlineInputWorkInfo.class))
				.putExtra("report_leave_reason", "个人原因").putExtra("report_leave_reason_id", "2"));
		Screens.assertShown(page, "个人原因");
	}

	/** Adds a speciality on the page, chooses its kind and level, and goes on; what it hands on. */
	private static ReportOnlineBean speciality(Class<? extends Activity> type, Class<? extends Activity> next) throws Exception {
		// the pages before hand on no speciality yet
		Intent intent = pages(new Intent(MenuScreens.app(), type));
		// Without majorBeans the list starts empty, so one tap on 添加专长 gives exactly the one row
		// waited for below.
		intent.removeExtra("majorBeans");
		final Activity page = MenuScreens.open(intent);
		MenuScreens.tap(page, "添加专长");
		final ListView rows = page.findViewById(R.id.lv_skill_expertise);
		Screens.waitUntil(() -> rows.getChildCount() == 1);
		// The kind is picked before the level; each click opens a dialog that choose() picks from.
		rows.getChildAt(0).findViewById(R.id.tv_skill_type).performClick();
		choose(0);
		rows.getChildAt(0).findViewById(R.id.tv_skill_describe).performClick();
		choose(0);
		Screens.assertShown(page, "机械");
		Screens.assertShown(page, "钳工");
		Screens.assertShown(page, "熟练");
		Screens.save(page, "check-in-" + type.getSimpleName());
		MenuScreens.tap(page, "下一步");
		// The bean is read from the intent started for next, so it is what the page hands on; the
		// cast expects a ReportOnlineBean under majorBeans.
		return (ReportOnlineBean) Screens.started(page, next).getSerializableExtra("majorBeans");
	}

	/** Picks the choice at that place in the list dialog shown over the page. */
	private static void choose(int position) throws Exception {
		final ListView choices = (ListView) Screens.topmost(R.id.activity_application_simaple_lv);
		// The row at position must exist before it is clicked; position 0 needs one row.
		Screens.waitUntil(() -> choices.getChildCount() > position);
		choices.performItemClick(choices.getChildAt(position), position, position);
	}

	/**
	 * Three baseCode records with TypeValue 1, 2 and 3; the record with TypeValue 2 has
	 * ParentValue 1, which ties it to the record whose Value is 1.
	 */
	private static void codes() throws Exception {
		MenuScreens.store().keep("baseCode", Screens.record("TypeValue", "1", "ParentValue", "", "Value", "1", "Text", "机械"));
		MenuScreens.store().keep("baseCode", Screens.record("TypeValue", "2", "ParentValue", "1", "Value", "11", "Text", "钳工"));
		MenuScreens.store().keep("baseCode", Screens.record("TypeValue", "3", "ParentValue", "", "Value", "31", "Text", "熟练"));
	}

	/** What the pages before hand on: the basic details, the relatives, the work entry. */
	private static Intent pages(Intent intent) {
		// The prepared speciality uses the ids 1, 11 and 31, matching the Values kept by codes().
		ReportOnlineBean majors = new ReportOnlineBean();
		com.zentaria.iportal.workinfo.bean.MajorFieldBean major = new com.zentaria.iportal.workinfo.bean.MajorFieldBean();
		major.setMajorCateId("1");
		major.setMajorNameId("11");
		major.setMajorDescId("31");
		ArrayList<com.zentaria.iportal.workinfo.bean.MajorFieldBean> list = new ArrayList<>();
		list.add(major);
		majors.setMajorFieldBeans_list(list);
		// The company and job appear under two key sets (COMPANY_NAME/JOB and
		// report_company_name/report_position), and the work-info pages show both values.
		return intent.putExtra("base_account", "F3002").putExtra("base_name", "赵新").putExtra("base_phone_number", "13900005555")
				.putExtra("base_marital_status_id", "646").putExtra("base_emergency_name", "赵父")
				.putExtra("base_emergency_ralation_id", "1").putExtra("base_emergency_phonenumber", "13900006666")
				.putExtra("isTyUser", "0").putExtra("isZzUser", "0").putExtra("caseType", "2").putExtra("flag", "0")
				.putExtra("onecall_id", "1").putExtra("onename", "赵父").putExtra("onephone", "13900006666")
				.putExtra("twocall_id", "2").putExtra("twoname", "王母").putExtra("twophone", "13900007777")
				.putExtra("id_birth_place", "山西太原").putExtra("validation_date", "2030/01/01")
				.putExtra("COMPANY_NAME", "晋源机械厂").putExtra("JOB", "技术员").putExtra("JOIN_TIME", "2020/08")
				.putExtra("END_TIME", "2024/12").putExtra("WORK_ADDR", "太原")
				.putExtra("report_company_name", "晋源机械厂").putExtra("report_position", "技术员")
				.putExtra("majorBeans", majors);
	}

	/**
	 * setText fills the field directly, with no key events.
	 */
	private static void type(Activity page, int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}
}
