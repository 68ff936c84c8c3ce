/*
 * Sets the activity's swipeMenu field to the view with id swipe_menu, and sets it back to null on
 * unbind.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class AtyPocketButlerCategoryOrderSet_ViewBinding implements Unbinder {
  private AtyPocketButlerCategoryOrderSet target;

  @UiThread
  public AtyPocketButlerCategoryOrderSet_ViewBinding(AtyPocketButlerCategoryOrderSet target) {
    // With no root view given, the lookup runs in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyPocketButlerCategoryOrderSet_ViewBinding(AtyPocketButlerCategoryOrderSet target, View source) {
    this.target = target;
    // The helper finds the view and casts it; the quoted field name appears in its error message
    // when the view is missing.
    target.swipeMenu = Utils.findRequiredViewAsType(source, R.id.swipe_menu, "field 'swipeMenu'", SwipeMenuRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyPocketButlerCategoryOrderSet target = this.target;
    if (target == null) {
      // A second unbind throws, because the first one set target to null.
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
      target.swipeMenu = null;
    }
  }
}
