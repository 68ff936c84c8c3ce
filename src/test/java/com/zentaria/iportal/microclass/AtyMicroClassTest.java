/*
 * Opens the micro-class home through the menu and checks what it builds from Store records. The
 * first test keeps the modules, one series, one classroom lesson and one online lesson, then waits
 * for ly_lesson to hold the classroom lesson. It scrolls to the online section, enrols in the
 * classroom lesson, checks both the toast and the kept myCourse record, and then follows the
 * series title. The second test keeps a customer-service link and checks that the floating
 * ly_suspend_banner opens that link in the web view screen.
 */
package com.zentaria.iportal.microclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyWebViewForSuspend;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.microclass.aty.AtyMicroClass;
import com.zentaria.iportal.microclass.aty.AtyMicroClassSeminar;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.Store;

/**
 * The micro classes (a menu item, 微课堂): the home tab's sections from the server; enrolling in a
 * lesson; the online customer service floating over the home.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyMicroClassTest {

	@Test
	public void theHomeTabShowsTheSectionsAndALessonTakesAnEnrolment() throws Exception {
		Store store = Micro.withMicroClassMenu();
		// The module names are kept in this order, and section titles such as 系列课程 are asserted
		// against them.
		for (String name : new String[] {"首页", "系列课程", "面授课程", "线上课程", "热门课程"}) {
			store.keep("microModule", Screens.record("Name", name));
		}
		store.keep("courseSeries", Screens.record("SchId", "S88", "Name", "班组长系列", "Code", "XL-088", "Intro", "", "Lessons", ""));
		store.keep("microCourse", Micro.classroomLesson("C301", "消防安全实操"));
		// Unlike C301, this TeachType 3 record belongs to the online section rather than
		// ly_lesson, which is why ly_lesson is waited on for a single child.
		store.keep("microCourse", Screens.record("SchId", "C302", "Name", "质量管理在线课", "TeachType", "3",
				"Apply", "全体员工", "Address", "CAA学习平台", "Url", "{base}/page/notice.html"));

		AtyMicroClass screen = Micro.openMenu(Micro.MENU);
		LinearLayout lessons = screen.findViewById(R.id.ly_lesson);
		Screens.waitUntil(() -> lessons.getChildCount() == 1);
		Screens.assertShown(screen, "微课堂");
		Screens.assertShown(screen, "线上学习");
		Screens.assertShown(screen, "系列课程");
		Screens.assertShown(screen, "编码:XL-088");
		Screens.assertShown(screen, "消防安全实操");
		Screens.assertShown(screen, "陈老师");
		Screens.assertShown(screen, "培训中心302");
		Screens.assertShown(screen, "0/30");
		Screens.save(screen, "microclass-home");

		// further down: the online section and its lesson
		ScrollView scroll = (ScrollView) lessons.getParent().getParent();
		// The lesson list's grandparent is the home's ScrollView. Scrolling to rl_online's top
		// brings the online section into view so assertShown can find its lesson.
		scroll.scrollTo(0, screen.findViewById(R.id.rl_online).getTop());
		Screens.assertShown(screen, "质量管理在线课");
		Screens.assertShown(screen, "CAA学习平台");

		// 报名 enrols the user: the server keeps it and the button says so
		scroll.scrollTo(0, 0);
		// The page is back at the top, so the first classroom row is in view before its button is
		// read and clicked.
		Button enrol = lessons.getChildAt(0).findViewById(R.id.btn_agree);
		assertEquals("报名", enrol.getText().toString());
		enrol.performClick();
		Screens.waitUntil(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
		Screens.assertShown(screen, "已报名");
		// 1001 is the logged-in user's id, and the kept record ties that user to C301.
		assertEquals("1001", store.kept("myCourse").get(0).get("UserId"));
		assertEquals("C301", store.kept("myCourse").get(0).get("SchId"));

		// the series section's title opens the series
		screen.findViewById(R.id.rl_seminar).performClick();
		// Clicking the series section's title must start the series screen with its Name extra set
		// to 系列课程.
		Intent series = Screens.started(screen, AtyMicroClassSeminar.class);
		assertNotNull(series);
		assertEquals("系列课程", series.getStringExtra("Name"));
	}

	@Test
	public void theOnlineServiceFloatsOverTheHomeAndOpensItsPage() throws Exception {
		Store store = Micro.withMicroClassMenu();
		// {base} in the LinkUrl is resolved by store.link, and the final assertion compares the
		// web view's URL against that resolved value.
		store.keep("microCustomer", Screens.record("LinkType", "W", "LinkUrl", "{base}/page/notice.html"));

		AtyMicroClass screen = Micro.openMenu(Micro.MENU);
		// The banner may not exist yet, so the wait checks for null before calling isShown.
		Screens.waitUntil(() -> screen.findViewById(R.id.ly_suspend_banner) != null
				&& screen.findViewById(R.id.ly_suspend_banner).isShown());
		Screens.assertShown(screen, "在线客服");
		Screens.save(screen, "microclass-customer");
		screen.findViewById(R.id.ly_suspend_banner).performClick();
		GridViewItemInfo page = (GridViewItemInfo) Screens.started(screen, AtyWebViewForSuspend.class).getSerializableExtra("itemInfo");
		assertEquals(store.link("{base}/page/notice.html"), page.getWebURL());
	}
}
