/*
 * Fills an unfinished-list row holder's fields from the row view by id: the details link, the
 * colour strip and four value text views. It uses the same ids as the completed row, which match
 * the shared item layout the adapter inflates. unbind nulls the fields and can run only once.
 */
package com.zentaria.iportal.cashpayment.othercategories.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class UnFinishedAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UnFinishedAdapter.ViewHolder holder;

  @UiThread
  public UnFinishedAdapter$ViewHolder_ViewBinding(UnFinishedAdapter.ViewHolder target, View source) {
    this.holder = target;

    // A missing id or a wrong view type throws when the row is created, with the field name in the
    // message, so layout mismatches show up at that point.
    target.tv_check_the_details = Utils.findRequiredViewAsType(source, R.id.tv_check_the_details, "field 'tv_check_the_details'", TextView.class);
    target.top_color = Utils.findRequiredView(source, R.id.type_color, "field 'top_color'");
    // Argument order defines the indices: index 3 is tv_04_value, the column the adapter tints.
    target.tv_values = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_01_value, "field 'tv_values'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_02_value, "field 'tv_values'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_03_value, "field 'tv_values'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_04_value, "field 'tv_values'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    UnFinishedAdapter.ViewHolder target = this.holder;
    // Nulling holder first means a repeated unbind throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    target.tv_check_the_details = null;
    target.top_color = null;
    target.tv_values = null;
  }
}
