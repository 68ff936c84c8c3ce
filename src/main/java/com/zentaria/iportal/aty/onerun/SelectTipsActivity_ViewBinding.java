/*
 * Fills SelectTipsActivity's annotated view fields from a source view and sends clicks on three
 * views to onViewClicked; unbind reverses both. The constructor must run before the activity uses
 * those fields, and unbind may be called only once.
 */
package com.zentaria.iportal.aty.onerun;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class SelectTipsActivity_ViewBinding implements Unbinder {
    private SelectTipsActivity target;
    /**
     * The views that receive clicks are kept so that unbind can detach their listeners.
     */
    private View viewRelHospital;
    private View viewBtnBack;
    private View viewBtnNext;

    @UiThread
    public SelectTipsActivity_ViewBinding(SelectTipsActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectTipsActivity_ViewBinding(final SelectTipsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when an id is missing from the layout or has the wrong
        // view type, so layout mismatches show up here at bind time.
        target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
        target.tvHospitalName = Utils.findRequiredViewAsType(source, R.id.tv_hospital_name, "field 'tvHospitalName'", TextView.class);
        target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
        target.tvBaoxiaoName = Utils.findRequiredViewAsType(source, R.id.tv_baoxiao_name, "field 'tvBaoxiaoName'", TextView.class);
        target.lilnBaoxiao = Utils.findRequiredViewAsType(source, R.id.liln_baoxiao, "field 'lilnBaoxiao'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.rel_hospital, "field 'relHospital' and method 'onViewClicked'");
        target.relHospital = Utils.castView(view, R.id.rel_hospital, "field 'relHospital'", RelativeLayout.class);
        viewRelHospital = view;
        // DebouncingOnClickListener drops rapid repeat clicks before passing the click to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
        viewBtnBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
        viewBtnNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectTipsActivity target = this.target;
        // A second call finds target null and throws, so each binding can be cleared only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.title = null;
            target.tvHospitalName = null;
            target.tv_tips = null;
            target.tvBaoxiaoName = null;
            target.lilnBaoxiao = null;
            target.relHospital = null;

            // Removing the listeners means the views no longer keep a reference back to the
            // activity.
            viewRelHospital.setOnClickListener(null);
            viewRelHospital = null;
            viewBtnBack.setOnClickListener(null);
            viewBtnBack = null;
            viewBtnNext.setOnClickListener(null);
            viewBtnNext = null;
        }
    }
}
