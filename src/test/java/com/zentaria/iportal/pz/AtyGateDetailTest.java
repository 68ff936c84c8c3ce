/*
 * Follows one door access form from the waiting list to its detail and back. A form MJ-02 with one
 * person and one door is kept, and AtyGate is opened; the form's 查看 button must start
 * AtyGateDetail with formId MJ-02. The detail must show the reason, the person, the ID card number
 * and the door. A first refusal without an opinion gives a toast, and a second one with an opinion
 * finishes the screen and keeps a pzGateSign record with IsAgree 0 and the opinion. Finally the
 * detail's result is fed back to AtyGate, whose list must hide and no longer show the form.
 */
package com.zentaria.iportal.pz;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.pz.aty.AtyGate;
import com.zentaria.iportal.pz.aty.AtyGateDetail;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import portalstub.PortalServer;

/** One door access form in full (AtyGate's 查看): applicants, doors and reason shown; a refusal needs an opinion and is sent. */
@RunWith(RobolectricTestRunner.class)
public class AtyGateDetailTest {

	@Test
	public void theFormIsShownAndRefusedWithAnOpinion() throws Exception {
		Screens.launchLoggedIn();
		// The person and door records below are tied to this form through FormID MJ-02.
		PortalServer.shared().store().keep("pzGateForm", Screens.record("Approver", "1001", "FormID", "MJ-02",
				"Date", "2026/12/02", "EmpNo", "2002", "EmpName", "李四", "EmpDept", "行政部", "CtrlType", "门禁",
				"CtrlArea", "B栋", "ProjName", "夜间施工", "Reason", "夜间进入机房施工"));
		PortalServer.shared().store().keep("pzGatePerson", Screens.record("FormID", "MJ-02", "ID", "P1",
				"Name", "赵六", "IDCardNO", "110101199001011234", "Company", "外包公司"));
		PortalServer.shared().store().keep("pzGateDoor", Screens.record("FormID", "MJ-02", "ID", "G1",
				"Name", "B栋机房", "DateRange", "2026/12/03-2026/12/05"));
		// the safety forms' list opens AtyGate with a plain intent
		AtyGate gate = Robolectric.buildActivity(AtyGate.class,
				new Intent(RuntimeEnvironment.getApplication(), AtyGate.class)).setup().get();
		ListView days = gate.findViewById(R.id.listview_parent);
		// Exactly one entry must be in the outer list before the row's button is tapped.
		Screens.waitUntil(() -> days.getAdapter() != null && days.getAdapter().getCount() == 1);
		Tap.inRow(gate, "MJ-02", R.id.btn_look);
		Intent look = Screens.started(gate, AtyGateDetail.class);
		assertEquals("MJ-02", look.getStringExtra("formId"));

		AtyGateDetail screen = Robolectric.buildActivity(AtyGateDetail.class, look).setup().get();
		TextView reason = screen.findViewById(R.id.tv_reason);
		// The reason arrives with the form reply, so its text marks the point where the detail has
		// loaded.
		Screens.waitUntil(() -> "夜间进入机房施工".equals(reason.getText().toString()));
		Tap.settle();
		Screens.assertShown(screen, "夜间进入机房施工");
		Screens.assertShown(screen, "赵六");
		Screens.assertShown(screen, "110101199001011234");
		Screens.assertShown(screen, "B栋机房");
		Screens.save(screen, "gate-detail");

		Tap.text(screen, "驳回");
		// The first refusal has an empty opinion box, so it must be stopped with this toast.
		assertEquals("请输入签核意见", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.edit_content)).setText("施工时间不符");
		Tap.text(screen, "驳回");
		Screens.waitUntil(screen::isFinishing);
		assertEquals("签核成功", ShadowToast.getTextOfLatestToast());
		Map<String, String> signed = PortalServer.shared().store().kept("pzGateSign").get(0);
		assertEquals("MJ-02", signed.get("FormID"));
		// IsAgree 0 records the refusal, and Opinion carries the text typed before the second tap.
		assertEquals("0", signed.get("IsAgree"));
		assertEquals("施工时间不符", signed.get("Opinion"));
		// the list gets the detail's answer and reads the waiting forms again: none is left
		Tap.leave(screen);
		shadowOf(gate).receiveResult(look, shadowOf(screen).getResultCode(), null);
		// The outer list turning GONE shows that the re-read found no waiting form.
		Screens.waitUntil(() -> days.getVisibility() == View.GONE);
		assertFalse(Tap.shows(gate, "MJ-02"));
	}
}
