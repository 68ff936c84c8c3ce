/*
 * Finds the tab layout and the pager of an FrgOrderForm layout by id, casts each to its field type
 * and stores it in the target. unbind nulls both fields and the target, so a second unbind throws
 * IllegalStateException.
 */
package com.zentaria.iportal.cashpayment.othercategories.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportal.laborsupplies.view.NoScrollViewPager;
import com.zentaria.iportalandroidspeed.R;

public class FrgOrderForm_ViewBinding implements Unbinder {
  private FrgOrderForm target;

  @UiThread
  public FrgOrderForm_ViewBinding(FrgOrderForm target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tl_tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'viewPager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FrgOrderForm target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
