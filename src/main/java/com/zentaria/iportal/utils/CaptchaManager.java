/*
 * A single shared instance keeps the code of the last drawn picture in a field, so getCode returns
 * "" until createBitmap has run once, and each later draw replaces the code the user must match.
 * createBitmap first picks the code, then places the characters left to right with random colour,
 * boldness, skew and spacing, pulls each one back inside the 200 by 80 bitmap, and finally crosses
 * them with random lines. Only getInstance is synchronized.
 */
package com.zentaria.iportal.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * The local picture captcha: every createBitmap (or getBitmap / getCaptchaBitmap / createCodeBitmap) draws a new
 * 4-character code on noise lines, and getCode (or getCaptchaCode) returns the code of the last
 * picture, to compare with what the user typed (case-sensitive).
 */
public class CaptchaManager {

    private static final char[] CHARS = {
            '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'm', 'n', 'p', 'q', 'r', 's', 't',
            'u', 'v', 'w', 'x', 'y', 'z',
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'P', 'Q', 'R', 'S',
            'T', 'U', 'V', 'W', 'X', 'Y', 'Z'
    };

    private static final int CODE_LENGTH = 4;
    private static final int LINE_NUMBER = 3;
    private static final int WIDTH = 200;
    private static final int HEIGHT = 80;
    private static final int FONT_SIZE = 50;
    private static final int PADDING_LEFT = 15;
    private static final int PADDING_RANDOM = 20;
    private static final int PADDING_TOP = 55;

    private static CaptchaManager instance;

    private final Random random = new Random();
    /**
     * Starts empty, so a check made before any picture was drawn compares against "".
     */
    private String code = "";

    public static synchronized CaptchaManager getInstance() {
        if (instance == null) {
            instance = new CaptchaManager();
        }
        return instance;
    }

    public Bitmap createBitmap() {
        code = createCode();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT_SIZE);
        int left = 0;
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(randomColor());
            paint.setFakeBoldText(random.nextBoolean());
            // nextInt(11) gives 0 to 10, so the skew runs from -0.5 to 0.5 in steps of 0.1; a draw
            // of 7 gives 0.2.
            paint.setTextSkewX(random.nextInt(11) / 10f - 0.5f);
            // Each character moves right by 15 to 34 pixels, on top of the fixed 25 added after
            // the previous one was drawn.
            left += PADDING_LEFT + random.nextInt(PADDING_RANDOM);
            // This character's measured width and a quarter of the font size for its skew stay
            // inside the bitmap, with half the font size left for each character after it.
            int width = (int) Math.ceil(paint.measureText(String.valueOf(code.charAt(i))));
            // With width 28, the first character may start at most at 200 - 28 - 12 - 3 * 25 = 85
            // and the last at 200 - 28 - 12 = 160.
            left = Math.min(left, WIDTH - width - FONT_SIZE / 4 - (code.length() - 1 - i) * FONT_SIZE / 2);
            // PADDING_TOP is the text baseline, 55 of the bitmap's 80 pixels down.
            canvas.drawText(String.valueOf(code.charAt(i)), left, PADDING_TOP, paint);
            left += FONT_SIZE / 2;
        }
        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(2);
        for (int i = 0; i < LINE_NUMBER; i++) {
            linePaint.setColor(randomColor());
            // The lines are drawn after the text, so they cross the characters; their ends can
            // fall anywhere in the bitmap.
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
                    random.nextInt(WIDTH), random.nextInt(HEIGHT), linePaint);
        }
        return bitmap;
    }

    public Bitmap createCodeBitmap() {
        return createBitmap();
    }

    public Bitmap getBitmap() {
        return createBitmap();
    }

    public Bitmap getCaptchaBitmap() {
        return createBitmap();
    }

    public String getCode() {
        return code;
    }

    public String getCaptchaCode() {
        return code;
    }

    /**
     * Each of the four positions is drawn independently from CHARS, so characters may repeat.
     */
    private String createCode() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            sb.append(CHARS[random.nextInt(CHARS.length)]);
        }
        return sb.toString();
    }

    private int randomColor() {
        // Each channel stays below 200, which keeps characters and lines darker than the white
        // background.
        return Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200));
    }
}
