/*
 * Binds the views of an FrgCompleted layout into the fragment's fields and routes clicks on the
 * tip-close view to clickEvent. The constructor finds each required view by id in source and casts
 * it to its field's type. It keeps the tip-close view so that unbind can remove its listener.
 * unbind clears every bound field and the target, so it works only once.
 */
package com.zentaria.iportal.cashpayment.othercategories.frg;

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

public class FrgCompleted_ViewBinding implements Unbinder {
  private FrgCompleted target;

  private View tipCloseView;

  @UiThread
  public FrgCompleted_ViewBinding(final FrgCompleted target, View source) {
    this.target = target;

    target.iv_empty_pic = Utils.findRequiredViewAsType(source, R.id.iv_empty_pic, "field 'iv_empty_pic'", ImageView.class);
    View view = Utils.findRequiredView(source, R.id.tv_tip_close, "field 'tv_tip_close' and method 'clickEvent'");
    target.tv_tip_close = Utils.castView(view, R.id.tv_tip_close, "field 'tv_tip_close'", TextView.class);
    tipCloseView = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first has
    // been handled, so a double tap runs clickEvent only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.ll_tip = Utils.findRequiredViewAsType(source, R.id.ll_tip, "field 'll_tip'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FrgCompleted target = this.target;
    // target is nulled on the first unbind, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_empty_pic = null;
    target.tv_tip_close = null;
    target.progress_bar = null;
    target.mRecyclerView = null;
    target.ll_tip = null;
    target.mRefreshLayout = null;

    // Removing the listener drops the anonymous class's reference to the fragment held by the
    // view.
    tipCloseView.setOnClickListener(null);
    tipCloseView = null;
  }
}
