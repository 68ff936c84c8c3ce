/*
 * Binds the detail screen's views into its fields and routes the back button to the screen's
 * onClick. The one-argument constructor searches from the window's decor view, so setContentView
 * must already have run, as it does in onCreate before binding. The back button view is kept in
 * btnBackView, so unbind can remove its listener after nulling every bound field.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtySelfInsuranceExpenseDetail_ViewBinding implements Unbinder {
  private AtySelfInsuranceExpenseDetail target;

  private View btnBackView;

  @UiThread
  public AtySelfInsuranceExpenseDetail_ViewBinding(AtySelfInsuranceExpenseDetail target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtySelfInsuranceExpenseDetail_ViewBinding(final AtySelfInsuranceExpenseDetail target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
    btnBackView = view;
    // ButterKnife's debouncing listener filters rapid repeated taps, so a quick double tap on back
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tv_name_suspend = Utils.findRequiredViewAsType(source, R.id.tv_name_suspend, "field 'tv_name_suspend'", TextView.class);
    target.img_suspend = Utils.findRequiredViewAsType(source, R.id.img_suspend, "field 'img_suspend'", ImageView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.rv_detail = Utils.findRequiredViewAsType(source, R.id.rv_detail, "field 'rv_detail'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtySelfInsuranceExpenseDetail target = this.target;
    // Unbinding twice throws here, because the first call sets target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.title = null;
    target.tv_name_suspend = null;
    target.img_suspend = null;
    target.tips = null;
    target.rv_detail = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
