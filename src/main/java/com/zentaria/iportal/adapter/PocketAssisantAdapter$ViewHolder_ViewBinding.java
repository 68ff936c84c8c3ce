/*
 * Binds the four views of one pocket assistant grid cell into PocketAssisantAdapter.ViewHolder by
 * looking up each id in the inflated item view, and clears them again in unbind. The constructor
 * must run on the UI thread before the holder's fields are read. Each lookup throws if the id is
 * missing or the view has another type.
 */
package com.zentaria.iportal.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class PocketAssisantAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PocketAssisantAdapter.ViewHolder target;

  @UiThread
  public PocketAssisantAdapter$ViewHolder_ViewBinding(PocketAssisantAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    PocketAssisantAdapter.ViewHolder target = this.target;
    // unbind may run only once, because target is nulled on the first call and a second call then
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
    target.ivBg = null;
    target.ivIcon = null;
    target.tvTitle = null;
  }
}
