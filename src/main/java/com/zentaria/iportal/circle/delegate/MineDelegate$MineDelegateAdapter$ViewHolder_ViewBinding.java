/*
 * Binds the title text view and the nested group list of one outer MineDelegateAdapter row to its
 * ViewHolder, and clears both fields on unbind.
 */
package com.zentaria.iportal.circle.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

public class MineDelegate$MineDelegateAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MineDelegate.MineDelegateAdapter.ViewHolder target;

    @UiThread
    public MineDelegate$MineDelegateAdapter$ViewHolder_ViewBinding(MineDelegate.MineDelegateAdapter.ViewHolder target, View source) {
        this.target = target;

        // Throws, naming the field, if the row layout lacks either id or holds a view of another
        // class.
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
        target.srvMessage = Utils.findRequiredViewAsType(source, R.id.srv_message, "field 'srvMessage'", MyListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineDelegate.MineDelegateAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMessage = null;
        target.srvMessage = null;
    }
}
