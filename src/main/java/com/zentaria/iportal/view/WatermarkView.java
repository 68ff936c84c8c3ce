/*
 * Draws a stamp-like watermark: an oval outline and two short horizontal chords across its middle
 * that frame a date or other content line, with a title above and a footer below. The texts and
 * two of the sizes come from XML attributes, and setInfo scales all sizes once. The setters change
 * the content, style or drawing size and request a redraw. onDraw rebuilds its paints on every
 * call and returns early once clearCanvas has run.
 */
package com.zentaria.iportal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.Date;

/**
 * 水印
 */
@SuppressLint("DrawAllocation")
public class WatermarkView extends View {

    /**
     * Shared starting size. dateTextSize has no attribute and always starts here.
     */
    private static float defaultTextSize = 25.0f;
    private float dateTextSize = defaultTextSize;
    private float titleTextSize = defaultTextSize;
    private float footerTextSize = defaultTextSize;
    private float strokeWidth = 1.0f;

    private float viewWidth;
    private float viewHeight;
    private float centerX;
    private float centerY;

    private Paint textPaint;
    private Paint circlePaint;
    private RectF ovalRect;

    private float designWidth = 720; // default
    /**
     * Zero means the view's own width or height is used; see onDraw.
     */
    private int customWidth = 0;
    private int customHeight = 0;

    private Context context;

    private Display display;
    private float scaleRatio;

    private String title;
    private String content;
    private String footer;

    // style
    // STYLE_PLAIN: only show the content (date)
    // STYLE_WITH_NAME: show user id followed by the content
    public static int STYLE_PLAIN = 1;
    public static int STYLE_WITH_NAME = 2;
    private int style = STYLE_PLAIN;

    /**
     * Set by clearCanvas. Nothing in this class sets it back to false, so every later draw is
     * skipped.
     */
    private boolean cleared = false;

    /**
     * An empty or missing attribute falls back to the fixed title, the fixed footer and today's
     * date.
     */
    public WatermarkView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        TypedArray arr = context.obtainStyledAttributes(attributeSet, R.styleable.WaterMark);
        try {
            this.title = TextUtils.isEmpty(arr.getString(R.styleable.WaterMark_wm_title))?"机密资料":arr.getString(R.styleable.WaterMark_wm_title);
            this.footer = TextUtils.isEmpty(arr.getString(R.styleable.WaterMark_wm_footer))?"请勿外传":arr.getString(R.styleable.WaterMark_wm_footer);
            this.content = TextUtils.isEmpty(arr.getString(R.styleable.WaterMark_wm_mark_content))?DateUtils.formatDate(new Date(),"yyyy.MM.dd"):arr.getString(R.styleable.WaterMark_wm_mark_content);

            this.titleTextSize = arr.getFloat(R.styleable.WaterMark_wm_title_text_size, defaultTextSize);
            this.footerTextSize = arr.getFloat(R.styleable.WaterMark_wm_footer_text_size, defaultTextSize);
        } finally {
            arr.recycle();
        }

