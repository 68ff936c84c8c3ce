/*
 * Connects the message form's views to its activity. The constructor finds each required view in
 * the given root and stores four of them in the activity's fields. It gives both the image
 * selector and the back button a debounced listener that forwards to onViewClick, which tells them
 * apart by id. unbind undoes this once: it clears target, nulls the four fields, detaches both
 * listeners and drops the view references. Calling it again throws IllegalStateException.
 */
package com.zentaria.iportal.customservice.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtyCustomServiceMessage_ViewBinding implements Unbinder {

    private AtyCustomServiceMessage target;

    private View imageSelectorView;
    private View btnBackView;

    @UiThread

    public AtyCustomServiceMessage_ViewBinding(AtyCustomServiceMessage target) {
        // The one-argument form uses the window's decor view as the root, so setContentView must
        // already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread

    public AtyCustomServiceMessage_ViewBinding(AtyCustomServiceMessage target, View source) {
        this.target = target;

        target.et_advice = Utils.findRequiredViewAsType(source, R.id.et_advice, "field 'et_advice'", AppCompatEditText.class);
        target.et_contact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'et_contact'", AppCompatEditText.class);
        target.gv_picks = Utils.findRequiredViewAsType(source, R.id.gv_picks, "field 'gv_picks'", GridView.class);
        target.word_count_tip = Utils.findRequiredViewAsType(source, R.id.word_count_tip, "field 'word_count_tip'", AppCompatTextView.class);
        View view;
        // The image selector is not stored in the activity, only wired for clicks; this binding
        // keeps the reference so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.image_selector, "method 'onViewClick'");
        imageSelectorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClick'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AtyCustomServiceMessage target = this.target;
        // Clearing target first makes unbind single-use.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_advice = null;
        target.et_contact = null;
        target.gv_picks = null;
        target.word_count_tip = null;

        // Both listeners are removed so the views no longer hold references back to the activity.
        imageSelectorView.setOnClickListener(null);
        imageSelectorView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;

    }
}
