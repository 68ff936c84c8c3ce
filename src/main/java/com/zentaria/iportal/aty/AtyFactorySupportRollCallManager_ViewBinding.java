/*
 * Binds the roll-call manager activity's views into its fields with ButterKnife. Clicks on six
 * views (btn_back, tv_call_type, tv_call_batch, tv_call_num, btn_roll_call_start and btn_confirm)
 * go to the activity's onViewClicked. The constructor finds every view under a root view and fails
 * at once if one is missing or has the wrong type, keeping the six clickable views. unbind, to be
 * called exactly once, nulls the activity's view fields, detaches the six listeners and drops its
 * own references.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtyFactorySupportRollCallManager_ViewBinding implements Unbinder {
  /**
   * The activity being filled. unbind nulls this, and the null is what makes a second unbind call
   * throw.
   */
  private AtyFactorySupportRollCallManager target;

  /**
   * Each field holds one of the six click-bearing views, kept only so unbind can detach its
   * listener.
   */
  private View btnBackView;
  private View tvCallTypeView;
  private View tvCallBatchView;
  private View tvCallNumView;
  private View btnRollCallStartView;
  private View btnConfirmView;

  @UiThread
  public AtyFactorySupportRollCallManager_ViewBinding(AtyFactorySupportRollCallManager target) {
    // The decor view is the lookup root, so setContentView must already have run on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyFactorySupportRollCallManager_ViewBinding(final AtyFactorySupportRollCallManager target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException with this description if the id is absent
    // from the layout.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onViewClicked'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    btnBackView = view;
    // Every listener forwards the clicked view itself, so onViewClicked can tell the six sources
    // apart by their ids. The debouncing base class filters rapid repeat clicks.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title id is taken from the skin.support R class rather than the app's R.
    target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_call_type, "field 'tv_call_type' and method 'onViewClicked'");
    target.tv_call_type = Utils.castView(view, R.id.tv_call_type, "field 'tv_call_type'", Button.class);
    tvCallTypeView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_call_batch, "field 'tv_call_batch' and method 'onViewClicked'");
    target.tv_call_batch = Utils.castView(view, R.id.tv_call_batch, "field 'tv_call_batch'", Button.class);
    tvCallBatchView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_call_num, "field 'tv_call_num' and method 'onViewClicked'");
    target.tv_call_num = Utils.castView(view, R.id.tv_call_num, "field 'tv_call_num'", Button.class);
    tvCallNumView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_roll_call_code is display only: it is found and cast in one call and gets no listener.
    target.tv_roll_call_code = Utils.findRequiredViewAsType(source, R.id.tv_roll_call_code, "field 'tv_roll_call_code'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_roll_call_start, "field 'btn_roll_call_start' and method 'onViewClicked'");
    target.btn_roll_call_start = Utils.castView(view, R.id.btn_roll_call_start, "field 'btn_roll_call_start'", Button.class);
    btnRollCallStartView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ll_bus_column is cast to LinearLayout on this screen, so its layout must use a LinearLayout
    // for that id.
    target.ll_bus_column = Utils.findRequiredViewAsType(source, R.id.ll_bus_column, "field 'll_bus_column'", LinearLayout.class);
    target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_gender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tv_gender'", TextView.class);
    target.tv_carrier = Utils.findRequiredViewAsType(source, R.id.tv_carrier, "field 'tv_carrier'", TextView.class);
    target.tv_seat = Utils.findRequiredViewAsType(source, R.id.tv_seat, "field 'tv_seat'", TextView.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    target.rv_support = Utils.findRequiredViewAsType(source, R.id.rv_support, "field 'rv_support'", RecyclerView.class);
    // btn_confirm takes a click listener here, so it is looked up with findRequiredView and its
    // view is stored for unbind.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'onViewClicked'");
    target.btn_confirm = Utils.castView(view, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
    btnConfirmView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_LastCallTime = Utils.findRequiredViewAsType(source, R.id.tv_LastCallTime, "field 'tv_LastCallTime'", TextView.class);
    target.viewStub = Utils.findRequiredViewAsType(source, R.id.viewStub, "field 'viewStub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyFactorySupportRollCallManager target = this.target;
    // Throws on a second call, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.title = null;
    target.tv_call_type = null;
    target.tv_call_batch = null;
    target.tv_call_num = null;
    target.tv_roll_call_code = null;
    target.btn_roll_call_start = null;
    target.ll_bus_column = null;
    target.tv_id = null;
    target.tv_name = null;
    target.tv_gender = null;
    target.tv_carrier = null;
    target.tv_seat = null;
    target.tv_state = null;
    target.rv_support = null;
    target.btn_confirm = null;
    target.tv_LastCallTime = null;
    target.viewStub = null;

    // Detaching each listener drops the anonymous class that captured target, so the views no
    // longer reach the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvCallTypeView.setOnClickListener(null);
    tvCallTypeView = null;
    tvCallBatchView.setOnClickListener(null);
    tvCallBatchView = null;
    tvCallNumView.setOnClickListener(null);
    tvCallNumView = null;
    btnRollCallStartView.setOnClickListener(null);
    btnRollCallStartView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
