/*
 * Drives the scan screen without a camera: each test opens AtyCapture through menu item 4001,
 * passes handleDecode a QR Result built by qr, and checks which screen the decoded text leads to.
 * Plain text opens AtyScanResultTxt with the text, an "iportal:" code whose rest matches a record
 * in the store opens the colleague's card, and an unmatched one is reported as expired.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zentaria.iportal.Screens;
import com.zentaria.iportal.zxing.aty.AtyCapture;
import com.zentaria.iportal.zxing.aty.AtyMyQRCodeDetailInfo;
import com.zentaria.iportal.zxing.aty.AtyScanResultTxt;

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
		// The main screen carries item 4001 titled 扫一扫 and routed to AtyCapture; tapping it starts
		// the scanner, which Core.open then brings up.
		Activity main = Core.startLoggedIn("4001", "扫一扫", AtyCapture.class);
		return Core.open(CoreMore.click(main, "4001"));
	}

	private static Result qr(String text) {
		// Only the text and the format reach handleDecode here; the raw bytes and result points
		// are left null.
		return new Result(text, null, null, BarcodeFormat.QR_CODE);
	}

	@Test
	public void aScannedTextIsShown() throws Exception {
		AtyCapture capture = openScanner();
		capture.handleDecode(qr("会议室A-301 投影仪"), null);

		AtyScanResultTxt shown = Core.open(Screens.started(capture, AtyScanResultTxt.class));
		Screens.assertShown(shown, "扫描结果");
		Screens.assertShown(shown, "会议室A-301 投影仪");
		Screens.save(shown, "core-scan-text");
	}

	@Test
	public void aColleaguesCardShowsTheColleague() throws Exception {
		AtyCapture capture = openScanner();
		// The record's Code equals the text after the "iportal:" prefix. The card then shows its
		// user number and department, and the lookup is kept under qrScan with that code as
		// Qrcode.
		Core.store().keep("qrCode", Screens.record("UserNo", "1001", "Code", "C100112345678", "Dept", "信息技术部"));
		capture.handleDecode(qr("iportal:C100112345678"), null);

		AtyMyQRCodeDetailInfo card = Core.open(CoreMore.waitStarted(capture, AtyMyQRCodeDetailInfo.class));
		Screens.assertShown(card, "演示用户");
		Screens.assertShown(card, "1001");
		Screens.assertShown(card, "信息技术部");
		Screens.save(card, "core-scan-colleague");
		assertEquals("C100112345678", Core.store().kept("qrScan").get(0).get("Qrcode"));
	}

	@Test
	public void anUnknownCardIsReportedExpired() throws Exception {
		AtyCapture capture = openScanner();
		capture.handleDecode(qr("iportal:NOSUCHCODE"), null);

		AtyScanResultTxt shown = Core.open(CoreMore.waitStarted(capture, AtyScanResultTxt.class));
		Screens.assertShown(shown, "此二维码已过期！");
		Screens.save(shown, "core-scan-expired");
	}
}
