/*
 * Tests the lesson list. The first test lists the lesson published by Lessons and checks the
 * extras that opening it passes on. The second keeps its own filter tags and two courses, opens
 * the type filter once its choices have loaded, and checks that choosing a type reloads the list
 * with only the matching course.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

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
		// The list loads asynchronously, so the test waits for exactly the one published lesson.
		Screens.waitUntil(() -> lessons.getAdapter() != null && lessons.getAdapter().getCount() == 1);
		Screens.assertShown(list, "课程报名");
		Screens.assertShown(list, "安全生产第一课");
		Screens.assertShown(list, "车间安全规范与应急处理");
		Screens.save(list, "core-microclass-enroll");

		Core.tap(list, "安全生产第一课");
		// Opening a lesson passes its SCH_ID and its name as TITLE.
		Intent lesson = Screens.started(list, AtyOnlineLessonDetail.class);
		assertEquals(Lessons.SCH_ID, lesson.getStringExtra("SCH_ID"));
		assertEquals("安全生产第一课", lesson.getStringExtra("TITLE"));
	}

	@Test
	public void theTypeFilterListsTheLessonsOfTheChosenType() throws Exception {
		Core.startLoggedIn();
		// Group 2 tags are the type choices; their codes T1 and T2 match the courses' TypeCode.
		// The group 3 tag O1 matches their ApplyCode.
		Core.store().keep("microSearchTag", Screens.record("Group", "2", "Code", "T1", "Value", "通用技能"));
		Core.store().keep("microSearchTag", Screens.record("Group", "2", "Code", "T2", "Value", "专业技术"));
		Core.store().keep("microSearchTag", Screens.record("Group", "3", "Code", "O1", "Value", "全体员工"));
		Core.store().keep("course", Screens.record("SchId", "S511", "Name", "高效沟通", "Teacher", "李老师", "Intro", "职场沟通",
				"Apply", "全体员工", "TypeCode", "T1", "ApplyCode", "O1", "Format", "1", "Size", "10分钟"));
		Core.store().keep("course", Screens.record("SchId", "S512", "Name", "数控机床操作", "Teacher", "赵老师", "Intro", "设备操作",
				"Apply", "全体员工", "TypeCode", "T2", "ApplyCode", "O1", "Format", "1", "Size", "20分钟"));
		AtyMicroClassEnroll list = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyMicroClassEnroll.class)
				.putExtra("Name", "课程报名"));
		ListView lessons = list.findViewById(R.id.listview_enroll);
		Screens.waitUntil(() -> lessons.getAdapter() != null && lessons.getAdapter().getCount() == 2);

		// the type header opens its choices once they have come (the header turns purple)
		TextView type = list.findViewById(R.id.tv_type);
		// performClick is inside the poll so that a click made before the choices have loaded is
		// simply tried again; the loop stops at the first click that turns the header purple.
		Screens.waitUntil(() -> {
			list.findViewById(R.id.ly_type).performClick();
			return type.getCurrentTextColor() == Color.parseColor("#702A82");
		});
		Screens.assertShown(list, "通用技能");
		Core.tap(list, "专业技术");
		// Choosing 专业技术 (T2) reloads the list with only the T2 course.
		Screens.waitUntil(() -> lessons.getAdapter().getCount() == 1);
		Screens.assertShown(list, "数控机床操作");
		// The T1 course must be gone from the whole window, not just from the list.
		assertFalse(AtyCircleMainTest.shows(list.getWindow().getDecorView(), "高效沟通"));
		Screens.save(list, "core-microclass-enroll-type");
	}
}
