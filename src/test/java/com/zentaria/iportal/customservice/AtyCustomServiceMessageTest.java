/*
 * Opens the customer service with the robot's greeting, reaches the message form through 留言 in the
 * menu under the input bar, and checks the form. The test counts the typed words against a 200
 * limit, hands back one photo as the chooser's result and checks that the photo is drawn and
 * visible in the grid. The helpers of AtyCustomServiceTest do the opening.
 */
package com.zentaria.iportal.customservice;

import com.zentaria.iportal.frg.ServiceScreens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.customservice.ui.AtyCustomService;
import com.zentaria.iportal.customservice.ui.AtyCustomServiceMessage;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPickerActivity;

/**
 * The customer service's message form (留言 under its input bar, customservice.ui.AtyCustomServiceMessage):
 * the words typed are counted up to 200, and the photos chosen show in its grid.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyCustomServiceMessageTest {

	@Test
	public void theWordsAreCountedAndTheChosenPhotoShows() throws Exception {
		AtyCustomService service = AtyCustomServiceTest.openWithRobot();
		ServiceScreens.waitFor(service, "您好，我是智能客服小爱");
		// The add button shows the menu that holds 留言.
		service.findViewById(R.id.iv_add).performClick();
		ServiceScreens.waitFor(service, "留言");
		AtyCustomServiceTest.menuImage(service, "留言").performClick();
		// The form is opened from the intent the service started.
		AtyCustomServiceMessage message = ServiceScreens.open(Screens.started(service, AtyCustomServiceMessage.class));

		EditText advice = message.findViewById(R.id.et_advice);
		advice.setText("宿舍热水器坏了");
		// Seven characters give 7/200.
		ServiceScreens.waitFor(message, "7/200");
		// past 200 words the text is cut at 200
		StringBuilder longText = new StringBuilder();
		// 23 runs of 10 characters make 230, which the form cuts to 200.
		for (int i = 0; i < 23; i++) {
			longText.append("一二三四五六七八九十");
		}
		advice.setText(longText);
		ServiceScreens.waitFor(message, "200/200");
		assertEquals(200, advice.getText().length());

		// the chooser's answer: one photo
		ServiceScreens.tap(message, "选择图片");
		Intent picker = Screens.started(message, PhotoPickerActivity.class);
		assertNotNull(picker);
		ArrayList<String> photos = new ArrayList<>();
		photos.add(photo().getPath());
		// The chosen photo paths go back in the SELECTED_PHOTOS list extra.
		shadowOf(message).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
		GridView grid = message.findViewById(R.id.gv_picks);
		// The grid is expected to hold two cells, and the first must have a drawable before it is
		// checked.
		Screens.waitUntil(() -> grid.getChildCount() == 2
				&& ((ImageView) grid.getChildAt(0).findViewById(R.id.img_upload)).getDrawable() != null);
		ImageView shown = grid.getChildAt(0).findViewById(R.id.img_upload);
		Rect onScreen = new Rect();
		// Beyond having a drawable, the image must be shown, have a size and lie at least partly
		// on screen.
		assertTrue(shown.isShown() && shown.getWidth() > 0 && shown.getHeight() > 0 && shown.getGlobalVisibleRect(onScreen));
		Screens.save(message, "custom-service-message");
	}

	/**
	 * Writes a 120 by 80 solid blue bitmap as a JPEG at quality 90 into the app's files directory,
	 * and returns that file as the photo to pick.
	 */
	private static File photo() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "message-photo.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}
}
