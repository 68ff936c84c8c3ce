/*
 * A Robolectric test follows the route into a lesson's reference files. It seeds a classroom
 * lesson flagged with files, enrols user 1001 in it, and keeps one courseFile record for it. It
 * then opens 我的课程 and taps the 查看 link on the lesson row. The intent that tap starts is used to
 * build the file-list screen, which must show exactly the seeded file.
 */
package com.zentaria.iportal.microclass;

import android.content.Intent;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.microclass.aty.AtyCoursePDFList;
import com.zentaria.iportal.microclass.aty.AtyMicroMyCourse;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import portalstub.Store;

/** A lesson's references (参考资料: 查看 on a lesson to come in 我的课程): the lesson's files. */
@RunWith(RobolectricTestRunner.class)
public class AtyCoursePDFListTest {

	@Test
	public void theLessonsFilesShow() throws Exception {
		Screens.launchLoggedIn();
		Store store = Micro.store();
		Map<String, String> lesson = Micro.classroomLesson("C801", "机台操作规范");
		// Files is set to 1 on the lesson; the course id C801 ties the lesson to the courseFile
		// record kept below.
		lesson.put("Files", "1");
		store.keep("microCourse", lesson);
		store.keep("myCourse", Screens.record("UserId", "1001", "SchId", "C801", "CourseId", "C801"));
		store.keep("courseFile", Screens.record("CourseId", "C801", "FileName", "机台操作手册.pdf", "FilePath", "{base}/files/manual.pdf"));

		AtyMicroMyCourse course = Robolectric.buildActivity(AtyMicroMyCourse.class, Micro.intent(AtyMicroMyCourse.class)).setup().get();
		ListView lessons = course.findViewById(R.id.lv);
		// The wait asks for more than two children because the row tapped next is child 2.
		Screens.waitUntil(() -> lessons.isShown() && lessons.getAdapter() != null && lessons.getChildCount() > 2);
		Screens.assertShown(course, "查看");
		lessons.getChildAt(2).findViewById(R.id.tv_course_pdf_go).performClick();
		// started returns the intent the tap launched; building the next activity from it hands
		// over whatever extras the lesson row put on it.
		Intent open = Screens.started(course, AtyCoursePDFList.class);

		AtyCoursePDFList screen = Robolectric.buildActivity(AtyCoursePDFList.class, open).setup().get();
		ListView files = screen.findViewById(R.id.listview);
		// Exactly one child means only the one courseFile record for C801 is listed.
		Screens.waitUntil(() -> files.getAdapter() != null && files.getChildCount() == 1);
		Screens.assertShown(screen, "参考资料");
		Screens.assertShown(screen, "机台操作手册.pdf");
		Screens.save(screen, "course-files");
	}
}
