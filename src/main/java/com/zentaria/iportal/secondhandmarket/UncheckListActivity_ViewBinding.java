/*
 * Links UncheckListActivity's annotated fields and its back and close handler to views in the
 * activity's layout, and unbind undoes those links. Every lookup is required, so a layout missing
 * one of these ids fails when binding rather than later.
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

public class UncheckListActivity_ViewBinding implements Unbinder {
  private UncheckListActivity target;

  private View btnBackView;
  private View ivAttendanceRulesView;

  @UiThread
  public UncheckListActivity_ViewBinding(UncheckListActivity target) {
    // The decor view is the search root, so the content view has to be set first, as onCreate
    // does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UncheckListActivity_ViewBinding(final UncheckListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", Button.class);
    btnBackView = view;
    // Clicks pass through the debouncing listener before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // This id comes from skin.support's R class rather than the app's.
    target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_attendance_rules, "field 'ivAttendanceRules' and method 'onViewClicked'");
    target.ivAttendanceRules = Utils.castView(view, R.id.iv_attendance_rules, "field 'ivAttendanceRules'", ImageView.class);
    ivAttendanceRulesView = view;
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
    UncheckListActivity target = this.target;
    // target is cleared on the first call, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.title = null;
    target.mRecyclerView = null;
    target.ivAttendanceRules = null;

    // Listeners are removed before the references are dropped, so the views stop reaching the
    // activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    ivAttendanceRulesView.setOnClickListener(null);
    ivAttendanceRulesView = null;
  }
}
