/*
 * Looks up the four value text views, the details link and a coloured strip in an item layout and
 * stores them on FinishedAdapter's ViewHolder. unbind clears those references and can run once.
 */
package com.zentaria.iportal.cashpayment.brandreplacement.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class FinishedAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FinishedAdapter.ViewHolder target;

  @UiThread
  public FinishedAdapter$ViewHolder_ViewBinding(FinishedAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or, for typed lookups, if the view has the wrong
    // class.
    target.tv_check_the_details = Utils.findRequiredViewAsType(source, R.id.tv_check_the_details, "field 'tv_check_the_details'", TextView.class);
    // The holder field top_color is filled from the type_color id.
    target.top_color = Utils.findRequiredView(source, R.id.type_color, "field 'top_color'");
    // The order 01 to 04 fixes the indices that FinishedAdapter.bindItem writes: time, name,
    // employee number, status.
    target.tv_values = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_01_value, "field 'tv_values'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_02_value, "field 'tv_values'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_03_value, "field 'tv_values'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_04_value, "field 'tv_values'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    FinishedAdapter.ViewHolder target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_check_the_details = null;
    target.top_color = null;
    target.tv_values = null;
  }
}
