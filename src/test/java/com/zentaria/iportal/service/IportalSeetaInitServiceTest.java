package com.zentaria.iportal.service;

import com.zentaria.iportal.frg.ServiceScreens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.cyvitor.silentliving.mvp.PresenterImpl;
import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.service.IportalSeetaInitService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Base64;

/**
 * The face engine's start (service.IportalSeetaInitService; nothing in the app starts it, so by
 * its own intent): the engine is set up over the app's model folder, and the user's face photos
 * kept by the server are fetched into the mobile card's folder for the face checks.
 */
@RunWith(RobolectricTestRunner.class)
public class IportalSeetaInitServiceTest {

	@Test
	public void theEngineIsSetUpAndTheUsersFacePhotosFetched() throws Exception {
		Screens.launchLoggedIn();
		Bitmap face = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
		face.eraseColor(Color.rgb(230, 190, 160));
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		face.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		ServiceScreens.store().keep("userPhoto", Screens.record("AccountId", "1001", "Id", "face1001",
				"Data", Base64.getEncoder().encodeToString(jpeg.toByteArray())));
		ServiceScreens.store().keep("empPhoto", Screens.record("EmpNo", "1001", "DataSource", "HR", "EmpPhoto", "{base}/userphoto/face1001.jpg"));
		Application app = RuntimeEnvironment.getApplication();
		AppPrefs.setHeadLivingOne("");

		app.startService(new Intent(app, IportalSeetaInitService.class));
		ServiceScreens.runStarted(IportalSeetaInitService.class);
		assertNotNull(PresenterImpl.faceDetector);

		File saved = new File(AppContants.AppDirs.getMobileCardHeadPath("MobileCard_empPhoto_0"));
		Screens.waitUntil(() -> saved.isFile() && saved.length() > 0);
		assertEquals(ServiceScreens.store().baseUrl() + "/userphoto/face1001.jpg", AppPrefs.headLivingOne(app));
	}
}
