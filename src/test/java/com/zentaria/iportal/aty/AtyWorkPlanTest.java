/*
 * A Robolectric test of the training plan. It keeps a post with three levels, courses at two of
 * them, one study record and a floating entry, then opens the plan screen. It checks the post, the
 * levels and the counts of courses done, a course's detail with its score, the floating entry's
 * page, and the all-courses screen filtered by a chosen level.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.aty.AtyWorkPlan;
import com.zentaria.iportal.aty.AtyWorkPlanDetail;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portalstub.Store;

/**
 * The training plan (menu item 学习计划, AtyWorkPlan): the employee's post, the courses done at
 * each of its levels, a level's courses (FrgWorkPlanDetail) and a course's detail; all courses
 * by post and level (AtyWorkPlanDetail); the menu's floating entry.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyWorkPlanTest {

	@Test
	public void thePlanShowsItsLevelsAndCourses() throws Exception {
		Screens.launchLoggedIn();
		Store store = ScreenActions.store();
		store.keep("jobRank", Screens.record("Id", "R1", "Name", "设备工程师"));
		// Three levels of post R1, each with its own colour.
		store.keep("jobLevel", Screens.record("RankId", "R1", "Id", "L1", "Name", "初级", "Color", "#4CAF50"));
		store.keep("jobLevel", Screens.record("RankId", "R1", "Id", "L2", "Name", "中级", "Color", "#9C27B0"));
		store.keep("jobLevel", Screens.record("RankId", "R1", "Id", "L3", "Name", "高级", "Color", "#FF9800"));
		store.keep("jobPlan", Screens.record("UserNo", "1001", "RankId", "R1", "Committee", "制造委员会", "Remark", "按季度考核"));
		// Level L1 has one MAS course and one SPK course; L2 has one MAS course.
		store.keep("jobCourse", Screens.record("LevelId", "L1", "ClassType", "MAS", "Name", "沟通技巧", "Date", "2024/03/01",
				"Resource", "线上", "Teacher", "李老师", "Hours", "2", "Intro", "职场沟通的方法"));
		store.keep("jobCourse", Screens.record("LevelId", "L1", "ClassType", "SPK", "Name", "设备保养", "Date", "2024/04/01",
				"Resource", "线下", "Teacher", "王工", "Hours", "4", "Intro", "日常点检与保养"));
		store.keep("jobCourse", Screens.record("LevelId", "L2", "ClassType", "MAS", "Name", "团队管理", "Date", "2024/06/01",
				"Resource", "线下", "Teacher", "张经理", "Hours", "3", "Intro", "带领小组"));
		// Only 沟通技巧 has been studied, with a score of 92.
		store.keep("jobStudy", Screens.record("UserNo", "1001", "Course", "沟通技巧", "Score", "92"));
		store.keep("floatEntry", Screens.record("MenuID", "6931", "Name", "培训须知", "LinkType", "W",
				"LinkUrl", "{base}/page/notice.html"));

		AtyWorkPlan plan = ScreenActions.openFromMenu(AtyWorkPlan.class, "6931", "学习计划");
		ScreenActions.waitShown(plan, "设备工程师");
		Screens.assertShown(plan, "制造委员会");
		Screens.assertShown(plan, "中级");
		Screens.assertShown(plan, "高级");
		View course = ScreenActions.waitShown(plan, "沟通技巧");
		// The counts at L1: its one MAS course is studied, giving 1/1, and its one SPK course is
		// not, giving 0/1.
		Screens.assertShown(plan, "管理类完成1/1");
		Screens.assertShown(plan, "技术类完成0/1");
		Screens.assertShown(plan, "设备保养");
		Screens.save(plan, "work-plan");

		// Tapping the course shows its detail, with the teacher and the score from the study
		// record.
		ScreenActions.tapItem(course);
		ScreenActions.scrollTo(plan, "李老师");
		Screens.assertShown(plan, "92");

		// the menu's floating entry opens its page
		ScreenActions.click(ScreenActions.waitShown(plan, "培训须知"));
		assertEquals(store.baseUrl() + "/page/notice.html", ((GridViewItemInfo) Screens.started(plan, AtyWebView.class)
				.getSerializableExtra("itemInfo")).getWebURL());

		// The click goes to the label's parent view, which takes the tap.
		ScreenActions.click((View) ScreenActions.scrollTo(plan, "查看全部课程").getParent());
		AtyWorkPlanDetail all = ScreenActions.open(Screens.started(plan, AtyWorkPlanDetail.class));
		ScreenActions.waitShown(all, "沟通技巧");
		Screens.assertShown(all, "课程总览");
		Screens.assertShown(all, "设备工程师");
		// Opening the post-level picker and choosing 中级 must switch the list to L2's course.
		ScreenActions.click(all.findViewById(R.id.ly_post_level));
		ScreenActions.tapItem(ScreenActions.waitShown(all, "中级"));
		ScreenActions.waitShown(all, "团队管理");
		Screens.save(all, "work-plan-all");
	}
}
