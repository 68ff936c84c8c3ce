package com.zentaria.iportal.part03;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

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

	private static String text(AtyFaceEnterOrChange screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void aPhotoIsTakenRetakenAndFinished() throws Exception {
		Screens.launchLoggedIn();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		AtyFaceEnterOrChange screen = Robolectric.buildActivity(AtyFaceEnterOrChange.class,
				Screens.menuIntent(AtyFaceEnterOrChange.class, "3112", "录入面容ID")).setup().get();
		assertEquals("录入面容ID", text(screen, R.id.title));

		screen.findViewById(R.id.tv_take_photo).performClick();
		assertEquals("完成", text(screen, R.id.tv_take_photo));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_again_take).getVisibility());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_tip_info).getVisibility());
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		Screens.save(screen, "p03-face-enter");

		screen.findViewById(R.id.tv_again_take).performClick();
		assertEquals("拍照", text(screen, R.id.tv_take_photo));
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_again_take).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_tip_info).getVisibility());

		screen.findViewById(R.id.tv_take_photo).performClick();
		screen.findViewById(R.id.tv_take_photo).performClick();
		assertTrue(screen.isFinishing());
	}
}
