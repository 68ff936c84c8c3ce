/*
 * Robolectric tests walk the course library reached from the first micro-class home. The test
 * seeds two courseware types with two documents each, scrolls the home page to 全部课程, and opens the
 * library from the intent that click starts. In the library, tapping a document row opens its
 * detail, and a real touch on a type header opens that type's section. The section's search is
 * checked for a partial match and for no match. row climbs from a title view to its row, and tap
 * sends a down and an up through the window at a view's centre.
 */
package com.zentaria.iportal.microclass;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.microclass.aty.AtyMicroClass;
import com.zentaria.iportal.microclass.aty.AtyMicroClassCourseDetail;
import com.zentaria.iportal.microclass.aty.AtyMicroClassCourseSection;
import com.zentaria.iportal.microclass.aty.AtyMicroClassCourseStore;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portalstub.Store;

/**
 * The course library from the first micro-class home: 全部课程 lists the library's types with their
 * documents (AtyMicroClassCourseStore); a type, or a series of the home page, lists its documents
 * (AtyMicroClassCourseSection), searched by title.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyMicroClassCourseStoreTest {

	@Test
	public void theLibraryListsItsTypesAndATypeIsSearched() throws Exception {
		Store store = Micro.withFirstMicroClassMenu();
		store.keep("coursewareType", Screens.record("Id", "T1", "Name", "安全生产", "Cover", ""));
		store.keep("coursewareType", Screens.record("Id", "T2", "Name", "品质管理", "Cover", ""));
		// Two types with two documents each: T1 holds W1 and W2, and T2 holds W3 and W4, so each
		// type's header is followed by its own documents.
		store.keep("courseware", Micro.courseware("W1", "T1", "消防器材的使用"));
		store.keep("courseware", Micro.courseware("W2", "T1", "危险化学品存放"));
		store.keep("courseware", Micro.courseware("W3", "T2", "QC 七大手法"));
		store.keep("courseware", Micro.courseware("W4", "T2", "品质异常处理"));

		AtyMicroClass home = Micro.openMenu(Micro.MENU);
		Screens.waitUntil(() -> home.findViewById(R.id.ll_container).isShown());
		// The page's ScrollView is two levels above the banner; scrolling to the series block
		// brings the 全部课程 entry into view before it is asserted and clicked.
		ScrollView page = (ScrollView) home.findViewById(R.id.ll_banner).getParent().getParent();
		page.scrollTo(0, home.findViewById(R.id.ll_series).getTop());
		Screens.assertShown(home, "全部课程");
		home.findViewById(R.id.ly_all_courses).performClick();
		AtyMicroClassCourseStore library = Robolectric.buildActivity(AtyMicroClassCourseStore.class,
				Screens.started(home, AtyMicroClassCourseStore.class)).setup().get();
		Screens.waitUntil(() -> library.findViewById(R.id.lv_micro_class_courses).isShown());
		Screens.assertShown(library, "课程库");
		Screens.assertShown(library, "安全生产");
		Screens.assertShown(library, "消防器材的使用");
		Screens.assertShown(library, "王工");
		Screens.assertShown(library, "2.4MB");
		Screens.assertShown(library, "品质管理");
		Screens.assertShown(library, "QC 七大手法");
		Screens.save(library, "course-library");

		row(Screens.assertShown(library, "危险化学品存放")).performClick();
		// The tapped row is 危险化学品存放, so the detail screen receives its id W2 as course_id.
		assertEquals("W2", Screens.started(library, AtyMicroClassCourseDetail.class).getStringExtra("course_id"));
		// The type header is the parent of the 品质管理 text and is reached by a dispatched touch
		// rather than performClick.
		tap(library, (View) Screens.assertShown(library, "品质管理").getParent());
		Intent type = Screens.started(library, AtyMicroClassCourseSection.class);
		// The section screen is told which type to list through SERIE_ID, here T2 for 品质管理.
		assertEquals("T2", type.getStringExtra("SERIE_ID"));

		AtyMicroClassCourseSection section = Robolectric.buildActivity(AtyMicroClassCourseSection.class, type).setup().get();
		Screens.waitUntil(() -> section.findViewById(R.id.lv_amccs_detail).isShown());
		Screens.assertShown(section, "品质管理");
		Screens.assertShown(section, "QC 七大手法");
		Screens.assertShown(section, "品质异常处理");
		((EditText) section.findViewById(R.id.et_amccs_search)).setText("异常");
		section.findViewById(R.id.btn_amccs_search).performClick();
		// The wait returns false while QC 七大手法 is still shown. Once assertShown throws because
		// that title is gone, the wait ends as soon as the list shows again with the filtered
		// result.
		Screens.waitUntil(() -> {
			try {
				Screens.assertShown(section, "QC 七大手法");
				return false;
			} catch (AssertionError gone) {
				return section.findViewById(R.id.lv_amccs_detail).isShown();
			}
		});
		// 异常 matches only 品质异常处理 of T2's two titles, so it stays after the filter.
		Screens.assertShown(section, "品质异常处理");
		Screens.save(section, "course-section");
		((EditText) section.findViewById(R.id.et_amccs_search)).setText("焊接");
		section.findViewById(R.id.btn_amccs_search).performClick();
		// 焊接 matches no title in T2, so the empty view with 暂无课件 replaces the list.
		Screens.waitUntil(() -> section.findViewById(R.id.tv_amccs_no_courseware).isShown());
		Screens.assertShown(section, "暂无课件");
	}

	/** The row (ll_fmc_course) whose title view this is. */
	static View row(View title) {
		// A document's title view sits two levels inside its row, so two getParent calls reach the
		// clickable row.
		return (View) title.getParent().getParent();
	}

	/** A finger's tap where the view shows: the window hands it down as it does a user's. */
	static void tap(Activity screen, View view) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		// The touch point is the view's centre on screen: a view at (100, 200) that is 80 by 40 is
		// touched at (140, 220).
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		View window = screen.getWindow().getDecorView();
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// Down and up hit the same point 50 ms apart, so the window routes them as one tap to
		// whichever view sits under that point.
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
