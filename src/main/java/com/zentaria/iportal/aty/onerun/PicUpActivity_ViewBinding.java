/*
 * Binds PicUpActivity's views and button clicks to a root view, and releases them again. The
 * one-argument constructor uses the activity window's decor view as the root. The two-argument
 * constructor finds each required view by ID, stores it in the activity's fields, and attaches
 * debouncing listeners to btn_up and btn_back. Both listeners forward to the activity's
 * onViewClicked. unbind clears those fields and listeners and may run only once per binding.
 */
package com.zentaria.iportal.aty.onerun;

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

public class PicUpActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that is how a repeated unbind is detected.
   */
  private PicUpActivity target;

  /**
   * Holds the btn_up view so that unbind can remove its click listener after the activity field
   * has been cleared.
   */
  private View viewBtnUp;

  private View viewBtnBack;

  @UiThread
  public PicUpActivity_ViewBinding(PicUpActivity target) {
    // Delegates with the decor view, so lookups search the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PicUpActivity_ViewBinding(final PicUpActivity target, View source) {
    this.target = target;

    View view;
    // The title ID comes from the imported skin.support.R, while the other IDs name the app's own
    // R class in full.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tvSelect = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_select, "field 'tvSelect'", TextView.class);
    // findRequiredView throws if the ID is absent; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_up, "field 'btnUp' and method 'onViewClicked'");
    target.btnUp = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.btn_up, "field 'btnUp'", Button.class);
    viewBtnUp = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // btn_back has no field on the activity, so only its view reference and listener are kept
    // here.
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
    PicUpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are released, so a second call takes the exception
    // path above.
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
