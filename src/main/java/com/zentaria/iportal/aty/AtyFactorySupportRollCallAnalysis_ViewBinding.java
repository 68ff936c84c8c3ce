/*
 * Binds the roll-call analysis activity's views into its fields with ButterKnife, and routes
 * clicks on btn_back, tv_call_type, tv_call_batch and tv_call_num to the activity's onClick. The
 * constructor looks up every view under a root view and fails at once if one is missing or has the
 * wrong type. It keeps the four clickable views, so unbind, to be called exactly once, can clear
 * the activity's fields and detach those listeners.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtyFactorySupportRollCallAnalysis_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets this to null, which also marks the binding
   * as already cleared.
   */
  private AtyFactorySupportRollCallAnalysis target;

  /**
   * The four views that get click listeners are kept here only so unbind can remove those
   * listeners again.
   */
  private View btnBackView;
  private View tvCallTypeView;
  private View tvCallBatchView;
  private View tvCallNumView;

  @UiThread
  public AtyFactorySupportRollCallAnalysis_ViewBinding(AtyFactorySupportRollCallAnalysis target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyFactorySupportRollCallAnalysis_ViewBinding(final AtyFactorySupportRollCallAnalysis target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException carrying this description if the layout has
    // no view with this id.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    // castView fails the same way when the found view is not a Button, so the layout's view type
    // must match the field.
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    btnBackView = view;
    // The debouncing listener filters rapid repeat clicks before forwarding one to the activity.
    // The same setup repeats for the three buttons below.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title id comes from the skin.support R class, not the app's own R.
    target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_call_type, "field 'tv_call_type' and method 'onClick'");
    target.tv_call_type = Utils.castView(view, R.id.tv_call_type, "field 'tv_call_type'", Button.class);
    tvCallTypeView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_call_batch, "field 'tv_call_batch' and method 'onClick'");
    target.tv_call_batch = Utils.castView(view, R.id.tv_call_batch, "field 'tv_call_batch'", Button.class);
    tvCallBatchView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_call_num, "field 'tv_call_num' and method 'onClick'");
    target.tv_call_num = Utils.castView(view, R.id.tv_call_num, "field 'tv_call_num'", Button.class);
    tvCallNumView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Fields without click handlers use the combined find-and-cast call, so no extra view
    // reference is kept for them.
    target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_car_num = Utils.findRequiredViewAsType(source, R.id.tv_car_num, "field 'tv_car_num'", TextView.class);
    target.tv_seat_num = Utils.findRequiredViewAsType(source, R.id.tv_seat_num, "field 'tv_seat_num'", TextView.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    target.rv_support = Utils.findRequiredViewAsType(source, R.id.rv_support, "field 'rv_support'", RecyclerView.class);
    target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
    target.viewStub = Utils.findRequiredViewAsType(source, R.id.viewStub, "field 'viewStub'", ViewStub.class);
    target.tv_analysis = Utils.findRequiredViewAsType(source, R.id.tv_analysis, "field 'tv_analysis'", TextView.class);
    // ll_bus_column is cast to ConstraintLayout here, so this screen's layout must declare that id
    // with a ConstraintLayout.
    target.ll_bus_column = Utils.findRequiredViewAsType(source, R.id.ll_bus_column, "field 'll_bus_column'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyFactorySupportRollCallAnalysis target = this.target;
    // A second unbind call hits this check and throws instead of touching an already cleared
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.title = null;
    target.tv_call_type = null;
    target.tv_call_batch = null;
    target.tv_call_num = null;
    target.tv_id = null;
    target.tv_name = null;
    target.tv_car_num = null;
    target.tv_seat_num = null;
    target.tv_state = null;
    target.rv_support = null;
    target.btn_confirm = null;
    target.viewStub = null;
    target.tv_analysis = null;
    target.ll_bus_column = null;

    // Each anonymous listener captured target, so removing it breaks the link from the view back
    // to the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvCallTypeView.setOnClickListener(null);
    tvCallTypeView = null;
    tvCallBatchView.setOnClickListener(null);
    tvCallBatchView = null;
    tvCallNumView.setOnClickListener(null);
    tvCallNumView = null;
  }
}
