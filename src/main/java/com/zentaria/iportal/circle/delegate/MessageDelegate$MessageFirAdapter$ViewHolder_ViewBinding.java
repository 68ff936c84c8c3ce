/*
 * Binds a list row's message title text and its nested list view to the holder's fields, and
 * clears them again in unbind. No click listeners are attached here, so unbinding only nulls the
 * two fields and this object's target reference.
 */
package com.zentaria.iportal.circle.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

/**
 * @file MessageDelegate$MessageFirAdapter$ViewHolder_ViewBinding
 * @brief 圈子消息列表适配器布局绑定
 */
public class MessageDelegate$MessageFirAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MessageDelegate.MessageFirAdapter.ViewHolder target;

  @UiThread
  public MessageDelegate$MessageFirAdapter$ViewHolder_ViewBinding(MessageDelegate.MessageFirAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw, naming the field in the
    // message.
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.srvMessage = Utils.findRequiredViewAsType(source, R.id.srv_message, "field 'srvMessage'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageDelegate.MessageFirAdapter.ViewHolder target = this.target;
    // Guards against a second unbind, which would otherwise null already-cleared fields without
    // notice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessage = null;
    target.srvMessage = null;
  }
}
