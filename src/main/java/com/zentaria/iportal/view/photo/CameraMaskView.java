/*
 * Draws a dimmed overlay across the whole screen with a clear rectangular window, a centred tip
 * line above it and L-shaped marks just outside its four corners. The constructor reads the XML
 * attributes first, then initLayout uses them with the display size to fix the window rectangle,
 * the paints and the text baseline once; onDraw only reads those fields. Coordinates are screen
 * pixels from the display metrics, not the view's measured size, so the drawing lines up only when
 * the view covers the full screen. getCenterMarkRect exposes the window rectangle so photo code
 * can crop to the same area.
 */
package com.zentaria.iportal.view.photo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zentaria.iportalandroidspeed.R;

/**
 * 遮挡框的显示控件
 */
public class CameraMaskView extends View {

    private static final String DEFAULT_TIP_TEXT = "请将身份证置于此框内";
    //默认的提示信息的文字间距
    private static final int DEFAULT_MARGIN = 5;
    //默认的中心mark距顶部的距离
    private static final int DEFAULT_MARK_TOP = 100;


    //边框4个角的样式长度
    private static final int DEFAULT_CORNER_LENGTH = 40;

    //边框四个角的样式的线宽
    private static final int DEFAULT_STROKE_WIDTH = 5;

    //边框四个角的样式距离边框的padding
    private static final int DEFAULT_CORNER_OFFSET = 5;

    //中心镂空区与屏幕两边的间距
    private static final int DEFAULT_PADDING = 10;

    //框的宽度
    public int frameWidth;

    //框的高度
    public int frameHeight;

    /**
     * Horizontal gap in pixels on each side of the window; the frame width is the screen width
     * minus twice this value.
     */
    private int padding = 0;

    //屏幕宽度
    private int screenWidth;

    //屏幕高度
    private int screenHeight;

    //边框颜色
    private int borderColor = 0;

    //中心提示区域的文字
    private String tipText = "";

    //中心提示区域文字的颜色
    private int textColor = 0;

    //中心提示区域文字的大小
    private int textSize = 0;

    //中心提示区域文字与镂空区的间距
    private int textMargin = 0;

    //镂空区的left,right,top,bottom
    private Rect centerMarkRect = new Rect();

    //掩模部分的颜色
    private int maskColor = 0;

    private Paint maskPaint;

    private Paint borderPaint;

    private Paint textPaint;

    //边框4个角的样式长度
    private int cornerLength;

    //边框四个角的样式的线宽
    private int strokeWidth;

    private Rect textBounds;

    private int textBaseline;

    /**
     * A value of 1 places the window top at markTop; any other value centres the window
     * vertically.
     */
    private int layoutMode = 0;

    /**
     * Window top in pixels, read only when layoutMode is 1.
     */
    private int markTop = 0;

    private int cornerOffset = 0;

    /**
     * Returns an empty string instead of null, so callers never receive null.
     */
    public String getmTipText() {
        if (tipText == null) {
            return "";
        }
        return tipText;
    }

    /**
     * Does not redraw the view, so new text appears only at the next onDraw.
     */
    public void setmTipText(String mTipText) {
        this.tipText = mTipText;
    }

