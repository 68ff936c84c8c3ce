/*
 * Drives the album photo path from start to end for a logged-in demo user. A Web menu item opens
 * AtyWebViewTBS, a script call asks for a photo, the album choice starts AtyPicSelectShow, and a
 * made-up album result hands back a PNG file. The first test checks that the picture is drawn, and
 * that using it finishes the screen and loads a callH5 javascript URL with the photo into the
 * page's WebView. The second feeds a text file named like a JPEG and checks that no exception
 * escapes the thread that reads it. Both tests idle the main looper by hand, because Robolectric
 * runs posted work only then.
 */
package com.zentaria.iportal.utils;

import com.zentaria.iportal.frg.ServiceScreens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyGridView;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.aty.AtyWebViewTBS;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.utils.cardCamera.AtyPicSelectShow;
import com.zentaria.iportal.webTBS.ExtendedWebView;
import com.zentaria.iportalandroidspeed.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import portalstub.PortalServer;

/**
 * A photo from the album for a web page (utils.cardCamera.AtyPicSelectShow): the page's script asks
 * for a photo (AtyWebViewTBS's h5Call "openCamera"), the popup's album choice opens the screen, which
 * asks the system's album; the picture chosen shows, and using it hands it to the page as a JPEG.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyPicSelectShowTest {

	@Test
	public void theAlbumsPictureShowsAndGoesToThePage() throws Exception {
		// The shared stub server starts empty, so the menu the app fetches holds the item added
		// next.
		PortalServer.shared().reset();
		// A "Web" item whose address uses {base}, which the stub turns into its own base URL, so
		// the page is served by the stub.
		ServiceScreens.store().addMenuItem("7201", "证件上传", "Web", "", "{base}/page/certificate.html");
		Screens.logInDemoUser();
		AtyMain main = (AtyMain) Screens.launchAgain();
		Application app = RuntimeEnvironment.getApplication();
		// The permission is granted before the flow starts, so a permission check in it passes
		// without a prompt.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The menu reaches the local offline database only after the launch's fetch, so the test
		// polls until item 7201 can be read back.
		Screens.waitUntil(() -> new OfflineDBHelper(app).getMenuItemById("7201") != null);
		// The anonymous AtyGridView is never started. It only lends clickStartAty, which starts
		// the item's page from main, and its initData is overridden to do nothing.
		new AtyGridView() {
			@Override
			protected void initData() {
			}
		}.clickStartAty(new OfflineDBHelper(app).getMenuItemById("7201"), main, 0, "");
		AtyWebViewTBS page = ServiceScreens.open(Screens.started(main, AtyWebViewTBS.class));

		// Builds the same JSON the page's script sends: parm is itself a JSON string, nested
		// through toString, carrying typeName "3" and the document type.
		page.h5Call(new JSONObject().put("type", "control").put("funcName", "openCamera")
				.put("parm", new JSONObject().put("typeName", "3").put("type", "毕业证").toString()).toString());
		// The photo choice popup is posted to the main looper, so it appears only after this idle.
		shadowOf(Looper.getMainLooper()).idle();
		ServiceScreens.tap(page, "从相册选择");
		AtyPicSelectShow show = ServiceScreens.open(Screens.started(page, AtyPicSelectShow.class));

		// the system's album answers with the picture the user chose
		ShadowActivity.IntentForResult album = shadowOf(show).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
		File picture = new File(app.getCacheDir(), "diploma.png");
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(30, 120, 200));
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Delivers the album's answer as a file URI to the 400 by 300 PNG written just above, as
		// the system would after a pick.
		shadowOf(show).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		ImageView shown = show.findViewById(R.id.zoom_image);
		// The picture is loaded off the main thread and set from a posted task, so each poll idles
		// the looper before it checks for a drawable.
		Screens.waitUntil(() -> {
			shadowOf(Looper.getMainLooper()).idle();
			return shown.getDrawable() != null;
		});
		assertTrue(shown.isShown() && shown.getWidth() > 0 && shown.getHeight() > 0);
		Screens.save(show, "album-picture");

		// Tapping 使用照片 is what sends the photo on, and it also closes the screen.
		ServiceScreens.tap(show, "使用照片");
		assertTrue(show.isFinishing());
		// ExtendedWebView wraps the real WebView; getView returns it, so its last loaded URL can
		// be read through the shadow.
		WebView web = (WebView) ((ExtendedWebView) page.findViewById(R.id.fl_nwv)).getView();
		Screens.waitUntil(() -> {
			shadowOf(Looper.getMainLooper()).idle();
			String last = shadowOf(web).getLastLoadedUrl();
			// Only the start of the URL is checked: a callH5 call whose CameraPhoto value begins
			// with the base64 form of a JPEG header, with its slashes escaped as JSON text writes
			// them.
			return last != null && last.startsWith("javascript:callH5('{\"CameraPhoto\":\"\\/9j\\/");
		});
	}

	@Test
	public void aFileThatIsNoPictureDoesNotCrashTheApp() throws Exception {
		Screens.logInDemoUser();
		Screens.launchAgain();
		Application app = RuntimeEnvironment.getApplication();
		// The screen is opened directly with no web page behind it, because only the failed read
		// matters here.
		AtyPicSelectShow show = ServiceScreens.open(new Intent(app, AtyPicSelectShow.class));
		ShadowActivity.IntentForResult album = shadowOf(show).getNextStartedActivityForResult();
		File notes = new File(app.getCacheDir(), "notes.jpg");
		// A .jpg name with text inside, so the file looks like a picture until its bytes are
		// decoded.
		Files.write(notes.toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));

		// the picture is read on a thread of its own: what escapes it would end the app
		AtomicReference<Throwable> escaped = new AtomicReference<>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Threads that already exist are recorded, so only threads started by the result are
		// waited for.
		Set<Thread> earlier = new HashSet<>(Thread.getAllStackTraces().keySet());
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> escaped.set(e));
		try {
			shadowOf(show).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
			shadowOf(Looper.getMainLooper()).idle();
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				// Unnamed Java threads get default names of the form Thread-N, which picks out the
				// reader thread; each is given up to 10 seconds to end.
				if (!earlier.contains(thread) && thread.getName().startsWith("Thread-")) {
					thread.join(10000);
				}
			}
		} finally {
			// Restored in finally so that the capturing handler never outlives this test, even if
			// the join fails.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		// A null value means the reading thread ended without an uncaught exception.
		assertNull(escaped.get());
	}
}
