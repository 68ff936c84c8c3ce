/*
 * Robolectric tests fill and submit the resignation form against the PortalServer's store. The
 * open helper keeps the fixed choice lists and the user's base record, then builds the form and
 * waits until its choices are loaded. Each test adds its own reason lists first. The choose, type
 * and scrollTo helpers stand in for user taps, typing and scrolling. The first test checks the
 * empty-form message, submits, checks the kept dimissionForm, and opens the tracking screen to
 * find the assigned form code. The second test files a main reason that has no sub-reasons.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyLeaveApplication;
import com.zentaria.iportal.aty.AtyLeaveApplicationTrace;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * The resignation form (a menu item, 离职申请): an empty field gets the code's message; the filled
 * form reaches the server and its route shows in the resignation tracking.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyLeaveApplicationTest {

	/** Taps a chooser and picks the entry at that place of its list. */
	private static void choose(AtyLeaveApplication screen, int id, int index) {
		// The chooser's dialog appears only after the main looper runs the click, which is why the
		// looper is idled before getLatestDialog.
		screen.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = dialog.findViewById(R.id.leave_application_simaple_lv);
		// The same index is passed as both position and id, and the clicked view is null. The
		// listener therefore has to work from the position.
		list.performItemClick(null, index, index);
		// Idling again lets the pick's result reach the form before the next step reads it.
		ShadowLooper.idleMainLooper();
	}

	/** Scrolls the form so the row of that view is at the top, as a user scrolls down to it. */
	private static void scrollTo(AtyLeaveApplication screen, int id) {
		// The parent of the view is its row. The row's grandparent is cast to ScrollView, so the
		// layout must keep that nesting.
		View row = (View) screen.findViewById(id).getParent();
		((ScrollView) row.getParent().getParent()).scrollTo(0, row.getTop());
	}

	/**
	 * Keeps the social security, fund and injury choices and the user's base record, then opens
	 * the form from its menu item and waits for its choices.
	 */
	private static AtyLeaveApplication open(Store store) throws Exception {
		// Each record names its list through List. With one entry per list, index 0 is the only
		// pick for social security and fund.
		store.keep("dimissionChoice", Screens.record("List", "SBDataList", "Id", "SB1", "Desc", "转出至户籍地"));
		store.keep("dimissionChoice", Screens.record("List", "GJJDataList", "Id", "G1", "Desc", "封存"));
		store.keep("dimissionChoice", Screens.record("List", "InjuryDataList", "Id", "N", "Desc", "否"));
		store.keep("empBase", Screens.record("UserNo", "1001", "FactoryID", "F01", "PersonalID", "P1001", "RPRID", "R1001"));
		final AtyLeaveApplication screen = Robolectric.buildActivity(AtyLeaveApplication.class,
				Screens.menuIntent(AtyLeaveApplication.class, "4305", "离职申请")).setup().get();
		final TextView injury = screen.findViewById(R.id.tv_gongshang);
		// Besides the injury text, the wait needs bt_social_security's tag to equal the Integer 2.
		// equals is called on the tag, so a tag of another type never matches.
		Screens.waitUntil(() -> injury.getText().length() > 0
				&& screen.findViewById(R.id.bt_social_security).getTag().equals(2));
		return screen;
	}

	/**
	 * Sets the text directly, without focus changes or key events.
	 */
	private static void type(AtyLeaveApplication screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@Test
	public void theFilledFormIsFiledAndTracked() throws Exception {
		Screens.launchLoggedIn();
		Store store = PortalServer.shared().store();
		// Each DimissionSub points to its main reason through Parent. Both sub-reason texts are
		// asserted on the form after the choices below.
		store.keep("dimissionChoice", Screens.record("List", "DimissionType", "Id", "D1", "Desc", "家庭原因"));
		store.keep("dimissionChoice", Screens.record("List", "DimissionSub", "Id", "S1", "Desc", "照顾家人", "Parent", "D1"));
		store.keep("dimissionChoice", Screens.record("List", "DimissionType", "Id", "D2", "Desc", "个人发展"));
		store.keep("dimissionChoice", Screens.record("List", "DimissionSub", "Id", "S2", "Desc", "继续深造", "Parent", "D2"));

		final AtyLeaveApplication screen = open(store);
		Screens.assertShown(screen, "离职申请");
		Screens.assertShown(screen, "1001");

		// the first field the code checks
		screen.findViewById(R.id.bt_submit).performClick();
		// An untouched form is stopped first at the current work duty field, which is the first
		// one the code checks.
		assertEquals("请填写目前工作担当", ShadowToast.getTextOfLatestToast());

		type(screen, R.id.et_urrent_bear, "产线物料管理");
		choose(screen, R.id.bt_main_reason1, 0);
		choose(screen, R.id.bt_second_reason1, 1);
		type(screen, R.id.et_phone_number, "13900000000");
		type(screen, R.id.et_leaving_instructions, "回老家照顾父母");
		type(screen, R.id.et_address_whereabouts, "河南省郑州市");
		choose(screen, R.id.bt_social_security, 0);
		choose(screen, R.id.bt_accumulation_fund, 0);
		type(screen, R.id.et_turnover_of_advice, "无");
		Screens.assertShown(screen, "照顾家人");
		Screens.assertShown(screen, "继续深造");
		// The social security and fund rows lie lower in the form, so it is scrolled before their
		// chosen texts are asserted.
		scrollTo(screen, R.id.bt_social_security);
		Screens.assertShown(screen, "转出至户籍地");
		Screens.assertShown(screen, "封存");
		Screens.save(screen, "leave-application");

		screen.findViewById(R.id.bt_submit).performClick();
		// A successful submission finishes the screen. The toast and the kept form are read only
		// after that.
		Screens.waitUntil(screen::isFinishing);
		assertEquals("离职申请已提交", ShadowToast.getTextOfLatestToast());
		// The kept form uses the server's field names. Type holds the main reason's text (家庭原因),
		// not its Id D1.
		Map<String, String> form = store.kept("dimissionForm").get(0);
		assertEquals("产线物料管理", form.get("TakeWork"));
		assertEquals("家庭原因", form.get("Type"));
		assertEquals("封存", form.get("Fund"));

		final AtyLeaveApplicationTrace trace = Robolectric.buildActivity(AtyLeaveApplicationTrace.class,
				Screens.menuIntent(AtyLeaveApplicationTrace.class, "4304", "离职申请追踪")).setup().get();
		final View route = trace.findViewById(R.id.ll_detail_info);
		Screens.waitUntil(() -> route.getVisibility() == View.VISIBLE);
		// FormCode is not typed into the form, yet it is read back from the kept record. The
		// tracking screen must show that same code, which starts with LZ.
		Screens.assertShown(trace, form.get("FormCode"));
		Screens.assertShown(trace, "申请人提交");
		assertTrue(form.get("FormCode").startsWith("LZ"));
	}

	@Test
	public void aReasonWithoutSubReasonsIsChosenAndFiled() throws Exception {
		Screens.launchLoggedIn();
		Store store = PortalServer.shared().store();
		store.keep("dimissionChoice", Screens.record("List", "DimissionType", "Id", "D1", "Desc", "家庭原因"));
		store.keep("dimissionChoice", Screens.record("List", "DimissionSub", "Id", "S1", "Desc", "照顾家人", "Parent", "D1"));
		store.keep("dimissionChoice", Screens.record("List", "DimissionType", "Id", "D3", "Desc", "其他"));

		final AtyLeaveApplication screen = open(store);

		// "其他" has no second-level reasons
		type(screen, R.id.et_urrent_bear, "产线物料管理");
		// Index 1 is the second DimissionType kept, D3 其他. It has no DimissionSub, so no second
		// choice is made and the form still submits.
		choose(screen, R.id.bt_main_reason1, 1);
		Screens.assertShown(screen, "其他");
		type(screen, R.id.et_phone_number, "13900000000");
		type(screen, R.id.et_leaving_instructions, "另有安排");
		type(screen, R.id.et_address_whereabouts, "河南省郑州市");
		choose(screen, R.id.bt_social_security, 0);
		choose(screen, R.id.bt_accumulation_fund, 0);
		type(screen, R.id.et_turnover_of_advice, "无");
		Screens.save(screen, "leave-application-no-sub-reason");

		screen.findViewById(R.id.bt_submit).performClick();
		Screens.waitUntil(screen::isFinishing);
		assertEquals("离职申请已提交", ShadowToast.getTextOfLatestToast());
		// Type carries the chosen reason's text, 其他.
		assertEquals("其他", store.kept("dimissionForm").get(0).get("Type"));
	}
}
