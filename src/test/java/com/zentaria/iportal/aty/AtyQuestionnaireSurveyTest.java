/*
 * Stores two surveys and opens the questionnaire list from its menu entry. It checks that each
 * survey is shown with its position prefix, and that the first shows its employee count. Clicking
 * the second survey must start the web page with that survey's link.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyQuestionnaireSurvey;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Questionnaires (menu item 问卷调查): the open questionnaires, numbered; one opens its page. */
@RunWith(RobolectricTestRunner.class)
public class AtyQuestionnaireSurveyTest {

	@Test
	public void theQuestionnairesAreListedAndOneOpens() throws Exception {
		MenuScreens.startWithMenu("5109", "问卷调查", AtyQuestionnaireSurvey.class);
		MenuScreens.store().keep("survey", Screens.record("SurveyID", "S1", "SurveyName", "食堂满意度调查", "EmpNum", "328",
				"LinkTo", "{base}/survey/S1"));
		MenuScreens.store().keep("survey", Screens.record("SurveyID", "S2", "SurveyName", "宿舍环境调查", "EmpNum", "97",
				"LinkTo", "{base}/survey/S2"));

		final AtyQuestionnaireSurvey screen = MenuScreens.open(MenuScreens.menuIntent("5109"));
		final ListView list = screen.findViewById(R.id.lv_queston_survey_title_list);
		// The list fills after loading; two child rows mean both surveys are in place before the
		// texts and the click.
		Screens.waitUntil(() -> list.getChildCount() == 2);
		Screens.assertShown(screen, "问卷调查");
		Screens.assertShown(screen, "1.食堂满意度调查");
		Screens.assertShown(screen, "2.宿舍环境调查");
		Screens.assertShown(screen, "328");
		Screens.save(screen, "questionnaire-survey");

		// Position 1 is the second survey, so the started page must carry S2's link.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent page = Screens.started(screen, AtyWebView.class);
		assertEquals(MenuScreens.store().baseUrl() + "/survey/S2", ((GridViewItemInfo) page.getSerializableExtra("itemInfo")).getWebURL());
	}
}
