// Stand-in for the ym1 ID-card recognition SDK (com.ym1.idcard.reg, a vendor library no registry serves): only the
// members this app calls. There is no recognition engine: the camera preview runs, but no number is ever recognized.
package com.ym1.idcard.reg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/** Draws the card frame over the preview: a centred rectangle of ID-card proportions, the rest dimmed. */
public class ViewfinderView extends View {
    private final Paint dim = new Paint();
    private final Paint border = new Paint();
    private Handler handler;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dim.setColor(0x60000000);
        border.setColor(Color.GREEN);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(4);
    }

    /** The preview size and the handler recognition results would go to (message 2); none come here. */
    public void setPreviewSize(int width, int height, Handler handler) {
        this.handler = handler;
        invalidate();
    }

    public Rect getFramingRect(Camera camera) {
        return frame(getWidth(), getHeight());
    }

    private static Rect frame(int w, int h) {
        int fw = w * 3 / 4;
        int fh = Math.min(h * 3 / 4, fw * 54 / 86);
        fw = fh * 86 / 54;
        int l = (w - fw) / 2, t = (h - fh) / 2;
        return new Rect(l, t, l + fw, t + fh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect f = frame(getWidth(), getHeight());
        canvas.drawRect(0, 0, getWidth(), f.top, dim);
        canvas.drawRect(0, f.top, f.left, f.bottom, dim);
        canvas.drawRect(f.right, f.top, getWidth(), f.bottom, dim);
        canvas.drawRect(0, f.bottom, getWidth(), getHeight(), dim);
        canvas.drawRect(f, border);
    }
}
