/*
 * Binds the single RecyclerView of PocketMangerViewpageFragment by id when the fragment's view is
 * created, and clears it again on unbind.
 */
package com.zentaria.iportal.frg.pocketManager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class PocketMangerViewpageFragment_ViewBinding implements Unbinder {
  private PocketMangerViewpageFragment target;

  /**
   * Throws IllegalStateException if the layout has no view with id mRecyclerView or if that view
   * is not a RecyclerView.
   */
  @UiThread
  public PocketMangerViewpageFragment_ViewBinding(PocketMangerViewpageFragment target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  /**
   * target is nulled first, so a second unbind call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    PocketMangerViewpageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
