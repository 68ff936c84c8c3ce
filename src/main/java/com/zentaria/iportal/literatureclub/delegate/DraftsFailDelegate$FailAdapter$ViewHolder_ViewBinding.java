/*
 * Wires the four text views of one row holder in the failed-drafts list from a row view, and
 * clears them on unbind. The constructor fills the holder's fields, and unbind can succeed only
 * once per binding instance.
 */
package com.zentaria.iportal.literatureclub.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class DraftsFailDelegate$FailAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected and rejected.
   */
  private DraftsFailDelegate.FailAdapter.ViewHolder target;

  @UiThread
  public DraftsFailDelegate$FailAdapter$ViewHolder_ViewBinding(DraftsFailDelegate.FailAdapter.ViewHolder target,
                                                               View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row view or the view found is not a
    // TextView, so the row layout must contain all four ids.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DraftsFailDelegate.FailAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDate = null;
    target.tvContent = null;
    target.tvReason = null;
  }
}