    public CameraMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initAttributes must run before initLayout, because the layout reads padding, markTop,
        // layoutMode and the sizes and colours set there.
        initAttributes(context, attrs);
        initLayout(context);
    }

    /**
     * 初始化xml自定义属性
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CameraMaskView);

        // The default of 100 reaches getDimension as raw pixels with no dp conversion, unlike the
        // defaults below, which pass through dipToPx.
        markTop = (int) typedArray.getDimension(R.styleable.CameraMaskView_markTop, DEFAULT_MARK_TOP);

        layoutMode = typedArray.getInt(R.styleable.CameraMaskView_layoutMode,0);

        //初始化默认的掩模颜色
        maskColor = typedArray.getColor(R.styleable.CameraMaskView_maskColor, 0xa0000000);

        //初始化默认的提示文字
        tipText = typedArray.getString(R.styleable.CameraMaskView_tipText);
        if (tipText == null || tipText.isEmpty()) {
            tipText = DEFAULT_TIP_TEXT;
        }

        //初始化默认的提示文字的颜色
        textColor = typedArray.getColor(R.styleable.CameraMaskView_tipTextColor,
                0xffffffff);

        //初始化默认的提示文字的大小
        textSize = (int) typedArray.getDimension(R.styleable.CameraMaskView_tipTextSize,
                spToPx(context, 14));
        //初始化默认的提示文字与矩形的间距
        textMargin = (int) typedArray.getDimension(R.styleable.CameraMaskView_tipTextMargin,
                dipToPx(context, DEFAULT_MARGIN * 4));

        //初始化中心部分的边框的颜色
        borderColor = typedArray.getColor(R.styleable.CameraMaskView_borderColor,
                0xff85d28a);

        //初始化边框的每个角的线宽
        strokeWidth = (int) typedArray.getDimension(R.styleable.CameraMaskView_cornerWidth,
                dipToPx(context, DEFAULT_STROKE_WIDTH));

        //初始化边框四个角的样式的尺寸
        cornerLength = (int) typedArray.getDimension(R.styleable.CameraMaskView_cornerLength,
                dipToPx(context, DEFAULT_CORNER_LENGTH));

        //初始化边框四个角的样式距离边框的padding
        cornerOffset = (int) typedArray.getDimension(R.styleable.CameraMaskView_cornerOffset,
                dipToPx(context, DEFAULT_CORNER_OFFSET));

        //初始化左右间距
        padding = (int) typedArray.getDimension(R.styleable.CameraMaskView_xPadding,
                dipToPx(context, DEFAULT_PADDING));

        // Every value has been copied into a field by this point, so the array can go back to the
        // framework.
        typedArray.recycle();

    }

    /**
     * 初始化布局
     */
    private void initLayout(Context context) {
        //获取屏幕的宽度和高度
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        // Worked example: a 1080 px wide screen at density 3 gives padding 30 and frameWidth 1020,
        // so frameHeight is 1020 * 54 / 85.6 = 643.46, truncated to 643.
        frameWidth = screenWidth - padding * 2;
        //根据比例计算框高
        frameHeight = (int) (frameWidth * 54 / 85.6);

        // In mode 1 with markTop 100, the window spans left 30, top 100, right 1050, bottom 743.
        // Otherwise, on a 1920 px tall screen, top is (1920 - 643) / 2 = 638 and bottom is 1281,
        // with integer halving dropping the odd pixel.
        if(1 == layoutMode){
            //Rect初始值都为0
            centerMarkRect.left = (screenWidth - frameWidth) / 2;
            centerMarkRect.top = markTop;
            centerMarkRect.right = centerMarkRect.left + frameWidth;
            centerMarkRect.bottom = markTop + frameHeight;
        } else {
            //Rect初始值都为0
            centerMarkRect.left = (screenWidth - frameWidth) / 2;
            centerMarkRect.top = (screenHeight - frameHeight) / 2;
            centerMarkRect.right = centerMarkRect.left + frameWidth;
            centerMarkRect.bottom = centerMarkRect.top + frameHeight;
        }

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);
        //完全不透明
        borderPaint.setAlpha(255);

        // The mask colour keeps a partial alpha by default, so the content beneath stays visible
        // through the dim.
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(maskColor);

        //设置文字画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        //提示文字所在的区域
        textBounds = new Rect(centerMarkRect.left,
                centerMarkRect.top - textSize - textMargin,
                centerMarkRect.right,
                centerMarkRect.top - textMargin);
        //确定baseline
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Centres the font's top-to-bottom height inside the box, then subtracts fontMetrics.top
        // to reach a baseline. Example: with box top 524, bottom 566 and metrics top -40, bottom
        // 11, (42 - 11 - 40) / 2 = -4 by integer division, so the baseline is 524 - 4 + 40 = 560.
        textBaseline = textBounds.top + (textBounds.bottom - textBounds.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;

        //设置文字居中
        textPaint.setTextAlign(Paint.Align.CENTER);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制掩模
        if (1 == layoutMode) {
            //上面的掩模
            canvas.drawRect(0, 0, screenWidth, markTop, maskPaint);
            //左面的掩模
            canvas.drawRect(0, markTop, (screenWidth - frameWidth) / 2, markTop + (frameHeight), maskPaint);
            //右面的掩模
            canvas.drawRect(screenWidth - (screenWidth - frameWidth) / 2, markTop, screenWidth, markTop + (frameHeight), maskPaint);
            //下面的掩模
            canvas.drawRect(0, markTop + frameHeight, screenWidth, screenHeight, maskPaint);
        } else {
            // 上部分
            canvas.drawRect(0, 0, screenWidth, screenHeight / 2 - frameHeight / 2, maskPaint);
            //左边部分
            canvas.drawRect(0, screenHeight / 2 - frameHeight / 2, (screenWidth - frameWidth) / 2, screenHeight / 2 + (frameHeight / 2), maskPaint);
            //右边部分
            canvas.drawRect(screenWidth - (screenWidth - frameWidth) / 2, screenHeight / 2 - frameHeight / 2, screenWidth, screenHeight / 2 + (frameHeight / 2), maskPaint);
            //底部
            canvas.drawRect(0, screenHeight / 2 + (frameHeight / 2), screenWidth, screenHeight, maskPaint);
        }


        //绘制文字
        canvas.drawText(tipText, textBounds.centerX(), textBaseline, textPaint);

        //绘制边框的四角
        // left-top
        canvas.drawLine(centerMarkRect.left - cornerOffset - strokeWidth / 2f,
                centerMarkRect.top - cornerOffset,
                centerMarkRect.left + cornerLength,
                centerMarkRect.top - cornerOffset,
                borderPaint);
        canvas.drawLine(centerMarkRect.left - cornerOffset,
                centerMarkRect.top - cornerOffset,
                centerMarkRect.left - cornerOffset,
                centerMarkRect.top + cornerLength,
                borderPaint);

        // right-top
        canvas.drawLine(centerMarkRect.right - cornerLength,
                centerMarkRect.top - cornerOffset,
                centerMarkRect.right + cornerOffset + strokeWidth / 2f,
                centerMarkRect.top - cornerOffset,
                borderPaint);
        canvas.drawLine(centerMarkRect.right + cornerOffset,
                centerMarkRect.top - cornerOffset,
                centerMarkRect.right + cornerOffset,
                centerMarkRect.top + cornerLength,
                borderPaint);

        // left-bottom
        canvas.drawLine(centerMarkRect.left - cornerOffset,
                centerMarkRect.bottom - cornerLength,
                centerMarkRect.left - cornerOffset,
                centerMarkRect.bottom + cornerOffset + strokeWidth / 2f,
                borderPaint);
        canvas.drawLine(centerMarkRect.left - cornerOffset,
                centerMarkRect.bottom + cornerOffset,
                centerMarkRect.left + cornerLength,
                centerMarkRect.bottom + cornerOffset,
                borderPaint);

        // right-bottom
        canvas.drawLine(centerMarkRect.right - cornerLength,
                centerMarkRect.bottom + cornerOffset,
                centerMarkRect.right + cornerOffset + strokeWidth / 2f,
                centerMarkRect.bottom + cornerOffset,
                borderPaint);
        canvas.drawLine(centerMarkRect.right + cornerOffset,
                centerMarkRect.bottom - cornerLength,
                centerMarkRect.right + cornerOffset,
                centerMarkRect.bottom + cornerOffset,
                borderPaint);

    }

    /**
     * Returns the field itself, not a copy. Changing it moves the corner marks on the next draw,
     * but not the mask or the text, which were computed at construction.
     */
    public Rect getCenterMarkRect() {
        return centerMarkRect;
    }

    /**
     * The float result is truncated, so 5 dp at density 2.625 gives 13.125, which becomes 13 px.
     */
    private int dipToPx(Context context, float dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dip, context.getResources().getDisplayMetrics());
    }

    /**
     * Same conversion for sp, which also follows the user's font scale; 14 sp at a scale of 3
     * gives 42 px.
     */
    private int spToPx(Context context, int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

}
