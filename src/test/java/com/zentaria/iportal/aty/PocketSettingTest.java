package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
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

import java.util.Map;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * The pocket steward's settings (pocketManager.PocketSettingActivity), opened from a block of the
 * home page's pocket steward (frg.pocketManager.PocketMangerViewpageFragment): its tabs, each a page
 * of its blocks (frg.pocketManager.PocketMangerTwoFragment) showing the chosen one, opened on the
 * server (setSectionCollapsed); a tab chosen folds the block left and opens the tab's first.
 */
@RunWith(RobolectricTestRunner.class)
public class PocketSettingTest {

	@Test
	public void aBlockOpensItsTabAndAnotherTabOpensItsFirstBlock() throws Exception {
		PocketSettingActivity settings = openSettings("在职人数", "0", "", "N");
		waitFor(settings, "人事", "生产", "在职人数");
		assertEquals("N", collapsed("302"));
		Screens.save(settings, "pocket-setting");

		tap(settings, "生产");
		waitFor(settings, "今日产量");
		Screens.waitUntil(() -> "N".equals(collapsed("303")));
		assertEquals("Y", collapsed("302"));
	}

	@Test
	public void aTabAfterOneWithoutBlocksOpensItsFirstBlock() throws Exception {
		keepSteward("0", "", "N", "行政");
		AtyMain main = home("1", "302");
		Intent[] opened = new Intent[1];
		Screens.waitUntil(() -> (opened[0] = Screens.started(main, PocketSettingActivity.class)) != null);
		PocketSettingActivity settings = DialogActions.open(opened[0]);
		waitFor(settings, "人事", "生产", "在职人数");
		tap(settings, "生产");
		waitFor(settings, "今日产量");
		Screens.waitUntil(() -> "N".equals(collapsed("303")));
	}

	/**
	 * The home page's pocket steward with two tabs, its sort icon opening what moreBtn names (0
	 * none) with its web page's mail and full-screen buttons or not (Y/N), the user's block tapped: the
	 * settings it opens.
	 */
	static PocketSettingActivity openSettings(String block, String moreBtn, String moreUrl, String mailBtn)
			throws Exception {
		keepSteward(moreBtn, moreUrl, mailBtn);
		AtyMain main = home();
		tap(main, block);
		Intent intent = Screens.started(main, PocketSettingActivity.class);
		assertNotNull(intent);
		return DialogActions.open(intent);
	}

	/** The steward's two tabs and their blocks as the server keeps them, any tabs without blocks between the two. */
	private static void keepSteward(String moreBtn, String moreUrl, String mailBtn, String... emptyTabs) throws Exception {
		PortalServer.shared().reset();
		Store store = DialogActions.store();
		store.addHomeSection("26", "260", "口袋管家", "");
		store.keep("pocketSetting", Screens.record("MoreBtn", moreBtn, "MoreUrl", moreUrl,
				"MailBtn", mailBtn, "FullsrcBtn", mailBtn));
		store.keep("pocketTab", Screens.record("Type", "1", "TypeName", "人事"));
		for (int i = 0; i < emptyTabs.length; i++) {
			store.keep("pocketTab", Screens.record("Type", String.valueOf(90 + i), "TypeName", emptyTabs[i]));
		}
		store.keep("pocketTab", Screens.record("Type", "2", "TypeName", "生产"));
		section(store, "1", "301", "本月出勤");
		section(store, "1", "302", "在职人数");
		section(store, "2", "303", "今日产量");
		section(store, "2", "304", "本月良率");
		Screens.logInDemoUser();
	}

	/**
	 * The app started again, its home page shown; with a tab's type and a block's id, started as a
	 * page's homePocket asks (AtyWebView02: typeId, selectId), the home then opening that block's settings.
	 */
	static AtyMain home(String... typeAndBlock) throws Exception {
		AtyMain main = (AtyMain) Screens.launchAgain();
		if (typeAndBlock.length == 2) {
			main.getIntent().putExtra("typeId", typeAndBlock[0]).putExtra("selectId", typeAndBlock[1]);
		}
		// the home tab as AtyMain.changeTab adds one not added before, the tab shown before hidden
		FragmentTransaction transaction = main.getSupportFragmentManager().beginTransaction();
		for (Fragment shown : main.getSupportFragmentManager().getFragments()) {
			transaction.hide(shown);
		}
		transaction.add(R.id.fl_fragment, new FrgHome(), FrgHome.class.getName() + 0).commitNow();
		return main;
	}

	private static void section(Store store, String type, String id, String title) {
		store.keep("pocketSection", Screens.record("Type", type, "SectionId", id, "CfgId", id, "Title", title,
				"MenuId", "", "Args", "{}"));
	}

	/** How the server keeps the block: folded (Y) or open (N) as last set, or null. */
	static String collapsed(String sectionId) throws Exception {
		String found = null;
		for (Map<String, String> kept : DialogActions.store().kept("sectionCollapsed")) {
			if (sectionId.equals(kept.get("SectionId"))) {
				found = kept.get("IsCollapsed");
			}
		}
		return found;
	}

	/** Waits until the screen shows all the texts (drawing its frames: pagers slide as they draw). */
	static void waitFor(Activity screen, String... texts) throws Exception {
		View root = screen.getWindow().getDecorView();
		Bitmap frame = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		try {
			Screens.waitUntil(() -> {
				root.draw(new Canvas(frame));
				try {
					for (String text : texts) {
						Screens.assertShown(screen, text);
					}
					return true;
				} catch (AssertionError notYet) {
					return false;
				}
			});
		} catch (AssertionError timedOut) {
			// the check below tells which text is missing and why
		}
		for (String text : texts) {
			Screens.assertShown(screen, text);
		}
	}

	/** Taps the shown text as a finger does: its view or the nearest one around it that takes clicks. */
	static void tap(Activity screen, String text) throws Exception {
		waitFor(screen, text);
		View view = Screens.assertShown(screen, text);
		while (!view.isClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
