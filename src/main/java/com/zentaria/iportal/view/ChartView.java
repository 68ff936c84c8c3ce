/*
 * Draws a twelve-month line chart of two series, primary in green and secondary in red, over a
 * five-step value grid, and lets the user tap a month column to see its value. setData must run
 * before the view is measured or drawn: it converts the dp sizes to pixels, derives the month slot
 * width and grid step, and sets the value per grid step from computeMaxValue. Each onDraw rebuilds
 * the points list of tap rectangles from both series. onTouchEvent searches that list, stores the
 * selection in selectedX, selectedValue and selectedRect, and requests a redraw that paints the
 * highlight and the tooltip.
 */
package com.zentaria.iportal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import com.zentaria.iportal.bean.LineChartNode;
import com.zentaria.iportal.bean.PointBean;
import com.zentaria.iportal.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义折线图控件
 */
@SuppressLint("DrawAllocation")
public class ChartView extends View {
	/**
	 * Used by setData for the AppUtil unit conversions; only the constructor sets it.
	 */
	private Context context;

	/**
	 * These sizes start as dp or sp values that setData overwrites with their converted pixel
	 * values, so each further setData call passes the already-converted value through AppUtil
	 * again.
	 */
	public float marginLeft = 30; // 左边起始位置
	public float chartBottom = 220; // 图底部距离View顶部的高度
	public float chartHeight = 200; // Y轴高度
	private float plotPadding = 20;
	public float chartWidth; // 图表长度
	private float textGap = 5; // 文字、图形等距离其他对象的间隔
	private float textSize = 12; // 文字大小
	private float pointRadius = 5; // 圆点半径

	/**
	 * Month of the previously drawn node in the series being drawn, used as the start x of the
	 * connecting line; each series loop sets it on its first node.
	 */
	private int lastMonth; // 上一个月
	private int screenWidth; // 屏幕宽度
	private int screenHeight; // 屏幕高度
	private Paint whitePaint;
	private Paint tooltipPaint;
	private Paint redPaint;
	private Paint greenPaint;
	private Paint axisPaint; // 轴画笔
	private Paint gridPaint; // 网格画笔
	private Paint highlightPaint; // 选中后矩形画笔
	/**
	 * An empty string means nothing is selected; onDraw checks it before reading selectedRect,
	 * which onTouchEvent sets together with this value.
	 */
	private String selectedValue = ""; // 用于记录点击图形上的节点后所显示的值
	private float selectedX; // 点击节点的X轴坐标
	private RectF selectedRect; // 点击节点对应的矩形
	/**
	 * Set by setData; example: with screenWidth 1080 and marginLeft and plotPadding at 90 and 60
	 * pixels, chartWidth is 900 and monthWidth is (900 - 60) / 12 = 70.
	 */
	public float monthWidth; // 月份所占据的长度
	public float labelOffset; // 月份列举时左移的距离

	public List<LineChartNode> primaryData; // 主数据集(绿色)
	public List<LineChartNode> secondaryData; // 次数据集(红色)

	public String[] monthLabels;
	public float gridStep; // 网格中每个刻度占的高度
	/**
	 * A fifth of computeMaxValue truncated to an int; that maximum is at least 500, so valueUnit
	 * is at least 100 and valueToY never divides by zero.
	 */
	public int valueUnit; // 每个刻度代表的数值

	/**
	 * Tap targets rebuilt on every draw, primary series first, then secondary.
	 */
	private List<PointBean> points = new ArrayList<PointBean>();

