/*
 * A GridView that paints a tiled background image behind its items and, unless haveScrollbar is
 * set, measures itself tall enough to show every row.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.GridView;

import com.zentaria.iportalandroidspeed.R;

public class ContentGridView extends GridView {

	private Bitmap background;
	public boolean haveScrollbar = false;

	public void refresh() {

	}

	public ContentGridView(Context context) {
		super(context);
	}

	public ContentGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ContentGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setHaveScrollbar(boolean haveScrollbar) {
		this.haveScrollbar = haveScrollbar;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Tiling starts at the first child's top, so the background moves with the scrolled rows.
		int top = getChildCount() > 0 ? getChildAt(0).getTop() : 0;
		int width = getWidth();
		int height = getHeight();
		int itemHeight = 0;
		int count = getCount();
		if (count > 0) {
			// Three columns are assumed: 7 items give 3 rows, so a 900-pixel-tall view gets
			// 300-pixel tiles.
			itemHeight = height / ((count%3) == 0 ? (count / 3) : (count / 3 + 1));
			// The scaled image is cached on first draw, so later changes to size or item count
			// keep the old tile size.
			if (background == null) {
				background = BitmapFactory.decodeResource(getResources(),
						R.drawable.book_bg);
				background = Bitmap.createScaledBitmap(background, width,
						itemHeight, true);
			}
			int bgwidth = background.getWidth();
			int bgheight = background.getHeight();

			while (top < height) {
				for (int left = 0; left < width; left += bgwidth) {
					canvas.drawBitmap(background, left, top, null);
				}
				top += bgheight;
			}
		}
		super.dispatchDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!haveScrollbar) {
			// expand to the full content height so all rows are shown
			int expandSpec = MeasureSpec.makeMeasureSpec(
					Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			// MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
			// largest size it can carry.
			super.onMeasure(widthMeasureSpec, expandSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
