/*
 * Builds a transparent bitmap of the given size tiled with faint, bold copies of a text. Text size
 * and spacing come from dp values converted with the display metrics. If memory runs out while
 * allocating or drawing, the method returns null instead of throwing.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;

import com.zentaria.iportal.utils.AppUtil;

/**
 * 创建水印
 */
public class WatermarkBitmap {

	/**
	 * 创建水印位图
	 * 
	 * @param context
	 * @param content
	 *            水印文字
	 * @param width
	 *            位图宽度
	 * @param height
	 *            位图高度
	 * @return 水印位图，内存不足时为null
	 */
	public static Bitmap createWatermark(Context context, String content,
			int width, int height) {
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				36, context.getResources().getDisplayMetrics());
		float blur = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
				context.getResources().getDisplayMetrics());
		// 水印边长
		int size = 0;
		if (width > height) {
			// size is the diagonal of a square on the longer side: width 1080 and height 1920 give
			// sqrt(2*1920*1920) ≈ 2715, so the grid reaches past the bitmap and those rows are
			// clipped.
			size = (int) Math.sqrt(2 * width * width);
		} else {
			size = (int) Math.sqrt(2 * height * height);
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect bounds = new Rect();
		paint.setTextSize(textSize);
		paint.getTextBounds(content, 0, content.length(), bounds);
		// 字宽
		int textWidth = bounds.width();
		// 字高
		int textHeight = bounds.height() + 5;
		// 定义承载水印的位图
		Bitmap mBitmap = null;
		try {
			mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			// 画布
			Canvas mCanvas = new Canvas(mBitmap);
			// 底色
			mCanvas.drawColor(Color.TRANSPARENT);

			// 画笔设置
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// Both branches give nearly the same color: alpha 0.019 is about 5 of 255, and
				// 0.77, 0.68, 0.68 map to about 196, 173, 173. The float overload exists only from
				// Android O.
				paint.setColor(Color.argb(0.019f, 0.77f, 0.68f, 0.68f));
			} else {
				paint.setColor(Color.argb(5, 196, 173, 173));
			}
			// 防抖动
			paint.setDither(true);
			// 抗锯齿
			paint.setFilterBitmap(true);
			// 字体风格
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			// 画
			for (int px = 0; px <= size; px = (int) (px + textWidth + blur + AppUtil
					.dpToPx(context, 10))) {
				// Columns step by text width plus blur plus AppUtil.dpToPx(context, 10), and rows
				// step by text height (bounds plus 5) plus the same gaps. At 2x density, blur is
				// 10 px.
				for (int py = 0; py <= size; py = (int) (py + blur + textHeight + AppUtil
						.dpToPx(context, 10))) {
					mCanvas.drawText(content, px, py, paint);
				}
			}

			// 保存
			mCanvas.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
					| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
					| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
					| Canvas.CLIP_TO_LAYER_SAVE_FLAG);

		} catch (OutOfMemoryError error) {
			// Only a bitmap that was allocated and not yet recycled is recycled; if createBitmap
			// itself fails, mBitmap is already null, and null is returned either way.
			if (mBitmap != null) {
				if (!mBitmap.isRecycled()) {
					// 回收并且置为null
					mBitmap.recycle() ;
					 mBitmap = null ;
				}
			}
		}
		return mBitmap;
	}
}
