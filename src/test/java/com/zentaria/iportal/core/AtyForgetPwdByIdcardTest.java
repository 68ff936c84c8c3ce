/*
 * Drives the ID-card appeal end to end under Robolectric. open() logs out, stores a controlInfo
 * record whose Text becomes the unlock screen's manual-entry link, taps that link and opens the
 * AtyForgetPwdByIdcard intent the unlock screen started. Each test then fills fields through
 * text(), which sets an EditText by id and returns it, and supplies the card photos through
 * takePhoto(), which answers the camera and crop activities each photo button starts. Outcomes are
 * read from the records the store keeps under dynamicCode and identityAppeal. The camera and
 * storage permissions are granted before any photo button is tapped.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyForgetPwdByIdcard;
import com.zentaria.iportal.aty.AtyUnlockByIDCard;
import com.zentaria.iportal.utils.CaptchaManager;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import portalstub.PortalServer;

/**
 * The appeal with the ID card (登录遇到问题 -> 身份证 -> 手动输入): ID number, phone, the picture
 * captcha, the SMS code and the card's two photos reach the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyForgetPwdByIdcardTest {

	/**
	 * Starts logged out because the appeal is reached from the login problems path, not from
	 * inside the app.
	 */
	private static AtyForgetPwdByIdcard open() throws Exception {
		Core.startLoggedOut();
		Core.store().keep("controlInfo", Screens.record("Flag", "3", "NeedCheck", "1", "Text", "无法扫描？手动输入身份证号"));
		// the intent AtyForgetPwdPre's ID-card row builds
		AtyUnlockByIDCard unlock = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyUnlockByIDCard.class)
				.putExtra("TYPE", "绑定手机号"));
		TextView byHand = unlock.findViewById(R.id.tv_check);
		// tv_check is filled once the screen has read controlInfo, and the tap below finds its
		// target by that text, so tapping before the wait would find nothing to tap.
		Screens.waitUntil(() -> byHand.getText().length() > 0);
		Core.tap(unlock, "手动输入身份证号");
		// Screens.started returns the intent the unlock screen launched, and Core.open builds the
		// appeal screen from that same intent, so its extras are the ones the real path passes.
		return Core.open(Screens.started(unlock, AtyForgetPwdByIdcard.class));
	}

	@Test
	public void theAppealWithTheCardsPhotosReachesTheServer() throws Exception {
		final AtyForgetPwdByIdcard screen = open();
		text(screen, R.id.et_id_card, "110101199202021234");
		EditText phone = text(screen, R.id.et_phone, "13900000002");
		// Calling onFocusChange with false imitates the phone field losing focus, which makes the
		// screen query telephoneStatusUrl; the wait confirms that request reached the server
		// before the test goes on.
		screen.onFocusChange(phone, false);
		Screens.waitUntil(() -> PortalServer.shared().calls().stream().anyMatch(c -> c.endsWith("/telephoneStatusUrl")));
		// the user reads the picture's code
		text(screen, R.id.et_security_code, CaptchaManager.getInstance().getCode());

		// The SMS request goes out with the ID, phone and picture code already entered; the tip
		// changing to the sent message shows the server accepted it.
		Core.tap(screen, "获取动态验证码");
		final TextView tip = screen.findViewById(R.id.tv_tip);
		Screens.waitUntil(() -> "验证码已发送至13900000002".equals(tip.getText().toString()));
		Screens.assertShown(screen, "验证码已发送至13900000002");
		// Each SMS the server sends is kept under dynamicCode; its Params must be E, and its Code
		// is typed back in as the user would read it from the message.
		Map<String, String> sms = Core.store().kept("dynamicCode").get(0);
		assertEquals("E", sms.get("Params"));
		text(screen, R.id.et_dynamic_code, sms.get("Code"));

		// Both permissions are granted up front because takePhoto expects the camera intent to be
		// the very next started activity, not a permission request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		takePhoto(screen, R.id.btn_add_front);
		takePhoto(screen, R.id.btn_add_back);

		Core.tap(screen, "立即申诉");
		Screens.waitUntil(() -> "申诉已提交，审核结果将以短信通知您".equals(tip.getText().toString()));
		Screens.assertShown(screen, "申诉已提交，审核结果将以短信通知您");
		Screens.save(screen, "core-forget-pwd-idcard");
		// FrontSize and BackSize must both be positive, which shows that the two JPEGs written by
		// takePhoto were read and sent with the appeal.
		Map<String, String> appeal = Core.store().kept("identityAppeal").get(0);
		assertEquals("UNLOCK", appeal.get("SubmitType"));
		assertEquals("110101199202021234", appeal.get("IdCard"));
		assertEquals("13900000002", appeal.get("Phone"));
		assertTrue(Integer.parseInt(appeal.get("FrontSize")) > 0);
		assertTrue(Integer.parseInt(appeal.get("BackSize")) > 0);
	}

	@Test
	public void anEmptyIdNumberShowsTheCodesMessageAndAWrongSmsCodeTheServers() throws Exception {
		final AtyForgetPwdByIdcard screen = open();
		// On an empty form the first check is the ID number, and it reports through a toast rather
		// than the tip line.
		Core.tap(screen, "立即申诉");
		assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());

		text(screen, R.id.et_id_card, "110101199202021234");
		text(screen, R.id.et_phone, "13900000002");
		text(screen, R.id.et_security_code, CaptchaManager.getInstance().getCode());
		Core.tap(screen, "获取动态验证码");
		final TextView tip = screen.findViewById(R.id.tv_tip);
		// Waits for both the kept code and the tip, so the next line can read the first
		// dynamicCode record without meeting an empty list.
		Screens.waitUntil(() -> !Core.store().kept("dynamicCode").isEmpty() && tip.getText().toString().startsWith("验证码已发送"));
		// Picks whichever of 000000 and 111111 differs from the code actually sent, so the entered
		// code is always wrong: a sent 000000 gets 111111, any other code gets 000000.
		text(screen, R.id.et_dynamic_code, "000000".equals(Core.store().kept("dynamicCode").get(0).get("Code")) ? "111111" : "000000");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		takePhoto(screen, R.id.btn_add_front);
		takePhoto(screen, R.id.btn_add_back);
		Core.tap(screen, "立即申诉");
		// The server's rejection shows in tv_tip, and the empty identityAppeal list below shows
		// nothing was stored for the rejected appeal.
		Screens.waitUntil(() -> "动态验证码错误或已失效".equals(tip.getText().toString()));
		Screens.assertShown(screen, "动态验证码错误或已失效");
		Screens.save(screen, "core-forget-pwd-idcard-wrong-code");
		assertTrue(Core.store().kept("identityAppeal").isEmpty());
	}

	@Test
	public void aCancelledCropAsksForThatPhotoAgain() throws Exception {
		final AtyForgetPwdByIdcard screen = open();
		text(screen, R.id.et_id_card, "110101199202021234");
		text(screen, R.id.et_phone, "13900000002");
		text(screen, R.id.et_security_code, CaptchaManager.getInstance().getCode());
		// No SMS is requested here; the code only has to fill the field so that the checks get as
		// far as the photos.
		text(screen, R.id.et_dynamic_code, "123456");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// the front is taken, then the user backs out of the crop
		DeviceStorage.asOnADevice();
		Core.tap(screen.findViewById(R.id.btn_add_front));
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		// Answering the camera with RESULT_OK makes the screen start the crop, and cancelling the
		// crop leaves no front picture, so the submit below reports the missing front photo.
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
		shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);

		Core.tap(screen, "立即申诉");
		assertEquals("请上传身份证正面照", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Returns the field so a caller can keep using the view, as the first test does to take focus
	 * off the phone field.
	 */
	private static EditText text(Activity screen, int id, String value) {
		EditText field = screen.findViewById(id);
		field.setText(value);
		return field;
	}

	/** Taps the photo button, lets the camera and the crop app answer, the crop writing a picture of a card. */
	private static void takePhoto(AtyForgetPwdByIdcard screen, int button) throws Exception {
		DeviceStorage.asOnADevice();
		Core.tap(screen.findViewById(button));
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		// Checking the action at each step fails at once if the button opened something other than
		// the camera and then the crop, in that order.
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop intent's output extra is where the screen expects the cropped file; the test
		// writes a 60 by 90 JPEG there, making the parent folders first so the write does not fail
		// on a missing directory.
		Uri output = crop.intent.getParcelableExtra("output");
		Bitmap card = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
		card.eraseColor(Color.rgb(200, 220, 240));
		new File(output.getPath()).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
			card.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// RESULT_OK is delivered only after the file exists, so the screen finds a real picture
		// when it handles the crop's result.
		shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, null);
	}
}
