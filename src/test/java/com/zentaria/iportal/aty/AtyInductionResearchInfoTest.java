/*
 * Opens the questionnaire list straight from an intent carrying the card number, taps its only
 * survey and checks the details form filled from the kept employee record. The form is refused
 * while a choice is missing. Then each list dialog is answered with its second row, and the saved
 * record is checked field by field before the form is reopened to check that the saved choices
 * read back. A second test opens the question screen by hand, picks one option per question and
 * checks how the answers are joined when sent. openInfo needs the store seeded and the user logged
 * in before it is called.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyInduction;
import com.zentaria.iportal.aty.AtyInductionResearchAnswer;
import com.zentaria.iportal.aty.AtyInductionResearchInfo;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * A new hire's details before a questionnaire (the questionnaire list AtyInduction, opened by its
 * own intent as nothing opens it, then a questionnaire): the details kept show; a missing choice
 * gets the code's message; the completed details reach the server, show on the next read, and the
 * questions open, show their choices, and the answers reach the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyInductionResearchInfoTest {

	/**
	 * One card number serves as the list's CARDID, the kept employee's CardId and IdCard, and the
	 * EmpNo expected in the sent answers.
	 */
	private static final String CARD = "410101199901011234";

	/**
	 * Always row 1, the second entry, so the class becomes B/201, marriage M2 and level L2, as the
	 * saved record is checked against.
	 */
	private static void choose(AtyInductionResearchInfo screen, int id) {
		screen.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = dialog.findViewById(R.id.leave_application_simaple_lv);
		list.performItemClick(null, 1, 1);
		ShadowLooper.idleMainLooper();
	}

	/** Scrolls the form so the row of that view is at the top, as a user scrolls down to it. */
	private static void scrollTo(AtyInductionResearchInfo screen, int id) {
		// The cast assumes each field sits in a row whose grandparent is the ScrollView; a change
		// in that nesting breaks the cast.
		View row = (View) screen.findViewById(id).getParent();
		((ScrollView) row.getParent().getParent()).scrollTo(0, row.getTop());
	}

	private static AtyInductionResearchInfo openInfo() throws Exception {
		// NAME becomes the page title that the first test asserts, and CARDID selects the employee
		// record.
		Intent list = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AtyInduction.class)
				.putExtra("CARDID", CARD).putExtra("NAME", "入职调研");
		final AtyInduction surveys = Robolectric.buildActivity(AtyInduction.class, list).setup().get();
		final ListView items = surveys.findViewById(R.id.lv_induction);
		Screens.waitUntil(() -> items.getAdapter() != null && items.getChildCount() > 0);
		// Row 0 is the only survey kept, S1.
		items.performItemClick(items.getChildAt(0), 0, 0);
		Intent open = Screens.started(surveys, AtyInductionResearchInfo.class);
		assertNotNull(open);
		final AtyInductionResearchInfo info = Robolectric.buildActivity(AtyInductionResearchInfo.class, open).setup().get();
		final TextView name = info.findViewById(R.id.et_emp_name);
		// The name field fills only when the employee record arrives, so this wait marks the form
		// as loaded.
		Screens.waitUntil(() -> name.getText().length() > 0);
		return info;
	}

	@Test
	public void theDetailsAreCompletedAndSaved() throws Exception {
		Screens.launchLoggedIn();
		Store store = PortalServer.shared().store();
		store.keep("survey", Screens.record("Id", "S1", "ShowName", "新员工岗前调研", "IsShowTitle", "1", "LimitTimes", "10"));
		store.keep("surveyClass", Screens.record("ClassId", "A", "ClassName", "101"));
		store.keep("surveyClass", Screens.record("ClassId", "B", "ClassName", "201"));
		store.keep("surveyCode", Screens.record("Kind", "marry", "Id", "M1", "Desc", "未婚"));
		store.keep("surveyCode", Screens.record("Kind", "marry", "Id", "M2", "Desc", "已婚"));
		store.keep("surveyCode", Screens.record("Kind", "level", "Id", "L1", "Desc", "高中"));
		store.keep("surveyCode", Screens.record("Kind", "level", "Id", "L2", "Desc", "大专"));
		store.keep("surveyEmp", Screens.record("CardId", CARD, "EmpNo", "F2026001", "EmpName", "张新", "EmpSex", "男",
				"Age", "27", "IdCard", CARD, "Domicile", "河南郑州", "Telephone", "13600000000"));

		AtyInductionResearchInfo info = openInfo();
		Screens.assertShown(info, "入职调研");
		Screens.assertShown(info, "张新");
		Screens.assertShown(info, "河南郑州");
		// "10" is the survey's LimitTimes, passed on from the list.
		Screens.assertShown(info, "10");
		Screens.save(info, "induction-research-info");

		info.findViewById(R.id.btn_go).performClick();
		// Checked synchronously: the class is the first choice tested, before anything is sent.
		assertEquals("请选择区!", ShadowToast.getTextOfLatestToast());

		choose(info, R.id.spinner_class_id);
		scrollTo(info, R.id.spinner_class_id);
		// After the pick the class row shows the class name followed by 教室, here "201教室".
		Screens.assertShown(info, "201教室");
		choose(info, R.id.spinner_marry);
		choose(info, R.id.spinner_level);
		info.findViewById(R.id.btn_go).performClick();
		// The seeded record stays, so the save adds a second one; index 1 is the one the form
		// sent.
		Screens.waitUntil(() -> !store.kept("surveyEmp").isEmpty() && store.kept("surveyEmp").size() == 2);
		Map<String, String> saved = store.kept("surveyEmp").get(1);
		assertEquals("B", saved.get("ClassNo"));
		assertEquals("201", saved.get("ClassName"));
		assertEquals("M2", saved.get("MarryState"));
		assertEquals("L2", saved.get("EduLevel"));
		Screens.waitUntil(() -> Screens.started(info, AtyInductionResearchAnswer.class) != null);

		// The reopened form reads the saved record, and its class row now shows ClassId with 区
		// ("B区") instead of the name chosen earlier.
		AtyInductionResearchInfo again = openInfo();
		scrollTo(again, R.id.spinner_class_id);
		Screens.assertShown(again, "已婚");
		Screens.assertShown(again, "大专");
		Screens.assertShown(again, "B区");
	}

	@Test
	public void theQuestionsShowAndTheAnswersAreSaved() throws Exception {
		Screens.launchLoggedIn();
		Store store = PortalServer.shared().store();
		store.keep("surveyQuestion", Screens.record("SurveyId", "S1", "QuestionId", "Q1", "Question", "你是否参加过岗前培训？", "CheckType", "0"));
		store.keep("surveyOption", Screens.record("QuestionId", "Q1", "OptionId", "O1", "OptionName", "参加过", "OptionOrder", "A"));
		store.keep("surveyOption", Screens.record("QuestionId", "Q1", "OptionId", "O2", "OptionName", "没有", "OptionOrder", "B"));
		store.keep("surveyQuestion", Screens.record("SurveyId", "S1", "QuestionId", "Q2", "Question", "你希望在哪个班次工作？", "CheckType", "0"));
		store.keep("surveyOption", Screens.record("QuestionId", "Q2", "OptionId", "O3", "OptionName", "白班", "OptionOrder", "A"));

		// The extras are set by hand: ID must match the questions' SurveyId S1, and CARDID is what
		// the sent result carries as EmpNo.
		Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AtyInductionResearchAnswer.class)
				.putExtra("TEMES", "10").putExtra("EMPNAME", "张新").putExtra("ID", "S1").putExtra("SHOWTITLE", "1")
				.putExtra("CARDID", CARD).putExtra("NAME", "新员工岗前调研");
		AtyInductionResearchAnswer answer = Robolectric.buildActivity(AtyInductionResearchAnswer.class, open).setup().get();
		Screens.waitUntil(() -> Screens.shows(answer, "你是否参加过岗前培训？"));
		// Each option shows as its OptionOrder, " 、 ", then its OptionName.
		Screens.assertShown(answer, "A 、 参加过");
		// assertShown returns the matching view, so tapping it chooses that option.
		Screens.assertShown(answer, "B 、 没有").performClick();
		// The right button moves to the next question; on the last one the same button sends the
		// answers.
		answer.findViewById(R.id.btn_right).performClick();
		Screens.waitUntil(() -> Screens.shows(answer, "你希望在哪个班次工作？"));
		Screens.assertShown(answer, "A 、 白班").performClick();
		answer.findViewById(R.id.btn_right).performClick();
		Screens.waitUntil(() -> !store.kept("surveyResult").isEmpty());
		Map<String, String> saved = store.kept("surveyResult").get(0);
		assertEquals(CARD, saved.get("EmpNo"));
		assertEquals("S1", saved.get("SurveyId"));
		// Answers are joined as QuestionId:OptionId pairs separated by ";", in question order: Q1
		// answered O2 and Q2 answered O3 give "Q1:O2;Q2:O3".
		assertEquals("Q1:O2;Q2:O3", saved.get("Score"));
		assertEquals("0", saved.get("SubmitType"));
	}
}
