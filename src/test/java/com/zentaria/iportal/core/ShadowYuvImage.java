package com.zentaria.iportal.core;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;

/**
 * Robolectric has no YuvImage: its native JPEG encoder does nothing there, so a camera frame
 * (NV21) turned into a JPEG comes out empty. This shadow encodes the frame's brightness (Y plane)
 * as a grey JPEG instead.
 */
@Implements(YuvImage.class)
public class ShadowYuvImage {

	@RealObject
	private YuvImage realImage;

	@Implementation
	protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
		byte[] yuv = realImage.getYuvData();
		int width = realImage.getWidth();
		int[] pixels = new int[rectangle.width() * rectangle.height()];
		for (int y = 0; y < rectangle.height(); y++) {
			for (int x = 0; x < rectangle.width(); x++) {
				int luma = yuv[(rectangle.top + y) * width + rectangle.left + x] & 0xff;
				pixels[y * rectangle.width() + x] = 0xff000000 | luma << 16 | luma << 8 | luma;
			}
		}
		return Bitmap.createBitmap(pixels, rectangle.width(), rectangle.height(), Bitmap.Config.ARGB_8888)
				.compress(Bitmap.CompressFormat.JPEG, quality, stream);
	}
}
