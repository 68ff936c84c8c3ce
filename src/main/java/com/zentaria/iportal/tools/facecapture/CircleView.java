/*
 * A transparent view that draws a ring. setBorderWidth stores the stroke width and gives the view
 * centered layout params for a RelativeLayout parent. onDraw strokes a circle as wide as the view,
 * centered vertically and inset by half the stroke.
 */
package com.zentaria.iportal.tools.facecapture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import demo.com.fsklibrary.R;

public class CircleView extends View {

    private int borderWidth;
    private Paint paint;
    private RectF circleRect;

    public CircleView(Context context) {
        super(context);
        initPaint();
    }

    public CircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public void setBorderWidth(int size, int width){
        borderWidth = width;
        // The height adds the border twice, so size 302 and width 2 give a 302x306 view.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(size, size+borderWidth*2);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        setLayoutParams(rlp);
    }

    private void initPaint(){
        setBackgroundColor(Color.TRANSPARENT);
        int colorInt = getResources().getColor(R.color.white);
        paint = new Paint();

        paint.setColor(colorInt);
        paint.setStyle(Paint.Style.STROKE);

        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With no border set, nothing is drawn.
        if(borderWidth != 0){
            paint.setStrokeWidth(borderWidth);
            // Insetting by half the stroke keeps it inside the bounds: for 302x306 and width 2 the
            // rect runs from 1,3 to 301,303.
            int _left = borderWidth/2;
            int _top = (getHeight() - getWidth()) / 2 + borderWidth/2;
            int _right = getWidth() - borderWidth/2;
            int _bottom = (getHeight() - getWidth()) / 2 +
                    getWidth() - borderWidth/2;
            // The rect is computed only on the first bordered draw, and later size changes reuse
            // it.
            if(circleRect==null)
                circleRect = new RectF(_left,_top,_right,_bottom);
            canvas.drawArc(circleRect,0,360,false,paint);
        }
    }
}
