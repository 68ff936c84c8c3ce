/*
 * Lets pull-to-refresh start only when the content view cannot scroll any further up, that is,
 * when it already shows its top. Subclasses supply onRefreshBegin, and the static canDoRefresh
 * gives other helpers the same test.
 */
package com.zentaria.iportal.utils;

import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.AbsListView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class ListPtrHandler implements PtrHandler {

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return canDoRefresh(frame, content, header);
    }

    public static boolean canScrollUp(final View view) {
        // Below API 14 View.canScrollVertically is not available, so a list counts as scrolled
        // when its first visible item is past position 0 or its first child sits above the top
        // padding.
        if (android.os.Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return ViewCompat.canScrollVertically(view, -1) || view.getScrollY() > 0;
            }
        } else {
            return view.canScrollVertically(-1);
        }
    }

    public static boolean canDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !canScrollUp(content);
    }
}
