/*
 * Connects the dialog activity's fields to views found under a given root, and sends clicks on the
 * cancel view, state label and confirm button to the activity's onClick through debouncing
 * listeners. Every lookup is required and throws when an id is absent, so the constructor must run
 * after the layout is set. unbind then nulls the fields and detaches the listeners, and may run
 * only once.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class DutyStateDialogActivity_ViewBinding implements Unbinder {
  private DutyStateDialogActivity target;

  /**
   * Kept separately so unbind can still detach listeners after the target's fields are nulled.
   */
  private View viewSupportCancel;

  private View viewTvState;

  private View viewTvConfirm;

  @UiThread
  public DutyStateDialogActivity_ViewBinding(DutyStateDialogActivity target) {
    // With no root given, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DutyStateDialogActivity_ViewBinding(final DutyStateDialogActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.support_cancel, "field 'support_cancel' and method 'onClick'");
    target.support_cancel = view;
    viewSupportCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_state, "field 'tv_state' and method 'onClick'");
    target.tv_state = Utils.castView(view, R.id.tv_state, "field 'tv_state'", TextView.class);
    viewTvState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The memo field is only bound; typing in it triggers nothing here.
    target.tv_memo = Utils.findRequiredViewAsType(source, R.id.tv_memo, "field 'tv_memo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm' and method 'onClick'");
    target.tv_confirm = Utils.castView(view, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    viewTvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DutyStateDialogActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.support_cancel = null;
    target.tv_state = null;
    target.tv_memo = null;
    target.tv_confirm = null;

    viewSupportCancel.setOnClickListener(null);
    viewSupportCancel = null;
    viewTvState.setOnClickListener(null);
    viewTvState = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
  }
}
