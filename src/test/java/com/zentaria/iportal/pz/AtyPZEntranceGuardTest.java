/*
 * Checks the door-access rights screen and its exception screen against records kept for user
 * 1001. The first test keeps one valid and one forbidden right in the same area and BU and expects
 * a summary counting one of each. It then searches 机房 and expects only the matching right and a
 * total of 1. The second test keeps eleven refused passes this year and one last year. It expects
 * the count per kind and two pages of ten, then moves to the previous year to find the older pass.
 */
package com.zentaria.iportal.pz;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.pz.aty.AtyPZEntranceException;
import com.zentaria.iportal.pz.aty.AtyPZEntranceGuard;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import portalstub.PortalServer;

/**
 * Door access rights (menu item 门禁权限): counted by area, then searched by door name; its 异常 button
 * shows the refused passes of a year, ten a page.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyPZEntranceGuardTest {

	@Test
	public void theRightsAreCountedAndSearched() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("pzGuard", Screens.record("UserNo", "1001", "Area", "A厂区", "BU", "IT",
				"Gate", "A栋机房", "Floor", "3F", "EffectDate", "2026/12/31", "GateStatus", "有效"));
		PortalServer.shared().store().keep("pzGuard", Screens.record("UserNo", "1001", "Area", "A厂区", "BU", "IT",
				"Gate", "A栋大门", "Floor", "1F", "EffectDate", "2026/06/30", "GateStatus", "禁用"));
		AtyPZEntranceGuard screen = Robolectric.buildActivity(AtyPZEntranceGuard.class,
				Screens.menuIntent(AtyPZEntranceGuard.class, "1317", "门禁权限")).setup().get();
		// the summary heads the list: the area, then per BU the valid and the forbidden rights
		Screens.waitUntil(() -> Tap.shows(screen, "A厂区"));
		View unit = Tap.row(screen, "IT");
		// The BU row counts by GateStatus, 有效 as effective and 禁用 as forbidden, giving one of
		// each.
		assertEquals("1", Tap.textOf(unit, R.id.entrance_item_effective));
		assertEquals("1", Tap.textOf(unit, R.id.entrance_item_forbid));
		Screens.save(screen, "pz-entrance-guard");

		// the search under the summary's head
		((EditText) screen.findViewById(R.id.entrance_edt_content)).setText("机房");
		Tap.text(screen, "搜索");
		// the summary stays first, the rights found follow
		Screens.waitUntil(() -> Tap.shows(screen, "A栋机房"));
		// Only the gate name containing 机房 matches, and its status reads back as 有效.
		assertEquals("有效", Tap.textOf(Tap.row(screen, "A栋机房"), R.id.exception_detail_status));
		assertFalse(Tap.shows(screen, "A栋大门"));
		// entrance_total_record counts the rights found by the search, here 1 of the 2 kept.
		assertEquals("1", Tap.textOf(screen.getWindow().getDecorView(), R.id.entrance_total_record));
	}

	@Test
	public void theRefusedPassesOfAYearShowByPage() throws Exception {
		Screens.launchLoggedIn();
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// Days 10 to 20 inclusive give 11 passes in the current year, one more than a page holds.
		for (int day = 10; day <= 20; day++) {
			PortalServer.shared().store().keep("guardException", Screens.record("UserNo", "1001",
					"CardTime", year + "/03/" + day + " 08:01", "Gate", "B栋侧门", "Floor", "2F", "Kind", "无权限"));
		}
		// This pass is dated the year before, so it must stay off the current year's view.
		PortalServer.shared().store().keep("guardException", Screens.record("UserNo", "1001",
				"CardTime", (year - 1) + "/11/20 18:40", "Gate", "C栋后门", "Floor", "1F", "Kind", "尾随"));
		AtyPZEntranceGuard guard = Robolectric.buildActivity(AtyPZEntranceGuard.class,
				Screens.menuIntent(AtyPZEntranceGuard.class, "1317", "门禁权限")).setup().get();
		Tap.text(guard, "异常");
		AtyPZEntranceException screen = Robolectric.buildActivity(AtyPZEntranceException.class,
				Screens.started(guard, AtyPZEntranceException.class)).setup().get();
		// the count per kind heads the year's first page of ten
		Screens.waitUntil(() -> Tap.shows(screen, year + "/03/10 08:01"));
		// All eleven passes share the kind 无权限, so that kind's row counts 11.
		assertEquals("11", Tap.textOf(Tap.row(screen, "无权限"), R.id.exception_value));
		// Eleven passes at ten a page round up to 2 pages.
		assertEquals("2", Tap.textOf(screen.getWindow().getDecorView(), R.id.exception_total_page));
		assertFalse(Tap.shows(screen, "C栋后门"));
		Screens.save(screen, "pz-entrance-exception");

		// 上一年 loads the previous year, which holds only the 尾随 pass, so that kind counts 1.
		Tap.text(screen, "上一年");
		Screens.waitUntil(() -> Tap.shows(screen, "C栋后门"));
		assertEquals("1", Tap.textOf(Tap.row(screen, "尾随"), R.id.exception_value));
	}
}
