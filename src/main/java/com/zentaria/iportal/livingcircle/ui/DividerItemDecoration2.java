/*
 * A RecyclerView decoration that reserves a gap after every adapter item except the last and
 * paints a drawable into that gap. In VERTICAL mode the gap sits below each item; in HORIZONTAL
 * mode it sits to the item's right. getItemOffsets sizes the gap from the drawable's intrinsic
 * height or width, and onDraw walks the attached children to paint it. setDivider must be called
 * before the list is laid out or drawn, because both paths dereference the drawable.
 */
package com.zentaria.iportal.livingcircle.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Simple implementation for {@link RecyclerView.ItemDecoration}
 *  includes both {@link #HORIZONTAL} and {@link #VERTICAL}
 * 修改分割线（不绘制最后一个item的分割线）
 */
public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {

    private Context context;

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private Drawable divider;
    private int orientation;

    /**
     *
     * @param orientation either horizontal {@link #HORIZONTAL} or vertical {@link #VERTICAL}
     */
    public DividerItemDecoration2(Context context , int orientation) {
        this.context = context;
        setOrientation(orientation);
    }

    /**
     * Resolves a drawable resource through the context; that drawable's intrinsic height or width
     * becomes the divider thickness.
     */
    public void setDivider(int drawable) {
        this.divider = context.getResources().getDrawable(drawable);
    }

    public void setOrientation(int orientation) {
        // Only 0 and 1 are accepted, so the else branch in onDraw is reached only for HORIZONTAL.
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        // The line spans the list's width inside its horizontal padding. For example, a 1080-wide
        // list with 16 of padding on each side gives left 16 and right 1064.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int count = parent.getChildCount();
        // The loop stops one short of the attached child count. With 5 children visible, lines are
        // drawn under children 0 to 3 only.
        for (int i = 0; i < count - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView v = new RecyclerView(parent.getContext());
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The line starts after the child's bottom margin, inside the space getItemOffsets
            // reserved. For example, a child bottom of 200 with margin 0 and a 2-tall drawable
            // gives bounds from 200 to 202.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int count = parent.getChildCount();
        for (int i = 0; i < count - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // This mirrors the vertical case: the line begins past the right margin and is as wide
            // as the drawable's intrinsic width.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
            RecyclerView.State state) {
        // Only the final adapter position gets an empty offset; with 10 items, position 9 gets no
        // gap. The adapter must be set before layout, because it is dereferenced here.
        if(parent.getChildAdapterPosition(view) ==parent.getAdapter().getItemCount() - 1){
            outRect.set(0, 0, 0, 0);
        }else{
            if (orientation == VERTICAL) {
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
            }
        }

    }
}
