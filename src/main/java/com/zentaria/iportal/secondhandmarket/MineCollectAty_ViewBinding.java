/*
 * Connects MineCollectAty's four bound views and two click targets. The constructor looks up each
 * id under the source view, throws if one is missing or of the wrong type, and stores it in the
 * activity's fields. The two clickable views get debouncing listeners that forward to
 * target.onClick. unbind clears the fields and detaches those listeners.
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

public class MineCollectAty_ViewBinding implements Unbinder {
  private MineCollectAty target;

  /**
   * Kept so unbind can detach the listener it set.
   */
  private View view2131362299;

  private View view2131363974;

  @UiThread
  public MineCollectAty_ViewBinding(MineCollectAty target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineCollectAty_ViewBinding(final MineCollectAty target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception message when the view is missing.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    view2131362299 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_attendance_rules, "field 'iv_attendance_rules' and method 'onClick'");
    target.iv_attendance_rules = Utils.castView(view, R.id.iv_attendance_rules, "field 'iv_attendance_rules'", ImageView.class);
    view2131363974 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rv_collect = Utils.findRequiredViewAsType(source, R.id.rv_collect, "field 'rv_collect'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineCollectAty target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.title = null;
    target.iv_attendance_rules = null;
    target.rv_collect = null;

    view2131362299.setOnClickListener(null);
    view2131362299 = null;
    view2131363974.setOnClickListener(null);
    view2131363974 = null;
  }
}
