/*
 * Connects PicAddActivity's annotated fields to views in its layout and sends clicks on btn_up and
 * btn_back to its onViewClicked method. Each lookup fails if its view is missing or of the wrong
 * type. The two clickable views are kept so that unbind can remove their listeners and clear every
 * bound field.
 */
package com.zentaria.iportal.aty.onerun;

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

public class PicAddActivity_ViewBinding implements Unbinder {
  private PicAddActivity target;

  private View viewBtnUp;

  private View viewBtnBack;

  @UiThread
  public PicAddActivity_ViewBinding(PicAddActivity target) {
    // Searches the decor view of the activity's window, so this constructor needs the content view
    // to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PicAddActivity_ViewBinding(final PicAddActivity target, View source) {
    this.target = target;

    View view;
    // Only title uses the imported skin.support R ids. The rest name the app's R class in full.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mGridImg = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.mGrid_img, "field 'mGridImg'", MyGridView.class);
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_up, "field 'btn_up' and method 'onViewClicked'");
    // btn_up is found once and serves both as the bound TextView field and as a click source.
    target.btn_up = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.btn_up, "field 'btn_up'", TextView.class);
    viewBtnUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlBgTitle = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.rl_bg_title, "field 'rlBgTitle'", RelativeLayout.class);
    target.tvSelectCount = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_select_count, "field 'tvSelectCount'", TextView.class);
    // btn_back has no field. It is found only so the click handler can be attached.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onViewClicked'");
    viewBtnBack = view;
    // The debouncing listener ignores a click that comes too soon after a previous one.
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
    PicAddActivity target = this.target;
    // A repeated unbind throws, since target is already null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.title = null;
    target.mGridImg = null;
    target.btn_up = null;
    target.rlBgTitle = null;
    target.tvSelectCount = null;

    // Removing the listeners drops the click handlers' references to the activity.
    viewBtnUp.setOnClickListener(null);
    viewBtnUp = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
