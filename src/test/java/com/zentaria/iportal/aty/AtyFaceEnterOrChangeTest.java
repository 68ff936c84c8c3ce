/*
 * Drives the face-photo screen under Robolectric as a logged-in user with the camera allowed. It
 * takes a photo, retakes it, takes another and closes the screen, checking which texts and views
 * show at each step.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyFaceEnterOrChange;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Taking the face photo (录入面容ID, a menu item): a photo taken, taken again, and the screen closed with 完成. */
@RunWith(RobolectricTestRunner.class)
public class AtyFaceEnterOrChangeTest {

	@Test
	public void aPhotoIsTakenRetakenAndFinished() throws Exception {
		Screens.launchLoggedIn();
		// The permission is granted before setup() builds the activity, so it is already in place
		// when the screen is created and started.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		AtyFaceEnterOrChange screen = Robolectric.buildActivity(AtyFaceEnterOrChange.class,
				Screens.menuIntent(AtyFaceEnterOrChange.class, "3112", "录入面容ID")).setup().get();
		Shown.waitFor(screen, "录入面容ID", "请将面部置于圆框内");

		Shown.tap(screen, "拍照");
		Shown.waitFor(screen, "完成", "重拍");
		// After a photo, the tip line is hidden but keeps its place in the layout, because it is
		// INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_tip_info).getVisibility());
		Screens.save(screen, "face-enter");

		Shown.tap(screen, "重拍");
		Shown.waitFor(screen, "拍照", "请将面部置于圆框内");
		// Retaking hides the retake control again, so only 拍照 is offered.
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_again_take).getVisibility());

		Shown.tap(screen, "拍照");
		Shown.tap(screen, "完成");
		// isFinishing turns true once 完成 has called finish(), so no looper run is needed here.
		assertTrue(screen.isFinishing());
	}
}
