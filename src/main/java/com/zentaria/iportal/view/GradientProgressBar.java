/*
 * Draws a horizontal progress bar: a rounded gray track with a rounded fill whose color runs from
 * a start color to an end color. The three-argument constructor reads the colors from XML
 * attributes, then init builds the two-color gradient array and sets the range to 0 to 100.
 * onMeasure fixes the per-unit width that onDraw multiplies by progress, so the fill length is
 * only right after a measure pass. The setters only store values and do not request a redraw.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.zentaria.iportal.utils.ResourceUtils;
import com.zentaria.iportalandroidspeed.R;

public class GradientProgressBar extends View {
    /**
     * 渐变色数组
     */
    private int[] colors;
    private Paint paint;
    private int progress;
    private int maxProgress;
    private int viewHeight;
    private int viewWidth;
    /**
     * Pixels per progress unit, viewWidth / maxProgress. It is set only in onMeasure, so after
     * setMaxProgress the fill length keeps the old scale until the next measure.
     */
    private float unitWidth;
    private int backColor;
    private int startColor;
    private int endColor;
    private static final int DEFAULT_START_COLOR = Color.CYAN;
    private static final int DEFAULT_END_COLOR = Color.GREEN;
    private static final int DEFAULT_BACK_COLOR = Color.GRAY;
    /**
     * Width of the default display in pixels, read once in init. It is the base for the width when
     * the parent gives no exact size.
     */
    private int screenWidth;

    public GradientProgressBar(Context context) {
        this(context, null);
    }

    public GradientProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.GradientProgressBar);
        // Each color falls back to its class default when the attribute is not set.
        backColor = typedArray.getColor(R.styleable.GradientProgressBar_gradient_back_color
                , DEFAULT_BACK_COLOR);
        startColor = typedArray.getColor(R.styleable.GradientProgressBar_gradient_start_color
                , DEFAULT_START_COLOR);
        endColor = typedArray.getColor(R.styleable.GradientProgressBar_gradient_end_color
                , DEFAULT_END_COLOR);
        typedArray.recycle();
        // Runs after the attributes are read, so the gradient array is built from the resolved
        // start and end colors rather than the class defaults.
        init();
    }

    private void init() {
        colors = new int[]{startColor, endColor};
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progress = 0;
        maxProgress = 100;
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int widthValue = MeasureSpec.getSize(widthMeasureSpec);
        // AT_MOST and UNSPECIFIED both get 65% of the screen width, so 1080 px gives 702 px. Only
        // EXACTLY uses the size the parent passes.
        int width = (widthModel == MeasureSpec.AT_MOST
                || widthModel == MeasureSpec.UNSPECIFIED) ? (int) (screenWidth * 0.65f) : widthValue;
        setMeasuredDimension(width, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // With 702 px and maxProgress 100, unitWidth is 7.02, so progress 50 fills to x = 351.
        unitWidth = (viewWidth * 1.0f) / maxProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        // The paint is shared with the fill below, so the shader must be cleared first. Otherwise
        // the track would be painted with the previous frame's gradient instead of backColor.
        paint.setShader(null);
        paint.setColor(backColor);
        RectF rectFBack = new RectF(0, 0, viewWidth, viewHeight);
        // Both the track and the fill use this 15 dp corner radius.
        float round = ResourceUtils.dipToPx(getContext(), 15);
        canvas.drawRoundRect(rectFBack, round, round, paint);
        float endX = unitWidth * progress;
        // The gradient runs only from 0 to the fill end, so the whole start-to-end color range is
        // squeezed into the filled part at any progress.
        LinearGradient linearGradient = new LinearGradient(0, 0,
                endX, 0, colors,
                null, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        // Inset 1 px at the left and top so the track shows along those edges of the fill.
        RectF rectFProgress = new RectF(1, 1,
                unitWidth * progress, viewHeight);
        canvas.drawRoundRect(rectFProgress,
                round, round, paint);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Values above maxProgress are capped at maxProgress; negative values pass
        // through. There is no invalidate here, so the bar redraws only on the next invalidate.
        this.progress = (progress > maxProgress ? maxProgress : progress);
    }

    public int getmBackColor() {
        return backColor;
    }

    public void setmBackColor(int mBackColor) {
        this.backColor = mBackColor;
    }

    /**
     * Returns the field itself, so changing its entries alters the colors on the next draw.
     */
    public int[] getColors() {
        return colors;
    }

    /**
     * onDraw passes this array straight to LinearGradient, which needs at least two colors.
     */
    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    /**
     * setProgress caps against the maximum held at the time it is called, so set the maximum
     * before the progress.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }
}
