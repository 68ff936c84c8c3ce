package com.zentaria.iportal.food;

import com.zentaria.iportal.life.Life;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.core.DeviceStorage;
import com.zentaria.iportal.food.aty.AtyApplyRunningMan;
import com.zentaria.iportal.food.aty.AtyPersonalTailor;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;

import portalstub.Store;

/**
 * Applying to be a runner (申请成为跑客 on the personal tailor's home): the form's notes, its notes
 * page and own message, the ID card's photos taken with the camera, the phone changed with the SMS code
 * the server sent, the application sent with the new phone and found under review when sent again.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyApplyRunningManTest {

	/** The camera the screen started takes a photo into the address it names and hands it back. */
	private static void takePhoto(AtyApplyRunningMan screen, int button) throws Exception {
		screen.findViewById(button).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(240, 230, 200));
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (OutputStream out = screen.getContentResolver().openOutputStream(output)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}

	/** The form filled in with the card's three photos. */
	private static void fillIn(AtyApplyRunningMan screen) throws Exception {
		Tailor.type(screen, R.id.et_place, "郑州航空港");
		Tailor.type(screen, R.id.et_alipay_account, "demo@example.com");
		takePhoto(screen, R.id.btn_idcard_front);
		takePhoto(screen, R.id.btn_idcard_back);
		takePhoto(screen, R.id.btn_idcard_people);
	}

	@Test
	public void anApplicationIsSentWithTheCardsPhotosAndFoundUnderReview() throws Exception {
		Store store = Tailor.keep();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// the phone number the login stores with the user
		AppPrefs.setUserTelNum(RuntimeEnvironment.getApplication(), "13800000000");
		AtyPersonalTailor home = Tailor.open();
		DeviceStorage.asOnADevice();
		MediaStoreStandIn.register();
		Life.tap(home, "申请成为跑客");
		AtyApplyRunningMan screen = Life.openStarted(home, AtyApplyRunningMan.class);
		Life.waitFor(screen, "1001", "演示用户", "13800000000");
		// the notes, once the server has answered
		Screens.waitUntil(() -> ((TextView) screen.findViewById(R.id.tv_notices)).getText().length() > 0);
		Life.scrollTo(screen, "跑腿费在发单时支付");
		Life.waitFor(screen, "身份证正面", "跑腿费在发单时支付");
		// the notes for applicants: a page of the server's
		screen.findViewById(R.id.img_notice).performClick();
		assertEquals(store.baseUrl() + "/runningManNoticeUrl", Tailor.pageOpened(screen));

		Tailor.type(screen, R.id.et_idcard, "410101199001011234");
		Life.tap(screen, "提交");
		assertEquals("请输入居住地址", ShadowToast.getTextOfLatestToast());

		fillIn(screen);
		// the phone changed (修改): an empty phone gets no code, a wrong code is refused, the code sent is taken
		Life.tap(screen, "修改");
		Life.tap(screen, "点击获取");
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		assertTrue(store.kept("authCode").isEmpty());
		((EditText) Screens.topmost(R.id.edit_new_phone)).setText("13900002222");
		Life.tap(screen, "点击获取");
		Screens.waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		String code = store.kept("authCode").get(0).get("Code");
		((EditText) Screens.topmost(R.id.edit_code)).setText("000000".equals(code) ? "111111" : "000000");
		Life.tap(screen, "right save");
		assertEquals("动态验证码不正确", ShadowToast.getTextOfLatestToast());
		((EditText) Screens.topmost(R.id.edit_code)).setText(code);
		Screens.save(screen, "tailor-apply-phone");
		Life.tap(screen, "right save");
		Life.waitFor(screen, "13900002222");
		Screens.save(screen, "tailor-apply");
		Life.tap(screen, "提交");
		Life.waitFor(screen, "确定");
		Life.tap(screen, "确定");
		assertTrue(screen.isFinishing());
		assertEquals("13900002222", store.kept("tailorRunner").get(0).get("Tel"));

		// applied again: the server's word on the application it keeps
		Life.tap(home, "申请成为跑客");
		AtyApplyRunningMan again = Life.openStarted(home, AtyApplyRunningMan.class);
		Tailor.type(again, R.id.et_idcard, "410101199001011234");
		fillIn(again);
		Life.tap(again, "提交");
		Life.waitFor(again, "您的申请审核中");
		Screens.save(again, "tailor-apply-again");
	}
}
