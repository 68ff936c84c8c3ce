/*
 * Connects a FollowListAdapter.ViewHolder to the views of one inflated follow-list row. The
 * constructor looks up each required view by id and stores it in the holder's fields. It then
 * attaches debounced click listeners that forward to the holder's onBtnFollow and onItemClick.
 * unbind reverses this by clearing the fields and the listeners, and it may be called only once.
 */
package com.zentaria.iportal.literatureclub.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FollowListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FollowListAdapter.ViewHolder target;

  /**
   * Kept so that unbind can still detach the follow button's listener after the holder's fields
   * have been cleared.
   */
  private View followView;

  private View itemView;

  @UiThread
  public FollowListAdapter$ViewHolder_ViewBinding(final FollowListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", CircleImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // One lookup serves both the btnFollow field and the click handler, so a missing view fails
    // here with a description that names both.
    view = Utils.findRequiredView(source, R.id.btn_follow, "field 'btnFollow' and method 'onBtnFollow'");
    target.btnFollow = Utils.castView(view, R.id.btn_follow, "field 'btnFollow'", Button.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnFollow(Utils.castParam(v, "doClick", 0, "onBtnFollow", 0, Button.class));
      }
    });
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    // The row container has no holder field; it is kept in itemView only so its click listener can
    // be removed later.
    view = Utils.findRequiredView(source, R.id.ly_convert, "method 'onItemClick'");
    itemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowListAdapter.ViewHolder target = this.target;
    // The target doubles as a flag: after the first call clears it, any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIcon = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.btnFollow = null;
    target.line = null;

    followView.setOnClickListener(null);
    followView = null;
    itemView.setOnClickListener(null);
    itemView = null;
  }
}
