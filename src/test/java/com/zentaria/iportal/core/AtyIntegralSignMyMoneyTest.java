/*
 * Checks the coin history twice: once after a sign-in made on the daily sign-in screen, and once
 * with no sign-in at all. The first test waits for the points to load, taps the sign control,
 * finds the coins dialog with coinsDialog(), then opens the history that 我的金币 starts. The single
 * history row must carry today's date in yyyy/MM/dd and +5.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyIntegralSign;
import com.zentaria.iportal.aty.AtyIntegralSignMyMoney;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The coin history (每日签到 -> my coins): each daily sign-in the server kept, with its coins. */
@RunWith(RobolectricTestRunner.class)
public class AtyIntegralSignMyMoneyTest {

	@Test
	public void aSignInShowsItsCoinsAndThenStandsInTheHistory() throws Exception {
		Core.startLoggedIn("3001", "每日签到", AtyIntegralSign.class);
		final AtyIntegralSign sign = Core.open(Core.menuIntent("3001"));
		final TextView money = sign.findViewById(R.id.tv_my_money);
		// The sign control is tapped only after tv_my_money is filled, so the screen's first load
		// has finished before signing.
		Screens.waitUntil(() -> money.getText().length() > 0);

		Core.tap(sign, "点击");
		Screens.waitUntil(() -> coinsDialog() != null);
		Screens.assertShown(sign, "共获得5个");
		// Exactly one integralSign record must be kept, so a single tap signs once.
		assertEquals(1, Core.store().kept("integralSign").size());

		Core.tap(sign, "我的金币");
		Intent history = Screens.started(sign, AtyIntegralSignMyMoney.class);
		assertNotNull(history);
		AtyIntegralSignMyMoney screen = Core.open(history);
		final ListView list = screen.findViewById(R.id.lv_integral_sign_list);
		// The list becomes visible with an adapter only after the history loads; counting rows
		// earlier would fail.
		Screens.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		Screens.assertShown(screen, "每日签到");
		Screens.assertShown(screen, new SimpleDateFormat("yyyy/MM/dd").format(new Date()));
		Screens.assertShown(screen, "+5");
		Screens.save(screen, "core-integral-sign-my-money");
	}

	/** The coins dialog (IntegralMoneyDialog) once shown, or null. */
	private static Dialog coinsDialog() {
		// getShownDialogs also holds dialogs that have already closed, so isShowing keeps only one
		// still on screen, and tv_msg picks out the coins dialog.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.tv_msg) != null) {
				return d;
			}
		}
		return null;
	}

	@Test
	public void noSignInYetShowsTheEmptyHistoryMessage() throws Exception {
		Core.startLoggedIn();
		AtyIntegralSignMyMoney screen = Core.open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				AtyIntegralSignMyMoney.class));
		final TextView none = screen.findViewById(R.id.tv_integral_sign_list_show_nomessage);
		// With no sign-in kept, the screen shows the no-message text instead of the list.
		Screens.waitUntil(() -> none.getVisibility() == View.VISIBLE);
		Screens.assertShown(screen, "暂无签到记录");
		Screens.save(screen, "core-integral-sign-my-money-none");
	}
}
