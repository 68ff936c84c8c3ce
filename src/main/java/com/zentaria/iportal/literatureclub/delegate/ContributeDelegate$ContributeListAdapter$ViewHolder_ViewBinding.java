/*
 * Wires a contribute-list row holder to its row view. The constructor looks up the icon, the four
 * text views and the contribute button, stores the views in the holder, and routes button clicks
 * to the holder's onClickContribute. unbind reverses this once: it nulls the holder fields and
 * removes the click listener.
 */
package com.zentaria.iportal.literatureclub.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ContributeDelegate$ContributeListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null here means the bindings were already
   * released.
   */
  private ContributeDelegate.ContributeListAdapter.ViewHolder target;

  /**
   * Kept only so unbind can detach the click listener, because the button itself is never stored
   * in the holder.
   */
  private View contributeButton;

  @UiThread
  public ContributeDelegate$ContributeListAdapter$ViewHolder_ViewBinding(
      final ContributeDelegate.ContributeListAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", CircleImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvCheckTime = Utils.findRequiredViewAsType(source, R.id.tv_check_time, "field 'tvCheckTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_contribute, "method 'onClickContribute'");
    contributeButton = view;
    // The debouncing listener drops further clicks until the main thread has handled the first, so
    // a double tap on the button reaches onClickContribute once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickContribute();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContributeDelegate.ContributeListAdapter.ViewHolder target = this.target;
    // A second unbind fails here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIcon = null;
    target.tvTitle = null;
    target.tvFans = null;
    target.tvContent = null;
    target.tvCheckTime = null;

    contributeButton.setOnClickListener(null);
    contributeButton = null;
  }
}
