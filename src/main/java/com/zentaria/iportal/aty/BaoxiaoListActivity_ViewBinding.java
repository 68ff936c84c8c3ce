/*
 * Looks up the title, the RecyclerView, the next button and the hint text in a BaoxiaoListActivity
 * layout, stores them in the activity's fields, and sends clicks on the next and back buttons to
 * its onViewClicked. unbind reverses the wiring by clearing the fields, detaching both listeners
 * and dropping the stored views. The title id comes from the imported skin.support.R, while every
 * other id uses the app's R by its full name.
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

public class BaoxiaoListActivity_ViewBinding implements Unbinder {
  private BaoxiaoListActivity target;

  /**
   * Kept only so unbind can remove this button's click listener.
   */
  private View btnNextView;

  private View btnBackView;

  @UiThread
  public BaoxiaoListActivity_ViewBinding(BaoxiaoListActivity target) {
    // The window's decor view is the root of the whole window, so any view in the activity's
    // layout can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaoxiaoListActivity_ViewBinding(final BaoxiaoListActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // findRequiredView throws when the id is absent, and the quoted text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    // Butter Knife's debouncing listener drops a repeat click that arrives before the previous one
    // has been handled, then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTishi = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_tishi, "field 'tvTishi'", TextView.class);
    // The back button gets no field on the activity, only a click listener.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onViewClicked'");
    btnBackView = view;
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
    BaoxiaoListActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.title = null;
    target.mRecyclerView = null;
    target.btnNext = null;
    target.tvTishi = null;

    // Removing the listeners drops their inner-class references to the activity, which captured
    // target.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
