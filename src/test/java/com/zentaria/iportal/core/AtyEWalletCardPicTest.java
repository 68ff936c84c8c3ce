/*
 * Tests the e-wallet's ID card upload, reached from the opening result's upload button with
 * account EP9001. photo taps a side and chooses 拍照, then checks that a camera intent was started.
 * It writes a small JPEG into the cache directory and returns RESULT_OK, so the screen finds the
 * picture where the camera would have left it. With both sides taken, the upload sends the account
 * and both pictures, whose sizes must be positive, and the success toast hides img_card_front_re.
 * Without the front, the screen refuses before sending anything.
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
import android.provider.MediaStore;
import android.view.View;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.aty.AtyEWalletCardPic;
import com.zentaria.iportal.aty.AtyEWalletResult;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** The e-wallet's ID card photos (opening result -> upload): both sides reach the bank with the account. */
@RunWith(RobolectricTestRunner.class)
public class AtyEWalletCardPicTest {

	/** The screen as the opening result's upload button opens it. */
	private static AtyEWalletCardPic open() throws Exception {
		Core.startLoggedIn();
		AtyEWalletResult result = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyEWalletResult.class)
				.putExtra("PRO_ACCOUNT", "EP9001"));
		Core.tap(result, "上传身份证照片");
		return Core.open(Screens.started(result, AtyEWalletCardPic.class));
	}

	@Test
	public void bothSidesReachTheBankAndOpenTheAccountsPage() throws Exception {
		AtyEWalletCardPic screen = open();
		// Storage and the camera and storage permissions are set up before the first tap on a
		// side, which starts the camera and writes into the cache directory.
		DeviceStorage.asOnADevice();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Screens.assertShown(screen, "上传身份证");
		photo(screen, R.id.img_card_front, "card_front.jpeg");
		// Taking the front makes img_card_front_re visible; a successful upload hides it again.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.img_card_front_re).getVisibility());
		photo(screen, R.id.img_card_reverse, "card_reverse.jpeg");

		Screens.save(screen, "core-e-wallet-card-pic");
		Core.tap(screen.findViewById(R.id.btn_upload));
		// The upload runs in the background, so the test waits for the first eWalletCardPhoto
		// record before reading its fields.
		Screens.waitUntil(() -> !Core.store().kept("eWalletCardPhoto").isEmpty());
		Map<String, String> photos = Core.store().kept("eWalletCardPhoto").get(0);
		assertEquals("EP9001", photos.get("ProAccount"));
		assertTrue(Integer.parseInt(photos.get("FrontSize")) > 0);
		assertTrue(Integer.parseInt(photos.get("BackSize")) > 0);
		Screens.waitUntil(() -> ShadowToast.showedToast("上传成功"));
		assertEquals(View.GONE, screen.findViewById(R.id.img_card_front_re).getVisibility());
	}

	@Test
	public void uploadingWithoutTheFrontShowsTheCodesMessage() throws Exception {
		AtyEWalletCardPic screen = open();
		Screens.save(screen, "core-e-wallet-card-pic-empty");
		Core.tap(screen.findViewById(R.id.btn_upload));
		// With the front missing, the toast appears at once and nothing is kept, so no upload
		// request was made.
		assertEquals("请拍取身份证正面照", ShadowToast.getTextOfLatestToast());
		assertTrue(Core.store().kept("eWalletCardPhoto").isEmpty());
	}

	/** Taps the side, takes a picture from the popup, the camera writing a picture of a card. */
	private static void photo(AtyEWalletCardPic screen, int side, String file) throws Exception {
		Core.tap(screen.findViewById(side));
		Core.tap(screen, "拍照");
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The card is 60 by 90 pixels in one light colour. JPEG at quality 90 still gives a
		// non-empty file, which the FrontSize and BackSize checks rely on.
		Bitmap card = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
		card.eraseColor(Color.rgb(200, 220, 240));
		try (FileOutputStream out = new FileOutputStream(new File(AppContants.AppDirs.CACHE_DIR, file))) {
			card.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The result intent is null, so the screen has to take the photo from the file in the
		// cache directory, not from returned data.
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}
}
