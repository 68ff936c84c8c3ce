/*
 * Links UncheckGoodsDetailActivity's annotated fields and its click handler to views in the
 * activity's layout. The constructor finds each required view, stores the field ones on the
 * activity and, for the four clickable ids, installs a debouncing listener that forwards to
 * onViewClicked. unbind undoes this. tv_check_cancel and tv_pass are held only here, because the
 * activity has no fields for them.
 */
package com.zentaria.iportal.secondhandmarket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.StickLayout;
import com.zentaria.iportalandroidspeed.R;

public class UncheckGoodsDetailActivity_ViewBinding implements Unbinder {
  private UncheckGoodsDetailActivity target;

  private View btnBackView;
  private View ivAttendanceRulesView;
  private View tvCheckCancelView;
  private View tvPassView;

  @UiThread
  public UncheckGoodsDetailActivity_ViewBinding(UncheckGoodsDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity must already have called
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UncheckGoodsDetailActivity_ViewBinding(final UncheckGoodsDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onViewClicked'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    btnBackView = view;
    // The debouncing listener drops a repeat click that comes in before the first one has
    // finished, so a quick double tap on pass does not run commit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // This id comes from skin.support's R class, not the app's, so that resource must define it.
    target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_attendance_rules, "field 'iv_attendance_rules' and method 'onViewClicked'");
    target.iv_attendance_rules = Utils.castView(view, R.id.iv_attendance_rules, "field 'iv_attendance_rules'", ImageView.class);
    ivAttendanceRulesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.imgYulan = Utils.findRequiredViewAsType(source, R.id.img_yulan, "field 'imgYulan'", ImageView.class);
    target.sl = Utils.findRequiredViewAsType(source, R.id.sl, "field 'sl'", StickLayout.class);
    // Bound for its click handler only; the view is kept here just so unbind can remove the
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_check_cancel, "method 'onViewClicked'");
    tvCheckCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pass, "method 'onViewClicked'");
    tvPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UncheckGoodsDetailActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.title = null;
    target.iv_attendance_rules = null;
    target.imgYulan = null;
    target.sl = null;

    // Listeners are removed before the references are dropped, so these views no longer reach the
    // activity through them.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    ivAttendanceRulesView.setOnClickListener(null);
    ivAttendanceRulesView = null;
    tvCheckCancelView.setOnClickListener(null);
    tvCheckCancelView = null;
    tvPassView.setOnClickListener(null);
    tvPassView = null;
  }
}
