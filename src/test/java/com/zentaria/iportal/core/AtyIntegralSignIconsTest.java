package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyIntegralSign;
import com.zentaria.iportal.aty.AtyIntegralSignIcons;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The level icons page (每日签到 -> the level icon): its title, and back returns to the sign-in. */
@RunWith(RobolectricTestRunner.class)
public class AtyIntegralSignIconsTest {

	@Test
	public void theLevelIconOpensThePageAndBackClosesIt() throws Exception {
		Core.startLoggedIn("3001", "每日签到", AtyIntegralSign.class);
		AtyIntegralSign sign = Core.open(Core.menuIntent("3001"));
		sign.findViewById(R.id.img_icon_integral).performClick();

		AtyIntegralSignIcons icons = Core.open(Screens.started(sign, AtyIntegralSignIcons.class));
		assertEquals("每日签到", ((TextView) icons.findViewById(skin.support.R.id.title)).getText().toString());
		icons.findViewById(R.id.btn_back).performClick();
		assertTrue(icons.isFinishing());
	}
}
