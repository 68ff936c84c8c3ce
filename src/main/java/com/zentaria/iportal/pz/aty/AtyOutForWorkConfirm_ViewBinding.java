/*
 * Binds the confirmation screen's widgets to fields on an AtyOutForWorkConfirm and routes taps on
 * six of its views to that activity's handler methods. The constructor looks up every view by id
 * under a root view, assigns it to the activity's fields and attaches debounced click listeners.
 * unbind later reverses this by nulling those fields and detaching each listener. The binding must
 * be built once the layout exists, and unbind may run only once.
 */
package com.zentaria.iportal.pz.aty;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import skin.support.R;

public class AtyOutForWorkConfirm_ViewBinding implements Unbinder {
    /**
     * Non-null while bindings are live; unbind sets it to null and treats a null value as already
     * cleared.
     */
    private AtyOutForWorkConfirm target;
    /**
     * pzView through pzView6 keep the clickable views, even those with no target field, so unbind
     * can remove their listeners later.
     */
    private View pzView;
    private View pzView2;
    private View pzView3;
    private View pzView4;
    private View pzView5;
    private View pzView6;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set when this runs.
     */
    @android.support.annotation.UiThread
    public AtyOutForWorkConfirm_ViewBinding(AtyOutForWorkConfirm target) {
        this(target, target.getWindow().getDecorView());
    }

    @android.support.annotation.UiThread
    public AtyOutForWorkConfirm_ViewBinding(final AtyOutForWorkConfirm target, View source) {
        // Each findRequired call throws if the id is absent or the view has the wrong type, and
        // uses the quoted description in the error message; so a layout change that drops or
        // retypes one of these widgets fails here rather than later.
        this.target = target;
        target.title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.tvEmpNo = butterknife.internal.Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_emp_no, "field 'tvEmpNo'", TextView.class);
        target.tvName = butterknife.internal.Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_name, "field 'tvName'", TextView.class);
        // Looked up untyped first so the same View can be cast into the field, stored in pzView
        // and given a listener.
        View view = butterknife.internal.Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.tv_work_date, "field 'tvWorkDate' and method 'setWorkDate'");
        target.tvWorkDate = butterknife.internal.Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.tv_work_date, "field 'tvWorkDate'", TextView.class);
        pzView = view;
        // The debouncing listener turns a quick double tap into a single setWorkDate call instead
        // of two.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setWorkDate();
            }
        });
        target.tvHwtCode = butterknife.internal.Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_hwt_code, "field 'tvHwtCode'", TextView.class);
        target.tvHwtDetail = butterknife.internal.Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_hwt_detail, "field 'tvHwtDetail'", TextView.class);

        // The same lookup, cast, store and listen pattern repeats for swiping type, swiping time,
        // reason and submit, each calling its own handler.
        view = butterknife.internal.Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.tv_swiping_type, "field 'tvSwipingType' and method 'setSwipingType'");
        target.tvSwipingType = butterknife.internal.Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.tv_swiping_type, "field 'tvSwipingType'", TextView.class);
        pzView2 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setSwipingType();
            }
        });

        view = butterknife.internal.Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.tv_swiping_time, "field 'tvSwipingTime' and method 'setSwipingTime'");
        target.tvSwipingTime = butterknife.internal.Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.tv_swiping_time, "field 'tvSwipingTime'", TextView.class);
        pzView3 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setSwipingTime();
            }
        });

        view = butterknife.internal.Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.tv_reason, "field 'tvReason' and method 'setReason'");
        target.tvReason = butterknife.internal.Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.tv_reason, "field 'tvReason'", TextView.class);
        pzView4 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setReason();
            }
        });
        // etRemark, llTip and tvTip are bound as fields only and get no click handling.
        target.etRemark = butterknife.internal.Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.et_remark, "field 'etRemark'", EditText.class);

        target.llTip = butterknife.internal.Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.ll_tip, "field 'llTip'", LinearLayout.class);
        target.tvTip = butterknife.internal.Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_tip, "field 'tvTip'", TextView.class);
        view = butterknife.internal.Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_submit, "field 'btnSubmit' and method 'onSubmit'");
        target.btnSubmit = butterknife.internal.Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.btn_submit, "field 'btnSubmit'", Button.class);
        pzView5 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubmit();
            }
        });

        // The back button is bound only for its click, so the activity has no field for it and
        // unbind only detaches its listener.
        view = butterknife.internal.Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onBtnBackClick'");
        this.pzView6 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnBackClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Read into a local before this.target is cleared, so the fields can still be nulled
        // through it; a second unbind finds null and throws IllegalStateException.
        AtyOutForWorkConfirm target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // Nulling the fields stops the activity from referring to views that belong to a
            // layout it no longer uses.
            target.title = null;
            target.tvEmpNo = null;
            target.tvName = null;
            target.tvWorkDate = null;
            target.tvHwtCode = null;
            target.tvHwtDetail = null;
            target.tvSwipingType = null;
            target.tvSwipingTime = null;
            target.tvReason = null;
            target.etRemark = null;
            target.llTip = null;
            target.tvTip = null;
            target.btnSubmit = null;
            // Each anonymous listener captures target, so removing it from its view breaks the
            // path from the view hierarchy back to the activity.
            this.pzView.setOnClickListener(null);
            this.pzView = null;
            this.pzView2.setOnClickListener(null);
            this.pzView2 = null;
            this.pzView3.setOnClickListener(null);
            this.pzView3 = null;
            this.pzView4.setOnClickListener(null);
            this.pzView4 = null;
            this.pzView5.setOnClickListener(null);
            this.pzView5 = null;
            this.pzView6.setOnClickListener(null);
            this.pzView6 = null;
        }
    }
}
