/*
 * Wires a shop card's views into its ShopAdapter.ViewHolder and clears them again. The constructor
 * looks up the image, background and title views under the item's root view and stores them in the
 * holder's fields. It also attaches a click listener to the image that calls the holder's onClick.
 * unbind reverses all of this and may run only once.
 */
package com.zentaria.iportal.literatureclub.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import skin.support.R;

public class ShopAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ShopAdapter.ViewHolder target;
    /**
     * Kept so that unbind can still detach the listener after target.image has been set to null.
     */
    private View imageView;

    @UiThread
    public ShopAdapter$ViewHolder_ViewBinding(final ShopAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        // The description string only appears in the exception thrown when no view with this id
        // exists under source.
        view = Utils.findRequiredView(source, R.id.image, "field 'image' and method 'onClick'");
        target.image = Utils.castView(view, R.id.image, "field 'image'", ImageView.class);
        imageView = view;
        // Butter Knife's debouncing listener drops a click that arrives before the previous click
        // has finished dispatching, so one quick double tap opens one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.cv_bg = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.cv_bg,
                "field 'cv_bg'", RelativeLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_title,
                "field 'tv_title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.image = null;
        target.cv_bg = null;
        target.tv_title = null;

        // Detaching the listener drops the anonymous class's hold on the old target.
        imageView.setOnClickListener(null);
        imageView = null;
    }
}
