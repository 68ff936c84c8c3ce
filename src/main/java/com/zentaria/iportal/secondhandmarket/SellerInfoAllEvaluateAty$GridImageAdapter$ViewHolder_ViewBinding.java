/*
 * Fills the grid adapter ViewHolder's iv_img field from a thumbnail cell view and clears it on
 * unbind; ButterKnife.bind(this, view) in that holder finds and runs this class.
 */
package com.zentaria.iportal.secondhandmarket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

/**
 * Simple automated binding.
 *
 *
 */
public class SellerInfoAllEvaluateAty$GridImageAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SellerInfoAllEvaluateAty.GridImageAdapter.ViewHolder target;

    @UiThread
    public SellerInfoAllEvaluateAty$GridImageAdapter$ViewHolder_ViewBinding(SellerInfoAllEvaluateAty.GridImageAdapter.ViewHolder target, View source) {
        this.target = target;

        // Throws if the cell has no R.id.iv_img or it is not an ImageView, naming the field in the
        // message.
        target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SellerInfoAllEvaluateAty.GridImageAdapter.ViewHolder target = this.target;
        // unbind works once; target is nulled below, so a second call lands here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_img = null;
    }
}
