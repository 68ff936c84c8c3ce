/*
 * Binds the two views of an OptionsPopAdapter row, tv_key and iv_select, from the row root into
 * the holder, and unbind() clears them. A second unbind() throws because the holder reference is
 * cleared first.
 */
package com.zentaria.iportal.cashpayment.brandreplacement.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class OptionsPopAdapter$ViewHolder_ViewBinding implements Unbinder
{
  private OptionsPopAdapter.ViewHolder viewHolder;

  @UiThread
  public OptionsPopAdapter$ViewHolder_ViewBinding(OptionsPopAdapter.ViewHolder viewHolder, View source)
  {
    this.viewHolder = viewHolder;
    // A missing id or a wrong view type fails the lookup, with the field name in the message.
    viewHolder.tv_key = Utils.findRequiredViewAsType(source, R.id.tv_key, "field 'tv_key'", TextView.class);
    viewHolder.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'iv_select'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    OptionsPopAdapter.ViewHolder viewHolder = this.viewHolder;
    if (viewHolder == null) throw new IllegalStateException("Bindings already cleared."); this.viewHolder = null;
    viewHolder.tv_key = null;
    viewHolder.iv_select = null;
  }
}
