/*
 * A Robolectric test opens the hot-lessons screen and checks each of its three tabs. The online
 * tab lists hot TeachType 2 lessons. The face-to-face tab lists hot classroom lessons and enrols
 * one through its button. The CAA tab lists hot TeachType 3 lessons, and its button starts the
 * web-view screen with the lesson's URL.
 */
package com.zentaria.iportal.microclass;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.microclass.aty.AtyMicroClassHotLesson;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import portalstub.Store;

/** The hot lessons (the home tab's 热门课程 title): online, face-to-face (enrolling) and CAA lessons by tab. */
@RunWith(RobolectricTestRunner.class)
public class AtyMicroClassHotLessonTest {

	@Test
	public void eachTabListsItsHotLessons() throws Exception {
		Screens.launchLoggedIn();
		Store store = Micro.store();
		store.keep("microCourse", Screens.record("SchId", "H1", "Name", "精益生产导论", "TeachType", "2", "Hot", "Y",
				"Code", "ON-1", "Teacher", "孙老师", "Apply", "全体员工", "Intro", "浪费的七种形式", "Format", "1", "Size", "20分钟"));
		// H9 has no Hot flag, so the online tab's list must hold only H1: one child.
		store.keep("microCourse", Screens.record("SchId", "H9", "Name", "不热门的课", "TeachType", "2",
				"Code", "ON-9", "Teacher", "孙老师", "Apply", "全体员工", "Intro", "", "Format", "1", "Size", "20分钟"));
		// The classroom lesson is flagged Hot so that it appears in the face-to-face tab.
		Map<String, String> classroom = Micro.classroomLesson("H2", "急救技能培训");
		classroom.put("Hot", "Y");
		store.keep("microCourse", classroom);
		store.keep("microCourse", Screens.record("SchId", "H3", "Name", "CAA 领导力", "TeachType", "3", "Hot", "Y",
				"Apply", "主管", "Address", "CAA学习平台", "Url", "{base}/page/notice.html"));

		AtyMicroClassHotLesson screen = Robolectric.buildActivity(AtyMicroClassHotLesson.class,
				Micro.intent(AtyMicroClassHotLesson.class).putExtra("Name", "热门课程")).setup().get();
		// The online and CAA fragments both use the listview_lesson id, so each list is looked up
		// inside its own fragment.
		ListView online = screen.findViewById(R.id.fragment_online).findViewById(R.id.listview_lesson);
		Screens.waitUntil(() -> online.getAdapter() != null && online.getChildCount() == 1);
		Screens.assertShown(screen, "热门课程");
		Screens.assertShown(screen, "精益生产导论");
		Screens.assertShown(screen, "浪费的七种形式");
		Screens.save(screen, "hot-lessons");

		screen.findViewById(R.id.ly_classroom).performClick();
		ListView classroomList = screen.findViewById(R.id.listview_classroom);
		Screens.waitUntil(() -> classroomList.isShown() && classroomList.getChildCount() == 1);
		Screens.assertShown(screen, "急救技能培训");
		classroomList.getChildAt(0).findViewById(R.id.btn_agree).performClick();
		Screens.waitUntil(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
		// After enrolling, the row's label changes to 已报名, and the server keeps a myCourse record
		// for H2.
		Screens.assertShown(screen, "已报名");
		assertEquals("H2", store.kept("myCourse").get(0).get("SchId"));

		screen.findViewById(R.id.ly_online_caa).performClick();
		ListView caa = screen.findViewById(R.id.fragment_online_caa).findViewById(R.id.listview_lesson);
		Screens.waitUntil(() -> caa.isShown() && caa.getChildCount() == 1);
		Screens.assertShown(screen, "CAA 领导力");
		caa.getChildAt(0).findViewById(R.id.btn_agree).performClick();
		// The web-view screen receives its address inside a GridViewItemInfo extra named itemInfo,
		// not as a plain string.
		GridViewItemInfo page = (GridViewItemInfo) Screens.started(screen, AtyWebView02.class).getSerializableExtra("itemInfo");
		assertEquals(store.link("{base}/page/notice.html"), page.getWebURL());
	}
}
