/*
 * Follows one abnormal day from the helper to the new employee. helping() sets user 1001 as the
 * helper of 1003 with day A1 pending, and three reason records give two categories, the first with
 * two reasons. The helper picks a category, then a reason within it, and confirms. The test then
 * switches the logged-in account to 1003 and opens the same day from the new employee's side,
 * which shows the chosen category and reason with dispute and confirm buttons.
 */
package com.zentaria.iportal.heart;

import com.zentaria.iportal.life.Life;
import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.heart.aty.AtyHeart;
import com.zentaria.iportal.heart.aty.AtyHeartWorkDynamicsNew;
import com.zentaria.iportal.heart.aty.AtyHeartWorkDynamicsOld;
import com.zentaria.iportal.heart.aty.AtyHeartWorkDynamicsOldMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portalstub.Store;

/**
 * The helper judges an abnormal day of the new employee they help (AtyHeartWorkDynamicsOldMsg: a
 * category, then a reason of it), and the new employee's page of that day shows the judgment.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyHeartWorkDynamicsOldMsgTest {

	@Test
	public void theHelpersJudgmentIsShownToTheNewEmployee() throws Exception {
		Store store = AtyHeartWorkDynamicsOldTest.helping();
		// Reasons are grouped by AimCodeID: C1 holds R1 and R2, and C2 holds R3. After C1 is
		// chosen, the reason dialog is expected to list only its two reasons.
		store.keep("heartAbnormalReason", Screens.record("AimCodeID", "C1", "AimCodeName", "个人原因",
				"SourceCodeID", "R1", "SourceCodeName", "忘记刷卡"));
		store.keep("heartAbnormalReason", Screens.record("AimCodeID", "C1", "AimCodeName", "个人原因",
				"SourceCodeID", "R2", "SourceCodeName", "睡过头"));
		store.keep("heartAbnormalReason", Screens.record("AimCodeID", "C2", "AimCodeName", "公司原因",
				"SourceCodeID", "R3", "SourceCodeName", "打卡机故障"));

		AtyHeart heart = Life.openFromMenu("7101");
		Life.tap(heart, "结对帮扶");
		Life.tap(heart, "出勤动态");
		AtyHeartWorkDynamicsOld days = Life.openStarted(heart, AtyHeartWorkDynamicsOld.class);
		Life.tap(days, "请确认");
		AtyHeartWorkDynamicsOldMsg judge = Life.openStarted(days, AtyHeartWorkDynamicsOldMsg.class);
		Life.tap(judge, "请选择");
		Life.waitFor(judge, "异常类别", "个人原因", "公司原因");
		Life.tap(judge, "个人原因");
		Life.tap(judge, "ok");
		Life.tap(judge, "请选择");
		Life.waitFor(judge, "异常原因", "忘记刷卡", "睡过头");
		Life.tap(judge, "忘记刷卡");
		Screens.save(judge, "heart-work-dynamics-judge");
		Life.tap(judge, "ok");
		Life.waitFor(judge, "个人原因", "忘记刷卡");
		Life.tap(judge, "确认");
		Screens.waitUntil(judge::isFinishing);

		// the new employee, on their phone: the day waits for them, with the helper's judgment
		store.addAccount(new Store.Account("1003", "1003", "123456", "小张", "U1003"));
		AppPrefs.setUserId(RuntimeEnvironment.getApplication(), "1003");
		AppPrefs.setUid(RuntimeEnvironment.getApplication(), "U1003");
		AtyHeart own = Life.open(Screens.menuIntent(AtyHeart.class, "7101", "心连新"));
		Life.tap(own, "结对帮扶");
		Life.tap(own, "出勤动态");
		AtyHeartWorkDynamicsOld ownDays = Life.openStarted(own, AtyHeartWorkDynamicsOld.class);
		Life.tap(ownDays, "请确认");
		AtyHeartWorkDynamicsNew page = Life.openStarted(ownDays, AtyHeartWorkDynamicsNew.class);
		Life.waitFor(page, "个人原因", "忘记刷卡", "有异议", "确认无误");
		Screens.save(page, "heart-work-dynamics-judged");
	}
}