	public ChartView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 传入所需数据，进行相关初始化
	 * 
	 * @param list1
	 * @param list2
	 * @param display
	 */
	public void setData(List<LineChartNode> list1, List<LineChartNode> list2, Display display) {
		// Always twelve labels, so monthWidth is a twelfth of the usable chart width.
		monthLabels = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12" };
		primaryData = list1;
		secondaryData = list2;
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		this.marginLeft = AppUtil.dpToPx(context, this.marginLeft);
		this.chartWidth = screenWidth - marginLeft * 2; // 初始图表长度为屏幕宽减去左右两边空白
		this.plotPadding = AppUtil.dpToPx(context, this.plotPadding);
		this.monthWidth = (this.chartWidth - plotPadding) / monthLabels.length; // 月份宽度=（图表长度-padding）/月份数量
		// Points and labels sit at marginLeft + m * monthWidth - labelOffset, which is one third
		// of the way into slot m; with monthWidth 70 that is about 23 pixels past the slot's left
		// edge.
		this.labelOffset = monthWidth * 2 / 3; // 月份文字左移月份宽度的2/3
		this.chartBottom = AppUtil.dpToPx(context, this.chartBottom);
		this.chartHeight = AppUtil.dpToPx(context, this.chartHeight);
		this.textGap = AppUtil.dpToPx(context, this.textGap);
		// The five grid lines therefore reach chartHeight - plotPadding above the X axis, leaving
		// plotPadding free below the top of the Y axis.
		this.gridStep = (this.chartHeight - plotPadding) / 5; // 网格中每个刻度的高度占图表高度的1/5
		// A cash value that is not a number makes computeMaxValue throw NumberFormatException out
		// of setData.
		this.valueUnit = (int) (computeMaxValue(primaryData, secondaryData) / 5f); // 每个刻度占的
																					// y值
		this.textSize = AppUtil.spToPx(context, textSize);
		this.pointRadius = AppUtil.dpToPx(context, pointRadius);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 每次重绘重新收集节点
		points.clear();
		// 轴画笔设置
		axisPaint = new Paint();
		axisPaint.setStyle(Paint.Style.STROKE);
		axisPaint.setAntiAlias(true);
		axisPaint.setColor(Color.BLACK);
		axisPaint.setTextSize(textSize);
		// 网格画笔设置
		gridPaint = new Paint();
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setAntiAlias(true);
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setAntiAlias(true);
		gridPaint.setColor(Color.parseColor("#808b98")); // 设置网格画笔颜色(灰色)
		// 绿色点和线画笔设置
		greenPaint = new Paint();
		greenPaint.setStyle(Paint.Style.FILL);
		greenPaint.setAntiAlias(true);
		greenPaint.setColor(Color.parseColor("#50C027")); // 设置画笔颜色
		greenPaint.setTextSize(textSize);
		greenPaint.setStrokeWidth(4);
		// 红色点和线画笔设置
		redPaint = new Paint();
		redPaint.setStyle(Paint.Style.FILL);
		redPaint.setAntiAlias(true);
		redPaint.setColor(Color.parseColor("#EF4356"));
		redPaint.setTextSize(textSize);
		redPaint.setStrokeWidth(4);
		// 白色画笔设置
		whitePaint = new Paint();
		whitePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		whitePaint.setAntiAlias(true);
		whitePaint.setColor(Color.WHITE);
		whitePaint.setTextSize(textSize);
		// 选中区域画笔设置
		highlightPaint = new Paint();
		highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		highlightPaint.setAntiAlias(true);
		highlightPaint.setColor(Color.parseColor("#F6F6F6"));
		highlightPaint.setTextSize(textSize);
		// 点击节点显示数值画笔设置
		tooltipPaint = new Paint();
		tooltipPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		tooltipPaint.setAntiAlias(true);
		tooltipPaint.setColor(Color.BLACK);
		tooltipPaint.setTextSize(textSize);

		// Y轴和箭头
		canvas.drawLine(marginLeft, chartBottom - chartHeight, marginLeft, chartBottom, axisPaint);
		canvas.drawLine(marginLeft, chartBottom - chartHeight, marginLeft - 3, chartBottom - chartHeight + 6,
				axisPaint);
		canvas.drawLine(marginLeft, chartBottom - chartHeight, marginLeft + 3, chartBottom - chartHeight + 6,
				axisPaint);
		// X轴和箭头
		canvas.drawLine(marginLeft, chartBottom, marginLeft + chartWidth, chartBottom, gridPaint);
		canvas.drawLine(marginLeft + chartWidth, chartBottom, marginLeft + chartWidth - 6, chartBottom - 3, axisPaint);
		canvas.drawLine(marginLeft + chartWidth, chartBottom, marginLeft + chartWidth - 6, chartBottom + 3, axisPaint);
		// 原点和坐标轴说明文字
		canvas.drawText("月份", marginLeft + chartWidth, chartBottom + textGap * 3, axisPaint);
		canvas.drawText("金额", marginLeft + textGap, chartBottom - chartHeight, axisPaint);

		// Painted before the grid and series so they stay visible over it; its top matches the
		// highest grid line, chartBottom - 5 * gridStep.
		if (!selectedValue.equals("")) {
			// 选中的矩形区域
			canvas.drawRect(selectedRect.left, chartBottom - chartHeight + plotPadding, selectedRect.right, chartBottom,
					highlightPaint);
		}

		// Y轴数值、网格、起始位置(0点)、X轴数值、网格
		for (int i = 0; i < 5; i++) {
			// Grid line i + 1 lies (i + 1) * gridStep above the X axis and is labelled (i + 1) *
			// valueUnit at x 5, so with valueUnit 300 the labels read 300 up to 1500.
			canvas.drawLine(marginLeft, chartBottom - (i + 1) * gridStep, marginLeft + chartWidth,
					chartBottom - (i + 1) * gridStep, gridPaint);
			try {
				canvas.drawText(String.valueOf((i + 1) * valueUnit), 5, chartBottom - (i + 1) * gridStep + 5, axisPaint);
			} catch (Exception e) {
			}
		}
		canvas.drawText("0", 10, chartBottom + textGap * 3, axisPaint);
		for (int i = 0; i < 12; i++) {
			// Each month gets a short tick at the right edge of its slot, and its label is moved
			// left by labelOffset into the slot.
			canvas.drawLine(marginLeft + (i + 1) * monthWidth, chartBottom, marginLeft + (i + 1) * monthWidth,
					chartBottom - textGap, gridPaint);
			canvas.drawText(monthLabels[i], marginLeft + (i + 1) * monthWidth - labelOffset, chartBottom + textGap * 3,
					axisPaint);
		}

		if (primaryData != null) {
			for (int i = 0; i < primaryData.size(); i++) {
				// The month string is parsed as the 1-based slot index; x and the tap rectangle
				// come from it, not from the list position, so a missing month leaves an empty
				// slot that the connecting line crosses.
				int monthInt = Integer.parseInt(primaryData.get(i).getMouth());
				PointBean point = new PointBean();
				// Covers the whole month slot from the top of the view down to the X axis, so a
				// tap anywhere in that column selects this node.
				point.rectF = new RectF(marginLeft + (monthInt - 1) * monthWidth, 0, marginLeft + monthInt * monthWidth,
						chartBottom);// 注释的按钮的响应区域
				point.dushu = primaryData.get(i).getCash();
				point.x = marginLeft + monthInt * monthWidth - labelOffset;
				points.add(point);
				if (i == 0) {
					canvas.drawCircle(marginLeft + monthInt * monthWidth - labelOffset,
							valueToY(primaryData.get(i).getCash()), pointRadius, greenPaint);
					lastMonth = monthInt;
				} else {
					canvas.drawCircle(marginLeft + monthInt * monthWidth - labelOffset,
							valueToY(primaryData.get(i).getCash()), pointRadius, greenPaint);
					// The segment joins the previous node (lastMonth and the previous cash) to
					// this one, so lines follow list order.
					canvas.drawLine(marginLeft + lastMonth * monthWidth - labelOffset,
							valueToY(primaryData.get(i - 1).getCash()), marginLeft + monthInt * monthWidth - labelOffset,
							valueToY(primaryData.get(i).getCash()), greenPaint);
				}
				lastMonth = monthInt;
			}
		}

		// Drawn after the primary series, so red points and lines cover green ones, and its tap
		// targets come later in points.
		if (secondaryData != null) {
			for (int i = 0; i < secondaryData.size(); i++) {
				int monthInt = Integer.parseInt(secondaryData.get(i).getMouth());
				PointBean point = new PointBean();
				point.rectF = new RectF(marginLeft + (monthInt - 1) * monthWidth, 0, marginLeft + monthInt * monthWidth,
						chartBottom);// 注释的按钮的响应区域
				point.dushu = secondaryData.get(i).getCash();
				point.x = marginLeft + monthInt * monthWidth - labelOffset;
				points.add(point);
				if (i == 0) {
					canvas.drawCircle(marginLeft + monthInt * monthWidth - labelOffset,
							valueToY(secondaryData.get(i).getCash()), pointRadius, redPaint);
					lastMonth = monthInt;
				} else {
					canvas.drawCircle(marginLeft + monthInt * monthWidth - labelOffset,
							valueToY(secondaryData.get(i).getCash()), pointRadius, redPaint);
					canvas.drawLine(marginLeft + lastMonth * monthWidth - labelOffset,
							valueToY(secondaryData.get(i - 1).getCash()), marginLeft + monthInt * monthWidth - labelOffset,
							valueToY(secondaryData.get(i).getCash()), redPaint);
				}
				lastMonth = monthInt;
			}
		}

		// Drawn last so the dot and the ￥ value sit above both series, with the text textGap right
		// of and above the point.
		if (!selectedValue.equals("")) {
			canvas.drawCircle(selectedX, valueToY(selectedValue), pointRadius, tooltipPaint);
			canvas.drawText("￥" + selectedValue, selectedX + textGap, valueToY(selectedValue) - textGap, tooltipPaint);
		}

	}

