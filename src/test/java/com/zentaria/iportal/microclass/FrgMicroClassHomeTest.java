/*
 * Covers the first micro-class home tab and the lesson list it opens. The first test checks the
 * newest and hot sections and the series table, opens 更多 for the newest section, collects a lesson
 * there, and finds it in the collection screen. The second test removes an existing collection.
 * The third blocks AsyncTask's serial executor while the list screen is stopped and restarted, and
 * checks that the two queued loads together leave each lesson only once.
 */
package com.zentaria.iportal.microclass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.microclass.aty.AtyMicroClass;
import com.zentaria.iportal.microclass.aty.AtyMicroClassCollect;
import com.zentaria.iportal.microclass.aty.AtyMicroClassList;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

import portalstub.Store;

/**
 * The first micro-class home (微学堂's 首页 tab): its lesson sections and series; 更多 lists a
 * section's lessons (AtyMicroClassList), where a lesson is collected and shows in 我的收藏.
 */
@RunWith(RobolectricTestRunner.class)
public class FrgMicroClassHomeTest {

	@Test
	public void theSectionsShowAndALessonOfTheListIsCollected() throws Exception {
		Store store = Micro.withFirstMicroClassMenu();
		Map<String, String> classroom = Micro.classroomLesson("H1", "班组长管理实务");
		// "Groups" "1" places this lesson in section 1, the newest-lessons section that the 更多
		// link below opens with TYPE_ID "1".
		classroom.put("Groups", "1");
		classroom.put("Length", "90分钟");
		store.keep("microCourse", classroom);
		// "Groups" "1,2" puts this lesson in both sections, so the newest row holds two lessons
		// and it also appears among the hot lessons.
		store.keep("microCourse", Screens.record("SchId", "H2", "Name", "Excel 数据透视", "TeachType", "2", "Groups", "1,2",
				"Size", "35MB", "Length", "45分钟", "Date", "2026-04-01"));
		// This single enrolment, by another user, gives the 1 in 1/30人 for H1, while H2 has none
		// and shows 0人学习.
		store.keep("myCourse", Screens.record("UserId", "1002", "SchId", "H1", "CourseId", "H1"));
		store.keep("coursewareType", Screens.record("Id", "T1", "Name", "安全生产", "Cover", ""));
		store.keep("microSeriesTable", Screens.record("Title", "系列课程", "Cols", "4"));

		AtyMicroClass screen = Micro.openMenu(Micro.MENU);
		ViewGroup newRow = screen.findViewById(R.id.ly_new_class);
		Screens.waitUntil(() -> newRow.getChildCount() == 2 && screen.findViewById(R.id.ll_container).isShown());
		Screens.assertShown(screen, "最新课程");
		Screens.assertShown(screen, "班组长管理实务");
		Screens.assertShown(screen, "1/30人");
		Screens.assertShown(screen, "热门课程");
		Screens.save(screen, "first-home");
		// further down: the hot lesson and the series
		ScrollView page = (ScrollView) screen.findViewById(R.id.ll_banner).getParent().getParent();
		page.scrollTo(0, screen.findViewById(R.id.ll_hot).getTop());
		Screens.assertShown(screen, "Excel 数据透视");
		Screens.assertShown(screen, "35MB");
		Screens.assertShown(screen, "0人学习");
		Screens.assertShown(screen, "系列课程");
		Screens.assertShown(screen, "安全生产");

		screen.findViewById(R.id.ly_all_new_class).performClick();
		Intent more = Screens.started(screen, AtyMicroClassList.class);
		assertEquals("1", more.getStringExtra("TYPE_ID"));
		// Robolectric only records the started intent, so the list screen is built from that
		// intent by hand.
		AtyMicroClassList list = Robolectric.buildActivity(AtyMicroClassList.class, more).setup().get();
		ListView lessons = list.findViewById(R.id.lv_class);
		Screens.waitUntil(() -> lessons.isShown() && lessons.getChildCount() == 2);
		Screens.assertShown(list, "最新课程");
		Screens.assertShown(list, "班组长管理实务");
		// The list row joins the lesson's date and time into one text.
		Screens.assertShown(list, "2026-05-25 09:00-11:00");
		Screens.assertShown(list, "Excel 数据透视");
		Screens.save(list, "first-home-list");

		ImageView collect = lessons.getChildAt(0).findViewById(R.id.img_collect);
		collect.performClick();
		Screens.waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// After collecting, the icon must be re-created from the collected drawable;
		// getCreatedFromResId reports which resource it came from.
		assertEquals(R.drawable.micro_class_collected_icon, shadowOf(collect.getDrawable()).getCreatedFromResId());
		AtyMicroClassCollect collected = Robolectric.buildActivity(AtyMicroClassCollect.class,
				Micro.intent(AtyMicroClassCollect.class)).setup().get();
		ListView rows = collected.findViewById(R.id.lv);
		Screens.waitUntil(() -> rows.getAdapter() != null && rows.getChildCount() == 1);
		Screens.assertShown(collected, "班组长管理实务");
	}

