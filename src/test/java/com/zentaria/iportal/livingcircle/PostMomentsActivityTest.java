/*
 * Tests the post form reached from the living home's post button and reads what it sent from the
 * server store. Each test seeds the living data, opens the home, taps the post entrance and takes
 * the form screen it starts. The photo test also grants storage and camera permissions and writes
 * JPEG files where the gallery and camera results point. It feeds both results back to the form,
 * then follows the post into the moderators' audit to see the uploaded picture come back from the
 * server.
 */
package com.zentaria.iportal.livingcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.core.DeviceStorage;
import com.zentaria.iportal.livingcircle.ui.LivingHomeActivity;
import com.zentaria.iportal.livingcircle.ui.PostDetailAuditActivity;
import com.zentaria.iportal.livingcircle.ui.PostListAuditActivity;
import com.zentaria.iportal.livingcircle.ui.PostMomentsActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;
import java.util.Map;

/**
 * Posting (PostMomentsActivity, the home's post button): the title and text reach the server as a
 * post waiting for audit and the form is cleared; a photo picked from the gallery and one taken
 * with the camera show in the grid, go with the post and show in its audit; an empty text is
 * refused with the code's words.
 */
@RunWith(RobolectricTestRunner.class)
public class PostMomentsActivityTest {

	@Test
	public void aPostSentWaitsForAuditAndTheFormIsCleared() throws Exception {
		Living.posts();
		LivingHomeActivity home = Living.home("周末爬山");
		home.findViewById(R.id.iv_post_entrance).performClick();
		PostMomentsActivity form = CircleScreens.next(home, PostMomentsActivity.class);

		((EditText) form.findViewById(R.id.et_inform_title)).setText("失物招领");
		((EditText) form.findViewById(R.id.et_inform_content)).setText("食堂捡到一把钥匙");
		Screens.assertShown(form, "8");
		Screens.save(form, "post-moments");
		Screens.assertShown(form, "发布").performClick();
		Screens.waitUntil(() -> "发布成功~~".equals(ShadowToast.getTextOfLatestToast()));
		// Index 2 is the post this form sent. The refused-text test expects two livingPost records
		// before any is added, so the new one comes after them.
		Map<String, String> post = CircleScreens.store().kept("livingPost").get(2);
		assertEquals("失物招领", post.get("Subject"));
		assertEquals("食堂捡到一把钥匙", post.get("Content"));
		assertEquals("U1001", post.get("AccountId"));
		assertEquals("0", post.get("Audit"));
		// After a successful send the content field is empty again.
		assertEquals("", ((EditText) form.findViewById(R.id.et_inform_content)).getText().toString());
	}

	@Test
	public void anEmptyTextIsRefused() throws Exception {
		Living.posts();
		LivingHomeActivity home = Living.home("周末爬山");
		home.findViewById(R.id.iv_post_entrance).performClick();
		PostMomentsActivity form = CircleScreens.next(home, PostMomentsActivity.class);

		((EditText) form.findViewById(R.id.et_inform_title)).setText("只有标题");
		Screens.assertShown(form, "发布").performClick();
		// Only a title is typed, so the toast comes at once. The record count stays at 2, which
		// shows nothing reached the server.
		assertEquals("难道你就不想说点儿什么吗？~~", ShadowToast.getTextOfLatestToast());
		assertEquals(2, CircleScreens.store().kept("livingPost").size());
	}
	@Test
	public void photosFromTheGalleryAndTheCameraGoWithThePost() throws Exception {
		Living.posts();
		Living.menuItem("4", "发帖审核", PostListAuditActivity.class);
		// The logged-in account U1001 is made a moderator so that this same test can later open
		// the audit list and check the photos there.
		CircleScreens.keep("livingAdmin", "AccountId", "U1001");
		LivingHomeActivity home = Living.home("周末爬山");
		home.findViewById(R.id.iv_post_entrance).performClick();
		PostMomentsActivity form = CircleScreens.next(home, PostMomentsActivity.class);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// One 400 by 300 bitmap is drawn green for the gallery and later yellow for the camera.
		// The different colours let the audit check tell which photo it loaded.
		Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.GREEN);
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "key.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}

