/*
 * Robolectric tests of the leave screens. The first test agrees to the notice and picks a type. It
 * then waits for the submit screen, which it fills from the day's shift. The form is sent, then
 * found and withdrawn in the tracking screen. The second test taps submit while the network is
 * gone, then again with a real touch once it is back. The third checks that the menu's floating
 * entry opens its web page. Every check reads the shown text or the records kept in the store, so
 * the seeded shifts and types decide what must appear.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyVacateSubmit;
import com.zentaria.iportal.aty.AtyVacateTrack;
import com.zentaria.iportal.aty.AtyVacateType;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Leave (menu items 请假申请 AtyVacateType, 请假单追踪 AtyVacateTrack): the notice agreed, a type
 * chosen, the form filled from the day's shift and sent; the form then shows in the tracking and
 * is withdrawn there. The floating entry the server names for the menu opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyVacateTest {

	@Test
	public void aLeaveFormIsSentTrackedAndWithdrawn() throws Exception {
		Screens.launchLoggedIn();
		// Today's date in the yyyy/MM/dd form that the shift records and the form use.
		String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		// The "{base}" in the link stands for the store's base URL, as the last test's assertion
		// shows.
		ScreenActions.store().keep("leaveKnow", Screens.record("Id", "K1", "Name", "《请假须知》", "Url", "{base}/page/notice.html"));
		ScreenActions.store().keep("leaveType", Screens.record("Code", "B01", "Name", "事假", "Comment", "须提前一天申请", "Unit", "小时"));
		// Two shifts are seeded, today's day shift D1 and tomorrow's night shift N2, so the form
		// has to choose the one for the start day.
		ScreenActions.store().keep("pzShift", Screens.record("EmpNo", "1001", "WorkDate", today, "HwtCode", "D1",
				"HwtDetail", "08:00-17:00", "Start", "08:00", "End", "17:00"));
		// Tomorrow is now plus 24 × 3600 × 1000 = 86,400,000 ms, formatted the same way as today.
		String tomorrow = new SimpleDateFormat("yyyy/MM/dd").format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L));
		ScreenActions.store().keep("pzShift", Screens.record("EmpNo", "1001", "WorkDate", tomorrow, "HwtCode", "N2",
				"HwtDetail", "20:00-05:00", "Start", "20:00", "End", "05:00"));

		AtyVacateType type = ScreenActions.openFromMenu(AtyVacateType.class, "6801", "请假申请");
		ScreenActions.waitShown(type, "《请假须知》");
		// The notice dialog must be confirmed before the leave types are listed.
		ScreenActions.click(Screens.topmost(R.id.btn_confirm));
		ScreenActions.waitShown(type, "事假");
		Screens.assertShown(type, "须提前一天申请");
		Screens.save(type, "vacate-type");
		ScreenActions.click(Screens.assertShown(type, "下一步"));

		// A one-element array lets the lambda keep the intent it finds; waitUntil polls until the
		// 下一步 click has started the submit screen.
		final Intent[] next = new Intent[1];
		Screens.waitUntil(() -> (next[0] = Screens.started(type, AtyVacateSubmit.class)) != null);
		AtyVacateSubmit form = ScreenActions.open(next[0]);
		Screens.assertShown(form, today);
		TextView applied = form.findViewById(R.id.vacate_form_textView5);
		// The applied hours come from today's shift: 17:00 − 08:00 = 9.
		Screens.waitUntil(() -> "9".equals(applied.getText().toString()));
		// the start day's shift: its code, times and system hours (sysDaysOffUrl), not the next day's
		ScreenActions.scrollTo(form, "08:00-17:00");
		Screens.assertShown(form, "D1");
		TextView sysHours = form.findViewById(R.id.vacate_form_textView6);
		assertEquals("9", sysHours.getText().toString());
		// Nothing from tomorrow's N2 shift may appear on the form.
		assertFalse(Screens.shows(form, "N2"));
		// Submitting with no reason is refused with a toast.
		ScreenActions.click(Screens.assertShown(form, "提交"));
		assertEquals("请选填写请假原因", ShadowToast.getTextOfLatestToast());

		((EditText) form.findViewById(R.id.vacate_edittext_reason)).setText("家中有事");
		Screens.save(form, "vacate-form");
		ScreenActions.click(Screens.assertShown(form, "提交"));
		ScreenActions.waitShown(form, form.getString(R.string.result_success));
		// The sent form is read from the store to check that the reason and the shift's start time
		// were sent.
		List<Map<String, String>> sent = ScreenActions.store().kept("leaveForm");
		assertEquals("家中有事", sent.get(0).get("Reason"));
		assertEquals("08:00", sent.get(0).get("StartTime"));

		AtyVacateTrack track = ScreenActions.openFromMenu(AtyVacateTrack.class, "6802", "请假单追踪");
		// The tracking lists the sent form with its status, its reason, the first step and an end
		// time of today plus the shift's end.
		ScreenActions.waitShown(track, "QJ0001");
		Screens.assertShown(track, "签核中");
		Screens.assertShown(track, "家中有事");
		Screens.assertShown(track, "提交申请");
		Screens.assertShown(track, today + " 17:00");
		Screens.save(track, "vacate-track");

		// Withdrawing asks for a reason in a dialog; the form then shows 已撤销 and the reason after
		// 撤销：.
		ScreenActions.click(Screens.assertShown(track, "撤销请假单"));
		((EditText) Screens.topmost(R.id.et_reason)).setText("事情已办完");
		ScreenActions.click(Screens.topmost(R.id.btn_confirm));
		ScreenActions.waitShown(track, "已撤销");
		Screens.assertShown(track, "撤销：事情已办完");
	}

	@Test
	public void aFormTappedWithoutANetworkIsSentOnceTheNetworkIsBack() throws Exception {
		Screens.launchLoggedIn();
		String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		ScreenActions.store().keep("leaveType", Screens.record("Code", "B02", "Name", "年假", "Unit", "小时"));
		ScreenActions.store().keep("pzShift", Screens.record("EmpNo", "1001", "WorkDate", today, "HwtCode", "D1",
				"HwtDetail", "08:00-17:00", "Start", "08:00", "End", "17:00"));
		AtyVacateType type = ScreenActions.openFromMenu(AtyVacateType.class, "6801", "请假申请");
		ScreenActions.waitShown(type, "年假");
		ScreenActions.click(Screens.assertShown(type, "下一步"));
		final Intent[] next = new Intent[1];
		Screens.waitUntil(() -> (next[0] = Screens.started(type, AtyVacateSubmit.class)) != null);
		AtyVacateSubmit form = ScreenActions.open(next[0]);
		TextView applied = form.findViewById(R.id.vacate_form_textView5);
		Screens.waitUntil(() -> "9".equals(applied.getText().toString()));
		((EditText) form.findViewById(R.id.vacate_edittext_reason)).setText("回乡探亲");

		// The active network is saved before it is cleared so that it can be restored later; with
		// null the app sees no connection.
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ScreenActions.click(Screens.assertShown(form, "提交"));
		// The failed tap must end in the network error message, not a success.
		ScreenActions.waitShown(form, form.getString(R.string.network_error));

		// a finger's tap, which a button made unclickable ignores
		shadowOf(connectivity).setActiveNetworkInfo(online);
		// A down and an up event 50 ms apart, dispatched as touches rather than performClick, so
		// the tap is ignored if the earlier failure left the button unclickable.
		View submit = Screens.assertShown(form, "提交");
		long down = SystemClock.uptimeMillis();
		submit.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
		submit.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		ScreenActions.waitShown(form, form.getString(R.string.result_success));
		// The form sent after the network returns carries the reason typed before the failure.
		assertEquals("回乡探亲", ScreenActions.store().kept("leaveForm").get(0).get("Reason"));
	}

	@Test
	public void theFloatingEntryTheServerNamesOpensItsPage() throws Exception {
		Screens.launchLoggedIn();
		// A floating entry for menu 6801 with link type W and a page under the base URL.
		ScreenActions.store().keep("floatEntry", Screens.record("MenuID", "6801", "Name", "请假规定", "LinkType", "W",
				"LinkUrl", "{base}/page/notice.html"));
		AtyVacateType type = ScreenActions.openFromMenu(AtyVacateType.class, "6801", "请假申请");
		ScreenActions.click(ScreenActions.waitShown(type, "请假规定"));
		Screens.save(type, "vacate-floating-entry");
		Intent page = Screens.started(type, AtyWebView.class);
		// The web screen gets the link with "{base}" replaced by the store's base URL.
		assertEquals(ScreenActions.store().baseUrl() + "/page/notice.html", ((GridViewItemInfo) page.getSerializableExtra("itemInfo")).getWebURL());
	}
}
