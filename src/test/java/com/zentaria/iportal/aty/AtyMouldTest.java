package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyMould;
import com.zentaria.iportal.aty.AtyMouldBook;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * Agreements (a menu item whose MouldStr names the agreement type and its calls): the year's
 * agreements with their figures; one opened shows its month's days, and agreeing to it after the
 * password reaches the server and the list shows it agreed.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyMouldTest {

	@Test
	public void anAgreementIsReadAndAgreedTo() throws Exception {
		String month = Calendar.getInstance().get(Calendar.YEAR) + "/01";
		// the item's Args name the agreement type and the calls, posted to this server
		MenuScreens.menuOnly("5111", "加班同意书", AtyMould.class).put("Args",
				"[{\"MouldStr\":\"JBTYS,Agree-GetMouldList,Agree-GetMouldDetail,Agree-SubmitMould,1\","
						+ "\"Key\":0,\"PostUrl\":\"" + MenuScreens.store().baseUrl() + "/\"}]");
		MenuScreens.start();
		MenuScreens.store().keep("mould", Screens.record("Type", "JBTYS", "EmpNo", "1001", "Month", month,
				"Rows", "平日加班=12H;假日加班=8H", "Days", month + "/03=2=1;" + month + "/04=8=2"));

		final AtyMould list = MenuScreens.open(MenuScreens.menuIntent("5111"));
		final ListView rows = list.findViewById(R.id.mould_listView);
		Screens.waitUntil(() -> rows.getChildCount() == 1);
		Screens.assertShown(list, "加班同意书");
		Screens.assertShown(list, month);
		Screens.assertShown(list, "待同意");
		Screens.assertShown(list, "平日加班");
		Screens.assertShown(list, "12H");
		Screens.save(list, "mould");

		rows.performItemClick(rows.getChildAt(0), 0, 0);
		final AtyMouldBook book = MenuScreens.open(Screens.started(list, AtyMouldBook.class));
		Screens.waitUntil(() -> MenuScreens.shows(book, "04"));
		Screens.assertShown(book, "假日加班");
		Screens.assertShown(book, "8H");
		Screens.assertShown(book, "03");
		Screens.save(book, "mould-book");

		book.findViewById(R.id.btn_agree).performClick();
		Intent password = Screens.started(book, SalaryPwdLoginActivity.class);
		assertEquals("AtyAffirmAgreeBook", password.getStringExtra("FLAG"));
		shadowOf(book).receiveResult(password, 1, new Intent());
		Screens.waitUntil(() -> book.findViewById(R.id.btn_agree).getVisibility() == View.GONE);
		assertEquals(month, MenuScreens.store().kept("mouldSigned").get(0).get("Month"));

		// back on the list, which reloads as it comes to the front
		MenuScreens.close(book);
		MenuScreens.backTo(list);
		Screens.waitUntil(() -> MenuScreens.shows(list, "已同意"));
	}
}
