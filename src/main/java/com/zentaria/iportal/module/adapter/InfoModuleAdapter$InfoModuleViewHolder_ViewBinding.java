/*
 * Wires an InfoModuleViewHolder to its inflated row. The constructor looks up the title TextView
 * and the MyListView by id and stores them in the holder's fields, and it fails if either view is
 * missing or has another type. unbind clears those fields and the stored target, so a second call
 * throws because the target is already null.
 */
package com.zentaria.iportal.module.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

public class InfoModuleAdapter$InfoModuleViewHolder_ViewBinding implements Unbinder {
  private InfoModuleAdapter.InfoModuleViewHolder target;

  @UiThread
  public InfoModuleAdapter$InfoModuleViewHolder_ViewBinding(InfoModuleAdapter.InfoModuleViewHolder target,
      View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.mlv_bean = Utils.findRequiredViewAsType(source, R.id.mlv_bean, "field 'mlv_bean'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoModuleAdapter.InfoModuleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.mlv_bean = null;
  }
}
