/*
 * Connects a contact row's holder to its swipe menu, selection mark, avatar, name and arrow views,
 * and sends clicks on the whole row to the holder's onItemClick. The constructor finds each view
 * by id in the row and fails if one is missing. unbind clears the holder's fields, removes the row
 * listener and drops the target, so it works only once.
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
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class AtyCreateGroupChat$ContactSecAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AtyCreateGroupChat.ContactSecAdapter.ViewHolder target;

  private View itemView;

  @UiThread
  public AtyCreateGroupChat$ContactSecAdapter$ViewHolder_ViewBinding(final AtyCreateGroupChat.ContactSecAdapter.ViewHolder target, View source) {
    this.target = target;

    target.swipeMenu = Utils.findRequiredViewAsType(source, R.id.swipe_menu, "field 'swipeMenu'", SwipeMenuLayout.class);
    target.imgSelect = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'imgSelect'", ImageView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.imgClick = Utils.findRequiredViewAsType(source, R.id.img_click, "field 'imgClick'", ImageView.class);
    // The row view is kept in a field so that unbind can remove the same listener it sets here.
    View view;
    view = Utils.findRequiredView(source, R.id.ly_item, "method 'onItemClick'");
    itemView = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession, so a fast
    // double tap toggles the selection only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    AtyCreateGroupChat.ContactSecAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeMenu = null;
    target.imgSelect = null;
    target.imgIcon = null;
    target.tvName = null;
    target.imgClick = null;

    itemView.setOnClickListener(null);
    itemView = null;

    this.target = null;
  }
}
