/*
 * Draws a circular progress ring: a full background circle with a gradient arc over it that sweeps
 * progress/max of 360 degrees from the top. The stroke width is scaled once per instance from the
 * screen width. setProgress clamps the value and schedules a redraw, and onDraw reads the current
 * progress and max each time.
 */
package com.zentaria.iportal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

@SuppressLint("DrawAllocation") public class CircleProgressView extends View {
	
	private Paint backgroundPaint;
	private Paint progressPaint;
	private Paint textPaint;
	//the size of the percentage text
	private float  textSize = 30;  
	//the width of the circle strokes
	private float strokeWidth = 20;  
	private int max =200;
	private int progress;
	/**
	 * Screen width divided by 720; a 1080-pixel-wide screen gives 1.5, turning the default stroke
	 * of 20 into 30 (text size is not scaled).
	 */
	private float scale;
	private Context context;

	public CircleProgressView(Context context) {
		super(context);
		this.context=context;
		initScale();
	}
	public CircleProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initScale();
	}
	public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		initScale();
	}
	private void initScale()
	{
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		float width = wm.getDefaultDisplay().getWidth();
		float height = wm.getDefaultDisplay().getHeight();
		scale=(float) (width/720.0);
		strokeWidth=strokeWidth*scale;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int i=this.getWidth() / 2; 
		// Radius is pulled in by half the stroke so the stroke's outer edge meets the view edge:
		// width 200 and stroke 20 give center 100, radius 90, stroke from 80 to 100.
		int cir = (int) (i -strokeWidth/2.0f);   
		
		canvas.drawColor(Color.TRANSPARENT);
		
		backgroundPaint = new Paint();
		backgroundPaint.setStyle(Paint.Style.STROKE); 
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setColor(Color.parseColor("#e8f2ff"));
		backgroundPaint.setStrokeWidth(strokeWidth);
		
		textPaint = new Paint();
		textPaint.setStyle(Paint.Style.STROKE); 
		textPaint.setAntiAlias(true); 
		textPaint.setColor(Color.GRAY);
		textPaint.setTextSize(textSize);
		textPaint.setStrokeWidth(1);
	    
		progressPaint = new Paint();
		progressPaint.setStyle(Paint.Style.STROKE); 
		progressPaint.setAntiAlias(true); 
		progressPaint.setColor(Color.RED);
		progressPaint.setStrokeWidth(strokeWidth);
		
		//set gradient progress bar		
		RadialGradient lg = new  RadialGradient(i,i * 2,i * 2,new int[]{Color.parseColor("#fdf753"),Color.parseColor("#ff7c1a"),Color.parseColor("#a4fdbd")},new float[]{0.5f,1.0f,0.5f},Shader.TileMode.MIRROR);		
		// Radial gradient centered at the bottom middle of the square (i, 2i) with radius 2i and
		// mirrored beyond it, so the arc's color shifts along its length.
		progressPaint.setShader(lg);	
			
		canvas.drawCircle(i,i,cir, backgroundPaint);
		
		int percent = (int)(((float)progress / (float)max) * 100);
		textPaint.measureText(percent + "%");

		RectF oval = new RectF(i-cir,i-cir,i+cir,i+cir); 		  
		// Integer degrees clockwise from 12 o'clock: progress 50 of max 200 gives 18000 / 200 =
		// 90, a quarter ring; max 0 draws no arc.
		canvas.drawArc(oval, -90, max == 0 ? 0 : (progress*360)/max, false, progressPaint);  
	}
	public synchronized int getMax() {
		return max;
	}
	public synchronized void setMax(int max) {
		 if(max < 0){   
	            throw new IllegalArgumentException("max not less than 0");   
	        }   
	        this.max = max;			
	}
	public synchronized int getProgress() {
		return progress;
	}
	/**
	 * Negative values throw and values above max are stored as max; postInvalidate allows calls
	 * from a background thread.
	 */
	public synchronized void setProgress(int progress) {
		if(progress < 0){
            throw new IllegalArgumentException("progress not less than 0");   
        }
        if(progress > max){   
            progress = max;   
        }
        if(progress <= max){   
            this.progress = progress;  
            postInvalidate(); 
        } 
	}
}
