/*
 * Connects BigPicActivity's views to its fields and routes taps on the back and remove views to
 * onViewClicked. The constructor finds each view under the given root, casts it, stores it on the
 * activity, and keeps the two clickable views so unbind can detach their listeners. unbind may run
 * only once; afterwards the activity's view fields are null.
 */
package com.zentaria.iportal.secondhandmarket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class BigPicActivity_ViewBinding implements Unbinder {
    private BigPicActivity target;

    private View tvBackView;
    private View tvRemoveView;

    @UiThread
    public BigPicActivity_ViewBinding(BigPicActivity target) {
        // Uses the window's decor view as the search root, which covers the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BigPicActivity_ViewBinding(final BigPicActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks this id; the quoted text names the field and method in the
        // message.
        view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
        target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
        tvBackView = view;
        // The debouncing listener drops a tap that arrives before the previous tap has been
        // handled, so a double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_remove, "field 'tvRemove' and method 'onViewClicked'");
        target.tvRemove = Utils.castView(view, R.id.tv_remove, "field 'tvRemove'", TextView.class);
        tvRemoveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BigPicActivity target = this.target;
        // A second call throws, because the first call cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvBack = null;
        target.indicator = null;
        target.tvRemove = null;
        target.pager = null;

        // Listeners are removed so the views no longer hold the activity.
        tvBackView.setOnClickListener(null);
        tvBackView = null;
        tvRemoveView.setOnClickListener(null);
        tvRemoveView = null;
    }
}
