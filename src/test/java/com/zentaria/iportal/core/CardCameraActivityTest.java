package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyWebViewTBS;
import com.zentaria.iportal.aty.certificate.CardCameraActivity;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.webTBS.ExtendedWebView;
import com.zentaria.iportalandroidspeed.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * The card camera (CardCameraActivity), as a web page asks for a photo of a card (AtyWebViewTBS's
 * h5Call "openCamera", CardPicker's popup): the card's frame shows over the camera's preview, and the
 * photo taken goes back to the page as a JPEG.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowYuvImage.class)
public class CardCameraActivityTest {

	@Test
	public void thePagesCameraCallFramesTheCardAndHandsItsPhotoBack() throws Exception {
		CardCameraActivity camera = openCamera();
		Screens.assertShown(camera, "请将文件放入取景框内");
		Camera device = ReflectionHelpers.getField(camera, "mCamera");
		assertTrue(shadowOf(device).isPreviewing());

		// the card's frame between the masks, under the title
		View border = camera.findViewById(R.id.border_rl);
		assertTrue(border.getWidth() > 0 && border.getHeight() > 0);
		assertEquals(border.getLeft(), camera.findViewById(R.id.left_v).getWidth());
		Screens.save(camera, "core-card-camera");

		// the shutter takes the next preview frame; the cropped photo shows, and saving it hands it to the page
		takePhoto(camera, 128);
		Screens.assertShown(camera, "是否使用该照片");
		Screens.save(camera, "core-card-camera-result");
		Screens.assertShown(camera, "保存").performClick();
		assertTrue(camera.isFinishing());
		WebView web = (WebView) ((ExtendedWebView) page.findViewById(R.id.fl_nwv)).getView();
		Screens.waitUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:callH5('{\"CameraPhoto\":\"\\/9j\\/"));
	}

	@Test
	public void aPhotoTakenAgainIsTheOneSaved() throws Exception {
		CardCameraActivity camera = openCamera();

		// a dark photo taken and taken again, then a bright one saved
		takePhoto(camera, 30);
		Screens.assertShown(camera, "取消").performClick();
		takePhoto(camera, 230);
		Screens.assertShown(camera, "保存").performClick();
		WebView web = (WebView) ((ExtendedWebView) page.findViewById(R.id.fl_nwv)).getView();
		Screens.waitUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:callH5('{\"CameraPhoto\""));
		String call = shadowOf(web).getLastLoadedUrl();
		String photo = new JSONObject(call.substring(call.indexOf('{'), call.lastIndexOf('}') + 1)).getString("CameraPhoto");
		byte[] jpeg = Base64.decode(photo, Base64.DEFAULT);
		Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertTrue(Color.red(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)) > 128);
	}

	/** The notices page that asked for the photo. */
	private AtyWebViewTBS page;

	/**
	 * Opens the notices page (a web menu item) as AtyGridView.jumpMenu opens it; its script asks for a
	 * photo of an ID card (typeName "1") and the popup's camera choice is taken. The system then makes
	 * the preview's surface, and the camera starts its preview on it.
	 */
	private CardCameraActivity openCamera() throws Exception {
		Core.startLoggedIn();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
		GridViewItemInfo notices = CoreMore.menuItem("2001");
		notices.setFlag(1);
		page = Core.open(new Intent(app, AtyWebViewTBS.class).putExtra("itemInfo", notices));
		page.h5Call(new JSONObject().put("type", "control").put("funcName", "openCamera")
				.put("parm", new JSONObject().put("typeName", "1").put("type", "身份证").toString()).toString());
		shadowOf(Looper.getMainLooper()).idle();
		Screens.topmost(R.id.btn_take_picture).performClick();
		CardCameraActivity camera = Core.open(Screens.started(page, CardCameraActivity.class));
		SurfaceView preview = camera.findViewById(R.id.camera_sv);
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		return camera;
	}

	/** The shutter tapped and the next preview frame, all of that brightness, taken: the cropped photo shows. */
	private static void takePhoto(CardCameraActivity camera, int luma) throws Exception {
		Camera device = ReflectionHelpers.getField(camera, "mCamera");
		camera.findViewById(R.id.camera_iv).performClick();
		Camera.Size size = device.getParameters().getPreviewSize();
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) luma);
		shadowOf(device).invokePreviewCallback(frame);
		Screens.waitUntil(() -> camera.findViewById(R.id.result_rl).getVisibility() == View.VISIBLE);
	}
}
