/*
 * Connects the views of one item row to its ViewHolder: the icon, the name text and a separator
 * line. The constructor looks up each view in the inflated row and stores it in the holder.
 * `unbind` nulls the fields and the stored target, and may be called only once.
 */
package com.zentaria.iportal.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class AtyFormApply$FormApplyContentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AtyFormApply.FormApplyContentAdapter.ViewHolder target;

  @UiThread
  public AtyFormApply$FormApplyContentAdapter$ViewHolder_ViewBinding(
      AtyFormApply.FormApplyContentAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // The separator's id comes from the `com.king.zxing` library's resources, not the app's. It is
    // fetched as a plain View because only its visibility is changed.
    target.line = Utils.findRequiredView(source, com.king.zxing.R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyFormApply.FormApplyContentAdapter.ViewHolder target = this.target;
    // Calling unbind again throws. The target is cleared first, then each view field is released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIcon = null;
    target.tvName = null;
    target.line = null;
  }
}
