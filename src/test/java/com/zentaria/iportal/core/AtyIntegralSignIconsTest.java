/*
 * Opens the daily sign-in through menu item 3001, which Core.startLoggedIn ties to 每日签到 and
 * AtyIntegralSign, then taps its level icon. The AtyIntegralSignIcons screen that this starts must
 * show the menu title and finish when its 返回 control is tapped.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertTrue;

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
		Core.tap(sign.findViewById(R.id.img_icon_integral));

		AtyIntegralSignIcons icons = Core.open(Screens.started(sign, AtyIntegralSignIcons.class));
		Screens.assertShown(icons, "每日签到");
		Screens.save(icons, "core-integral-sign-icons");
		Core.tap(icons, "返回");
		assertTrue(icons.isFinishing());
	}
}
