/*
 * Attaches the activity's bound views, forwards their clicks to SalaryDetailsNew2.onClick, and
 * detaches them again on unbind. The constructor finds each required view under the given root and
 * stores it in the matching activity field. It also keeps the clickable views, so unbind can clear
 * their listeners. unbind may run only once, and afterwards the activity fields are null.
 */
package com.zentaria.iportal.salary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.WatermarkView;
import com.zentaria.iportalandroidspeed.R;

public class SalaryDetailsNew2_ViewBinding implements Unbinder {
    private SalaryDetailsNew2 target;

    /**
     * Clickable views, held only so unbind can remove their listeners.
     */
    private View view2131362299;

    private View view2131362259;

    private View view2131362235;

    private View view2131368103;

    private View view2131367933;

    private View view2131367934;

    @UiThread
    public SalaryDetailsNew2_ViewBinding(SalaryDetailsNew2 target) {
        // Uses the window's decor view as the root, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SalaryDetailsNew2_ViewBinding(final SalaryDetailsNew2 target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description when the layout has no view with the id.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
        target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
        view2131362299 = view;
        // Clicks pass through DebouncingOnClickListener, which ignores rapid repeated clicks
        // before calling target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // title comes from the skin support library's R class, not the app's.
        target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_up_month, "field 'bt_up_month' and method 'onClick'");
        target.bt_up_month = Utils.castView(view, R.id.bt_up_month, "field 'bt_up_month'", Button.class);
        view2131362259 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_show_month, "field 'tv_show_month' and method 'onClick'");
        target.tv_show_month = Utils.castView(view, R.id.tv_show_month, "field 'tv_show_month'", TextView.class);
        view2131367933 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_next_month, "field 'bt_next_month' and method 'onClick'");
        target.bt_next_month = Utils.castView(view, R.id.bt_next_month, "field 'bt_next_month'", Button.class);
        view2131362235 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ly_01 = Utils.findRequiredViewAsType(source, R.id.ly_01, "field 'ly_01'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_tips, "field 'tv_tips' and method 'onClick'");
        target.tv_tips = Utils.castView(view, R.id.tv_tips, "field 'tv_tips'", TextView.class);
        view2131368103 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
        target.water_view1 = Utils.findRequiredViewAsType(source, R.id.water_view1, "field 'water_view1'", WatermarkView.class);
        target.water_view2 = Utils.findRequiredViewAsType(source, R.id.water_view2, "field 'water_view2'", WatermarkView.class);
        view = Utils.findRequiredView(source, R.id.tv_show_msg, "field 'tv_show_msg' and method 'onClick'");
        target.tv_show_msg = Utils.castView(view, R.id.tv_show_msg, "field 'tv_show_msg'", TextView.class);
        view2131367934 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SalaryDetailsNew2 target = this.target;
        // A second call to unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_back = null;
        target.title = null;
        target.bt_up_month = null;
        target.tv_show_month = null;
        target.bt_next_month = null;
        target.ly_01 = null;
        target.tv_tips = null;
        target.listview = null;
        target.water_view1 = null;
        target.water_view2 = null;
        target.tv_show_msg = null;

        // Removing the listeners stops the detached views from calling back into the activity.
        view2131362299.setOnClickListener(null);
        view2131362299 = null;
        view2131362259.setOnClickListener(null);
        view2131362259 = null;
        view2131367933.setOnClickListener(null);
        view2131367933 = null;
        view2131362235.setOnClickListener(null);
        view2131362235 = null;
        view2131368103.setOnClickListener(null);
        view2131368103 = null;
        view2131367934.setOnClickListener(null);
        view2131367934 = null;
    }
}
