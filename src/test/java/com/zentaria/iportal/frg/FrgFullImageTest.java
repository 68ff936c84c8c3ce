package com.zentaria.iportal.frg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.frg.FrgFullImage;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A picked photo in full (PostMomentsActivity and AtyCustomServiceMessage show a tapped photo with
 * FrgFullImage.getInstance(...).show): the local file shows; a tap closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class FrgFullImageTest {

	@Test
	public void theLocalPhotoShowsUntilTapped() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Activity post = Robolectric.buildActivity(Activity.class).setup().get();
		// what the callers pass for a tapped photo
		Bundle bundle = new Bundle();
		bundle.putString("bitmapPath", file.getPath());
		bundle.putString("type", "local");
		final FrgFullImage full = FrgFullImage.getInstance(post, bundle);
		full.show(post.getFragmentManager(), "1");
		shadowOf(Looper.getMainLooper()).idle();
		final ImageView image = full.getDialog().findViewById(R.id.head_large);
		Screens.waitUntil(() -> {
			int pixel = ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(5, 5);
			return Color.blue(pixel) > 200 && Color.red(pixel) < 60;
		});

		image.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(full.isVisible());
		// the next photo gets a dialog of its own
		assertNotSame(full, FrgFullImage.getInstance(post, bundle));
		assertTrue(full.isRemoving() || full.getDialog() == null || !full.getDialog().isShowing());
	}

	@Test
	public void aPhotoClosedWithBackGivesWayToTheNextOne() throws Exception {
		Activity post = Robolectric.buildActivity(Activity.class).setup().get();
		final FrgFullImage first = FrgFullImage.getInstance(post, photo("first.jpg", Color.BLUE));
		first.show(post.getFragmentManager(), "1");
		shadowOf(Looper.getMainLooper()).idle();
		// the back key closes the dialog (no tap on the photo)
		first.getDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(first.isVisible());

		// the next photo tapped shows, not the first one again
		final FrgFullImage next = FrgFullImage.getInstance(post, photo("next.jpg", Color.RED));
		assertNotSame(first, next);
		next.show(post.getFragmentManager(), "1");
		shadowOf(Looper.getMainLooper()).idle();
		final ImageView image = next.getDialog().findViewById(R.id.head_large);
		Screens.waitUntil(() -> {
			int pixel = ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(5, 5);
			return Color.red(pixel) > 200 && Color.blue(pixel) < 60;
		});
	}

	/** A picked photo of one colour, as the callers pass it: its path and type "local". */
	private static Bundle photo(String name, int color) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Bundle bundle = new Bundle();
		bundle.putString("bitmapPath", file.getPath());
		bundle.putString("type", "local");
		return bundle;
	}
}
