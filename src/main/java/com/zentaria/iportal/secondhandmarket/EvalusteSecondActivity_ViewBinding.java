/*
 * Binds EvalusteSecondActivity's annotated fields to views from a source view and routes clicks on
 * four views to its onViewClicked. The one-argument constructor uses the window's decor view as
 * the source, so the layout must already be set. Required lookups throw when a view is absent.
 * Each listener is a DebouncingOnClickListener, and the views that carry one are kept so unbind
 * can detach them.
 */
package com.zentaria.iportal.secondhandmarket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import skin.support.R;

public class EvalusteSecondActivity_ViewBinding implements Unbinder {
  private EvalusteSecondActivity target;

  /**
   * Views that carry click listeners, kept only so unbind can remove those listeners.
   */
  private View ivAttendanceRulesView;

  private View rlAddPicView;

  private View commitView;

  private View backView;

  @UiThread
  public EvalusteSecondActivity_ViewBinding(EvalusteSecondActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EvalusteSecondActivity_ViewBinding(final EvalusteSecondActivity target, View source) {
    this.target = target;

    View view;
    // The title id comes from skin.support.R, imported here as R, while every other id is
    // qualified with the app's own R class.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.ly_parent = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.ly_parent, "field 'ly_parent'", LinearLayout.class);
    // The description string names both the field and the click method, so a failure message says
    // what needed this view.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.iv_attendance_rules, "field 'ivAttendanceRules' and method 'onViewClicked'");
    target.ivAttendanceRules = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.iv_attendance_rules, "field 'ivAttendanceRules'", ImageView.class);
    ivAttendanceRulesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etEvaluatesecondContent = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.et_evaluatesecond_content, "field 'etEvaluatesecondContent'", EditText.class);
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.rl_evaluatesecond_add_pic, "field 'rlEvaluatesecondAddPic' and method 'onViewClicked'");
    target.rlEvaluatesecondAddPic = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.rl_evaluatesecond_add_pic, "field 'rlEvaluatesecondAddPic'", RelativeLayout.class);
    rlAddPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvEvaluatesecondAddPic = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.rv_evaluatesecond_add_pic, "field 'rvEvaluatesecondAddPic'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.tv_evaluatesecond_commite, "field 'tvEvaluatesecondCommite' and method 'onViewClicked'");
    target.tvEvaluatesecondCommite = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.tv_evaluatesecond_commite, "field 'tvEvaluatesecondCommite'", TextView.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back button gets a listener but no field, so backView is the only reference held to it.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EvalusteSecondActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.ly_parent = null;
    target.ivAttendanceRules = null;
    target.etEvaluatesecondContent = null;
    target.rlEvaluatesecondAddPic = null;
    target.rvEvaluatesecondAddPic = null;
    target.tvEvaluatesecondCommite = null;

    ivAttendanceRulesView.setOnClickListener(null);
    ivAttendanceRulesView = null;
    rlAddPicView.setOnClickListener(null);
    rlAddPicView = null;
    commitView.setOnClickListener(null);
    commitView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
