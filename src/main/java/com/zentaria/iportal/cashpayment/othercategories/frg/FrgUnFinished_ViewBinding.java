/*
 * Fills the four view fields of FrgUnFinished from its inflated layout and clears them on unbind;
 * ButterKnife.bind in FrgUnFinished creates a new instance each time the view is bound. Each
 * lookup fails with its quoted field description if the view is absent or of the wrong type. No
 * click listeners are attached here, so unbind only nulls fields.
 */
package com.zentaria.iportal.cashpayment.othercategories.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.RefreshLayout;
import com.zentaria.iportalandroidspeed.R;

public class FrgUnFinished_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and that is what makes a second unbind throw.
   */
  private FrgUnFinished target;

  @UiThread
  public FrgUnFinished_ViewBinding(FrgUnFinished target, View source) {
    this.target = target;

    target.iv_empty_pic = Utils.findRequiredViewAsType(source, R.id.iv_empty_pic, "field 'iv_empty_pic'", ImageView.class);
    target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FrgUnFinished target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, which its response handlers check through
    // progress_bar.
    target.iv_empty_pic = null;
    target.progress_bar = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
