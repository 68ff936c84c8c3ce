/*
 * A Robolectric test opens the notices screen from its own intent with one notice for user 1001.
 * It checks the day header, and the type and content joined into one line. Clicking the notice's
 * content starts the lesson detail screen with the notice's SchId.
 */
package com.zentaria.iportal.microclass;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.microclass.aty.AtyMicroClassDetail;
import com.zentaria.iportal.microclass.aty.AtyMicroClassNotification;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portalstub.Store;

/**
 * The user's lesson notices (我的通知; nothing in the code opens it: by its own intent): the notices
 * by day; one opens its lesson.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyMicroClassNotificationTest {

	@Test
	public void theNoticesShowAndOneOpensItsLesson() throws Exception {
		Screens.launchLoggedIn();
		Store store = Micro.store();
		store.keep("microNotice", Screens.record("UserId", "1001", "Id", "N1", "Date", "2026-05-20", "Time", "09:30",
				"Type", "【开课提醒】", "Content", "消防安全实操明天上午开课", "Course", "消防安全实操",
				"Url", "{base}/page/notice.html", "SchId", "C301"));

		AtyMicroClassNotification screen = Robolectric.buildActivity(AtyMicroClassNotification.class,
				Micro.intent(AtyMicroClassNotification.class)).setup().get();
		ListView list = screen.findViewById(R.id.lv_notification);
		// The wait looks for an ll_content row rather than a child count, because the list also
		// shows the notice's date, 2026-05-20.
		Screens.waitUntil(() -> list.getAdapter() != null && list.findViewById(R.id.ll_content) != null);
		Screens.assertShown(screen, "我的通知");
		Screens.assertShown(screen, "2026-05-20");
		// Type and Content are joined with no separator: 【开课提醒】 followed by the content text.
		Screens.assertShown(screen, "【开课提醒】消防安全实操明天上午开课");
		Screens.save(screen, "notices");

		list.findViewById(R.id.ll_content).performClick();
		Intent lesson = Screens.started(screen, AtyMicroClassDetail.class);
		// The notice's SchId C301 becomes the SCH_ID extra of the lesson detail screen.
		assertEquals("C301", lesson.getStringExtra("SCH_ID"));
	}
}
