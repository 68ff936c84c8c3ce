/*
 * Two tests of form tracking against the stub store. The first keeps one ongoing leave form for
 * user 1001 and withdraws it with a reason through the dialog. It checks that the ongoing list
 * empties and the reason reaches pzFormCancel, then switches to the closed side and expects the
 * form there with the current month. The second keeps a float entry for menu 1310 and waits for
 * its name in the title bar's tv_name_suspend view.
 */
package com.zentaria.iportal.pz;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.pz.aty.AtyAllFormTrack;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import portalstub.PortalServer;

/** Form tracking (menu item 表单追踪): a form under way is withdrawn and shows among the closed ones. */
@RunWith(RobolectricTestRunner.class)
public class AtyAllFormTrackTest {

	@Test
	public void aWithdrawnFormMovesToTheClosedForms() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("pzForm", Screens.record("UserNo", "1001", "FormId", "LV-0001",
				"FormName", "请假单", "FormType", "LEAVE", "SubmitTime", "2026/12/01 08:30"));

		AtyAllFormTrack screen = Robolectric.buildActivity(AtyAllFormTrack.class,
				Screens.menuIntent(AtyAllFormTrack.class, "1310", "表单追踪")).setup().get();
		final ListView ongoing = screen.findViewById(R.id.form_home_left_listview);
		// Waiting for exactly one row ensures the server's answer is in the list before anything
		// is tapped.
		Screens.waitUntil(() -> ongoing.getAdapter() != null && ongoing.getAdapter().getCount() == 1);
		// the first form shows unfolded: its number, its route and the withdraw button
		Tap.settle();
		Screens.assertShown(screen, "请假单");
		Screens.assertShown(screen, "LV-0001");
		Screens.assertShown(screen, "申请人提交");
		Screens.save(screen, "form-track");
		Tap.inRow(screen, "请假单", R.id.form_cancel);
		// The reason dialog is taken as the latest dialog shown, so it must be the one opened by
		// the cancel tap.
		Dialog reason = ShadowDialog.getLatestDialog();
		((EditText) reason.findViewById(R.id.et_reason)).setText("行程取消");
		Tap.on(reason.findViewById(R.id.btn_confirm));
		Screens.waitUntil(() -> "取消表单成功".equals(ShadowToast.getTextOfLatestToast()));
		// Checked straight after the success toast, so the ongoing list must already be empty by
		// then.
		assertEquals(0, ongoing.getAdapter().getCount());
		// The reason typed in the dialog must reach the server unchanged.
		assertEquals("行程取消", PortalServer.shared().store().kept("pzFormCancel").get(0).get("Reason"));

		// The right tab shows the closed forms in a separate list view, which is waited on in its
		// own right.
		Tap.on(screen, R.id.form_track_right);
		final ListView closed = screen.findViewById(R.id.form_home_right_listview);
		Screens.waitUntil(() -> closed.getAdapter() != null && closed.getAdapter().getCount() == 1);
		Tap.settle();
		// The current month in yyyy/MM is expected on the closed side, whatever the form's own
		// SubmitTime says.
		Screens.assertShown(screen, new SimpleDateFormat("yyyy/MM").format(new Date()));
		Screens.assertShown(screen, "[请假单]");
	}

	@Test
	public void theFloatMenuNameTheServerGivesShowsInTheTitleBar() throws Exception {
		Screens.launchLoggedIn();
		// MenuID matches the menu id of the intent below, which ties this float entry to the
		// screen being opened.
		PortalServer.shared().store().keep("floatEntry", Screens.record("MenuID", "1310", "Name", "表单说明"));
		AtyAllFormTrack screen = Robolectric.buildActivity(AtyAllFormTrack.class,
				Screens.menuIntent(AtyAllFormTrack.class, "1310", "表单追踪")).setup().get();
		final TextView name = screen.findViewById(R.id.tv_name_suspend);
		// contentEquals compares against the CharSequence the view holds, which need not be a
		// String.
		Screens.waitUntil(() -> "表单说明".contentEquals(name.getText()));
		Screens.assertShown(screen, "表单说明");
	}
}
