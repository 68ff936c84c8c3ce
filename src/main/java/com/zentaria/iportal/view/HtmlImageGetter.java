/*
 * Html.ImageGetter that records the src of each image Html asks it for and returns no drawable, so
 * getLastSource() gives the most recent source once parsing is done.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

/**
 * 记录Html中图片来源的ImageGetter
 */
public class HtmlImageGetter implements Html.ImageGetter {
	Context context;
	TextView textView;
	private String lastSource;
	int screenWidth;

	public HtmlImageGetter(Context context, TextView textView) {
		this.context = context;
		this.textView = textView;
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
	}

	@Override
	public Drawable getDrawable(String source) {
		// Each call overwrites the previous value, so with several images only the last source is
		// kept.
		lastSource = source;
		return null;
	}

	public class ImageBitmapDrawable extends BitmapDrawable {
		protected Bitmap bitmap;

		@Override
		public void draw(Canvas canvas) {
			// Draws the bitmap unscaled at the top-left corner, and nothing while it is null.
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, 0, 0, getPaint());
			}
		}
	}

	public String getLastSource() {
		return lastSource;
	}
}
