/*
 * Wires a second-level contact row. The constructor fills the holder's six view fields from the
 * row view. It also attaches click listeners to the delete button and the item container, which
 * forward to the holder's onDeleteClick and onItemClick. The two clicked views are kept in fields
 * so that unbind can detach their listeners after it clears the holder's fields.
 */
package com.zentaria.iportal.circle.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class ContactDelegate$ContactSecAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContactDelegate.ContactSecAdapter.ViewHolder target;

  /**
   * Kept only so that unbind can remove the listener set on the delete button.
   */
  private View deleteView;

  private View itemView;

  @UiThread
  public ContactDelegate$ContactSecAdapter$ViewHolder_ViewBinding(final ContactDelegate.ContactSecAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.swipeMenu = Utils.findRequiredViewAsType(source, R.id.swipe_menu, "field 'swipeMenu'", SwipeMenuLayout.class);
    target.imgSelect = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'imgSelect'", ImageView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.imgClick = Utils.findRequiredViewAsType(source, R.id.img_click, "field 'imgClick'", ImageView.class);
    // One lookup serves both as the btnDelete field and as the click source. The description names
    // both uses, so a failed lookup reports both of them.
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onDeleteClick'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    deleteView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has finished on the
    // main thread, so a quick double tap calls onDeleteClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onDeleteClick();
      }
    });
    // The item container has no matching field in the holder; it is looked up only to receive
    // clicks.
    view = Utils.findRequiredView(source, R.id.ly_item, "method 'onItemClick'");
    itemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onItemClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactDelegate.ContactSecAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeMenu = null;
    target.imgSelect = null;
    target.imgIcon = null;
    target.tvName = null;
    target.imgClick = null;
    target.btnDelete = null;

    // The anonymous listeners capture the final target, so detaching them stops the views from
    // keeping the holder reachable.
    deleteView.setOnClickListener(null);
    deleteView = null;
    itemView.setOnClickListener(null);
    itemView = null;
  }
}
