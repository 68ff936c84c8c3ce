/*
 * Connects CheckResultActivity's bound view fields and its onViewClicked handler to views found
 * under a root view, and undoes both in unbind. The one-argument constructor uses the window's
 * decor view as that root. Both buttons send clicks through DebouncingOnClickListener to the same
 * onViewClicked, which switches on the view id.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import skin.support.R;

public class CheckResultActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null on unbind, which is how a second unbind is detected.
   */
  private CheckResultActivity target;

  /**
   * Kept only so that unbind can remove the click listener.
   */
  private View btnToChangeView;

  private View btnBackView;

  @UiThread
  public CheckResultActivity_ViewBinding(CheckResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckResultActivity_ViewBinding(final CheckResultActivity target, View source) {
    this.target = target;

    View view;
    // The title id comes from skin.support.R, the R imported here, while every other view uses the
    // app's R by its full name.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tvShenheState = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_shenhe_state, "field 'tvShenheState'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tvZhixunPhone = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_zhixun_phone, "field 'tvZhixunPhone'", TextView.class);
    target.linZhixun = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.lin_zhixun, "field 'linZhixun'", LinearLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.linTips = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.lin_tips, "field 'linTips'", LinearLayout.class);
    // btn_to_change is both a field and a click target, so it is found once, cast for the field,
    // then given a listener.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_to_change, "field 'btnToChange' and method 'onViewClicked'");
    target.btnToChange = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.btn_to_change, "field 'btnToChange'", Button.class);
    btnToChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btn_back is only a click target and has no field in the activity.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onViewClicked'");
    btnBackView = view;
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
    CheckResultActivity target = this.target;
    // A second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tvShenheState = null;
    target.mRecyclerView = null;
    target.tvZhixunPhone = null;
    target.linZhixun = null;
    target.tvTips = null;
    target.linTips = null;
    target.btnToChange = null;

    // Removing the listeners drops the anonymous classes that hold the activity.
    btnToChangeView.setOnClickListener(null);
    btnToChangeView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
