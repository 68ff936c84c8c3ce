/*
 * Seeds one open exam (ending 2099/12/31) and one closed exam (ending 2020/01/31) with their
 * results, then opens the exam tab of the first micro-class menu. It checks each row's end date,
 * button label and people count, then taps the open exam's button and expects the start page to
 * receive the exam as a serialized bean. Both exams point to the same paper L1.
 */
package com.zentaria.iportal.microclass;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.microclass.aty.AtyMicroClass;
import com.zentaria.iportal.microclass.aty.AtyTestOnLineStartIndex;
import com.zentaria.iportal.microclass.bean.TestOnlineListItem;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portalstub.Store;

/**
 * The first micro classes' 考试 tab: the online exams, an open one (我要考试, opening its start page)
 * and one past its end (考试已截止, with those who sat it).
 */
@RunWith(RobolectricTestRunner.class)
public class FrgMicroClassExamTest {

	@Test
	public void theExamsShowAndAnOpenOneStarts() throws Exception {
		Store store = Micro.withFirstMicroClassMenu();
		store.keep("examPaper", Screens.record("LibId", "L1", "Name", "消防知识考试", "Minutes", "30", "PassScore", "80"));
		store.keep("microExam", Screens.record("SchId", "E1", "CourseId", "C1", "Name", "消防知识考试", "Level", "全体员工",
				"Type", "安全", "End", "2099/12/31", "LibId", "L1", "Pic", ""));
		store.keep("microExam", Screens.record("SchId", "E2", "CourseId", "C2", "Name", "5S 知识测验", "Level", "一线员工",
				"Type", "现场", "End", "2020/01/31", "LibId", "L1", "Pic", ""));
		// The single result for E2 gives the closed exam's count 1人已考试.
		store.keep("examResult", Screens.record("Account", "1002", "LibId", "L1", "SchId", "E2", "Score", "90", "Result", "Y"));
		// the open exam: taken once by the user, once by another
		store.keep("examResult", Screens.record("Account", "1001", "LibId", "L1", "SchId", "E1", "Score", "60", "Result", "2"));
		store.keep("examResult", Screens.record("Account", "1002", "LibId", "L1", "SchId", "E1", "Score", "85", "Result", "1"));

		AtyMicroClass screen = Micro.openMenu(Micro.MENU);
		// Tab index 2 is the exam tab in the first micro-class menu; in the menu from
		// Micro.withMicroClassMenu the same index opens the department tab.
		Micro.tapTab(screen, 2);
		Screens.waitUntil(() -> screen.findViewById(R.id.test_online_list) != null
				&& ((ListView) screen.findViewById(R.id.test_online_list)).getChildCount() == 2);
		Screens.assertShown(screen, "消防知识考试");
		Screens.assertShown(screen, "全体员工");
		Screens.assertShown(screen, "2099/12/31");
		Screens.assertShown(screen, "我要考试");
		Screens.assertShown(screen, "1人已报名");
		Screens.assertShown(screen, "5S 知识测验");
		Screens.assertShown(screen, "考试已截止");
		Screens.assertShown(screen, "1人已考试");
		Screens.save(screen, "first-exams");

		ListView exams = screen.findViewById(R.id.test_online_list);
		// Row 0 is the open exam E1, and its flag button is what starts the exam.
		exams.getChildAt(0).findViewById(R.id.btn_test_flag).performClick();
		TestOnlineListItem exam = (TestOnlineListItem) Screens.started(screen, AtyTestOnLineStartIndex.class)
				.getSerializableExtra("BEAN");
		assertEquals("消防知识考试", exam.getCourse_name());
		// LIB_ID L1 ties the chosen exam to the seeded examPaper record L1, which holds its
		// minutes and pass score.
		assertEquals("L1", exam.getLIB_ID());
	}
}
