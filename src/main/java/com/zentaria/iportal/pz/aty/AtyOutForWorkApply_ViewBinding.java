/*
 * Binds the views of AtyOutForWorkApply and their click handlers through ButterKnife. The
 * constructor finds each view in the source view, stores it in the activity's field, and attaches
 * debouncing click listeners that call the activity's handler methods. Every view that has a
 * listener is also kept here, so unbind can detach it. unbind then clears the activity's fields.
 */
package com.zentaria.iportal.pz.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import skin.support.R;

public class AtyOutForWorkApply_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private AtyOutForWorkApply target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View viewWorkDate;

  private View viewStartTime;

  private View viewEndTime;

  private View viewSubmit;

  private View viewBack;

  @UiThread
  public AtyOutForWorkApply_ViewBinding(AtyOutForWorkApply target) {
    // With no source view, the views are found in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyOutForWorkApply_ViewBinding(final AtyOutForWorkApply target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the view is missing or has the wrong type. The title id
    // comes from the imported skin.support R, and the other ids come from the fully qualified app
    // R.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tvEmpNo = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_emp_no, "field 'tvEmpNo'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_name, "field 'tvName'", TextView.class);
    // The work date view is found once and is used both as the field and as the click source for
    // setWorkDate.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.tv_work_date, "field 'tvWorkDate' and method 'setWorkDate'");
    target.tvWorkDate = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.tv_work_date, "field 'tvWorkDate'", TextView.class);
    viewWorkDate = view;
    // DebouncingOnClickListener drops clicks that come too quickly after one another, so a double
    // tap does not open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setWorkDate();
      }
    });
    target.tvHwtCode = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_hwt_code, "field 'tvHwtCode'", TextView.class);
    target.tvHwtDetail = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_hwt_detail, "field 'tvHwtDetail'", TextView.class);
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.tv_start_time, "field 'tvStartTime' and method 'setStartTime'");
    target.tvStartTime = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    viewStartTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setStartTime();
      }
    });
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.tv_end_time, "field 'tvEndTime' and method 'setEndTime'");
    target.tvEndTime = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    viewEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setEndTime();
      }
    });
    target.etExplain = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.et_explain, "field 'etExplain'", EditText.class);
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_submit, "field 'btnSubmit' and method 'onSubmit'");
    target.btnSubmit = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.btn_submit, "field 'btnSubmit'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmit();
      }
    });
    // The back button is bound only to a method and is never stored in an activity field.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onBtnBackClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyOutForWorkApply target = this.target;
    // Calling unbind a second time throws an exception, because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tvEmpNo = null;
    target.tvName = null;
    target.tvWorkDate = null;
    target.tvHwtCode = null;
    target.tvHwtDetail = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.etExplain = null;
    target.btnSubmit = null;

    // Removing the listeners drops the references from the views to the activity before the stored
    // views are released.
    viewWorkDate.setOnClickListener(null);
    viewWorkDate = null;
    viewStartTime.setOnClickListener(null);
    viewStartTime = null;
    viewEndTime.setOnClickListener(null);
    viewEndTime = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
