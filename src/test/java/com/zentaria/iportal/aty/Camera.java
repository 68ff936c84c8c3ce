package com.zentaria.iportal.aty;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.core.DeviceStorage;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** The camera of the part's photo screens: it takes a photo into the file the screen names. */
final class Camera {

	private Camera() {
	}

	/** Lets the app use the camera and its storage, as a user allows them on a device. */
	static void allow() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		DeviceStorage.asOnADevice();
	}

	/**
	 * Takes an 80 x 60 photo into the file that the camera the screen started names (under the
	 * app's cache folder DIR) and hands it back to the screen.
	 */
	static void takePhoto(Activity screen, String dir) throws Exception {
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(240, 230, 200));
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (OutputStream out = new FileOutputStream(new File(AppContants.AppDirs.CACHE_DIR + dir, output.getLastPathSegment()))) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}
}
