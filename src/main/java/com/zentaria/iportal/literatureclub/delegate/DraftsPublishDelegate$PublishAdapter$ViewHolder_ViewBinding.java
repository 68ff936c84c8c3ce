/*
 * Wires the four text views of one row holder in the published-drafts list from a row view, and
 * nulls them on unbind. The constructor fills the fields, and a single binding instance can be
 * unbound only once.
 */
package com.zentaria.iportal.literatureclub.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class DraftsPublishDelegate$PublishAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Bound holder. unbind clears it, so a repeated unbind hits the null check and throws.
   */
  private DraftsPublishDelegate.PublishAdapter.ViewHolder target;

  @UiThread
  public DraftsPublishDelegate$PublishAdapter$ViewHolder_ViewBinding(DraftsPublishDelegate.PublishAdapter.ViewHolder target,
                                                                     View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // The fourth view is tv_count rather than the failed list's tv_reason, so this row layout must
    // contain tv_count. A missing id or a non-TextView view throws.
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DraftsPublishDelegate.PublishAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDate = null;
    target.tvContent = null;
    target.tvCount = null;
  }
}
