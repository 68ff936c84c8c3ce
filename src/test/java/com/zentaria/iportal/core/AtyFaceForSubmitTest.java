package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.seeta.sdk.FaceAntiSpoofing;
import com.zentaria.iportal.Screens;
import com.zentaria.iportal.move.aty.AtyFaceForSubmit;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * The face collection (move.aty.AtyFaceForSubmit, opened by its guide with SYS_USER_ID and
 * SYS_USER_NAME): a live face is compared with the employee's ID photo against the server's
 * threshold, which a failed capture lowers; a capture that passes is submitted as the employee's
 * face. The face SDK is a stand-in: the test hands the screen its verdict (setStatus) and frame.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyFaceForSubmitTest {

	@Test
	public void aCaptureBelowTheThresholdFailsTheNextPassesAndIsSubmitted() throws Exception {
		Core.startLoggedIn();
		Core.store().keep("photoThreshold", Screens.record("Threshold", "0.9", "ThresholdDecr", "0.1"));
		Core.store().keep("faceCompare", Screens.record("EmpNo", "1001", "FaceRate", "0.85"));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		AtyFaceForSubmit screen = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyFaceForSubmit.class)
				.putExtra("SYS_USER_ID", "1001").putExtra("SYS_USER_NAME", "演示用户"));
		// the screen has read the server's threshold
		Screens.waitUntil(() -> (double) ReflectionHelpers.getField(screen, "m_faceRate") == 0.9);

		// 0.85 is short of the server's 0.9 (the app's own default is 0.7)
		capture(screen);
		Screens.waitUntil(() -> Screens.shows(screen, "采集失败"));
		Screens.assertShown(screen, "重新采集");
		Screens.save(screen, "core-face-submit-failed");
		Screens.waitUntil(() -> Core.store().kept("svcUpload").size() == 1);
		assertEquals("FaceSN", Core.store().kept("svcUpload").get(0).get("Type"));

		// the threshold is 0.8 now
		Core.tap(screen, "重新采集");
		capture(screen);
		Screens.waitUntil(() -> Screens.shows(screen, "采集成功"));
		Screens.save(screen, "core-face-submit-passed");
		Core.tap(screen.findViewById(R.id.btn_input_submit));
		Screens.waitUntil(screen::isFinishing);
		assertEquals("人脸采集成功", ShadowToast.getTextOfLatestToast());
		Map<String, String> face = Core.store().kept("facePhoto").get(0);
		assertEquals("1001", face.get("EmpNo"));
		assertEquals("0.85", face.get("FaceRate"));
		assertTrue(Core.store().kept("empPhoto").get(0).get("EmpPhoto").endsWith("/facephoto/1.jpg"));
	}

	@Test
	public void afterTheCameraIsAllowedTheResultNamesTheEmployee() throws Exception {
		Core.startLoggedIn();
		Core.store().keep("photoThreshold", Screens.record("Threshold", "0.9", "ThresholdDecr", "0.1"));
		Core.store().keep("faceCompare", Screens.record("EmpNo", "1001", "FaceRate", "0.85"));
		ActivityController<AtyFaceForSubmit> opened = Robolectric.buildActivity(AtyFaceForSubmit.class,
				new Intent(RuntimeEnvironment.getApplication(), AtyFaceForSubmit.class)
						.putExtra("SYS_USER_ID", "1001").putExtra("SYS_USER_NAME", "演示用户")).setup();
		AtyFaceForSubmit screen = opened.get();
		Screens.waitUntil(() -> (double) ReflectionHelpers.getField(screen, "m_faceRate") == 0.9);

		// the user allows the camera in the system's dialog, and the screen comes back
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		opened.pause();
		screen.onRequestPermissionsResult(10, new String[]{Manifest.permission.CAMERA},
				new int[]{PackageManager.PERMISSION_GRANTED});
		opened.resume();
		capture(screen);
		Screens.waitUntil(() -> Screens.shows(screen, "采集失败"));
		Screens.assertShown(screen, "演示用户");
	}

	/** The SDK finds a live face in the camera's frame. */
	private static void capture(AtyFaceForSubmit screen) {
		Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		frame.eraseColor(Color.rgb(210, 180, 160));
		AtyFaceForSubmit.submit = frame;
		screen.setStatus(FaceAntiSpoofing.Status.REAL, null, null);
	}
}
