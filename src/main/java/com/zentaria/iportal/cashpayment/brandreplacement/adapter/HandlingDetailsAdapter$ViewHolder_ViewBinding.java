/*
 * Binds the views of one step row for HandlingDetailsAdapter: the step name, time and explanation
 * texts, the lines above and below a middle marker, a bottom view, and the button area. unbind
 * clears them again. Each lookup throws if its id is absent from the inflated layout or the view
 * has the wrong type, so every id listed must exist in the item layout.
 */
package com.zentaria.iportal.cashpayment.brandreplacement.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class HandlingDetailsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HandlingDetailsAdapter.ViewHolder target;

  @UiThread
  public HandlingDetailsAdapter$ViewHolder_ViewBinding(HandlingDetailsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_step_name = Utils.findRequiredViewAsType(source, R.id.tv_step_name, "field 'tv_step_name'", TextView.class);
    target.tv_opt_time = Utils.findRequiredViewAsType(source, R.id.tv_opt_time, "field 'tv_opt_time'", TextView.class);
    target.tv_opt_explain = Utils.findRequiredViewAsType(source, R.id.tv_opt_explain, "field 'tv_opt_explain'", TextView.class);
    target.viewDown = Utils.findRequiredView(source, R.id.viewDown, "field 'viewDown'");
    target.viewUp = Utils.findRequiredView(source, R.id.viewUp, "field 'viewUp'");
    target.viewMiddle = Utils.findRequiredView(source, R.id.viewMiddle, "field 'viewMiddle'");
    // This id comes from the skin.support resource class rather than the app's R, so the item
    // layout must use that id for the bottom view.
    target.bottom = Utils.findRequiredView(source, skin.support.R.id.bottom, "field 'bottom'");
    target.ll_button = Utils.findRequiredViewAsType(source, R.id.ll_button, "field 'll_button'", LinearLayout.class);
    target.tv_click = Utils.findRequiredViewAsType(source, R.id.tv_click, "field 'tv_click'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HandlingDetailsAdapter.ViewHolder target = this.target;
    // A binding can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_step_name = null;
    target.tv_opt_time = null;
    target.tv_opt_explain = null;
    target.viewDown = null;
    target.viewUp = null;
    target.viewMiddle = null;
    target.bottom = null;
    target.ll_button = null;
    target.tv_click = null;
  }
}
