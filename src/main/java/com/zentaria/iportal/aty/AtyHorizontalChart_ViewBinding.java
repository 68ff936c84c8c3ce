/*
 * Binds the title row, its horizontal scroller and the StickLayout of an AtyHorizontalChart to its
 * fields by view ID through Butterknife. The one-argument constructor searches the window's decor
 * view. Each view is required, and unbind sets all three fields back to null.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.StickLayout;
import com.zentaria.iportalandroidspeed.R;

public class AtyHorizontalChart_ViewBinding implements Unbinder {
  private AtyHorizontalChart target;

  @UiThread
  public AtyHorizontalChart_ViewBinding(AtyHorizontalChart target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyHorizontalChart_ViewBinding(AtyHorizontalChart target, View source) {
    this.target = target;

    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.hsvTitle = Utils.findRequiredViewAsType(source, R.id.hsv_title, "field 'hsvTitle'", HorizontalScrollView.class);
    target.stickLayout = Utils.findRequiredViewAsType(source, R.id.stickLayout, "field 'stickLayout'", StickLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyHorizontalChart target = this.target;
    // Clearing target makes a second unbind call fail here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTitle = null;
    target.hsvTitle = null;
    target.stickLayout = null;
  }
}
