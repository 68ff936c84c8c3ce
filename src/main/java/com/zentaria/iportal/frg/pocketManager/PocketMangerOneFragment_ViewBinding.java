/*
 * Butter Knife binding: the constructor finds the RecyclerView with id mRecyclerView in the source
 * view and assigns it to the target fragment's field; unbind clears that field and the target
 * reference.
 */
package com.zentaria.iportal.frg.pocketManager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class PocketMangerOneFragment_ViewBinding implements Unbinder {
  private PocketMangerOneFragment target;

  @UiThread
  public PocketMangerOneFragment_ViewBinding(PocketMangerOneFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PocketMangerOneFragment target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
