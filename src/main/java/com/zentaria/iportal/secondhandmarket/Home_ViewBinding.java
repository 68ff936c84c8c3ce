/*
 * Fills Home's five @BindView fields: the constructor looks up each id in the given view (the
 * decor view by default) and casts it, throwing if any view is absent or of the wrong type. unbind
 * sets the same fields back to null. Home's initFrgList and GridViewAdapter use gv_tab_bar and the
 * bottom images, so the binding must be done before they run.
 */
package com.zentaria.iportal.secondhandmarket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class Home_ViewBinding implements Unbinder {
  private Home target;

  @UiThread
  public Home_ViewBinding(Home target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Home_ViewBinding(Home target, View source) {
    this.target = target;

    target.fl_fragment = Utils.findRequiredViewAsType(source, R.id.fl_fragment, "field 'fl_fragment'", FrameLayout.class);
    target.img_bottom_line = Utils.findRequiredViewAsType(source, R.id.img_bottom_line, "field 'img_bottom_line'", ImageView.class);
    target.ImageView01 = Utils.findRequiredViewAsType(source, R.id.ImageView01, "field 'ImageView01'", ImageView.class);
    target.gv_tab_bar = Utils.findRequiredViewAsType(source, R.id.gv_tab_bar, "field 'gv_tab_bar'", GridView.class);
    target.img_bottom_icon = Utils.findRequiredViewAsType(source, R.id.img_bottom_icon, "field 'img_bottom_icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Home target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fl_fragment = null;
    target.img_bottom_line = null;
    target.ImageView01 = null;
    target.gv_tab_bar = null;
    target.img_bottom_icon = null;
  }
}
