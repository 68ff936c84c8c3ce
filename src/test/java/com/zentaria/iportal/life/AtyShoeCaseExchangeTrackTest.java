/*
 * Withdraws a pending move to another shoe box from the record page of the move form. Both tests
 * keep the 调迁申请 menu entry and one record for user 1001 with Status 0. They go from the service to
 * the form, then to 表单追踪, and tap 取消. The first test waits for the 取消成功 toast, closes that page
 * and opens a new one from the form, expecting 已取消 and the row's cancel button hidden. The second
 * expects the same page to read 已取消 without reopening it.
 */
package com.zentaria.iportal.life;

import android.view.View;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.life.aty.AtyAreaLifeShoeboxService;
import com.zentaria.iportal.life.aty.AtyShoeCaseExchangeTrack;
import com.zentaria.iportal.life.aty.AtyShoesBoxExchangeApply;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import portalstub.Store;

import static org.junit.Assert.assertEquals;

/**
 * A move to another shoe box withdrawn from its record (表单追踪 of the move form): the stand-in
 * takes the withdrawal and the record reads cancelled, with no cancel button, when opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyShoeCaseExchangeTrackTest {

	@Test
	public void aMoveIsCancelledFromItsRecord() throws Exception {
		// ShoeBoxes.keep() returns the store with the shoe box service's data. This test adds the
		// menu entry and the pending move on top of it.
		Store store = ShoeBoxes.keep();
		store.keep("shoeBoxMenu", Screens.record("FactoryID", "121", "MENU_NAME", "调迁申请", "MENU_TYPE", "2",
				"ANDROID_CLASS", AtyShoesBoxExchangeApply.class.getName(), "BLOCK_URL", "", "MENU_ICON", ""));
		// Status 0 with StatusDesc 待处理 is the state in which the record is expected to offer 取消.
		store.keep("shoeBoxExchange", Screens.record("UserNo", "1001", "BillNo", "m1", "BoxNo", "A-101",
				"NewBoxNo", "C-302", "Area", "C区", "Position", "3排", "Status", "0", "StatusDesc", "待处理", "Advice", ""));

		AtyAreaLifeShoeboxService service = ShoeBoxes.open();
		Life.tap(service, "调迁申请");
		AtyShoesBoxExchangeApply form = Life.openStarted(service, AtyShoesBoxExchangeApply.class);
		Life.tap(form, "表单追踪");
		// The first record page is built by hand from the intent the form started, so its
		// controller can be torn down after the withdrawal.
		ActivityController<AtyShoeCaseExchangeTrack> first = Robolectric.buildActivity(AtyShoeCaseExchangeTrack.class,
				Screens.started(form, AtyShoeCaseExchangeTrack.class)).setup();
		AtyShoeCaseExchangeTrack track = first.get();
		Life.waitFor(track, "待处理", "A-101", "C-302", "C区", "3排", "取消");
		Life.tap(track, "取消");
		// The reply comes later, so the toast is polled. String.valueOf turns a missing toast into
		// "null" before the comparison.
		Screens.waitUntil(() -> "取消成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// Ending the first record page lets the next tap on the form start a fresh one that reads
		// the record again.
		first.pause().stop().destroy();

		// the record read again: cancelled, nothing left to cancel
		Life.tap(form, "表单追踪");
		AtyShoeCaseExchangeTrack again = Life.openStarted(form, AtyShoeCaseExchangeTrack.class);
		Life.waitFor(again, "已取消", "A-101", "C-302");
		// The list holds the single record, so child 0 is its row.
		View row = ((ListView) again.findViewById(R.id.lv_shoecase_records)).getChildAt(0);
		// GONE is required, not just disabled or invisible.
		assertEquals(View.GONE, row.findViewById(R.id.btn_cancel).getVisibility());
		Screens.save(again, "shoebox-exchange-cancelled");
	}

	@Test
	public void aCancelledMoveReadsCancelledAtOnce() throws Exception {
		Store store = ShoeBoxes.keep();
		store.keep("shoeBoxExchange", Screens.record("UserNo", "1001", "BillNo", "m1", "BoxNo", "A-101",
				"NewBoxNo", "C-302", "Area", "C区", "Position", "3排", "Status", "0", "StatusDesc", "待处理", "Advice", ""));
		store.keep("shoeBoxMenu", Screens.record("FactoryID", "121", "MENU_NAME", "调迁申请", "MENU_TYPE", "2",
				"ANDROID_CLASS", AtyShoesBoxExchangeApply.class.getName(), "BLOCK_URL", "", "MENU_ICON", ""));

		AtyAreaLifeShoeboxService service = ShoeBoxes.open();
		Life.tap(service, "调迁申请");
		AtyShoesBoxExchangeApply form = Life.openStarted(service, AtyShoesBoxExchangeApply.class);
		Life.tap(form, "表单追踪");
		// This page stays open, so the new status shown below can only come from the page reading
		// the list again after the tap.
		AtyShoeCaseExchangeTrack track = Life.openStarted(form, AtyShoeCaseExchangeTrack.class);
		Life.waitFor(track, "待处理", "取消");
		Life.tap(track, "取消");
		Life.waitFor(track, "已取消");
	}
}
