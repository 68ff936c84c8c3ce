package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyCheckFace2;
import com.zentaria.iportal.aty.AtyIntegralSign;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.dao.OfflineDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import portalstub.PortalServer;

/**
 * The face check that sends the camera's frame to the server (AtyCheckFace2) before a menu item
 * that asks for the face (IsValidate 2): nothing in the program starts it, so it is opened with
 * the intent the home menu builds for such an item (AtyGridView.clickStartAty). The camera is the
 * emulator's: the test hands the screen the frame the preview would.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyCheckFace2Test {

	/** Starts with a menu item 每日签到 on the server's menu; opens the face check the item asks for. */
	private static AtyCheckFace2 open(boolean faceCollected) throws Exception {
		PortalServer.shared().reset();
		PortalServer.shared().store().addMenuItem("3001", "每日签到", "Native", AtyIntegralSign.class.getName(), "");
		if (faceCollected) {
			PortalServer.shared().store().keep("empPhoto", Screens.record("EmpNo", "1001", "DataSource", "Entrance", "EmpPhoto", ""));
		}
		Screens.logInDemoUser();
		final Activity main = Screens.launchAgain();
		Screens.waitUntil(() -> new OfflineDBHelper(main).getMenuItemById("3001") != null);
		GridViewItemInfo item = new OfflineDBHelper(main).getMenuItemById("3001");
		item.setIsValidate(2);
		Intent face = new Intent(main, AtyCheckFace2.class)
				.putExtra("itemInfo", item).putExtra("FLAG", "3001").putExtra("workStation", false);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		return Robolectric.buildActivity(AtyCheckFace2.class, face).setup().get();
	}

	private static Bitmap frame() {
		Bitmap frame = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
		frame.eraseColor(Color.rgb(230, 190, 160));
		return frame;
	}

	@Test
	public void aKnownFaceOpensTheMenuItem() throws Exception {
		final AtyCheckFace2 screen = open(true);
		Shown.waitFor(screen, "1001", "人脸识别中");
		Screens.save(screen, "check-face2");

		screen.onPreviewFrame(frame());
		Screens.waitUntil(screen::isFinishing);
		Intent opened = Screens.started(screen, AtyIntegralSign.class);
		assertNotNull(opened);
		assertEquals(0, ((GridViewItemInfo) opened.getSerializableExtra("itemInfo")).getIsValidate());
		Map<String, String> check = PortalServer.shared().store().kept("faceCheck").get(0);
		assertEquals("1001", check.get("EmpNo"));
		assertEquals("Entrance", check.get("DataSource"));
		assertEquals("3001", check.get("MenuId"));
	}

	@Test
	public void aFaceNeverCollectedOffersAnotherTryAndThePassword() throws Exception {
		final AtyCheckFace2 screen = open(false);
		screen.onPreviewFrame(frame());
		Shown.waitFor(screen, "未采集人脸，请先采集", "重新识别", "密码验证");
		assertTrue(PortalServer.shared().store().kept("faceCheck").isEmpty());
	}
}
