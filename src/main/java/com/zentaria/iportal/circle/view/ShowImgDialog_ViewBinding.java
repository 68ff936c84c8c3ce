/*
 * Binds a ShowImgDialog's imgView and makes a debounced click on it call onDismiss. The
 * one-argument constructor searches the dialog's whole window. Unbind clears the field and the
 * listener, and may run only once.
 */
package com.zentaria.iportal.circle.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class ShowImgDialog_ViewBinding implements Unbinder {
    private ShowImgDialog target;
    private View dismissView;

    @UiThread
    public ShowImgDialog_ViewBinding(ShowImgDialog target) {
        // The dialog's decor view is the root of its window, so every view in the dialog's content
        // can be found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShowImgDialog_ViewBinding(final ShowImgDialog target, View source) {
        this.target = target;
        // One lookup serves both the field and the click handler; it throws if imgView is missing
        // from the layout.
        View view = Utils.findRequiredView(source, R.id.imgView, "field 'imgView' and method 'onDismiss'");
        target.imgView = Utils.castView(view, R.id.imgView, "field 'imgView'", ImageView.class);
        dismissView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDismiss();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShowImgDialog target = this.target;
        // Unbind may run only once; a second call finds the target cleared and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.imgView = null;
        dismissView.setOnClickListener(null);
        dismissView = null;
    }
}
