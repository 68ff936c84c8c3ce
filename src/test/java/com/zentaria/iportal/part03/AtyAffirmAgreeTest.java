package com.zentaria.iportal.part03;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyAffirmAgree;
import com.zentaria.iportal.bean.OTConfirmStatus;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The paid-overtime confirmations (计薪加班确认书): this year's months with their hours and state; a month opens its book; no later year. */
@RunWith(RobolectricTestRunner.class)
public class AtyAffirmAgreeTest {

	@Test
	public void theYearsMonthsShowAndOpenTheirBook() throws Exception {
		Screens.launchLoggedIn();
		AffirmSeed.keep();
		AtyAffirmAgree list = AffirmSeed.openList();
		View row = AffirmSeed.row(list, 0);
		assertEquals(AffirmSeed.MONTH, ((TextView) row.findViewById(R.id.affirm_month)).getText().toString());
		assertEquals("待確認", ((TextView) row.findViewById(R.id.affirm_state)).getText().toString());
		assertEquals("12H", ((TextView) row.findViewById(R.id.affirm_g1_time)).getText().toString());
		assertEquals("0H", ((TextView) row.findViewById(R.id.affirm_g3_time)).getText().toString());

		Intent book = AffirmSeed.openBook(list);
		assertNotNull(book);
		assertEquals(AffirmSeed.MONTH, ((OTConfirmStatus) book.getSerializableExtra("OTConfirmStatus")).getSalaryMonth());

		list.findViewById(R.id.affirm_btn_right).performClick();
		assertEquals("还没有到时间哦~", ShadowToast.getTextOfLatestToast());
		// the year before has none: the server's message shows instead of the list
		list.findViewById(R.id.affirm_btn_left).performClick();
		final TextView message = list.findViewById(R.id.affirm_show_tx);
		Screens.waitUntil(() -> message.getVisibility() == View.VISIBLE);
		assertEquals((Integer.parseInt(AffirmSeed.YEAR) - 1) + "年暂无加班确认书", message.getText().toString());
	}
}
