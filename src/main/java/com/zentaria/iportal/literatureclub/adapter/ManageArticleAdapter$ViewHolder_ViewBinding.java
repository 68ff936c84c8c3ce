/*
 * Wires one manage-article row's views into its ViewHolder and routes taps on the rl_selected area
 * to the holder's onSelected. The constructor fills the holder's fields from the row view and
 * keeps the tapped view so unbind can detach its listener. unbind may run only once, and after it
 * the holder's fields are null.
 */
package com.zentaria.iportal.literatureclub.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class ManageArticleAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ManageArticleAdapter.ViewHolder target;
    /**
     * Kept only so unbind can remove the click listener set in the constructor.
     */
    private View selectedView;

    @UiThread
    public ManageArticleAdapter$ViewHolder_ViewBinding(final ManageArticleAdapter.ViewHolder target, View source) {
        this.target = target;
        // Throws an exception naming the field if the layout lacks this id or holds a view of
        // another type.
        target.btnSelected = Utils.findRequiredViewAsType(source, R.id.btn_selected, "field 'btnSelected'", Button.class);
        target.tvArticleTitle = Utils.findRequiredViewAsType(source, R.id.tv_article_title, "field 'tvArticleTitle'", TextView.class);
        target.tvLastEditDate = Utils.findRequiredViewAsType(source, R.id.tv_last_edit_date, "field 'tvLastEditDate'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.rl_selected, "method 'onSelected'");
        selectedView = view;
        // The debouncing listener folds taps that arrive in quick succession into one onSelected
        // call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelected();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ManageArticleAdapter.ViewHolder target = this.target;
        // A second unbind is treated as a caller error, not ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnSelected = null;
        target.tvArticleTitle = null;
        target.tvLastEditDate = null;

        selectedView.setOnClickListener(null);
        selectedView = null;
    }
}
