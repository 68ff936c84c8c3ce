/*
 * Wires a CommodityFragment's two view fields to views found by id under a source view, and clears
 * them again on unbind.
 */
package com.zentaria.iportal.secondhandmarket.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportal.secondhandmarket.adapter.LoadMoreRecyclerView;
import com.zentaria.iportal.view.MyPtrClassicFrameLayout;
import com.zentaria.iportalandroidspeed.R;

public class CommodityFragment_ViewBinding implements Unbinder {
  private CommodityFragment target;

  @UiThread
  public CommodityFragment_ViewBinding(CommodityFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the field in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
    target.myPtrFrame = Utils.findRequiredViewAsType(source, R.id.my_ptr_frame, "field 'myPtrFrame'", MyPtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommodityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind throws instead of running twice;
    // afterwards both view fields read null.
    this.target = null;

    target.mRecyclerView = null;
    target.myPtrFrame = null;
  }
}
