/*
 * Connects a contact row's holder to its views. The constructor looks up the selection marker,
 * icon, name and click image inside the row and stores them on the holder. It also makes taps on
 * the row container call the holder's onItemClick. unbind clears those fields and the click
 * listener, and it can run only once.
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

public class AtyCircleContact$ContactAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AtyCircleContact.ContactAdapter.ViewHolder target;

  private View lyItemView;

  @UiThread
  public AtyCircleContact$ContactAdapter$ViewHolder_ViewBinding(
      final AtyCircleContact.ContactAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imgSelect = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'imgSelect'", ImageView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.imgClick = Utils.findRequiredViewAsType(source, R.id.img_click, "field 'imgClick'", ImageView.class);
    View view;
    // The row container is kept in lyItemView only so unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.ly_item, "method 'onItemClick'");
    lyItemView = view;
    // Debouncing keeps a rapid double tap from delivering the selection twice.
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
    AtyCircleContact.ContactAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgSelect = null;
    target.imgIcon = null;
    target.tvName = null;
    target.imgClick = null;

    lyItemView.setOnClickListener(null);
    lyItemView = null;
  }
}
