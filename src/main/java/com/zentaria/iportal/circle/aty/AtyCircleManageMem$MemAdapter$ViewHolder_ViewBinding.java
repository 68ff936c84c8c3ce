/*
 * A Butter Knife binding for one member-list row. The constructor looks up the select marker,
 * avatar and name views in the inflated row and stores them in the ViewHolder. It also attaches a
 * debounced click listener on the row container that calls onItemClick. unbind clears those fields
 * and the listener, and it throws if the bindings were already cleared.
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

import com.zentaria.iportalandroidspeed.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AtyCircleManageMem$MemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AtyCircleManageMem.MemAdapter.ViewHolder target;

  private View lyItemView;

  @UiThread
  public AtyCircleManageMem$MemAdapter$ViewHolder_ViewBinding(
      final AtyCircleManageMem.MemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imgSelect = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'imgSelect'", ImageView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ly_item, "method 'onItemClick'");
    lyItemView = view;
    // DebouncingOnClickListener ignores taps that arrive while a previous click is still being
    // posted, so rapid double taps toggle the selection once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyCircleManageMem.MemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call hit the IllegalStateException above.
    this.target = null;

    target.imgSelect = null;
    target.imgIcon = null;
    target.tvName = null;

    lyItemView.setOnClickListener(null);
    lyItemView = null;
  }
}
