/*
 * Looks up the four views of a GridServiceMenuAdapter.ViewHolder by resource id in a grid cell and
 * stores them in the holder's fields; unbind sets them back to null. The constructor must run
 * before any field is read, and a second unbind throws because the target is cleared first.
 */
package com.zentaria.iportal.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class GridServiceMenuAdapter$ViewHolder_ViewBinding implements Unbinder {
    private GridServiceMenuAdapter.ViewHolder target;

    @UiThread
    public GridServiceMenuAdapter$ViewHolder_ViewBinding(GridServiceMenuAdapter.ViewHolder target, View source) {
        this.target = target;

        // view21 is looked up as a plain View, so only the id has to exist, while the other
        // lookups also check the view's class.
        target.view21 = Utils.findRequiredView(source, R.id.view21, "field 'view21'");
        target.imgFlag = Utils.findRequiredViewAsType(source, R.id.img_flag, "field 'imgFlag'", ImageView.class);
        target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GridServiceMenuAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.view21 = null;
        target.imgFlag = null;
        target.imgIcon = null;
        target.tvTitle = null;
    }
}
