/*
 * Looks up a draft row holder's title, date and content text views in the row view, and clears
 * them again in unbind. No clicks are bound here, because the adapter sets the row click itself.
 */
package com.zentaria.iportal.literatureclub.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class DraftsEamineDelegate$EamineAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DraftsEamineDelegate.EamineAdapter.ViewHolder target;

  @UiThread
  public DraftsEamineDelegate$EamineAdapter$ViewHolder_ViewBinding(
      DraftsEamineDelegate.EamineAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DraftsEamineDelegate.EamineAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDate = null;
    target.tvContent = null;
  }
}
