/*
 * Binds the thumbnail image and the remove button of an upload cell onto
 * UploadImgAdapter.ViewHolder by id, and drops both references on unbind.
 */
package com.zentaria.iportal.customservice.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class UploadImgAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UploadImgAdapter.ViewHolder target;

  @UiThread
  public UploadImgAdapter$ViewHolder_ViewBinding(UploadImgAdapter.ViewHolder target, View source) {
    this.target = target;

    // Both ids must be present in the item_image_pick layout with these view classes, or
    // construction throws naming the field.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.img_upload, "field 'imageView'", AppCompatImageView.class);
    target.btn_remove = Utils.findRequiredViewAsType(source, R.id.btn_remove, "field 'btn_remove'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadImgAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeated unbind call throw instead of clearing
    // twice.
    this.target = null;

    target.imageView = null;
    target.btn_remove = null;
  }
}
