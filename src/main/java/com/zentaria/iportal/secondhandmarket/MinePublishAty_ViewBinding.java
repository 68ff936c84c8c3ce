/*
 * Connects a MinePublishAty to the views in its layout. The constructor looks up four required
 * views by id and stores them in the activity's fields. It attaches debounced click listeners to
 * the back button and the icon view, and both forward to the activity's onClick. unbind later
 * clears those fields and listeners and may run only once.
 */
package com.zentaria.iportal.secondhandmarket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class MinePublishAty_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null means the bindings have already been cleared.
   */
  private MinePublishAty target;

  /**
   * The clickable views are kept here so that unbind can detach their listeners after the
   * activity's fields are nulled.
   */
  private View btnBackView;
  private View ivAttendanceRulesView;

  @UiThread
  public MinePublishAty_ViewBinding(MinePublishAty target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MinePublishAty_ViewBinding(final MinePublishAty target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    btnBackView = view;
    // The debouncing listener ignores taps that arrive before an earlier tap has been handled, so
    // a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title id comes from the skin support library's R class, not the app's own.
    target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_attendance_rules, "field 'iv_attendance_rules' and method 'onClick'");
    target.iv_attendance_rules = Utils.castView(view, R.id.iv_attendance_rules, "field 'iv_attendance_rules'", ImageView.class);
    ivAttendanceRulesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rv_publish = Utils.findRequiredViewAsType(source, R.id.rv_publish, "field 'rv_publish'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MinePublishAty target = this.target;
    // A second unbind call throws instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.title = null;
    target.iv_attendance_rules = null;
    target.rv_publish = null;

    // Removing the listeners stops these views from keeping the anonymous callbacks, and with them
    // the activity, reachable.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    ivAttendanceRulesView.setOnClickListener(null);
    ivAttendanceRulesView = null;
  }
}
