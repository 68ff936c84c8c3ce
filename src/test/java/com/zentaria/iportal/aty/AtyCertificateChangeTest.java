/*
 * Runs the ID-card update screen against PortalServer. open() seeds user 1001's card on file and
 * waits for the screen; photo() writes a coloured JPEG into the app files; pick() picks it through
 * the gallery option as the ACTION_GET_CONTENT result; saved() checks that a decodable image
 * exists under the cache's Certificate folder. The tests set the validity and pick both sides
 * before 提交 uploads the photos and shows the check dialog. forgetTheRoots runs after each test.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.core.DeviceStorage;
import com.zentaria.iportal.aty.AtyCertificateChange;
import com.zentaria.iportal.view.CheckPhotoDialog;
import com.zentaria.iportalandroidspeed.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * ID-card update (menu item 证件更新): the card on file shows; the user picks the new validity and
 * photos of both sides from the gallery, checks the uploaded photos and submits them.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyCertificateChangeTest {

	/** FileProvider keeps the first test's storage roots: the next test's provider finds its own. */
	@After
	public void forgetTheRoots() throws Exception {
		DeviceStorage.forgetRoots();
	}

	private static AtyCertificateChange open() throws Exception {
		Screens.launchLoggedIn();
		// The card on file, whose validity and status the first test expects on screen.
		PortalServer.shared().store().keep("idCard", Screens.record("UserNo", "1001", "Validity", "2024/05/01", "Status", "已过期"));
		final AtyCertificateChange screen = Robolectric.buildActivity(AtyCertificateChange.class,
				Screens.menuIntent(AtyCertificateChange.class, "3132", "证件更新")).setup().get();
		// Waits for the user's name before any test reads or taps the card fields.
		Shown.waitFor(screen, "演示用户");
		return screen;
	}

	/** A photo of the card in the gallery. */
	private static File photo(String name, int color) throws Exception {
		// Each side is filled with its own colour, so the two files differ.
		Bitmap bitmap = Bitmap.createBitmap(400, 260, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** Taps a side's photo, chooses the gallery and picks the file there. */
	private static void pick(Activity screen, int side, File file) throws Exception {
		// Clicking a side's image opens a chooser whose 从相册选择 entry starts the gallery request.
		screen.findViewById(side).performClick();
		Shown.tap(screen, "从相册选择");
		ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
		// the intents started before (the launch) come first
		while (!Intent.ACTION_GET_CONTENT.equals(gallery.intent.getAction())) {
			gallery = shadowOf(screen).getNextStartedActivityForResult();
		}
		// Returns the file's Uri as the data of a RESULT_OK answer to the gallery request.
		shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	private static boolean saved(String name) {
		// decodeFile returns null while the file is missing or cannot be decoded, so this holds
		// only once a readable image is there.
		return BitmapFactory.decodeFile(AppContants.AppDirs.CACHE_DIR + "Certificate/" + name) != null;
	}

	@Test
	public void theNewCardIsUploadedAndSubmitted() throws Exception {
		final AtyCertificateChange screen = open();
		Store store = PortalServer.shared().store();
		Shown.waitFor(screen, "1001", "2024/05/01", "已过期");

		// The validity comes from a date dialog accepted with 确定; only its shape is checked, since
		// the default date changes from run to run.
		Shown.tap(screen, "新有效期");
		Shown.tap(screen, "确定");
		String validity = ((TextView) screen.findViewById(R.id.newDeadLine)).getText().toString();
		// A four-digit year, then a month and day of one or two digits, separated by slashes.
		assertTrue(validity.matches("\\d{4}/\\d{1,2}/\\d{1,2}"));

		Application app = RuntimeEnvironment.getApplication();
		// Grants both storage permissions on the application before the photos are picked.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		pick(screen, R.id.request_front_idcard, photo("front", Color.BLUE));
		pick(screen, R.id.request_back_idcard, photo("back", Color.GREEN));
		// Waits for both sides' copies, so the submit below has two photos to upload.
		Screens.waitUntil(() -> saved("_front_s.jpg") && saved("_back_s.jpg"));
		Screens.save(screen, "certificate-change");

		Shown.tap(screen, "提交");
		// The check dialog appears after the uploads, so by then both photos are kept on the
		// server.
		Screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CheckPhotoDialog);
		List<Map<String, String>> photos = store.kept("idCardPhoto");
		assertEquals(2, photos.size());
		Shown.tap(screen, "确认提交");
		// 确认提交 in the dialog sends the update, and the wait ends once one update record is kept.
		Screens.waitUntil(() -> store.kept("idCardUpdate").size() == 1);
		Map<String, String> update = store.kept("idCardUpdate").get(0);
		assertEquals("1001", update.get("UserNo"));
		// The update refers to the uploaded photos by the paths the server kept, front first and
		// back second.
		assertEquals(photos.get(0).get("Path"), update.get("Front"));
		assertEquals(photos.get(1).get("Path"), update.get("Back"));
		assertEquals(validity, update.get("Validity"));
	}

	@Test
	public void leavingWhileThePhotosUploadSendsNoMore() throws Exception {
		AtyCertificateChange screen = open();
		Shown.tap(screen, "新有效期");
		Shown.tap(screen, "确定");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		pick(screen, R.id.request_front_idcard, photo("front", Color.BLUE));
		pick(screen, R.id.request_back_idcard, photo("back", Color.GREEN));
		Screens.waitUntil(() -> saved("_front_s.jpg") && saved("_back_s.jpg"));

		Shown.tap(screen, "提交");
		// Back is pressed right after submitting, while the uploads are still running.
		screen.onBackPressed();
		// as long as both uploads and the check take when the user stays
		for (int i = 0; i < 100; i++) {
			// 100 rounds of 20 ms real sleep plus 20 ms of looper time, about 2000 ms each, give
			// background work and posted callbacks time to run.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		// Fewer than two kept photos shows the uploads stopped after the screen was left.
		assertTrue(PortalServer.shared().store().kept("idCardPhoto").size() < 2);
		assertFalse(ShadowDialog.getLatestDialog() instanceof CheckPhotoDialog);
	}

	@Test
	public void nothingIsSentWithoutTheValidityOrThePhotos() throws Exception {
		AtyCertificateChange screen = open();
		Shown.tap(screen, "提交");
		// The validity is checked before the photos.
		assertEquals("您还沒有输入最新身份证有效期", ShadowToast.getTextOfLatestToast());
		Shown.tap(screen, "新有效期");
		Shown.tap(screen, "确定");
		Shown.tap(screen, "提交");
		// With the validity set, the missing photos are reported next, and nothing has been
		// uploaded.
		assertEquals("您还没有完整上传身份证的正反面", ShadowToast.getTextOfLatestToast());
		assertTrue(PortalServer.shared().store().kept("idCardPhoto").isEmpty());
	}
}
