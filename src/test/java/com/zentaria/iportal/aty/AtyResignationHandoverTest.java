/*
 * Drives the leaving flow against records kept in the test's store: the handover screen reads the
 * "dimission" record, its rows open pages, and its confirm button leads to the attendance screen
 * and then to the password screen. The steps must run in this order, since each screen is opened
 * from the intent the one before it started. The attendance screen is checked as confirmed only
 * after the password screen has finished and the store holds a "dimissionConfirmed" record.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyResignationAttendanceInfo;
import com.zentaria.iportal.aty.AtyResignationHandover;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portalstub.Store;

/**
 * Leaving (menu item 离职交接办理): the leaving and its handover items; the last month's attendance,
 * confirmed with the login password, reaches the server and shows confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyResignationHandoverTest {

	@Test
	public void theHandoverShowsAndTheAttendanceIsConfirmed() throws Exception {
		MenuScreens.startWithMenu("5114", "离职交接办理", AtyResignationHandover.class);
		// Items and Attendance each pack several name=value pairs split by semicolons; the
		// "{base}" in each item's link is expected to become the store's base address, as the
		// later assert on "/handover/dorm" shows.
		MenuScreens.store().keep("dimission", Screens.record("UserNo", "1001", "Date", "2024/08/31", "Type", "自愿离职",
				"DescUrl", "", "Items", "工牌归还={base}/handover/badge;宿舍退宿={base}/handover/dorm",
				"Attendance", "出勤天数=22;加班时数=12H;请假天数=1"));

		final AtyResignationHandover handover = MenuScreens.open(MenuScreens.menuIntent("5114"));
		Screens.waitUntil(() -> MenuScreens.shows(handover, "自愿离职"));
		Screens.assertShown(handover, "离职交接办理");
		Screens.assertShown(handover, "2024/08/31");
		Screens.assertShown(handover, "待确认");
		Screens.assertShown(handover, "工牌归还");
		Screens.assertShown(handover, "宿舍退宿");
		Screens.save(handover, "resignation-handover");
		// the handover item's row opens its page
		android.widget.ListView items = handover.findViewById(R.id.lv_detail);
		// Child 1 is the second row, 宿舍退宿, so the page started must carry the dorm link, not the
		// badge one.
		items.getChildAt(1).findViewById(R.id.rl_go_webview).performClick();
		Intent page = Screens.started(handover, AtyWebView02.class);
		assertEquals(MenuScreens.store().baseUrl() + "/handover/dorm", ((GridViewItemInfo) page.getSerializableExtra("itemInfo")).getWebURL());

		handover.findViewById(R.id.tv_confirm).performClick();
		final AtyResignationAttendanceInfo info = MenuScreens.open(Screens.started(handover, AtyResignationAttendanceInfo.class));
		Screens.waitUntil(() -> MenuScreens.shows(info, "出勤天数"));
		Screens.assertShown(info, "离职当月考勤信息");
		Screens.assertShown(info, "演示用户");
		Screens.assertShown(info, "12H");
		Screens.assertShown(info, "确认");
		Screens.save(info, "resignation-attendance");

		info.findViewById(R.id.btn_confirm).performClick();
		final SalaryPwdLoginActivity password = MenuScreens.open(Screens.started(info, SalaryPwdLoginActivity.class));
		Screens.assertShown(password, "离职考勤确认");
		((EditText) password.findViewById(R.id.salary_pwd_login_content)).setText(Store.DEMO_PASSWORD);
		password.findViewById(R.id.bt_salary_pwd_login_confirm).performClick();
		// The password screen finishing marks its check as done; only then is the kept record
		// read.
		Screens.waitUntil(password::isFinishing);
		assertEquals("1001", MenuScreens.store().kept("dimissionConfirmed").get(0).get("UserNo"));

		MenuScreens.close(password);
		MenuScreens.backTo(info);
		// Back on the attendance screen, waiting for "确认时间：" shows that the confirmation has come
		// back to this screen.
		Screens.waitUntil(() -> MenuScreens.shows(info, "确认时间："));
	}
}
