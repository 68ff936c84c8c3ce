/*
 * Generated ButterKnife binding that fills FrgFinished's four annotated view fields from a source
 * view and nulls them again on unbind. Each lookup uses Utils.findRequiredViewAsType, which throws
 * if the id is missing or the view has another type. After unbind the fragment sees null fields.
 */
package com.zentaria.iportal.cashpayment.brandreplacement.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.RefreshLayout;
import com.zentaria.iportalandroidspeed.R;

public class FrgFinished_ViewBinding implements Unbinder {
    private FrgFinished target;

    @UiThread
    public FrgFinished_ViewBinding(FrgFinished target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
        target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
        target.iv_empty_pic = Utils.findRequiredViewAsType(source, R.id.iv_empty_pic, "field 'iv_empty_pic'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FrgFinished target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is cleared before the fields, so a second unbind throws instead of
        // clearing twice.
        this.target = null;

        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.progress_bar = null;
        target.iv_empty_pic = null;
    }
}
