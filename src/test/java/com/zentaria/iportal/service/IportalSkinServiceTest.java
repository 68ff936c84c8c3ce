package com.zentaria.iportal.service;

import com.zentaria.iportal.frg.ServiceScreens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.service.IportalSkinService;
import com.zentaria.iportal.service.ServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import skin.support.SkinCompatManager;

/**
 * The skin service (service.IportalSkinService, started by ServiceManager.startSkinService; nothing
 * in the app calls that yet): the skin the server names is downloaded, unpacked and loaded, and
 * the app's own skin comes back when the server names none.
 */
@RunWith(RobolectricTestRunner.class)
public class IportalSkinServiceTest {

	@Test
	public void theServersSkinIsLoadedAndTheDefaultRestored() throws Exception {
		Screens.launchLoggedIn();
		Context app = RuntimeEnvironment.getApplication();
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			out.putNextEntry(new ZipEntry("blue.skin"));
			out.write("skin package".getBytes("UTF-8"));
			out.closeEntry();
		}
		ServiceScreens.store().keep("theme", Screens.record("Name", "blue", "Zip", Base64.getEncoder().encodeToString(zip.toByteArray())));

		new ServiceManager(app).startSkinService();
		ServiceScreens.runStarted(IportalSkinService.class);
		assertEquals("blue", AppPrefs.getString2(app, AppContants.SkinTag.SKIN_NAME.name()));
		assertTrue(new File(AppContants.AppDirs.THEME_DIR, "blue.skin").isFile());
		assertEquals("blue.skin", ReflectionHelpers.getField(SkinCompatManager.getInstance(), "skinName"));

		// the server names no skin any more: the app's own
		portalstub.PortalServer.shared().reset();
		new ServiceManager(app).startSkinService();
		ServiceScreens.runStarted(IportalSkinService.class);
		assertEquals("", AppPrefs.getString2(app, AppContants.SkinTag.SKIN_NAME.name()));
		assertEquals("", ReflectionHelpers.getField(SkinCompatManager.getInstance(), "skinName"));
	}
}
