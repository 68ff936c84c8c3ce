/*
 * Looks up the four row views of an expense list item inside the given source view and stores them
 * on the holder, then clears them again on unbind. Each lookup goes through ButterKnife's Utils,
 * which fails with the quoted field description if the id is absent or the view is of another
 * type. unbind drops the target reference before nulling the fields, so a second call finds it
 * null and throws.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtySelfInsuranceExpense$ExpenseAdapter$InsuranceHolder_ViewBinding implements Unbinder {
  private AtySelfInsuranceExpense.ExpenseAdapter.InsuranceHolder target;

  @UiThread
  public AtySelfInsuranceExpense$ExpenseAdapter$InsuranceHolder_ViewBinding(AtySelfInsuranceExpense.ExpenseAdapter.InsuranceHolder target,
      View source) {
    this.target = target;

    target.tv_process = Utils.findRequiredViewAsType(source, R.id.tv_process, "field 'tv_process'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.constraint = Utils.findRequiredViewAsType(source, R.id.constraint, "field 'constraint'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtySelfInsuranceExpense.ExpenseAdapter.InsuranceHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_process = null;
    target.tv_date = null;
    target.tv_type = null;
    target.constraint = null;
  }
}
