/*
 * Binds the ongoing-orders fragment's views by resource id into its fields and wires the tip close
 * text to colseTip through a debounced click listener. The constructor does every lookup against
 * the given root view and throws if any id is missing or has the wrong type. unbind later clears
 * the same fields and detaches the listener, and may run only once per binding.
 */
package com.zentaria.iportal.cashpayment.brandreplacement.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.RefreshLayout;
import com.zentaria.iportalandroidspeed.R;

public class FrgOngoing_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private FrgOngoing target;

  /**
   * Kept apart from the target field so unbind can still remove the click listener after it has
   * nulled target.tv_tip_close.
   */
  private View tipCloseView;

  @UiThread
  public FrgOngoing_ViewBinding(final FrgOngoing target, View source) {
    this.target = target;

    View view;
    target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
    target.iv_empty_pic = Utils.findRequiredViewAsType(source, R.id.iv_empty_pic, "field 'iv_empty_pic'", ImageView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.ll_tip = Utils.findRequiredViewAsType(source, R.id.ll_tip, "field 'll_tip'", LinearLayout.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    // Looked up as a plain View first because the same view is both stored in the field and given
    // the click handler.
    view = Utils.findRequiredView(source, R.id.tv_tip_close, "field 'tv_tip_close' and method 'colseTip'");
    target.tv_tip_close = Utils.castView(view, R.id.tv_tip_close, "field 'tv_tip_close'", TextView.class);
    tipCloseView = view;
    // The debouncing listener ignores repeat clicks that arrive before it re-enables itself on the
    // next main-thread pass, so a fast double tap calls colseTip once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.colseTip();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FrgOngoing target = this.target;
    // The first call nulls target, so any later call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress_bar = null;
    target.iv_empty_pic = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.ll_tip = null;
    target.tv_tip = null;
    target.tv_tip_close = null;

    // Detaching drops the anonymous listener, which holds a reference to the fragment, along with
    // the view reference.
    tipCloseView.setOnClickListener(null);
    tipCloseView = null;
  }
}
