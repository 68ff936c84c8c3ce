/*
 * Opens the full-size photo screen the way the leave form's attachments do. open() writes a red
 * JPEG, wraps it in a LeaveWithPayPhoto alongside a LeaveWithPay with the given ctrl, calls the
 * static starter from a plain activity and builds the screen from the intent the starter queued.
 * delete() taps the delete mark and answers the confirmation screen with RESULT_OK. With ctrl 1
 * the screen finishes and returns the photo; with ctrl 0 it shows a toast and stays open.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyCanCancelFullImage;
import com.zentaria.iportal.aty.TransparentDialogActivity;
import com.zentaria.iportal.bean.LeaveWithPay;
import com.zentaria.iportal.bean.LeaveWithPayPhoto;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A photo of a paid-leave form in full (the attachments of AtyLeaveWithPayAttachment open it with
 * AtyCanCancelFullImage.startActivityForResult): its delete mark asks for confirmation and hands the
 * photo back to the form while the form is still open for changes.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyCanCancelFullImageTest {

	/**
	 * open() asserts that the starter passes this request code through, so the result reaches the
	 * caller under it.
	 */
	private static final int CANCELPHOTO = 7;

	/** The photo screen as the attachments open it for a form whose state is ctrl. */
	private static AtyCanCancelFullImage open(String ctrl, LeaveWithPayPhoto photo) throws Exception {
		Screens.launchLoggedIn();
		// A 120 by 80 bitmap filled red and saved as JPEG gives the screen a real file to decode,
		// and its colour is checked after loading.
		Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "leave.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		photo.setLocalPicUrl(file.getPath());
		LeaveWithPay leave = new LeaveWithPay();
		leave.setCtrl(ctrl);
		Bundle bundle = new Bundle();
		bundle.putSerializable("payPhoto", photo);
		bundle.putSerializable("pay", leave);
		// Starts from a plain Activity whose shadow records the intent and request code the static
		// starter queues; the screen is then built from that intent.
		Activity attachments = Robolectric.buildActivity(Activity.class).setup().get();
		AtyCanCancelFullImage.startActivityForResult(attachments, bundle, CANCELPHOTO);
		ShadowActivity.IntentForResult started = shadowOf(attachments).getNextStartedActivityForResult();
		assertEquals(CANCELPHOTO, started.requestCode);
		return Robolectric.buildActivity(AtyCanCancelFullImage.class, started.intent).setup().get();
	}

	/** Taps the delete mark and confirms in the dialog screen it opens. */
	private static void delete(AtyCanCancelFullImage screen) {
		screen.findViewById(R.id.img_suspend).performClick();
		ShadowActivity.IntentForResult confirm = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(TransparentDialogActivity.class.getName(), confirm.intent.getComponent().getClassName());
		assertEquals("确定要删除该图片？", confirm.intent.getStringExtra("title"));
		// Delivers RESULT_OK with no data as the confirmation screen's answer, which leads the
		// photo screen into its delete handling.
		shadowOf(screen).receiveResult(confirm.intent, Activity.RESULT_OK, null);
	}

	@Test
	public void theConfirmedPhotoGoesBackToTheForm() throws Exception {
		LeaveWithPayPhoto photo = new LeaveWithPayPhoto();
		AtyCanCancelFullImage screen = open("1", photo);
		final ImageView large = screen.findViewById(R.id.head_large);
		// Samples pixel (10, 10); JPEG compression shifts colours slightly, so the check accepts
		// red above 200 and green below 60 rather than exactly 255 and 0.
		int pixel = ((BitmapDrawable) large.getDrawable()).getBitmap().getPixel(10, 10);
		assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60);
		// the photo fills the screen below the title bar, the delete mark beside the title
		Screens.waitUntil(() -> large.isShown() && large.getHeight() > large.getRootView().getHeight() / 2
				&& screen.findViewById(R.id.img_suspend).getWidth() > 0);
		Screens.save(screen, "cancel-full-image");
		delete(screen);
		assertTrue(screen.isFinishing());
		// The result intent carries the same photo back, matched by its local path.
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		Intent result = shadowOf(screen).getResultIntent();
		assertNotNull(result);
		assertEquals(photo.getLocalPicUrl(), ((LeaveWithPayPhoto) result.getSerializableExtra("payPhoto")).getLocalPicUrl());
	}

	@Test
	public void aPhotoOfAFormAlreadyCheckedStays() throws Exception {
		AtyCanCancelFullImage screen = open("0", new LeaveWithPayPhoto());
		delete(screen);
		// ctrl 0 marks a form already checked: the confirmation still opens, but the screen
		// refuses with a toast.
		assertEquals("该请假单已审核，不能删除图片", ShadowToast.getTextOfLatestToast());
		// The screen stays open instead of finishing.
		assertFalse(screen.isFinishing());
	}
}
