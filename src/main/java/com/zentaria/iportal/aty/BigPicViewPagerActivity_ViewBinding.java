/*
 * Finds the ViewPager and the indicator text in a BigPicViewPagerActivity layout and stores them
 * in the activity's fields. unbind clears both fields and may run only once. No click listeners
 * are attached.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class BigPicViewPagerActivity_ViewBinding implements Unbinder {
  private BigPicViewPagerActivity target;

  @UiThread
  public BigPicViewPagerActivity_ViewBinding(BigPicViewPagerActivity target) {
    // Searches from the window's decor view, which contains the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BigPicViewPagerActivity_ViewBinding(BigPicViewPagerActivity target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BigPicViewPagerActivity target = this.target;
    // Calling unbind a second time throws, because target has already been cleared.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.pager = null;
    target.indicator = null;
  }
}
