/*
 * Robolectric tests of the online lesson detail screen. openLesson starts logged in, publishes the
 * lesson and opens its detail with a title and SCH_ID. Two tests use it: one checks the details
 * and that 参加考试 opens the test with LIB_ID as course_id; the other checks the comments tab, which
 * lists a comment and leads to the comment screen with the same SCH_ID. The third test keeps its
 * own book-type course record with Size 3 and expects 开始学习 to open the reader with three pages.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyReadPDFOnline;
import com.zentaria.iportal.microclass.aty.AtyOnlineLessonCommentItem;
import com.zentaria.iportal.microclass.aty.AtyOnlineLessonDetail;
import com.zentaria.iportal.microclass.aty.AtyTestForOnlineCourse;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An online lesson (opened from the lesson lists with TITLE and SCH_ID): its details, its test and its
 * comments; a book lesson's pages in the reader.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyOnlineLessonDetailTest {

	/**
	 * Starts logged in, publishes the lesson records and opens the lesson's detail screen; callers
	 * wait for the loaded data themselves.
	 */
	private static AtyOnlineLessonDetail openLesson() throws Exception {
		Core.startLoggedIn();
		Lessons.publish();
		return Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyOnlineLessonDetail.class)
				.putExtra("TITLE", "安全生产第一课").putExtra("SCH_ID", Lessons.SCH_ID));
	}

	@Test
	public void theLessonShowsItsDetailsAndLeadsToItsTest() throws Exception {
		AtyOnlineLessonDetail lesson = openLesson();
		TextView teacher = lesson.findViewById(R.id.tv_teacher);
		Button go = lesson.findViewById(R.id.btn_go);
		// The teacher's name and the button's 参加考试 label appear only once the lesson's data
		// arrives, so both are awaited before any assertion.
		Screens.waitUntil(() -> teacher.getText().length() > 0 && "参加考试".contentEquals(go.getText()));
		Screens.assertShown(lesson, "安全生产第一课");
		Screens.assertShown(lesson, "王老师");
		Screens.assertShown(lesson, "车间安全规范与应急处理");
		Screens.save(lesson, "core-online-lesson");

		Screens.assertShown(lesson, "参加考试").performClick();
		Intent test = Screens.started(lesson, AtyTestForOnlineCourse.class);
		// The detail is opened by SCH_ID, but the test screen receives the lesson's LIB_ID as
		// course_id.
		assertEquals(Lessons.LIB_ID, test.getStringExtra("course_id"));
	}

	@Test
	public void theCommentsTabListsTheLessonsCommentsAndOpensTheCommentScreen() throws Exception {
		AtyOnlineLessonDetail lesson = openLesson();
		// The comment is kept after the screen has already opened, yet must be listed, so the
		// comments tab has to fetch when it is selected.
		Core.store().keep("courseComment", Screens.record("SchId", Lessons.SCH_ID, "AccountId", "U1002",
				"EmpName", "李四", "Comment", "讲得很清楚", "Date", "2026-12-02 09:30"));
		((View) Screens.assertShown(lesson, "评论").getParent()).performClick();
		ListView comments = lesson.findViewById(R.id.listview);
		// The adapter must hold exactly the one kept comment.
		Screens.waitUntil(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
		Screens.assertShown(lesson, "李四");
		Screens.assertShown(lesson, "讲得很清楚");
		Screens.save(lesson, "core-online-lesson-comments-tab");

		((View) Screens.assertShown(lesson, "写评论").getParent()).performClick();
		// The write-comment entry passes the lesson's SCH_ID on unchanged.
		assertEquals(Lessons.SCH_ID, Screens.started(lesson, AtyOnlineLessonCommentItem.class).getStringExtra("SCH_ID"));
	}

	@Test
	public void aBookLessonOpensItsPagesInTheReader() throws Exception {
		Core.startLoggedIn();
		// A book-type record: Form is 电子书, Url is empty, and Size 3 matches the three pages the
		// reader's pager must hold below.
		Core.store().keep("course", Screens.record("SchId", "S502", "Name", "设备保养手册", "Teacher", "王工",
				"Intro", "日常点检与保养", "Apply", "全体员工", "Date", "2026-12-01", "Form", "电子书", "Size", "3",
				"LibId", "L502", "Format", "2", "Url", "", "StudyType", "1"));
		AtyOnlineLessonDetail lesson = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyOnlineLessonDetail.class)
				.putExtra("TITLE", "设备保养手册").putExtra("SCH_ID", "S502"));
		Button go = lesson.findViewById(R.id.btn_go);
		// For this record the button reads 开始学习 instead of 参加考试 once the data loads.
		Screens.waitUntil(() -> "开始学习".contentEquals(go.getText()));
		Screens.assertShown(lesson, "开始学习").performClick();

		AtyReadPDFOnline reader = Core.open(Screens.started(lesson, AtyReadPDFOnline.class));
		ViewPager pager = reader.findViewById(R.id.pager);
		// The page count is 3, the record's Size.
		assertEquals(3, pager.getAdapter().getCount());
		// the first page's picture
		View page = Screens.assertShown(reader, "1/3");
		// The page's image is found beside the 1/3 label, in the label's parent, by an id from the
		// skin support library's resources.
		ImageView first = ((View) page.getParent()).findViewById(skin.support.R.id.image);
		// The page picture loads after the page view is built, so it is awaited before the
		// screenshot.
		Screens.waitUntil(() -> first.getDrawable() != null);
		Core.onScreen(first);
		Screens.save(reader, "core-online-lesson-book");
	}
}
