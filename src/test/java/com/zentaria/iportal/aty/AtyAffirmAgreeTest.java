package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyAffirmAgree;
import com.zentaria.iportal.bean.OTConfirmStatus;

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
		Screens.assertShown(list, "待確認");
		Screens.assertShown(list, "12H");
		Screens.assertShown(list, "0H");
		Screens.save(list, "affirm-agree");

		Intent book = AffirmSeed.openBook(list);
		assertNotNull(book);
		assertEquals(AffirmSeed.MONTH, ((OTConfirmStatus) book.getSerializableExtra("OTConfirmStatus")).getSalaryMonth());

		Shown.tap(list, "下一年");
		assertEquals("还没有到时间哦~", ShadowToast.getTextOfLatestToast());
		// the year before has none: the server's message shows instead of the list
		Shown.tap(list, "上一年");
		Shown.waitFor(list, (Integer.parseInt(AffirmSeed.YEAR) - 1) + "年暂无加班确认书");
	}
}
