/*
 * Connects a ChatMessageRecyclerAdapter.ViewHolder to the views of one chat row, whose single
 * layout holds a receive section, a send section and a system-message line. The constructor finds
 * each view by id and stores it on the holder's fields. unbind clears every one of those fields
 * and may run only once. No click listeners are registered here, because the adapter attaches its
 * own while binding.
 */
package com.zentaria.iportal.circle.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatMessageRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is what makes a second unbind call fail.
   */
  private ChatMessageRecyclerAdapter.ViewHolder target;

  @UiThread
  public ChatMessageRecyclerAdapter$ViewHolder_ViewBinding(ChatMessageRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row view or the view is not of the stated
    // class, so the layout must contain all of these views. The quoted strings only name the field
    // in that error message.
    target.rlReceive = Utils.findRequiredViewAsType(source, R.id.rl_receive, "field 'rlReceive'", RelativeLayout.class);
    target.imgReceiveHead = Utils.findRequiredViewAsType(source, R.id.img_receive_head, "field 'imgReceiveHead'", CircleImageView.class);
    target.lyReceiveContent = Utils.findRequiredViewAsType(source, R.id.ly_receive_content, "field 'lyReceiveContent'", LinearLayout.class);
    target.tvReceiveContent = Utils.findRequiredViewAsType(source, R.id.tv_receive_content, "field 'tvReceiveContent'", TextView.class);
    target.tvReceiveName = Utils.findRequiredViewAsType(source, R.id.tv_receive_name, "field 'tvReceiveName'", TextView.class);
    target.imgReceiveMsg = Utils.findRequiredViewAsType(source, R.id.img_receive_msg, "field 'imgReceiveMsg'", ImageView.class);
    target.rlSend = Utils.findRequiredViewAsType(source, R.id.rl_send, "field 'rlSend'", RelativeLayout.class);
    target.imgSendMsg = Utils.findRequiredViewAsType(source, R.id.img_send_msg, "field 'imgSendMsg'", ImageView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.lySendContent = Utils.findRequiredViewAsType(source, R.id.ly_send_content, "field 'lySendContent'", LinearLayout.class);
    target.tvSendContent = Utils.findRequiredViewAsType(source, R.id.tv_send_content, "field 'tvSendContent'", TextView.class);
    target.imgSendHead = Utils.findRequiredViewAsType(source, R.id.img_send_head, "field 'imgSendHead'", CircleImageView.class);
    target.tvSystemContent = Utils.findRequiredViewAsType(source, R.id.tv_system_content, "field 'tvSystemContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatMessageRecyclerAdapter.ViewHolder target = this.target;
    // Reached when unbind is called a second time, after the first call has already cleared the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the row's views, so they are not held
    // once the binding is released.
    target.rlReceive = null;
    target.imgReceiveHead = null;
    target.lyReceiveContent = null;
    target.tvReceiveContent = null;
    target.tvReceiveName = null;
    target.imgReceiveMsg = null;
    target.rlSend = null;
    target.imgSendMsg = null;
    target.tvProgress = null;
    target.lySendContent = null;
    target.tvSendContent = null;
    target.imgSendHead = null;
    target.tvSystemContent = null;
  }
}
