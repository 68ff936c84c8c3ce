/*
 * Runs the attendance exception form. A shift for today is kept, and the screen must prefill a
 * start-of-work punch at the shift's start along with the shift details. It must refuse to submit
 * without a reason and, once 忘记刷卡 is picked, send a record whose time, type and reason code are
 * checked. Picking the same punch again must show the server's note that an exception was already
 * filed.
 */
package com.zentaria.iportal.pz;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.pz.aty.AtyOutForWorkConfirm;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import portalstub.PortalServer;

/** Attendance exception form (menu item 异常考勤确认, pz): the day's shift and punch prefilled, a reason chosen, the form sent; the same punch is then flagged. */
@RunWith(RobolectricTestRunner.class)
public class AtyOutForWorkConfirmTest {

	@Test
	public void aReasonIsChosenTheFormSentAndThePunchFlaggedNextTime() throws Exception {
		Screens.launchLoggedIn();
		// The date comes from the device clock in slash form to match the kept shift, and is
		// turned into dashes for the punch time the screen shows and sends.
		String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		String day = today.replace('/', '-');
		PortalServer.shared().store().keep("pzShift", Screens.record("EmpNo", "1001", "WorkDate", today,
				"HwtCode", "D1", "HwtDetail", "白班 08:00-17:00", "Start", "08:00", "End", "17:00"));
		AtyOutForWorkConfirm screen = Robolectric.buildActivity(AtyOutForWorkConfirm.class,
				Screens.menuIntent(AtyOutForWorkConfirm.class, "1313", "异常考勤确认")).setup().get();
		TextView type = screen.findViewById(R.id.tv_swiping_type);
		TextView time = screen.findViewById(R.id.tv_swiping_time);
		Screens.waitUntil(() -> "上班卡".equals(type.getText().toString()) && time.getText().length() > 0
				&& "D1".equals(((TextView) screen.findViewById(R.id.tv_hwt_code)).getText().toString()));
		Tap.settle();
		Screens.assertShown(screen, "上班卡");
		// The punch time is today's date with dashes followed by the shift's Start, 08:00.
		Screens.assertShown(screen, day + " 08:00");
		Screens.assertShown(screen, "白班 08:00-17:00");

		Tap.text(screen, "提交");
		assertEquals("请选择异常原因", ShadowToast.getTextOfLatestToast());
		Tap.on(screen, R.id.tv_reason);
		// The dialog is held so the test can check that it closes once a reason is picked.
		AlertDialog reasons = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		Tap.item(screen, "忘记刷卡");
		Screens.assertShown(screen, "忘记刷卡");
		assertFalse(reasons.isShowing());
		Screens.save(screen, "out-for-work-confirm");
		Tap.text(screen, "提交");
		Screens.waitUntil(() -> "异常单已提交".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> sent = PortalServer.shared().store().kept("pzException").get(0);
		assertEquals(day + " 08:00", sent.get("PushCardTime"));
		// 上班卡 is sent as type 1, and 忘记刷卡 as reason code R1.
		assertEquals("1", sent.get("PushCardType"));
		assertEquals("R1", sent.get("UnusualReason"));

		// the same punch again: the server's check flags it
		time.setText(day + " 08:00");
		// The time is set back to the submitted punch before the type is picked again, so the
		// check covers the same time and type.
		Tap.on(screen, R.id.tv_swiping_type);
		Tap.item(screen, "上班卡");
		TextView tip = screen.findViewById(R.id.tv_tip);
		Screens.waitUntil(() -> "该刷卡时间已提交过异常单".equals(tip.getText().toString()));
		Tap.settle();
		Screens.assertShown(screen, "该刷卡时间已提交过异常单");
	}
}
