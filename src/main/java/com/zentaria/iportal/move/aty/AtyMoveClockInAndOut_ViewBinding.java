/*
 * Binds four views of AtyMoveClockInAndOut into its fields by resource id and clears them again on
 * unbind. Utils.findRequiredViewAsType fails when an id is missing or the view has a different
 * type. unbind may be called only once; a second call throws IllegalStateException because target
 * has already been nulled.
 */
package com.zentaria.iportal.move.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtyMoveClockInAndOut_ViewBinding implements Unbinder {
  private AtyMoveClockInAndOut target;

  @UiThread
  public AtyMoveClockInAndOut_ViewBinding(AtyMoveClockInAndOut target) {
    // Searches from the activity's window decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyMoveClockInAndOut_ViewBinding(AtyMoveClockInAndOut target, View source) {
    this.target = target;

    target.lin_view = Utils.findRequiredViewAsType(source, R.id.lin_view, "field 'lin_view'", LinearLayout.class);
    target.relMap = Utils.findRequiredViewAsType(source, R.id.rel_map, "field 'relMap'", RelativeLayout.class);
    target.tvLastTime = Utils.findRequiredViewAsType(source, R.id.tv_last_time, "field 'tvLastTime'", TextView.class);
    target.llLastLocation = Utils.findRequiredViewAsType(source, R.id.ll_last_location, "field 'llLastLocation'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyMoveClockInAndOut target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.lin_view = null;
    target.relMap = null;
    target.tvLastTime = null;
    target.llLastLocation = null;
  }
}
