/*
 * Connects FrgCustomServiceHome's five view fields to views found by ID under a source view. The
 * suspend label and the suspend icon both get debounced listeners that call toClass. unbind clears
 * the fields and detaches both listeners, and it may run only once.
 */
package com.zentaria.iportal.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.widget.ListView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class FrgCustomServiceHome_ViewBinding implements Unbinder {
  private FrgCustomServiceHome target;

  /**
   * The two clickable views are kept here so unbind can still remove their listeners after the
   * fragment's fields are nulled.
   */
  private View viewTvNameSuspend;

  private View viewImgSuspend;

  @UiThread
  public FrgCustomServiceHome_ViewBinding(final FrgCustomServiceHome target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the ID, so the layout must contain all five.
    target.btn_back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btn_back'", Button.class);
    // The title ID comes from the skin.support library's resources, not from the app's own R.
    target.tv_title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'tv_title'", TextView.class);
    target.menuList = Utils.findRequiredViewAsType(source, R.id.menuList, "field 'menuList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tv_name_suspend, "field 'tv_name_suspend' and method 'toClass'");
    target.tv_name_suspend = Utils.castView(view, R.id.tv_name_suspend, "field 'tv_name_suspend'", TextView.class);
    viewTvNameSuspend = view;
    // Label and icon lead to the same method, so toClass tells them apart by visibility and
    // fetched state, not by which view was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toClass();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_suspend, "field 'img_suspend' and method 'toClass'");
    target.img_suspend = Utils.castView(view, R.id.img_suspend, "field 'img_suspend'", ImageView.class);
    viewImgSuspend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toClass();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FrgCustomServiceHome target = this.target;
    // A second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.tv_title = null;
    target.menuList = null;
    target.tv_name_suspend = null;
    target.img_suspend = null;

    // Detaching the listeners stops the views from keeping the fragment reachable through their
    // callbacks.
    viewTvNameSuspend.setOnClickListener(null);
    viewTvNameSuspend = null;
    viewImgSuspend.setOnClickListener(null);
    viewImgSuspend = null;
  }
}
