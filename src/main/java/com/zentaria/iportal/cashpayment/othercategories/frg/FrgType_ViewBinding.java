/*
 * Fills the view fields of a FrgType instance from an inflated layout, hooks two clickable views
 * to its submit and showSelectPop methods, and undoes both on unbind. The constructor looks up
 * each required view by ID and casts it to the field's type; if a view is absent or of the wrong
 * type, the lookup fails with the quoted field description. The two clickable views are also kept
 * here so their listeners can be removed later. unbind works once only, because it clears target
 * and a second call throws.
 */
package com.zentaria.iportal.cashpayment.othercategories.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class FrgType_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null is how unbind detects that bindings were already
   * cleared.
   */
  private FrgType target;

  /**
   * Held only so unbind can detach the submit listener.
   */
  private View viewSubmit;

  private View view04Item;

  @UiThread
  public FrgType_ViewBinding(final FrgType target, View source) {
    this.target = target;

    View view;
    target.tv_04_value = Utils.findRequiredViewAsType(source, R.id.tv_04_value, "field 'tv_04_value'", TextView.class);
    target.tv_pay_price = Utils.findRequiredViewAsType(source, R.id.tv_pay_price, "field 'tv_pay_price'", TextView.class);
    // Looked up untyped because the same View both fills the typed field and receives the click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'submit'");
    target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    viewSubmit = view;
    // The debouncing listener drops rapid repeat taps, so one burst of taps calls submit once
    // rather than several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    target.et_05_value = Utils.findRequiredViewAsType(source, R.id.et_05_value, "field 'et_05_value'", EditText.class);
    target.et_06_value = Utils.findRequiredViewAsType(source, R.id.et_06_value, "field 'et_06_value'", EditText.class);
    target.et_tv_note_value = Utils.findRequiredViewAsType(source, R.id.et_tv_note_value, "field 'et_tv_note_value'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_04_item, "field 'll_04_item' and method 'showSelectPop'");
    target.ll_04_item = Utils.castView(view, R.id.ll_04_item, "field 'll_04_item'", LinearLayout.class);
    view04Item = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showSelectPop();
      }
    });
    target.rl_note = Utils.findRequiredViewAsType(source, R.id.rl_note, "field 'rl_note'", RelativeLayout.class);
    // Three views are collected into one list in ID order, so index 0 is tv_01_value and index 2
    // is tv_03_value; each lookup reports the shared field name on failure.
    target.tvBaseInfo = Utils.listOf(Utils.findRequiredViewAsType(source, R.id.tv_01_value, "field 'tvBaseInfo'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_02_value, "field 'tvBaseInfo'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_03_value, "field 'tvBaseInfo'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    FrgType target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call hits the guard above.
    this.target = null;

    target.tv_04_value = null;
    target.tv_pay_price = null;
    target.tv_submit = null;
    target.et_05_value = null;
    target.et_06_value = null;
    target.et_tv_note_value = null;
    target.ll_04_item = null;
    target.rl_note = null;
    target.tvBaseInfo = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer reach the fragment.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    view04Item.setOnClickListener(null);
    view04Item = null;
  }
}
