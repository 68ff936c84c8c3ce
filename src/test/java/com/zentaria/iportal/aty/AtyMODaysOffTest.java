/*
 * Covers the days-off application and the days-off records screens, both opened through
 * MenuScreens after the menu item is registered. The first test seeds a notice, today's shift and
 * the hours left, agrees to the notice, and checks the times and hours the form fills in. It then
 * checks what the submission sends to the server and that the emptied form is refused on a second
 * send. The second test checks that the cancel-reason dialog can be opened again after each way of
 * leaving it.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyMODaysOff;
import com.zentaria.iportal.aty.AtyMODaysOffTrack;
import com.zentaria.iportal.view.CancelTrackReasonDialog;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Days off (menu item 调休申请): after agreeing to its notice, the day's shift fills the times, the
 * hours asked for and left show; the application reaches the server and the form is emptied; an
 * empty form is refused with the code's message.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyMODaysOffTest {

	@Test
	public void aDayOffIsAppliedFor() throws Exception {
		// The shift is keyed by today's date in "yyyy-MM-dd", so the screen finds it on whichever
		// day the test runs.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		MenuScreens.startWithMenu("5125", "调休申请", AtyMODaysOff.class);
		MenuScreens.store().keep("leaveKnow", Screens.record("Id", "K1", "Name", "调休须知", "Url", ""));
		// Shift A gives 8 hours: 08:00-12:00 plus 13:00-17:00, which is the "8" awaited and then
		// sent as Hours.
		MenuScreens.store().keep("shiftDay", Screens.record("UserNo", "1001", "Date", today, "HwtCode", "A",
				"StartTimeF", "08:00", "EndTimeF", "12:00", "StartTimeS", "13:00", "EndTimeS", "17:00", "DateType", "1"));
		MenuScreens.store().keep("compTime", Screens.record("UserNo", "1001", "Hours", "16"));

		final AtyMODaysOff screen = MenuScreens.open(MenuScreens.menuIntent("5125"));
		Screens.waitUntil(() -> MenuScreens.shows(screen, "调休须知"));
		// The notice is a dialog, so its confirm button is taken from the topmost window rather
		// than from the activity.
		Screens.topmost(R.id.btn_confirm).performClick();
		// Agreeing is logged on the server before the form loads its data, so the wait ends only
		// once that log entry exists.
		Screens.waitUntil(() -> !MenuScreens.store().kept("agreementLog").isEmpty());

		// The waits check three things: 16 is the hours left from compTime, 17:00 is the shift's
		// last end, and 8 is the computed length.
		Screens.waitUntil(() -> MenuScreens.shows(screen, "16") && MenuScreens.shows(screen, "17:00")
				&& "8".equals(((android.widget.TextView) screen.findViewById(R.id.tv_days_off_time)).getText().toString()));
		Screens.assertShown(screen, "调休申请");
		Screens.assertShown(screen, "08:00");
		((EditText) screen.findViewById(R.id.ed_reason)).setText("家中有事");
		Screens.save(screen, "mo-days-off");
		screen.findViewById(R.id.btn_submit).performClick();
		Screens.waitUntil(() -> MenuScreens.shows(screen, "提交成功"));
		Map<String, String> kept = MenuScreens.store().kept("daysOff").get(0);
		assertEquals("8", kept.get("Hours"));
		assertEquals("08:00", kept.get("StartTime"));
		assertEquals("家中有事", kept.get("Reason"));

		// the form was emptied: sent again, it is refused before reaching the server
		screen.findViewById(R.id.btn_submit).performClick();
		assertEquals("请选择开始日期", ShadowToast.getTextOfLatestToast());
		// The count is still one, so the second send never reached the server.
		assertEquals(1, MenuScreens.store().kept("daysOff").size());
	}

	@Test
	public void theRecordsCancelAsksAgainOnceItsReasonIsDropped() throws Exception {
		MenuScreens.startWithMenu("5126", "调休记录", AtyMODaysOffTrack.class);
		AtyMODaysOffTrack screen = MenuScreens.open(MenuScreens.menuIntent("5126"));
		// the reason dialog left by its own cancel button, then by the back key
		screen.findViewById(R.id.btn_cancel_track).performClick();
		Screens.topmost(R.id.btn_cancel).performClick();
		screen.findViewById(R.id.btn_cancel_track).performClick();
		List<Dialog> shown = reasonDialogs();
		shown.get(shown.size() - 1).onBackPressed();
		// Idling the main looper runs the work that dismissing posts, so the next click sees the
		// dialog closed.
		shadowOf(Looper.getMainLooper()).idle();
		screen.findViewById(R.id.btn_cancel_track).performClick();
		// The shown-dialogs list keeps dialogs after they are dismissed, so 3 means each click
		// opened a new dialog.
		assertEquals(3, reasonDialogs().size());
	}

	/**
	 * Only reason dialogs are counted, so any other dialog shown during the test does not change
	 * the total.
	 */
	private static List<Dialog> reasonDialogs() {
		return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CancelTrackReasonDialog)
				.collect(Collectors.toList());
	}
}
