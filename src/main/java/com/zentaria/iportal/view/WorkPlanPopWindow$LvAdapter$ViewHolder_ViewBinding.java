/*
 * Connects a WorkPlanPopWindow row holder to its row view. The constructor looks up
 * R.id.tv_content in the given source view and stores it as a TextView in the holder's tvContent
 * field, and unbind clears that field again.
 */
package com.zentaria.iportal.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class WorkPlanPopWindow$LvAdapter$ViewHolder_ViewBinding implements Unbinder {
    private WorkPlanPopWindow.LvAdapter.ViewHolder target;

    @UiThread
    public WorkPlanPopWindow$LvAdapter$ViewHolder_ViewBinding(WorkPlanPopWindow.LvAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WorkPlanPopWindow.LvAdapter.ViewHolder target = this.target;
        // A second unbind call finds target already null and throws, so a binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvContent = null;
    }
}
