/*
 * Connects PocketitemPaixuAdapter.ViewHolder to its item view. The title text and the select image
 * are stored into the holder, and touches on the drag image go to the holder's
 * onTouch(MotionEvent) to start dragging the row. unbind clears both fields, removes the touch
 * listener and throws if it is called a second time.
 */
package com.zentaria.iportal.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class PocketitemPaixuAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PocketitemPaixuAdapter.ViewHolder target;

  private View touchView;

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public PocketitemPaixuAdapter$ViewHolder_ViewBinding(
      final PocketitemPaixuAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvItmeTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_title, "field 'tvItmeTitle'", TextView.class);
    target.imgSelect = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'imgSelect'", ImageView.class);
    // The drag image is looked up only to attach its listener and is not stored in the holder, so
    // touchView alone keeps it for unbind.
    touchView = Utils.findRequiredView(source, R.id.img_tuodong, "method 'onTouch'");
    touchView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p1);
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    PocketitemPaixuAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItmeTitle = null;
    target.imgSelect = null;

    touchView.setOnTouchListener(null);
    touchView = null;
  }
}
