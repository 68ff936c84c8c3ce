/*
 * Connects AtySelfInsuranceExpense to its layout by finding ten views by id and assigning them to
 * the activity's fields. Five of them, the back button, tv_name_suspend, img_suspend and the two
 * month buttons, also get a debouncing click listener. Each of those listeners passes the clicked
 * view to the activity's single onClick, which has to tell them apart by id. Each clickable view
 * is also stored in a field of its own for unbind. unbind nulls the ten fields, removes the five
 * listeners and drops the target, and a repeated call throws IllegalStateException.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtySelfInsuranceExpense_ViewBinding implements Unbinder {
  private AtySelfInsuranceExpense target;

  private View backButtonView;

  private View tvNameSuspendView;

  private View imgSuspendView;

  private View btUpMonthView;

  private View btNextMonthView;

  @UiThread
  public AtySelfInsuranceExpense_ViewBinding(AtySelfInsuranceExpense target) {
    // The decor view is the root of the whole window, so an id anywhere in the activity's content
    // can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtySelfInsuranceExpense_ViewBinding(final AtySelfInsuranceExpense target, View source) {
    this.target = target;

    // For each clickable id the view is first found untyped and then cast, so the same object can
    // be assigned to the field, stored for unbind and given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    backButtonView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_name_suspend, "field 'tv_name_suspend' and method 'onClick'");
    target.tv_name_suspend = Utils.castView(view, R.id.tv_name_suspend, "field 'tv_name_suspend'", TextView.class);
    tvNameSuspendView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_suspend, "field 'img_suspend' and method 'onClick'");
    target.img_suspend = Utils.castView(view, R.id.img_suspend, "field 'img_suspend'", ImageView.class);
    imgSuspendView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_up_month, "field 'bt_up_month' and method 'onClick'");
    target.bt_up_month = Utils.castView(view, R.id.bt_up_month, "field 'bt_up_month'", Button.class);
    btUpMonthView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_show_month = Utils.findRequiredViewAsType(source, R.id.tv_show_month, "field 'tv_show_month'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_next_month, "field 'bt_next_month' and method 'onClick'");
    target.bt_next_month = Utils.castView(view, R.id.bt_next_month, "field 'bt_next_month'", Button.class);
    btNextMonthView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.user = Utils.findRequiredViewAsType(source, R.id.user, "field 'user'", TextView.class);
    // target.view is assigned without a cast, so it stays a plain View.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.rv_expense = Utils.findRequiredViewAsType(source, R.id.rv_expense, "field 'rv_expense'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtySelfInsuranceExpense target = this.target;
    // A null target means unbind has already run, so a second call fails loudly instead of
    // detaching listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btn_back = null;
    target.title = null;
    target.tv_name_suspend = null;
    target.img_suspend = null;
    target.bt_up_month = null;
    target.tv_show_month = null;
    target.bt_next_month = null;
    target.user = null;
    target.view = null;
    target.rv_expense = null;

    // The listeners are removed through the stored views because the matching activity fields were
    // already nulled above.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    tvNameSuspendView.setOnClickListener(null);
    tvNameSuspendView = null;
    imgSuspendView.setOnClickListener(null);
    imgSuspendView = null;
    btUpMonthView.setOnClickListener(null);
    btUpMonthView = null;
    btNextMonthView.setOnClickListener(null);
    btNextMonthView = null;

    this.target = null;
  }
}
