/*
 * Fills the eight TextView fields of one RecordHolder from a row view and clears them again in
 * unbind. If any id is missing or has another type, findRequiredViewAsType throws. No listeners
 * are attached, so unbinding only drops view references. The row view must be passed in, as
 * RecordHolder does with ButterKnife.bind(this, viewItem).
 */
package com.zentaria.iportal.salary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import skin.support.R;

public class SalaryIDCardResultRecordAty$RecordAdapter$RecordHolder_ViewBinding implements Unbinder {
  private SalaryIDCardResultRecordAty.RecordAdapter.RecordHolder target;

  @UiThread
  public SalaryIDCardResultRecordAty$RecordAdapter$RecordHolder_ViewBinding(SalaryIDCardResultRecordAty.RecordAdapter.RecordHolder target,
      View source) {
    // The holder is kept so that unbind can reach the same fields later.
    this.target = target;

    // The title id comes from skin.support.R while the other seven come from the app's R, so the
    // row layout must carry both.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tv_legalperson = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_legalperson, "field 'tv_legalperson'", TextView.class);
    target.tv_empno = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_empno, "field 'tv_empno'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_idcard = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_idcard, "field 'tv_idcard'", TextView.class);
    target.tv_idcard_number = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_idcard_number, "field 'tv_idcard_number'", TextView.class);
    target.tv_idcard_bank = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_idcard_bank, "field 'tv_idcard_bank'", TextView.class);
    target.tv_idcard_time = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_idcard_time, "field 'tv_idcard_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SalaryIDCardResultRecordAty.RecordAdapter.RecordHolder target = this.target;
    // Throws on a second call, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tv_legalperson = null;
    target.tv_empno = null;
    target.tv_name = null;
    target.tv_idcard = null;
    target.tv_idcard_number = null;
    target.tv_idcard_bank = null;
    target.tv_idcard_time = null;
  }
}
