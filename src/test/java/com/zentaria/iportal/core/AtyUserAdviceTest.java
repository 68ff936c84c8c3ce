/*
 * Robolectric tests of the advice screen, each checking what reaches the server's userAdvice
 * record. Three tests log in with menu item 3101 and open the screen from it, and one opens it
 * from a web page's feedback call. The photo test points device storage at a real folder, writes
 * the camera's picture itself and returns RESULT_OK. Submitting then uploads the picture before
 * the advice. The After method undoes the storage setting after each test. The empty-text test
 * checks that nothing is sent.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyUserAdvice;
import com.zentaria.iportal.aty.AtyWebViewTBS;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportalandroidspeed.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * The user's advice (a home-menu item for AtyUserAdvice, or a web page's feedback call): the kind,
 * a face and the text reach the server, a photo uploaded first (SvcApi-Upload) and sent by its address.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyUserAdviceTest {

	/** The photo's test points the camera's FileProvider at the app's folder: the next test's provider finds its own. */
	@After
	public void forgetTheCamerasFolder() throws Exception {
		// This runs after each test, passed or failed, so the roots set by asOnADevice do not
		// carry over.
		DeviceStorage.forgetRoots();
	}

	@Test
	public void adviceWithItsKindAndFaceReachesTheServer() throws Exception {
		Core.startLoggedIn("3101", "意见建议", AtyUserAdvice.class);
		AtyUserAdvice screen = Core.open(Core.menuIntent("3101"));
		Screens.assertShown(screen, "意见建议");
		// The kind is picked by its label; ContentType "2" below is how this kind is sent.
		Screens.assertShown(screen, "程序错误").performClick();
		// the first face (满意)
		View smile = screen.findViewById(R.id.emoji_radio_one);
		Screens.assertShown(screen, "满意");
		// The face must be laid out and visible, with a width above zero, not only present in the
		// view tree.
		assertTrue(smile.isShown() && smile.getWidth() > 0);
		smile.performClick();
		final EditText detail = screen.findViewById(R.id.et_problem_detail);
		detail.setText("考勤页面打不开");
		Screens.save(screen, "core-user-advice");
		Screens.assertShown(screen, "提交").performClick();

		// Both are waited for: the kept record, and the text field cleared once the send is done.
		Screens.waitUntil(() -> !Core.store().kept("userAdvice").isEmpty() && detail.getText().length() == 0);
		Map<String, String> advice = Core.store().kept("userAdvice").get(0);
		assertEquals("1001", advice.get("AccountNo"));
		// The face is sent as a [smile] tag placed before the typed text.
		assertEquals("[smile]考勤页面打不开", advice.get("Content"));
		assertEquals("2", advice.get("ContentType"));
		assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPhotoIsUploadedAndItsAddressSentWithTheAdvice() throws Exception {
		Core.startLoggedIn("3101", "意见建议", AtyUserAdvice.class);
		// Camera and storage are granted up front so the capture can start without a permission
		// request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// asOnADevice gives the camera's FileProvider a folder to resolve; forgetTheCamerasFolder
		// undoes it.
		DeviceStorage.asOnADevice();
		AtyUserAdvice screen = Core.open(Core.menuIntent("3101"));
		// the first photo slot, the popup's camera, which writes its picture where it is told
		Core.tap(screen.findViewById(R.id.img_add_one));
		Core.tap(screen, "拍照");
		// The capture was started for a result; its intent is taken so the test can act as the
		// camera.
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// An 80 by 60 picture in one solid colour is enough to write a real JPEG.
		Bitmap picture = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.rgb(230, 120, 40));
		// The last path segment of the output Uri is the file name the screen chose; the picture
		// is written under that name in CACHE_DIR.
		String name = ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
		try (FileOutputStream out = new FileOutputStream(new File(AppContants.AppDirs.CACHE_DIR, name))) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// RESULT_OK is returned with no data intent, so the picture can only come from the file
		// named above.
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
		final EditText detail = screen.findViewById(R.id.et_problem_detail);
		detail.setText("食堂地面湿滑");
		Screens.save(screen, "core-user-advice-photo");
		Screens.assertShown(screen, "提交").performClick();

		Screens.waitUntil(() -> !Core.store().kept("userAdvice").isEmpty() && detail.getText().length() == 0);
		Map<String, String> upload = Core.store().kept("svcUpload").get(0);
		// The upload is tagged with the type leave_msg.
		assertEquals("leave_msg", upload.get("Type"));
		// ImgList holds the uploaded address followed by a comma; the first upload is numbered 1,
		// giving baseUrl plus "/svcupload/1.jpg,".
		assertEquals(Core.store().baseUrl() + "/svcupload/1.jpg,", Core.store().kept("userAdvice").get(0).get("ImgList"));
		assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void adviceFromAWebPagesFeedbackReachesTheServer() throws Exception {
		Core.startLoggedIn();
		// the notices page (a web menu item) as AtyGridView.jumpMenu opens it
		GridViewItemInfo notices = CoreMore.menuItem("2001");
		notices.setFlag(1);
		AtyWebViewTBS page = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyWebViewTBS.class)
				.putExtra("itemInfo", notices));
		// the page's script calls android.feedback()
		page.feedback();
		AtyUserAdvice screen = Core.open(Screens.started(page, AtyUserAdvice.class));
		final EditText detail = screen.findViewById(R.id.et_problem_detail);
		detail.setText("公告页面字太小");
		Screens.assertShown(screen, "提交").performClick();

		Screens.waitUntil(() -> !Core.store().kept("userAdvice").isEmpty() && detail.getText().length() == 0);
		// No face is picked here, so Content is the typed text alone.
		assertEquals("公告页面字太小", Core.store().kept("userAdvice").get(0).get("Content"));
		Screens.save(screen, "core-user-advice-from-web");
	}

	@Test
	public void emptyAdviceShowsTheCodesMessageAndSendsNothing() throws Exception {
		Core.startLoggedIn("3101", "意见建议", AtyUserAdvice.class);
		AtyUserAdvice screen = Core.open(Core.menuIntent("3101"));
		((EditText) screen.findViewById(R.id.et_problem_detail)).setText(" '' ");
		Screens.assertShown(screen, "提交").performClick();

		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		// The submit button stays clickable after the refusal, so the user can try again.
		assertTrue(screen.findViewById(R.id.btn_confirm).isClickable());
		// The refusal happens before sending, so no advice is kept.
		assertTrue(Core.store().kept("userAdvice").isEmpty());
	}
}
