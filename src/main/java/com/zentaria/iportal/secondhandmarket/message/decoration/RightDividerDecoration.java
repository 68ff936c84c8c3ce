/*
 * Draws a thin vertical divider to the right of each visible RecyclerView child. getItemOffsets
 * reserves dividerWidth pixels at the right edge of every item, and onDraw paints the shared
 * ColorDrawable into that gap across the parent's padded height.
 */
package com.zentaria.iportal.secondhandmarket.message.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zentaria.iportal.app.App;
import com.zentaria.iportalandroidspeed.R;

public class RightDividerDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int dividerWidth;

    public RightDividerDecoration() {
        divider = new ColorDrawable(App.getAppContext().getResources().getColor(R.color.divider_color));
        // Reads resources through App.getAppContext() in the constructor, so the app context must
        // exist before this decoration is built.
        dividerWidth = App.getAppContext().getResources().getDimensionPixelSize(R.dimen.dphalf);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, dividerWidth, 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        // The divider runs from the top padding to the bottom padding, so it does not draw into
        // the parent's padding.
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts just past the child's right margin, so the line falls inside the reserved
            // offset. For example, a right edge of 200, a margin of 0 and a width of 1 give bounds
            // from 200 to 201.
            int left = child.getRight() + params.rightMargin;
            int right = left + dividerWidth;
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

}
