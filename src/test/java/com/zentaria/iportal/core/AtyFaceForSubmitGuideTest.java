package com.zentaria.iportal.core;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.move.aty.AtyFaceForSubmit;
import com.zentaria.iportal.move.aty.AtyFaceForSubmitGuide;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The face collection guide the face check opens after three failed comparisons (with
 * SYS_USER_ID and SYS_USER_NAME): the user's tip from the server, then consent before the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyFaceForSubmitGuideTest {

	@Test
	public void theTipShowsTheUserAndNextNeedsConsent() throws Exception {
		Core.startLoggedIn();
		AtyFaceForSubmitGuide guide = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyFaceForSubmitGuide.class)
				.putExtra("SYS_USER_ID", "1001").putExtra("SYS_USER_NAME", "演示用户"));
		TextView tip = guide.findViewById(R.id.tv_tip_name);
		Screens.waitUntil(() -> tip.getText().toString().contains("身份证：1101**********1237"));
		Screens.assertShown(guide, "身份证：1101**********1237");
		Screens.assertShown(guide, "姓名：演示用户");
		Screens.save(guide, "core-face-submit-guide");

		// Next takes no tap until the user consents
		assertFalse(guide.findViewById(R.id.btn_next).isClickable());
		Core.tap(guide.findViewById(R.id.ll_service_terms_book));
		assertTrue(guide.findViewById(R.id.btn_next).isClickable());
		Core.tap(guide, "下一步");
		Intent next = Screens.started(guide, AtyFaceForSubmit.class);
		assertNotNull(next);
		assertEquals("1001", next.getStringExtra("SYS_USER_ID"));
	}
}
