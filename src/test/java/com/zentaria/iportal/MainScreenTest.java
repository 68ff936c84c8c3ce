package com.zentaria.iportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.aty.AtyFeedBack;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.frg.FrgWebView;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Path;
import java.util.Map;

import portalstub.PortalServer;

/** The main screen a logged-in user reaches: its tabs, and the menu the server sends. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void theTabsShowAndTheHomeTabLoadsItsPage() throws Exception {
		onTheStorageOfTheIconFolders();
		final AtyMain main = (AtyMain) Screens.launchLoggedIn();
		for (String tab : new String[] {"首页", "口袋应用", "消息", "我的"}) {
			Screens.assertShown(main, tab);
		}
		// an icon over each word, from the icons the app ships: the selected tab's in the theme's blue
		assertEquals(0xFF1565C0, iconColour(Screens.assertShown(main, "首页")));
		for (String tab : new String[] {"口袋应用", "消息", "我的"}) {
			assertEquals(tab, 0xFF9E9E9E, iconColour(Screens.assertShown(main, tab)));
		}
		// the home tab shows its web page
		Screens.waitUntil(() -> visibleTab(main) instanceof FrgWebView);
		assertTrue(shadowOf((WebView) visibleTab(main).getView()).getLastLoadedUrl().endsWith("/home.html"));
		Screens.save(main, "main-home");
	}

	@Test
	public void thePocketTabShowsTheServersSectionsAndOpensAnItem() throws Exception {
		PortalServer.shared().reset();
		// the pocket's menu: a root, its section, the section's apps (one among the user's own)
		pocketItem("4999", "全部应用", "Group", "", "", -1);
		pocketItem("5000", "常用工具", "Native", "4999", "", -1);
		pocketItem("5001", "系统设置", "Native", "5000", "com.zentaria.iportal.aty.AtySetting", 0);
		pocketItem("5002", "意见反馈", "Native", "5000", AtyFeedBack.class.getName(), -1);
		Screens.logInDemoUser();
		AtyMain main = (AtyMain) Screens.launchAgain();

		tap(Screens.assertShown(main, "口袋应用"));
		Screens.waitUntil(() -> showing(main, "常用工具") && showing(main, "意见反馈"));
		Screens.assertShown(main, "我的口袋");
		Screens.assertShown(main, "系统设置");
		View feedback = Screens.assertShown(main, "意见反馈");
		// each item's icon, from the pack of the menus' icons the app downloads (a grey placeholder)
		assertEquals(0xFF9E9E9E, iconColour(Screens.assertShown(main, "系统设置")));
		assertEquals(0xFF9E9E9E, iconColour(feedback));
		assertTrue(PortalServer.shared().calls().contains("GET /iconpack/menu_icon_new.zip"));
		// the pocket tab is the selected one now
		assertEquals(0xFF1565C0, iconColour(Screens.assertShown(main, "口袋应用")));
		Screens.save(main, "main-pocket");

		tap(feedback);
		Intent opened = Screens.started(main, AtyFeedBack.class);
		assertNotNull("the item opens its screen", opened);
		assertEquals("5002", ((GridViewItemInfo) opened.getSerializableExtra("itemInfo")).getMenuID());
	}

	private static boolean showing(AtyMain main, String text) {
		try {
			Screens.assertShown(main, text);
			return true;
		} catch (AssertionError notYet) {
			return false;
		}
	}

	/** The colour in the middle of the icon (R.id.img_icon) over the text, once the icon shows a picture. */
	private static int iconColour(View text) throws Exception {
		ImageView icon = ((View) text.getParent()).findViewById(R.id.img_icon);
		Screens.waitUntil(() -> icon.getDrawable() instanceof BitmapDrawable);
		Bitmap shown = ((BitmapDrawable) icon.getDrawable()).getBitmap();
		return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
	}

	/**
	 * The app names its menu-icon folders once a run (AppContants.AppDirs), on the storage of the
	 * run's first app: this test's app keeps its files on that storage too, as a device's app does
	 * from one start to the next, so that a clean-up of the app's files would meet the icons.
	 */
	private static void onTheStorageOfTheIconFolders() {
		Path files = RuntimeEnvironment.getApplication().getExternalFilesDir("").toPath();
		Path named = new File(AppContants.AppDirs.MENU_ICON_DIR).getParentFile().toPath();
		ShadowEnvironment.setExternalStoragePublicDirectory(
				named.resolve(files.relativize(Environment.getExternalStoragePublicDirectory(null).toPath())).normalize());
	}

	/** A tap on the list or grid cell that holds this view. */
	private static void tap(View inCell) {
		View cell = inCell;
		while (!(cell.getParent() instanceof AdapterView)) {
			cell = (View) cell.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) cell.getParent();
		int position = list.getPositionForView(cell);
		list.performItemClick(cell, position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A pocket (group 2) item of the server's menu; usrOdr -1 when it is not among the user's own apps. */
	private static void pocketItem(String id, String name, String type, String parent, String screen, int usrOdr)
			throws Exception {
		Map<String, Object> item = PortalServer.shared().store().addMenuItem(id, name, type, screen, "");
		item.put("GroupId", "2");
		item.put("ParentMenuId", parent);
		item.put("UsrOdr", usrOdr);
	}

	private static android.support.v4.app.Fragment visibleTab(AtyMain main) {
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f.isVisible()) {
				return f;
			}
		}
		return null;
	}
}
