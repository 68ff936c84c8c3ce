/*
 * Connects AtyCustomServiceHome's annotated fields and click methods to views in its layout. The
 * constructor looks up each required view by id, casts it to the field's type, and attaches
 * debounced listeners that call onBackClick or toClass. It keeps the three clickable views so
 * unbind can detach their listeners and null the activity's fields, and unbind may run only once.
 */
package com.zentaria.iportal.aty;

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

public class AtyCustomServiceHome_ViewBinding implements Unbinder {
  private AtyCustomServiceHome target;

  /**
   * Views that received click listeners, kept so unbind can remove them.
   */
  private View view2131362299;

  private View view2131363833;

  private View view2131367519;

  @UiThread
  public AtyCustomServiceHome_ViewBinding(AtyCustomServiceHome target) {
    // Uses the window's decor view as the search root, so the layout must already be set, as
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyCustomServiceHome_ViewBinding(final AtyCustomServiceHome target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent, instead of leaving
    // a null field.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onBackClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    view2131362299 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'tv_title'", TextView.class);
    target.menuList = Utils.findRequiredViewAsType(source, R.id.menuList, "field 'menuList'", ListView.class);
    // Icon and label share toClass, so a tap on either runs the same suspend action.
    view = Utils.findRequiredView(source, R.id.tv_name_suspend, "field 'tv_name_suspend' and method 'toClass'");
    target.tv_name_suspend = Utils.castView(view, R.id.tv_name_suspend, "field 'tv_name_suspend'", TextView.class);
    view2131363833 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toClass();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_suspend, "field 'img_suspend' and method 'toClass'");
    target.img_suspend = Utils.castView(view, R.id.img_suspend, "field 'img_suspend'", ImageView.class);
    view2131367519 = view;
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
    AtyCustomServiceHome target = this.target;
    // A second unbind call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.tv_title = null;
    target.menuList = null;
    target.tv_name_suspend = null;
    target.img_suspend = null;

    view2131362299.setOnClickListener(null);
    view2131362299 = null;
    view2131363833.setOnClickListener(null);
    view2131363833 = null;
    view2131367519.setOnClickListener(null);
    view2131367519 = null;
  }
}
