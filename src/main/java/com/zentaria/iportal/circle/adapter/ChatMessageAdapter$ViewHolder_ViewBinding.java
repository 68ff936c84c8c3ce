/*
 * Connects a ChatMessageAdapter.ViewHolder to the views inside one chat row and later releases
 * them. The constructor finds each required view in the row by id, stores it on the holder and
 * registers the image tap handler. unbind undoes all of this and may run only once.
 */
package com.zentaria.iportal.circle.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatMessageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChatMessageAdapter.ViewHolder target;

  /**
   * Kept here so that unbind can still remove the click listener after the holder's own imgMsg
   * field has been cleared.
   */
  private View clickedView;

  @UiThread
  public ChatMessageAdapter$ViewHolder_ViewBinding(final ChatMessageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'time'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'content'", TextView.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'head'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.img_msg, "field 'imgMsg' and method 'onShowImg'");
    target.imgMsg = Utils.castView(view, R.id.img_msg, "field 'imgMsg'", ImageView.class);
    clickedView = view;
    // The debouncing listener drops repeated taps that arrive in quick succession, so a double tap
    // opens the image dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowImg();
      }
    });
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatMessageAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws, instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.content = null;
    target.head = null;
    target.imgMsg = null;
    target.tvProgress = null;

    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
