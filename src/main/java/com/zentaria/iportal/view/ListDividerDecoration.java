/*
 * Draws divider lines between RecyclerView items using the drawable from the theme's listDivider
 * attribute. In VERTICAL orientation it draws horizontal lines under each child, inset 8dp from
 * each side, and in HORIZONTAL orientation it draws full-height vertical lines to the right of
 * each child. getItemOffsets reserves the divider's intrinsic size after every item, so each drawn
 * line sits in that gap.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zentaria.iportal.view.transformerstip.ArrowDrawable;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    /**
     * Used to read the current theme's list divider drawable once, in the constructor.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    private Drawable divider;
    private int orientation;

    private Context context;

    public ListDividerDecoration(Context context, int orientation) {
        this.context = context;
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    /**
     * Accepts only HORIZONTAL (0) or VERTICAL (1) and throws IllegalArgumentException for any
     * other value.
     */
    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == VERTICAL) {
            drawHorizontalDivider(c, parent);
        } else {

            drawVerticalDivider(c, parent);
        }
    }

    /**
     * The loop stops one child early, so no line is drawn under the last visible child, although
     * space is still reserved for it. Each line starts at the child's bottom plus its bottom
     * margin and is as tall as the drawable's intrinsic height.
     */
    public void drawHorizontalDivider(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft() + ArrowDrawable.dp2px(context, 8.0F);
        final int right = parent.getWidth() - parent.getPaddingRight() - ArrowDrawable.dp2px(context, 8.0F);
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            new RecyclerView(parent.getContext());
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawVerticalDivider(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            // Line width comes from the drawable's intrinsic width, the same space getItemOffsets
            // reserves. Every child, including the last, gets a line here.
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Space is reserved below each item in VERTICAL mode and to the right of each item otherwise,
     * matching where the draw methods place lines.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

}
