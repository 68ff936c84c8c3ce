package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.aty.pocketManager.PocketSettingActivity;
import com.zentaria.iportal.aty.pocketManager.PocketTitlePaixuActivity2;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/**
 * The pocket steward's sorting, opened by the settings' sort icon as the server's moreBtn names it:
 * the sorting screen (1, PocketTitlePaixuActivity2) or the sorting drawer (2,
 * PaixuDrawlayoutDialogFragment); a tab's blocks shown or hidden in its pop-up (view.PocketSortPopup)
 * are saved, and the home page then shows only those left shown.
 */
@RunWith(RobolectricTestRunner.class)
public class PocketSortTest {

	@Test
	public void theSortingScreenHidesABlockOfATab() throws Exception {
		// Tapping 本月出勤 opens the settings at tab 人事, and moreBtn "1" makes the sort icon start
		// PocketTitlePaixuActivity2.
		PocketSettingActivity settings = PocketSettingTest.openSettings("本月出勤", "1", "", "N");
		PocketSettingTest.waitFor(settings, "本月出勤");
		DialogActions.click(settings.findViewById(R.id.img_title_paixu));
		Intent intent = Screens.started(settings, PocketTitlePaixuActivity2.class);
		assertNotNull(intent);
		PocketTitlePaixuActivity2 sorting = DialogActions.open(intent);
		PocketSettingTest.waitFor(sorting, "口袋管家", "人事", "生产");

		PocketSettingTest.tap(sorting, "人事");
		PocketSettingTest.waitFor(sorting, "本月出勤", "在职人数", "确定");
		hide(sorting, "在职人数");
		Screens.save(sorting, "pocket-sorting");
		PocketSettingTest.tap(sorting, "确定");
		// The save reaches the store off the main thread, so the test waits for the record before
		// reading it.
		Screens.waitUntil(() -> !DialogActions.store().kept("pocketSectionOrder").isEmpty());
		// Tab 1 holds blocks 301 and 302 in that order, and only 302 was hidden, so each id is
		// paired with Y when kept shown and N when hidden: "301,Y;302,N".
		assertEquals("301,Y;302,N", last("pocketSectionOrder").get("Order"));
		assertEquals("1", last("pocketSectionOrder").get("TypeId"));
		// back: the lists read again, and the screen closes
		DialogActions.click(sorting.findViewById(R.id.btn_back));
		Screens.waitUntil(sorting::isFinishing);

		// A fresh launch makes the home page read the saved order again instead of showing what it
		// loaded before.
		AtyMain main = PocketSettingTest.home();
		PocketSettingTest.waitFor(main, "人事", "本月出勤");
		assertNotShown(main, "在职人数");
	}

	@Test
	public void theSortingDrawerHidesABlockAndKeepsTheTabsOrder() throws Exception {
		PocketSettingActivity settings = PocketSettingTest.openSettings("在职人数", "2", "", "N");
		PocketSettingTest.waitFor(settings, "在职人数");
		// With moreBtn "2" no new activity starts, so the drawer's texts are awaited on the
		// settings screen itself.
		DialogActions.click(settings.findViewById(R.id.img_title_paixu));
		PocketSettingTest.waitFor(settings, "编辑", "人事", "生产");

		PocketSettingTest.tap(settings, "编辑");
		PocketSettingTest.waitFor(settings, "完成", "长按拖动排序");
		PocketSettingTest.tap(settings, "生产");
		PocketSettingTest.waitFor(settings, "今日产量", "本月良率", "确定");
		hide(settings, "本月良率");
		Screens.save(settings, "pocket-sorting-drawer");
		PocketSettingTest.tap(settings, "确定");
		Screens.waitUntil(() -> !DialogActions.store().kept("pocketSectionOrder").isEmpty());
		assertEquals("303,Y;304,N", last("pocketSectionOrder").get("Order"));
		assertEquals("2", last("pocketSectionOrder").get("TypeId"));

		PocketSettingTest.tap(settings, "完成");
		PocketSettingTest.waitFor(settings, "编辑");
		// No tab was dragged, so tapping 完成 saves the tabs in their seeded order, 1 then 2.
		assertEquals("1,2", last("pocketTypeOrder").get("Order"));

		AtyMain main = PocketSettingTest.home();
		PocketSettingTest.waitFor(main, "人事", "生产");
		PocketSettingTest.tap(main, "生产");
		PocketSettingTest.waitFor(main, "今日产量");
		assertNotShown(main, "本月良率");
	}

	/** The block's shown mark in the pop-up tapped: the block is to be hidden. */
	private static void hide(Activity screen, String block) throws Exception {
		// The row is found as the text's parent, so the img_select inside that row is tapped even
		// though every row has a view with that id.
		View row = (View) Screens.assertShown(screen, block).getParent();
		DialogActions.click(row.findViewById(R.id.img_select));
	}

	private static Map<String, String> last(String kind) throws Exception {
		List<Map<String, String>> kept = DialogActions.store().kept(kind);
		// An empty list fails here with the kind named, rather than with an index error on the
		// next line.
		assertTrue(kind + " kept", !kept.isEmpty());
		return kept.get(kept.size() - 1);
	}

	private static void assertNotShown(Activity screen, String text) {
		try {
			Screens.assertShown(screen, text);
		} catch (AssertionError notShown) {
			// The failed assertion is the passing case.
			return;
		}
		fail("\"" + text + "\" is still on the screen");
	}
}
