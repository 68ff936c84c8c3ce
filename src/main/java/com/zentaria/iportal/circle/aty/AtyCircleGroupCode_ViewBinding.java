/*
 * Binds AtyCircleGroupCode's four view fields and its back-button click, and undoes both in
 * unbind. The imported R is skin.support's, so only the title id resolves there, while the other
 * ids are fully qualified to the app's R class.
 */
package com.zentaria.iportal.circle.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import skin.support.R;

public class AtyCircleGroupCode_ViewBinding implements Unbinder {
  private AtyCircleGroupCode target;

  private View btnBackView;

  @UiThread
  public AtyCircleGroupCode_ViewBinding(AtyCircleGroupCode target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyCircleGroupCode_ViewBinding(final AtyCircleGroupCode target, View source) {
    this.target = target;

    View view;
    // This R.id.title resolves through the imported skin.support R, matching the activity's
    // @BindView.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.img_head, "field 'imgHead'", CircleImageView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.imgCode = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.img_code, "field 'imgCode'", ImageView.class);
    // The back button is bound only for its click, so the activity has no field for it.
    view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onBackClick'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyCircleGroupCode target = this.target;
    // Clearing the target first makes any second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.imgHead = null;
    target.tvGroupName = null;
    target.imgCode = null;

    // Removing the listener drops the view's reference to the target.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
