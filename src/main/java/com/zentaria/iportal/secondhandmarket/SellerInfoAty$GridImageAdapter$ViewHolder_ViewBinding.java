/*
 * Connects the grid cell holder's iv_img field to the matching view in an inflated cell and
 * releases it on unbind; ButterKnife.bind(this, view) in the holder's constructor reaches this
 * class by its name.
 */
package com.zentaria.iportal.secondhandmarket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class SellerInfoAty$GridImageAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SellerInfoAty.GridImageAdapter.ViewHolder target;

    @UiThread
    public SellerInfoAty$GridImageAdapter$ViewHolder_ViewBinding(SellerInfoAty.GridImageAdapter.ViewHolder target, View source) {
        this.target = target;

        // The lookup throws if the cell layout has no iv_img of type ImageView, so a layout
        // mismatch fails as soon as a cell is first inflated.
        target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SellerInfoAty.GridImageAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_img = null;
    }
}
