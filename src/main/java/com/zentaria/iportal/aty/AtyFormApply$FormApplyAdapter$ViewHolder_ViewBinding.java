/*
 * Connects the views of one group row to its ViewHolder. The constructor looks up the title text
 * and the nested list in the inflated row and stores them in the holder's fields. `unbind` clears
 * those fields and the stored target. Each binding can be released only once.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

public class AtyFormApply$FormApplyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AtyFormApply.FormApplyAdapter.ViewHolder target;

  @UiThread
  public AtyFormApply$FormApplyAdapter$ViewHolder_ViewBinding(AtyFormApply.FormApplyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // `findRequiredViewAsType` fails when the id is missing or the view has the wrong type. The
    // string names the field in that failure message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lvContent'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyFormApply.FormApplyAdapter.ViewHolder target = this.target;
    // A second unbind throws. The target is cleared before its fields so that this binding no
    // longer holds the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.lvContent = null;
  }
}
