/*
 * Makes a round trip through a circle group's QR code. The code screen draws the group's code
 * image, the test decodes that image with ZXing, and it hands the text to a scanner opened with
 * CIRCLE_SCAN. The scanner joins the logged-in user to the group and opens the group's chat with
 * its id and name.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zentaria.iportal.Screens;
import com.zentaria.iportal.circle.aty.AtyCircleGroupChat;
import com.zentaria.iportal.circle.aty.AtyCircleGroupCode;
import com.zentaria.iportal.zxing.aty.AtyCapture;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A circle group's QR code (the group detail opens it with GROUP_ID, GROUP_NAME, GROUP_SIZE and
 * IS_ALTER) and a colleague scanning it from the circle's add menu (AtyCapture with CIRCLE_SCAN):
 * the colleague joins the group and its chat opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyCircleGroupCodeTest {

	@Test
	public void scanningAGroupsCodeJoinsTheGroup() throws Exception {
		Core.startLoggedIn();
		// This is the group the drawn code must name: id G42, owned by U1002, kept under
		// circleGroup.
		Core.store().keep("circleGroup", Screens.record("GroupId", "G42", "Name", "安全月小组", "Owner", "U1002"));
		AtyCircleGroupCode code = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyCircleGroupCode.class)
				.putExtra("GROUP_ID", "G42").putExtra("GROUP_NAME", "安全月小组").putExtra("GROUP_ICON", "")
				.putExtra("IS_ALTER", "1").putExtra("GROUP_SIZE", "3"));
		Screens.assertShown(code, "安全月小组");
		Screens.save(code, "core-circle-group-code");
		Bitmap qr = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.img_code)).getDrawable()).getBitmap();
		// getPixels fills one ARGB int per pixel, row by row, with the stride equal to the width;
		// a 300 by 300 image gives 90000 ints.
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		// HybridBinarizer turns the luminance into black and white before MultiFormatReader finds
		// and decodes the code. The text is therefore whatever the screen actually drew, not the
		// extras it was given.
		String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();

		AtyCapture capture = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyCapture.class)
				.putExtra("CIRCLE_SCAN", true));
		capture.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
		Intent chat = CoreMore.waitStarted(capture, AtyCircleGroupChat.class);
		assertEquals("G42", chat.getStringExtra("GROUP_ID"));
		assertEquals("安全月小组", chat.getStringExtra("GROUP_NAME"));
		// The join is recorded for the logged-in account U1001, as the first groupMember record.
		assertEquals("U1001", Core.store().kept("groupMember").get(0).get("AccountId"));
	}
}
