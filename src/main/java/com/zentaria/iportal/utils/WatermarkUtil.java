/*
 * Tiles semi-transparent grey text across an image as a watermark, in four variants: one saves the
 * result to external storage, and three return the bitmap, each with its own text size, angle and
 * spacing. Each variant copies the source or draws it into a new mutable bitmap, rotates the
 * canvas, and draws its text lines in staggered rows in which every second row starts one text
 * width further right. toPixels turns the dp and sp sizes used by three of the variants into
 * pixels.
 */
package com.zentaria.iportal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.text.TextPaint;
import android.util.TypedValue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 生成水印
 */

public class WatermarkUtil {
    /**
     * 生成水印并返回File
     */
    public static File watermarkToFile(Context context, Bitmap source, String number) {
        // Returns null when source is null, when copying or drawing runs out of memory, or when
        // saving fails; the two lines drawn are a fixed notice and number.
        File file = null;
        if (source != null) {

            List<String> watermarkTexts = new ArrayList<>();
            watermarkTexts.add("机密文件 禁止外传");
            watermarkTexts.add(number);

            int textColor = Color.parseColor("#AEAEAE");
            // 左偏移距离
            int watermarkLeft = toPixels(context, true, 15);
            // y坐标原始偏移
            int watermarkOriginY = toPixels(context, true, 40);
            // 文字行距
            int watermarkLineSpace = toPixels(context, true, 14);
            // The gap between tiles grows by 12 dp per text line, so two lines give 2*12 + 10 = 34
            // dp.
            int watermarkWidth = toPixels(context, true, watermarkTexts.size() * 12 + 10);

            Bitmap result = null;
            int w = source.getWidth();
            int h = source.getHeight();
            int xStep;
            // xStep is the diagonal of a square built on the longer side, sqrt(2)*max(w, h); for
            // example, 1000x800 gives sqrt(2,000,000) = 1414.
            if (w > h) {
                xStep = (int) Math.sqrt(2 * (w) * (w));
            } else {
                xStep = (int) Math.sqrt(2 * h * h);
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Rect bounds = new Rect();
            paint.setTextSize(toPixels(context, false, 12));
            // The bounds of the first line set the vertical row step and the pass step; the
            // horizontal column step uses measureText of the same line.
            paint.getTextBounds(watermarkTexts.get(0), 0, watermarkTexts.get(0).length(), bounds);
            int watermarkStringWidth = bounds.width();
            int watermarkStringHeight = bounds.height();
            Bitmap.Config config = source.getConfig();
            paint.setDither(true); // 获取更清晰的图像采样
            paint.setFilterBitmap(true);// 过滤一些
            paint.setColor(textColor);
            paint.setAlpha(50);// 50/255的透明度
            // A null config from getConfig falls back to ARGB_8888, so copy always receives a
            // config.
            config = config == null ? Bitmap.Config.ARGB_8888 : config;
            try {
                // copy with isMutable set to true gives a bitmap the canvas can draw on, while
                // source itself is left unchanged.
                result = source.copy(config, true);
                Canvas canvas = new Canvas(result);
                // After the -45 degree rotation, bitmap pixel (x, y) sits at canvas ((x-y)/√2,
                // (x+y)/√2). Canvas x therefore spans about -h/√2 to w/√2 and y spans 0 to
                // (w+h)/√2, which starting x at -w and running y up to xStep covers; a 1000x800
                // image needs x from -566 to 707 and y up to 1273.
                canvas.save();

                // 使画布逆时针旋转45度
                canvas.rotate(-45);
                // 绕Y轴的偏移量
                float mSinY = -w;
                float strWidth = paint.measureText(watermarkTexts.get(0));// 第一个字符宽度
                // 整组水印重复绘制
                for (int pass = 0; pass <= xStep; pass += (watermarkStringWidth + watermarkWidth)) {
                    // 行计数
                    int rowsCount = 0;
                    // 每列的X轴偏移
                    int offsetEveryColumn = 0;
                    // Rows step down by the tile gap plus one text height. Each row draws every
                    // text line, one line space apart, at columns two text widths apart, and every
                    // second row starts one text width further right.
                    for (int positionY = 0; positionY <= xStep; positionY += (watermarkWidth + watermarkStringHeight)) {
                        if (rowsCount % 2 == 0) {
                            for (float positionX = mSinY + (offsetEveryColumn % 2) * strWidth; positionX < w; positionX += 2 * strWidth) {
                                int verticalLineSpace = 0; // 多行文本间距
                                // 最终绘制的y坐标
                                for (String textWaterMark : watermarkTexts) {
                                    canvas.drawText(textWaterMark, positionX + watermarkLeft,
                                            positionY + verticalLineSpace + watermarkOriginY, paint);
                                    verticalLineSpace += watermarkLineSpace;
                                }
                            }
                            offsetEveryColumn += 1;
                        } else {
                            for (float positionX = mSinY + (offsetEveryColumn % 2) * strWidth; positionX < w; positionX += 2 * strWidth) {
                                int verticalLineSpace = 0; // 多行文本间距
                                // 最终绘制的y坐标
                                for (String waterText : watermarkTexts) {
                                    canvas.drawText(waterText, positionX + watermarkLeft,
                                            positionY + verticalLineSpace + watermarkOriginY, paint);
                                    verticalLineSpace = verticalLineSpace + watermarkLineSpace;
                                }
                            }
                            offsetEveryColumn += 1;
                        }
                        rowsCount++;
                    }
                }
                canvas.restore();
            } catch (OutOfMemoryError e) {
                // On out-of-memory the partial copy is recycled, and null is returned in place of
                // a file.
                if (result != null && !result.isRecycled()) {
                    result.recycle();
                    result = null;
                }
            }
            file = result != null ? saveToStorage(result) : null;
        }
        return file;
    }

    /**
     * true converts from dp and false from sp, which also follows the font scale; the cast
     * truncates, so 15 dp at density 2 gives 30 px.
     */
    private static int toPixels(Context context, boolean isWidth, int dipRawValue) {
        if (isWidth) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipRawValue, context.getResources()
                    .getDisplayMetrics());
        } else {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dipRawValue, context.getResources()
                    .getDisplayMetrics());
        }
    }

    /**
     * The file name is the current time in milliseconds, so two saves in the same millisecond
     * target one file. null is returned when writing fails, and writing to the external
     * storage root needs the storage permission.
     */
    private static File saveToStorage(Bitmap bitmap) {
        // The whole encoded image is buffered in memory and then written to the file in one call.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        File destFile = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".png");//输出
        try {
            FileOutputStream fos = new FileOutputStream(destFile);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return destFile;
    }

    /**
     * Same tiling as watermarkToFile, with number and cName as the lines, 2 sp text, a 4 dp line
     * space, alpha 15 and an ARGB_4444 fallback config; returns the bitmap itself, or null for a
     * null source or on out-of-memory.
     */
    public static Bitmap addWatermark(Context context, Bitmap source, String number, String cName) {
        Bitmap result = null;
        if (source != null) {

            List<String> watermarkTexts = new ArrayList<>();
            watermarkTexts.add(number);
            watermarkTexts.add(cName);

            int textColor = Color.parseColor("#AEAEAE");
            // 左偏移距离
            int watermarkLeft = toPixels(context, true, 15);
            // y坐标原始偏移
            int watermarkOriginY = toPixels(context, true, 40);
            // 文字行距
            int watermarkLineSpace = toPixels(context, true, 4);
            // 两平铺对象之间的间距
            int watermarkWidth = toPixels(context, true, watermarkTexts.size() * 2 + 10);

            int w = source.getWidth();
            int h = source.getHeight();
            int xStep;
            if (w > h) {
                xStep = (int) Math.sqrt(2 * (w) * (w));
            } else {
                xStep = (int) Math.sqrt(2 * h * h);
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Rect bounds = new Rect();
            paint.setTextSize(toPixels(context, false, 2));
            paint.getTextBounds(watermarkTexts.get(0), 0, watermarkTexts.get(0).length(), bounds);
            int watermarkStringWidth = bounds.width();
            int watermarkStringHeight = bounds.height();
            Bitmap.Config config = source.getConfig();
            paint.setDither(true); // 获取更清晰的图像采样
            paint.setFilterBitmap(true);// 过滤一些
            paint.setColor(textColor);
            // 15/255的透明度
            paint.setAlpha(15);
            config = config == null ? Bitmap.Config.ARGB_4444 : config;
            try {
                result = source.copy(config, true);
                Canvas canvas = new Canvas(result);
                canvas.save();

                // 使画布逆时针旋转45度
                canvas.rotate(-45);

                // 绕Y轴的偏移量
                float mSinY = -w;

                float strWidth = paint.measureText(watermarkTexts.get(0));// 第一个字符宽度
                // 整组水印重复绘制
                for (int pass = 0; pass <= xStep; pass += (watermarkStringWidth + watermarkWidth)) {
                    // 行计数
                    int rowsCount = 0;
                    // 每列的X轴偏移
                    int offsetEveryColumn = 0;
                    for (int positionY = 0; positionY <= xStep; positionY += (watermarkWidth + watermarkStringHeight)) {
                        if (rowsCount % 2 == 0) {
                            for (float positionX = mSinY + (offsetEveryColumn % 2) * strWidth; positionX < w; positionX += 2 * strWidth) {
                                int verticalLineSpace = 0; // 多行文本间距
                                // 最终绘制的y坐标
                                for (String textWaterMark : watermarkTexts) {
                                    canvas.drawText(textWaterMark, positionX + watermarkLeft,
                                            positionY + verticalLineSpace + watermarkOriginY, paint);
                                    verticalLineSpace += watermarkLineSpace;
                                }
                            }
                            offsetEveryColumn += 1;
                        } else {
                            for (float positionX = mSinY + (offsetEveryColumn % 2) * strWidth; positionX < w; positionX += 2 * strWidth) {
                                int verticalLineSpace = 0; // 多行文本间距
                                // 最终绘制的y坐标
                                for (String waterText : watermarkTexts) {
                                    canvas.drawText(waterText, positionX + watermarkLeft,
                                            positionY + verticalLineSpace + watermarkOriginY, paint);
                                    verticalLineSpace = verticalLineSpace + watermarkLineSpace;
                                }
                            }
                            offsetEveryColumn += 1;
                        }
                        rowsCount++;
                    }
                }
                canvas.restore();
            } catch (OutOfMemoryError e) {
                if (result != null && !result.isRecycled()) {
                    result.recycle();
                    result = null;
                }
            }
        }
        return result;
    }

    /**
     * 生成水印图片
     *
     * @param context
     * @param source  原图
     * @param number  输入的第一个值
     * @param cName   输入的第二个值
     * @return
     */
    public static Bitmap addTiledWatermark(Context context, Bitmap source, String number, String cName) {

        List<String> watermarkTexts = new ArrayList<>();
        watermarkTexts.add(number);
        watermarkTexts.add(cName);

        // source must be non-null; there is no null check, so getWidth throws for null.
        int w = source.getWidth();
        int h = source.getHeight();

        // A fresh ARGB_8888 bitmap, with source drawn at its origin, gives a mutable result
        // whatever config the source has.
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(result);
        cv.drawBitmap(source, 0, 0, null);

        Paint paint = new Paint(); //新建一个画笔
        paint.setColor(Color.parseColor("#AEAEAE"));//设置水印颜色
        paint.setAlpha(80); // 透明度
        paint.setAntiAlias(true);//设置抗锯齿
        paint.setTextSize(com.azhon.appupdate.utils.DensityUtil.dip2px(context, 4.0F));//设置字体大小

        cv.save();
        //使画布逆时针旋转水印倾斜角度
        cv.rotate(-50);

        //每列的X轴偏移
        float strWidth = paint.measureText(watermarkTexts.get(0));//第一个字符宽度
        // Rows start one 30 dp step above the top edge and advance by that step until they pass h;
        // with h = 1000 and 30 dp = 60 px, rows run from -60 to 960.
        int rowsCount = -com.azhon.appupdate.utils.DensityUtil.dip2px(context, 30.0F);//水印多行文本距离上边的距离
        int offsetEveryColumn = 0;
        //循环绘制水印图片(从上往下，从左往右)
        while (rowsCount <= h) {

            // Columns start at -0.58*h, plus one text width on odd rows, and step five text widths
            // until they reach w; h = 1000 starts at -580. Each second line sits 20 px below the
            // first, in canvas units.
            for (float positionX = offsetEveryColumn % 2 * strWidth + -0.58f * h;//画布斜层效果,调节倾斜角度
                 positionX < w; positionX += 5 * strWidth) {
                int verticalLineSpace = 0; // 多行文本间距
                // 最终绘制的y坐标
                for (String waterText : watermarkTexts) {
                    cv.drawText(waterText, positionX, rowsCount + verticalLineSpace, paint);
                    verticalLineSpace = verticalLineSpace + 20;
                }
            }
            offsetEveryColumn = offsetEveryColumn + 1;
            rowsCount = rowsCount + com.azhon.appupdate.utils.DensityUtil.dip2px(context, 30.0F);//水印多行文本距离上边的距离
        }
        cv.restore();

        return result;
    }


    /**
     * Copies source with an ARGB_8888 fallback config and draws number and cName at -35 degrees in
     * 6 dp text, with no alpha set on the paint, so the grey is opaque; source must be non-null.
     */
    public static Bitmap addDiagonalWatermark(Context context, Bitmap source, String number, String cName) {

        List<String> watermarkTexts = new ArrayList<>();
        watermarkTexts.add(number);
        watermarkTexts.add(cName);

        int w = source.getWidth();
        int h = source.getHeight();

        Bitmap.Config bitmapConfig = source.getConfig();

        bitmapConfig = bitmapConfig == null ? Bitmap.Config.ARGB_8888 : bitmapConfig;

        Bitmap result = source.copy(bitmapConfig, true);
        Canvas cv = new Canvas(result);

        // draw original to canvas
        cv.drawBitmap(result, 0, 0, null);

        // The rotation is applied without a prior save, so it stays in effect for all the text
        // drawn below.
        cv.rotate(-35);
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#AEAEAE"));
        textPaint.setTextSize(toPixels(context, true, 6));
        textPaint.setDither(true); // 获取更清晰的图像采样
        textPaint.setAntiAlias(true);

        float strWidth = textPaint.measureText(watermarkTexts.get(0));//第一个字符宽度

        // Rows start at h/10 and advance by 120 px plus h/10 until they pass h; h = 1000 gives
        // rows at 100, 320, 540, 760 and 980.
        int rowsCount = h / 10;

        int offsetEveryColumn = 0;
        while (rowsCount <= h) {
            //画布斜层效果
            int verticalLineSpace;
            // Columns start at -w, one text width further right on odd rows, and step three text
            // widths; each second line sits 50 px below its first line.
            for (float positionX = offsetEveryColumn % 2 * strWidth + -w;
                 positionX < w; positionX += 3 * strWidth) {

                verticalLineSpace = 0; // 多行文本间距
                // 最终绘制的y坐标
                for (String waterText : watermarkTexts) {

                    cv.drawText(waterText, positionX, rowsCount + verticalLineSpace, textPaint);
                    verticalLineSpace = verticalLineSpace + 50;
                }
            }
            offsetEveryColumn = offsetEveryColumn + 1;
            int i = h / 10;
            rowsCount = rowsCount + 120 + i;//水印多行文本距离上边的距离

        }

        cv.save();
        cv.restore();

        return result;
    }
}
