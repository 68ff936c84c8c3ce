/*
 * Wires WorkPlanPopWindow to its layout. The constructor finds R.id.lv in the source view, stores
 * it as the window's ListView and forwards the position of each item click to the window's
 * onItemClick. unbind undoes both steps and may run only once.
 */
package com.zentaria.iportal.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class WorkPlanPopWindow_ViewBinding implements Unbinder {
    private WorkPlanPopWindow target;

   private View boundView;

    @UiThread
    public WorkPlanPopWindow_ViewBinding(final WorkPlanPopWindow target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.lv, "field 'lv' and method 'onItemClick'");
        target.lv = Utils.castView(view, R.id.lv, "field 'lv'", ListView.class);
        // The view is kept separately because unbind sets target.lv to null but still has to
        // remove the click listener from that view.
        boundView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onItemClick(p2);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WorkPlanPopWindow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lv = null;

        ((AdapterView<?>) boundView).setOnItemClickListener(null);
        boundView = null;

    }
}
