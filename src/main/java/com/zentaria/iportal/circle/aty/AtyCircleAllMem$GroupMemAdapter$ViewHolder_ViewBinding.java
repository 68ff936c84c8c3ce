/*
 * Connects a member-grid cell's holder to its views. The constructor looks up the head image and
 * the nickname label inside the given cell view and stores them on the holder. unbind clears them
 * again. A lookup throws if its view is missing or has the wrong type, and unbind may run only
 * once per binding.
 */
package com.zentaria.iportal.circle.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AtyCircleAllMem$GroupMemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AtyCircleAllMem.GroupMemAdapter.ViewHolder target;

  @UiThread
  public AtyCircleAllMem$GroupMemAdapter$ViewHolder_ViewBinding(
      AtyCircleAllMem.GroupMemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", CircleImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyCircleAllMem.GroupMemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHead = null;
    target.tvNick = null;
  }
}
