/*
 * Connects a SalaryDetailsNew screen to its layout: the constructor looks up each view by id,
 * stores it in the matching field of the target, and sends clicks on the back button, the tips
 * text and the show-message text to the target's onClick. The views must already be in the
 * hierarchy when the constructor runs. unbind() clears every field it set and detaches the three
 * click listeners, after which this object cannot be unbound again.
 */
package com.zentaria.iportal.salary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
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

public class SalaryDetailsNew_ViewBinding implements Unbinder {
    /**
     * Held only until unbind(); it is null afterwards, which is how a repeated unbind() is
     * detected.
     */
    private SalaryDetailsNew target;
    /**
     * The clickable views are kept here as well as in the target so unbind() can still remove
     * their listeners after the target's fields are nulled.
     */
    private View backView;
    private View tipsView;
    private View showMsgView;

    @UiThread
    public SalaryDetailsNew_ViewBinding(SalaryDetailsNew target) {
        // Searches from the window's decor view, so the whole activity layout is covered; the
        // content view has to be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SalaryDetailsNew_ViewBinding(SalaryDetailsNew target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
        target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
        backView = view;
        // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a
        // fast double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The title id comes from skin.support.R rather than the app's own R, so the layout must
        // contain a view with that library id.
        target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
        target.ly_01 = Utils.findRequiredViewAsType(source, R.id.ly_01, "field 'ly_01'", LinearLayout.class);

        view = Utils.findRequiredView(source, R.id.tv_tips, "field 'tv_tips' and method 'onClick'");
        target.tv_tips = Utils.castView(view, R.id.tv_tips, "field 'tv_tips'", TextView.class);
        tipsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
        target.water_view1 = Utils.findRequiredViewAsType(source, R.id.water_view1, "field 'water_view1'", WatermarkView.class);
        target.water_view2 = Utils.findRequiredViewAsType(source, R.id.water_view2, "field 'water_view2'", WatermarkView.class);

        view = Utils.findRequiredView(source, R.id.tv_show_msg, "field 'tv_show_msg' and method 'onClick'");
        target.tv_show_msg = Utils.castView(view, R.id.tv_show_msg, "field 'tv_show_msg'", TextView.class);
        showMsgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SalaryDetailsNew target = this.target;
        if (target == null) {
            // A second call to unbind() fails here, because the first call set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.btn_back = null;
        target.title = null;
        target.ly_01 = null;
        target.tv_tips = null;
        target.listview = null;
        target.water_view1 = null;
        target.water_view2 = null;
        target.tv_show_msg = null;
        target.mRecyclerView = null;

        backView.setOnClickListener(null);
        backView = null;

        tipsView.setOnClickListener(null);
        tipsView = null;

        showMsgView.setOnClickListener(null);
        showMsgView = null;
    }
}
