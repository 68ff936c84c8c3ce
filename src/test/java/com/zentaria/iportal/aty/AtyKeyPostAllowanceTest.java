/*
 * Robolectric tests cover the key-post allowance month list and its confirmation book, run against
 * the PortalServer's store. The first test opens the list, opens the first month's book, and
 * confirms it by feeding back the password screen's result by hand. It then checks the toast, the
 * kept keyPostSigned record and a freshly opened list's status. The openList helper waits for
 * rows, so it is used only where a month is kept. The second test keeps nothing and checks the
 * empty message and the refusal to move to a future year.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyKeyPostAllowanceComfirm;
import com.zentaria.iportal.aty.AtyKeyPostAllowanceConfirmBook;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * Key-post allowance confirmations (a menu item, 关键岗位津贴确认书): the year's months; a month's
 * book shows its days, and confirming it after the password reaches the server and shows on the list.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyKeyPostAllowanceTest {

	/**
	 * Builds the list from menu item 4303 and waits until the ListView is visible with at least
	 * one row. If no month is kept, this wait cannot be met.
	 */
	private static AtyKeyPostAllowanceComfirm openList() throws Exception {
		final AtyKeyPostAllowanceComfirm screen = Robolectric.buildActivity(AtyKeyPostAllowanceComfirm.class,
				Screens.menuIntent(AtyKeyPostAllowanceComfirm.class, "4303", "关键岗位津贴")).setup().get();
		final ListView months = screen.findViewById(R.id.ll_key_allowance);
		Screens.waitUntil(() -> months.getVisibility() == View.VISIBLE && months.getChildCount() > 0);
		return screen;
	}

	@Test
	public void aMonthIsConfirmedFromItsBook() throws Exception {
		Screens.launchLoggedIn();
		// The month is January of the current year, written as year/01. The day dates and the
		// SendDate are built on the same prefix, so every record lands in that month.
		String month = Calendar.getInstance().get(Calendar.YEAR) + "/01";
		Store store = PortalServer.shared().store();
		// K is 20 and is asserted in the book. The two days, 02 and 03, both carry KeyType K, and
		// 03 is asserted there.
		store.keep("keyPostMonth", Screens.record("UserNo", "1001", "Month", month, "K", "20", "SendDate", month + "/28"));
		store.keep("keyPostDay", Screens.record("UserNo", "1001", "Date", month + "/02", "KeyType", "K", "DateType", "1"));
		store.keep("keyPostDay", Screens.record("UserNo", "1001", "Date", month + "/03", "KeyType", "K", "DateType", "1"));

		AtyKeyPostAllowanceComfirm list = openList();
		Screens.assertShown(list, "关键岗位津贴确认书");
		Screens.assertShown(list, month);
		Screens.assertShown(list, "待確認");
		Screens.save(list, "key-post-list");

		ListView months = list.findViewById(R.id.ll_key_allowance);
		// The click goes to the status area inside the first row rather than to the row itself.
		months.getChildAt(0).findViewById(R.id.ll_key_post_allowance_status).performClick();
		Intent open = Screens.started(list, AtyKeyPostAllowanceConfirmBook.class);
		assertNotNull(open);
		final AtyKeyPostAllowanceConfirmBook book = Robolectric.buildActivity(AtyKeyPostAllowanceConfirmBook.class, open)
				.setup().get();
		final GridView days = book.findViewById(R.id.key_post_allowance_gridview);
		Screens.waitUntil(() -> days.getAdapter() != null && days.getChildCount() > 0);
		Screens.assertShown(book, "20");
		Screens.assertShown(book, "03");
		Screens.save(book, "key-post-book");

		book.findViewById(R.id.btn_agree_write).performClick();
		Intent password = Screens.started(book, SalaryPwdLoginActivity.class);
		assertNotNull(password);
		// The password screen never runs. Its result is delivered directly for request code 1 with
		// an empty intent, so the book must proceed on that code without reading extras.
		shadowOf(book).receiveResult(password, 1, new Intent());
		// A GONE agree button marks the end of the confirmation. The toast and keyPostSigned are
		// read only after it.
		Screens.waitUntil(() -> book.findViewById(R.id.btn_agree_write).getVisibility() == View.GONE);
		assertEquals("确认成功", ShadowToast.getTextOfLatestToast());
		assertEquals(month, store.kept("keyPostSigned").get(0).get("Month"));

		// A new list instance loads again, so 已確認 has to come from the state the server now holds.
		AtyKeyPostAllowanceComfirm again = openList();
		Screens.assertShown(again, "已確認");
	}

	@Test
	public void aYearWithoutConfirmationsShowsTheServersWord() throws Exception {
		Screens.launchLoggedIn();
		final AtyKeyPostAllowanceComfirm screen = Robolectric.buildActivity(AtyKeyPostAllowanceComfirm.class,
				Screens.menuIntent(AtyKeyPostAllowanceComfirm.class, "4303", "关键岗位津贴")).setup().get();
		final View none = screen.findViewById(R.id.tv_show_no_message);
		Screens.waitUntil(() -> none.getVisibility() == View.VISIBLE);
		Screens.assertShown(screen, "年暂无关键岗位津贴确认书");
		// From the current year, the right arrow would lead into the future, and the screen
		// answers with the can_not_use_future_date string instead.
		screen.findViewById(R.id.btn_key_allowance_right).performClick();
		assertEquals(screen.getString(R.string.can_not_use_future_date), ShadowToast.getTextOfLatestToast());
	}
}
