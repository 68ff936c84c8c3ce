package com.zentaria.iportal.part05;

import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyRecordsList;
import com.zentaria.iportal.aty.AtyShowActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Enrolment records (the activities page's link): the activities the user enrolled in. */
@RunWith(RobolectricTestRunner.class)
public class AtyRecordsListTest {

	@Test
	public void theUsersEnrolmentsAreListed() throws Exception {
		Part05.startWithMenu("5124", "活动报名", AtyShowActivity.class);
		Part05.store().keep("activityEnrol", Screens.record("UserNo", "1001", "ActivityId", "A7", "ItemId", "A7-1",
				"Title", "秋季运动会", "ItemName", "趣味接力", "StartTime", "2024/10/12 09:00", "Place", "中心球场",
				"HostUnit", "工会", "EnrollTime", "2024/09/25", "Contacts", "李老师", "Pic", ""));

		AtyShowActivity activities = Part05.open(Part05.menuIntent("5124"));
		activities.findViewById(R.id.link_text).performClick();
		final AtyRecordsList screen = Part05.open(Screens.started(activities, AtyRecordsList.class));
		final ListView list = screen.findViewById(R.id.activity_record_list);
		Screens.waitUntil(() -> list.getChildCount() == 1);
		Screens.assertShown(screen, "报名记录");
		Screens.assertShown(screen, "秋季运动会");
		Screens.assertShown(screen, "趣味接力");
		Screens.assertShown(screen, "中心球场");
		Screens.assertShown(screen, "工会");
		Screens.assertShown(screen, "李老师");
		Screens.save(screen, "p05-records-list");
	}
}
