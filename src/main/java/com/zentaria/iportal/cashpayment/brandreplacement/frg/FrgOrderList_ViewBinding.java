/*
 * Looks up the tab strip and the custom pager by id in the inflated order-list layout, assigns
 * them to the fragment's fields, and clears them again on unbind.
 */
package com.zentaria.iportal.cashpayment.brandreplacement.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportal.laborsupplies.view.NoScrollViewPager;
import com.zentaria.iportalandroidspeed.R;

public class FrgOrderList_ViewBinding implements Unbinder {
  private FrgOrderList target;

  @UiThread
  public FrgOrderList_ViewBinding(FrgOrderList target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the exception
    // message names the field.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tl_tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'viewPager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FrgOrderList target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
