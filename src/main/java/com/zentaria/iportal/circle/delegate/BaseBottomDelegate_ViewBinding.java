/*
 * Binds the bottom bar of a BaseBottomDelegate. The constructor finds R.id.bottom_bar in the
 * source view and assigns it to the target's package-private field, and unbind clears both that
 * field and the stored target.
 */
package com.zentaria.iportal.circle.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class BaseBottomDelegate_ViewBinding implements Unbinder {
  private BaseBottomDelegate target;

  @UiThread
  public BaseBottomDelegate_ViewBinding(BaseBottomDelegate target, View source) {
    this.target = target;

    // ButterKnife throws if the view is missing or is not a LinearLayoutCompat.
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", LinearLayoutCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseBottomDelegate target = this.target;
    // A second call throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomBar = null;
  }
}