	@Test
	public void aCollectedLessonIsTakenBack() throws Exception {
		Screens.launchLoggedIn();
		Store store = Micro.store();
		Map<String, String> classroom = Micro.classroomLesson("H3", "5S 现场管理");
		classroom.put("Groups", "2");
		store.keep("microCourse", classroom);
		// A "myCourseCollect" record for user 1001 makes H3 start out collected, so the click
		// below removes it.
		store.keep("myCourseCollect", Screens.record("UserId", "1001", "SchId", "H3", "CourseId", "H3"));

		AtyMicroClassList list = Robolectric.buildActivity(AtyMicroClassList.class, Micro.intent(AtyMicroClassList.class)
				.putExtra("TYPE_ID", "2").putExtra("TYPE_NAME", "热门课程")).setup().get();
		ListView lessons = list.findViewById(R.id.lv_class);
		Screens.waitUntil(() -> lessons.isShown() && lessons.getChildCount() == 1);
		Screens.assertShown(list, "5S 现场管理");
		ImageView collect = lessons.getChildAt(0).findViewById(R.id.img_collect);
		collect.performClick();
		Screens.waitUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.micro_class_collect_icon, shadowOf(collect.getDrawable()).getCreatedFromResId());
		// Removal is kept as a record under its own key, "myCourseCollectRemoved", holding the
		// lesson's SchId.
		assertEquals("H3", store.kept("myCourseCollectRemoved").get(0).get("SchId"));
	}

	@Test
	public void aListStillLoadingWhenALessonsDetailClosesShowsEachLessonOnce() throws Exception {
		Screens.launchLoggedIn();
		Store store = Micro.store();
		Map<String, String> classroom = Micro.classroomLesson("H4", "设备点检基础");
		classroom.put("Groups", "2");
		store.keep("microCourse", classroom);

		// a slow server: the screen's loads wait until the detail is closed again
		CountDownLatch slow = new CountDownLatch(1);
		// This task occupies the serial executor until the latch opens, so any AsyncTask the
		// screen starts waits behind it.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				slow.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		ListView lessons;
		try {
			ActivityController<AtyMicroClassList> controller = Robolectric.buildActivity(AtyMicroClassList.class,
					Micro.intent(AtyMicroClassList.class).putExtra("TYPE_ID", "2").putExtra("TYPE_NAME", "热门课程")).setup();
			// Pausing, stopping and restarting mimics returning from a lesson's detail, so a
			// second load is queued while the first is still waiting.
			controller.pause().stop().restart().start().resume();
			lessons = controller.get().findViewById(R.id.lv_class);
		} finally {
			// Opening the latch in finally frees the executor even if building the screen throws;
			// otherwise later tasks on the shared serial executor would stay blocked.
			slow.countDown();
		}
		// the loads run one after another: this runs once both have been answered
		CountDownLatch done = new CountDownLatch(1);
		// The serial executor runs tasks in order, so this one completes only after both queued
		// loads have finished.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		Screens.waitUntil(() -> done.getCount() == 0);
		// Idling the main looper delivers the loads' results to the UI thread before the adapter
		// is counted.
		shadowOf(Looper.getMainLooper()).idle();
		// One row means the two loads did not both add H4 to the list.
		assertEquals(1, lessons.getAdapter().getCount());
	}
}
