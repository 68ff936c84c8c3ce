/*
 * Seeds one credit record and one credit target for user 1001 in the stub store, opens the credits
 * screen under Robolectric, and checks what it renders once its asynchronous load has added a
 * detail row; the screen is then saved as "my-credit".
 */
package com.zentaria.iportal.microclass;

import android.view.ViewGroup;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.microclass.aty.AtyMicroMyCredit;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import portalstub.Store;

/** The user's credits (我的学分, from the micro classes' 我的 tab): this year's total, targets and lessons. */
@RunWith(RobolectricTestRunner.class)
public class AtyMicroMyCreditTest {

	@Test
	public void theYearsCreditsShow() throws Exception {
		Screens.launchLoggedIn();
		Store store = Micro.store();
		// The year comes from the clock so that both records fall into the year the screen shows
		// by default; a fixed year would stop matching once the calendar moved on.
		String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		store.keep("credit", Screens.record("UserNo", "1001", "Year", year, "Class", "消防安全实操", "Type", "通识",
				"Score", "2", "Date", "2026-03-05", "Teacher", "否", "Hours", "3"));
		store.keep("creditTarget", Screens.record("UserNo", "1001", "Year", year, "Type", "通识", "Plan", "4", "Min", "2"));

		AtyMicroMyCredit screen = Robolectric.buildActivity(AtyMicroMyCredit.class, Micro.intent(AtyMicroMyCredit.class)).setup().get();
		ViewGroup details = screen.findViewById(R.id.credit_linearlayout_item);
		// Loading is asynchronous, so the text checks below could fail if they ran before the
		// single credit record has produced its one row.
		Screens.waitUntil(() -> details.getChildCount() == 1);
		Screens.assertShown(screen, "我的学分");
		Screens.assertShown(screen, year + "年度");
		Screens.assertShown(screen, "消防安全实操");
		// Expected progress against the target: the credit's Score "2" over the target's Plan "4"
		// gives 2 / 4 = 50%.
		Screens.assertShown(screen, "50%");
		Screens.save(screen, "my-credit");
	}
}
