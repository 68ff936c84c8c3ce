package com.zentaria.iportal.part13;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.pz.aty.AtyAllFormTrack;
import com.zentaria.iportal.pz.aty.AtyOutForWorkApply;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import portalstub.PortalServer;

/** Out-for-work request (menu item 公出申请, pz): the day's shift shown, the form sent and then tracked. */
@RunWith(RobolectricTestRunner.class)
public class AtyPZOutForWorkApplyTest {

	@Test
	public void theShiftIsShownAndTheRequestSentIsTracked() throws Exception {
		Screens.launchLoggedIn();
		String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		PortalServer.shared().store().keep("pzShift", Screens.record("EmpNo", "1001", "WorkDate", today,
				"HwtCode", "D1", "HwtDetail", "白班 08:00-17:00", "Start", "08:00", "End", "17:00"));
		AtyOutForWorkApply screen = Robolectric.buildActivity(AtyOutForWorkApply.class,
				Screens.menuIntent(AtyOutForWorkApply.class, "1312", "公出申请")).setup().get();
		TextView code = screen.findViewById(R.id.tv_hwt_code);
		TextView start = screen.findViewById(R.id.tv_start_time);
		Screens.waitUntil(() -> "D1".equals(code.getText().toString()) && start.getText().length() > 0);
		assertEquals("白班 08:00-17:00", ((TextView) screen.findViewById(R.id.tv_hwt_detail)).getText().toString());
		assertEquals(today + " 08:00", start.getText().toString());
		assertEquals(today + " 17:00", ((TextView) screen.findViewById(R.id.tv_end_time)).getText().toString());

		View submit = screen.findViewById(R.id.btn_submit);
		submit.performClick();
		assertEquals("请选择公出说明", ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.et_explain)).setText("客户现场支持");
		// butterknife takes one click a frame
		shadowOf(Looper.getMainLooper()).idle();
		submit.performClick();
		Screens.waitUntil(() -> "公出申请已提交".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> sent = PortalServer.shared().store().kept("pzOutForWork").get(0);
		assertEquals("客户现场支持", sent.get("OtherDesc"));
		assertEquals(today + " 08:00", sent.get("StartTime"));
		assertEquals("D1", sent.get("WorktimeCode"));

		AtyAllFormTrack track = Robolectric.buildActivity(AtyAllFormTrack.class,
				Screens.menuIntent(AtyAllFormTrack.class, "1310", "表单追踪")).setup().get();
		ListView ongoing = track.findViewById(R.id.form_home_left_listview);
		Screens.waitUntil(() -> ongoing.getAdapter() != null && ongoing.getAdapter().getCount() == 1);
		View row = ongoing.getAdapter().getView(0, null, ongoing);
		assertEquals("公出申请单", ((TextView) row.findViewById(R.id.form_title_tx)).getText().toString());
	}
}
