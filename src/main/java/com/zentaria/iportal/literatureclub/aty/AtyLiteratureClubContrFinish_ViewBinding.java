/*
 * Binds AtyLiteratureClubContrFinish's title view and routes clicks on btn_back and btn_progress
 * to onBackClick and onBtnProgressClick. unbind nulls the field, detaches both listeners and
 * throws if called a second time.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import skin.support.R;

public class AtyLiteratureClubContrFinish_ViewBinding implements Unbinder {
  private AtyLiteratureClubContrFinish target;

  /**
   * Neither button is a bound field, so these references exist only to let unbind remove their
   * listeners.
   */
  private View btnBackView;

  private View btnProgressView;

  @UiThread
  public AtyLiteratureClubContrFinish_ViewBinding(AtyLiteratureClubContrFinish target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyLiteratureClubContrFinish_ViewBinding(final AtyLiteratureClubContrFinish target,
      View source) {
    this.target = target;

    View view;
    // The title id resolves through skin.support.R, as in the activity, while the button ids use
    // the app's R; each lookup fails if the view is absent.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onBackClick'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_progress, "method 'onBtnProgressClick'");
    btnProgressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnProgressClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyLiteratureClubContrFinish target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnProgressView.setOnClickListener(null);
    btnProgressView = null;
  }
}
