/*
 * Binds OpcvManActivity's view fields and click handlers under ButterKnife's Unbinder contract.
 * The constructor finds each required view in the source view, stores it in the activity and
 * routes clicks on btn_up and btn_back to onViewClicked through debouncing listeners; unbind
 * clears them all once and throws on a second call.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.MyGridView;

import skin.support.R;

public class OpcvManActivity_ViewBinding implements Unbinder {
  private OpcvManActivity target;

  private View btnUpView;
  private View btnBackView;

  @UiThread
  public OpcvManActivity_ViewBinding(OpcvManActivity target) {
    // Uses the window's decor view as the source, so the whole activity hierarchy is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpcvManActivity_ViewBinding(final OpcvManActivity target, View source) {
    this.target = target;

    View view;
    // The title id comes from the imported skin.support R class, while every other id is taken
    // from the app's own R class by its full name.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mGridImg = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.mGrid_img, "field 'mGridImg'", MyGridView.class);
    // btn_up is both a field and a click target, so the view is looked up once, then cast for the
    // field and kept for the listener.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_up, "field 'btn_up' and method 'onViewClicked'");
    target.btn_up = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.btn_up, "field 'btn_up'", TextView.class);
    btnUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlBgTitle = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.rl_bg_title, "field 'rlBgTitle'", RelativeLayout.class);
    target.tvSelectCount = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_select_count, "field 'tvSelectCount'", TextView.class);
    // btn_back is only a click target, so no activity field receives it.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onViewClicked'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OpcvManActivity target = this.target;
    // target is cleared before the fields, so any later unbind call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.mGridImg = null;
    target.btn_up = null;
    target.rlBgTitle = null;
    target.tvSelectCount = null;

    btnUpView.setOnClickListener(null);
    btnUpView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
