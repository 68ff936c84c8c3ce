/*
 * Binds the single TextView of a list row holder and later clears it. The constructor fills the
 * holder's field from the row view, and unbind nulls it, so unbind may run only once per binding.
 */
package com.zentaria.iportal.custom.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class FrgCustomServiceAnswer$LvAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FrgCustomServiceAnswer.LvAdapter.ViewHolder holder;

  @UiThread
  public FrgCustomServiceAnswer$LvAdapter$ViewHolder_ViewBinding(FrgCustomServiceAnswer.LvAdapter.ViewHolder target,
      View source) {
    this.holder = target;

    // Looks up tv_content in the row and casts it to TextView; the description string names the
    // field in the error raised when the view is missing.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FrgCustomServiceAnswer.LvAdapter.ViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tvContent = null;
  }
}
