/*
 * Butter Knife binding for the feedback activity. It fills the two image fields, the text field,
 * the counter label and the submit button from the window's views, and forwards debounced taps on
 * the button to the activity's submit. unbind clears every field and detaches the button's
 * listener, and it may run only once.
 */
package com.zentaria.iportal.customservice.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtyFeedBackNew_ViewBinding implements Unbinder {
    private AtyFeedBackNew target;

    /**
     * Submit button, kept so that unbind can remove its click listener.
     */
    private View view2131362458;

    @UiThread
    public AtyFeedBackNew_ViewBinding(AtyFeedBackNew target) {
        // Uses the decor view so the lookups search the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AtyFeedBackNew_ViewBinding(final AtyFeedBackNew target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing or the view is not
        // of the expected type.
        target.img_satisfied = Utils.findRequiredViewAsType(source, R.id.img_satisfied, "field 'img_satisfied'", AppCompatImageView.class);
        target.img_unsatisfied = Utils.findRequiredViewAsType(source, R.id.img_unsatisfied, "field 'img_unsatisfied'", AppCompatImageView.class);
        target.et_feedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'et_feedback'", AppCompatEditText.class);
        target.word_count_label = Utils.findRequiredViewAsType(source, R.id.word_count_label, "field 'word_count_label'", AppCompatTextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'submit'");
        target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", AppCompatButton.class);
        view2131362458 = view;
        // Taps that arrive before the debouncing listener resets on the main thread are ignored,
        // so a quick double tap calls submit once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AtyFeedBackNew target = this.target;
        // A null target means unbind already ran, so calling it again throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.img_satisfied = null;
        target.img_unsatisfied = null;
        target.et_feedback = null;
        target.word_count_label = null;
        target.btn_submit = null;

        view2131362458.setOnClickListener(null);
        view2131362458 = null;
    }
}
