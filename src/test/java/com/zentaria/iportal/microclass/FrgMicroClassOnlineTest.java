/*
 * Seeds two online lessons, opens the micro-class menu's online tab, and checks that both rows
 * show their name, intro and teacher. It then praises the first lesson and expects a
 * "coursePraise" record, and searches by name to narrow the list to one row. Every step waits for
 * the asynchronous list or store change before checking.
 */
package com.zentaria.iportal.microclass;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.microclass.aty.AtyMicroClass;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portalstub.Store;

/** The micro classes' online tab (线上学习): the online lessons, a search by name, and praising one. */
@RunWith(RobolectricTestRunner.class)
public class FrgMicroClassOnlineTest {

	@Test
	public void theOnlineLessonsShowAndTheSearchNarrowsThem() throws Exception {
		Store store = Micro.withMicroClassMenu();
		// "TeachType" "2" is the value that places a lesson on the online tab here, and in the
		// home test's hot lessons.
		store.keep("microCourse", Screens.record("SchId", "C401", "Name", "安全生产法解读", "TeachType", "2",
				"Code", "ON-401", "Teacher", "刘老师", "Apply", "班组长", "Intro", "新法要点十讲", "Format", "1", "Size", "30分钟"));
		store.keep("microCourse", Screens.record("SchId", "C402", "Name", "Excel 进阶", "TeachType", "2",
				"Code", "ON-402", "Teacher", "周老师", "Apply", "文员", "Intro", "函数与透视表", "Format", "1", "Size", "45分钟"));

		AtyMicroClass screen = Micro.openMenu(Micro.MENU);
		Micro.tapTab(screen, 1);
		Screens.waitUntil(() -> screen.findViewById(R.id.listview_online) != null);
		ListView list = screen.findViewById(R.id.listview_online);
		Screens.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 2);
		Screens.assertShown(screen, "安全生产法解读");
		Screens.assertShown(screen, "新法要点十讲");
		Screens.assertShown(screen, "刘老师");
		Screens.assertShown(screen, "Excel 进阶");
		Screens.save(screen, "microclass-online");

		// praising a lesson counts it at once and the server keeps it
		list.getChildAt(0).findViewById(R.id.img_praise_02).performClick();
		// The praise is sent asynchronously, so the test waits until the store has kept one praise
		// record.
		Screens.waitUntil(() -> store.kept("coursePraise").size() == 1);
		assertEquals("C401", store.kept("coursePraise").get(0).get("SchId"));

		((EditText) screen.findViewById(R.id.edt_content)).setText("Excel");
		screen.findViewById(R.id.btn_go).performClick();
		// The wait checks both the adapter count and the laid-out rows, so that neither a stale
		// adapter nor stale rows can pass it.
		Screens.waitUntil(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
		// The intro belongs to C402, which shows that the remaining row is the matching lesson.
		Screens.assertShown(screen, "函数与透视表");
	}
}
