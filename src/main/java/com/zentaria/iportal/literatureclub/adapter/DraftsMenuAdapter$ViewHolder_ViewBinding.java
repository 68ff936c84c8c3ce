/*
 * Connects a folder item's views to DraftsMenuAdapter.ViewHolder. The constructor finds the name,
 * icon, content text and selection button by id in the inflated item. unbind clears those fields
 * and throws if it is called again. No listeners are attached here.
 */
package com.zentaria.iportal.literatureclub.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class DraftsMenuAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DraftsMenuAdapter.ViewHolder target;

  @UiThread
  public DraftsMenuAdapter$ViewHolder_ViewBinding(DraftsMenuAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails when the id is absent or belongs to a view of another type; the quoted
    // text names the field in that error.
    target.tvClassifyName = Utils.findRequiredViewAsType(source, R.id.tv_classify_name, "field 'tvClassifyName'", TextView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
    target.tvClassifyContent = Utils.findRequiredViewAsType(source, R.id.tv_classify_content, "field 'tvClassifyContent'", TextView.class);
    target.btnSelected = Utils.findRequiredViewAsType(source, R.id.btn_selected, "field 'btnSelected'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DraftsMenuAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClassifyName = null;
    target.imgIcon = null;
    target.tvClassifyContent = null;
    target.btnSelected = null;
  }
}
