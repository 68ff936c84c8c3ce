/*
 * Binds the views of an AtyFormsTrackNew screen to the activity's fields and sends clicks on four
 * of them to its onClick. unbind undoes all of that. The one-argument constructor searches from
 * the window's decor view. The two-argument one looks up each id under the given root and throws,
 * naming the field, if a view is missing or has the wrong type. The four clickable views are also
 * held here, so unbind can detach their listeners after the target's fields are cleared. unbind
 * works once per binding.
 */
package com.zentaria.iportal.form.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.SlowViewPager;
import com.zentaria.iportalandroidspeed.R;

public class AtyFormsTrackNew_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and a null value marks the binding as already cleared.
     */
    private AtyFormsTrackNew target;

    /**
     * Kept apart from the target's fields because unbind nulls those fields before it removes the
     * click listeners from these views.
     */
    private View btnBackView;
    private View tvConfirmView;
    private View tvCancelView;
    private View tvSuspendView;

    @UiThread
    public AtyFormsTrackNew_ViewBinding(AtyFormsTrackNew target) {
        // The decor view is the window's root, so each id below is searched across the whole
        // activity layout, which must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AtyFormsTrackNew_ViewBinding(final AtyFormsTrackNew target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent under source; the description string is what
        // appears in that exception's message.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
        target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
        btnBackView = view;
        // Butter Knife's debouncing listener drops a second click that arrives before the first
        // has been let through, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This id comes from skin.support.R rather than the app's R, so the layout's title view
        // must carry that library's id.
        target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
        target.title_course = Utils.findRequiredViewAsType(source, R.id.title_course, "field 'title_course'", TextView.class);

        view = Utils.findRequiredView(source, R.id.tv_form_confirm, "field 'tv_form_confirm' and method 'onClick'");
        target.tv_form_confirm = Utils.castView(view, R.id.tv_form_confirm, "field 'tv_form_confirm'", TextView.class);
        tvConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_form_cancel, "field 'tv_form_cancel' and method 'onClick'");
        target.tv_form_cancel = Utils.castView(view, R.id.tv_form_cancel, "field 'tv_form_cancel'", TextView.class);
        tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.ll_form_sugg = Utils.findRequiredViewAsType(source, R.id.ll_form_sugg, "field 'll_form_sugg'", LinearLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", SlowViewPager.class);
        target.iv_nothing = Utils.findRequiredViewAsType(source, R.id.iv_nothing, "field 'iv_nothing'", ImageView.class);
        target.tv_nothing = Utils.findRequiredViewAsType(source, R.id.tv_nothing, "field 'tv_nothing'", TextView.class);

        view = Utils.findRequiredView(source, R.id.tv_name_suspend, "field 'tv_name_suspend' and method 'onClick'");
        target.tv_name_suspend = Utils.castView(view, R.id.tv_name_suspend, "field 'tv_name_suspend'", TextView.class);
        tvSuspendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // Bound as a plain View with no cast, so any view type with this id is accepted.
        target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
        target.ly_title = Utils.findRequiredViewAsType(source, R.id.ly_title, "field 'ly_title'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AtyFormsTrackNew target = this.target;
        // A second call to unbind ends here with an exception rather than clearing anything twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the target's fields stops the activity from holding these views after unbinding.
        target.btn_back = null;
        target.title = null;
        target.title_course = null;
        target.tv_form_confirm = null;
        target.tv_form_cancel = null;
        target.ll_form_sugg = null;
        target.viewPager = null;
        target.iv_nothing = null;
        target.tv_nothing = null;
        target.tv_name_suspend = null;
        target.view1 = null;
        target.ly_title = null;

        // Removing each listener drops the reference that the anonymous listener holds to the
        // target activity.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        tvConfirmView.setOnClickListener(null);
        tvConfirmView = null;
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        tvSuspendView.setOnClickListener(null);
        tvSuspendView = null;
    }
}
