/*
 * Draws a bar chart of four head counts, then opens a detail screen when a bar is tapped. The
 * chart has a y axis, five grid rows, twelve x ticks, a two-entry legend and a count label over
 * each bar. setData must run before the first draw, since onDraw reads labels: it stores the
 * counts, converts the dp and sp sizes to pixels, and derives the column width, row height and y
 * step. onDraw and the private coordinate helpers read those values. onDraw also rebuilds the tap
 * areas that onTouchEvent searches, and the mode given at construction picks which activity a tap
 * opens.
 */
package com.zentaria.iportal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import com.zentaria.iportal.aty.AtyIntenalRecommendDetail;
import com.zentaria.iportal.aty.AtyIntenalRecommendRecruitDetail;
import com.zentaria.iportal.bean.PointBean;
import com.zentaria.iportal.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DrawAllocation")
public class HistogramView extends View {


    /**
     * Read only when selection is non-empty. Its left and right give the horizontal extent of the
     * gray highlight.
     */
    private RectF highlightRect;
    private Paint greenPaint, bluePaint, grayPaint, blackPaint, whitePaint;
    private Paint gridPaint;
    private Paint axisPaint;
    private float spacing = 5;
    private int displayWidth, displayHeight;
    public String[] labels;//x轴刻度值
    public int count1, count2, count3, count4;//四个柱子代表的人数

    public String label;
    public float marginLeft = 30;              //x轴左边空隙
    /**
     * Pixel y of the x axis after setData. Bars grow upward from here, and nearly every other y is
     * measured from it.
     */
    public float baseY = 220;                 //x轴所在屏幕的基准点
    public float chartWidth;                  //x轴长度
    public float chartHeight = 200;           //y轴长度
    private float padding = 20;
    private float tickLength = 5;             //x,y轴显示刻度的线的长度
    /**
     * (chartWidth - padding) / 12 after setData. Each bar spans two of these columns.
     */
    public float columnWidth;          //每个刻度的宽度
    public float rowHeight;			   //每行高度
    private float textSize = 12f;
    private String selection = "";       //非空时绘制选中的灰色矩形框
    /**
     * Tap areas, one per bar with a non-zero count, rebuilt by each onDraw.
     */
    private List<PointBean> points = new ArrayList<>();
    /**
     * Head count per grid row; grid line k is labeled yStep * k.
     */
    public int yStep;					//图像上Y轴刻度表示多少人
    public float textOffset;                  //字符的偏移量
    /**
     * "1" or "2" from the constructor. With any other value a tap opens nothing.
     */
    private String mode = "1";
    private Context context;
    private float gap;

    //标记用“1”打开内部推荐详情，“2”打开内部推荐招聘详情
    public HistogramView(Context context, String from) {
        super(context);
        this.context = context;
        mode = from;
    }

    public void setData(int data1, int data2, int data3, int data4, String label, Display display) {
        // Only the length of this array, twelve, is used, as the column count; its text is never
        // drawn.
        labels = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
        this.count1 = data1;
        this.count2 = data2;
        this.count3 = data3;
        this.count4 = data4;
        this.label = label;
        displayWidth = display.getWidth();
        displayHeight = display.getHeight();
        // marginLeft, padding, baseY, chartHeight, tickLength and spacing hold dp values until
        // this point and are overwritten with pixels here; textSize is converted from sp.
        marginLeft = AppUtil.dpToPx(context, marginLeft);
        // Example: if marginLeft becomes 90 px and padding 60 px on a display 1080 px wide,
        // chartWidth is 900, columnWidth is (900 - 60) / 12 = 70 and textOffset is about 46.7.
        chartWidth = displayWidth - 2 * marginLeft;
        padding = AppUtil.dpToPx(context, padding);
        columnWidth = (chartWidth - padding) / labels.length;
        textOffset = 2 * columnWidth / 3;
        baseY = AppUtil.dpToPx(context, baseY);
        chartHeight = AppUtil.dpToPx(context, chartHeight);
        tickLength = AppUtil.dpToPx(context, tickLength);
        // Five rows fill the y axis minus one padding, so the top grid line sits one padding below
        // the axis top.
        rowHeight = (chartHeight - padding) / 5;
        // The scale comes from data1 and data3 only. Example: 37 and 12 give 40, then 40 / 5 + 1 =
        // 9, so the grid lines read 9, 18, 27, 36, 45. Because the rounded value is at most 5
        // below the larger input, the +1 keeps 5 * yStep at or above the larger of those two.
        // Inputs up to 10 give yStep 3.
        yStep = (int) ((roundUpToTen(data1, data3)) / 5f + 1);
        textSize = AppUtil.spToPx(context, textSize);
        spacing = AppUtil.dpToPx(context, spacing);
    }

