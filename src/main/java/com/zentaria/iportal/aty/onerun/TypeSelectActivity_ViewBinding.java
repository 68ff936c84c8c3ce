/*
 * Connects TypeSelectActivity's view fields and click handler to the views under a source root,
 * and detaches them again. The constructor looks up each required view, assigns it to the
 * activity's field, and gives rel_hospital, btn_back and btn_next a DebouncingOnClickListener that
 * forwards to onViewClicked. Those three views are kept in fields so unbind can remove their
 * listeners. unbind nulls every binding and works only once.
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

import skin.support.R;

public class TypeSelectActivity_ViewBinding implements Unbinder {
    private TypeSelectActivity target;
    private View view2131365626;
    private View view2131362299;
    private View view2131362393;

    @UiThread
    public TypeSelectActivity_ViewBinding(TypeSelectActivity target) {
        // Uses the activity's decor view as the root for every view lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TypeSelectActivity_ViewBinding(final TypeSelectActivity target, View source) {
        this.target = target;
        View view;
        // title is looked up with the imported skin.support.R id, matching its @BindView. The
        // other ids are fully qualified app R ids, because the short name R refers to
        // skin.support.R here.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.tvHospitalName = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_hospital_name, "field 'tvHospitalName'", TextView.class);
        target.tv_tips = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_tips, "field 'tv_tips'", TextView.class);
        target.tvBaoxiaoName = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_baoxiao_name, "field 'tvBaoxiaoName'", TextView.class);
        target.lilnBaoxiao = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.liln_baoxiao, "field 'lilnBaoxiao'", LinearLayout.class);
        // The description string names the field and method that need this view, so a missing view
        // produces an error that points to the binding.
        view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.rel_hospital, "field 'relHospital' and method 'onViewClicked'");
        target.relHospital = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.rel_hospital, "field 'relHospital'", RelativeLayout.class);
        // The view is kept because unbind must remove its listener. btn_back and btn_next have no
        // target field, so these references are the only way back to them.
        view2131365626 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onViewClicked'");
        view2131362299 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_next, "method 'onViewClicked'");
        view2131362393 = view;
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
        TypeSelectActivity target = this.target;
        // Clearing target first makes a second unbind hit this check and throw instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.title = null;
        target.tvHospitalName = null;
        target.tv_tips = null;
        target.tvBaoxiaoName = null;
        target.lilnBaoxiao = null;
        target.relHospital = null;
        view2131365626.setOnClickListener(null);
        view2131365626 = null;
        view2131362299.setOnClickListener(null);
        view2131362299 = null;
        view2131362393.setOnClickListener(null);
        view2131362393 = null;
    }
}
