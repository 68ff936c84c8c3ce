/*
 * Grants only the camera permission, then walks from the settings screen through the
 * personal-information page to the permission screen. There it checks that camera reads as allowed
 * and location as not, and that tapping the location line starts the system's app-details settings
 * for this package.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyPermissionSetting;
import com.zentaria.iportal.aty.AtyPersonalInfoPermission;
import com.zentaria.iportal.aty.AtySetting;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Personal information and permissions (设置, 个人信息与权限): the system permissions the app holds,
 * each line opening the system's page for the app.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyPermissionSettingTest {

	@Test
	public void thePermissionsHeldAreShown() throws Exception {
		MenuScreens.startFresh();
		// Only camera is granted, so the location line is the one expected to read as not allowed.
		shadowOf(MenuScreens.app()).grantPermissions(Manifest.permission.CAMERA);
		AtySetting settings = MenuScreens.open(MenuScreens.menuIntent("2002"));
		settings.findViewById(R.id.ly_personalinfo_permission).performClick();
		AtyPersonalInfoPermission info = MenuScreens.open(Screens.started(settings, AtyPersonalInfoPermission.class));
		Screens.assertShown(info, "个人信息与权限");
		Screens.assertShown(info, "系统权限管理");
		info.findViewById(R.id.ly_sys_permission).performClick();

		AtyPermissionSetting screen = MenuScreens.open(Screens.started(info, AtyPermissionSetting.class));
		Screens.assertShown(screen, "系统权限管理");
		// The texts are read by view id, so each status is tied to its own line and not just found
		// somewhere on the screen.
		assertEquals("允许访问", text(screen, R.id.tv_camera));
		assertEquals("未允许访问", text(screen, R.id.tv_location));
		Screens.assertShown(screen, "允许访问");
		Screens.assertShown(screen, "未允许访问");
		Screens.save(screen, "permission-setting");

		screen.findViewById(R.id.ly_location).performClick();
		// The system page is identified by its action and by a package: URI naming this app.
		Intent system = shadowOf(screen).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, system.getAction());
		assertEquals("package:" + screen.getPackageName(), system.getDataString());
	}

	/**
	 * Reads the current text of a status line, looked up by its view id.
	 */
	private static String text(AtyPermissionSetting screen, int id) {
		return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
	}
}
