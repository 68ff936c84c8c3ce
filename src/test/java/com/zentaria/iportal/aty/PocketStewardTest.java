package com.zentaria.iportal.aty;

import com.zentaria.iportal.frg.ServiceScreens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.aty.pocketManager.PocketSettingActivity;
import com.zentaria.iportal.frg.FrgHome;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * The home page's pocket steward (section type 26 of frg.FrgHome, config.PocketManagerController):
 * the server's tabs, each a page (frg.pocketManager.PocketMangerViewpageFragment) of its blocks; a
 * tab shows its blocks, a block opens the pocket's settings at that block; the mail button sends the
 * block shown.
 */
@RunWith(RobolectricTestRunner.class)
public class PocketStewardTest {

	@Test
	public void theTabsShowTheirBlocksAndABlockOpensTheSettings() throws Exception {
		PortalServer.shared().reset();
		Store store = ServiceScreens.store();
		store.addHomeSection("26", "260", "口袋管家", "");
		store.keep("pocketTab", Screens.record("Type", "1", "TypeName", "人事"));
		store.keep("pocketTab", Screens.record("Type", "2", "TypeName", "生产"));
		section(store, "1", "301", "本月出勤");
		section(store, "1", "302", "在职人数");
		section(store, "2", "303", "今日产量");
		Screens.logInDemoUser();
		AtyMain main = (AtyMain) Screens.launchAgain();
		// the home tab as AtyMain.changeTab adds a tab not added before (its fixed tab list names
		// FrgWebView for 首页): the tab shown before hidden
		FragmentTransaction transaction = main.getSupportFragmentManager().beginTransaction();
		for (Fragment shown : main.getSupportFragmentManager().getFragments()) {
			transaction.hide(shown);
		}
		transaction.add(R.id.fl_fragment, new FrgHome(), FrgHome.class.getName() + 0).commitNow();

		ServiceScreens.waitFor(main, "人事", "生产", "本月出勤", "在职人数");
		Screens.save(main, "pocket-steward");
		ServiceScreens.tap(main, "生产");
		// the pager slides to the tab's page as the screen draws its frames
		View screen = main.getWindow().getDecorView();
		Bitmap frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Screens.waitUntil(() -> {
			screen.draw(new Canvas(frame));
			try {
				Screens.assertShown(main, "今日产量");
				return true;
			} catch (AssertionError notYet) {
				return false;
			}
		});
		ServiceScreens.tap(main, "今日产量");
		Intent settings = Screens.started(main, PocketSettingActivity.class);
		assertEquals("1", settings.getStringExtra("ListPosition"));
		assertEquals("0", settings.getStringExtra("itemposition"));
	}

	@Test
	public void theMailButtonSendsTheBlockShown() throws Exception {
		AtyMain main = homeWithMail(false);
		Store store = ServiceScreens.store();
		ServiceScreens.waitFor(main, "本月出勤");

		ServiceScreens.tap(onScreen(main.findViewById(R.id.img_pocket_open)));
		Screens.save(main, "pocket-steward-mail");
		ServiceScreens.tap(onScreen(main.findViewById(R.id.img_pocket_email)));
		Screens.waitUntil(() -> "已发送至您的邮箱".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("301", store.kept("pocketMail").get(0).get("CfgId"));
		assertEquals("attendance-month", store.kept("pocketMail").get(0).get("Parms"));
	}

	@Test
	public void theMailButtonSendsTheBlockShownAfterATabWithNoBlocks() throws Exception {
		AtyMain main = homeWithMail(true);
		Store store = ServiceScreens.store();
		ServiceScreens.waitFor(main, "人事", "本月出勤");

		ServiceScreens.tap(onScreen(main.findViewById(R.id.img_pocket_open)));
		ServiceScreens.tap(onScreen(main.findViewById(R.id.img_pocket_email)));
		Screens.waitUntil(() -> "已发送至您的邮箱".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("301", store.kept("pocketMail").get(0).get("CfgId"));
	}

	/**
	 * The app started again against a fresh store, its home tab shown with the pocket steward and
	 * its mail button: the tab 人事 with the block 本月出勤 (mailed as attendance-month), after the
	 * tab 行政 without blocks when asked for.
	 */
	private static AtyMain homeWithMail(boolean tabWithoutBlocksFirst) throws Exception {
		PortalServer.shared().reset();
		Store store = ServiceScreens.store();
		store.addHomeSection("26", "260", "口袋管家", "");
		store.keep("pocketSetting", Screens.record("MailBtn", "Y"));
		if (tabWithoutBlocksFirst) {
			store.keep("pocketTab", Screens.record("Type", "0", "TypeName", "行政"));
		}
		store.keep("pocketTab", Screens.record("Type", "1", "TypeName", "人事"));
		store.keep("pocketSection", Screens.record("Type", "1", "SectionId", "301", "CfgId", "301", "Title", "本月出勤",
				"MenuId", "", "Args", "{}", "H5tomessage", "attendance-month", "Funcs", "HR-GetAttendance"));
		Screens.logInDemoUser();
		AtyMain main = (AtyMain) Screens.launchAgain();
		FragmentTransaction transaction = main.getSupportFragmentManager().beginTransaction();
		for (Fragment shown : main.getSupportFragmentManager().getFragments()) {
			transaction.hide(shown);
		}
		transaction.add(R.id.fl_fragment, new FrgHome(), FrgHome.class.getName() + 0).commitNow();
		return main;
	}

	/** The view, which must be on the screen: shown, not 0 wide or high, inside its window. */
	private static View onScreen(View view) {
		Rect seen = new Rect();
		assertTrue("the view is not on the screen", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
				&& view.getGlobalVisibleRect(seen) && seen.intersect(0, 0, view.getRootView().getWidth(),
				view.getRootView().getHeight()));
		return view;
	}

	private static void section(Store store, String type, String id, String title) {
		store.keep("pocketSection", Screens.record("Type", type, "SectionId", id, "CfgId", id, "Title", title,
				"MenuId", "", "Args", "{}"));
	}
}
