/*
 * Walks one scorer through the whole scoring flow against the store: the activity's home, its team
 * list, the scoring pager, the submit dialogs and, back on the list, the saved total. Each screen
 * is built from the intent the one before it started, so the flow breaks if a screen stops
 * starting the next one. The helper finds a scoring page by its title rather than by its index in
 * the pager.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyTDKSystem;
import com.zentaria.iportal.aty.AtyTDKSystemScore;
import com.zentaria.iportal.aty.AtyTDKSystemScoreListNew;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * Scoring the teams' reports (menu item 愛口袋, AtyTDKSystem): the activity's teams, scoring one
 * item by item, and the score the list shows afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyTDKSystemTest {

	@Test
	public void aUserScoresATeamsReport() throws Exception {
		Screens.launchLoggedIn();
		ScreenActions.store().keep("tdkActivity", Screens.record("Id", "T1", "Name", "金石专案发表会", "ImgBg", "",
				"ImgButton", "", "ImgButton1", "", "Banner01", "", "Banner02", ""));
		ScreenActions.store().keep("tdkTeam", Screens.record("AppId", "T1", "Id", "G1", "Name", "自动化改善组",
				"Declaration", "降本增效"));
		ScreenActions.store().keep("tdkNorm", Screens.record("AppId", "T1", "Id", "N1", "Title", "创新性", "Score", "10",
				"Reporters", "报告人：张三"));
		ScreenActions.store().keep("tdkNorm", Screens.record("AppId", "T1", "Id", "N2", "Title", "实用性", "Score", "10",
				"Reporters", ""));

		AtyTDKSystem home = ScreenActions.openFromMenu(AtyTDKSystem.class, "6401", "愛口袋");
		ScreenActions.waitShown(home, "金石专案发表会");
		Screens.save(home, "tdk-home");
		ScreenActions.click(Screens.assertShown(home, "开始评分"));

		Intent toList = Screens.started(home, AtyTDKSystemScoreListNew.class);
		// The list is kept as a controller, not just as an activity, so that at the end it can be
		// paused and resumed to pick up the saved score.
		ActivityController<AtyTDKSystemScoreListNew> listController =
				Robolectric.buildActivity(AtyTDKSystemScoreListNew.class, toList).setup();
		AtyTDKSystemScoreListNew list = listController.get();
		ScreenActions.waitShown(list, "自动化改善组");
		Screens.assertShown(list, "降本增效");
		Screens.assertShown(list, "未评分");
		Screens.save(list, "tdk-teams");
		ScreenActions.click(list.findViewById(R.id.score_home_item_start));

		AtyTDKSystemScore score = ScreenActions.open(Screens.started(list, AtyTDKSystemScore.class));
		ScreenActions.waitShown(score, "创新性 (10分)");
		Screens.assertShown(score, "报告人：张三");
		Screens.assertShown(score, "自动化改善组");
		// Sets the first item to 8 of its 10 points; the label echoes the value as 8 分.
		page(score, "创新性").setProgress(8);
		Screens.assertShown(score, "8 分");

		ViewPager pager = score.findViewById(R.id.score_detail_viewpager);
		pager.setCurrentItem(1, false);
		ScreenActions.waitShown(score, "实用性 (10分)");
		ScreenActions.click(Screens.assertShown(score, "提交评分"));
		// Submitting while 实用性 is still unscored is refused with this prompt; the dialog's button
		// is then pressed to go back to scoring.
		Screens.assertShown(score, "<实用性> 还有未评分项,请继续评分!");
		ScreenActions.click(Screens.topmost(R.id.tdk_dialog_save));

		page(score, "实用性").setProgress(6);
		// 8 + 6 gives the running total 14.0; the list later shows the same total as the whole
		// number 14分.
		Screens.assertShown(score, "14.0 分");
		Screens.save(score, "tdk-score");
		ScreenActions.click(Screens.assertShown(score, "提交评分"));
		ScreenActions.click(Screens.topmost(R.id.overtime_btn_save));
		Screens.waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(score.isFinishing());
		List<Map<String, String>> kept = ScreenActions.store().kept("tdkScore");
		// Stored as item id, comma and points, with each pair ended by a semicolon: N1 at 8 and N2
		// at 6.
		assertEquals("N1,8;N2,6;", kept.get(0).get("ScoreStr"));

		// Pausing and resuming brings the list back as if the user had returned from scoring,
		// after which it must show the new total.
		listController.pause().resume();
		ScreenActions.waitShown(list, "14分");
	}

	/** The seek bar of the scoring item with that title, on the pager. */
	private static SeekBar page(AtyTDKSystemScore score, String title) {
		ViewGroup pager = score.findViewById(R.id.score_detail_viewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// Matches on a title prefix because the page's label adds the points after the title,
			// as in 创新性 (10分).
			if (((TextView) page.findViewById(R.id.tv_score_detale_name)).getText().toString().startsWith(title)) {
				return page.findViewById(R.id.score_item_seekBar12);
			}
		}
		// Fails outright rather than returning null, so a missing page is reported with its title.
		throw new AssertionError("no page for " + title);
	}
}
