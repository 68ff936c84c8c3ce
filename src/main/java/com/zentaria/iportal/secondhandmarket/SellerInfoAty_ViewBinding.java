/*
 * Binds SellerInfoAty's back button, title, close image and goods recycler view, throwing if any
 * id is missing or has the wrong type. Both clickable views get debouncing listeners that forward
 * to the activity's onClick, and the views are kept so unbind can detach those listeners.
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

import com.zentaria.iportal.secondhandmarket.adapter.LoadMoreRecyclerView;
import com.zentaria.iportalandroidspeed.R;

public class SellerInfoAty_ViewBinding implements Unbinder {
    private SellerInfoAty target;

    private View btnBackView;
    private View ivAttendanceRulesView;

    @UiThread
    public SellerInfoAty_ViewBinding(SellerInfoAty target) {
        // Looks views up in the whole window, so setContentView must already have run, as onCreate
        // does before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SellerInfoAty_ViewBinding(final SellerInfoAty target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
        target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
        btnBackView = view;
        // The debouncing listener drops further clicks until the main thread has run a posted
        // re-enable step, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_attendance_rules, "field 'iv_attendance_rules' and method 'onClick'");
        target.iv_attendance_rules = Utils.castView(view, R.id.iv_attendance_rules, "field 'iv_attendance_rules'", ImageView.class);
        ivAttendanceRulesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SellerInfoAty target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_back = null;
        target.title = null;
        target.iv_attendance_rules = null;
        target.mRecyclerView = null;

        // Listeners are removed from the saved views so they no longer reach the activity after
        // unbinding.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        ivAttendanceRulesView.setOnClickListener(null);
        ivAttendanceRulesView = null;
    }
}
