/*
 * Tests a series of lessons end to end. It publishes a lesson, keeps a series that names it, opens
 * the series from the lesson list, and then opens the lesson from the series.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.microclass.aty.AtyMicroClassEnroll;
import com.zentaria.iportal.microclass.aty.AtyMicroClassSeminarSubitem;
import com.zentaria.iportal.microclass.aty.AtyOnlineLessonDetail;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A series of lessons: the lesson list opens it, it lists its lessons and opens one. */
@RunWith(RobolectricTestRunner.class)
public class AtyMicroClassSeminarSubitemTest {

	@Test
	public void aSeriesFromTheLessonListShowsItsLessonsAndOpensOne() throws Exception {
		Core.startLoggedIn();
		Lessons.publish();
		// The series T9 names the published lesson's id in its Lessons field.
		Core.store().keep("courseSeries", Screens.record("SchId", "T9", "Name", "安全月专题", "Intro", "十二月安全月全部课程",
				"Lessons", Lessons.SCH_ID));
		AtyMicroClassEnroll list = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyMicroClassEnroll.class)
				.putExtra("Name", "课程报名"));
		ListView lessons = list.findViewById(R.id.listview_enroll);
		// The list holds two entries: the published lesson and the series.
		Screens.waitUntil(() -> lessons.getAdapter() != null && lessons.getAdapter().getCount() == 2);
		Core.tap(list, "安全月专题");
		// Tapping the series starts its screen, which the test opens from the started intent.
		AtyMicroClassSeminarSubitem series = Core.open(Screens.started(list, AtyMicroClassSeminarSubitem.class));

		ListView items = series.findViewById(R.id.listview);
		// The series loads its lessons asynchronously; the test waits for the single named lesson.
		Screens.waitUntil(() -> items.getAdapter() != null && items.getAdapter().getCount() == 1);
		Screens.assertShown(series, "十二月安全月全部课程");
		Screens.assertShown(series, "安全生产第一课");
		Screens.save(series, "core-microclass-seminar-subitem");
		Core.tap(series, "安全生产第一课");
		// Opening a lesson from the series passes that lesson's SCH_ID.
		assertEquals(Lessons.SCH_ID, Screens.started(series, AtyOnlineLessonDetail.class).getStringExtra("SCH_ID"));
	}
}
