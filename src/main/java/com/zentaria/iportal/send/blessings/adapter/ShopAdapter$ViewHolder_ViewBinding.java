/*
 * Binds the three view fields of a ShopAdapter.ViewHolder from its item view and clears them again
 * on unbind. The constructor must run before the holder's fields are read. unbind may run only
 * once: a second call finds target null and throws.
 */
package com.zentaria.iportal.send.blessings.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import skin.support.R;

public class ShopAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShopAdapter.ViewHolder target;

  @UiThread
  public ShopAdapter$ViewHolder_ViewBinding(ShopAdapter.ViewHolder target, View source) {
    this.target = target;

    // Every lookup is required, so an id missing from the item layout, or a view of another type,
    // throws here while the holder is being created.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.cv_bg = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.cv_bg, "field 'cv_bg'", CardView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.cv_bg = null;
    target.tv_title = null;
  }
}
