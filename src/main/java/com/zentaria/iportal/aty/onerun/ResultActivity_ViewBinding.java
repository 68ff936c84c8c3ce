/*
 * Binds ResultActivity's views and button clicks to a root view, and releases them again. The
 * one-argument constructor roots lookups at the window's decor view. The two-argument constructor
 * finds seven required views plus btn_to_change and writes them into the activity's fields. It
 * then attaches debouncing listeners to btn_to_change and btn_back, and both listeners forward to
 * onViewClicked, which switches on the view ID. unbind nulls those fields and removes both
 * listeners, and it throws IllegalStateException if called again after the first call.
 */
package com.zentaria.iportal.aty.onerun;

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

public class ResultActivity_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind; a null value here marks the bindings as already released.
   */
  private ResultActivity target;

  /**
   * btn_back is kept only as a view reference, because the activity has no field for it.
   */
  private View viewBtnBack;

  /**
   * Keeps the btn_to_change view so that unbind can remove its listener independently of the
   * activity field.
   */
  private View viewBtnToChange;

  @UiThread
  public ResultActivity_ViewBinding(ResultActivity target) {
    // Searching from the decor view covers the whole content set by setContentView, so this must
    // run after the layout is inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResultActivity_ViewBinding(final ResultActivity target, View source) {
    this.target = target;

    View view;
    // title resolves through the imported skin.support.R; every other ID is qualified with the
    // app's R class.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tvShenheState = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_shenhe_state, "field 'tvShenheState'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tvZhixunPhone = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_zhixun_phone, "field 'tvZhixunPhone'", TextView.class);
    target.linZhixun = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.lin_zhixun, "field 'linZhixun'", LinearLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.linTips = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.lin_tips, "field 'linTips'", LinearLayout.class);
    // One lookup serves both the btnToChange field and the click listener. A missing ID makes
    // findRequiredView throw, with this description in the message.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_to_change, "field 'btnToChange' and method 'onViewClicked'");
    target.btnToChange = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.btn_to_change, "field 'btnToChange'", Button.class);
    viewBtnToChange = view;
    // Clicks are debounced, so a fast double tap reaches onViewClicked only once and does not
    // start PicUpActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Fetched after btn_to_change into the same local variable; only the listener and viewBtnBack
    // keep this view.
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
    ResultActivity target = this.target;
    // Throwing here stops a second unbind from dereferencing the listener fields that the first
    // call already set to null.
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

    // Removing the listeners drops the anonymous classes that reference the activity, so the views
    // no longer keep it reachable.
    viewBtnToChange.setOnClickListener(null);
    viewBtnToChange = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
