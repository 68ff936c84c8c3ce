/*
 * Connects BaobeiSelectTipsActivity's bound fields to views found by id in a source view, and
 * routes clicks on rel_hospital, btn_back and btn_next into its onViewClicked. The constructor
 * must run before the activity touches those fields. unbind reverses every assignment and
 * listener, and throws if it is called twice.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import skin.support.R;

public class BaobeiSelectTipsActivity_ViewBinding implements Unbinder {
  private BaobeiSelectTipsActivity target;

  private View relHospitalView;

  private View btnBackView;

  private View btnNextView;

  @UiThread
  public BaobeiSelectTipsActivity_ViewBinding(BaobeiSelectTipsActivity target) {
    // Uses the window's decor view as the root, so ids anywhere in the activity's layout are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaobeiSelectTipsActivity_ViewBinding(final BaobeiSelectTipsActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type; the quoted string names the
    // field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tvHospitalName = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_hospital_name, "field 'tvHospitalName'", TextView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.tvBaoxiaoName = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_baoxiao_name, "field 'tvBaoxiaoName'", TextView.class);
    target.lilnBaoxiao = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.liln_baoxiao, "field 'lilnBaoxiao'", LinearLayout.class);
    // rel_hospital both fills a field and gets a listener, so the view is kept in relHospitalView
    // for unbind.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.rel_hospital, "field 'relHospital' and method 'onViewClicked'");
    target.relHospital = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.rel_hospital, "field 'relHospital'", RelativeLayout.class);
    relHospitalView = view;
    // The debouncing listener suppresses a rapid repeat click before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // btn_back and btn_next have no fields; only their views are kept so their listeners can be
    // removed later.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onViewClicked'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_next, "method 'onViewClicked'");
    btnNextView = view;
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
    // A null target means the bindings were already cleared. Nulling it before the other steps
    // makes any later call throw.
    BaobeiSelectTipsActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.title = null;
    target.tvHospitalName = null;
    target.tv_tips = null;
    target.tvBaoxiaoName = null;
    target.lilnBaoxiao = null;
    target.relHospital = null;

    // Removing the listeners drops the views' references, through the anonymous classes, to the
    // activity.
    relHospitalView.setOnClickListener(null);
    relHospitalView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
