/*
 * Checks that the reward list first shows only the current year's record and that 上一年 loads the
 * year before. Both records are dated from the running clock, one this year and one the year
 * before, so the test holds in any year.
 */
package com.zentaria.iportal.aty;

import android.view.View;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyRewardInfo;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** Rewards and penalties (menu item 奖惩信息): this year's, and last year's after 上一年. */
@RunWith(RobolectricTestRunner.class)
public class AtyRewardInfoTest {

	@Test
	public void theYearsRewardsAreListedAndTheYearBeforeOnRequest() throws Exception {
		MenuScreens.startWithMenu("5104", "奖惩信息", AtyRewardInfo.class);
		int year = Calendar.getInstance().get(Calendar.YEAR);
		MenuScreens.store().keep("reward", Screens.record("UserNo", "1001", "Date", year + "/02/10", "Type", "奖励",
				"Name", "嘉奖一次", "Status", "已生效", "Reason", "提案改善"));
		MenuScreens.store().keep("reward", Screens.record("UserNo", "1001", "Date", (year - 1) + "/11/05", "Type", "惩处",
				"Name", "警告一次", "Status", "已生效", "Reason", "未按规定佩戴工牌"));

		final AtyRewardInfo screen = MenuScreens.open(MenuScreens.menuIntent("5104"));
		final View list = screen.findViewById(R.id.listView1);
		// A count of exactly 1 shows that last year's record was left out of the first load.
		Screens.waitUntil(() -> list.getVisibility() == View.VISIBLE && ((android.widget.ListView) list).getCount() == 1);
		Screens.assertShown(screen, "奖惩信息");
		Screens.assertShown(screen, String.valueOf(year));
		Screens.assertShown(screen, "嘉奖一次");
		Screens.assertShown(screen, "提案改善");

		// After the click the list holds last year's record and shows year - 1, e.g. 2023 when the
		// clock says 2024.
		screen.findViewById(R.id.btn_previous).performClick();
		Screens.waitUntil(() -> MenuScreens.shows(screen, "警告一次"));
		Screens.assertShown(screen, "未按规定佩戴工牌");
		Screens.assertShown(screen, String.valueOf(year - 1));
		Screens.save(screen, "reward-info");
	}
}