        setInfo();
    }

    /**
     * clear all the watermark
     */
    public void clearCanvas() {

        cleared = true;

        invalidate();//刷新界面
    }

    /**
     * Takes the design width from the first index-list entry, or 720 when the list is null; if the
     * lookup throws, designWidth keeps its previous value. Text sizes are multiplied in place by
     * designWidth / 721, so each call scales them again. A width of 720 gives a ratio of about
     * 0.9986.
     */
    public void setInfo() {
        try {
            if (App.getInstance().getIndexList() != null) {
                designWidth = App.getInstance().getIndexList().get(0);
            } else {
                designWidth = 720;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.scaleRatio = divide(designWidth, 721);

        this.titleTextSize *= scaleRatio;
        this.footerTextSize *= scaleRatio;
        this.dateTextSize *= scaleRatio;
    }

    public void setDate(String date) {
        // Slashes become dots, so a "yyyy/MM/dd" text shows in the same form as the default
        // "yyyy.MM.dd" content.
        content = date.replace("/", ".");
        postInvalidate();
    }

    public void setContent(String content) {
        this.content = content;
        postInvalidate();
    }

    public void setStyle(int style) {
        this.style = style;
        postInvalidate();
    }

    /**
     * Does not invalidate, so the new size is used at the next draw.
     */
    public void setWidthHeight(int width, int height) {
        customWidth = width;
        customHeight = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cleared) {
            return;
        }

        if (customWidth == 0) {
            viewWidth = getWidth();
        } else {
            viewWidth = customWidth;
        }
        if (customHeight == 0) {
            viewHeight = getHeight();
        } else {
            viewHeight = customHeight;
        }

        // Half of the size minus the stroke width, which puts the center inside the oval inset by
        // the stroke.
        centerX = (viewWidth - strokeWidth) / 2f;
        centerY = (viewHeight - strokeWidth) / 2f;


        canvas.drawColor(Color.TRANSPARENT);

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setAntiAlias(true);
        textPaint.setColor(context.getResources().getColor(R.color.water_mark));
        textPaint.setTextSize(defaultTextSize);

        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(context.getResources().getColor(R.color.water_mark));
        circlePaint.setStrokeWidth(strokeWidth);
        textPaint.setTextAlign(Paint.Align.CENTER);

        ovalRect = new RectF(strokeWidth, strokeWidth, viewWidth - strokeWidth, viewHeight - strokeWidth);
        canvas.drawOval(ovalRect, circlePaint);

        // center line, date
        canvas.drawLine(centerX - getXPoint(), centerY - dateTextSize / 2f - 4, centerX + getXPoint(), centerY - dateTextSize / 2f - 4, circlePaint);
        // This line and the one above draw chords dateTextSize/2 + 4 px above and below the
        // center. Each chord reaches getXPoint to either side, so its ends lie on the oval.
        canvas.drawLine(centerX - getXPoint(), centerY + dateTextSize / 2f + 4, centerX + getXPoint(), centerY + dateTextSize / 2f + 4, circlePaint);

        textPaint.setTextSize(this.titleTextSize);
        // The title baseline sits halfway between titleTextSize and the upper chord; e.g. with
        // centerY 60 and a size of 25 for both date and title, (60 - 12.5 - 4 + 25) / 2 = 34.25.
        canvas.drawText(title, centerX, (centerY - dateTextSize / 2f - 4 + this.titleTextSize) / 2f, textPaint);

        textPaint.setTextSize(this.dateTextSize);
        // A style other than the two constants leaves the middle line empty.
        if (style == STYLE_PLAIN) {
            // The baseline lies 8 px above the lower chord; e.g. 68.5 for centerY 60 and size 25.
            canvas.drawText(content, centerX, centerY + dateTextSize / 2f - 4, textPaint);
        } else if (style == STYLE_WITH_NAME) {
            canvas.drawText(App.getInstance().getUserId() + " " + content, centerX, centerY + dateTextSize / 2f - 4, textPaint);
        }

        textPaint.setTextSize(this.footerTextSize);
        // The footer baseline is centerY plus half the lower chord's y, plus half the footer size,
        // minus 10; with centerY 60 and sizes of 25 this gives 60 + 76.5 / 2 + 12.5 - 10 = 100.75.
        canvas.drawText(footer, centerX, centerY + (centerY + dateTextSize / 2f + 4) / 2f + this.footerTextSize / 2f - 10, textPaint);
    }


    /**
     * Ellipse half-width at height y = dateTextSize/2 + 4 from the center, computed as centerX *
     * sqrt(1 - y² / centerY²). Example: centerX 100, centerY 60 and size 25 give y 16.5 and a
     * result of about 96.1.
     */
    private float getXPoint() {
        return (float) Math.sqrt((1 - (dateTextSize / 2f + 4) * (dateTextSize / 2f + 4) / (centerY * centerY)) * (centerX * centerX));
    }

    private float divide(float a, float b) {
        return a / b;
    }

    /**
     * Builds a decimal from the integer quotient and two truncated digits of the remainder. For
     * example, 720 and 721 give a = 0, c = 9 and d = 9, so the result is 0.99. A y of zero throws
     * ArithmeticException.
     */
    private double computeScale(int x, int y) {
        int a = x / y;
        int b = x % y;
        int c = b * 10 / y;
        int d = b * 10 % y * 10 / y;
        String result = a + "." + c + d;
        return Float.parseFloat(result);
    }

}
