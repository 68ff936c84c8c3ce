/*
 * Connects SellerInfoAllEvaluateAty's annotated fields to views in its layout and routes taps on
 * the back button and the close icon to its onClick. The one-argument constructor searches the
 * window's decor view. The two-argument constructor does the lookups and fails if a required view
 * is missing or of the wrong type. unbind undoes all of this once, using the stored clickable
 * views to detach their listeners.
 */
package com.zentaria.iportal.secondhandmarket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

/**
 * Simple automated binding.
 *
 *
 */
public class SellerInfoAllEvaluateAty_ViewBinding implements Unbinder {
    private SellerInfoAllEvaluateAty target;

    /**
     * Kept only so unbind can remove the click listeners set in the constructor.
     */
    private View btnBackView;
    private View attendanceRulesView;

    @UiThread
    public SellerInfoAllEvaluateAty_ViewBinding(SellerInfoAllEvaluateAty target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SellerInfoAllEvaluateAty_ViewBinding(final SellerInfoAllEvaluateAty target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
        target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
        btnBackView = view;
        // DebouncingOnClickListener ignores repeated taps arriving in quick succession, so a fast
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // title takes its id from skin.support's R rather than the app's R, matching the @BindView
        // on the field.
        target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_attendance_rules, "field 'iv_attendance_rules' and method 'onClick'");
        target.iv_attendance_rules = Utils.castView(view, R.id.iv_attendance_rules, "field 'iv_attendance_rules'", ImageView.class);
        attendanceRulesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.iv_head_img = Utils.findRequiredViewAsType(source, R.id.iv_head_img, "field 'iv_head_img'", ImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_factory = Utils.findRequiredViewAsType(source, R.id.tv_factory, "field 'tv_factory'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SellerInfoAllEvaluateAty target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_back = null;
        target.title = null;
        target.iv_attendance_rules = null;
        target.iv_head_img = null;
        target.tv_name = null;
        target.tv_factory = null;

        // The anonymous listeners capture target, so clearing them keeps the views from holding
        // the activity after unbind.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        attendanceRulesView.setOnClickListener(null);
        attendanceRulesView = null;
    }
}
