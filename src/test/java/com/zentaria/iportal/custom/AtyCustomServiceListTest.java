/*
 * Checks that the service menu shows the blocks sent by the server and that tapping a common
 * question opens the robot for that question. The store is filled after login and before the menu
 * is built, so the menu loads these records.
 */
package com.zentaria.iportal.custom;

import com.zentaria.iportal.Tap;
import com.zentaria.iportal.repair.Repairs;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.custom.aty.AtyCustomServiceAnswer;
import com.zentaria.iportal.custom.aty.AtyCustomServiceList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portalstub.Store;

/** The service menu (menu item 客服): the blocks the server sends; a common question opens its answers. */
@RunWith(RobolectricTestRunner.class)
public class AtyCustomServiceListTest {

	@Test
	public void theBlocksShowAndAQuestionOpensItsAnswers() throws Exception {
		Screens.launchLoggedIn();
		Store store = Repairs.store();
		store.keep("repairRole", Screens.record("Title", "报修说明", "Content", "{base}/page/repair-help.html"));
		// Items is a comma-separated list of name:id pairs, so this block shows two questions:
		// 薪资问题 (21) and 宿舍问题 (23).
		store.keep("serviceModule", Screens.record("Title", "常见问题", "Type", "1", "Items", "薪资问题:21,宿舍问题:23"));
		AtyCustomServiceList menu = Robolectric.buildActivity(AtyCustomServiceList.class,
				Screens.menuIntent(AtyCustomServiceList.class, "1420", "客服")).setup().get();
		Tap.waitFor(menu, "客服", "常见问题", "薪资问题", "宿舍问题");
		Screens.save(menu, "custom-service-list");
		Tap.text(menu, "宿舍问题");
		Intent answers = Screens.started(menu, AtyCustomServiceAnswer.class);
		// The tapped entry's id and name reach the answer screen as type_id and content.
		assertEquals("23", answers.getStringExtra("type_id"));
		assertEquals("宿舍问题", answers.getStringExtra("content"));
	}
}
