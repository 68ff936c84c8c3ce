package com.zentaria.iportal.part03;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyAffirmAgree;
import com.zentaria.iportal.aty.AtyAffirmAgreeBook;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import portalstub.PortalServer;

/** A month's overtime book (from the confirmations list): the days with their hours; confirming after the password reaches the server and the list shows it confirmed. */
@RunWith(RobolectricTestRunner.class)
public class AtyAffirmAgreeBookTest {

	@Test
	public void confirmingTheMonthIsKeptAndShownConfirmed() throws Exception {
		Screens.launchLoggedIn();
		AffirmSeed.keep();
		AtyAffirmAgree list = AffirmSeed.openList();
		final AtyAffirmAgreeBook book = Robolectric.buildActivity(AtyAffirmAgreeBook.class, AffirmSeed.openBook(list)).setup().get();
		assertEquals("12", ((TextView) book.findViewById(R.id.affirm_book_g1_time)).getText().toString());
		final GridView days = book.findViewById(R.id.affirm_gridview);
		Screens.waitUntil(() -> days.getAdapter() != null);
		// the calendar starts on the month's first weekday: blank cells, then the two days
		int last = days.getAdapter().getCount() - 1;
		View cell = days.getAdapter().getView(last, null, days);
		assertEquals("04", ((TextView) cell.findViewById(R.id.affirm_overtime_textview1)).getText().toString());
		assertEquals("8", ((TextView) cell.findViewById(R.id.affirm_overtime_textview2)).getText().toString());

		book.findViewById(R.id.affirm_agree_write).performClick();
		Intent password = Screens.started(book, SalaryPwdLoginActivity.class);
		assertNotNull(password);
		shadowOf(book).receiveResult(password, 1, new Intent());
		Screens.waitUntil(() -> book.findViewById(R.id.affirm_agree_write).getVisibility() == View.GONE);
		assertEquals("确认成功", ShadowToast.getTextOfLatestToast());
		Map<String, String> signed = PortalServer.shared().store().kept("otSigned").get(0);
		assertEquals(AffirmSeed.MONTH, signed.get("Month"));

		View row = AffirmSeed.row(AffirmSeed.openList(), 0);
		assertEquals("已確認", ((TextView) row.findViewById(R.id.affirm_state)).getText().toString());
	}
}
