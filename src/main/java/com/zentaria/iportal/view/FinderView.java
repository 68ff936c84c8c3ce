/*
 * Paints a scan frame centered in the view, with a translucent dark mask over everything outside
 * it. onMeasure works out the frame, 80 percent of the view height tall and 1.5 times as wide as
 * it is tall, and the four mask rectangles around it. onDraw fills the masks, outlines the frame
 * and draws thick edge lines over it, colored by the static isFocused flag. getScaledRect and
 * getRecWidth report the frame geometry to callers and need a completed measure pass.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zentaria.iportalandroidspeed.R;

/**
 * 扫描框自定义View，框外为半透明遮罩
 */
public class FinderView extends View{

    private int viewWidth; //控件宽
    private int viewHeight; //控件高
    private Context context;
    private Paint strokePaint; //描边画笔
    private Paint coverPaint; //遮罩画笔
    private Rect frameRect = new Rect(); //四条边都有的扫描框
    private Rect topRect = new Rect();//上方遮罩框
    private Rect bottomRect = new Rect();//下方遮罩框
    private Rect leftRect = new Rect();//左方遮罩框
    private Rect rightRect = new Rect();//右方遮罩框
    private int frameTop;
    private int frameHeight;
    private int frameLeft;
    private Paint borderPaint;
    private Paint cornerPaint;
    /**
     * Shared by every FinderView; it is read only in onDraw, so a change shows only after the view
     * next redraws.
     */
    public static boolean isFocused = false;
    private static final long ANIMATION_DURATION = 30L;

    public FinderView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);

        initPaints(paramContext);
    }

    public FinderView(Context paramContext) {
        super(paramContext);
        initPaints(paramContext);
    }


    private void initPaints(Context context) {

        this.context = context;
        int color = context.getResources().getColor(R.color.cover_color);
        this.coverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.coverPaint.setColor(color);
        // setARGB replaces the color, leaving the mask at alpha 128
        // of 255, about half opaque.
        this.coverPaint.setARGB(128, 30, 30, 30);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(0.8f);
        borderPaint.setStyle(Paint.Style.STROKE);

        cornerPaint = new Paint();
        cornerPaint.setAntiAlias(true);
        cornerPaint.setDither(true);
        cornerPaint.setColor(Color.GREEN);
        cornerPaint.setStrokeWidth(8);
        cornerPaint.setStyle(Paint.Style.FILL);


        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(Color.GREEN);
        strokePaint.setStrokeWidth(0.8f);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(this.leftRect, this.coverPaint);
        canvas.drawRect(this.topRect, this.coverPaint);
        canvas.drawRect(this.rightRect, this.coverPaint);
        canvas.drawRect(this.bottomRect, this.coverPaint);
        canvas.drawRect(this.frameRect,borderPaint);
        // Edge lines are green while focused and gray otherwise; the 8 px stroke of cornerPaint
        // makes them heavier than the white border.
        if(isFocused){
            cornerPaint.setColor(Color.GREEN);
        }else{
            cornerPaint.setColor(Color.GRAY);
        }
        //四个边
        canvas.drawLine(frameLeft,frameTop,frameLeft,frameTop + frameHeight,cornerPaint);
        canvas.drawLine(frameLeft,(frameTop + frameHeight),(viewWidth - frameLeft),frameTop + frameHeight,cornerPaint);
        canvas.drawLine(frameLeft,frameTop,(viewWidth - frameLeft),frameTop,cornerPaint);
        canvas.drawLine((viewWidth - frameLeft),frameTop,(viewWidth - frameLeft),frameTop + frameHeight,cornerPaint);
    }


    /**
     * 根据图片的缩放比例计算框的位置
     */
    public Rect getScaledRect(int w, int h) {
        Rect localRect = new Rect();
        // Axes are swapped: the frame's horizontal extent, scaled by w over the view width,
        // becomes top and bottom. Its vertical extent, scaled by h over the view height, becomes
        // left and right. With a 1000 by 600 view and w 2000, h 1200, the frame 140..860 by
        // 60..540 maps to top 280, bottom 1720, left 120, right 1080.
        double d1 = (double) h / this.viewHeight;
        double d2 = (double) w / this.viewWidth;

        localRect.top = (int) (d2 * this.frameRect.left);
        localRect.bottom = (int) (d2 * this.frameRect.right);
        localRect.left = (int) (d1 * this.frameRect.top);
        localRect.right = (int) (d1 * this.frameRect.bottom);
        return localRect;
    }

    @Override
    protected void onMeasure(int paramInt1, int paramInt2) {
        super.onMeasure(paramInt1, paramInt2);


        // Sizes come straight from the specs, whatever the mode. For 1000 by 600: frameHeight 480,
        // frameTop 60, frame width 720, frameLeft 140, giving a frame of 140..860 by 60..540.
        viewWidth = MeasureSpec.getSize(paramInt1);
        viewHeight = MeasureSpec.getSize(paramInt2);

        //扫描框的高为控件的80%
        frameHeight = ((4 * viewHeight) / 5);
        frameTop = ((viewHeight - frameHeight) / 2);

        //扫描框的宽为其高的1.5倍
        frameLeft = ((viewWidth - ((frameHeight * 3) / 2)) / 2);

        //扫描框
        frameRect.set(frameLeft, frameTop, (viewWidth - frameLeft), (frameTop + frameHeight));
        //上方遮罩框
        topRect.set(0, 0, viewWidth, frameTop);
        //左方遮罩框
        leftRect.set(0, frameTop, frameLeft, (frameTop + frameHeight));
        //右方遮罩框
        rightRect.set((viewWidth - frameLeft), frameTop, viewWidth, (frameTop + frameHeight));
        //下方遮罩框
        bottomRect.set(0, (frameTop + frameHeight), viewWidth, viewHeight);
    }

    /**
     * Frame width, as the view width minus both side margins: 720 for a 1000 px wide view with
     * frameLeft 140.
     */
    public int getRecWidth() { //返回扫描框的宽度
        return this.viewWidth - this.frameLeft * 2;
    }
}
