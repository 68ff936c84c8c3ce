/*
 * Connects the evaluation detail screen's fields to views in its window and routes three click
 * targets to onViewClicked. The back button, close icon and commit button each get a debouncing
 * listener; the back button has a listener only and no field. Unbind nulls every bound field and
 * detaches the three listeners, and it may run only once.
 */
package com.zentaria.iportal.secondhandmarket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import skin.support.R;

public class EvaluateDetailInfoActivity_ViewBinding implements Unbinder {
  private EvaluateDetailInfoActivity target;

  private View attendanceRulesView;

  private View commiteView;

  private View backView;

  @UiThread
  public EvaluateDetailInfoActivity_ViewBinding(EvaluateDetailInfoActivity target) {
    // Uses the window's decor view, so the activity's content view must already be set, or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EvaluateDetailInfoActivity_ViewBinding(final EvaluateDetailInfoActivity target, View source) {
    this.target = target;

    View view;
    // The title id comes from the skin support library's R imported above, while every other id is
    // qualified with the app's own R.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // Finding the view and casting it are separate steps, so the same view object can be kept for
    // removing its listener in unbind.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.iv_attendance_rules, "field 'ivAttendanceRules' and method 'onViewClicked'");
    target.ivAttendanceRules = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.iv_attendance_rules, "field 'ivAttendanceRules'", ImageView.class);
    attendanceRulesView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to onViewClicked, which
    // then switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivEvaluatedetailGoodsImg = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.iv_evaluatedetail_goods_img, "field 'ivEvaluatedetailGoodsImg'", ImageView.class);
    target.tvEvaluatedetailGoodsname = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_evaluatedetail_goodsname, "field 'tvEvaluatedetailGoodsname'", TextView.class);
    target.tvEvaluatedetailTime = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_evaluatedetail_time, "field 'tvEvaluatedetailTime'", TextView.class);
    target.tvEvaluatedetailRemark = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_evaluatedetail_remark, "field 'tvEvaluatedetailRemark'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.tv_evaluatedetail_commite, "field 'tvEvaluatedetailCommite' and method 'onViewClicked'");
    target.tvEvaluatedetailCommite = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.tv_evaluatedetail_commite, "field 'tvEvaluatedetailCommite'", TextView.class);
    commiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button is looked up only to attach a click listener. No field on the activity holds
    // it.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluateDetailInfoActivity target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.ivAttendanceRules = null;
    target.ivEvaluatedetailGoodsImg = null;
    target.tvEvaluatedetailGoodsname = null;
    target.tvEvaluatedetailTime = null;
    target.tvEvaluatedetailRemark = null;
    target.mRecyclerView = null;
    target.tvEvaluatedetailCommite = null;

    // Removing the listeners drops their references to the activity, which each listener captured
    // as target.
    attendanceRulesView.setOnClickListener(null);
    attendanceRulesView = null;
    commiteView.setOnClickListener(null);
    commiteView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
