/*
 * Enrols in an activity end to end and then checks the enrolment records. It seeds one activity
 * with two items and opens the activities screen, then starts the enrolment form. The second item
 * is picked from the item dialog, a phone number entered, and the form submitted until 报名成功
 * appears. Back on the activities screen, its link starts AtyRecordsList, whose list must hold
 * exactly one row with the activity's title, chosen item, place, host unit and contact.
 */
package com.zentaria.iportal.aty;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyRecordsList;
import com.zentaria.iportal.aty.AtyShowActivity;
import com.zentaria.iportal.aty.AtyWantEnrollActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Enrolment records (the activities page's link): the activities the user enrolled in. */
@RunWith(RobolectricTestRunner.class)
public class AtyRecordsListTest {

	@Test
	public void anEnrolmentShowsInTheRecords() throws Exception {
		MenuScreens.startWithMenu("5124", "活动报名", AtyShowActivity.class);
		MenuScreens.store().keep("activity", Screens.record("Id", "A7", "Title", "秋季运动会", "Start", "2024/10/12 09:00",
				"Place", "中心球场", "Looks", "12", "Pic", "", "HostUnit", "工会", "Contacts", "李老师"));
		MenuScreens.store().keep("activityItem", Screens.record("ActivityId", "A7", "Id", "A7-1", "Name", "趣味接力"));
		MenuScreens.store().keep("activityItem", Screens.record("ActivityId", "A7", "Id", "A7-2", "Name", "拔河比赛"));

		AtyShowActivity activities = MenuScreens.open(MenuScreens.menuIntent("5124"));
		Screens.waitUntil(() -> MenuScreens.shows(activities, "秋季运动会"));
		activities.findViewById(R.id.btn_activity_regist).performClick();
		AtyWantEnrollActivity form = MenuScreens.open(Screens.started(activities, AtyWantEnrollActivity.class));
		Screens.waitUntil(() -> MenuScreens.shows(form, "趣味接力"));
		form.findViewById(R.id.btn_activity_item).performClick();
		Dialog items = ShadowDialog.getLatestDialog();
		ListView choices = items.findViewById(R.id.activity_application_simaple_lv);
		// Position 1 is the second seeded item, 拔河比赛, which the form and then the record are
		// expected to show.
		choices.performItemClick(choices.getChildAt(1), 1, 1);
		Screens.assertShown(form, "拔河比赛");
		((EditText) form.findViewById(R.id.et_tel)).setText("13912345678");
		form.findViewById(R.id.btn_submit).performClick();
		Screens.waitUntil(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));

		// The records are reached through the activities screen's link, so the test returns there
		// from the form first.
		MenuScreens.backTo(activities);
		activities.findViewById(R.id.link_text).performClick();
		final AtyRecordsList screen = MenuScreens.open(Screens.started(activities, AtyRecordsList.class));
		final ListView list = screen.findViewById(R.id.activity_record_list);
		// One row is expected because one enrolment was submitted; waiting on the count lets the
		// list load before the text checks.
		Screens.waitUntil(() -> list.getChildCount() == 1);
		Screens.assertShown(screen, "报名记录");
		Screens.assertShown(screen, "秋季运动会");
		Screens.assertShown(screen, "拔河比赛");
		Screens.assertShown(screen, "中心球场");
		Screens.assertShown(screen, "工会");
		Screens.assertShown(screen, "李老师");
		Screens.save(screen, "records-list");
	}
}
