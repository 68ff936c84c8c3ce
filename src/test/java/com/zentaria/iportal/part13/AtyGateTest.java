package com.zentaria.iportal.part13;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.pz.aty.AtyGate;
import com.zentaria.iportal.pz.aty.AtyGoodsGateList;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import portalstub.PortalServer;

/** Door access forms waiting for the approver (安全类表单 > 門禁權限申請單): listed by day, signed, gone on the next read. */
@RunWith(RobolectricTestRunner.class)
public class AtyGateTest {

	@Test
	public void aCheckedFormIsSignedAndNoLongerWaits() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("pzGateForm", Screens.record("Approver", "1001", "FormID", "MJ-01",
				"Date", "2026/12/01", "EmpNo", "2002", "EmpName", "李四", "EmpDept", "行政部", "CtrlType", "门禁",
				"CtrlArea", "A栋", "ProjName", "机房维护"));
		AtyGoodsGateList safety = Robolectric.buildActivity(AtyGoodsGateList.class,
				Screens.menuIntent(AtyGoodsGateList.class, "1315", "安全类表单")).setup().get();
		ListView kinds = safety.findViewById(R.id.listview_safe);
		Screens.waitUntil(() -> kinds.getAdapter() != null && kinds.getAdapter().getCount() == 2);
		kinds.getAdapter().getView(1, null, kinds).findViewById(R.id.ly_01).performClick();
		AtyGate screen = Robolectric.buildActivity(AtyGate.class, Screens.started(safety, AtyGate.class)).setup().get();

		ListView days = screen.findViewById(R.id.listview_parent);
		Screens.waitUntil(() -> days.getAdapter() != null && days.getAdapter().getCount() == 1);
		View day = days.getAdapter().getView(0, null, days);
		assertEquals("2026/12/01", ((TextView) day.findViewById(R.id.tv_date)).getText().toString());
		ListView forms = day.findViewById(R.id.mylistview_date);
		View form = forms.getAdapter().getView(0, null, forms);
		assertEquals("MJ-01", ((TextView) form.findViewById(R.id.tv_form_id)).getText().toString());
		assertEquals("李四", ((TextView) form.findViewById(R.id.tv_emp_name)).getText().toString());

		View agree = screen.findViewById(R.id.btn_agree);
		agree.performClick();
		assertEquals("请先选择要操作的表单", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.btn_refuse).performClick();
		assertEquals("请输入签核意见", ShadowToast.getTextOfLatestToast());

		((CheckBox) form.findViewById(R.id.ck_form)).setChecked(true);
		((EditText) screen.findViewById(R.id.edit_content)).setText("同意进入");
		agree.performClick();
		Screens.waitUntil(() -> "签核成功".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> signed = PortalServer.shared().store().kept("pzGateSign").get(0);
		assertEquals("MJ-01", signed.get("FormID"));
		assertEquals("1", signed.get("IsAgree"));
		assertEquals("同意进入", signed.get("Opinion"));
		Screens.waitUntil(() -> days.getVisibility() == View.GONE);
	}
}
