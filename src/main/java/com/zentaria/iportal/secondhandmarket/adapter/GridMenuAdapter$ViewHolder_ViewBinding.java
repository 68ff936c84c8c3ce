/*
 * Connects GridMenuAdapter.ViewHolder's iv_img and tv_price fields to views looked up by id in the
 * source view, and clears them again on unbind.
 */
package com.zentaria.iportal.secondhandmarket.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class GridMenuAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GridMenuAdapter.ViewHolder target;

  @UiThread
  public GridMenuAdapter$ViewHolder_ViewBinding(GridMenuAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class.
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GridMenuAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_img = null;
    target.tv_price = null;
  }
}
