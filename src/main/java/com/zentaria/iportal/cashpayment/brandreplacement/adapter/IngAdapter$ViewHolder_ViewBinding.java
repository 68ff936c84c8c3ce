/*
 * Binds the views of one IngAdapter row. The constructor looks up each view by id in the row's
 * root view and stores it in the holder's fields. unbind() clears those fields again and may run
 * only once per binding.
 */
package com.zentaria.iportal.cashpayment.brandreplacement.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class IngAdapter$ViewHolder_ViewBinding implements Unbinder
{
  /**
   * Holder whose fields this binding fills. unbind() sets it to null so that a repeated call can
   * be detected.
   */
  private IngAdapter.ViewHolder viewHolder;

  @UiThread
  public IngAdapter$ViewHolder_ViewBinding(IngAdapter.ViewHolder viewHolder, View source)
  {
    this.viewHolder = viewHolder;
    // Each lookup is required: it fails if the id is missing from the row or the view has another
    // type, and the quoted field name goes into the failure message.
    viewHolder.tv_pay_time = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tv_pay_time'", TextView.class);
    viewHolder.tv_payment_method = Utils.findRequiredViewAsType(source, R.id.tv_payment_method, "field 'tv_payment_method'", TextView.class);
    viewHolder.iv_payment_voucher = Utils.findRequiredViewAsType(source, R.id.iv_payment_voucher, "field 'iv_payment_voucher'", ImageView.class);
    viewHolder.tv_click_to_view = Utils.findRequiredViewAsType(source, R.id.tv_click_to_view, "field 'tv_click_to_view'", TextView.class);
    viewHolder.rc_handling_details = Utils.findRequiredViewAsType(source, R.id.rc_handling_details, "field 'rc_handling_details'", RecyclerView.class);
    viewHolder.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    viewHolder.ll_handling_details = Utils.findRequiredViewAsType(source, R.id.ll_handling_details, "field 'll_handling_details'", LinearLayout.class);
    // The three detail views are gathered in id order, so tvDetails index 0, 1 and 2 always match
    // tv_1_value, tv_2_value and tv_3_value; onBindViewHolder relies on that order.
    viewHolder.tvDetails = Utils.listOf(Utils.findRequiredViewAsType(source, R.id.tv_1_value, "field 'tvDetails'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_2_value, "field 'tvDetails'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_3_value, "field 'tvDetails'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind()
  {
    IngAdapter.ViewHolder viewHolder = this.viewHolder;
    // The holder reference is cleared before the fields, so a second unbind() hits the null check
    // and throws instead of passing silently.
    if (viewHolder == null) throw new IllegalStateException("Bindings already cleared."); this.viewHolder = null;
    viewHolder.tv_pay_time = null;
    viewHolder.tv_payment_method = null;
    viewHolder.iv_payment_voucher = null;
    viewHolder.tv_click_to_view = null;
    viewHolder.rc_handling_details = null;
    viewHolder.ll_content = null;
    viewHolder.ll_handling_details = null;
    viewHolder.tvDetails = null;
  }
}
