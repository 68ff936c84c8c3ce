/*
 * Drives the work-experience screens in Robolectric against the shared PortalServer store.
 * Robolectric only records the intents an activity starts, so each next screen is built by hand
 * from the intent its caller started. Edits go through the input activity, and its result intent
 * is passed back to the detail with receiveResult. After submit, the test waits for the detail to
 * finish, then cycles the list through restart so it shows the store's current records. The first
 * test renames a record kept under "workLive"; the second starts with an empty store and fills in
 * a new record.
 */
package com.zentaria.iportal.workinfo;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.workinfo.aty.AtyWorkExperience;
import com.zentaria.iportal.workinfo.aty.AtyWorkExperienceDetail;
import com.zentaria.iportal.workinfo.aty.AtyWorkExperienceInput;
import com.zentaria.iportalandroidspeed.R;
import com.zentaria.lib.widget.whellview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import portalstub.PortalServer;

/** Work experience detail: the company renamed on its input page and submitted shows in the list on the next read. */
@RunWith(RobolectricTestRunner.class)
public class AtyWorkExperienceDetailTest {

	@Test
	public void aRenamedCompanyShowsOnTheNextRead() throws Exception {
		Screens.launchLoggedIn();
		// The record is kept before the list activity is built, so the list's first read already
		// contains it.
		PortalServer.shared().store().keep("workLive", Screens.record("UserNo", "1001", "Id", "W1",
				"Company", "星河科技", "JobId", "J1", "Job", "工程师", "DutyId", "D1", "Duty", "软件开发",
				"Start", "2020-01-15", "End", "2023-06-30"));
		ActivityController<AtyWorkExperience> list = Robolectric.buildActivity(AtyWorkExperience.class,
				Screens.menuIntent(AtyWorkExperience.class, "1350", "工作经历")).setup();
		final ListView rows = list.get().findViewById(R.id.cListView);
		// The adapter must hold two items for this single kept record, one more than the record
		// count. Waiting on the count rather than checking it right after setup allows for a read
		// that completes after setup returns.
		Screens.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
		Tap.text(list.get(), "星河科技");
		// Screens.started yields the intent the list started for the detail. Building the activity
		// from that intent passes the tapped row's data on to the detail.
		AtyWorkExperienceDetail detail = Robolectric.buildActivity(AtyWorkExperienceDetail.class,
				Screens.started(list.get(), AtyWorkExperienceDetail.class)).setup().get();

		Tap.text(detail, "星河科技");
		// Tapping the company name starts the input screen for a result. The recorded request also
		// carries the request code, which receiveResult needs later.
		ShadowActivity.IntentForResult asked = shadowOf(detail).getNextStartedActivityForResult();
		AtyWorkExperienceInput input = Robolectric.buildActivity(AtyWorkExperienceInput.class, asked.intent).setup().get();
		((EditText) Screens.assertShown(input, "星河科技")).setText("星河云计算");
		// This tap is what sets RESULT_OK and the result intent, both of which are read on the
		// next two lines.
		Tap.on(input, R.id.img_suspend);
		assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
		Intent answer = shadowOf(input).getResultIntent();
		// The input screen is left before its answer is delivered, matching the order in which the
		// system returns to a caller.
		Tap.leave(input);
		// The same intent that was asked with is passed back, so the detail sees its own request
		// code along with the input's answer.
		shadowOf(detail).receiveResult(asked.intent, Activity.RESULT_OK, answer);
		Screens.assertShown(detail, "星河云计算");

		// Submitting finishes the detail. Waiting on isFinishing rather than asserting it at once
		// allows for the server round trip.
		Tap.text(detail, "提交");
		Screens.waitUntil(detail::isFinishing);
		Tap.leave(detail);
		// Walking the list back through restart, start and resume is the path by which it shows
		// the edited company.
		list.pause().stop().restart().start().resume().visible();
		Screens.waitUntil(() -> Tap.shows(list.get(), "星河云计算"));
		Tap.settle();
		// The period text joins the year-month of Start and End with a dash: "2020-01-15" and
		// "2023-06-30" give "2020-01-2023-06".
		Screens.assertShown(list.get(), "2020-01-2023-06");
		Screens.save(list.get(), "work-experience-renamed");
	}

