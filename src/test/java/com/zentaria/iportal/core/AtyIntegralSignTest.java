/*
 * Stores an integralSign record for user 1001 dated today, then opens the sign-in screen from menu
 * item 3001. The screen must show 5 points and rank 1, leave the sign button unclickable, and list
 * one ranking row with the logged-in user's name.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyIntegralSign;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/** The daily sign-in (menu item 每日签到): the user's points, rank and whether today is signed. */
@RunWith(RobolectricTestRunner.class)
public class AtyIntegralSignTest {

	@Test
	public void aUserWhoSignedTodaySeesPointsAndRankAndCannotSignAgain() throws Exception {
		Core.startLoggedIn("3001", "每日签到", AtyIntegralSign.class);
		Map<String, String> signed = new LinkedHashMap<>();
		signed.put("UserNo", "1001");
		// The date is today in yyyy/MM/dd, the same form the history screen shows, so the record
		// reads as today's sign-in.
		signed.put("Date", new SimpleDateFormat("yyyy/MM/dd").format(new Date()));
		Core.store().keep("integralSign", signed);

		final AtyIntegralSign screen = Core.open(Core.menuIntent("3001"));
		final TextView money = screen.findViewById(R.id.tv_my_money);
		// Waits for the load before reading; the 5 points and rank 1 come from the one kept
		// sign-in.
		Screens.waitUntil(() -> money.getText().length() > 0);
		assertEquals("5", money.getText().toString());
		assertEquals("1", ((TextView) screen.findViewById(R.id.tv_ranking)).getText().toString());
		Screens.assertShown(screen, "5");
		Screens.assertShown(screen, "我的排名");
		assertFalse(screen.findViewById(R.id.btn_get_integral_sign).isClickable());
		Screens.assertShown(screen, "已经");
		ListView ranking = screen.findViewById(R.id.lv_integral_sign);
		assertEquals(1, ranking.getAdapter().getCount());
		Screens.assertShown(screen, "演示用户");
		Screens.save(screen, "core-integral-sign");
	}
}
