/*
 * Walks the information survey's second to seventh pages against one demo user's records kept on
 * the stub server. keepSurvey logs in and stores the first page, one row for each later page, and
 * the education rules and codes. openSurvey loads the first page, and next presses 下一步 and builds
 * the page it starts, so chained next calls reach any page in order. Picker and text pages get
 * their results passed back by hand through receiveResult, and their controllers are destroyed
 * afterwards. Sending is checked by the success toast, the saved record and a fresh read, and a
 * married user must upload a certificate photo first.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.aty.AtyHRM;
import com.zentaria.iportal.aty.AtyHRMFive;
import com.zentaria.iportal.aty.AtyHRMFour;
import com.zentaria.iportal.aty.AtyHRMSelect;
import com.zentaria.iportal.aty.AtyHRMSeven;
import com.zentaria.iportal.aty.AtyHRMSix;
import com.zentaria.iportal.aty.AtyHRMTextLines;
import com.zentaria.iportal.aty.AtyHRMThree;
import com.zentaria.iportal.aty.AtyHRMTwo;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * The information survey's later pages (信息普查, after AtyHRM's first page): each shows the rows
 * the server keeps for the user and leads on to the next; the last one sends the whole survey,
 * with the marriage certificate's photo uploaded first, and what was sent shows on the next read.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyHRMPagesTest {

	/** The demo user's survey: the first page and one row on each of the others. */
	private static Store keepSurvey(String marriageVal, String marriageText) throws Exception {
		Screens.launchLoggedIn();
		Store store = PortalServer.shared().store();
		// marriageVal and marriageText choose the case: the tests pass 646 with 未婚, or 647 with
		// 已婚, and only the 已婚 case asks for the certificate photo.
		store.keep("hrmOne", Screens.record("UserNo", "1001", "Name", "演示用户", "IDCard", "110101199001011237",
				"PoliticalStatusVal", "1", "PoliticalStatusText", "群众", "DormStatus", "住宿", "DormAddress", "A区3栋",
				"DormAddressCtrl", "1", "OfficeTel", "5566", "OfficeEmail", "demo@example.com",
				"MarriageStatusVal", marriageVal, "MarriageStatusText", marriageText, "MarriageStatusCtrl", "1",
				"CheckStatus", "已审核", "CheckStatusIcon", "1"));
		// an education not chosen yet asks for the education alone, a bachelor's for all, a master's for less
		store.keep("hrmEducationRule", Screens.record("Key", "", "Value", "3"));
		// Keys 5 and 6 are the codes that the hrmCode records below give for 本科 and 硕士.
		store.keep("hrmEducationRule", Screens.record("Key", "5", "Value", "1"));
		store.keep("hrmEducationRule", Screens.record("Key", "6", "Value", "2"));
		store.keep("hrmEducation", Screens.record("UserNo", "1001", "Id", "E1", "ItemCtrl", "1", "EducationVal", "5",
				"EducationText", "本科", "EducationTypeVal", "1", "EducationTypeText", "全日制", "School", "江南大学",
				"MajorVal", "M1", "MajorText", "机械工程", "StartDate", "2008/9/1", "EndDate", "2012/6/30",
				"CertificateNo", "ZS2012001", "CheckStatus", "已验证", "CheckStatusIcon", "1"));
		store.keep("hrmFamily", Screens.record("UserNo", "1001", "Id", "F1", "ItemCtrl", "1", "KinshipVal", "2",
				"KinshipText", "母亲", "Name", "王芳", "NationalityVal", "1", "NationalityText", "汉族", "EducationVal", "3",
				"EducationText", "高中", "MarriageStatusVal", "647", "MarriageStatusText", "已婚", "Address", "河南郑州",
				"WorkUnit", "郑州纺织厂", "JobPosition", "质检员", "Birthday", "1965/3/8", "Tel", "13800001111"));
		store.keep("hrmKin", Screens.record("UserNo", "1001", "Id", "K1", "ItemCtrl", "1", "KinshipVal", "4",
				"KinshipText", "兄弟", "EmpNo", "1002"));
		store.keep("hrmSkill", Screens.record("UserNo", "1001", "Id", "S1", "ItemCtrl", "1", "SkillTypeValue", "T1",
				"SkillTypeText", "文艺", "SkillNameValue", "T11", "SkillNameText", "吉他", "SkillDescnValue", "D1",
				"SkillDescnText", "业余"));
		store.keep("hrmLicense", Screens.record("UserNo", "1001", "Id", "L1", "ItemCtrl", "1", "LicenseTypeVal", "C1",
				"LicenseTypeText", "驾驶证", "LicenseNameVal", "C11", "LicenseNameText", "C1驾照", "IssuingAgency", "郑州交管局",
				"LicenseNo", "JZ410101", "ExpiryDate", "2030/1/1", "CheckStatus", "已验证", "CheckStatusIcon", "1"));
		store.keep("hrmWork", Screens.record("UserNo", "1001", "Id", "W1", "ItemCtrl", "1", "CompanyName", "郑州机电公司",
				"StartDate", "2012/7/1", "EndDate", "2015/6/30", "IndustryVal", "I1", "IndustryText", "制造业",
				"SizeVal", "Z2", "SizeText", "500人以上", "Department", "设备部", "Post", "技术员", "TypeVal", "Y1",
				"TypeText", "全职", "Descn", "设备维护", "Performance", "", "LeavingReason", "个人发展",
				"CheckStatus", "已验证", "CheckStatusIcon", "1"));
		// Type 12 gives the education picker its two choices; the picker test waits for exactly
		// two rows and picks the second, 硕士.
		store.keep("hrmCode", Screens.record("Type", "12", "TypeValue", "12", "Value", "5", "Text", "本科"));
		store.keep("hrmCode", Screens.record("Type", "12", "TypeValue", "12", "Value", "6", "Text", "硕士"));
		return store;
	}

	/** The survey's first page from its menu item, loaded. */
	private static AtyHRM openSurvey() throws Exception {
		final AtyHRM page = Robolectric.buildActivity(AtyHRM.class,
				Screens.menuIntent(AtyHRM.class, "4501", "信息普查")).setup().get();
		// The name field fills only after loading, so a non-empty name means the page is ready.
		Screens.waitUntil(() -> ((android.widget.TextView) page.findViewById(R.id.tv_name)).getText().length() > 0);
		// the page interrupts the main thread once it has loaded (HrmLoadTask.showResult), which on a
		// device stops nothing: the flag is cleared as the device's looper would leave it unread
		Thread.interrupted();
		return page;
	}

	/** Taps 下一步 and opens the page it starts, once its rows show. */
	private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		from.findViewById(R.id.btn_go).performClick();
		Intent open = Screens.started(from, type);
		assertNotNull(open);
		final T page = Robolectric.buildActivity(type, open).setup().get();
		final ListView rows = page.findViewById(R.id.mylistview);
		// Waits for an adapter and at least one row, so later assertions see the rows loaded from
		// the server.
		Screens.waitUntil(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
		return page;
	}

	private static AtyHRMSeven lastPage() throws Exception {
		// Six nested next calls, innermost first, go from the first page through pages two to
		// seven.
		return next(next(next(next(next(next(openSurvey(), AtyHRMTwo.class), AtyHRMThree.class), AtyHRMFour.class),
				AtyHRMFive.class), AtyHRMSix.class), AtyHRMSeven.class);
	}

	@Test
	public void theEducationsShowAndAnotherIsAdded() throws Exception {
		keepSurvey("646", "未婚");
		AtyHRMTwo two = next(openSurvey(), AtyHRMTwo.class);
		// The row's title carries its position, 1 for the only kept education.
		Screens.assertShown(two, "学历1");
		Screens.assertShown(two, "本科");
		Screens.assertShown(two, "江南大学");
		Screens.assertShown(two, "ZS2012001");

		// the first is complete, so a second is added; its education is picked from the server's list
		two.findViewById(R.id.ly_add).performClick();
		final ListView rows = two.findViewById(R.id.mylistview);
		// The added empty row makes two children, and its education is picked on the second.
		Screens.waitUntil(() -> rows.getChildCount() == 2);
		rows.getChildAt(1).findViewById(R.id.rl_education).performClick();
		Intent pick = Screens.started(two, AtyHRMSelect.class);
		ActivityController<AtyHRMSelect> picker = Robolectric.buildActivity(AtyHRMSelect.class, pick).setup();
		final ListView choices = picker.get().findViewById(R.id.listview_select);
		Screens.waitUntil(() -> choices.getChildCount() == 2);
		choices.getChildAt(1).findViewById(R.id.rl_01).performClick();
		// Robolectric does not pass results back, so the picker's result code and intent are
		// handed to page two by hand, and then the picker is torn down.
		shadowOf(two).receiveResult(pick, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
		picker.pause().stop().destroy();
		// The new row may be off screen, so it is scrolled into view before its texts are checked.
		Scroll.to(rows.getChildAt(1));
		Screens.assertShown(two, "学历2");
		Screens.assertShown(two, "硕士");
		Screens.save(two, "hrm-two");
	}

	@Test
	public void anEmptyEducationIsRefusedAfterSteppingBack() throws Exception {
		keepSurvey("646", "未婚");
		AtyHRM one = openSurvey();
		one.findViewById(R.id.btn_go).performClick();
		Intent open = Screens.started(one, AtyHRMTwo.class);
		// Built with a controller instead of next so that the page can be torn down after it hands
		// back its rows.
		ActivityController<AtyHRMTwo> first = Robolectric.buildActivity(AtyHRMTwo.class, open).setup();
		final ListView shown = first.get().findViewById(R.id.mylistview);
		Screens.waitUntil(() -> shown.getChildCount() > 0);
		// 上一步 hands the rows back; 下一步 opens the page again with them
		first.get().findViewById(R.id.btn_up).performClick();
		shadowOf(one).receiveResult(open, shadowOf(first.get()).getResultCode(), shadowOf(first.get()).getResultIntent());
		first.pause().stop().destroy();
		AtyHRMTwo two = next(one, AtyHRMTwo.class);
		// The reopened page shows a dialog while it loads, and the rows are checked only after
		// that dialog has closed.
		Screens.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		Screens.assertShown(two, "江南大学");

		two.findViewById(R.id.ly_add).performClick();
		// The added row has no education, so 下一步 is refused with a toast and no next page starts.
		two.findViewById(R.id.btn_go).performClick();
		assertEquals("请选择学历!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theFamilyShowsAndAnEmptyMemberIsRefused() throws Exception {
		keepSurvey("646", "未婚");
		AtyHRMThree three = next(next(openSurvey(), AtyHRMTwo.class), AtyHRMThree.class);
		Screens.assertShown(three, "家庭成员");
		Screens.assertShown(three, "母亲");
		Screens.assertShown(three, "王芳");
		// The telephone row sits below the visible part of the page and has to be scrolled to
		// before its number is asserted.
		Scroll.to(three.findViewById(R.id.rl_tel));
		Screens.assertShown(three, "13800001111");
		Screens.save(three, "hrm-three");

		three.findViewById(R.id.ly_add).performClick();
		three.findViewById(R.id.btn_go).performClick();
		assertEquals("请选择与本人关系!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theRelativesInTheGroupShow() throws Exception {
		keepSurvey("646", "未婚");
		AtyHRMFour four = next(next(next(openSurvey(), AtyHRMTwo.class), AtyHRMThree.class), AtyHRMFour.class);
		// The title 集团近亲属1 numbers the only kept relative as 1.
		Screens.assertShown(four, "集团近亲属1");
		Screens.assertShown(four, "兄弟");
		Screens.assertShown(four, "1002");
		Screens.save(four, "hrm-four");
	}

	@Test
	public void theSkillsShow() throws Exception {
		keepSurvey("646", "未婚");
		AtyHRMFive five = next(next(next(next(openSurvey(), AtyHRMTwo.class), AtyHRMThree.class), AtyHRMFour.class),
				AtyHRMFive.class);
		Screens.assertShown(five, "文艺");
		Screens.assertShown(five, "吉他");
		Screens.assertShown(five, "业余");
		Screens.save(five, "hrm-five");
	}

	@Test
	public void theLicencesShow() throws Exception {
		keepSurvey("646", "未婚");
		AtyHRMSix six = next(next(next(next(next(openSurvey(), AtyHRMTwo.class), AtyHRMThree.class), AtyHRMFour.class),
				AtyHRMFive.class), AtyHRMSix.class);
		Screens.assertShown(six, "驾驶证");
		Screens.assertShown(six, "郑州交管局");
		Screens.assertShown(six, "JZ410101");
		Screens.save(six, "hrm-six");
	}

	@Test
	public void aLeavingReasonIsTypedAndTheSurveySent() throws Exception {
		Store store = keepSurvey("646", "未婚");
		AtyHRMSeven seven = lastPage();
		Screens.assertShown(seven, "郑州机电公司");
		Screens.assertShown(seven, "制造业");
		Scroll.to(seven.findViewById(R.id.rl_leaving_reason));
		Screens.assertShown(seven, "个人发展");

		// the leaving reason is typed on its own page
		seven.findViewById(R.id.rl_leaving_reason).performClick();
		Intent edit = Screens.started(seven, AtyHRMTextLines.class);
		ActivityController<AtyHRMTextLines> typing = Robolectric.buildActivity(AtyHRMTextLines.class, edit).setup();
		AtyHRMTextLines lines = typing.get();
		Screens.assertShown(lines, "离职原因");
		Screens.assertShown(lines, "个人发展");
		((EditText) lines.findViewById(R.id.edit_content)).setText("回乡照顾家人");
		Screens.save(lines, "hrm-text-lines");
		// btn_back leaves the text page with the typed text as its result, which is then handed to
		// page seven by hand.
		lines.findViewById(R.id.btn_back).performClick();
		shadowOf(seven).receiveResult(edit, shadowOf(lines).getResultCode(), shadowOf(lines).getResultIntent());
		typing.pause().stop().destroy();
		Screens.assertShown(seven, "回乡照顾家人");
		Screens.save(seven, "hrm-seven");

		seven.findViewById(R.id.btn_go).performClick();
		// Sending is not finished when the click returns; the success toast marks the end of the
		// request.
		Screens.waitUntil(() -> "提交成功，请等待审核".equals(ShadowToast.getTextOfLatestToast()));

		// the next read shows what was sent, waiting to be checked
		AtyHRM again = openSurvey();
		Scroll.to(again.findViewById(R.id.rl_check_status));
		// The fresh read shows 待审核, where the record first kept said 已审核.
		Screens.assertShown(again, "待审核");
		AtyHRMSeven sent = next(next(next(next(next(next(again, AtyHRMTwo.class), AtyHRMThree.class), AtyHRMFour.class),
				AtyHRMFive.class), AtyHRMSix.class), AtyHRMSeven.class);
		Screens.assertShown(sent, "郑州机电公司");
		Scroll.to(sent.findViewById(R.id.rl_leaving_reason));
		Screens.assertShown(sent, "回乡照顾家人");
		// Exactly one survey was saved, although the pages were walked through twice.
		assertEquals(1, store.kept("hrmSaved").size());
	}

	/** Presses the device's back key on the screen. */
	private static void pressBack(Activity screen) {
		// A down event followed by an up event makes one full key press, the way a device sends
		// it.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void theBackKeyKeepsTheTypedReasonAndAsksBeforeLeaving() throws Exception {
		keepSurvey("646", "未婚");
		AtyHRMSeven seven = lastPage();
		Scroll.to(seven.findViewById(R.id.rl_leaving_reason));
		seven.findViewById(R.id.rl_leaving_reason).performClick();
		Intent edit = Screens.started(seven, AtyHRMTextLines.class);
		ActivityController<AtyHRMTextLines> typing = Robolectric.buildActivity(AtyHRMTextLines.class, edit).setup();
		AtyHRMTextLines lines = typing.get();
		((EditText) lines.findViewById(R.id.edit_content)).setText("回乡照顾家人");
		// the device's back key leaves the page like its back button, with what was typed
		pressBack(lines);
		assertTrue(lines.isFinishing());
		shadowOf(seven).receiveResult(edit, shadowOf(lines).getResultCode(), shadowOf(lines).getResultIntent());
		typing.pause().stop().destroy();
		Screens.assertShown(seven, "回乡照顾家人");

		// on the survey's page it asks first
		pressBack(seven);
		// On page seven the back key shows a confirmation instead of leaving, so the page is not
		// finishing.
		Screens.assertShown(seven, "确认退出信息普查!");
		assertFalse(seven.isFinishing());
	}

	@Test
	public void theMarriageCertificateIsUploadedBeforeTheSurvey() throws Exception {
		Store store = keepSurvey("647", "已婚");
		Camera.allow();
		AtyHRM one = openSurvey();
		// married: the certificate's photo is asked for before going on
		one.findViewById(R.id.btn_go).performClick();
		assertEquals("请上传婚姻证书照片!", ShadowToast.getTextOfLatestToast());

		one.findViewById(R.id.img_photo).performClick();
		// Screens.topmost finds the take-picture button in the topmost window, which the photo tap
		// opened.
		Screens.topmost(R.id.btn_take_picture).performClick();
		Camera.takePhoto(one, AtyHRM.TEMPTAG);
		// The scaled copy is written to the cache directory as TEMPTAG plus marriage_s.jpg; once
		// it decodes, scaling has finished.
		final String scaled = AppContants.AppDirs.CACHE_DIR + AtyHRM.TEMPTAG + "marriage_s.jpg";
		Screens.waitUntil(() -> BitmapFactory.decodeFile(scaled) != null);
		Scroll.to(one.findViewById(R.id.ly_photo));
		Screens.save(one, "hrm-marriage-photo");

		AtyHRMSeven seven = next(next(next(next(next(next(one, AtyHRMTwo.class), AtyHRMThree.class), AtyHRMFour.class),
				AtyHRMFive.class), AtyHRMSix.class), AtyHRMSeven.class);
		seven.findViewById(R.id.btn_go).performClick();
		Screens.waitUntil(() -> "提交成功，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
		List<Map<String, String>> images = store.kept("uploadedImage");
		// One image was uploaded, and the MarriagePhoto of the latest first-page record ends with
		// that image's name, which ties the sent survey to the upload.
		assertEquals(1, images.size());
		List<Map<String, String>> ones = store.kept("hrmOne");
		assertTrue(ones.get(ones.size() - 1).get("MarriagePhoto").endsWith(images.get(0).get("Name")));
	}
}
