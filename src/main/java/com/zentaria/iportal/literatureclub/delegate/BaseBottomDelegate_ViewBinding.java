/*
 * Binds the views and click handlers that BaseBottomDelegate declares with annotations, and undoes
 * them in unbind. The constructor finds the bottom bar, suspend icon and title in the given root
 * view, then wires the suspend icon to onImgClick and the back button to onClickBack.
 */
package com.zentaria.iportal.literatureclub.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class BaseBottomDelegate_ViewBinding implements Unbinder {
  private BaseBottomDelegate target;

  private View imgSuspendView;

  private View backView;

  @UiThread
  public BaseBottomDelegate_ViewBinding(final BaseBottomDelegate target, View source) {
    this.target = target;

    View view;
    // Required lookups throw IllegalStateException when the id is missing or the view has another
    // type, so the layout must contain all of these ids.
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", LinearLayoutCompat.class);
    view = Utils.findRequiredView(source, R.id.img_suspend, "field 'imgSuspend' and method 'onImgClick'");
    target.imgSuspend = Utils.castView(view, R.id.img_suspend, "field 'imgSuspend'", ImageView.class);
    // Kept so unbind can detach the listener; the back button has no field in the target, so it
    // needs its own reference.
    imgSuspendView = view;
    // DebouncingOnClickListener ignores a click that comes before the previous click has been
    // re-enabled on the main thread, so a quick double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImgClick();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseBottomDelegate target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomBar = null;
    target.imgSuspend = null;
    target.title = null;

    imgSuspendView.setOnClickListener(null);
    imgSuspendView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
