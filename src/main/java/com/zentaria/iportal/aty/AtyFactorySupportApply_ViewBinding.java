/*
 * Wires the views of the AtyFactorySupportApply screen to its fields and click handler, and undoes
 * that wiring on request. The constructor looks up each view by id under a root view, casts it and
 * stores it in the target. The back button and the submit button also get a debouncing listener
 * that forwards the clicked view to the target's onViewClicked. unbind may run once after
 * construction: it clears the target's six view fields and detaches both listeners.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

public class AtyFactorySupportApply_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released, so a second unbind throws.
   */
  private AtyFactorySupportApply target;

  /**
   * Held apart from the target's field so unbind can still detach the listener after the target's
   * fields are nulled.
   */
  private View btnBackView;

  private View tvSummitView;

  @UiThread
  public AtyFactorySupportApply_ViewBinding(AtyFactorySupportApply target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyFactorySupportApply_ViewBinding(final AtyFactorySupportApply target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", Button.class);
    btnBackView = view;
    // Debouncing collapses rapid repeated taps into a single call to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
    target.iv_detail = Utils.findRequiredViewAsType(source, R.id.iv_detail, "field 'iv_detail'", ImageView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.lvProgress = Utils.findRequiredViewAsType(source, R.id.lv_progress, "field 'lvProgress'", MyListView.class);
    view = Utils.findRequiredView(source, R.id.tv_summit, "field 'tvSummit' and method 'onViewClicked'");
    target.tvSummit = Utils.castView(view, R.id.tv_summit, "field 'tvSummit'", Button.class);
    tvSummitView = view;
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
    AtyFactorySupportApply target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.title = null;
    target.iv_detail = null;
    target.etPhone = null;
    target.lvProgress = null;
    target.tvSummit = null;

    // Removing the listeners drops the anonymous classes' reference to the target activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvSummitView.setOnClickListener(null);
    tvSummitView = null;
  }
}
