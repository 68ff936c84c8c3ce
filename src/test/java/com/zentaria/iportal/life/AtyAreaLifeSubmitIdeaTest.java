package com.zentaria.iportal.life;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.life.aty.AtyAreaIdeaResult;
import com.zentaria.iportal.life.aty.AtyAreaLife;
import com.zentaria.iportal.life.aty.AtyAreaLifeMy;
import com.zentaria.iportal.life.aty.AtyAreaLifeSubmitIdea;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.Store;

/**
 * An idea about the canteens (我有想法 on the area life's food tab): sent to the server, it is
 * listed with the earlier ones and their answers on the employee's feedback page.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyAreaLifeSubmitIdeaTest {

	@Test
	public void anIdeaSentShowsOnTheFeedbackPage() throws Exception {
		Store store = AtyAreaLifeTest.areaLife();
		store.keep("lifeIdea", Screens.record("UserNo", "1001", "MessageType", "32851", "ContentType", "32854",
				"Content", "宿舍热水不够", "UrlPic", "", "CreateTime", "2026/05/02 08:00:00", "MessageState", "已回复",
				"Answer", "已增加热水供应时间", "AnswerTime", "2026/05/03 09:00:00"));

		AtyAreaLife life = Life.openFromMenu("7001");
		Life.tap(life, "餐饮");
		Life.tap(life, "我有想法");
		AtyAreaLifeSubmitIdea screen = Life.openStarted(life, AtyAreaLifeSubmitIdea.class);
		Life.waitFor(screen, "投诉", "建议", "嘉奖", "提交");

		// nothing written: nothing is sent
		Life.tap(screen, "提交");
		assertEquals(1, store.kept("lifeIdea").size());

		Life.tap(screen, "建议");
		((EditText) screen.findViewById(R.id.et_problem_detail_life_idea)).setText("希望增加夜宵窗口");
		Screens.save(screen, "submit-idea");
		Life.tap(screen, "提交");
		Screens.waitUntil(() -> "提交成功，感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", ((EditText) screen.findViewById(R.id.et_problem_detail_life_idea)).getText().toString());

		// the feedback page lists it with the earlier one and its answer
		life.findViewById(R.id.tv_life_my).performClick();
		AtyAreaLifeMy mine = Life.openStarted(life, AtyAreaLifeMy.class);
		Life.tap(mine, "我的意见反馈");
		AtyAreaIdeaResult result = Life.openStarted(mine, AtyAreaIdeaResult.class);
		Life.waitFor(result, "我的意见反馈", "投诉", "宿舍热水不够", "已回复", "已增加热水供应时间", "建议",
				"希望增加夜宵窗口", "待回复");
		Screens.save(result, "idea-result");
	}
}
