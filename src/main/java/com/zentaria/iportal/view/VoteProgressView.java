/*
 * Draws a horizontal vote bar: a bitmap from the progress_rect resource as the background, and a
 * filled rounded rectangle whose length is proportional to the vote rate out of 100. Sizes start
 * from the first entry of the app's index list. setData multiplies them by the ratio of that entry
 * to the screen width. setData must run after the vote rate is set and before measuring and
 * drawing, because onMeasure and onDraw only read the fields it fills.
 */
package com.zentaria.iportal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;

import com.zentaria.iportal.app.App;
import com.zentaria.iportalandroidspeed.R;

public class VoteProgressView extends View {

    public int getVote_rate() {
        return voteRate;
    }

    /**
     * Only stores the rate. progressWidth is derived from it in setData, so the bar changes only
     * after setData runs again.
     */
    public void setVote_rate(int vote_rate) {
        this.voteRate = vote_rate;
    }


    private Paint paint;
    private int voteRate;
    /**
     * Starts as a third of the first index-list entry, and setData rescales it in place.
     */
    private float width = App.getInstance().getIndexList().get(0) / 3;
    private float height = 20;
    private int maxVote = 100;
    private float unitWidth;
    private float progressWidth;
    private Bitmap progressBitmap;
    private float scale;
    private float designWidth = App.getInstance().getIndexList().get(0);
    private float progressHeight = 19;
    private Context context;

    public VoteProgressView(Context context) {
        super(context);
        this.context = context;
    }

    public VoteProgressView(Context context, int vote_rate) {
        super(context);
        this.context = context;
        this.voteRate = vote_rate;
    }

    public VoteProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public VoteProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * unitWidth is taken from the width before scaling, so the filled part is voteRate hundredths
     * of the scaled width. Example: an entry of 720 on a 1080-px screen gives a scale of about
     * 0.667 and turns width 240 into 160, with unitWidth 2.4. A rate of 50 then gives 120 * 0.667
     * = 80, half the bar. Each call multiplies width, height and progressHeight by scale again.
     */
    public void setData() {

        float screenWidth = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        scale = designWidth / screenWidth;
        unitWidth = width / maxVote;
        width = width * scale;
        height = height * scale;
        progressWidth = voteRate * unitWidth;
        progressWidth = progressWidth * scale;
        progressHeight = progressHeight * scale;

        InputStream in = getResources().openRawResource(R.drawable.progress_rect);
        Bitmap b;
        try {
            b = BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        if (b != null) {
            int w = (int) (b.getWidth() * scale);
            int h = (int) (b.getHeight() * scale);

            // The bitmap is stretched to the scaled bar width, while its height follows the scaled
            // source height.
            this.progressBitmap = Bitmap.createScaledBitmap(b, (int) width, h, true);

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the measure specs and reports the scaled width and height that setData produced.
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint = new Paint();
        paint.setAntiAlias(true);

        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);//空芯矩形
        canvas.drawBitmap(progressBitmap, 0, 0, paint);

        paint.setColor(Color.parseColor("#43CE23"));
        paint.setStyle(Paint.Style.FILL);
        // The fill starts one pixel in from the corner and ends at the scaled progress width, with
        // corner radii of 10 px.
        canvas.drawRoundRect(new RectF(1, 1, progressWidth, progressHeight), 10, 10, paint);

    }
}
