package com.zentaria.iportal.part03;

import portalstub.PortalServer;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyFactorySupportApply;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Support enrolment (支援报名 -> 查看详情): enrolling with a phone after the password check, the steps, cancelling. */
@RunWith(RobolectricTestRunner.class)
public class AtyFactorySupportApplyTest {

	private static AtyFactorySupportApply open() throws Exception {
		Screens.launchLoggedIn();
		// face confirmation off (the MMKV menu codes outlive a test): the password screen confirms
		AppPrefs.setMenuCode(AppContants.MenuKey.FaceRecognition.toString(), "0");
		PortalServer.shared().store().keep("supportDemand", Screens.record("Id", "D1", "SupportName", "二厂组装线支援",
				"ValidDate", "2026/12/01-2026/12/31", "SupportNum", "20", "Levels", "部门主管,厂区人资"));
		// the list's row 查看详情 opens it with the demand's id
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AtyFactorySupportApply.class).putExtra("DemandId", "D1");
		final AtyFactorySupportApply screen = Robolectric.buildActivity(AtyFactorySupportApply.class, intent).setup().get();
		final Button submit = screen.findViewById(R.id.tv_summit);
		Screens.waitUntil(() -> submit.getText().length() > 0);
		return screen;
	}

	/** Taps the button and passes the password screen it opens (SalaryPwdLoginActivity answers 1). */
	private static void submitWithPassword(AtyFactorySupportApply screen) {
		screen.findViewById(R.id.tv_summit).performClick();
		Intent check = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals("AtyFactorySupportApply", check.getStringExtra("FLAG"));
		shadowOf(screen).receiveResult(check, 1, null);
	}

	@Test
	public void theUserEnrollsSeesTheStepsAndCancels() throws Exception {
		final AtyFactorySupportApply screen = open();
		final Button submit = screen.findViewById(R.id.tv_summit);
		EditText phone = screen.findViewById(R.id.et_phone);
		assertEquals("我要报名", submit.getText().toString());
		assertEquals("13800000000", phone.getText().toString());
		phone.setText("13912345678");
		submitWithPassword(screen);
		Screens.waitUntil(() -> "取消报名".equals(submit.getText().toString()));
		List<Map<String, String>> kept = PortalServer.shared().store().kept("supportEnroll");
		assertEquals(1, kept.size());
		assertEquals("13912345678", kept.get(0).get("UserPhone"));

		// the next read shows the enrolment with its approval steps
		final AtyFactorySupportApply again = Robolectric.buildActivity(AtyFactorySupportApply.class, screen.getIntent()).setup().get();
		final ListView steps = again.findViewById(R.id.lv_progress);
		Screens.waitUntil(() -> steps.getAdapter() != null);
		assertEquals(3, steps.getAdapter().getCount());
		assertEquals(View.GONE, again.findViewById(R.id.et_phone).getVisibility());
		Screens.save(again, "p03-support-apply");

		submitWithPassword(again);
		final Button again2 = again.findViewById(R.id.tv_summit);
		Screens.waitUntil(() -> "我要报名".equals(again2.getText().toString()));
		assertEquals(1, PortalServer.shared().store().kept("supportCancel").size());
		assertEquals("已取消报名", ShadowToast.getTextOfLatestToast());
	}
}
