/*
 * Connects AtySelfInsuranceExpensePolicy to its layout. It finds the back button, the title and
 * the policy list by id, and sends back-button clicks to the activity's onClick through a
 * debouncing listener. The one-argument constructor searches the window's decor view. unbind nulls
 * the fields, removes the button's listener and drops the target, so a repeated unbind throws
 * IllegalStateException.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtySelfInsuranceExpensePolicy_ViewBinding implements Unbinder {
  private AtySelfInsuranceExpensePolicy target;

  private View backButtonView;

  @UiThread
  public AtySelfInsuranceExpensePolicy_ViewBinding(AtySelfInsuranceExpensePolicy target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtySelfInsuranceExpensePolicy_ViewBinding(final AtySelfInsuranceExpensePolicy target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    // The button view is kept here because unbind nulls btn_back on the activity before it still
    // needs the view to remove the listener.
    backButtonView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
    target.rv_policy = Utils.findRequiredViewAsType(source, R.id.rv_policy, "field 'rv_policy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtySelfInsuranceExpensePolicy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btn_back = null;
    target.title = null;
    target.rv_policy = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;

    this.target = null;
  }
}
