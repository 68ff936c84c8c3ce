/*
 * Wires one search-history row to its holder. The constructor finds the row's text view and delete
 * icon inside the given row view, stores them on the holder, and sends delete-icon clicks to the
 * holder's onClearItem with the clicked view cast to ImageView. unbind reverses this only once: it
 * clears the target first, then the fields and the listener, so a second call throws.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtyLiteratureClubSearch$SearchHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AtyLiteratureClubSearch.SearchHistoryAdapter.ViewHolder target;

    private View viewImgDel;

    @UiThread
    public AtyLiteratureClubSearch$SearchHistoryAdapter$ViewHolder_ViewBinding(final AtyLiteratureClubSearch.SearchHistoryAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        target.tvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'tvHistory'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_del, "field 'imgDel' and method 'onClearItem'");
        target.imgDel = Utils.castView(view, R.id.img_del, "field 'imgDel'", ImageView.class);
        // The icon view is kept here so unbind can still detach its click listener after the
        // holder's imgDel field has been nulled.
        viewImgDel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClearItem(Utils.castParam(p0, "doClick",
                    0, "onClearItem", 0, ImageView.class));
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AtyLiteratureClubSearch.SearchHistoryAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHistory = null;
        target.imgDel = null;

        viewImgDel.setOnClickListener(null);
        viewImgDel = null;
    }
}
