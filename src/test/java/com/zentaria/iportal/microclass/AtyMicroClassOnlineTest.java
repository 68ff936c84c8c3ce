/*
 * A Robolectric test opens the CAA lessons screen with a CAA lesson and a classroom lesson seeded.
 * It checks that only the CAA lesson is listed, with its audience and 去学习 button. It then checks
 * that the button starts the web-view screen with the lesson's URL.
 */
package com.zentaria.iportal.microclass;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.microclass.aty.AtyMicroClassOnline;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portalstub.Store;

/** The CAA lessons (the home tab's 线上课程 title): the lessons on the CAA site; one opens its page. */
@RunWith(RobolectricTestRunner.class)
public class AtyMicroClassOnlineTest {

	@Test
	public void theCaaLessonsShowAndOneOpensItsPage() throws Exception {
		Screens.launchLoggedIn();
		Store store = Micro.store();
		store.keep("microCourse", Screens.record("SchId", "A1", "Name", "六西格玛绿带", "TeachType", "3",
				"Apply", "工程师", "Address", "CAA学习平台", "Url", "{base}/page/notice.html"));
		// The classroom lesson is kept too and must not be listed, so the list holds a single
		// child.
		store.keep("microCourse", Micro.classroomLesson("A2", "面授的课"));

		AtyMicroClassOnline screen = Robolectric.buildActivity(AtyMicroClassOnline.class,
				Micro.intent(AtyMicroClassOnline.class).putExtra("Name", "线上课程")).setup().get();
		ListView list = screen.findViewById(R.id.listview_online);
		Screens.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 1);
		Screens.assertShown(screen, "线上课程");
		Screens.assertShown(screen, "六西格玛绿带");
		// 工程师 is the lesson's Apply value, shown on its row.
		Screens.assertShown(screen, "工程师");
		Screens.assertShown(screen, "去学习");
		Screens.save(screen, "caa-lessons");

		list.getChildAt(0).findViewById(R.id.btn_agree).performClick();
		// The address travels in the GridViewItemInfo extra itemInfo, and it must equal the stub
		// store's link for the lesson's Url.
		GridViewItemInfo page = (GridViewItemInfo) Screens.started(screen, AtyWebView02.class).getSerializableExtra("itemInfo");
		assertEquals(store.link("{base}/page/notice.html"), page.getWebURL());
	}
}
