/*
 * Checks the new employee confirming the helper's judgment of an abnormal day. The setup is
 * heart() plus an agreed P1, the attendance entry, and an abnormal record that already carries a
 * category and a reason, with IsMatch 0. The days list is built through a Robolectric controller
 * so it can later be paused and resumed. Confirming on AtyHeartWorkDynamicsNew stores a
 * confirmation and finishes the screen, and the resumed list then shows the day as confirmed.
 */
package com.zentaria.iportal.heart;

import com.zentaria.iportal.life.Life;
import static org.junit.Assert.assertEquals;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.heart.aty.AtyHeart;
import com.zentaria.iportal.heart.aty.AtyHeartWorkDynamicsNew;
import com.zentaria.iportal.heart.aty.AtyHeartWorkDynamicsOld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import portalstub.Store;

/**
 * The new employee's own attendance (出勤动态 of an agreed pair): an abnormal day the helper has
 * judged opens its judgment (AtyHeartWorkDynamicsNew), and confirming it lists the day confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyHeartWorkDynamicsNewTest {

	@Test
	public void theNewEmployeeConfirmsTheHelpersJudgment() throws Exception {
		Store store = AtyHeartTest.heart();
		store.keep("heartPair", Screens.record("Id", "P1", "NewNo", "1001", "OldNo", "1002", "Status", "0",
				"HelpTime", "2026/05/01 起结对", "Points", "", "Bonus", ""));
		store.keep("heartMenu", Screens.record("MenuName", "出勤动态", "LinkType", "N",
				"AndroidClass", AtyHeartWorkDynamicsOld.class.getName(), "LinkTo", "", "Reminder", "2"));
		store.keep("heartAbnormal", Screens.record("Id", "P1", "AttendanceID", "A1", "EmpNo", "1001", "EmpName", "演示用户",
				"AbnormalDate", "2026-05-06", "AbNormalInfo", "上班未刷卡", "Remark", "忘带工牌", "IsMatch", "0",
				"AimCodeID", "C1", "AimCodeName", "个人原因", "SourceCodeID", "R1", "SourceCodeName", "忘记刷卡"));

		AtyHeart heart = Life.openFromMenu("7101");
		Life.tap(heart, "结对帮扶");
		Life.tap(heart, "出勤动态");
		// Keeping the controller lets the test drive the list's lifecycle afterwards. The intent
		// used is the one the heart screen started.
		ActivityController<AtyHeartWorkDynamicsOld> days = Robolectric.buildActivity(AtyHeartWorkDynamicsOld.class,
				Screens.started(heart, AtyHeartWorkDynamicsOld.class)).setup();
		Life.waitFor(days.get(), "2026-05-06", "上班未刷卡", "请确认");
		Life.tap(days.get(), "请确认");
		AtyHeartWorkDynamicsNew screen = Life.openStarted(days.get(), AtyHeartWorkDynamicsNew.class);
		Life.waitFor(screen, "出勤动态", "个人原因", "忘记刷卡", "确认无误");
		Screens.save(screen, "heart-work-dynamics-new");

		Life.tap(screen, "确认无误");
		Screens.waitUntil(screen::isFinishing);
		// The confirmation is stored under the abnormal record's AttendanceID, A1, and get(0)
		// assumes it is the only one.
		assertEquals("A1", store.kept("heartAbnormalConfirm").get(0).get("AttendanceID"));
		// back on the list, which loads again: the day is confirmed
		days.pause().resume();
		Life.waitFor(days.get(), "2026-05-06", "已确认");
	}
}
