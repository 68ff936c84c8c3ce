/*
 * Connects an AtyCustomServiceList screen to its layout. The constructor looks up each required
 * view by id under a source view, casts it and stores it in the screen's fields, then attaches
 * click listeners that call the screen's onBackClick or toClass. The three clickable views are
 * also kept here so unbind can detach their listeners. unbind is meant to run once after
 * construction: it clears the screen's fields, and a second call throws.
 */
package com.zentaria.iportal.custom.aty;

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

public class AtyCustomServiceList_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private AtyCustomServiceList activity;

  /**
   * Kept only so unbind can remove the listener set on it; the same holds for the two fields
   * below.
   */
  private View backButtonView;

  private View nameSuspendView;

  private View imgSuspendView;

  @UiThread
  public AtyCustomServiceList_ViewBinding(AtyCustomServiceList target) {
    // Without an explicit source, lookups search the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyCustomServiceList_ViewBinding(final AtyCustomServiceList target, View source) {
    this.activity = target;

    View view;
    // findRequiredView throws when the id is absent under source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onBackClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    backButtonView = view;
    // DebouncingOnClickListener drops clicks that arrive too close together, so a rapid double tap
    // triggers onBackClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'tv_title'", TextView.class);
    target.menuList = Utils.findRequiredViewAsType(source, R.id.menuList, "field 'menuList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tv_name_suspend, "field 'tv_name_suspend' and method 'toClass'");
    target.tv_name_suspend = Utils.castView(view, R.id.tv_name_suspend, "field 'tv_name_suspend'", TextView.class);
    nameSuspendView = view;
    // The name label and the image below both route to toClass, so tapping either does the same
    // thing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toClass();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_suspend, "field 'img_suspend' and method 'toClass'");
    target.img_suspend = Utils.castView(view, R.id.img_suspend, "field 'img_suspend'", ImageView.class);
    imgSuspendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toClass();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyCustomServiceList target = this.activity;
    // Checking before clearing makes a second unbind fail loudly instead of dereferencing the
    // views it already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.btn_back = null;
    target.tv_title = null;
    target.menuList = null;
    target.tv_name_suspend = null;
    target.img_suspend = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
    nameSuspendView.setOnClickListener(null);
    nameSuspendView = null;
    imgSuspendView.setOnClickListener(null);
    imgSuspendView = null;
  }
}
