/*
 * Tiles a two-line text, the current user id above a timestamp, across the view as a tilted
 * watermark. Each constructor builds the text, and updateText rebuilds it and asks for a redraw.
 * onDraw rotates, shifts and enlarges the canvas so the grid of copies still covers the corners
 * after tilting. It then measures the text and stamps one centered text block per grid cell.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportalandroidspeed.R;

public class WaterMarkRotate extends View {
    private String watermarkText = "";
    private int textSize = 24;
    private int gap = 27;
    /**
     * Side of the square area the grid covers, recomputed on each draw.
     */
    private int diagonal = 0;
    private TextPaint textPaint;
    private Context context;

    public WaterMarkRotate(Context context) {
        super(context);
        watermarkText = App.getInstance().getUserId() + "\n" + DateUtils.formatNow("yyyyMMddHHmmss");
        this.context = context;
        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
    }

    public WaterMarkRotate(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        watermarkText = App.getInstance().getUserId() + "\n" + DateUtils.formatNow("yyyyMMddHHmmss");
        this.context = context;
        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
    }

    public WaterMarkRotate(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        watermarkText = App.getInstance().getUserId() + "\n" + DateUtils.formatNow("yyyyMMddHHmmss");
        this.context = context;
        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height, width;

        if (getWidth() > getHeight()) {
            // The longer side times the square root of two; e.g. a 1080x1920 view gives 1920 *
            // 1.414, about 2715 px.
            diagonal = (int) Math.sqrt(getWidth() * getWidth() * 2);
        } else {
            diagonal = (int) Math.sqrt(getHeight() * getHeight() * 2);
        }

        // Rotates 20 degrees counterclockwise about the top-left corner, then shifts left by a
        // third of the diagonal and scales 1.5 times around the middle of the square. Together
        // these let the tilted grid reach every corner of the view.
        canvas.rotate(-20);
        canvas.translate(-diagonal / 3f, 0f);
        canvas.scale(1.5f, 1.5f, diagonal / 2f, diagonal / 2f);
        //计算画笔宽高
        Rect rect = new Rect();
        textPaint.setTextSize(textSize);
        textPaint.getTextBounds(watermarkText, 0, watermarkText.length(), rect);
        // The bounds of the full string are replaced by the wider of the two lines split at the
        // first newline, because the measured width of the joined string is not the width of
        // either drawn line.
        if (watermarkText.contains("\n")) {
            String firstText = watermarkText.substring(0, watermarkText.indexOf("\n"));
            textPaint.getTextBounds(firstText, 0, firstText.length(), rect);
            width = rect.width();
            String secondText = watermarkText.substring(watermarkText.indexOf("\n") + 1);
            textPaint.getTextBounds(secondText, 0, secondText.length(), rect);
            width = Math.max(width, rect.width());
        } else {
            width = rect.width();//矩形框的宽实质是文字的宽度
        }
        // The height comes from whichever string was measured last, which is the second line when
        // there is a newline, plus 5 px.
        height = rect.height() + 5;//矩形框的高实质是文字的高度


        canvas.drawColor(Color.TRANSPARENT);
        int textColor = context.getResources().getColor(R.color.water_mark_light);
        textPaint.setColor(textColor);
        textPaint.setDither(true); //获取跟清晰的图像采样
        textPaint.setFilterBitmap(true);//过滤一些
        textPaint.setTypeface(Typeface.DEFAULT);
        // Each step adds the text size, the 27-px gap and 20 dp; e.g. a 150-px-wide text, with 20
        // dp equal to 60 px, steps 237 px across.
        for (int positionX = 0; positionX <= diagonal; positionX += width + gap + AppUtil.dpToPx(context, 20)) {
            for (int positionY = 0; positionY <= diagonal; positionY += height + gap + AppUtil.dpToPx(context, 20)) {

                // The layout width is the measured width of the whole string, and center alignment
                // centers each line within that width.
                StaticLayout statffLayout = new StaticLayout(watermarkText, textPaint, (int) textPaint.measureText(watermarkText), Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);

                canvas.save();
                canvas.translate(positionX, positionY);
                statffLayout.draw(canvas);
                canvas.restore();
            }
        }
        canvas.save(Canvas.ALL_SAVE_FLAG);
    }

    public void updateText() {
        watermarkText = App.getInstance().getUserId() + "\n" + DateUtils.formatNow("yyyyMMddHHmmss");
        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }
}
