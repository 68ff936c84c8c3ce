/*
 * Fills one form-group row holder from its item view. The constructor looks up the icon, title and
 * subform grid by id and stores them in the holder, and fails if any view is missing or of another
 * type. unbind clears those fields and forgets the holder, so it may run only once; a second call
 * throws IllegalStateException.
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

public class AtyMOFormSignNew$FormAdapter$MOFormSignViewHolder_ViewBinding implements Unbinder {
  private AtyMOFormSignNew.FormAdapter.MOFormSignViewHolder target;

  @UiThread
  public AtyMOFormSignNew$FormAdapter$MOFormSignViewHolder_ViewBinding(
      AtyMOFormSignNew.FormAdapter.MOFormSignViewHolder target, View source) {
    this.target = target;

    // The description strings are used only in the exception message when a lookup fails.
    target.iv_form_label = Utils.findRequiredViewAsType(source, R.id.iv_form_label,"field 'iv_form_label'", ImageView.class);
    target.tv_form_label = Utils.findRequiredViewAsType(source, R.id.tv_form_label,"field 'tv_form_label'", TextView.class);
    target.mgv_subform = Utils.findRequiredViewAsType(source, R.id.mgv_subform,"field 'mgv_subform'", MyGridView.class);
  }

  @Override
  @CallSuper public void unbind() {
    AtyMOFormSignNew.FormAdapter.MOFormSignViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_form_label = null;
    target.tv_form_label = null;
    target.mgv_subform = null;
  }
}
