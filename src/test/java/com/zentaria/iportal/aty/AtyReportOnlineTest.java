/*
 * Covers the online check-in pages, each opened straight from an intent after startFresh and, in
 * most tests, a seeded checkInHire record for F3001. The login page refuses an empty ID and sends
 * a code to the typed phone. Once the counter shows seconds, it starts AtyReportOnlineInput with
 * the hire's extras. The barcode page looks up the hire by ID number and starts
 * AtyReportOnlineCodeCheck, which shows and reports a result handed back from AtyCapture. The ID
 * card pages reject an unknown number, take one photo by camera and one from the gallery, and
 * upload both sides before finishing.
 */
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
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.core.DeviceStorage;
import com.zentaria.iportal.aty.AtyReportOnline;
import com.zentaria.iportal.aty.AtyReportOnlineCode;
import com.zentaria.iportal.aty.AtyReportOnlineCodeCheck;
import com.zentaria.iportal.aty.AtyReportOnlineIdCard;
import com.zentaria.iportal.aty.AtyReportOnlineIdCardInfo;
import com.zentaria.iportal.aty.AtyReportOnlineInput;
import com.zentaria.iportal.zxing.aty.AtyCapture;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * The online check-in (nothing in the code opens it: its own intent): without an ID number it asks
 * for one; a code goes to the hire's phone; the hire's ID number opens the form the server names
 * (here the plain one, AtyReportOnlineInput, handed the hire's number, name and kind); the
 * contract's barcode page finds the hire, whose scanned barcode is reported; the ID card page finds the hire whose ID
 * card's two sides (one taken, one picked) are uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyReportOnlineTest {

	@Test
	public void theHiresIdNumberOpensTheCheckInForm() throws Exception {
		MenuScreens.startFresh();
		MenuScreens.store().keep("checkInHire", Screens.record("IdCard", "140101199901011234", "EmpNo", "F3001",
				"Name", "李新", "Phone", "13900001111", "Case", "3", "TipUrl", "", "IsTyUser", "0", "IsTrainer", "0"));

		final AtyReportOnline screen = MenuScreens.open(new Intent(MenuScreens.app(), AtyReportOnline.class));
		Screens.assertShown(screen, "线上报到");
		Screens.assertShown(screen, "指引图片");
		// Logging in with the ID field still empty is expected to be refused by toast.
		screen.findViewById(R.id.report_login_bt).performClick();
		assertEquals("输入的身份证号不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.report_password_et)).setText("140101199901011234");
		((EditText) screen.findViewById(R.id.report_p_et)).setText("13900001111");
		MenuScreens.tap(screen, "点击获取");
		// The code request is expected to be kept as an inductionCode record carrying the typed
		// phone.
		Screens.waitUntil(() -> !MenuScreens.store().kept("inductionCode").isEmpty());
		assertEquals("13900001111", MenuScreens.store().kept("inductionCode").get(0).get("Phone"));
		// The code button's text ending in s shows the countdown has begun; this is waited on
		// before the screenshot.
		Screens.waitUntil(() -> MenuScreens.onScreenText(screen.findViewById(R.id.report_getauthcode_tx)).endsWith("s"));
		Screens.save(screen, "report-online");

		// Logging in now is expected to start AtyReportOnlineInput with the hire's number, name,
		// kind and trainer flag copied into its extras.
		screen.findViewById(R.id.report_login_bt).performClick();
		final Intent[] form = new Intent[1];
		Screens.waitUntil(() -> (form[0] = Screens.started(screen, AtyReportOnlineInput.class)) != null);
		assertEquals("F3001", form[0].getStringExtra("ACCOUNT"));
		assertEquals("李新", form[0].getStringExtra("NAME"));
		assertEquals("3", form[0].getStringExtra("CASE_TYPE"));
		assertEquals("0", form[0].getStringExtra("ISTRAINER"));

		// 合同条形码报到 is tapped on the same login page and must start the barcode page.
		MenuScreens.tap(screen, "合同条形码报到");
		assertNotNull(Screens.started(screen, AtyReportOnlineCode.class));
	}

	@Test
	public void theContractsBarcodePageFindsTheHireWhoseBarcodeIsReported() throws Exception {
		MenuScreens.startFresh();
		MenuScreens.store().keep("checkInHire", Screens.record("IdCard", "140101199901011234", "EmpNo", "F3001",
				"Name", "李新", "Phone", "13900001111", "Case", "3"));

		final AtyReportOnlineCode code = MenuScreens.open(new Intent(MenuScreens.app(), AtyReportOnlineCode.class));
		Screens.assertShown(code, "新人劳动合同条形码扫描");
		MenuScreens.tap(code, "下一步");
		// Pressing 下一步 with no ID number is refused by toast.
		assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
		((EditText) code.findViewById(R.id.edt_card_no)).setText("140101199901011234");
		MenuScreens.tap(code, "下一步");
		final Intent[] scan = new Intent[1];
		// The scan page is expected to start with the EmpNo and name of the hire found by the
		// typed ID number.
		Screens.waitUntil(() -> (scan[0] = Screens.started(code, com.zentaria.iportal.aty.AtyReportOnlineCodeCheck.class)) != null);
		assertEquals("F3001", scan[0].getStringExtra("EmpNo"));
		assertEquals("李新", scan[0].getStringExtra("name"));
		Screens.save(code, "report-online-code");

		// the contract's barcode, as the scanner's decoder reads it (the camera is a stand-in), is reported
		AtyReportOnlineCodeCheck check = MenuScreens.open(scan[0]);
		Screens.assertShown(check, "李新");
		check.findViewById(R.id.img_code).performClick();
		// The scan button is expected to start a scanner for a result; that intent is then used to
		// open AtyCapture directly.
		ShadowActivity.IntentForResult scanner = shadowOf(check).getNextStartedActivityForResult();
		AtyCapture capture = MenuScreens.open(scanner.intent);
		// handleDecode is given a CODE_128 result holding the contract's number, with null as its
		// second argument.
		capture.handleDecode(new Result("20240315001", null, null, BarcodeFormat.CODE_128), null);
		// The result code and intent AtyCapture set are delivered back to the check page by hand,
		// because Robolectric does not route activity results between activities by itself.
		shadowOf(check).receiveResult(scanner.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		MenuScreens.close(capture);
		Screens.assertShown(check, "20240315001");
		// Tapping agree is expected to show the notice that only the barcode at the top of the
		// contract counts.
		MenuScreens.tap(check, "agree");
		Screens.assertShown(check, "仅扫描合同上方的条形码有效");
		Screens.save(check, "report-online-code-check");
		// btn_save is looked up through Screens.topmost rather than on the check page, since it
		// lies in a window above it.
		Screens.topmost(R.id.btn_save).performClick();
		Screens.waitUntil(() -> "报到成功".equals(ShadowToast.getTextOfLatestToast()));
		// The kept contractBarcode record pairs the hire's EmpNo with the decoded text.
		Map<String, String> reported = MenuScreens.store().kept("contractBarcode").get(0);
		assertEquals("F3001", reported.get("EmpNo"));
		assertEquals("20240315001", reported.get("Code"));
	}

	@Test
	public void theIdCardsPhotosAreTakenPickedAndUploaded() throws Exception {
		MenuScreens.startFresh();
		MenuScreens.store().keep("checkInHire", Screens.record("IdCard", "140101199901011234", "EmpNo", "F3001",
				"Name", "李新", "Phone", "13900001111", "Case", "3"));

		final AtyReportOnlineIdCard idCard = MenuScreens.open(new Intent(MenuScreens.app(), AtyReportOnlineIdCard.class));
		Screens.assertShown(idCard, "新人上传身份证照片");
		((EditText) idCard.findViewById(R.id.edt_card_no)).setText("140101199900000000");
		// An ID number with no matching checkInHire record is expected to be refused with
		// 未查询到您的报到信息.
		MenuScreens.tap(idCard, "下一步");
		Screens.waitUntil(() -> "未查询到您的报到信息".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) idCard.findViewById(R.id.edt_card_no)).setText("140101199901011234");
		MenuScreens.tap(idCard, "下一步");
		final Intent[] next = new Intent[1];
		Screens.waitUntil(() -> (next[0] = Screens.started(idCard, AtyReportOnlineIdCardInfo.class)) != null);
		Screens.save(idCard, "report-online-idcard");

		final AtyReportOnlineIdCardInfo info = MenuScreens.open(next[0]);
		Screens.assertShown(info, "姓名：李新");
		Screens.assertShown(info, "工号：F3001");
		// Camera and storage permissions are granted up front so the photo steps are not held up
		// by a permission request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		DeviceStorage.asOnADevice();

		// the front taken with the camera, which writes the photo where the screen names
		MenuScreens.onScreen(info.findViewById(R.id.request_front_idcard)).performClick();
		// take picture starts the camera for a result; its EXTRA_OUTPUT uri names the file the
		// page will read back.
		Screens.topmost(R.id.btn_take_picture).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Only the uri's last path segment is used, joined to CACHE_DIR plus ROICTAG. The result
		// then carries no data intent because the photo is already on disk.
		photo(new File(AppContants.AppDirs.CACHE_DIR + AtyReportOnlineIdCardInfo.ROICTAG, output.getLastPathSegment()));
		shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// the back picked from the gallery
		MenuScreens.onScreen(info.findViewById(R.id.request_back_idcard)).performClick();
		Screens.topmost(R.id.btn_pick_picture).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
		File picked = new File(AppContants.AppDirs.CACHE_DIR, "idcard_back.jpg");
		photo(picked);
		// The gallery result names the picked file through a file uri set as its data.
		shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// Both image views must hold a drawable once the two results are received.
		assertNotNull(((ImageView) info.findViewById(R.id.request_front_idcard)).getDrawable());
		assertNotNull(((ImageView) info.findViewById(R.id.request_back_idcard)).getDrawable());
		Screens.save(info, "report-online-idcard-info");
		// the copies sent are written as the user looks at the photos
		final File front = new File(AppContants.AppDirs.CACHE_DIR + AtyReportOnlineIdCardInfo.ROICTAG + "F3001_140101199901011234_A.jpg");
		final File back = new File(AppContants.AppDirs.CACHE_DIR + AtyReportOnlineIdCardInfo.ROICTAG + "F3001_140101199901011234_B.jpg");
		Screens.waitUntil(() -> front.length() > 0 && back.length() > 0);

		MenuScreens.tap(info, "同意并提交");
		// The test waits for the page to finish before reading the toast and the kept upload
		// records.
		Screens.waitUntil(info::isFinishing);
		assertEquals("您已完成上传身份证", ShadowToast.getTextOfLatestToast());
		List<Map<String, String>> sent = MenuScreens.store().kept("checkInIdCard");
		// Two records are expected, side A kept before side B, the second carrying the hire's
		// number and ID number.
		assertEquals(2, sent.size());
		assertEquals("A", sent.get(0).get("Side"));
		assertEquals("B", sent.get(1).get("Side"));
		assertEquals("F3001", sent.get(1).get("EmpNo"));
		assertEquals("140101199901011234", sent.get(1).get("IdCard"));
	}

	@Test
	public void theIdCardPagesBackButtonClosesIt() throws Exception {
		MenuScreens.startFresh();
		// The page is opened with its idCard, empNo and name extras given directly, skipping the
		// lookup pages.
		final AtyReportOnlineIdCardInfo info = MenuScreens.open(new Intent(MenuScreens.app(), AtyReportOnlineIdCardInfo.class)
				.putExtra("idCard", "140101199901011234").putExtra("empNo", "F3001").putExtra("name", "李新"));
		MenuScreens.onScreen(info.findViewById(R.id.btn_back)).performClick();
		assertTrue(info.isFinishing());
	}

	/** A photo of an ID card, as the camera or the gallery leaves it. */
	private static void photo(File file) throws Exception {
		// A 320 by 200 ARGB bitmap filled with one colour gives the pages a real JPEG file to
		// read.
		Bitmap photo = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(200, 220, 240));
		// Parent directories are created first, since the cache subfolder may not exist yet.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			// The photo is written as JPEG at quality 90, and try-with-resources closes the stream
			// even if compress throws.
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}
}
