/*
 * Stores one coin account, two recharge orders in the same month with only the first marked paid,
 * and one exchange, then opens the record screens. The first test checks the coins, the month with
 * its paid total, both orders, and, on the exchange tab, the exchange's coins and state. The
 * second checks the same total and the account's note on the newer screen. The third stores a JPEG
 * photo and waits for both screens to fill their head image.
 */
package com.zentaria.iportal.aty;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyRechargeNote;
import com.zentaria.iportal.aty.AtyRechargeNote02;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

/**
 * The consumption records (记录 of the recharge centre; AtyRechargeNote02 from the newer one): the
 * user's coins, the recharges by month with the month's total of those paid (FrgRechargeNoteLeft,
 * FrgRechargeNoteLeftNew), and what coins were exchanged for (FrgRechargeNoteRight).
 */
@RunWith(RobolectricTestRunner.class)
public class AtyRechargeNoteTest {

	@Test
	public void theCoinsRechargesAndExchangesAreListed() throws Exception {
		MenuScreens.startFresh();
		keep();

		final AtyRechargeNote screen = MenuScreens.open(new Intent(MenuScreens.app(), AtyRechargeNote.class));
		// The orders and the account load separately, so the wait covers an order's text and the
		// nickname.
		Screens.waitUntil(() -> MenuScreens.shows(screen, "话费充值50元 13812345678") && MenuScreens.shows(screen, "小张"));
		Screens.assertShown(screen, "消费记录");
		Screens.assertShown(screen, "1200");
		Screens.assertShown(screen, "黄金会员");
		Screens.assertShown(screen, "2024-09");
		// Only R1 has a rechargePaid record, so the month total is its 99.50 alone and not 99.50
		// plus 49.80, which would be 149.30.
		Screens.assertShown(screen, "充值总额: 99.50");
		Screens.assertShown(screen, "话费充值100元 13812345678");
		Screens.save(screen, "recharge-note");

		// 兑换记录 switches to the exchange list, which loads after the tap.
		MenuScreens.tap(screen, "兑换记录");
		Screens.waitUntil(() -> MenuScreens.shows(screen, "电影票"));
		Screens.assertShown(screen, "兑换叮当币: 300");
		Screens.assertShown(screen, "待领取");
		Screens.save(screen, "recharge-note-exchanges");
	}

	@Test
	public void theNewerRecordsListTheSame() throws Exception {
		MenuScreens.startFresh();
		keep();

		final AtyRechargeNote02 screen = MenuScreens.open(new Intent(MenuScreens.app(), AtyRechargeNote02.class));
		Screens.waitUntil(() -> MenuScreens.shows(screen, "话费充值50元 13812345678") && MenuScreens.shows(screen, "小张"));
		Screens.assertShown(screen, "充值总额: 99.50");
		Screens.assertShown(screen, "每月可兑换一次");
		Screens.save(screen, "recharge-note-02");
	}

	@Test
	public void bothRecordsShowTheUsersPhoto() throws Exception {
		MenuScreens.startFresh();
		keep();
		// A 60 by 80 bitmap filled with one colour is compressed to JPEG at quality 90 and stored
		// Base64-encoded as the photo of user 1001.
		Bitmap face = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
		face.eraseColor(Color.rgb(230, 190, 160));
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		face.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		MenuScreens.store().keep("userPhoto", Screens.record("Id", "1", "UserNo", "1001",
				"Data", Base64.getEncoder().encodeToString(jpeg.toByteArray())));

		// Each screen is opened in turn, and its wait passes once img_head holds a drawable.
		for (Class<?> records : new Class<?>[] {AtyRechargeNote.class, AtyRechargeNote02.class}) {
			final ImageView head = MenuScreens.open(new Intent(MenuScreens.app(), records)).findViewById(R.id.img_head);
			Screens.waitUntil(() -> head.getDrawable() != null);
		}
	}

	/**
	 * Stores the records the tests share: account 1001, orders R1 and R2 on the same number, a
	 * payment for R1 only, and one exchange.
	 */
	private static void keep() throws Exception {
		MenuScreens.store().keep("coinAccount", Screens.record("UserId", "1001", "NickName", "小张", "DDM", "1200",
				"Level", "黄金会员", "Desc", "每月可兑换一次"));
		order("R1", "话费充值100元 13812345678", "99.50", "2024-09-01");
		order("R2", "话费充值50元 13812345678", "49.80", "2024-09-05");
		MenuScreens.store().keep("rechargePaid", Screens.record("OrderId", "R1"));
		MenuScreens.store().keep("coinExchange", Screens.record("UserId", "1001", "Date", "2024-09-03 10:00", "Title", "电影票",
				"DDM", "300", "Code", "TK001", "State", "待领取"));
	}

	private static void order(String id, String desc, String cost, String date) throws Exception {
		// Price is left empty; the assertions rely on Desc and on the Cost of the paid order.
		MenuScreens.store().keep("rechargeOrder", Screens.record("OrderId", id, "UserId", "1001", "Phone", "13812345678",
				"Price", "", "Cost", cost, "Desc", desc, "Date", date));
	}
}
