/*
 * Robolectric tests for the screens that load a web page from the server, driven against the stub
 * server's store. Each test logs in with Screens.launchLoggedIn, keeps records in
 * ScreenActions.store(), and opens a screen from its menu item or from an Intent carrying a
 * GridViewItemInfo. It then checks the WebView shadow's last loaded address, the latest toast, or
 * the Intent of the activity the screen started. Addresses kept with "{base}" are expected back
 * with the store's baseUrl() in its place, so kept records and assertions stay in step whatever
 * port the stub uses.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.aty.AtyTodayWorkinghours;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.aty.AtyWebViewForSuspend;
import com.zentaria.iportal.aty.AtyYfs;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.core.DeviceStorage;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens that show a web page the server names: AtyYfs (menu item 易丰收) and
 * AtyTodayWorkinghours (menu item 每日工时) ask for its address; AtyWebViewForSuspend (a micro
 * home's floating customer-service banner, FrgMicroClassHomeNew) gets it in its item, and shows the
 * floating menu the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	@Test
	public void theYfsPageIsTheServersAndCarriesTheUser() throws Exception {
		// Logging in comes first in every test, before any record is kept or screen opened.
		Screens.launchLoggedIn();
		// The page address is looked up by its Menu key "yfs"; the assertion below expects exactly
		// this Url with "{base}" replaced by the store's base, and the query part unchanged.
		ScreenActions.store().keep("webPage", Screens.record("Menu", "yfs", "Url", "{base}/page/notice.html?user="));
		AtyYfs screen = ScreenActions.openFromMenu(AtyYfs.class, "6911", "易丰收");
		Screens.assertShown(screen, "易丰收");
		WebView page = screen.findViewById(R.id.webView1);
		// The address arrives after the server answers, so the test polls until the WebView has
		// been asked to load something before comparing it.
		Screens.waitUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
		assertEquals(ScreenActions.store().baseUrl() + "/page/notice.html?user=", shadowOf(page).getLastLoadedUrl());
		Screens.save(screen, "yfs");
	}

	@Test
	public void aVolumeKeyLeavesTheYfsPageOpen() throws Exception {
		Screens.launchLoggedIn();
		ScreenActions.store().keep("webPage", Screens.record("Menu", "yfs", "Url", "{base}/page/notice.html?user="));
		AtyYfs screen = ScreenActions.openFromMenu(AtyYfs.class, "6911", "易丰收");
		WebView page = screen.findViewById(R.id.webView1);
		Screens.waitUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
		// The volume key goes straight to the screen's onKeyDown; the assertion holds the rule
		// that a key other than back leaves the screen open.
		screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void withoutAPageTheServersMessageShows() throws Exception {
		Screens.launchLoggedIn();
		// No webPage record is kept here, so the server has no address for "yfs".
		AtyYfs screen = ScreenActions.openFromMenu(AtyYfs.class, "6911", "易丰收");
		Screens.waitUntil(() -> "暂未开放".equals(ShadowToast.getTextOfLatestToast()));
		// Null means the WebView was never asked to load anything: the screen shows the toast
		// instead of a blank page.
		assertEquals(null, shadowOf((WebView) screen.findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	@Test
	public void theWorkingHoursPageIsTheServers() throws Exception {
		Screens.launchLoggedIn();
		// Each screen asks for its own Menu key; "workHours" is the one this screen's lookup must
		// match.
		ScreenActions.store().keep("webPage", Screens.record("Menu", "workHours", "Url", "{base}/page/notice.html"));
		AtyTodayWorkinghours screen = ScreenActions.openFromMenu(AtyTodayWorkinghours.class, "6912", "每日工时");
		WebView page = screen.findViewById(R.id.wv_working_hours);
		Screens.waitUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
		assertEquals(ScreenActions.store().baseUrl() + "/page/notice.html", shadowOf(page).getLastLoadedUrl());
		Screens.assertShown(screen, "每日工时");
		Screens.save(screen, "working-hours");
	}

	@Test
	public void theCustomerServicePageOpensWithItsTitleAndMenu() throws Exception {
		Screens.launchLoggedIn();
		// the item FrgMicroClassHomeNew builds for its banner of link type W
		GridViewItemInfo item = new GridViewItemInfo();
		item.setFlag(1);
		item.setMenuName("客服");
		item.setWebURL(ScreenActions.store().baseUrl() + "/page/notice.html");
		// An empty MenuID matches the menu this screen asks for; the entry's LinkUrl becomes the
		// address of the page it opens.
		ScreenActions.store().keep("floatEntry", Screens.record("MenuID", "", "Name", "人工客服", "LinkType", "W",
				"LinkUrl", "{base}/page/service.html"));
		AtyWebViewForSuspend screen = ScreenActions.open(new Intent(RuntimeEnvironment.getApplication(),
				AtyWebViewForSuspend.class).putExtra("itemInfo", item));
		Screens.assertShown(screen, "客服");
		WebView page = screen.findViewById(R.id.fl_nwv);
		// Checked right after opening, without waiting: this screen loads the item's own web URL
		// rather than asking the server.
		assertEquals(ScreenActions.store().baseUrl() + "/page/notice.html", shadowOf(page).getLastLoadedUrl());
		Screens.save(screen, "web-suspend");

		// its floating menu: the entries the server keeps for the menu the screen asks for ("")
		// (a tap before the menu has come does nothing)
		Screens.waitUntil(() -> {
			// Clicking inside the polled condition repeats the tap on every poll, so the menu
			// opens on whichever poll comes after its entries have arrived.
			ScreenActions.click(screen.findViewById(R.id.img_suspend));
			return Screens.shows(screen, "人工客服");
		});
		Screens.save(screen, "web-suspend-menu");
		ScreenActions.click(Screens.assertShown(screen, "人工客服"));
		// The entry starts AtyWebView02 with a GridViewItemInfo whose web URL is the kept LinkUrl
		// with "{base}" replaced.
		GridViewItemInfo entry = (GridViewItemInfo) Screens.started(screen, AtyWebView02.class).getSerializableExtra("itemInfo");
		assertEquals(ScreenActions.store().baseUrl() + "/page/service.html", entry.getWebURL());
	}

	@Test
	public void aFailedDownloadKeepsTheCopyDownloadedBefore() throws Exception {
		Screens.launchLoggedIn();
		GridViewItemInfo item = new GridViewItemInfo();
		item.setFlag(1);
		item.setMenuName("客服");
		item.setWebURL(ScreenActions.store().baseUrl() + "/page/notice.html");
		AtyWebViewForSuspend screen = ScreenActions.open(new Intent(RuntimeEnvironment.getApplication(),
				AtyWebViewForSuspend.class).putExtra("itemInfo", item));
		// The file has the same name as the last path segment of the download below, so the
		// download runs into an existing copy.
		File before = new File(AppContants.AppDirs.FILE_DIR, "2020.pdf");
		before.getParentFile().mkdirs();
		Files.write(before.toPath(), "%PDF-1.4".getBytes());

		// the page links a report the server no longer has
		WebView page = screen.findViewById(R.id.fl_nwv);
		// The listener is called directly with an empty user agent and content disposition and a
		// length of 0; only the address and the PDF MIME type matter here.
		shadowOf(page).getDownloadListener().onDownloadStart(ScreenActions.store().baseUrl() + "/healthReport/1/2020.pdf",
				"", "", "application/pdf", 0);
		Screens.assertShown(screen, "文件已存在");
		// button1 is the positive button of the topmost dialog, so the download goes ahead over
		// the existing file.
		ScreenActions.click(Screens.topmost(android.R.id.button1));
		Screens.waitUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		// The server has no such report, so the download fails; the earlier copy must still be
		// there afterwards.
		assertTrue(before.exists());
	}

	@Test
	public void aPhotoTakenForThePageReachesIt() throws Exception {
		Screens.launchLoggedIn();
		// Both permissions are granted up front, so the camera choice goes straight to the capture
		// Intent without a permission prompt.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// the camera's FileProvider covers the storage its photos go to, as on a device
		ShadowEnvironment.setExternalStorageDirectory(
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
		// Called before the screen opens and again at the end of the test, around the changed
		// external storage directory.
		DeviceStorage.forgetRoots();
		GridViewItemInfo item = new GridViewItemInfo();
		item.setFlag(1);
		item.setMenuName("客服");
		item.setWebURL(ScreenActions.store().baseUrl() + "/page/notice.html");
		AtyWebViewForSuspend screen = ScreenActions.open(new Intent(RuntimeEnvironment.getApplication(),
				AtyWebViewForSuspend.class).putExtra("itemInfo", item));

		// the page's <input type="file" accept="image/*">, and the popup's camera choice
		WebView page = screen.findViewById(R.id.fl_nwv);
		// A one-element array holds the callback's result, since the lambda cannot assign a local
		// variable.
		Uri[][] chosen = new Uri[1][];
		// The parameters ask for a single image with capture off; createIntent returns null, so
		// the screen has to build its own chooser.
		shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> chosen[0] = uris, new WebChromeClient.FileChooserParams() {
			public int getMode() { return MODE_OPEN; }
			public String[] getAcceptTypes() { return new String[] {"image/*"}; }
			public boolean isCaptureEnabled() { return false; }
			public CharSequence getTitle() { return null; }
			public String getFilenameHint() { return null; }
			public Intent createIntent() { return null; }
		});
		Screens.assertShown(screen, "拍照");
		ScreenActions.click(Screens.topmost(R.id.btn_take_picture));
		// The take-picture button starts the capture activity for a result; its Intent is read
		// back so the result can be sent to it below.
		Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

		// the camera writes the photo where it was asked to, and answers with an Intent that has no data
		File[] photos = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "browser-photos").listFiles();
		// A few bytes are written into the newest file in the screen's photo folder, which is
		// where the screen told the camera to save.
		Files.write(photos[photos.length - 1].toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF});
		// An empty Intent as the result: the screen must answer the page from the file it named,
		// not from the result's data.
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
		// The page's callback receives exactly one file URI, the photo just written.
		assertArrayEquals(new Uri[] {Uri.fromFile(photos[photos.length - 1])}, chosen[0]);
		DeviceStorage.forgetRoots();
	}
}
