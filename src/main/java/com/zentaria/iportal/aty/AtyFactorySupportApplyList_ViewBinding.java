/*
 * Connects AtyFactorySupportApplyList's annotated fields to views found by id under a source view,
 * and routes back-button clicks to its onViewClicked. The one-argument constructor uses the
 * activity window's decor view as the source. unbind clears those fields and the click listener,
 * and throws if it is called a second time.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtyFactorySupportApplyList_ViewBinding implements Unbinder {
    private AtyFactorySupportApplyList target;

    private View btnBackView;

    @UiThread
    public AtyFactorySupportApplyList_ViewBinding(AtyFactorySupportApplyList target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AtyFactorySupportApplyList_ViewBinding(final AtyFactorySupportApplyList target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted field and method names if the layout lacks this
        // id.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
        target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", Button.class);
        btnBackView = view;
        // The debouncing listener drops rapid repeat taps before calling onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
        target.rvSupport = Utils.findRequiredViewAsType(source, R.id.rv_support, "field 'rvSupport'", RecyclerView.class);
        target.viewStub = Utils.findRequiredViewAsType(source, R.id.viewStub, "field 'viewStub'", ViewStub.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AtyFactorySupportApplyList target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.btnBack = null;
        target.title = null;
        target.rvSupport = null;
        target.viewStub = null;

        // The back button view is kept separately so its listener can be removed after the fields
        // are cleared.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
    }
}
