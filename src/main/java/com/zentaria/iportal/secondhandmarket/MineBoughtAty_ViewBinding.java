/*
 * Binds MineBoughtAty's annotated fields to views and routes clicks on the back button, close icon
 * and go button to the activity's onClick. The constructor resolves each view, stores it in the
 * target's field and keeps the three clickable views so unbind can remove their listeners. unbind
 * clears all of it and may run only once per binding.
 */
package com.zentaria.iportal.secondhandmarket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class MineBoughtAty_ViewBinding implements Unbinder {
    private MineBoughtAty target;

    private View viewBtnBack;
    private View viewIvAttendanceRules;
    private View viewBtnGo;

    @UiThread
    public MineBoughtAty_ViewBinding(MineBoughtAty target) {
        // With only the activity, the window's decor view is the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MineBoughtAty_ViewBinding(final MineBoughtAty target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, and the description text names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
        target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
        viewBtnBack = view;
        // The debouncing listener suppresses rapid repeat clicks before forwarding to the
        // activity's onClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_attendance_rules, "field 'iv_attendance_rules' and method 'onClick'");
        target.iv_attendance_rules = Utils.castView(view, R.id.iv_attendance_rules, "field 'iv_attendance_rules'", ImageView.class);
        viewIvAttendanceRules = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rv_bought = Utils.findRequiredViewAsType(source, R.id.rv_bought, "field 'rv_bought'", RecyclerView.class);
        target.ly_default_msg = Utils.findRequiredViewAsType(source, R.id.ly_default_msg, "field 'ly_default_msg'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_go, "field 'btn_go' and method 'onClick'");
        target.btn_go = Utils.castView(view, R.id.btn_go, "field 'btn_go'", Button.class);
        viewBtnGo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MineBoughtAty target = this.target;
        // A second call finds target already null and throws, so each binding is released exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_back = null;
        target.title = null;
        target.iv_attendance_rules = null;
        target.rv_bought = null;
        target.ly_default_msg = null;
        target.btn_go = null;

        // Removing the listeners drops their references to the activity, so the views no longer
        // keep it reachable.
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
        viewIvAttendanceRules.setOnClickListener(null);
        viewIvAttendanceRules = null;
        viewBtnGo.setOnClickListener(null);
        viewBtnGo = null;

    }
}
