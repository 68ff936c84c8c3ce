/*
 * Draws a prize wheel from data given through the setters: prize labels, color strings, image
 * addresses, slice count, background color and a surround image. onMeasure makes the view square
 * and sets diameter, padding and radius. onDraw then loads the images through HttpUtil and paints
 * the background color and surround image. For each slice it draws a filled wedge, its label along
 * the outer arc and its icon. Slices start at 270 degrees, straight up in Canvas angles, and run
 * clockwise.
 */
package com.zentaria.iportal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zentaria.iportal.utils.HttpUtil;

/**
 * 大转盘
 */
@SuppressLint("DrawAllocation")
public class AtyLuckyTurntableView extends View {
	/**
	 * 奖项
	 */
	private String[] strs = new String[] {};
	/**
	 * 颜色
	 */
	private String[] intColors = new String[] {};
	/**
	 * 每个奖项的图片地址
	 */
	private String[] mImgs = new String[] {};
	/**
	 * 转盘个数
	 */
	private int itemCount = 0;
	/**
	 * 抽奖背景颜色
	 */
	private int bgcolor = Color.WHITE;
	/**
	 * 抽奖转盘的四周背景图
	 */
	private String bgSurround = null;
	/**
	 * 绘制盘块的画笔
	 */
	private Paint arcPaint;
	/**
	 * 绘制奖项的画笔
	 */
	private Paint textPaint;
	/**
	 * 整个转盘的带内边距的直径
	 */
	private int diameter;
	/**
	 * 左内边距
	 */
	private int padding;
	/**
	 * 绘制扇形的实际区域
	 */
	private RectF arcBounds = new RectF();
	/**
	 * 绘制的初始角度
	 */
	private volatile float startAngle = 270;
	/**
	 * 奖项文字的文字大小
	 */
	private float textSize = TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());

	private Bitmap[] itemIcons;
	private Bitmap backgroundBitmap;
	/**
	 * 半径
	 */
	private int radius;

	public AtyLuckyTurntableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AtyLuckyTurntableView(Context context) {
		super(context);
	}

	public void setStrs(String[] mStrs) {
		this.strs = mStrs;
	}

	public void setIntColors(String[] mColors) {
		this.intColors = mColors;
	}

	public void setmImgs(String[] mImgs) {
		this.mImgs = mImgs;
	}

	public void setmItemCount(int mItemCount) {
		this.itemCount = mItemCount;
	}

	public void setbgcolor(int bgcolor) {
		this.bgcolor = bgcolor;
	}

	public void setbgSurround(String bgSurround) {
		this.bgSurround = bgSurround;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The side is the smaller measured dimension; diameter drops both horizontal paddings
		// while radius is half the full side, so it marks the view centre. For 400x500 with
		// padding 20: side 400, diameter 360, radius 200.
		int width = Math.min(getMeasuredWidth(), getMeasuredHeight());
		diameter = width - getPaddingLeft() - getPaddingRight();
		padding = getPaddingLeft();
		radius = width / 2;
		setMeasuredDimension(width, width);
	}

	@Override
	protected void onDraw(Canvas mCanvas) {
		super.onDraw(mCanvas);
		arcPaint = new Paint();
		arcPaint.setAntiAlias(true); // 消除锯齿
		arcPaint.setDither(true);// 设置画笔的抖动

		textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(textSize);

		// 区域
		arcBounds = new RectF(getPaddingLeft(), getPaddingLeft(), diameter
				+ getPaddingLeft(), diameter + getPaddingLeft());

		// 初始化图片
		itemIcons = new Bitmap[itemCount];
		// mImgs, intColors and strs must each hold at least itemCount entries, since every index
		// below itemCount is read.
		for (int i = 0; i < itemCount; i++) {
			itemIcons[i] = new HttpUtil().loadBitmap(mImgs[i]);
		}
		backgroundBitmap = new HttpUtil().loadBitmap(bgSurround);

		// 绘制背景
		mCanvas.drawColor(bgcolor);
		mCanvas.drawBitmap(backgroundBitmap, null, new Rect(padding / 2,
				padding / 2, getMeasuredWidth() - padding / 2,
				getMeasuredWidth() - padding / 2), null);

		// With 6 items each slice spans 60 degrees: the first from 270 to 330, the next from 330
		// to 30.
		float tempAngle = startAngle;
		// 每个扇形的角度
		float sweepAngle = 360.0f / itemCount;

		for (int i = 0; i < itemCount; i++) {
			arcPaint.setColor(Color.parseColor(intColors[i])); // 设置颜色
			// 绘制扇形
			mCanvas.drawArc(arcBounds, tempAngle, sweepAngle, true, arcPaint);

			// 绘制扇形的文字
			Path path = new Path();
			path.addArc(arcBounds, tempAngle, sweepAngle);
			// 文字的宽度
			float textWidth = textPaint.measureText(strs[i]);
			// 文字沿弧线居中的水平偏移
			float offsetH = (float) (diameter * Math.PI / itemCount / 2 - textWidth / 2);
			float offsetV = diameter / 2.0f / 6;

			// 绘制文字
			mCanvas.drawTextOnPath(strs[i], path, offsetH, offsetV, textPaint);
			// 绘制图片的宽高
			int width = diameter / 4;

			// angle1 is the slice's middle direction in radians; the icon centre lies diameter/3.2
			// from the view centre, 112.5 px for diameter 360, and its square reaches diameter/16
			// each side, 22 px for 360 after integer division.
			float angle1 = (float) ((tempAngle + 180.0f / itemCount) * (Math.PI / 180.0f));

			// 图片位置
			int imgXLeft = (int) (radius + (diameter / 2.0f / 1.6)
					* Math.cos(angle1));
			int imgYLeft = (int) (radius + (diameter / 2.0f / 1.6)
					* Math.sin(angle1));

			Rect rect = new Rect(imgXLeft - width / 4, imgYLeft - width / 4,
					imgXLeft + width / 4, imgYLeft + width / 4);
			// 绘制图片
			mCanvas.drawBitmap(itemIcons[i], null, rect, null);
			tempAngle += sweepAngle;
		}
	}
}
