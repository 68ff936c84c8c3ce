package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyCheckFaceLiving;
import com.zentaria.iportal.aty.AtyCheckFacePwd;
import com.zentaria.iportal.aty.AtyGridView;
import com.zentaria.iportal.aty.AtyIntegralSign;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.move.aty.AtyFaceForSubmitGuide;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The face check before a menu item that asks for it (IsValidate 2): a recognized face, or the
 * password instead, opens the item. The face SDK is a stand-in: the tests hand the screen the
 * SDK's verdict (setName) and check what the screen does with it.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyCheckFaceLivingTest {

	/** Starts with a menu item 每日签到 that needs the face check and taps it; returns the face screen. */
	static AtyCheckFaceLiving openFaceCheckOfMenuItem() throws Exception {
		Activity main = Core.startLoggedIn("3001", "每日签到", AtyIntegralSign.class);
		GridViewItemInfo item = (GridViewItemInfo) Core.menuIntent("3001").getSerializableExtra("itemInfo");
		item.setIsValidate(2);
		// the grid's routing, as the face screen itself calls it; the grid drops a tap at the same
		// place within 0.5 s of the one before
		Thread.sleep(600);
		new AtyGridView() {
			@Override
			protected void initData() {
			}
		}.clickStartAty(item, main, 0);
		Intent face = Screens.started(main, AtyCheckFaceLiving.class);
		assertNotNull(face);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		AtyCheckFaceLiving screen = Core.open(face);
		// the check takes the user a moment: the grid drops a second open of the item within 0.5 s
		Thread.sleep(600);
		return screen;
	}

	@Test
	public void aRecognizedFaceOpensTheMenuItem() throws Exception {
		AtyCheckFaceLiving face = openFaceCheckOfMenuItem();
		Screens.assertShown(face, "1001");
		face.setName("用户本人0", null, null, 1f);
		Screens.assertShown(face, "识别成功");
		Screens.save(face, "core-face-check-success");
		Intent menu = Screens.started(face, AtyIntegralSign.class);
		assertNotNull(menu);
		assertEquals(0, ((GridViewItemInfo) menu.getSerializableExtra("itemInfo")).getIsValidate());
		assertTrue(face.isFinishing());
	}

	@Test
	public void aFaceNotRecognizedOffersThePasswordWhichOpensTheMenuItem() throws Exception {
		AtyCheckFaceLiving face = openFaceCheckOfMenuItem();
		face.setName("", null, null, 0f);
		Screens.assertShown(face, "对比失败，请重新识别");
		Core.tap(face, "使用密码");
		ShadowActivity.IntentForResult ask = shadowOf(face).getNextStartedActivityForResult();
		assertEquals(AtyCheckFacePwd.class.getName(), ask.intent.getComponent().getClassName());

		AtyCheckFacePwd pwd = Core.open(ask.intent);
		Screens.assertShown(pwd, "1001");
		((TextView) pwd.findViewById(R.id.edit_content)).setText("123456");
		Screens.save(pwd, "core-face-check-password");
		Core.tap(pwd, "确定");
		Screens.waitUntil(pwd::isFinishing);
		assertEquals("OK", Core.store().kept("checkPassword").get(0).get("Result"));

		shadowOf(face).receiveResult(ask.intent, shadowOf(pwd).getResultCode(), shadowOf(pwd).getResultIntent());
		assertNotNull(Screens.started(face, AtyIntegralSign.class));
		assertTrue(face.isFinishing());
	}

	@Test
	public void threeFailedComparisonsOfferTheFaceCollection() throws Exception {
		AtyCheckFaceLiving face = openFaceCheckOfMenuItem();
		face.setName("", null, null, 0f);
		for (int i = 0; i < 2; i++) {
			// 重新识别, and the recognizer does not know the face again
			Core.tap(face.findViewById(R.id.btn_again));
			face.setName("", null, null, 0f);
		}
		Screens.save(face, "core-face-check-collect");
		Core.tap(face, "人脸采集");
		assertEquals("1001", Screens.started(face, AtyFaceForSubmitGuide.class).getStringExtra("SYS_USER_ID"));
		assertTrue(face.isFinishing());
	}
}
