/*
 * Binds the title, recycler view, selection label and upload button of a
 * BaoxiaoHospitalPicUpActivity and sends clicks on the upload and back buttons to its
 * onViewClicked. unbind clears the four fields, removes both listeners and throws if it is called
 * again.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import skin.support.R;

public class BaoxiaoHospitalPicUpActivity_ViewBinding implements Unbinder {
  private BaoxiaoHospitalPicUpActivity target;

  private View viewBtnUp;

  private View viewBtnBack;

  /**
   * Searches from the window's decor view, so the content view must be set before this constructor
   * runs.
   */
  @UiThread
  public BaoxiaoHospitalPicUpActivity_ViewBinding(BaoxiaoHospitalPicUpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaoxiaoHospitalPicUpActivity_ViewBinding(final BaoxiaoHospitalPicUpActivity target,
      View source) {
    this.target = target;

    View view;
    // Here R is the skin library's class imported above, so only the title id comes from it; the
    // other ids use the app's R written out in full.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tvSelect = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_select, "field 'tvSelect'", TextView.class);
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_up, "field 'btnUp' and method 'onViewClicked'");
    target.btnUp = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.btn_up, "field 'btnUp'", Button.class);
    viewBtnUp = view;
    // Debounced, so rapid repeat taps on the upload button are dropped rather than each reaching
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back button is looked up only for its click handler, so no activity field receives it,
    // and unbind only removes its listener.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onViewClicked'");
    viewBtnBack = view;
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
    BaoxiaoHospitalPicUpActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.mRecyclerView = null;
    target.tvSelect = null;
    target.btnUp = null;

    viewBtnUp.setOnClickListener(null);
    viewBtnUp = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
