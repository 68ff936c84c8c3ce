/*
 * Exercises the older keyword search screen, opened straight by its intent after a logged-in
 * launch. Each search is fired by the keyboard's enter key through enter(), and results are read
 * from lv_class, or from ly_no_class when nothing matches. The tests cover the toast for an empty
 * key, a match by name, no match, and collecting then uncollecting a found lesson. Collection is
 * checked both by the drawable of img_collect and by the myCourseCollect and
 * myCourseCollectRemoved records in the Store. The last test checks that the empty-key toast still
 * shows after the activity has been stopped and restarted.
 */
package com.zentaria.iportal.microclass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.microclass.aty.AtyMicroClassSearch;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import portalstub.Store;

/**
 * The lesson search (nothing in the code opens it: by its own intent): the code's message for an
 * empty key, the lessons whose name holds the key, and none found; a found lesson collected and
 * taken back.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyMicroClassSearchTest {

	@Test
	public void lessonsAreFoundByName() throws Exception {
		Screens.launchLoggedIn();
		Store store = Micro.store();
		// Only S1's name holds 安全, so that search must list one row. S2 shows that names without
		// the key are left out.
		store.keep("microCourse", Micro.classroomLesson("S1", "安全用电常识"));
		store.keep("microCourse", Micro.classroomLesson("S2", "班组长管理实务"));

		AtyMicroClassSearch screen = Robolectric.buildActivity(AtyMicroClassSearch.class,
				Micro.intent(AtyMicroClassSearch.class)).setup().get();
		EditText key = screen.findViewById(R.id.et_key);
		// Enter on the empty field only shows the toast.
		enter(key);
		assertEquals("请输入查询关键字", ShadowToast.getTextOfLatestToast());

		key.setText("安全");
		enter(key);
		ListView lessons = screen.findViewById(R.id.lv_class);
		// The results arrive asynchronously, so the list is waited on until it is shown and holds
		// one row.
		Screens.waitUntil(() -> lessons.isShown() && lessons.getChildCount() == 1);
		Screens.assertShown(screen, "安全用电常识");
		Screens.assertShown(screen, "0/30人");
		Screens.save(screen, "first-search");

		// 焊接 is in no lesson's name, so the list gives way to ly_no_class.
		key.setText("焊接");
		enter(key);
		Screens.waitUntil(() -> screen.findViewById(R.id.ly_no_class).isShown());
		Screens.assertShown(screen, "没有找到相关课程");
	}

	@Test
	public void aFoundLessonIsCollectedAndTakenBack() throws Exception {
		Screens.launchLoggedIn();
		Store store = Micro.store();
		store.keep("microCourse", Micro.classroomLesson("S3", "叉车安全操作"));

		AtyMicroClassSearch screen = Robolectric.buildActivity(AtyMicroClassSearch.class,
				Micro.intent(AtyMicroClassSearch.class)).setup().get();
		EditText key = screen.findViewById(R.id.et_key);
		key.setText("叉车");
		enter(key);
		ListView lessons = screen.findViewById(R.id.lv_class);
		Screens.waitUntil(() -> lessons.isShown() && lessons.getChildCount() == 1);
		Screens.assertShown(screen, "叉车安全操作");
		ImageView collect = lessons.getChildAt(0).findViewById(R.id.img_collect);
		// getCreatedFromResId tells which drawable the icon was made from.
		// micro_class_collect_icon marks the lesson as not yet collected.
		assertEquals(R.drawable.micro_class_collect_icon, shadowOf(collect.getDrawable()).getCreatedFromResId());
		collect.performClick();
		Screens.waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// Collecting keeps a myCourseCollect record for S3 in the Store, and the repeated search
		// below shows the lesson as collected after it.
		assertEquals("S3", store.kept("myCourseCollect").get(0).get("SchId"));
		// searched again, the lesson comes back collected
		enter(key);
		// The field still holds 叉车, so enter repeats the same search. The condition looks up the
		// row's icon afresh each time, so it reads the rows the new search produced.
		Screens.waitUntil(() -> lessons.isShown() && lessons.getChildCount() == 1 && R.drawable.micro_class_collected_icon
				== shadowOf(((ImageView) lessons.getChildAt(0).findViewById(R.id.img_collect)).getDrawable()).getCreatedFromResId());
		Screens.assertShown(screen, "叉车安全操作");
		Screens.save(screen, "first-search-collected");

		// Clicking the collected icon uncollects the lesson: the toast reads 取消成功, the icon
		// returns to micro_class_collect_icon, and a myCourseCollectRemoved record for S3 is kept.
		lessons.getChildAt(0).findViewById(R.id.img_collect).performClick();
		Screens.waitUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.micro_class_collect_icon,
				shadowOf(((ImageView) lessons.getChildAt(0).findViewById(R.id.img_collect)).getDrawable()).getCreatedFromResId());
		assertEquals("S3", store.kept("myCourseCollectRemoved").get(0).get("SchId"));
	}

	@Test
	public void theEmptyKeyMessageShowsAfterALessonsDetailIsClosed() throws Exception {
		Screens.launchLoggedIn();
		ActivityController<AtyMicroClassSearch> controller = Robolectric.buildActivity(AtyMicroClassSearch.class,
				Micro.intent(AtyMicroClassSearch.class)).setup();
		// a lesson's detail opened over the search and closed again
		controller.pause().stop().restart().start().resume();
		// After the activity's stop and restart, enter on the still-empty field must give the same
		// empty-key toast as on a fresh screen.
		enter(controller.get().findViewById(R.id.et_key));
		assertEquals("请输入查询关键字", ShadowToast.getTextOfLatestToast());
	}

	/** The keyboard's enter key on the field. */
	private static void enter(EditText field) {
		// Sends a down event then an up event for KEYCODE_ENTER, so a listener on either action
		// sees the key.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}
}
