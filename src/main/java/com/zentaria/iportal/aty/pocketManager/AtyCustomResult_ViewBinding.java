/*
 * Connects an AtyCustomResult activity to the views in its layout. The constructor looks up two
 * RecyclerViews, four TextViews and one LinearLayout by resource id and stores them in the
 * activity's fields. It also sends clicks on three of those TextViews to the activity's
 * onViewClicked. The three clickable views are kept here as well, so unbind can remove their
 * listeners. unbind may run only once after binding: it nulls every field it set and detaches the
 * listeners.
 */
package com.zentaria.iportal.aty.pocketManager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtyCustomResult_ViewBinding implements Unbinder {
  private AtyCustomResult target;

  /**
   * Kept only so unbind can clear this view's click listener; the activity's field holds the same
   * view cast to TextView.
   */
  private View shouchangjiaView;

  private View addShouchangView;

  private View addHomeView;

  @UiThread
  public AtyCustomResult_ViewBinding(AtyCustomResult target) {
    // Searches the activity's whole decor view, so all the ids must be somewhere in the window's
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyCustomResult_ViewBinding(final AtyCustomResult target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view has another type; the string names
    // the field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.recyMyfilter = Utils.findRequiredViewAsType(source, R.id.recy_myfilter, "field 'recyMyfilter'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_shouchangjia, "field 'tvShouchangjia' and method 'onViewClicked'");
    target.tvShouchangjia = Utils.castView(view, R.id.tv_shouchangjia, "field 'tvShouchangjia'", TextView.class);
    shouchangjiaView = view;
    // The debouncing listener drops clicks that arrive before its pending re-enable runs on the
    // main thread, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three clickable views share onViewClicked, which must tell them apart by the view
        // passed in.
        target.onViewClicked(v);
      }
    });
    target.tvMyorder = Utils.findRequiredViewAsType(source, R.id.tv_myorder, "field 'tvMyorder'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_shouchang, "field 'tvAddShouchang' and method 'onViewClicked'");
    target.tvAddShouchang = Utils.castView(view, R.id.tv_add_shouchang, "field 'tvAddShouchang'", TextView.class);
    addShouchangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_home, "field 'tvAddHome' and method 'onViewClicked'");
    target.tvAddHome = Utils.castView(view, R.id.tv_add_home, "field 'tvAddHome'", TextView.class);
    addHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.linYulan = Utils.findRequiredViewAsType(source, R.id.lin_yulan, "field 'linYulan'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyCustomResult target = this.target;
    // A second call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.recyMyfilter = null;
    target.tvShouchangjia = null;
    target.tvMyorder = null;
    target.tvAddShouchang = null;
    target.tvAddHome = null;
    target.linYulan = null;

    // Removing the listeners drops the anonymous classes that capture target, so the view tree
    // stops referencing the activity.
    shouchangjiaView.setOnClickListener(null);
    shouchangjiaView = null;
    addShouchangView.setOnClickListener(null);
    addShouchangView = null;
    addHomeView.setOnClickListener(null);
    addHomeView = null;
  }
}