		RecyclerView photos = form.findViewById(R.id.rv_photos);
		// The grid starts with a single cell, and tapping it opens the chooser.
		photos.getChildAt(0).findViewById(R.id.ivPhotos).performClick();
		CircleScreens.tap(form, "从相册选择");
		ShadowActivity.IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
		// The gallery is asked through ACTION_OPEN_DOCUMENT. The result then hands back the Uri of
		// the green file.
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, gallery.intent.getAction());
		shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		// After one photo the grid holds two cells: the photo at index 0 and, at index 1, the cell
		// the camera step taps to open the chooser again.
		Screens.waitUntil(() -> photos.getChildCount() == 2);
		ImageView shown = photos.getChildAt(0).findViewById(R.id.ivPhotos);
		assertTrue(shown.isShown() && shown.getDrawable() instanceof BitmapDrawable);

		DeviceStorage.asOnADevice();
		photos.getChildAt(1).findViewById(R.id.ivPhotos).performClick();
		CircleScreens.tap(form, "拍照");
		ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
		// the screens started before (the launch, the form) come first
		while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.intent.getAction())) {
			camera = shadowOf(form).getNextStartedActivityForResult();
		}
		// The form names the file the camera should write in EXTRA_OUTPUT. The test writes the
		// yellow JPEG into the cache directory under that Uri's last path segment, then returns
		// RESULT_OK with no data, as a camera app would.
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		picture.eraseColor(Color.YELLOW);
		try (FileOutputStream out = new FileOutputStream(new File(AppContants.AppDirs.CACHE_DIR, output.getLastPathSegment()))) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// The taken photo brings the grid to three cells, with the new photo at index 1.
		Screens.waitUntil(() -> photos.getChildCount() == 3);
		ImageView taken = photos.getChildAt(1).findViewById(R.id.ivPhotos);
		assertTrue(taken.isShown() && taken.getDrawable() instanceof BitmapDrawable);
		((EditText) form.findViewById(R.id.et_inform_content)).setText("食堂捡到一把钥匙");
		Screens.save(form, "post-moments-photo");
		CircleScreens.tap(form, "发布");
		Screens.waitUntil(() -> "发布成功~~".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> post = CircleScreens.store().kept("livingPost").get(2);
		// PicCount counts the two photos. The first uploaded image is Base64 text, read with the
		// MIME decoder, which accepts line breaks, and it must decode as a bitmap.
		assertEquals("2", post.get("PicCount"));
		byte[] jpeg = Base64.getMimeDecoder().decode(CircleScreens.store().kept("uploadedImage").get(0).get("Jpeg"));
		assertNotNull(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));

		PostListAuditActivity list = Living.fromMenu(home, "发帖审核", PostListAuditActivity.class);
		CircleScreens.waitFor(list, "食堂捡到一把钥匙");
		Living.row(list, R.id.recyclerView, "食堂捡到一把钥匙").performClick();
		PostDetailAuditActivity detail = CircleScreens.next(list, PostDetailAuditActivity.class);
		CircleScreens.waitFor(detail, "食堂捡到一把钥匙");
		android.view.ViewGroup images = detail.findViewById(R.id.post_images);
		// The audit detail shows one image per photo, so it has two children.
		assertEquals(2, images.getChildCount());
		ImageView first = images.getChildAt(0).findViewById(R.id.imageView);
		assertTrue(first.isShown());
		// the gallery's green photo, loaded from the server
		Screens.waitUntil(() -> first.getDrawable() instanceof BitmapDrawable
				&& isGreen(((BitmapDrawable) first.getDrawable()).getBitmap()));
		Screens.save(detail, "post-audit-photo");
	}

	/**
	 * Only the centre pixel is read, with margins, because JPEG compression shifts colour values
	 * slightly. A pure green pixel stays near 255 green with red and blue near 0.
	 */
	private static boolean isGreen(Bitmap bitmap) {
		int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		return Color.green(pixel) > 200 && Color.red(pixel) < 60 && Color.blue(pixel) < 60;
	}

	@Test
	public void aTitleAndTextEndingWithDotsStayAsTyped() throws Exception {
		Living.posts();
		LivingHomeActivity home = Living.home("周末爬山");
		home.findViewById(R.id.iv_post_entrance).performClick();
		PostMomentsActivity form = CircleScreens.next(home, PostMomentsActivity.class);

		EditText title = form.findViewById(R.id.et_inform_title);
		EditText content = form.findViewById(R.id.et_inform_content);
		// Both texts end in dots, and the test reads them back unchanged from the fields before
		// anything is sent.
		title.setText("等等...");
		content.setText("先吃饭...再爬山..");
		assertEquals("等等...", title.getText().toString());
		assertEquals("先吃饭...再爬山..", content.getText().toString());
	}
}
