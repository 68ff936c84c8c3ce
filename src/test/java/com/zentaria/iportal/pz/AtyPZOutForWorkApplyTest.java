/*
 * Seeds today's shift for user 1001 and opens the out-for-work request, checking that the shift
 * code, its description, and start and end times built from today's date show. It then submits
 * with no explanation and is refused with a toast. Next it fills the explanation, submits again
 * and reads the form the stub received. Last it opens form tracking and waits for the request to
 * be listed there, so the stub keeps the request across screens.
 */
package com.zentaria.iportal.pz;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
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
		// Waiting on the start time as well as the code makes sure the times are filled before the
		// assertions below.
		Screens.waitUntil(() -> "D1".equals(code.getText().toString()) && start.getText().length() > 0);
		Tap.settle();
		Screens.assertShown(screen, "白班 08:00-17:00");
		Screens.assertShown(screen, today + " 08:00");
		Screens.assertShown(screen, today + " 17:00");

		Tap.text(screen, "提交");
		// Read right after the tap with no wait, so the missing explanation is refused as soon as
		// 提交 is tapped.
		assertEquals("请选择公出说明", ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.et_explain)).setText("客户现场支持");
		Screens.save(screen, "out-for-work-apply");
		Tap.text(screen, "提交");
		Screens.waitUntil(() -> "公出申请已提交".equals(ShadowToast.getTextOfLatestToast()));
		// get(0) is the first request the stub kept; its keys are the server's names for the
		// explanation, the start time and the shift code.
		Map<String, String> sent = PortalServer.shared().store().kept("pzOutForWork").get(0);
		assertEquals("客户现场支持", sent.get("OtherDesc"));
		// The start time sent is the shift's start joined to today's date, the same value the
		// screen showed.
		assertEquals(today + " 08:00", sent.get("StartTime"));
		assertEquals("D1", sent.get("WorktimeCode"));

		AtyAllFormTrack track = Robolectric.buildActivity(AtyAllFormTrack.class,
				Screens.menuIntent(AtyAllFormTrack.class, "1310", "表单追踪")).setup().get();
		Screens.waitUntil(() -> Tap.shows(track, "公出申请单"));
	}
}
