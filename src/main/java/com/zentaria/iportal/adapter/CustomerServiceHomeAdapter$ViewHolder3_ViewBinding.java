/*
 * Connects a CustomerServiceHomeAdapter.ViewHolder3 to a help-desk row by storing the title label
 * and the MyGridView of menu cells, both found by id; unbind nulls them.
 */
package com.zentaria.iportal.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportalandroidspeed.R;

public class CustomerServiceHomeAdapter$ViewHolder3_ViewBinding implements Unbinder {
  private CustomerServiceHomeAdapter.ViewHolder3 holder;

  @UiThread
  public CustomerServiceHomeAdapter$ViewHolder3_ViewBinding(CustomerServiceHomeAdapter.ViewHolder3 target, View source) {
    this.holder = target;

    target.tv_help_desk = Utils.findRequiredViewAsType(source, R.id.tv_help_desk, "field 'tv_help_desk'", TextView.class);
    // The grid must be a MyGridView in the layout, or this lookup throws with the field name.
    target.bottom_menu_container = Utils.findRequiredViewAsType(source, R.id.bottom_menu_container, "field 'bottom_menu_container'", MyGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerServiceHomeAdapter.ViewHolder3 holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing this reference first is what makes a repeated unbind fail at the null check.
    this.holder = null;

    holder.tv_help_desk = null;
    holder.bottom_menu_container = null;
  }
}
