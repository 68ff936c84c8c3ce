/*
 * Builds a single path on each draw. The bounds are inset by the shadow size, then by the arrow
 * height on the arrow's side, to get the rounded body. A triangle is added whose base lies on that
 * edge and whose tip points out into the inset. arrowSide picks the edge, and contentPadding
 * returns the same insets, rounded up, so content placed inside clears both the shadow and the
 * arrow. The paint carries the fill colour and, when shadowSize is positive, a shadow layer of
 * that radius with no offset around the whole path.
 */
package com.zentaria.iportal.view.transformerstip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.zentaria.iportal.view.transformerstip.flags.TipSizeFlags;
import com.zentaria.iportal.view.transformerstip.flags.TipStateFlags;

/**
 * The background of a tip: a rounded bubble with a small triangular arrow on one edge and a soft
 * shadow. The arrow gravity combines a {@link TipStateFlags} value (LEFT/RIGHT put the arrow on
 * that side; ALIGN_LEFT, CENTER_HORIZONTAL, ALIGN_RIGHT place it along the top or bottom edge)
 * with a {@link TipSizeFlags} value (TOP/BOTTOM choose the top or bottom edge; ALIGN_TOP,
 * CENTER_VERTICAL, ALIGN_BOTTOM place it along the left or right edge). All sizes are pixels.
 */
public class ArrowDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * A bit mask combining one TipStateFlags value and one TipSizeFlags value.
     */
    private final int arrowGravity;
    private final float radius;
    private final float shadowSize;
    private final float arrowWidth;
    /**
     * How far the tip reaches outward from the body edge.
     */
    private final float arrowHeight;
    /**
     * Shifts the arrow along a top or bottom edge, after alignment.
     */
    private final float arrowOffsetX;
    /**
     * Shifts the arrow along a left or right edge, after alignment.
     */
    private final float arrowOffsetY;

    public ArrowDrawable(int bgColor, float radius, int shadowColor, float shadowSize, int arrowGravity,
            float arrowWidth, float arrowHeight, float arrowOffsetX, float arrowOffsetY) {
        this.radius = radius;
        this.shadowSize = shadowSize;
        this.arrowGravity = arrowGravity;
        this.arrowWidth = arrowWidth;
        this.arrowHeight = arrowHeight;
        this.arrowOffsetX = arrowOffsetX;
        this.arrowOffsetY = arrowOffsetY;
        paint.setColor(bgColor);
        if (shadowSize > 0) {
            // shadowSize is used both as the blur radius here and as the inset in draw, so the
            // shadow has room on every side.
            paint.setShadowLayer(shadowSize, 0, 0, shadowColor);
        }
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. Example: 10 dp at density 2.75
        // gives 27.5 + 0.5, which is 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The edge the arrow sits on, as a TipStateFlags LEFT/RIGHT or TipSizeFlags TOP/BOTTOM. */
    int arrowSide() {
        // The checks are ordered, so LEFT wins over RIGHT and RIGHT over BOTTOM. When none of the
        // three bits is set, the arrow goes on top.
        if ((arrowGravity & TipStateFlags.LEFT) != 0) {
            return TipStateFlags.LEFT;
        }
        if ((arrowGravity & TipStateFlags.RIGHT) != 0) {
            return TipStateFlags.RIGHT;
        }
        if ((arrowGravity & TipSizeFlags.BOTTOM) != 0) {
            return TipSizeFlags.BOTTOM;
        }
        return TipSizeFlags.TOP;
    }

    /** Space the content must leave on each side: shadow, plus the arrow on its side. */
    public Rect contentPadding() {
        // Rounded up, so the integer padding is never smaller than the float insets draw uses.
        // Example: a shadow of 3.2 gives 4.
        int s = (int) Math.ceil(shadowSize);
        int a = (int) Math.ceil(arrowHeight);
        Rect rect = new Rect(s, s, s, s);
        switch (arrowSide()) {
            case TipStateFlags.LEFT:
                rect.left += a;
                break;
            case TipStateFlags.RIGHT:
                rect.right += a;
                break;
            case TipSizeFlags.BOTTOM:
                rect.bottom += a;
                break;
            default:
                rect.top += a;
                break;
        }
        return rect;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The body is the bounds minus the shadow on all sides, as in contentPadding but without
        // rounding.
        RectF body = new RectF(bounds.left + shadowSize, bounds.top + shadowSize,
                bounds.right - shadowSize, bounds.bottom - shadowSize);
        int side = arrowSide();
        switch (side) {
            case TipStateFlags.LEFT:
                body.left += arrowHeight;
                break;
            case TipStateFlags.RIGHT:
                body.right -= arrowHeight;
                break;
            case TipSizeFlags.BOTTOM:
                body.bottom -= arrowHeight;
                break;
            default:
                body.top += arrowHeight;
                break;
        }
        path.reset();
        path.addRoundRect(body, radius, radius, Path.Direction.CW);
        float half = arrowWidth / 2;
        if (side == TipStateFlags.LEFT || side == TipStateFlags.RIGHT) {
            float cy;
            // ALIGN_TOP puts the arrow's base just below the top corner radius. Example: body top
            // 10, radius 8 and arrow width 12 give cy 24, a base from 18 to 30.
            if ((arrowGravity & TipSizeFlags.ALIGN_TOP) != 0) {
                cy = body.top + radius + half;
            } else if ((arrowGravity & TipSizeFlags.ALIGN_BOTTOM) != 0) {
                cy = body.bottom - radius - half;
            } else {
                cy = body.centerY();
            }
            cy += arrowOffsetY;
            float edge = side == TipStateFlags.LEFT ? body.left : body.right;
            // The tip lies outside the body, in the space reserved by the inset above.
            float tip = side == TipStateFlags.LEFT ? edge - arrowHeight : edge + arrowHeight;
            path.moveTo(edge, cy - half);
            path.lineTo(tip, cy);
            path.lineTo(edge, cy + half);
        } else {
            float cx;
            // ALIGN_LEFT and ALIGN_RIGHT keep the arrow's base clear of the corner radius, the
            // same way as the vertical case.
            if ((arrowGravity & TipStateFlags.ALIGN_LEFT) != 0) {
                cx = body.left + radius + half;
            } else if ((arrowGravity & TipStateFlags.ALIGN_RIGHT) != 0) {
                cx = body.right - radius - half;
            } else {
                cx = body.centerX();
            }
            cx += arrowOffsetX;
            float edge = side == TipSizeFlags.TOP ? body.top : body.bottom;
            float tip = side == TipSizeFlags.TOP ? edge - arrowHeight : edge + arrowHeight;
            path.moveTo(cx - half, edge);
            path.lineTo(cx, tip);
            path.lineTo(cx + half, edge);
        }
        // The triangle is a separate closed contour, filled together with the rounded body by the
        // same paint.
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Rounded corners, the arrow's surroundings and the shadow leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
