/*
 * Robolectric test of the picture screen. It writes a blue 40 by 30 PNG to the cache directory and
 * opens the screen with that file's path and waterMark true. It checks that the bitmap is decoded
 * and laid out, that the user number 1001 shows as the watermark, and that the window carries
 * FLAG_SECURE. The back button must then finish the screen.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyPicShow;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A picture a web page hands over (AtyWebView02's download of a .jpg/.png opens AtyPicShow with
 * "filePath" and "waterMark"): shown, marked with the user's number, and kept from screenshots.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyPicShowTest {

	@Test
	public void aDownloadedPictureShowsMarkedWithTheUserAndCannotBeCaptured() throws Exception {
		Core.startLoggedIn();
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notice.png");
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// The quality value 100 has no effect for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		AtyPicShow screen = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyPicShow.class)
				.putExtra("filePath", picture.getAbsolutePath()).putExtra("waterMark", true));
		ImageView shown = screen.findViewById(R.id.zoom_image);
		// The image view must hold a bitmap decoded from the written file.
		assertNotNull(((BitmapDrawable) shown.getDrawable()).getBitmap());
		assertTrue(shown.isShown() && shown.getWidth() > 0);
		// The watermark text is the logged-in user's number followed by a space.
		Screens.assertShown(screen, "1001 ");
		// Masking the window flags with FLAG_SECURE checks that bit alone, whatever other flags
		// are set.
		assertEquals(WindowManager.LayoutParams.FLAG_SECURE,
				screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
		Screens.save(screen, "core-pic-show");

		Screens.assertShown(screen, "返回").performClick();
		assertTrue(screen.isFinishing());
	}
}
