/*
 * ButterKnife binding that fills the tv_content TextView field of an answer-list row holder from
 * its row view and clears that field again on unbind.
 */
package com.zentaria.iportal.custom.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtyCustomServiceAnswer$LvAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AtyCustomServiceAnswer.LvAdapter.ViewHolder target;

  @UiThread
  public AtyCustomServiceAnswer$LvAdapter$ViewHolder_ViewBinding(AtyCustomServiceAnswer.LvAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyCustomServiceAnswer.LvAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of passing silently. The target is nulled before its field,
    // so this binding cannot be reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
  }
}
