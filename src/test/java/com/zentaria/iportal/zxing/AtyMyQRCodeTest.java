/*
 * Opens the user's card from the mine page after keeping a "qrCode" record for user 1001. It then
 * checks the shown texts and decodes the card's QR picture with zxing's QRCodeReader. The decoded
 * text must be "iportal:" followed by the kept Code, the same form the scanner tests pass to
 * handleDecode.
 */
package com.zentaria.iportal.zxing;

import com.zentaria.iportal.frg.FrgMineTest;
import com.zentaria.iportal.frg.ServiceScreens;
import com.zentaria.iportal.frg.Tabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.frg.FrgMine;
import com.zentaria.iportal.zxing.aty.AtyMyQRCode;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The user's card (zxing.aty.AtyMyQRCode, the "mine" page's card icon): the user, the department,
 * the notice and the card's code as a QR picture that a scanner reads.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyMyQRCodeTest {

	@Test
	public void theCardShowsTheUserAndTheirCode() throws Exception {
		AtyMain main = FrgMineTest.startWithMinePage();
		// The code record is kept before the mine page is shown, so the card's read can find it.
		ServiceScreens.store().keep("qrCode", Screens.record("UserNo", "1001", "Code", "C100112345678", "Dept", "信息技术部"));
		Tabs.show(main, new FrgMine(), "10002", "我的");
		ServiceScreens.waitFor(main, "签到");
		main.findViewById(R.id.my_card).performClick();
		AtyMyQRCode card = ServiceScreens.open(Screens.started(main, AtyMyQRCode.class));

		ServiceScreens.waitFor(card, "名片", "演示用户", "1001", "信息技术部", "名片仅限本人使用");
		ImageView code = card.findViewById(R.id.iv_qr_code);
		// The QR picture arrives later than the card's texts, so the test waits until the image
		// view holds a BitmapDrawable.
		Screens.waitUntil(() -> code.getDrawable() instanceof BitmapDrawable);
		// The view must be shown and laid out with a non-zero width, not just hold a bitmap.
		assertTrue(code.isShown() && code.getWidth() > 0);
		Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		// The ARGB pixels are copied row by row with stride equal to the width, which is the
		// layout RGBLuminanceSource expects. decode throws if the picture holds no readable code.
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
		assertEquals("iportal:C100112345678", read);
		Screens.save(card, "my-card");
	}
}