	@Test
	public void aNewExperienceIsAddedFromTheListsAddLine() throws Exception {
		Screens.launchLoggedIn();
		ActivityController<AtyWorkExperience> list = Robolectric.buildActivity(AtyWorkExperience.class,
				Screens.menuIntent(AtyWorkExperience.class, "1350", "工作经历")).setup();
		final TextView none = list.get().findViewById(R.id.no_data_label);
		// With nothing kept in the store, the visible no-data label is the sign that the list's
		// read has finished.
		Screens.waitUntil(() -> none.getVisibility() == View.VISIBLE);
		Tap.text(list.get(), "添加工作经历");
		AtyWorkExperienceDetail detail = Robolectric.buildActivity(AtyWorkExperienceDetail.class,
				Screens.started(list.get(), AtyWorkExperienceDetail.class)).setup().get();

		Tap.text(detail, "提交");
		// Submitting before a company name is set is refused with this toast, and the detail stays
		// open.
		assertEquals("请先填写公司名称", ShadowToast.getTextOfLatestToast());
		Tap.on(detail, R.id.companyName);
		ShadowActivity.IntentForResult asked = shadowOf(detail).getNextStartedActivityForResult();
		AtyWorkExperienceInput input = Robolectric.buildActivity(AtyWorkExperienceInput.class, asked.intent).setup().get();
		((EditText) input.findViewById(R.id.company_name)).setText("银河电子");
		Tap.on(input, R.id.img_suspend);
		Tap.leave(input);
		shadowOf(detail).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(input).getResultIntent());

		// the post (its first duty comes with it), as the server's choices offer them
		Screens.waitUntil(() -> {
			// The post picker's choices come from the server. Each attempt opens the picker, and
			// the loop ends once "主管" appears among the choices.
			Tap.on(detail, R.id.job);
			if (Tap.shows(detail, "主管")) {
				return true;
			}
			// The picker is dismissed when the choice is missing, so the next attempt opens a
			// fresh one instead of stacking dialogs.
			ShadowDialog.getLatestDialog().dismiss();
			return false;
		});
		Tap.item(detail, "主管");
		Screens.assertShown(detail, "团队管理");

		Tap.on(detail, R.id.startDate);
		dragDown(ShadowDialog.getLatestDialog().findViewById(R.id.year), 5);
		Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.alertOk));
		Tap.on(detail, R.id.endDate);
		Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.alertOk));
		Screens.save(detail, "work-experience-new");
		Tap.text(detail, "提交");
		Screens.waitUntil(detail::isFinishing);

		list.pause().stop().restart().start().resume().visible();
		Screens.waitUntil(() -> Tap.shows(list.get(), "银河电子"));
		// The store held no work records before this test, so the first "workLive" record is the
		// one this submit created.
		assertEquals("主管", PortalServer.shared().store().kept("workLive").get(0).get("Job"));
	}

	/** Drags the wheel down by that many items, as a finger does, and lets go. */
	private static void dragDown(WheelView wheel, int items) {
		// The item height is taken as textSize × 1.8, with a floor of 1 px. For example, textSize
		// 20 gives (int) 36.0 = 36 px per item, so five items give 180 px.
		int distance = items * Math.max(1, (int) (wheel.textSize * 1.8f));
		// All four events share t as their down time, and their event times rise from it.
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 10 + distance, 0));
		// the finger rests before it lets go, so the wheel stops where it is
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 10 + distance, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1010, MotionEvent.ACTION_UP, 10, 10 + distance, 0));
	}
}
