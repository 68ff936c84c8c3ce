/*
 * A ListView that can report its full content height inside a scrolling parent and that builds a
 * path over chosen corners of its bounds. Corner flags 1, 10, 100 and 1000 are summed into
 * cornerType, bottom two corners by default. onDraw adds, for each set flag, the sliver between
 * the square corner and a quarter arc of cornerRadius to clipPath, then clips the canvas to the
 * area outside it. All constructors reach init, so paint, path and rect exist before any draw.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 微课云签到人数列表
 * 
 */
public class AtyMicroClassSignListView extends ListView {

	/**
	 * Read by onMeasure; when true the list measures its full height instead of the parent's
	 * limit.
	 */
	private boolean inScrollView = false;// 是否包含在ScrollView中

	private Paint clipPaint;// 裁剪画笔
	private Path clipPath;// 裁剪路径
	private RectF arcRect;// 裁剪区域
	/**
	 * Held in pixels: init sets 7 dp and setR converts its dp argument by density.
	 */
	private float cornerRadius;// 裁剪半径
	private float density;// 屏幕密度
	private int strokeWidth;// 画笔的宽度

	/** 不裁剪 **/
	public final static int CORNER_NONE = 0;

	/** 裁剪左上角 **/
	public final static int CORNER_TOP_LEFT = 1;

	/** 裁剪右上角 **/
	public final static int CORNER_TOP_RIGHT = 10;

	/** 裁剪左下角 **/
	public final static int CORNER_BOTTOM_LEFT = 100;

	/** 裁剪右下角 **/
	public final static int CORNER_BOTTOM_RIGHT = 1000;

	/** 裁剪模式 **/
	private int cornerType = CORNER_BOTTOM_LEFT + CORNER_BOTTOM_RIGHT;

	public AtyMicroClassSignListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		init();
	}

	public AtyMicroClassSignListView(Context context) {
		this(context, null);
	}

	public AtyMicroClassSignListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int w = this.getWidth();
		int h = this.getHeight();

		clipPaint.setColor(Color.TRANSPARENT);
		clipPaint.setAntiAlias(true);// 抗锯齿
		clipPaint.setStrokeWidth(strokeWidth);

		drawCorners(clipPath, w, h);

		// 裁剪画布，并设置其填充方式
		canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
	}

	/**
	 * 初始化
	 */
	private void init() {
		density = this.getResources().getDisplayMetrics().density;
		clipPaint = new Paint();
		clipPath = new Path();
		arcRect = new RectF();
		cornerRadius = 7 * density;
		strokeWidth = 0;
	}

	/**
	 * 画圆区域
	 * 
	 * @param drawPath
	 * @param w
	 * @param h
	 */
	private void drawCorners(Path drawPath, int w, int h) {
		// 左上角
		if (isCornerSet(cornerType, CORNER_TOP_LEFT)) {
			// Each shape runs from a point one radius along an edge to the corner, then arcTo
			// joins the quarter arc of a 2r square; here the arc goes from 180 degrees at (0, r)
			// to 270 at (r, 0).
			drawPath.moveTo(cornerRadius, 0);
			drawPath.lineTo(0, 0);
			drawPath.lineTo(0, cornerRadius);
			arcRect.set(0, 0, 0 + cornerRadius * 2, 0 + cornerRadius * 2);
			drawPath.arcTo(arcRect, 180, 90);
		}

		// 左下角
		if (isCornerSet(cornerType, CORNER_BOTTOM_LEFT)) {
			drawPath.moveTo(0, h - cornerRadius);
			drawPath.lineTo(0, h);
			arcRect.set(0, h - cornerRadius * 2, 0 + cornerRadius * 2, h);
			drawPath.arcTo(arcRect, 90, 90);
			drawPath.lineTo(cornerRadius, h);
		}

		// 右下角
		if (isCornerSet(cornerType, CORNER_BOTTOM_RIGHT)) {
			drawPath.moveTo(w, h - cornerRadius);
			drawPath.lineTo(w, h);
			drawPath.lineTo(w - cornerRadius, h);
			arcRect.set(w - cornerRadius * 2, h - cornerRadius * 2, w, h);
			// Right-hand arcs use negative sweeps so they end where the shape began, here from
			// (w-r, h) back to (w, h-r).
			drawPath.arcTo(arcRect, 90, -90);
		}

		// 右上角
		if (isCornerSet(cornerType, CORNER_TOP_RIGHT)) {
			drawPath.moveTo(w - cornerRadius, 0);
			drawPath.lineTo(w, 0);
			drawPath.lineTo(w, cornerRadius);
			arcRect.set(w - cornerRadius * 2, 0, w, 0 + cornerRadius * 2);
			drawPath.arcTo(arcRect, 0, -90);
		}
	}

	/**
	 * 裁剪类型
	 * 
	 * @param corners
	 * @param corner
	 * @return
	 */
	private boolean isCornerSet(int corners, int corner) {
		// Higher flags are multiples of corner*2 and vanish in the remainder, lower flags sum to
		// less than corner, so the test holds only when that flag is present once. For 1100: 1100
		// % 200 = 100 means bottom-left is set, 1100 % 20 = 0 means top-right is not.
		return corners % (corner * 2) >= corner;
	}

	/**
	 * 设置四个角的半径
	 * 
	 * @param radius
	 */
	public void setR(float radius) {
		cornerRadius = density * radius;
	}

	/**
	 * 设置画笔的宽度
	 * 
	 * @param width
	 */
	public void setStrokeWidth(int width) {
		strokeWidth = width;
	}

	/**
	 * 设置裁剪模式，默认裁剪下方两个角
	 * 
	 * @param type
	 */
	public void setCornerType(int type) {
		cornerType = type;
	}

	/**
	 * 如果包含在ScrollView中就调用这个方法置为true。
	 * 
	 * @param isInScrollView
	 */
	public void setIsInScrollView(boolean isInScrollView) {
		inScrollView = isInScrollView;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (inScrollView) {
			// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, so with AT_MOST
			// the ListView measures every row and takes its content height.
			super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(
					Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
