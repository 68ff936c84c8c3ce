/*
 * Binds the views of an AtyOtherCategories activity to its fields, wires three views to its
 * clickEvent method, and resolves two colors, then undoes all of it on unbind. The constructor
 * looks each required view up under the source root and casts it to the field's type. The back
 * button and the two row containers get debouncing click listeners. The binding keeps references
 * to those three views so that unbind can detach their listeners. unbind nulls the target's view
 * fields and its own references, and it may run only once.
 */
package com.zentaria.iportal.cashpayment.othercategories.aty;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import skin.support.R;

/**
 * The activity's window decor view serves as the root when no other view is given.
 */
public class AtyOtherCategories_ViewBinding implements Unbinder {
  /**
   * This becomes null after unbind, and unbind checks it to detect a second call.
   */
  private AtyOtherCategories target;

  /**
   * This field and the two below it are kept only so unbind can remove their click listeners.
   */
  private View viewBtnBack;

  private View viewLlType;

  private View viewLlOrderForm;

  @UiThread
  public AtyOtherCategories_ViewBinding(AtyOtherCategories target) {
    // The decor view is read at once, so the activity's content view must be set before this
    // binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyOtherCategories_ViewBinding(final AtyOtherCategories target, View source) {
    this.target = target;

    // The title id comes from the imported skin support R class, while every other id comes from
    // the app's own R class. A missing view or a view of the wrong type makes ButterKnife throw,
    // and the message names the field given here.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_order_form = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_order_form, "field 'tv_order_form'", TextView.class);
    View view;
    // The back button is both a field and a click target, so it is found once as a plain View and
    // then cast for the field.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "field 'btn_back' and method 'clickEvent'");
    target.btn_back = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.btn_back, "field 'btn_back'", Button.class);
    viewBtnBack = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // pending, so a quick double tap calls clickEvent only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    target.iv_type = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.iv_type, "field 'iv_type'", ImageView.class);
    target.iv_order_form = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.iv_order_form, "field 'iv_order_form'", ImageView.class);
    // ll_type has no field on the target; it is looked up only to receive a listener.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.ll_type, "method 'clickEvent'");
    viewLlType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.ll_order_form, "method 'clickEvent'");
    viewLlOrderForm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });

    Context context = source.getContext();
    // Both colors are resolved once, at bind time, from the source view's context.
    target.txt_color_selected = ContextCompat.getColor(context, com.zentaria.iportalandroidspeed.R.color.theme);
    target.txt_color_default = ContextCompat.getColor(context, com.zentaria.iportalandroidspeed.R.color.txt_gray_1);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyOtherCategories target = this.target;
    // Calling unbind a second time throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tv_type = null;
    target.tv_order_form = null;
    target.btn_back = null;
    target.iv_type = null;
    target.iv_order_form = null;

    // Removing the listeners drops the anonymous classes that hold the target, so the views no
    // longer keep the activity reachable.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewLlType.setOnClickListener(null);
    viewLlType = null;
    viewLlOrderForm.setOnClickListener(null);
    viewLlOrderForm = null;
  }
}
