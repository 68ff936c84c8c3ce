/*
 * Fills the key and value text views of a detail row holder from its item view and clears them
 * again on unbind. Each lookup fails with the quoted description if the id is absent or is not a
 * TextView. A second unbind throws, because the first one drops the target reference.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtySelfInsuranceExpenseDetail$DetailAdapter$DetailViewHolder_ViewBinding implements Unbinder {
  private AtySelfInsuranceExpenseDetail.DetailAdapter.DetailViewHolder target;

  @UiThread
  public AtySelfInsuranceExpenseDetail$DetailAdapter$DetailViewHolder_ViewBinding(AtySelfInsuranceExpenseDetail.DetailAdapter.DetailViewHolder target,
      View source) {
    this.target = target;

    target.key = Utils.findRequiredViewAsType(source, R.id.key, "field 'key'", TextView.class);
    target.value = Utils.findRequiredViewAsType(source, R.id.value, "field 'value'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtySelfInsuranceExpenseDetail.DetailAdapter.DetailViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.key = null;
    target.value = null;
  }
}