	/**
	 * 将数值转换为Y轴坐标
	 * 
	 * @param value
	 *            数值
	 * @return 对应的Y轴坐标
	 */
	private float valueToY(String value) {
		// Returned unchanged when the value is not a number, which places the point above the top
		// of the view.
		float res = -999;
		try {
			res = Float.parseFloat(value);
			// Linear scale: with gridStep 100 pixels and valueUnit 300, a value of 600 maps to
			// chartBottom - 200, the second grid line.
			res = chartBottom - gridStep * res / valueUnit;
		} catch (Exception e) {
		}
		return res;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Every point is checked and each hit overwrites the selection, so when both series
			// have a node in the tapped month, the secondary one, added later, wins.
			for (int i = 0; i < points.size(); i++) {
				if (points.get(i).rectF.contains(event.getX(), event.getY())) { 
					// 判断用户是否点击当前节点区域
					PointBean bean = points.get(i);
					selectedX = bean.x;
					selectedValue = bean.dushu;
					selectedRect = bean.rectF;
					// The redraw paints the highlight and tooltip from the fields just stored.
					postInvalidate();
				}
			}
			break;
		default:
			break;
		}
		// Always consumes the event, so the view keeps receiving the rest of the gesture.
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		/**
		 * 控制控件的宽高
		 * 
		 * 如果计算的图表长度chartWidth没超过屏幕宽度，则直接将屏幕宽度赋予控件
		 * 如果计算的图表长度chartWidth超过屏幕宽度，则需要进行滑动，需要把控件宽度设置的大于屏幕宽度
		 */
		if (chartWidth > screenWidth) {
			setMeasuredDimension(
					(int) (monthLabels.length * monthWidth + marginLeft + 50), screenHeight);
		} else {
			setMeasuredDimension(screenWidth, screenHeight);
		}

	}

	/**
	 * 找出MaxValue
	 * 
	 * @param list1
	 * @param list2
	 * @return
	 */
	public static float computeMaxValue(List<LineChartNode> list1, List<LineChartNode> list2) {
		float value1, value2;
		// Each maximum starts at 0, so a null or empty list, or one with only non-positive values,
		// contributes 0.
		if (list1 == null) {
			value1 = 0;
		} else {
			value1 = 0;
			for (int i = 0; i < list1.size(); i++) {
				float tempValue = Float.parseFloat(list1.get(i).getCash());
				if (tempValue - value1 > 0) {
					value1 = tempValue;
				}
			}
		}
		if (list2 == null) {
			value2 = 0;
		} else {
			value2 = 0;
			for (int i = 0; i < list2.size(); i++) {
				float tempValue = Float.parseFloat(list2.get(i).getCash());
				if (tempValue - value2 > 0) {
					value2 = tempValue;
				}
			}
		}
		float maxValue = 0;
		// The larger of the two maxima is kept; on a tie value2 is taken, which is the same
		// number.
		if (value1 - value2 > 0) {
			maxValue = value1;
		} else {
			maxValue = value2;
		}
		// Maxima up to 500 give exactly 500; example: 320 and 180 give 500, so valueUnit is 100.
		if (maxValue <= 500) {
			maxValue = 500;
		} else {
			// This rounds up to the next multiple of 500. Example: 1240 / 500 = 2.48, which rounds
			// up to 3, giving 1500.
			maxValue = (float) Math.ceil(maxValue / 500) * 500;
		}
		return maxValue;
	}
}
