package com.zentaria.iportal.life;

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

import static org.junit.Assert.assertTrue;

/**
 * Moving to another shoe box (调迁申请, a menu item of the shoe box service): the employee's box
 * and the free boxes of an area, the code's own message until one is ticked, the move sent and the
 * box asked for no longer offered.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyShoesBoxExchangeApplyTest {

	@Test
	public void aMoveToAFreeBoxIsSent() throws Exception {
		Store store = ShoeBoxes.keep();
		store.keep("shoeBoxMenu", Screens.record("FactoryID", "121", "MENU_NAME", "调迁申请", "MENU_TYPE", "2",
				"ANDROID_CLASS", AtyShoesBoxExchangeApply.class.getName(), "BLOCK_URL", "", "MENU_ICON", ""));
		store.keep("shoeBoxFree", Screens.record("AreaCode", "C", "AreaName", "C区", "BoxNo", "C-301", "Position", "3排",
				"Floor", "一楼"));
		store.keep("shoeBoxFree", Screens.record("AreaCode", "C", "AreaName", "C区", "BoxNo", "C-302", "Position", "3排",
				"Floor", "一楼"));

		AtyAreaLifeShoeboxService service = ShoeBoxes.open();
		Life.tap(service, "调迁申请");
		ActivityController<AtyShoesBoxExchangeApply> form = Robolectric.buildActivity(AtyShoesBoxExchangeApply.class,
				Screens.started(service, AtyShoesBoxExchangeApply.class)).setup();
		AtyShoesBoxExchangeApply screen = form.get();
		Life.waitFor(screen, "调迁申请", "1001", "C区装配", "3号门岗", "A-101", "C区", "C-301", "C-302");

		Life.tap(screen, "A-101");
		Life.tap(screen, "B-202");
		// the second free box ticked
		((ListView) screen.findViewById(R.id.available_shoes_boxs_lv)).getChildAt(1)
				.findViewById(R.id.check_state).performClick();
		Life.waitFor(screen, "B-202", "C-302");
		Screens.save(screen, "shoebox-exchange");
		Life.tap(screen, "提交");
		Screens.waitUntil(() -> "申请成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

		// the form's record (表单追踪): the move waiting to be handled
		Life.tap(screen, "表单追踪");
		AtyShoeCaseExchangeTrack track = Life.openStarted(screen, AtyShoeCaseExchangeTrack.class);
		Life.waitFor(track, "表单追踪", "待处理", "B-202", "C-302", "C区", "3排", "取消");
		Screens.save(track, "shoebox-exchange-track");

		// left, and opened again: the box asked for is no longer offered
		form.pause().stop().destroy();
		Life.tap(service, "调迁申请");
		AtyShoesBoxExchangeApply again = Life.openStarted(service, AtyShoesBoxExchangeApply.class);
		Life.waitFor(again, "C区", "C-301");
		try {
			Screens.assertShown(again, "C-302");
			throw new IllegalStateException("C-302 is still offered");
		} catch (AssertionError notOffered) {
			// as it should be
		}
	}

	@Test
	public void aBoxTickedInOneAreaIsNotSentAfterAnotherAreaIsChosen() throws Exception {
		Store store = ShoeBoxes.keep();
		store.keep("shoeBoxMenu", Screens.record("FactoryID", "121", "MENU_NAME", "调迁申请", "MENU_TYPE", "2",
				"ANDROID_CLASS", AtyShoesBoxExchangeApply.class.getName(), "BLOCK_URL", "", "MENU_ICON", ""));
		store.keep("shoeBoxFree", Screens.record("AreaCode", "C", "AreaName", "C区", "BoxNo", "C-301", "Position", "3排",
				"Floor", "一楼"));
		store.keep("shoeBoxFree", Screens.record("AreaCode", "C", "AreaName", "C区", "BoxNo", "C-302", "Position", "3排",
				"Floor", "一楼"));
		store.keep("shoeBoxFree", Screens.record("AreaCode", "D", "AreaName", "D区", "BoxNo", "D-401", "Position", "4排",
				"Floor", "二楼"));

		AtyAreaLifeShoeboxService service = ShoeBoxes.open();
		Life.tap(service, "调迁申请");
		AtyShoesBoxExchangeApply screen = Life.openStarted(service, AtyShoesBoxExchangeApply.class);
		Life.waitFor(screen, "A-101", "C-301", "C-302");
		// the second box of C区 ticked, then D区 chosen, whose one box is not ticked
		((ListView) screen.findViewById(R.id.available_shoes_boxs_lv)).getChildAt(1)
				.findViewById(R.id.check_state).performClick();
		screen.findViewById(R.id.ly_shoe_case).performClick();
		Life.tap(screen, "D区");
		Life.waitFor(screen, "D-401");
		Life.tap(screen, "提交");
		Screens.waitUntil(() -> "提交信息不完整".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertTrue(store.kept("shoeBoxExchange").isEmpty());
	}
}
