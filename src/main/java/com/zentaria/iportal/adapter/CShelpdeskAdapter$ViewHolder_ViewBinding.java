/*
 * Connects a CShelpdeskAdapter.ViewHolder to its item view. The constructor looks up the icon,
 * label and container by id and stores them in the holder, and unbind clears them again.
 */
package com.zentaria.iportal.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class CShelpdeskAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CShelpdeskAdapter.ViewHolder holder;

  @UiThread
  public CShelpdeskAdapter$ViewHolder_ViewBinding(CShelpdeskAdapter.ViewHolder target, View source) {
    this.holder = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type, so
    // the item layout must hold all three views.
    target.icon_menu = Utils.findRequiredViewAsType(source, R.id.icon_help, "field 'icon_menu'", AppCompatImageView.class);
    target.tv_custom_type = Utils.findRequiredViewAsType(source, R.id.help_label, "field 'tv_custom_type'", TextView.class);
    target.wrap_container = Utils.findRequiredViewAsType(source, R.id.wrap_container, "field 'wrap_container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CShelpdeskAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropping the holder reference first makes a second unbind call throw at the check above
    // instead of running twice.
    this.holder = null;

    holder.icon_menu = null;
    holder.tv_custom_type = null;
    holder.wrap_container = null;
  }
}
