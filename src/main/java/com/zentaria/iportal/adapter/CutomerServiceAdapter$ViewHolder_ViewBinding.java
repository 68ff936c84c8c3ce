/*
 * Looks up the three views of a CutomerServiceAdapter.ViewHolder by resource id inside one row
 * view and stores them in the holder's fields, and unbind later sets those fields back to null.
 * The constructor has to run before any holder field is read. Unbind works once per binding: it
 * clears the target first, so a second call finds no target and throws.
 */
package com.zentaria.iportal.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class CutomerServiceAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CutomerServiceAdapter.ViewHolder target;

    @UiThread
    public CutomerServiceAdapter$ViewHolder_ViewBinding(CutomerServiceAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent from the row or the view has another
        // class, and the quoted text names the field in that failure.
        target.icon_menu = Utils.findRequiredViewAsType(source, R.id.icon_menu, "field 'icon_menu'", ImageView.class);
        target.tv_custom_type = Utils.findRequiredViewAsType(source, R.id.tv_custom_type, "field 'tv_custom_type'", TextView.class);
        target.wrap_container = Utils.findRequiredViewAsType(source, R.id.wrap_container, "field 'wrap_container'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CutomerServiceAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon_menu = null;
        target.tv_custom_type = null;
        target.wrap_container = null;
    }
}
