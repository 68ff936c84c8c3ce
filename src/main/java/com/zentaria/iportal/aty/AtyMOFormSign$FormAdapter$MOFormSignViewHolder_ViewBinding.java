/*
 * Binds the three views of one form row to the holder's fields. The constructor finds each
 * required view under source by id and casts it to the field's type, and unbind clears the fields
 * again. ButterKnife.bind(this, itemView) in the holder's constructor reaches this class, so it
 * runs once for each created row.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportalandroidspeed.R;

public class AtyMOFormSign$FormAdapter$MOFormSignViewHolder_ViewBinding implements Unbinder {
  private AtyMOFormSign.FormAdapter.MOFormSignViewHolder target;

  @UiThread
  public AtyMOFormSign$FormAdapter$MOFormSignViewHolder_ViewBinding(AtyMOFormSign.FormAdapter.MOFormSignViewHolder target, View source) {
    this.target = target;

    target.iv_form_label = Utils.findRequiredViewAsType(source, R.id.iv_form_label, "field 'iv_form_label'", ImageView.class);
    target.tv_form_label = Utils.findRequiredViewAsType(source, R.id.tv_form_label, "field 'tv_form_label'", TextView.class);
    target.mgv_subform = Utils.findRequiredViewAsType(source, R.id.mgv_subform, "field 'mgv_subform'", MyGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyMOFormSign.FormAdapter.MOFormSignViewHolder target = this.target;
    // Clearing target before the fields means a second unbind call fails here instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_form_label = null;
    target.tv_form_label = null;
    target.mgv_subform = null;
  }
}
