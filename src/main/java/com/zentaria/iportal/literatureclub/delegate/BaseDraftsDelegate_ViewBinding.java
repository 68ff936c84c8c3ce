/*
 * Binds BaseDraftsDelegate's title and top-bar fields and its back-button click, and releases them
 * in unbind.
 */
package com.zentaria.iportal.literatureclub.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import skin.support.R;

public class BaseDraftsDelegate_ViewBinding implements Unbinder {
  private BaseDraftsDelegate target;

  private View backView;

  @UiThread
  public BaseDraftsDelegate_ViewBinding(final BaseDraftsDelegate target, View source) {
    this.target = target;

    View view;
    // R here is the skin library's class, so the title id comes from it, while the other ids use
    // the app's R by full name.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // Required lookups throw IllegalStateException if the id is missing or the view has the wrong
    // type.
    target.lyTopBar = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.ly_top_bar, "field 'lyTopBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onBtnBack'");
    backView = view;
    // Debounced, so a fast double tap triggers onBtnBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseDraftsDelegate target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.lyTopBar = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
