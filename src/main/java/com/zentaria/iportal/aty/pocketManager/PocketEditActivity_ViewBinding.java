/*
 * Binds the edit screen's title text, two RecyclerViews and two clickable views from a root view
 * onto a PocketEditActivity, and later undoes that binding. The one-argument constructor uses the
 * window's decor view as the root. The two-argument constructor looks up each view by id, throwing
 * if one is missing or has the wrong type, and sends clicks on btn_back and tv_tijiao to
 * target.onViewClicked through debouncing listeners. unbind clears the target's fields and both
 * listeners, and may run only once per binding.
 */
package com.zentaria.iportal.aty.pocketManager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import skin.support.R;

public class PocketEditActivity_ViewBinding implements Unbinder {
  private PocketEditActivity target;

  /**
   * Kept only so unbind can detach the back button's listener, since the target has no field for
   * this view.
   */
  private View btnBackView;

  private View tvTijiaoView;

  @UiThread
  public PocketEditActivity_ViewBinding(PocketEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PocketEditActivity_ViewBinding(final PocketEditActivity target, View source) {
    this.target = target;

    View view;
    // The title id comes from skin.support.R while the other ids come from the app's R, so the
    // layout must use both sets of ids.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.recyMyfilter = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.recy_myfilter, "field 'recyMyfilter'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onViewClicked'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.tv_tijiao, "method 'onViewClicked'");
    tvTijiaoView = view;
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
    PocketEditActivity target = this.target;
    // A second unbind call throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.mRecyclerView = null;
    target.recyMyfilter = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvTijiaoView.setOnClickListener(null);
    tvTijiaoView = null;
  }
}
