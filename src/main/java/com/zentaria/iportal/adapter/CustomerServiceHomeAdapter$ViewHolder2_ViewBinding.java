/*
 * Connects a CustomerServiceHomeAdapter.ViewHolder2 to a question row by storing its title label
 * and FlowLayout, both found by id; unbind nulls both.
 */
package com.zentaria.iportal.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.FlowLayout;
import com.zentaria.iportalandroidspeed.R;

public class CustomerServiceHomeAdapter$ViewHolder2_ViewBinding implements Unbinder {
  private CustomerServiceHomeAdapter.ViewHolder2 holder;

  @UiThread
  public CustomerServiceHomeAdapter$ViewHolder2_ViewBinding(CustomerServiceHomeAdapter.ViewHolder2 target, View source) {
    this.holder = target;

    // Each lookup throws, naming the field, when the id is absent or the view has a different
    // type.
    target.tv_common_question = Utils.findRequiredViewAsType(source, R.id.tv_common_question, "field 'tv_common_question'", TextView.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerServiceHomeAdapter.ViewHolder2 holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // With the holder reference cleared, a second unbind hits the check above and throws.
    this.holder = null;

    holder.tv_common_question = null;
    holder.flowLayout = null;
  }
}
