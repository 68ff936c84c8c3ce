/*
 * Drives the month's overtime book end to end. AffirmSeed stores a month's overtime on
 * PortalServer and opens the confirmations list, and its openBook gives the intent the book screen
 * is built from. The test reads the calendar grid, taps the signing button and answers the
 * password screen that starts with a result. It then waits for the signing row to hide before
 * checking the toast, the record the server kept under otSigned, and a newly opened list that
 * shows the month confirmed.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
		final GridView days = book.findViewById(R.id.affirm_gridview);
		// Waits until the month and the texts 12 and 04 are on screen, so the grid's cells exist
		// before the last one is read.
		Shown.waitFor(book, AffirmSeed.MONTH, "12", "04");
		// the calendar starts on the month's first weekday: blank cells, then the two days
		View last = days.getChildAt(days.getChildCount() - 1);
		assertEquals("04", ((TextView) last.findViewById(R.id.affirm_overtime_textview1)).getText().toString());
		assertEquals("8", ((TextView) last.findViewById(R.id.affirm_overtime_textview2)).getText().toString());
		// The cell must also be visible and laid out with a height, not merely present among the
		// grid's children.
		assertTrue(last.isShown() && last.getHeight() > 0);
		Screens.save(book, "affirm-book");

		Shown.tap(book, "确认签署");
		Intent password = Screens.started(book, SalaryPwdLoginActivity.class);
		assertNotNull(password);
		// Answers the password screen with result code 1 and an empty intent; the wait below then
		// expects the signing row to be gone.
		shadowOf(book).receiveResult(password, 1, new Intent());
		Screens.waitUntil(() -> book.findViewById(R.id.affirm_agree_write).getVisibility() == View.GONE);
		assertEquals("确认成功", ShadowToast.getTextOfLatestToast());
		// Takes the first record kept under otSigned and checks it names the seeded month.
		Map<String, String> signed = PortalServer.shared().store().kept("otSigned").get(0);
		assertEquals(AffirmSeed.MONTH, signed.get("Month"));

		// Opens the list again, so the confirmed state is read from a new screen rather than the
		// one opened before signing.
		Shown.waitFor(AffirmSeed.openList(), "已確認");
	}
}
