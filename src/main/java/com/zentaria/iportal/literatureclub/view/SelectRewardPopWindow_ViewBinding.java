/*
 * Connects SelectRewardPopWindow to its layout. It looks up the panel and the three option views,
 * stores them on the target, and sends each option's clicks to its handler with the clicked view
 * cast to TextView. unbind clears those fields and listeners once and throws if it is called
 * again.
 */
package com.zentaria.iportal.literatureclub.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class SelectRewardPopWindow_ViewBinding implements Unbinder {
  private SelectRewardPopWindow target;

  /**
   * The option views are kept apart from the target's fields so that unbind can still detach their
   * listeners after those fields are nulled.
   */
  private View btnWholeView;

  private View btnMyInView;

  private View btnMyOutView;

  @UiThread
  public SelectRewardPopWindow_ViewBinding(final SelectRewardPopWindow target, View source) {
    this.target = target;

    View view;
    target.popLayout = Utils.findRequiredViewAsType(source, R.id.pop_layout, "field 'popLayout'", LinearLayout.class);
    // One lookup serves both the field and the click handler, so the stored field and the clicked
    // view are the same object.
    view = Utils.findRequiredView(source, R.id.btn_whole, "field 'btnWhole' and method 'onBtnWholeClick'");
    target.btnWhole = Utils.castView(view, R.id.btn_whole, "field 'btnWhole'", TextView.class);
    btnWholeView = view;
    // The debouncing listener drops a click that follows another too closely, so a quick double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to TextView for the handler's parameter and throws if
        // the view has a different type.
        target.onBtnWholeClick(Utils.castParam(p0, "doClick", 0, "onBtnWholeClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_myIn, "field 'btnMyIn' and method 'onBtnMyInClick'");
    target.btnMyIn = Utils.castView(view, R.id.btn_myIn, "field 'btnMyIn'", TextView.class);
    btnMyInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnMyInClick(Utils.castParam(p0, "doClick", 0, "onBtnMyInClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_myOut, "field 'btnMyOut' and method 'onBtnMyOutClick'");
    target.btnMyOut = Utils.castView(view, R.id.btn_myOut, "field 'btnMyOut'", TextView.class);
    btnMyOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnMyOutClick(Utils.castParam(p0, "doClick", 0, "onBtnMyOutClick", 0, TextView.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectRewardPopWindow target = this.target;
    // Clearing target first makes a repeated call fail here instead of detaching listeners from
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.popLayout = null;
    target.btnWhole = null;
    target.btnMyIn = null;
    target.btnMyOut = null;

    btnWholeView.setOnClickListener(null);
    btnWholeView = null;
    btnMyInView.setOnClickListener(null);
    btnMyInView = null;
    btnMyOutView.setOnClickListener(null);
    btnMyOutView = null;
  }
}
