/*
 * Binds the time label and the history label container of a divider row onto
 * ChatRVAdapter.DividerViewHolder, and drops both references on unbind.
 */
package com.zentaria.iportal.customservice.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class ChatRVAdapter$DividerViewHolder_ViewBinding implements Unbinder {
  private ChatRVAdapter.DividerViewHolder target;

  @UiThread
  public ChatRVAdapter$DividerViewHolder_ViewBinding(ChatRVAdapter.DividerViewHolder target,
      View source) {
    this.target = target;

    // Both views are required; if the history_divider layout lacks either id or holds another
    // class there, construction throws naming the field.
    target.tv_time_label = Utils.findRequiredViewAsType(source, R.id.tv_time_label, "field 'tv_time_label'", AppCompatTextView.class);
    target.ll_history_label = Utils.findRequiredViewAsType(source, R.id.ll_history_label, "field 'll_history_label'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatRVAdapter.DividerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is null, any later unbind throws instead of repeating the clearing.
    this.target = null;

    target.tv_time_label = null;
    target.ll_history_label = null;
  }
}
