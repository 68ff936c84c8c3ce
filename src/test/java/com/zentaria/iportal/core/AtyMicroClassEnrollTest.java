package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.microclass.aty.AtyMicroClassEnroll;
import com.zentaria.iportal.microclass.aty.AtyOnlineLessonDetail;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lesson list the home page's course section opens (its "more" link, title 课程报名). */
@RunWith(RobolectricTestRunner.class)
public class AtyMicroClassEnrollTest {

	@Test
	public void theListShowsThePublishedLessonAndOpensIt() throws Exception {
		Core.startLoggedIn();
		Lessons.publish();
		AtyMicroClassEnroll list = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyMicroClassEnroll.class)
				.putExtra("Name", "课程报名"));
		ListView lessons = list.findViewById(R.id.listview_enroll);
		Screens.waitUntil(() -> lessons.getAdapter() != null && lessons.getAdapter().getCount() == 1);
		Screens.assertShown(list, "课程报名");
		Screens.assertShown(list, "安全生产第一课");
		Screens.assertShown(list, "车间安全规范与应急处理");
		Screens.save(list, "core-microclass-enroll");

		Core.tap(list, "安全生产第一课");
		Intent lesson = Screens.started(list, AtyOnlineLessonDetail.class);
		assertEquals(Lessons.SCH_ID, lesson.getStringExtra("SCH_ID"));
		assertEquals("安全生产第一课", lesson.getStringExtra("TITLE"));
	}
}
