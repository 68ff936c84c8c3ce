/*
 * Connects AddPicActivity's annotated fields and its click handler to views of its layout, in the
 * form ButterKnife generates. The constructor looks up each view under a root view and casts it to
 * the field type. It also installs debouncing click listeners on the upload and back buttons, and
 * both call onViewClicked, which tells them apart by id. unbind reverses this once, nulling the
 * fields and detaching the listeners.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.MyGridView;

import skin.support.R;

public class AddPicActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as already released.
     */
    private AddPicActivity target;

    /**
     * Kept only so that unbind can detach the click listeners from these views.
     */
    private View btnUpView;
    private View btnBackView;

    /**
     * Uses the window's decor view as the search root, so every bound id must exist in the
     * Activity's content.
     */
    @UiThread
    public AddPicActivity_ViewBinding(AddPicActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddPicActivity_ViewBinding(final AddPicActivity target, View source) {
        this.target = target;

        // The unqualified R here is skin.support.R, matching the title id in the @BindView; the
        // other ids are qualified with the app's R. Each description string appears in the
        // exception thrown when a required view is absent.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.mGridImg = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.mGrid_img, "field 'mGridImg'",
                MyGridView.class);
        View view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_up,
                "field 'btn_up' and method 'onViewClicked'");
        target.btn_up = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.btn_up, "field 'btn_up'", TextView.class);
        btnUpView = view;
        // DebouncingOnClickListener collapses rapid repeated clicks into one call, so a double tap
        // on upload does not post the event twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.rlBgTitle = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.rl_bg_title, "field 'rlBgTitle'",
                RelativeLayout.class);
        target.tvSelectCount = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_select_count,
                "field 'tvSelectCount'", TextView.class);
        view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onViewClicked'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddPicActivity target = this.target;
        // A second call to unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.mGridImg = null;
        target.btn_up = null;
        target.rlBgTitle = null;
        target.tvSelectCount = null;

        btnUpView.setOnClickListener(null);
        btnUpView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;
    }
}
