package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zentaria.iportal.Screens;
import com.zentaria.iportal.zxing.aty.AtyCapture;
import com.zentaria.iportal.zxing.aty.AtyMyQRCodeDetailInfo;
import com.zentaria.iportal.zxing.aty.AtyScanResultTxt;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Scanning (menu item 扫一扫): the camera is a stand-in, so each test hands the screen what the
 * decoder reports (AtyCapture.handleDecode) and checks what the code does with it.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyCaptureTest {

	private static AtyCapture openScanner() throws Exception {
		Activity main = Core.startLoggedIn("4001", "扫一扫", AtyCapture.class);
		return Core.open(CoreMore.click(main, "4001"));
	}

	private static Result qr(String text) {
		return new Result(text, null, null, BarcodeFormat.QR_CODE);
	}

	@Test
	public void aScannedTextIsShown() throws Exception {
		AtyCapture capture = openScanner();
		capture.handleDecode(qr("会议室A-301 投影仪"), null);

		AtyScanResultTxt shown = Core.open(Screens.started(capture, AtyScanResultTxt.class));
		TextView text = shown.findViewById(R.id.scan_result);
		assertEquals("会议室A-301 投影仪", text.getText().toString());
		assertEquals(View.VISIBLE, text.getVisibility());
		Screens.save(shown, "core-scan-text");
	}

	@Test
	public void aColleaguesCardShowsTheColleague() throws Exception {
		AtyCapture capture = openScanner();
		Core.store().keep("qrCode", Screens.record("UserNo", "1001", "Code", "C100112345678", "Dept", "信息技术部"));
		capture.handleDecode(qr("iportal:C100112345678"), null);

		AtyMyQRCodeDetailInfo card = Core.open(CoreMore.waitStarted(capture, AtyMyQRCodeDetailInfo.class));
		assertEquals("演示用户", ((TextView) card.findViewById(R.id.tv_username)).getText().toString());
		assertEquals("1001", ((TextView) card.findViewById(R.id.tv_userid)).getText().toString());
		assertEquals("信息技术部", ((TextView) card.findViewById(R.id.tv_dept)).getText().toString());
		assertEquals("C100112345678", Core.store().kept("qrScan").get(0).get("Qrcode"));
	}

	@Test
	public void anUnknownCardIsReportedExpired() throws Exception {
		AtyCapture capture = openScanner();
		capture.handleDecode(qr("iportal:NOSUCHCODE"), null);

		AtyScanResultTxt shown = Core.open(CoreMore.waitStarted(capture, AtyScanResultTxt.class));
		assertEquals("此二维码已过期！", ((TextView) shown.findViewById(R.id.show_message)).getText().toString());
	}
}
