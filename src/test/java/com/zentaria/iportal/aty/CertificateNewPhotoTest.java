/*
 * Runs the upload path with the card camera driven by hand. The centre lists kind 5 to upload, its
 * details screen starts the camera, and the test feeds the camera one preview frame.
 * ShadowYuvImage is installed for the whole class through @Config. After the photo is saved, the
 * camera screen is torn down through its controller; then the number is typed and submitted, and
 * the store must hold the saved certificate and its image.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.certificate.CardCameraActivity;
import com.zentaria.iportal.aty.certificate.CertificateCenterActivity;
import com.zentaria.iportal.aty.certificate.CertificateDetailsActivity;
import com.zentaria.iportal.core.ShadowYuvImage;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Map;

/**
 * A certificate to upload (CertificateDetailsActivity from the certificate centre's list to update)
 * photographed with the card camera (certificate.CardCameraActivity, fed a preview frame as
 * core.CardCameraActivityTest does), its number typed and submitted: the photo is uploaded, the
 * certificate saved with it, and the centre lists it among the employee's certificates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowYuvImage.class)
public class CertificateNewPhotoTest {

	@Test
	public void aNewPhotoIsTakenUploadedAndTheCertificateSaved() throws Exception {
		Screens.launchLoggedIn();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The camera screen is started only after the package manager reports a camera.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
		DialogActions.store().keep("certType", Screens.record("TypeCode", "5", "TypeName", "学历证书", "NumType", "一面", "IsOcr", "N"));

		CertificateCenterActivity center = Robolectric.buildActivity(CertificateCenterActivity.class,
				Screens.menuIntent(CertificateCenterActivity.class, "3101", "证件中心")).setup().get();
		RecyclerView toUpdate = center.findViewById(R.id.mRecyclerView_tobeupdated);
		Screens.waitUntil(() -> toUpdate.getAdapter().getItemCount() == 1 && toUpdate.getChildCount() == 1);
		DialogActions.tap(toUpdate, toUpdate.getChildAt(0));
		CertificateDetailsActivity details = DialogActions.open(Screens.started(center, CertificateDetailsActivity.class));
		Screens.waitUntil(() -> details.findViewById(R.id.btn_up).isShown());

		DialogActions.click(details.findViewById(R.id.img_showPic_one));
		// Built from the intent the details screen started, so the camera gets the extras that
		// screen put in it.
		ActivityController<CardCameraActivity> shown = Robolectric.buildActivity(CardCameraActivity.class,
				Screens.started(details, CardCameraActivity.class)).setup();
		CardCameraActivity camera = shown.get();
		SurfaceView preview = camera.findViewById(R.id.camera_sv);
		// The fake surface holder does not call its callbacks by itself, so the test calls
		// surfaceCreated on each one; mCamera is read only after this.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		Camera device = ReflectionHelpers.getField(camera, "mCamera");
		camera.findViewById(R.id.camera_iv).performClick();
		Camera.Size size = device.getParameters().getPreviewSize();
		// Frames here are sized as YUV 4:2:0, width × height × 3/2 bytes: a 640 x 480 preview
		// needs 460800. Filling every byte with 128 gives a flat grey frame.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		// The frame is delivered after the shutter tap, which is when the screen waits for one.
		shadowOf(device).invokePreviewCallback(frame);
		Screens.waitUntil(() -> camera.findViewById(R.id.result_rl).getVisibility() == View.VISIBLE);
		// assertShown hands back the found view, so the save button is clicked directly.
		Screens.assertShown(camera, "保存").performClick();
		// the camera closed as the system closes a finished screen
		shown.pause().stop().destroy();
		// The delete mark shows once the new photo is attached to the certificate.
		Screens.waitUntil(() -> details.findViewById(R.id.img_one_delete).isShown());

		((EditText) details.findViewById(R.id.et_input_num)).setText("1045912019000123");
		Screens.assertShown(details, "1045912019000123");
		Screens.save(details, "certificate-new-photo");
		DialogActions.click(details.findViewById(R.id.btn_up));
		Screens.waitUntil(details::isFinishing);
		Map<String, String> saved = DialogActions.store().kept("certificate").get(0);
		assertEquals("5", saved.get("TypeCode"));
		assertEquals("1045912019000123", saved.get("CertificateNumbe"));
		// A non-empty FrontUrl and a kept certImage mean the photo was uploaded before the
		// certificate was saved.
		assertFalse(saved.get("FrontUrl").isEmpty());
		assertFalse(DialogActions.store().kept("certImage").isEmpty());

		RecyclerView mine = center.findViewById(R.id.mRecyclerView_mycertificate);
		// The centre is still alive and must list the saved certificate; its adapter can still be
		// null while the list reloads.
		Screens.waitUntil(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 1);
		Screens.assertShown(center, "学历证书");
	}
}
