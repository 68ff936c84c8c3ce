/*
 * Connects HomeDelegate's three @BindView fields to views in the inflated layout.
 * findRequiredViewAsType fails if a view is missing or has another type, and unbind nulls the
 * fields so the delegate no longer holds the views.
 */
package com.zentaria.iportal.literatureclub.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.MyScrollView03;
import com.zentaria.iportalandroidspeed.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class HomeDelegate_ViewBinding implements Unbinder {
  private HomeDelegate target;

  @UiThread
  public HomeDelegate_ViewBinding(HomeDelegate target, View source) {
    this.target = target;

    target.home_view = Utils.findRequiredViewAsType(source, R.id.home_view, "field 'home_view'", LinearLayout.class);
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.rotate_header_web_view_frame, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, skin.support.R.id.scrollView, "field 'scrollView'", MyScrollView03.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeDelegate target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.home_view = null;
    target.mPtrFrame = null;
    target.scrollView = null;
  }
}
