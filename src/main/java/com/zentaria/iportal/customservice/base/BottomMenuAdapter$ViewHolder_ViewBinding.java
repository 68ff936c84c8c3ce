/*
 * Binds the two views of a bottom-menu cell, the image and the caption, onto a
 * BottomMenuAdapter.ViewHolder by id, and drops both references again on unbind.
 */
package com.zentaria.iportal.customservice.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class BottomMenuAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BottomMenuAdapter.ViewHolder target;

  @UiThread
  public BottomMenuAdapter$ViewHolder_ViewBinding(BottomMenuAdapter.ViewHolder target, View source
      ) {
    this.target = target;

    // Each lookup throws, naming the field, if the cell layout lacks the id or holds a view of
    // another class there.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.menu_image, "field 'imageView'", AppCompatImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.menu_desc, "field 'textView'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomMenuAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind call throw instead of clearing
    // twice.
    this.target = null;

    target.imageView = null;
    target.textView = null;
  }
}
