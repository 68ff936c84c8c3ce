/*
 * Binds the five views of a received chat row (avatar, sender line, time, HTML body and nested
 * list) onto ChatRVAdapter.ChatReceiveViewHolder by id, and releases them on unbind.
 */
package com.zentaria.iportal.customservice.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.HtmlTextView;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

public class ChatRVAdapter$ChatReceiveViewHolder_ViewBinding implements Unbinder {
  private ChatRVAdapter.ChatReceiveViewHolder target;

  @UiThread
  public ChatRVAdapter$ChatReceiveViewHolder_ViewBinding(ChatRVAdapter.ChatReceiveViewHolder target,
      View source) {
    this.target = target;

    // Every field is required: a missing id or a view of another class makes the constructor throw
    // with the field name in the message, so the chat_receive_from layout that ChatRVAdapter
    // inflates for this holder must keep all five ids with these types.
    target.icon_head = Utils.findRequiredViewAsType(source, R.id.icon_head, "field 'icon_head'", ImageView.class);
    target.user_info = Utils.findRequiredViewAsType(source, R.id.user_info, "field 'user_info'", TextView.class);
    target.tv_message_time = Utils.findRequiredViewAsType(source, R.id.tv_message_time, "field 'tv_message_time'", TextView.class);
    target.htmlContent = Utils.findRequiredViewAsType(source, R.id.htmlContent, "field 'htmlContent'", HtmlTextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatRVAdapter.ChatReceiveViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a second unbind throws IllegalStateException rather than clearing
    // the fields again.
    this.target = null;

    target.icon_head = null;
    target.user_info = null;
    target.tv_message_time = null;
    target.htmlContent = null;
    target.listView = null;
  }
}
