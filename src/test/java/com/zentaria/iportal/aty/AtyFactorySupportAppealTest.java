/*
 * Exercises the support appeal screen against the shared portal server's in-memory store, reading
 * what it kept through Store.kept by record kind. An empty submit is refused, and an appeal's kind
 * and emoji reach the server. A camera photo is uploaded before the appeal, and its address is
 * sent in ImgList. A satisfaction rating is kept and shows read-only when the screen is opened
 * again. Each test logs in first and opens the screen with the menu intent for code 3106.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.RatingBar;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.aty.AtyFactorySupportAppeal;
import com.zentaria.iportal.core.DeviceStorage;
import com.zentaria.iportalandroidspeed.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * The support appeal (支援申诉, a menu item): an appeal with its kind and mood reaches the server, a
 * photo uploaded first (SvcApi-Upload) and sent by its address; the support is rated once.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyFactorySupportAppealTest {

	/** The photo's test points the camera's FileProvider at the app's folder: the next test's provider finds its own. */
	@After
	public void forgetTheCamerasFolder() throws Exception {
		DeviceStorage.forgetRoots();
	}

	/**
	 * setup() runs create, start and resume with the intent the menu would send, so the screen is
	 * live when returned.
	 */
	private static AtyFactorySupportAppeal open() {
		return Robolectric.buildActivity(AtyFactorySupportAppeal.class,
				Screens.menuIntent(AtyFactorySupportAppeal.class, "3106", "支援申诉")).setup().get();
	}

	/** A tap; ButterKnife's listener takes the next tap once the main looper has run. */
	private static void click(AtyFactorySupportAppeal screen, int id) {
		screen.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void tap(AtyFactorySupportAppeal screen, String text) throws Exception {
		// Shown.tap finds the view by its text; idling the looper afterwards lets the next tap
		// through, as click does.
		Shown.tap(screen, text);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void theAppealWithItsKindAndMoodIsKept() throws Exception {
		Screens.launchLoggedIn();
		final AtyFactorySupportAppeal screen = open();
		tap(screen, "提交");
		// With nothing typed, the submit stops at this toast and nothing is sent.
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

		tap(screen, "投诉");
		// The first emoji becomes the [smile] prefix of the content, as the assertion below shows.
		click(screen, R.id.emoji_radio_one);
		final EditText detail = screen.findViewById(R.id.et_problem_detail);
		detail.setText("宿舍的空调坏了");
		Screens.assertShown(screen, "宿舍的空调坏了");
		Screens.save(screen, "support-appeal");
		tap(screen, "提交");
		final Store store = PortalServer.shared().store();
		// The detail box is emptied after a successful submit, so waiting for both the kept record
		// and an empty box means the screen has handled the answer, not only that the server got
		// the call.
		Screens.waitUntil(() -> !store.kept("supportAppeal").isEmpty() && detail.getText().length() == 0);
		Map<String, String> kept = store.kept("supportAppeal").get(0);
		assertEquals("1001", kept.get("AccountNo"));
		// ContentType 2 is what choosing 投诉 sent.
		assertEquals("2", kept.get("ContentType"));
		assertEquals("[smile]宿舍的空调坏了", kept.get("Content"));
		assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPhotoIsUploadedAndItsAddressSentWithTheAppeal() throws Exception {
		Screens.launchLoggedIn();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		// Prepares the storage the camera's FileProvider points at; the @After method undoes it.
		DeviceStorage.asOnADevice();
		final AtyFactorySupportAppeal screen = open();
		// the first photo slot, the popup's camera, which writes its picture where the screen tells it
		click(screen, R.id.img_add_one);
		tap(screen, "拍照");
		// The camera is started for a result, so the shadow records it as the next activity
		// started for a result.
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Bitmap picture = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.rgb(90, 160, 220));
		// Only the last path segment of the output Uri is used; the picture is written by that
		// name under CACHE_DIR, where the screen reads it back.
		String name = ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
		try (FileOutputStream out = new FileOutputStream(new File(AppContants.AppDirs.CACHE_DIR, name))) {
			// Any decodable image serves, because its content is never checked.
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// RESULT_OK comes with no data Intent, so the screen has to find the picture in the file
		// written above.
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
		final EditText detail = screen.findViewById(R.id.et_problem_detail);
		detail.setText("宿舍窗户破了");
		Screens.save(screen, "support-appeal-photo");
		tap(screen, "提交");

		final Store store = PortalServer.shared().store();
		Screens.waitUntil(() -> !store.kept("supportAppeal").isEmpty() && detail.getText().length() == 0);
		assertEquals("MobileAttend", store.kept("svcUpload").get(0).get("SftpType"));
		// The appeal carries the uploaded file's address, here the first upload 1.jpg under the
		// server's base URL, with a comma after each address.
		assertEquals(store.baseUrl() + "/svcupload/1.jpg,", store.kept("supportAppeal").get(0).get("ImgList"));
	}

	@Test
	public void theSupportIsRatedOnce() throws Exception {
		Screens.launchLoggedIn();
		final AtyFactorySupportAppeal screen = open();
		tap(screen, "满意度评价");
		final EditText comment = screen.findViewById(R.id.et_satisfy);
		// The hint appears once the rating page has loaded, which marks the page as ready for a
		// rating.
		Screens.waitUntil(() -> "请提出您宝贵的建议......".equals(String.valueOf(comment.getHint())));
		((RatingBar) screen.findViewById(R.id.ratingBar)).setRating(4);
		comment.setText("安排周到");
		tap(screen, "提交评价");
		// The comment box is disabled once the rating is accepted, which shows the answer arrived.
		Screens.waitUntil(() -> !comment.isEnabled());
		Map<String, String> kept = PortalServer.shared().store().kept("supportSatisfy").get(0);
		assertEquals("1001", kept.get("EmpNo"));
		// The RatingBar's float 4 reaches the server as the string 4.0.
		assertEquals("4.0", kept.get("Score"));
		assertEquals("安排周到", kept.get("Comment"));

		// opened again, the rating shows and cannot be given twice
		final AtyFactorySupportAppeal again = open();
		tap(again, "满意度评价");
		Shown.waitFor(again, "安排周到");
		final EditText shown = again.findViewById(R.id.et_satisfy);
		assertFalse(shown.isEnabled());
		assertEquals(4f, ((RatingBar) again.findViewById(R.id.ratingBar)).getRating(), 0.01f);
		// The rating's submit button stays disabled, so a second rating cannot be given.
		assertFalse(again.findViewById(R.id.btn_confirm2).isEnabled());
		Screens.save(again, "support-appeal-rating");
		// The advice scroll view is not visible while the rating page shows.
		assertTrue(again.findViewById(R.id.sv_advice).getVisibility() != android.view.View.VISIBLE);
	}
}
