/*
 * Looks up the five views of a GridMenuAdapter.ViewHolder by resource id inside a grid cell and
 * stores them in the holder's fields; unbind sets them back to null. A missing id or a view of the
 * wrong class fails the lookup, and a second unbind throws because the target is cleared first.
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

public class GridMenuAdapter$ViewHolder_ViewBinding implements Unbinder {
    private GridMenuAdapter.ViewHolder target;

    @UiThread
    public GridMenuAdapter$ViewHolder_ViewBinding(GridMenuAdapter.ViewHolder target, View source) {
        this.target = target;

        // The quoted names ('iv', 'tv', 'aa') differ from the fields they fill and only label the
        // failure message when a view cannot be found.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'iv'", ImageView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_icon_content, "field 'tv'", TextView.class);
        target.imgPlan = Utils.findRequiredViewAsType(source, R.id.img_plan, "field 'imgPlan'", ImageView.class);
        target.imgAdd = Utils.findRequiredViewAsType(source, R.id.img_add, "field 'imgAdd'", ImageView.class);
        // The container field is filled from the view whose id is aa.
        target.container = Utils.findRequiredViewAsType(source, R.id.aa, "field 'aa'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GridMenuAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIcon = null;
        target.tvContent = null;
        target.imgPlan = null;
        target.imgAdd = null;
        target.container = null;
    }
}
