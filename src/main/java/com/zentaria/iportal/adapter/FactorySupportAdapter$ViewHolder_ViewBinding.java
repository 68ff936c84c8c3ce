/*
 * Looks up the six views of a FactorySupportAdapter.ViewHolder by resource id inside one row view
 * and stores them in the holder's fields; unbind sets them back to null. The support image is
 * expected as a RoundAngleImageView and the rest as TextViews, and a missing id or a view of
 * another class fails the lookup. Unbind clears its target before the fields, so calling it a
 * second time throws instead of running twice.
 */
package com.zentaria.iportal.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.RoundAngleImageView;
import com.zentaria.iportalandroidspeed.R;

public class FactorySupportAdapter$ViewHolder_ViewBinding implements Unbinder {
    private FactorySupportAdapter.ViewHolder target;

    @UiThread
    public FactorySupportAdapter$ViewHolder_ViewBinding(FactorySupportAdapter.ViewHolder target, View source) {
        this.target = target;

        // The quoted field name appears only in the failure message raised when the view is
        // missing or has the wrong type.
        target.ivSupport = Utils.findRequiredViewAsType(source, R.id.iv_support, "field 'ivSupport'", RoundAngleImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvTarget = Utils.findRequiredViewAsType(source, R.id.tv_target, "field 'tvTarget'", TextView.class);
        target.tvSupportDetail = Utils.findRequiredViewAsType(source, R.id.tv_support_detail, "field 'tvSupportDetail'", TextView.class);
        target.tv_support_num = Utils.findRequiredViewAsType(source, R.id.tv_support_num, "field 'tv_support_num'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FactorySupportAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivSupport = null;
        target.tvTitle = null;
        target.tvTime = null;
        target.tvTarget = null;
        target.tvSupportDetail = null;
        target.tv_support_num = null;
    }
}
