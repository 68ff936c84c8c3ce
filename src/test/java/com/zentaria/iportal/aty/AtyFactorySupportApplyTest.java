/*
 * Tests the enrolment detail screen, opened with a DemandId extra as the list would open it.
 * Enrolling and cancelling each go through a password screen started for a result. The tests
 * answer that screen with result code 1 instead of running it, so the screen goes on to call the
 * server. One test enrols with a changed phone, reopens the screen to see the approval steps, then
 * cancels. The other opens a demand the server lacks and checks that confirming afterwards sends
 * neither an enrolment nor a cancel.
 */
package com.zentaria.iportal.aty;

import portalstub.PortalServer;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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
		// Waiting for 我要报名 means the demand has been read and enrolment is offered.
		Shown.waitFor(screen, "我要报名");
		return screen;
	}

	/** Taps the button and passes the password screen it opens (SalaryPwdLoginActivity answers 1). */
	private static void submitWithPassword(AtyFactorySupportApply screen, String button) throws Exception {
		Shown.tap(screen, button);
		// The check must be the password screen, which carries this screen's name in FLAG.
		Intent check = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals("AtyFactorySupportApply", check.getStringExtra("FLAG"));
		// Result code 1 is the passed check, after which the screen sends the enrolment or the
		// cancel.
		shadowOf(screen).receiveResult(check, 1, null);
	}

	@Test
	public void theUserEnrollsSeesTheStepsAndCancels() throws Exception {
		final AtyFactorySupportApply screen = open();
		// The field starts with a prefilled phone; the new number replaces it and must be the one
		// sent.
		Screens.assertShown(screen, "13800000000");
		((EditText) screen.findViewById(R.id.et_phone)).setText("13912345678");
		submitWithPassword(screen, "我要报名");
		Shown.waitFor(screen, "取消报名");
		List<Map<String, String>> kept = PortalServer.shared().store().kept("supportEnroll");
		// Exactly one enrolment is kept, so the submit went out once.
		assertEquals(1, kept.size());
		assertEquals("13912345678", kept.get(0).get("UserPhone"));

		// the next read shows the enrolment with its approval steps
		final AtyFactorySupportApply again = Robolectric.buildActivity(AtyFactorySupportApply.class, screen.getIntent()).setup().get();
		Shown.waitFor(again, "取消报名", "报名提交", "部门主管", "厂区人资");
		// Once enrolled, the phone box is removed from the layout (GONE).
		assertEquals(View.GONE, again.findViewById(R.id.et_phone).getVisibility());
		Screens.save(again, "support-apply");

		submitWithPassword(again, "取消报名");
		Shown.waitFor(again, "我要报名");
		// A single cancel is kept, and the screen offers enrolment again.
		assertEquals(1, PortalServer.shared().store().kept("supportCancel").size());
		assertEquals("已取消报名", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aDemandThatCannotBeReadKeepsTheScreenOnSubmit() throws Exception {
		Screens.launchLoggedIn();
		AppPrefs.setMenuCode(AppContants.MenuKey.FaceRecognition.toString(), "0");
		// no such demand: the server answers IsOK "0"
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AtyFactorySupportApply.class).putExtra("DemandId", "D9");
		final AtyFactorySupportApply screen = Robolectric.buildActivity(AtyFactorySupportApply.class, intent).setup().get();
		// The toast marks that the failed demand read has been answered before the button is
		// pressed.
		Screens.waitUntil(() -> "该支援需求不存在".equals(ShadowToast.getTextOfLatestToast()));

		// Confirming still starts the password check, but with no demand read, nothing reaches the
		// server.
		screen.findViewById(R.id.tv_summit).performClick();
		Intent check = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(check, 1, null);
		assertEquals(0, PortalServer.shared().store().kept("supportEnroll").size());
		assertEquals(0, PortalServer.shared().store().kept("supportCancel").size());
	}
}
