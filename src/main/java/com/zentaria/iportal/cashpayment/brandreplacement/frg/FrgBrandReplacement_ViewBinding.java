/*
 * Connects FrgBrandReplacement's list, price text, submit button and two tip panels to views under
 * the given source view. It also wires the submit button and both tip close buttons to the
 * fragment's methods through debounced listeners. There is only one constructor, and it takes the
 * source view explicitly, so the fragment supplies its own inflated view. unbind clears every
 * bound field and removes the three listeners, and it throws if called again.
 */
package com.zentaria.iportal.cashpayment.brandreplacement.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class FrgBrandReplacement_ViewBinding implements Unbinder {
    private FrgBrandReplacement target;

    /**
     * Kept so unbind can detach their listeners; the other bound views get no listener.
     */
    private View tvSubmitView;
    private View tvTipCloseView;
    private View tvTipCloseTwoView;

    @UiThread
    public FrgBrandReplacement_ViewBinding(FrgBrandReplacement target, View source) {
        this.target = target;

        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.tv_pay_price = Utils.findRequiredViewAsType(source, R.id.tv_pay_price, "field 'tv_pay_price'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'submit'");
        target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
        tvSubmitView = view;
        // submit takes no argument, so the tapped view is not passed on.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
        target.ll_tip = Utils.findRequiredViewAsType(source, R.id.ll_tip, "field 'll_tip'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_tip_close, "field 'tv_tip_close' and method 'tipClose'");
        target.tv_tip_close = Utils.castView(view, R.id.tv_tip_close, "field 'tv_tip_close'", TextView.class);
        tvTipCloseView = view;
        // Both close buttons call tipClose with the tapped view, so one method serves both tip
        // panels and can tell the buttons apart by v.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tipClose(v);
            }
        });
        target.ll_tip_two = Utils.findRequiredViewAsType(source, R.id.ll_tip_two, "field 'll_tip_two'", LinearLayout.class);
        target.tv_tip_two = Utils.findRequiredViewAsType(source, R.id.tv_tip_two, "field 'tv_tip_two'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_tip_close_two, "field 'tv_tip_close_two' and method 'tipClose'");
        target.tv_tip_close_two = Utils.castView(view, R.id.tv_tip_close_two, "field 'tv_tip_close_two'", TextView.class);
        tvTipCloseTwoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tipClose(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FrgBrandReplacement target = this.target;
        // A second unbind finds target null and throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rv = null;
        target.tv_pay_price = null;
        target.tv_submit = null;
        target.ll_tip = null;
        target.tv_tip_close = null;
        target.ll_tip_two = null;
        target.tv_tip_two = null;
        target.tv_tip_close_two = null;

        // The views held here are still available for listener removal even though the fragment's
        // fields were just nulled.
        tvSubmitView.setOnClickListener(null);
        tvSubmitView = null;
        tvTipCloseView.setOnClickListener(null);
        tvTipCloseView = null;
        tvTipCloseTwoView.setOnClickListener(null);
        tvTipCloseTwoView = null;
    }
}
