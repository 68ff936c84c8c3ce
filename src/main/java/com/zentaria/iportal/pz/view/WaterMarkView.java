/*
 * Draws a round watermark stamp: an oval outline, two horizontal chords and three centred lines of
 * text, with today's date between two fixed captions. Each constructor calls init, which reads a
 * design width from the App index list, derives a scale from it, enlarges the text size by that
 * scale and formats the date once. The date therefore stays as it was when the view was created.
 * onDraw rebuilds the paints and the geometry on every pass from the current size times scale.
 * roundToTen is a standalone helper that drawing does not use.
 */
package com.zentaria.iportal.pz.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.Date;

/**
 * 圆形水印，显示日期和提示文字
 */
@SuppressLint("DrawAllocation")
public class WaterMarkView extends View {

	private float scale;

	private Paint mPaint;
	private Paint linePaint;

	private float viewHeight;
	private float viewWidth;
	private RectF ovalRect;
	private String strValue;
	private String strValue1;
	private String strValue2;
	private float xPosition;
	private float yPosition;
	private float textSize = 25;
	private float strokeWidth = 1;
	private int designWidth = 720; //设计界面的宽度

	private Context context;
	private Display display;

	public WaterMarkView(Context context) {
		super(context);
		this.context = context;
		init(); // 初始化缩放比例
    }

    public WaterMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(); // 初始化缩放比例
    }

    public WaterMarkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(); // 初始化缩放比例
    }

	public WaterMarkView(Context context, Display display) {
		super(context);
		this.context = context;
		this.display = display;
		init(); // 初始化缩放比例
	}

    public void init() {
        try {
            if (App.getInstance().getIndexList() != null) {
                // Only the first entry is read. If the get fails, the catch below leaves
                // designWidth at its field value of 720.
                designWidth = App.getInstance().getIndexList().get(0);
            } else {
                designWidth = 720;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // scale is the ratio of designWidth to 720: 720 gives 1, 1080 gives 1.5 and 1440 gives
        // 2.
        scale = designWidth / 720f;
        // At scale 1.5 the base size of 25 becomes 37.5.
        textSize *= scale;
		strValue = DateUtils.formatDate(new Date(), "yyyy/MM/dd");
		// The date is shown with dots rather than slashes as separators.
		strValue = strValue.replace("/", ".");
		strValue1 = "机密资料";
		strValue2 = "请勿外传";
		
	}
	
	/**
	 * 页面显示的样式
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
        // The drawing size is the view size times scale, so a 200 px wide view at scale 1.5 gives
        // a viewWidth of 300.
        viewWidth = getWidth()*scale;
        viewHeight = getHeight()*scale;
        // xPosition and yPosition mark the oval's centre and also act as its horizontal and
        // vertical radii in getXPoint.
        xPosition = (viewWidth-strokeWidth)/2;
        yPosition = (viewHeight-strokeWidth)/2;
		canvas.drawColor(Color.TRANSPARENT);
        mPaint = new Paint();
        mPaint.setStyle(Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setColor(context.getResources().getColor(R.color.water_mark));
        mPaint.setTextSize(textSize);
        mPaint.setTextAlign(Align.CENTER);
        linePaint = new Paint();
        linePaint.setStyle(Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setColor(context.getResources().getColor(R.color.water_mark));
        linePaint.setStrokeWidth(strokeWidth); //线条粗细
        // The oval is inset by strokeWidth on each side so the outline stays inside the drawing
        // area.
        ovalRect = new RectF(strokeWidth, strokeWidth, viewWidth
                - strokeWidth, viewHeight - strokeWidth);
        canvas.drawOval(ovalRect, linePaint); //画圆形
        // The chords sit at 2/3 and 4/3 of the centre height, one third of the vertical radius
        // above and below the centre. getXPoint gives their half-length so that their ends meet
        // the oval.
        canvas.drawLine(xPosition-getXPoint(), yPosition*2/3, xPosition+getXPoint(), yPosition*2/3, linePaint); // 横线1
        canvas.drawLine(xPosition-getXPoint(), yPosition*4/3, xPosition+getXPoint(), yPosition*4/3, linePaint); // 横线2
        // The baselines at 1/2, 7/6 and 11/6 of yPosition put one caption in the top band, the
        // date between the chords and the other caption in the bottom band. With yPosition 150,
        // the baselines are 75, 175 and 275, and the chords are at 100 and 200.
        canvas.drawText(strValue1, xPosition, yPosition/2,
				mPaint);
        canvas.drawText(strValue, xPosition, yPosition * 7 / 6, mPaint);
        canvas.drawText(strValue2, xPosition, yPosition * 11 / 6, mPaint);
	}
	/**
	 * 取较大值并四舍五入到十位
	 * @param width
	 * @param height
	 * @return
	 */
	public static float roundToTen(int width, int height){
		// Takes the larger side and rounds it to tens: 640 and 1136 give 1136, then round(113.6) =
		// 114, then 1140. Any result of 10 or less becomes 10.
		int result= width>height?width:height;;
		if(result <= 10){
			result= 10;
		}else{
			result= Math.round(result/10f);
			result= result*10;
		}
		return result;
	}
	
    private float getXPoint() {
        // From the ellipse equation, a chord at one third of the vertical radius has half-length
        // a·sqrt(1 − 1/9). So k is always 8/9 and the result is about 0.943 × xPosition.
        float k = (yPosition/3)* (yPosition/3) / (yPosition * yPosition);
        k = 1 - k;
        float xPoint = (float) Math.sqrt(((float) xPosition * xPosition)
                * k);
        return xPoint;
    }
    
}
