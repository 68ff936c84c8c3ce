/*
 * Connects a MinePublishOverAty to the six views its layout must contain and stores them in the
 * activity's fields. The back button, close icon and go button get debounced listeners that all
 * forward to the activity's onClick. There the activity tells the three views apart by id. The
 * title, list and placeholder views are stored without listeners. unbind nulls every field,
 * detaches the three listeners, and throws if it is called again.
 */
package com.zentaria.iportal.secondhandmarket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class MinePublishOverAty_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private MinePublishOverAty target;

  private View btnBackView;
  private View ivAttendanceRulesView;
  /**
   * One saved reference for each view given a click listener, three in all, so that unbind can
   * remove each listener.
   */
  private View btnGoView;

  @UiThread
  public MinePublishOverAty_ViewBinding(MinePublishOverAty target) {
    // Searches from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MinePublishOverAty_ViewBinding(final MinePublishOverAty target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title view's id is taken from the skin support library's R class.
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
    // The placeholder layout is only stored. It has no listener, so unbind has nothing to detach
    // from it.
    target.ly_default_msg = Utils.findRequiredViewAsType(source, R.id.ly_default_msg, "field 'ly_default_msg'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_go, "field 'btn_go' and method 'onClick'");
    target.btn_go = Utils.castView(view, R.id.btn_go, "field 'btn_go'", Button.class);
    btnGoView = view;
    // The go button forwards to the same onClick as the other two views, and the activity tells
    // them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MinePublishOverAty target = this.target;
    // Rejects a second unbind, because the saved view references are already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.title = null;
    target.iv_attendance_rules = null;
    target.rv_publish = null;
    target.ly_default_msg = null;
    target.btn_go = null;

    // Each listener is removed before its reference is dropped, so the views no longer reach the
    // activity through these callbacks.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    ivAttendanceRulesView.setOnClickListener(null);
    ivAttendanceRulesView = null;
    btnGoView.setOnClickListener(null);
    btnGoView = null;
  }
}
