/*
 * Binds the dialog's fields to the views in a root view and sends clicks on four views to the
 * dialog's handler methods, each through a DebouncingOnClickListener that drops rapid repeat
 * clicks. Each click view is kept in a field so unbind can remove its listener. unbind nulls the
 * dialog's view fields and can run only once.
 */
package com.zentaria.iportal.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.zentaria.iportalandroidspeed.R;

public class UpdateDialogView2_ViewBinding implements Unbinder {
  private UpdateDialogView2 target;

  /**
   * These four fields hold the progress bar, cancel, confirm and cancel-update views, so their
   * listeners can be cleared on unbind.
   */
  private View view2131365474;

  private View view2131362302;

  private View view2131362319;

  private View view2131362305;

  /**
   * Uses the window's decor view as the root, so it needs the content view to be set already, as
   * in onCreate after setContentView.
   */
  @UiThread
  public UpdateDialogView2_ViewBinding(UpdateDialogView2 target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if the id is missing or has the wrong type. The description string
   * names the field or method in that error.
   */
  @UiThread
  public UpdateDialogView2_ViewBinding(final UpdateDialogView2 target, View source) {
    this.target = target;

    View view;
    target.tvVersionVer = Utils.findRequiredViewAsType(source, R.id.tv_version_ver, "field 'tvVersionVer'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.tvTip2 = Utils.findRequiredViewAsType(source, R.id.tv_tip2, "field 'tvTip2'", TextView.class);
    target.cl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'cl'", LinearLayout.class);
    // The progress bar is both a bound field and the click target that drives the install or retry
    // action.
    view = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar' and method 'onProcessClick'");
    target.progressBar = Utils.castView(view, R.id.progressBar, "field 'progressBar'", NumberProgressBar.class);
    view2131365474 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProcessClick();
      }
    });
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.tvUpdateSize = Utils.findRequiredViewAsType(source, R.id.tv_update_size, "field 'tvUpdateSize'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onBtnCancelClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    view2131362302 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onBtnConfirmClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    view2131362319 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnConfirmClick();
      }
    });
    // btn_cancel_update has no field, only a click handler, so only its view is stored.
    view = Utils.findRequiredView(source, R.id.btn_cancel_update, "method 'onBtnCancelUpdateClick'");
    view2131362305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnCancelUpdateClick();
      }
    });
  }

  /**
   * Calling this a second time throws IllegalStateException, because target is cleared on the
   * first call.
   */
  @Override
  @CallSuper
  public void unbind() {
    UpdateDialogView2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersionVer = null;
    target.tvTip = null;
    target.tvTip2 = null;
    target.cl = null;
    target.progressBar = null;
    target.tvProgress = null;
    target.tvUpdateSize = null;
    target.tvContent = null;
    target.btnCancel = null;
    target.btnConfirm = null;

    // Removes each click listener so the views no longer call into the dialog after unbinding.
    view2131365474.setOnClickListener(null);
    view2131365474 = null;
    view2131362302.setOnClickListener(null);
    view2131362302 = null;
    view2131362319.setOnClickListener(null);
    view2131362319 = null;
    view2131362305.setOnClickListener(null);
    view2131362305 = null;
  }
}
