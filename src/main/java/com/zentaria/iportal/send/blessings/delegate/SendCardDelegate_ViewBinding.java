/*
 * Connects a SendCardDelegate to its inflated views. The constructor finds the picker and both
 * buttons by id, failing if any is missing, and routes button clicks to the delegate's methods
 * through debouncing listeners. unbind reverses this once, clearing the picker field and both
 * listeners; a second call throws.
 */
package com.zentaria.iportal.send.blessings.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

public class SendCardDelegate_ViewBinding implements Unbinder {
    private SendCardDelegate target;

    /**
     * The button references are kept only so unbind can detach their listeners.
     */
    private View btnNextView;
    private View btnPreviousView;

    @UiThread
    public SendCardDelegate_ViewBinding(final SendCardDelegate target, View source) {
        this.target = target;

        View view;
        target.itemPicker = Utils.findRequiredViewAsType(source, R.id.item_picker, "field 'itemPicker'", DiscreteScrollView.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClickNext'");
        btnNextView = view;
        // DebouncingOnClickListener ignores further clicks until the first has been handled, so a
        // quick double tap on Next does not open two message steps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickNext();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_previous, "method 'onPrevious'");
        btnPreviousView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPrevious();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SendCardDelegate target = this.target;
        // target is nulled right after this check, so a repeated unbind fails here instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemPicker = null;

        btnNextView.setOnClickListener(null);
        btnNextView = null;
        btnPreviousView.setOnClickListener(null);
        btnPreviousView = null;
    }
}
