package com.zentaria.iportal.aty;

import portalstub.PortalServer;
import portalstub.Store;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyAbnormalReplyForm;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/** The abnormal-attendance reply form (a menu item): profile, choices and today's shift show; a reply reaches the server, one per day and card type. */
@RunWith(RobolectricTestRunner.class)
public class AtyAbnormalReplyFormTest {

	/**
	 * Computed once when the class loads; it is both the shift's date in the store and the date
	 * the kept reply must carry.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	private static AtyAbnormalReplyForm open() throws Exception {
		final AtyAbnormalReplyForm screen = Robolectric.buildActivity(AtyAbnormalReplyForm.class,
				Screens.menuIntent(AtyAbnormalReplyForm.class, "3106", "异常签核")).setup().get();
		// A01 is the shift code from the shiftDay record, so seeing it means the shift answer has
		// come back from the server and been shown.
		Shown.waitFor(screen, "A01");
		return screen;
	}

	@Test
	public void aReplyIsKeptOncePerDayAndCardType() throws Exception {
		// launchLoggedIn resets the server's store, so every keep must come after it or its
		// records are lost.
		Screens.launchLoggedIn();
		Store store = PortalServer.shared().store();
		store.keep("abnormalEmp", Screens.record("UserNo", "1001", "DeptId", "D100", "DeptCode", "MFG1", "DeptName", "制造一处",
				"ZuDept", "Y", "WorkFactory", "ZZ", "ApproveLevel", "2"));
		store.keep("abnormalCardType", Screens.record("Id", "1", "ExCardType", "上班未刷卡"));
		store.keep("abnormalCardType", Screens.record("Id", "2", "ExCardType", "下班未刷卡"));
		store.keep("abnormalReason", Screens.record("Id", "R1", "EReason", "忘记刷卡"));
		store.keep("abnormalReason", Screens.record("Id", "R2", "EReason", "卡片损坏"));
		store.keep("shiftDay", Screens.record("UserNo", "1001", "Date", TODAY, "HwtCode", "A01", "StartTimeF", "08:00",
				"EndTimeF", "12:00", "StartTimeS", "13:30", "EndTimeS", "17:30", "StartTimeT", "", "DateType", "N"));

		final AtyAbnormalReplyForm screen = open();
		Screens.assertShown(screen, "制造一处");
		Screens.assertShown(screen, "08:00");
		Screens.assertShown(screen, "上班未刷卡");
		// the reason chosen from its list
		Screens.assertShown(screen, "忘记刷卡");
		((Spinner) screen.findViewById(R.id.sp_abnormal_reply_form_12)).setSelection(1);
		Shown.waitFor(screen, "卡片损坏");
		((EditText) screen.findViewById(R.id.et_abnormal_reply_form_15)).setText("卡片消磁");
		Screens.save(screen, "abnormal-reply");
		Shown.tap(screen, "提交");

		// Both halves are needed: the record shows the reply arrived, and the emptied
		// tv_abnormal_reply_form_04 shows the form was cleared, which the later tap with no date
		// relies on.
		Screens.waitUntil(() -> !PortalServer.shared().store().kept("abnormalReply").isEmpty()
				&& ((TextView) screen.findViewById(R.id.tv_abnormal_reply_form_04)).length() == 0);
		Map<String, String> kept = store.kept("abnormalReply").get(0);
		assertEquals(TODAY, kept.get("Date"));
		assertEquals("1", kept.get("CardTypeId"));
		assertEquals("R2", kept.get("ReasonId"));
		assertEquals("卡片消磁", kept.get("Reason"));
		// The default card type is the first, Id 1 (上班未刷卡), so its time is the shift's first
		// start: TODAY plus 08:00.
		assertEquals(TODAY + " 08:00", kept.get("DateTime"));
		assertEquals("D100", kept.get("DeptId"));
		// the cleared form asks for the date again
		Shown.tap(screen, "提交");
		assertEquals("请选择工作日期", ShadowToast.getTextOfLatestToast());

		// the same card type on the same day is refused with the server's message
		AtyAbnormalReplyForm again = open();
		Shown.tap(again, "提交");
		// The refusal comes back from the server on another thread, so the toast is waited for
		// rather than read at once.
		Screens.waitUntil(() -> "该日已有相同卡别的异常签核单".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, store.kept("abnormalReply").size());
	}

	@Test
	public void aReplyCheckedByPasswordCarriesThePassword() throws Exception {
		Screens.launchLoggedIn();
		Store store = PortalServer.shared().store();
		store.keep("abnormalEmp", Screens.record("UserNo", "1001", "DeptId", "D100", "DeptName", "制造一处", "ApproveLevel", "2"));
		store.keep("abnormalCardType", Screens.record("Id", "1", "ExCardType", "上班未刷卡"));
		store.keep("abnormalReason", Screens.record("Id", "R1", "EReason", "忘记刷卡"));
		store.keep("shiftDay", Screens.record("UserNo", "1001", "Date", TODAY, "HwtCode", "A01", "StartTimeF", "08:00"));
		Intent intent = Screens.menuIntent(AtyAbnormalReplyForm.class, "3106", "异常签核");
		GridViewItemInfo item = (GridViewItemInfo) intent.getSerializableExtra("itemInfo");
		// A menu item with IsValidClk 1 makes 提交 start SalaryPwdLoginActivity instead of sending
		// the reply, as the next steps expect.
		item.setIsValidClk(1);
		final AtyAbnormalReplyForm screen = Robolectric.buildActivity(AtyAbnormalReplyForm.class,
				intent.putExtra("itemInfo", item)).setup().get();
		Shown.waitFor(screen, "A01");
		Shown.tap(screen, "提交");
		// the password screen hands the checked password back
		Intent asked = Screens.started(screen, SalaryPwdLoginActivity.class);
		// Stands in for the password screen finishing: RESULT_SUCCESS_AVS with the PWD extra
		// reaches the form's result handler, which then sends the reply with Pwd and Type 1.
		shadowOf(screen).receiveResult(asked, SalaryPwdLoginActivity.RESULT_SUCCESS_AVS, new Intent().putExtra("PWD", "123456"));
		Screens.waitUntil(() -> !store.kept("abnormalReply").isEmpty());
		assertEquals("123456", store.kept("abnormalReply").get(0).get("Pwd"));
		assertEquals("1", store.kept("abnormalReply").get(0).get("Type"));
	}
}
