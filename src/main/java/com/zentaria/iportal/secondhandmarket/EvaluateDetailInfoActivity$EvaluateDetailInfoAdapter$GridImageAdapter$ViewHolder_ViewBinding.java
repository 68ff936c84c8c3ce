/*
 * Binds the single image view of a picture-grid cell holder from an inflated cell and clears it
 * again on unbind. The constructor fails at once if the cell has no view with that id or if the
 * view is not an ImageView. Unbind may run only once: it nulls the target first, so a second call
 * finds nothing and throws.
 */
package com.zentaria.iportal.secondhandmarket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class EvaluateDetailInfoActivity$EvaluateDetailInfoAdapter$GridImageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EvaluateDetailInfoActivity.EvaluateDetailInfoAdapter.GridImageAdapter.ViewHolder target;

  @UiThread
  public EvaluateDetailInfoActivity$EvaluateDetailInfoAdapter$GridImageAdapter$ViewHolder_ViewBinding(EvaluateDetailInfoActivity.EvaluateDetailInfoAdapter.GridImageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluateDetailInfoActivity.EvaluateDetailInfoAdapter.GridImageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before the field means any later unbind call hits the guard above instead
    // of clearing twice.
    this.target = null;

    target.iv_img = null;
  }
}
