/*
 * Drives DutyStateDialogActivity, built directly from the extras a caller sends, with the app
 * started and logged in, and checks two outcomes of its confirm button. In the first, absence is
 * chosen from the state dialog, and a toast then blocks the confirm until the absence details are
 * filled in. In the second, the server rejects the change and the activity keeps running. Both
 * tests start from the same extras, and the screen opens showing 正常.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.DutyStateDialogActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A supporter's state in the roll call statistics (AtyFactorySupportRollCallAnalysis's state tap,
 * opened with the extras it sends): marked absent, which asks for the reason first.
 */
@RunWith(RobolectricTestRunner.class)
public class DutyStateDialogTest {

	@Test
	public void anAbsenceAsksForItsReason() throws Exception {
		Screens.launchLoggedIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DutyStateDialogActivity.class)
				.putExtra("TravelType", "1").putExtra("RollNo", "R30").putExtra("TravelNo", "B01")
				.putExtra("SupportEmpNo", "2001").putExtra("StatusFlag", "1").putExtra("remark", "");
		DutyStateDialogActivity state = Robolectric.buildActivity(DutyStateDialogActivity.class, intent).setup().get();
		Screens.assertShown(state, "正常");

		// DialogActions.click idles the main looper, so the state dialog is already up when
		// getLatestDialog reads it on the next line.
		DialogActions.click(state.findViewById(R.id.tv_state));
		ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.leave_application_simaple_lv);
		// A null view still reaches the list's item-click listener; position 1 is the row that
		// turns the shown state into 缺勤.
		choices.performItemClick(null, 1, 1);
		Screens.assertShown(state, "缺勤");
		Screens.save(state, "duty-state");
		DialogActions.click(state.findViewById(R.id.tv_confirm));
		// The toast is read straight after the click with no wait, so this refusal happens on the
		// device without the server's answer.
		assertEquals("您还没完善缺勤信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aStateTheServerRefusesKeepsTheDialogOpen() throws Exception {
		Screens.launchLoggedIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DutyStateDialogActivity.class)
				.putExtra("TravelType", "1").putExtra("RollNo", "R30").putExtra("TravelNo", "B01")
				.putExtra("SupportEmpNo", "2001").putExtra("StatusFlag", "1").putExtra("remark", "");
		DutyStateDialogActivity state = Robolectric.buildActivity(DutyStateDialogActivity.class, intent).setup().get();

		// no roll call R30 is kept, so the server refuses the change
		DialogActions.click(state.findViewById(R.id.tv_confirm));
		// Polls because the server's refusal arrives in the background; it waits for this exact
		// message, not just any toast.
		Screens.waitUntil(() -> "点名码有误".equals(ShadowToast.getTextOfLatestToast()));
		// Checked only after the refusal's toast, so the screen has fully handled the answer
		// before its state is read.
		assertFalse("a refused change is not handed back as saved", state.isFinishing());
	}
}
