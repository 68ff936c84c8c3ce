// Stand-in for the Imaging editor (me.minetsh.imaging, JitPack only, not served by any registry): only the members this app uses.
// The editing canvas: shows the image; in DOODLE mode a drag draws a line in the pen colour, in MOSAIC mode it
// pixelates the cells it crosses. The decompiled callers' names: j() = the edited bitmap, g() / i() = undo the last
// doodle / mosaic stroke, b() = rotate 90 degrees, d() = finish clipping, e() = cancel clipping, c() = reset clipping
// (this canvas does not crop, so the clip calls only leave CLIP mode), a(mode) = the mode a tool button chose.
package me.minetsh.imaging.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import me.minetsh.imaging.core.IMGMode;

public class IMGView extends ImageView {
    private Bitmap source;
    private final List<Object[]> strokes = new ArrayList<Object[]>();
    private Path current;
    private IMGMode mode = IMGMode.NONE;
    private int penColor = Color.RED;
    private final Matrix inverse = new Matrix();

    public IMGView(Context context) {
        this(context, null);
    }

    public IMGView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        strokes.clear();
        super.setImageBitmap(bitmap);
    }

    public IMGMode getMode() {
        return mode;
    }

    public void setMode(IMGMode mode) {
        this.mode = mode == null ? IMGMode.NONE : mode;
    }

    public void a(IMGMode mode) {
        setMode(mode);
    }

    public void setPenColor(int color) {
        penColor = color;
    }

    public Bitmap j() {
        if (source == null) {
            return null;
        }
        Bitmap out = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas c = new Canvas(out);
        for (Object[] s : strokes) {
            draw(c, out, (IMGMode) s[0], (Path) s[1], (Integer) s[2]);
        }
        return out;
    }

    public void g() {
        undo(IMGMode.DOODLE);
    }

    public void i() {
        undo(IMGMode.MOSAIC);
    }

    public void b() {
        if (source == null) {
            return;
        }
        Bitmap edited = j();
        Matrix m = new Matrix();
        m.postRotate(90);
        setImageBitmap(Bitmap.createBitmap(edited, 0, 0, edited.getWidth(), edited.getHeight(), m, true));
    }

    public void c() {
        setMode(IMGMode.CLIP);
    }

    public void d() {
        setMode(IMGMode.NONE);
    }

    public void e() {
        setMode(IMGMode.NONE);
    }

    private void undo(IMGMode kind) {
        for (int k = strokes.size() - 1; k >= 0; k--) {
            if (strokes.get(k)[0] == kind) {
                strokes.remove(k);
                break;
            }
        }
        super.setImageBitmap(j());
    }

    private static void draw(Canvas c, Bitmap bmp, IMGMode kind, Path path, int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setStrokeJoin(Paint.Join.ROUND);
        float unit = Math.max(bmp.getWidth(), bmp.getHeight()) / 100f;
        if (kind == IMGMode.DOODLE) {
            p.setColor(color);
            p.setStrokeWidth(unit);
            c.drawPath(path, p);
        } else {
            int cell = Math.max(4, (int) (unit * 2));
            Bitmap small = Bitmap.createScaledBitmap(bmp, Math.max(1, bmp.getWidth() / cell),
                    Math.max(1, bmp.getHeight() / cell), false);
            Bitmap mosaic = Bitmap.createScaledBitmap(small, bmp.getWidth(), bmp.getHeight(), false);
            p.setStrokeWidth(unit * 4);
            p.setShader(new android.graphics.BitmapShader(mosaic, android.graphics.Shader.TileMode.CLAMP,
                    android.graphics.Shader.TileMode.CLAMP));
            c.drawPath(path, p);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (source == null || (mode != IMGMode.DOODLE && mode != IMGMode.MOSAIC)) {
            return super.onTouchEvent(e);
        }
        getImageMatrix().invert(inverse);
        float[] pt = {e.getX() - getPaddingLeft(), e.getY() - getPaddingTop()};
        inverse.mapPoints(pt);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Path();
                current.moveTo(pt[0], pt[1]);
                strokes.add(new Object[]{mode, current, penColor});
                return true;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.lineTo(pt[0], pt[1]);
                    super.setImageBitmap(j());
                }
                return true;
            default:
                current = null;
                return true;
        }
    }
}
