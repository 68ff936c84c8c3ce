/*
 * Draws square letter avatars and reads an image file's pixel size and width-to-height ratio. An
 * avatar is a 40dp bitmap filled with a background colour, on which one to four characters of the
 * name are placed in cells split by divider lines. getAspectRatio builds on getImageSize, which
 * reads only the file header, and the static methods share no state.
 */
package com.zentaria.iportal.circle.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;

import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DimenUtils;
import com.zentaria.iportalandroidspeed.R;

import java.math.BigDecimal;

public class AvatarBitmapUtils {

    /**
     * Colours are hex digits without '#', which is prepended before Color.parseColor, so a
     * malformed value throws. An empty string falls back to the theme colour for the background
     * and to white for letters and lines. Name lengths 1 to 4 pick a layout below, and any other
     * length returns the plain filled square.
     */
    @SuppressLint("ResourceAsColor")
    public static Bitmap createAvatarBitmap(Context ctx, String name, @NonNull String letterColor, @NonNull String backgroundColor) {
        Bitmap bgBitmap;
        Paint p = new Paint();
        TextPaint t = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        Paint linePaint = new Paint();
        int width = AppUtil.dpToPx(ctx, 40f);// 40dp
        int height = AppUtil.dpToPx(ctx, 40f);
        int size = name.length();
        bgBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(bgBitmap);
        mCanvas.drawColor(backgroundColor.isEmpty() ? ContextCompat.getColor(ctx, R.color.theme) : Color.parseColor("#" + backgroundColor));
        // set-up line paint
        linePaint.setColor(letterColor.isEmpty() ? Color.WHITE : Color.parseColor("#" + letterColor));
        linePaint.setStrokeWidth(2f);
        // chord is the width times sqrt(3)/2, truncated. A 120px width gives sqrt(14400 - 3600) =
        // 103.9, so 103, and offset (120 - 103) / 2 = 8, which is the inset the small-text layouts
        // start from.
        int chord = (int) Math.sqrt((double) width * width - (double) width / 2 * ((double) width / 2));
        int offset = (width - chord) / 2;
        t.setColor(letterColor.isEmpty() ? Color.WHITE : Color.parseColor("#" + letterColor));
        t.setStyle(Paint.Style.FILL);
        t.setTypeface(Typeface.MONOSPACE);
        float tw;
        Paint.FontMetrics fm;
        float top;
        float bottom;
        switch (size) {
            case 1:// 除以2.0F，结果是float类型的数，否则结果是int，有丢失精度的隐患
                t.setTextSize(DimenUtils.sp2px(ctx, 16f)); // 16sp
                fm = t.getFontMetrics();
                top = fm.top;
                bottom = fm.bottom;
                t.setTextAlign(Paint.Align.CENTER);
                // This baseline centres the font box vertically because top is negative: height
                // 120, top -40 and bottom 10 give 60 + 20 - 5 = 75.
                mCanvas.drawText(name, width / 2, height / 2f - top / 2 - bottom / 2, t);
                break;
            case 2:// two characters, split by a vertical line
                t.setTextSize(DimenUtils.sp2px(ctx, 14f));
                fm = t.getFontMetrics();
                top = fm.top;
                bottom = fm.bottom;
                mCanvas.drawLine(width / 2, 0, width / 2, height, linePaint);
                t.setTextAlign(Paint.Align.CENTER);
                mCanvas.drawText(name.substring(0, 1), width / 2 / 2, height / 2f - top / 2 - bottom / 2, t);
                mCanvas.drawText(name.substring(1, 2), width / 4 * 3, height / 2f - top / 2 - bottom / 2, t);
                break;
            case 3:// one character on the left, two smaller ones stacked on the right
                t.setTextSize(DimenUtils.sp2px(ctx, 14f));
                tw = t.measureText(name, 0, 1);
                fm = t.getFontMetrics();
                top = fm.top;
                bottom = fm.bottom;
                t.setTextAlign(Paint.Align.CENTER);
                mCanvas.drawLine(width / 2, 0, width / 2, height, linePaint);
                mCanvas.drawLine(width / 2, height / 2, width, height / 2, linePaint);
                mCanvas.drawText(name.substring(0, 1), width / 2 / 2, height / 2f - top / 2 - bottom / 2, t);
                // The right-hand pair is drawn smaller and left-aligned, so the metrics are read
                // again after the size change.
                t.setTextSize(DimenUtils.sp2px(ctx, 10f));
                float tw1 = t.measureText(name, 0, 1);
                fm = t.getFontMetrics();
                top = fm.top;
                bottom = fm.bottom;
                t.setTextAlign(Paint.Align.LEFT);
                mCanvas.drawText(name.substring(1, 2), width / 2f + (chord - 2 * tw1) / 4, offset + chord / 4 - top / 2 - bottom / 2, t);
                mCanvas.drawText(name.substring(2, 3), width / 2f + (chord - 2 * tw1) / 4, height / 2 + chord / 4 - top / 2 - bottom / 2, t);
                break;
            case 4:// four characters in a 2x2 grid
                t.setTextSize(DimenUtils.sp2px(ctx, 10f));
                tw = t.measureText(name, 0, 1);
                fm = t.getFontMetrics();
                top = fm.top;
                bottom = fm.bottom;
                mCanvas.drawLine(width / 2, 0, width / 2, height, linePaint);
                mCanvas.drawLine(0, height / 2, width, height / 2, linePaint);
                // Alignment stays at the default left. The left column takes characters 0 and 1
                // from top to bottom and the right column takes 2 and 3, so "ABCD" shows A over B
                // beside C over D.
                mCanvas.drawText(name.substring(0, 1), offset + (chord - 2 * tw) / 4, offset + chord / 4f - top / 2 - bottom / 2, t);
                mCanvas.drawText(name.substring(1, 2), offset + (chord - 2 * tw) / 4, height / 2f + chord / 4f - top / 2 - bottom / 2, t);
                mCanvas.drawText(name.substring(2, 3), width / 2f + (chord - 2 * tw) / 4, offset + chord / 4f - top / 2 - bottom / 2, t);
                mCanvas.drawText(name.substring(3, 4), width / 2f + (chord - 2 * tw) / 4, height / 2f + chord / 4 - top / 2 - bottom / 2, t);
                break;
        }
        return bgBitmap;
    }

    /**
     * Only the header is decoded, so no pixel memory is used. The array holds width then height,
     * and both are -1 when the file cannot be decoded.
     */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 设置成了true,不占用内存，只获取bitmap宽高
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    // (宽度除以高度)
    public static String getAspectRatio(String path) {
        // The ratio is rounded half-up to two places and returned through doubleValue, so trailing
        // zeros drop: 1920x1080 gives "1.78" and 1000x500 gives "2.0". A zero height yields
        // Infinity or NaN, which BigDecimal.valueOf rejects with NumberFormatException.
        int[] imgSize = getImageSize(path);
        BigDecimal ratio = BigDecimal.valueOf((double) imgSize[0] / imgSize[1]);
        ratio = ratio.setScale(2, BigDecimal.ROUND_HALF_UP);
        return String.valueOf(ratio.doubleValue());
    }
}
