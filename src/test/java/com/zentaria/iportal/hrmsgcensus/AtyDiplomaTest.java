/*
 * Drives the education screen of the census against the portal stub. Each test seeds one training
 * record through keepEducation, opens the screen with its header, school row and footer, submits
 * with Census.submit, and then inspects what the stub kept under hrmSubmit or what a second open
 * shows. The tests cover a retyped major, a major holding a quote and a semicolon, and a camera
 * photo that is uploaded as an hrmImage whose PicId goes out with the education.
 */
package com.zentaria.iportal.hrmsgcensus;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.core.DeviceStorage;
import com.zentaria.iportal.hrmsgcensus.atys.AtyDiploma;
import com.zentaria.iportal.hrmsgcensus.atys.AtyHrMsgCensusMain;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import portalstub.PortalServer;

/** Information census, education (学历): a corrected major is submitted and shows on the next read; a diploma photo is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class AtyDiplomaTest {

	@Test
	public void aCorrectedMajorShowsOnTheNextRead() throws Exception {
		Screens.launchLoggedIn();
		keepEducation();
		AtyHrMsgCensusMain census = Census.menu();

		AtyDiploma screen = Census.open(census, "学历信息", AtyDiploma.class, R.id.rl_education, 3);
		Screens.assertShown(screen, "本科");
		View school = Tap.row(screen, "江南大学");
		((EditText) school.findViewById(R.id.et_major)).setText("应用物理");
		Census.submit(screen, R.id.rl_education);
		Screens.waitUntil(screen::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		Tap.leave(screen);

		AtyDiploma again = Census.open(census, "学历信息", AtyDiploma.class, R.id.rl_education, 3);
		Screens.assertShown(again, "应用物理");
		// The end date is never edited, so it must survive the submit as the seeded 2014/6/30.
		Screens.assertShown(again, "2014/6/30");
		Screens.save(again, "census-diploma");
	}

	@Test
	public void aMajorWithAQuoteAndASemicolonIsSentAsTyped() throws Exception {
		Screens.launchLoggedIn();
		keepEducation();
		AtyDiploma screen = Census.open(Census.menu(), "学历信息", AtyDiploma.class, R.id.rl_education, 3);
		((EditText) Tap.row(screen, "江南大学").findViewById(R.id.et_major)).setText("物理\"光学\";声学");
		Census.submit(screen, R.id.rl_education);
		Screens.waitUntil(screen::isFinishing);
		List<Map<String, String>> sent = PortalServer.shared().store().kept("hrmSubmit");
		// the records are split at ";", each one JSON
		String record = sent.get(sent.size() - 1).get("Data").split(";")[0];
		// The assertion holds only when the first piece parses as JSON and its majorName equals
		// the typed text, with both its quotes and its semicolon.
		assertEquals("物理\"光学\";声学", JSON.parseObject(record).getString("majorName"));
	}

	@Test
	public void aDiplomaPhotoTakenIsUploadedAndSentWithTheEducation() throws Exception {
		Screens.launchLoggedIn();
		keepEducation();
		AtyDiploma screen = Census.open(Census.menu(), "学历信息", AtyDiploma.class, R.id.rl_education, 3);
		RecyclerView schools = screen.findViewById(R.id.rl_education);
		// Both permissions are granted through the application shadow before the photo is tapped.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		DeviceStorage.asOnADevice();

		// the photo's place is at the foot of the education: the user scrolls to it
		View school = Tap.row(screen, "江南大学");
		// Scrolls the list by the image's top offset, so the photo's place comes into view before
		// it is tapped.
		schools.scrollBy(0, school.findViewById(R.id.iv_img_diploma).getTop());
		Tap.on(school.findViewById(R.id.iv_img_diploma));
		Screens.topmost(R.id.btn_take_picture).performClick();
		// The screen starts the camera for a result, and the intent names the output file in
		// EXTRA_OUTPUT.
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		// The bitmap is 80 by 60 in a single colour. Its width of 80 is what later proves that the
		// shown image is this photo.
		Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(240, 230, 200));
		// the camera writes the photo to the file the screen named (its capture path)
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The file goes in the cache directory joined with AtyDiploma.TEMPTAG, under the last
		// segment of the output Uri. That is where the screen asked the camera to write.
		try (OutputStream out = new FileOutputStream(new File(AppContants.AppDirs.CACHE_DIR + AtyDiploma.TEMPTAG,
				output.getLastPathSegment()))) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Returns RESULT_OK with no data intent, because the photo already sits in the file rather
		// than in the result.
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// the photo shows in its row once the server has taken it
		Screens.waitUntil(() -> {
			ImageView shown = schools.findViewById(R.id.iv_img_diploma);
			// Only the written photo has a bitmap 80 wide, so the wait goes on until that image is
			// shown in the row.
			return ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 80;
		});
		Tap.onScreen(schools.findViewById(R.id.iv_img_diploma));
		Screens.save(screen, "census-diploma-photo");
		// The first image the stub kept. A Size above zero shows that a non-empty file was
		// uploaded.
		Map<String, String> image = PortalServer.shared().store().kept("hrmImage").get(0);
		assertTrue(Integer.parseInt(image.get("Size")) > 0);

		Census.submit(screen, R.id.rl_education);
		Screens.waitUntil(screen::isFinishing);
		List<Map<String, String>> sent = PortalServer.shared().store().kept("hrmSubmit");
		// The last submit's Data must carry the uploaded image's PicId as certificatePhotoPath, in
		// quotes.
		assertTrue(sent.get(sent.size() - 1).get("Data").contains("\"certificatePhotoPath\":\"" + image.get("PicId") + "\""));
	}

	/**
	 * Seeds a training record for employee 1001: level U1, type Q1, 江南大学, 物理, from 2010/9/1 to
	 * 2014/6/30. Every test here starts from it, so the screen lists one school.
	 */
	private static void keepEducation() throws Exception {
		PortalServer.shared().store().keep("hrmSubmit", Screens.record("EmpNo", "1001", "DataType", "training",
				"Data", "{\"id\":\"T1\",\"eduLevelId\":\"U1\",\"qualificationsTypeId\":\"Q1\",\"schoolName\":\"江南大学\","
						+ "\"majorName\":\"物理\",\"trainingStartDt\":\"2010/9/1\",\"trainingEndDt\":\"2014/6/30\"}"));
	}
}
