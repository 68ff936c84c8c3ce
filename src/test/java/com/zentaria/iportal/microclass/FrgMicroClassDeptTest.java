package com.zentaria.iportal.microclass;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.microclass.aty.AtyMicroClass;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import portalstub.Store;

/** The micro classes' department tab (部门课堂): the lessons the departments offer; enrolling in one. */
@RunWith(RobolectricTestRunner.class)
public class FrgMicroClassDeptTest {

	@Test
	public void theDepartmentsLessonsShowAndTakeAnEnrolment() throws Exception {
		Store store = Micro.withMicroClassMenu();
		Map<String, String> lesson = Micro.classroomLesson("C501", "SMT 设备点检");
		lesson.put("Dept", "制造一部");
		store.keep("microCourse", lesson);
		store.keep("microCourse", Micro.classroomLesson("C502", "全厂通用课"));

		AtyMicroClass screen = Micro.openMenu(Micro.MENU);
		Micro.tapTab(screen, 2);
		Screens.waitUntil(() -> screen.findViewById(R.id.mylistview_dept) != null);
		ListView list = screen.findViewById(R.id.mylistview_dept);
		Screens.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 1);
		Screens.assertShown(screen, "部门课程");
		Screens.assertShown(screen, "SMT 设备点检");
		Screens.assertShown(screen, "培训中心302");
		Screens.save(screen, "microclass-dept");

		list.getChildAt(0).findViewById(R.id.btn_agree).performClick();
		Screens.waitUntil(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("C501", store.kept("myCourse").get(0).get("SchId"));
	}
}
