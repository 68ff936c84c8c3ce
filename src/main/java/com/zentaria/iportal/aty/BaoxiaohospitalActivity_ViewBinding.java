/*
 * Binds the BaoxiaohospitalActivity views to its fields and routes clicks on the hospital row, the
 * back button and the next button to its onViewClicked. Each clickable view is also kept in a
 * field of this class so that unbind can detach its listener. unbind then clears all six activity
 * fields and the three stored views, and it may be called only once.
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

public class BaoxiaohospitalActivity_ViewBinding implements Unbinder {
  private BaoxiaohospitalActivity target;

  private View btnBackView;

  private View relHospitalView;

  private View btnNextView;

  @UiThread
  public BaoxiaohospitalActivity_ViewBinding(BaoxiaohospitalActivity target) {
    // Uses the window's decor view as the search root, so any view in the layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaoxiaohospitalActivity_ViewBinding(final BaoxiaohospitalActivity target, View source) {
    this.target = target;

    View view;
    // The title id comes from skin.support.R, while the other ids use the app's R by its full
    // name.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'",TextView.class);
    target.tvHospitalName = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_hospital_name, "field 'tvHospitalName'", TextView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.tvBaoxiaoName = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_baoxiao_name, "field 'tvBaoxiaoName'", TextView.class);
    target.lilnBaoxiao = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.liln_baoxiao, "field 'lilnBaoxiao'", LinearLayout.class);
    // The hospital row is both an activity field and a click source, so it is cast and stored as
    // well as given a listener.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.rel_hospital, "field 'relHospital' and method 'onViewClicked'");
    target.relHospital = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.rel_hospital, "field 'relHospital'", RelativeLayout.class);
    relHospitalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back and next buttons have no activity fields; only their listeners are attached and
    // their views kept for unbind.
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
    BaoxiaohospitalActivity target = this.target;
    // A second call finds target null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target before clearing fields makes any later unbind call fail fast.
    this.target = null;

    target.title = null;
    target.tvHospitalName = null;
    target.tv_tips = null;
    target.tvBaoxiaoName = null;
    target.lilnBaoxiao = null;
    target.relHospital = null;

    // Detaching the listeners releases their references to the activity.
    relHospitalView.setOnClickListener(null);
    relHospitalView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
