/*
 * Connects AtyLiteratureClubDraftsOrder to its layout. The constructor looks up the recycler view
 * and both buttons, keeps the buttons and sends their clicks to onBtnCancelClick and
 * onBtnConfirmClick. DebouncingOnClickListener ignores quick repeat taps. unbind clears all of
 * this, and a second call throws.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class AtyLiteratureClubDraftsOrder_ViewBinding implements Unbinder {

    private AtyLiteratureClubDraftsOrder target;


    private View cancelButton;


    private View confirmButton;

    @UiThread
    public AtyLiteratureClubDraftsOrder_ViewBinding(AtyLiteratureClubDraftsOrder target) {
        // Uses the window's decor view as the root that is searched for the ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AtyLiteratureClubDraftsOrder_ViewBinding(final AtyLiteratureClubDraftsOrder target, View source) {
        this.target = target;


        // findRequiredViewAsType throws if the id is missing or has another type; the message text
        // names the field.
        target.swipeMenu = Utils.findRequiredViewAsType(source, R.id.swipe_menu, "field 'swipeMenu'", SwipeMenuRecyclerView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onBtnCancelClick'");
        cancelButton = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnCancelClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onBtnConfirmClick'");
        confirmButton = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnConfirmClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AtyLiteratureClubDraftsOrder target = this.target;
        // A null target means unbind already ran, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.swipeMenu = null;


        // Removing the listeners drops the inner classes that refer to the activity.
        cancelButton.setOnClickListener(null);

        cancelButton = null;

        confirmButton.setOnClickListener(null);

        confirmButton = null;

    }
}
