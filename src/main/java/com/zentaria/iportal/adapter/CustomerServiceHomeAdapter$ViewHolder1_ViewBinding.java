/*
 * Connects a CustomerServiceHomeAdapter.ViewHolder1 to a repair row. The constructor finds the
 * type label, help image and item container by id and stores them in the holder, and unbind nulls
 * them.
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

public class CustomerServiceHomeAdapter$ViewHolder1_ViewBinding implements Unbinder {
  private CustomerServiceHomeAdapter.ViewHolder1 holder;

  @UiThread
  public CustomerServiceHomeAdapter$ViewHolder1_ViewBinding(CustomerServiceHomeAdapter.ViewHolder1 target, View source) {
    this.holder = target;

    // A missing id or a view of another type throws with the field name, so the adapter_repair
    // layout must hold all three views.
    target.tv_repair_type = Utils.findRequiredViewAsType(source, R.id.tv_repair_type, "field 'tv_repair_type'", TextView.class);
    target.img_question = Utils.findRequiredViewAsType(source, R.id.img_question, "field 'img_question'", ImageView.class);
    target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerServiceHomeAdapter.ViewHolder1 holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropping the holder reference first makes a repeated unbind throw.
    this.holder = null;

    holder.tv_repair_type = null;
    holder.img_question = null;
    holder.ll_container = null;
  }
}
