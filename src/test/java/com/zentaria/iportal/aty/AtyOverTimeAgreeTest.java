/*
 * Keeps an overtime agreement for January of the current year with two overtime days. It opens the
 * list and checks the month, the send date and the unconfirmed state. Opening the row shows the
 * agreement with its days. The sign button starts the password screen, and a result from it signs
 * the agreement. The signature is recorded in the store and hides the button, and after returning
 * the list reads confirmed.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyOverTimeAgree;
import com.zentaria.iportal.aty.AtyOverTimeAgreebook;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Overtime agreements (menu item 加班同意书): the year's agreements; one opened shows its month's
 * overtime days, and signing it after the password reaches the server and the list shows it signed.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyOverTimeAgreeTest {

	/**
	 * January of the current year as yyyy/01, so the agreement falls in the year the list shows
	 * whenever the test runs.
	 */
	private static final String MONTH = new SimpleDateFormat("yyyy").format(new Date()) + "/01";

	@Test
	public void anAgreementIsReadAndSigned() throws Exception {
		MenuScreens.startWithMenu("5113", "加班同意书", AtyOverTimeAgree.class);
		MenuScreens.store().keep("otAgree", Screens.record("UserNo", "1001", "Month", MONTH, "SendDate", MONTH + "/28"));
		MenuScreens.store().keep("otDay", Screens.record("UserNo", "1001", "Date", MONTH + "/03", "Hours", "2", "DateType", "1"));
		MenuScreens.store().keep("otDay", Screens.record("UserNo", "1001", "Date", MONTH + "/04", "Hours", "8", "DateType", "2"));

		final AtyOverTimeAgree list = MenuScreens.open(MenuScreens.menuIntent("5113"));
		final ListView rows = list.findViewById(R.id.overtime_listView);
		// One row for the one agreement kept.
		Screens.waitUntil(() -> rows.getChildCount() == 1);
		Screens.assertShown(list, "加班同意书");
		Screens.assertShown(list, MONTH);
		Screens.assertShown(list, MONTH + "/28");
		Screens.assertShown(list, "待確認");
		Screens.save(list, "overtime-agree");

		// The state area of the row is what opens the agreement.
		rows.getChildAt(0).findViewById(R.id.overtime_state_ll).performClick();
		final AtyOverTimeAgreebook book = MenuScreens.open(Screens.started(list, AtyOverTimeAgreebook.class));
		// The day dated MONTH/04 shows as 04; its 8 hours are checked next.
		Screens.waitUntil(() -> MenuScreens.shows(book, "04"));
		Screens.assertShown(book, MONTH);
		Screens.assertShown(book, "8");
		Screens.save(book, "overtime-agree-book");

		book.findViewById(R.id.overtime_agree_write).performClick();
		Intent password = Screens.started(book, SalaryPwdLoginActivity.class);
		// FLAG carries the calling class's name, AtyOverTimeAgreebook.
		assertEquals("AtyOverTimeAgreebook", password.getStringExtra("FLAG"));
		// The password screen's result, code 1 with an empty intent, is handed back to the book,
		// which then signs.
		shadowOf(book).receiveResult(password, 1, new Intent());
		// The sign button is hidden once the signature is accepted.
		Screens.waitUntil(() -> book.findViewById(R.id.overtime_agree_write).getVisibility() == View.GONE);
		assertEquals(MONTH, MenuScreens.store().kept("otAgreeSigned").get(0).get("Month"));

		// back on the list, which reloads as it comes to the front
		MenuScreens.close(book);
		MenuScreens.backTo(list);
		// 已確認 shows only after the list reloads on coming back to the front.
		Screens.waitUntil(() -> MenuScreens.shows(list, "已確認"));
	}
}