    //取两数中较大者，按10取整，最小为10
    public static float roundUpToTen(int value1, int value2) {
        float value = 0;
        value = value1 > value2 ? value1 : value2;
        // Zero and negative inputs also land here and yield 10.
        if (value <= 10) {
            return 10;
        }
        // Math.round picks the nearest ten, with halves going up: 34 gives 30 and 35 gives 40.
        return (float) (10 * Math.round(value / 10f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //初始化画笔
        axisPaint = new Paint();
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setAntiAlias(true);
        axisPaint.setColor(Color.BLACK);
        axisPaint.setTextSize(textSize);

        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(Color.parseColor("#808b98"));

        greenPaint = new Paint();
        greenPaint.setStyle(Paint.Style.FILL);
        greenPaint.setAntiAlias(true);
        greenPaint.setColor(Color.parseColor("#25AE60"));
        greenPaint.setTextSize(textSize);
        greenPaint.setStrokeWidth(4f);

        bluePaint = new Paint();
        bluePaint.setStyle(Paint.Style.FILL);
        bluePaint.setAntiAlias(true);
        bluePaint.setColor(Color.parseColor("#99d9EA"));
        bluePaint.setTextSize(textSize);
        bluePaint.setStrokeWidth(4f);

        whitePaint = new Paint();
        whitePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        whitePaint.setAntiAlias(true);
        whitePaint.setColor(Color.WHITE);
        whitePaint.setTextSize(textSize);

        grayPaint = new Paint();
        grayPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        grayPaint.setAntiAlias(true);
        grayPaint.setColor(Color.parseColor("#F6F6F6"));
        grayPaint.setTextSize(textSize);

        blackPaint = new Paint();
        blackPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        blackPaint.setAntiAlias(true);
        blackPaint.setColor(Color.BLACK);
        blackPaint.setTextSize(textSize);

        // 绘制y轴
        canvas.drawLine(marginLeft, baseY - chartHeight, marginLeft, baseY, axisPaint);
        // 绘制y轴箭头
        canvas.drawLine(marginLeft, baseY - chartHeight, marginLeft - 3, (baseY - chartHeight) + 6, axisPaint);
        canvas.drawLine(marginLeft, baseY - chartHeight, marginLeft + 3, (baseY - chartHeight) + 6, axisPaint);

        // 绘制x轴
        canvas.drawLine(marginLeft, baseY, marginLeft + chartWidth, baseY, gridPaint);
        // 在x轴上绘制箭头
        canvas.drawLine(marginLeft + chartWidth, baseY, marginLeft + chartWidth - 6, baseY - 3, axisPaint);
        canvas.drawLine(marginLeft + chartWidth, baseY, marginLeft + chartWidth - 6, baseY + 3, axisPaint);
        //标注单位
        canvas.drawText("年度", marginLeft + chartWidth, baseY + tickLength * 3, axisPaint);
        canvas.drawText("人数", marginLeft + tickLength, baseY - chartHeight, axisPaint);
        //选中的灰色矩形框
        if (!selection.equals("")) {
            // Spans from the top grid line down to the axis, covering the plotted area.
            canvas.drawRect(highlightRect.left, baseY - chartHeight + padding, highlightRect.right, baseY, grayPaint);
        }
        // Grid line k, for k from 1 to 5, sits k * rowHeight above the axis. Its label yStep * k
        // is drawn at x = 5 px.
        for (int i = 0; i < 5; i++) {
            //横向网格线
            canvas.drawLine(marginLeft, baseY - (i + 1) * rowHeight, marginLeft + chartWidth, baseY - (i + 1) * rowHeight, gridPaint);
            //画刻度值
            try {
                canvas.drawText(String.valueOf(yStep * (i + 1)), 5f, baseY - (i + 1) * rowHeight + 5, axisPaint);
            } catch (Exception e) {

            }
        }
        //画0点
        canvas.drawText("0", 10f, baseY + tickLength * 3, axisPaint);
        //画x轴刻度
        for (int i = 0; i < labels.length; i++) {
            // Each tick stands at the right edge of its column, k * columnWidth from the y axis.
            canvas.drawLine(marginLeft + (i + 1) * columnWidth, baseY, marginLeft + (i + 1) * columnWidth,
                    baseY - tickLength, gridPaint);

            // Only ticks 4 and 8 get text. Tick 4 gets the label with a suffix, beside the first
            // pair of bars, and tick 8 the plain label, beside the second pair. Each starts
            // textOffset left of its tick.
            if (i == 3) {
                canvas.drawText(label + "以前", marginLeft + (i + 1) * columnWidth - textOffset,
                        baseY + tickLength * 3, axisPaint);
            }
            if (i == 7)
                canvas.drawText(label, marginLeft + (i + 1) * columnWidth - textOffset,
                        baseY + tickLength * 3, axisPaint);
        }

        //画图例
        canvas.drawRect(marginLeft + 10 * columnWidth, baseY - rowHeight * 5 - padding * 2, marginLeft + 10 * columnWidth + textOffset, baseY - rowHeight * 5 - padding * 2 + textOffset, bluePaint);
        // The text baseline is at three quarters of the swatch height, so it lines up with the
        // square.
        canvas.drawText("    成功推荐", marginLeft + 10 * columnWidth + textOffset, baseY - rowHeight * 5 - padding * 2 + textOffset * 3 / 4, axisPaint);
        canvas.drawRect(marginLeft + 10 * columnWidth, baseY - rowHeight * 5 - padding, marginLeft + 10 * columnWidth + textOffset, baseY - rowHeight * 5 - padding + textOffset, greenPaint);
        canvas.drawText("    已推荐", marginLeft + 10 * columnWidth + textOffset, baseY - rowHeight * 5 - padding + textOffset * 3 / 4, axisPaint);

        //绘制第一个矩形
        points.clear();
        // Bar 1 spans columns 2 to 4, bar 2 columns 4 to 6, bar 3 columns 7 to 9 and bar 4 columns
        // 9 to 11, alternating green and blue. A zero count draws only its text, half a padding
        // above the axis, and adds no tap area.
        if (count1 != 0) {
            // The bar is count / yStep rows tall. With yStep 9 and rowHeight 100 px, a count of 37
            // puts the top about 411 px above the axis.
            canvas.drawRect(marginLeft + columnWidth * 2, toBarTop(count1), marginLeft + columnWidth * 4, baseY, greenPaint);
            canvas.drawText("    " + String.valueOf(count1) + " 人", marginLeft + columnWidth * 2,
                    toLabelY(count1), greenPaint);
            //绘制直线
            canvas.drawLine(marginLeft + 5 * columnWidth / 2, toCountY(count1),
                    marginLeft + 7 * columnWidth / 2, toCountY(count1), greenPaint);
            PointBean pointA = new PointBean();
            // The tap area reaches up to the count text, half a padding above the bar, so touching
            // the text also counts as a hit.
            pointA.rectF = new RectF(marginLeft + columnWidth * 2, toLabelY(count1),
                    marginLeft + columnWidth * 4, baseY);
            // The bar number as a string; onTouchEvent maps it to the intent's flags value.
            pointA.dushu = "1";
            // Each draw rebuilds the list, so it holds one entry per drawn bar. Touch handling
            // stops at the first match.
            points.add(pointA);
        } else {
            canvas.drawText("    " + String.valueOf(count1) + " 人", marginLeft + columnWidth * 2,
                    toLabelY(count1), greenPaint);
        }

        //绘制第二个矩形
        if (count2 != 0) {
            canvas.drawRect(marginLeft + columnWidth * 4, toBarTop(count2), marginLeft + 6 * columnWidth, baseY, bluePaint);
            canvas.drawText("    " + String.valueOf(count2) + " 人", marginLeft + columnWidth * 4,
                    toLabelY(count2), bluePaint);
            canvas.drawLine(marginLeft + 9 * columnWidth / 2, toCountY(count2),
                    marginLeft + 11 * columnWidth / 2, toCountY(count2), bluePaint);
            PointBean pointA = new PointBean();
            pointA.rectF = new RectF(marginLeft + columnWidth * 4, toLabelY(count2),
                    marginLeft + 6 * columnWidth, baseY);
            pointA.dushu = "2";
            points.add(pointA);
        } else {
            canvas.drawText("    " + String.valueOf(count2) + " 人", marginLeft + columnWidth * 4,
                    toLabelY(count2), bluePaint);
        }

        //绘制第三个矩形
        if (count3 != 0) {
            // Columns 6 to 7 stay empty, separating the two pairs of bars.
            canvas.drawRect(marginLeft + 7 * columnWidth, toBarTop(count3), marginLeft + 9 * columnWidth, baseY, greenPaint);
            canvas.drawText("    " + String.valueOf(count3) + " 人", marginLeft + 7 * columnWidth,
                    toLabelY(count3), greenPaint);
            canvas.drawLine(marginLeft + 15 * columnWidth / 2, toCountY(count3),
                    marginLeft + 17 * columnWidth / 2, toCountY(count3), greenPaint);
            PointBean pointA = new PointBean();
            pointA.rectF = new RectF(marginLeft + 7 * columnWidth, toLabelY(count3),
                    marginLeft + 9 * columnWidth, baseY);
            pointA.dushu = "3";
            points.add(pointA);
        } else {
            canvas.drawText("    " + String.valueOf(count3) + " 人", marginLeft + 7 * columnWidth,
                    toLabelY(count3), greenPaint);
        }

        //绘制第四个矩形
        if (count4 != 0) {
            // Bar 4 ends at column 11, leaving the last column clear below the x axis arrow.
            canvas.drawRect(marginLeft + 9 * columnWidth, toBarTop(count4), marginLeft + 11 * columnWidth, baseY, bluePaint);
            canvas.drawText("    " + String.valueOf(count4) + " 人", marginLeft + 9 * columnWidth,
                    toLabelY(count4), bluePaint);
            canvas.drawLine(marginLeft + 19 * columnWidth / 2, toCountY(count4),
                    marginLeft + 21 * columnWidth / 2, toCountY(count4), bluePaint);
            PointBean pointA = new PointBean();
            pointA.rectF = new RectF(marginLeft + 9 * columnWidth, toLabelY(count4),
                    marginLeft + 11 * columnWidth, baseY);
            pointA.dushu = "4";
            points.add(pointA);
        } else {
            canvas.drawText("    " + String.valueOf(count4) + " 人", marginLeft + 9 * columnWidth,
                    toLabelY(count4), bluePaint);
        }
    }

    //根据人数计算出矩形的top值
    private float toBarTop(int countNum) {
        float barTop = -999;
        try {
            // y shrinks as the count grows, and a count of 5 * yStep reaches the top grid line.
            barTop = baseY - rowHeight * countNum / yStep;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return barTop;
    }

    //根据人数计算出人数文本框的y
    private float toLabelY(int countNum) {
        float countNumLabelY = -999;
        try {
            // Half a padding above the bar top, where the count text baseline goes.
            countNumLabelY = baseY - rowHeight * countNum / yStep - padding / 2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return countNumLabelY;
    }

    //根据人数计算出count线的y
    private float toCountY(int countNum) {
        float countNumY = -999;
        try {
            // A third of a padding above the bar top, so the mark lies between the bar and its
            // count text.
            countNumY = baseY - rowHeight * countNum / yStep - padding / 3;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return countNumY;
    }


    @SuppressLint("WrongConstant")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is acted on. Every event returns true, so the view consumes the whole
        // gesture, even with no bar hit.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Checks tap areas in list order and acts on the first one that contains the
                // point.
                for (int i = 0; i < points.size(); i++) {
                    if (points.get(i).rectF.contains(event.getX(), event.getY())) {
                        PointBean pointA = points.get(i);
                        // Mode "1" opens AtyIntenalRecommendDetail and mode "2" opens
                        // AtyIntenalRecommendRecruitDetail. In both, the bar number 1 to 4 is
                        // passed as the intent's flags value.
                        if (mode.equals("1")) {
                            if (pointA.dushu.equals("1")) {
                                context.startActivity(new Intent(context, AtyIntenalRecommendDetail.class).setFlags(1));
                                return true;
                            } else if (pointA.dushu.equals("2")) {
                                context.startActivity(new Intent(context, AtyIntenalRecommendDetail.class).setFlags(2));
                                return true;
                            } else if (pointA.dushu.equals("3")) {
                                context.startActivity(new Intent(context, AtyIntenalRecommendDetail.class).setFlags(3));
                                return true;
                            } else if (pointA.dushu.equals("4")) {
                                context.startActivity(new Intent(context, AtyIntenalRecommendDetail.class).setFlags(4));
                                return true;
                            }
                        } else if (mode.equals("2")) {
                            if (pointA.dushu.equals("1")) {
                                context.startActivity(new Intent(context, AtyIntenalRecommendRecruitDetail.class).setFlags(1));
                                return true;
                            } else if (pointA.dushu.equals("2")) {
                                context.startActivity(new Intent(context, AtyIntenalRecommendRecruitDetail.class).setFlags(2));
                                return true;
                            } else if (pointA.dushu.equals("3")) {
                                context.startActivity(new Intent(context, AtyIntenalRecommendRecruitDetail.class).setFlags(3));
                                return true;
                            } else if (pointA.dushu.equals("4")) {
                                context.startActivity(new Intent(context, AtyIntenalRecommendRecruitDetail.class).setFlags(4));
                                return true;
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure is not called; setMeasuredDimension alone fulfils the measure contract.
        // A chart wider than the display gets twelve columns plus the left margin and 50 px.
        // Otherwise the view takes the display size stored by setData, which is 0 by 0 if setData
        // has not run.
        if (chartWidth > displayWidth) {
            setMeasuredDimension((int) ((labels.length) * columnWidth + marginLeft + 50), displayHeight);
        } else {
            setMeasuredDimension(displayWidth, displayHeight);
        }

    }

}
